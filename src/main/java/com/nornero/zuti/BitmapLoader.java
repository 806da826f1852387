/*
 * Queues tile decodes as BitmapLoadTasks on one low-priority worker thread, skipping any tile
 * whose key string is already pending, so tiles decode one at a time off the caller's thread. Each
 * task removes its own key when it ends.
 */
package com.nornero.zuti;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads map tile bitmaps on a low-priority background thread
 * 
 */
public final class BitmapLoader {

    final String tag = getClass().getSimpleName();

    final Set pending = Collections.synchronizedSet(new HashSet());

    final Context context;

    protected ExecutorService executor = Executors
            .newSingleThreadExecutor(new LoaderThreadFactory(this));

    public BitmapLoader(Context context)
    {
        this.context = context;
    }

    public final void load(TileKey key, TileRenderer callback)
    {
        String keyStr = key.toString();

        if (pending.contains(keyStr))
            return;

        pending.add(keyStr);
        executor.execute(new BitmapLoadTask(this, key, callback));
    }

    public final void cancelAll()
    {
        // Interrupts running work and drops queued tasks; the shut-down executor rejects later
        // load() calls.
        executor.shutdownNow();
        pending.clear();
    }
}
