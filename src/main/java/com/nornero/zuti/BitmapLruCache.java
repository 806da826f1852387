package com.nornero.zuti;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Bitmap cache bounded by the total pixel count, evicting the least recently added entries.
 */
public final class BitmapLruCache extends HashMap {
    private long maxSize, currentSize;
    private final LinkedList<TileKey> lruKeys;

    /**
     * Sends plain map puts through putBitmap so eviction and size tracking apply.
     */
    @Override
    public final Object put(Object arg0, Object arg1) {
        return putBitmap((TileKey)arg0,(Bitmap)arg1);
    }

    public BitmapLruCache(long maxSize) {
        // Floor of 1; a bitmap over the limit is still stored once all other entries are evicted.
        this.maxSize = Math.max(1, maxSize);
        this.lruKeys = new LinkedList<TileKey>();
    }

    @Override
    public final synchronized void clear() {
        LinkedList<TileKey> lruKeys = this.lruKeys;
        while (lruKeys.size() > 0) {
            // Every stored bitmap is recycled, so anyone still holding one must stop drawing it.
            Bitmap b = (Bitmap)super.remove(lruKeys.removeLast());
            b.recycle();
        }
        super.clear();
        lruKeys.clear();
        currentSize = 0;
    }

    private long sizeOf(TileKey key) {
        Bitmap bmp = (Bitmap)super.get(key);
        return (bmp != null ? bitmapSize(bmp) : 0);
    }

    private static long bitmapSize(Bitmap bmp) {
        // Counts pixels, not bytes: a 256x256 tile adds 65536.
        return (bmp != null ? bmp.getWidth() * bmp.getHeight() : 0);
    }

    /**
     * Place the given Bitmap at the position corresponding to the given key,
     * evicting the oldest entries until it fits.
     * @see {@link HashMap#put(Object, Object)}
     */
    public final synchronized Bitmap putBitmap(TileKey key, Bitmap bmp) {
        // Size of the new bitmap in pixels
        long bmpSize = bitmapSize(bmp);
        // Remove the bitmaps last in the LinkedList, until we have room to
        // place the new one.
        LinkedList<TileKey> lruKeys = this.lruKeys;
        // Evicts from the tail, the oldest insertion, until the new bitmap fits or nothing is
        // left.
        while (!lruKeys.isEmpty() && currentSize + bmpSize > maxSize) {
            TileKey k = lruKeys.removeLast();
            currentSize -= sizeOf(k);
            ((Bitmap)super.remove(k)).recycle();
        }
        if (super.containsKey(key)) {
            currentSize -= sizeOf(key);
            ((Bitmap)super.remove(key)).recycle();
        }
        lruKeys.remove(key);
        lruKeys.addFirst(key);
        currentSize += bmpSize;
        return (Bitmap)super.put(key, bmp);
    }

    /**
     * Get the Bitmap at the position corresponding to the given key.
     * @see {@link HashMap#get(Object)}
     */
    public final synchronized Bitmap getBitmap(TileKey key) {
        return (Bitmap)super.get(key);
    }

}
