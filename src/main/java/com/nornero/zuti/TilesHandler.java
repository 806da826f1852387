/*
 * Runs tile messages on the Looper current when TilesOverlay built it. What 0 redraws the map.
 * What 1 shows a toast, a low-memory one for reason 1 and a load-error one otherwise, each at most
 * once per overlay because of its flag.
 */
package com.nornero.zuti;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class TilesHandler extends Handler {
	final TilesOverlay overlay;
	
	TilesHandler(TilesOverlay overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.overlay.mapView.invalidate();
			break;
		case 1:
			if (msg.arg1 == 1) {
				// Memory warning
				if (!this.overlay.lowMemoryWarned) {
					this.overlay.lowMemoryWarned = true;
					Toast.makeText(this.overlay.mapView.getContext(), "WARNING: Low memory detected."
						, Toast.LENGTH_LONG).show();
				}
			} else {
				if (!this.overlay.errorWarned) {
					this.overlay.errorWarned = true;
					Toast.makeText(this.overlay.mapView.getContext(), "WARNING: Error loading tiles."
						, Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
}
