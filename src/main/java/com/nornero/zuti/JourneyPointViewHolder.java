package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

final class JourneyPointViewHolder {
		
		TextView titleView;
		
		ImageView startIconView;
		
		ImageView endIconView;
		
		
		JourneyPointViewHolder() {
		}
		
}
