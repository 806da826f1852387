/*
 * Runnable that, on the loader's worker thread, builds a drawable resource name from one tile key,
 * decodes it, rescales it when asked and passes the bitmap to the renderer's onTileLoaded.
 * Failures go to onLoadError instead. In every case the tile's key string leaves the loader's
 * pending set, so the tile can be requested again.
 */
package com.nornero.zuti;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * Load the map asset bitmaps
 * 
 */
public final class BitmapLoadTask implements Runnable {

    final BitmapLoader loader;
    final TileKey tile;
    final TileRenderer callback;
    String message;

    public BitmapLoadTask(BitmapLoader loader, TileKey tile, TileRenderer recipient)
    {
        this.loader = loader;
        this.tile = tile;
        this.callback = recipient;
    }
    
    public final void run()
    {
        try {
            
            // The base name is m_x_y_zoom; for example tile 3,5 at zoom 2 gives m_3_5_2, and the
            // source's suffix is appended next.
            String assetName = "m" + "_" + tile.tileX + "_" + tile.tileY + "_" + tile.zoom;
            String fullName = assetName + tile.source.suffix();
            
            int id = loader.context.getResources().getIdentifier(fullName, "drawable",
                       "com.nornero.tubeLondonCity");
            Bitmap bitmap = BitmapFactory.decodeResource(loader.context.getResources(), id);
            // A scale of exactly 1 keeps the decoded bitmap; otherwise each side is multiplied and
            // truncated, so 256 pixels at 0.5 becomes 128.
            if (tile.scale != 1.0f) {
                bitmap = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth() * tile.scale), 
                                                   (int)(bitmap.getHeight() * tile.scale), true);
            }
            
            callback.onTileLoaded(tile.zoom, tile.tileX, tile.tileY, tile.scale, tile.source, bitmap);
            
        } catch (OutOfMemoryError e) {
            // Error code 1 marks running out of memory; any other exception reports code 2.
            Log.d(loader.tag, "OutOfMemory decoding bitmap");
            callback.onLoadError(1);
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(loader.tag, "Exception decoding bitmap: " + message);
            callback.onLoadError(2);
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.d(loader.tag, e.getMessage());
        }
        finally {
            // Runs after success or failure; the removed string must equal the key.toString() that
            // load() added, or the tile stays blocked.
            removePending();
        }
        
    }

    private void removePending()
    {
        loader.pending.remove(tile.toString());
    }
}
