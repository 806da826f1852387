/*
 * Gives each BitmapLoader worker thread minimum priority, so tile decoding is scheduled below
 * normal-priority threads.
 */
package com.nornero.zuti;

import java.util.concurrent.ThreadFactory;

final class LoaderThreadFactory implements ThreadFactory {

    final BitmapLoader owner;

    LoaderThreadFactory(BitmapLoader owner)
    {
        this.owner = owner;
    }

    public synchronized Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
}
