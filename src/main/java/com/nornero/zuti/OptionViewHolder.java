package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title, subtitle and arrow icon views of an option row.
 */
final class OptionViewHolder {
		
		TextView titleView;
		
		TextView subtitleView;
		
		ImageView iconView;
		
		OptionViewHolder() {
		}
		
	}
