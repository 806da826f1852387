package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title and the two icon views of a journey point row between bindings.
 */
final class JourneyPointViewHolder {
		
		TextView titleView;
		
		ImageView leftIconView;
		
		ImageView rightIconView;
		
		
		JourneyPointViewHolder() {
		}
		
}
