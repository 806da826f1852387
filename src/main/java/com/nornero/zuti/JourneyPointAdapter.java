/*
 * Supplies a two-row list holding the journey's start and end stations. Each row has a left icon
 * that marks it as start or end, and a forward arrow on the right. Station names are read from the
 * shared route planner in AppState each time a row is bound. A row shows a tap-to-select prompt
 * while its station is unset. The three bitmaps are decoded once in the constructor and reused for
 * every row.
 */
package com.nornero.zuti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;

public final class JourneyPointAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private Bitmap startIcon;
	
	private Bitmap endIcon;
	
	private Bitmap forwardIcon;
	
	public JourneyPointAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		startIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.start);
		endIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.end);
		forwardIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
	}
	
	/**
	 * Fixed at two rows: position 0 is START and position 1 is END, matching the JourneyPointType
	 * indices tested in getView.
	 */
	public final int getCount() {
		return 2;
	}
	
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}
	
	/**
	 * Row ids are the RouteListItem values of the matching JourneyPointType, so a click handler
	 * can tell start from end by id instead of by position.
	 */
	public final long getItemId(int i) {
		return JourneyPointType.toUiId(i);
	}
	
	public final View getView(int i, View view, ViewGroup viewgroup) {
		JourneyPointViewHolder viewholder;
		// A recycled row keeps its holder in the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if(view == null) {
			view = inflater.inflate(R.layout.list_item_icon_text_icon, null);
			viewholder = new JourneyPointViewHolder();
			viewholder.titleView = (TextView) view.findViewById(R.id.text);
			viewholder.leftIconView = (ImageView) view.findViewById(R.id.icon_left);
			viewholder.rightIconView = (ImageView) view.findViewById(R.id.icon_right);
			view.setTag(viewholder);
		} else {
			viewholder = (JourneyPointViewHolder) view.getTag();
		}
		if(i == JourneyPointType.START.getIndex()) {
			
				Station2 node = AppState.network.getStartStation();
				// A null start station means none has been chosen yet, so the prompt string is
				// shown instead of a name.
				if(node != null) {
					viewholder.titleView.setText(node.name);
				} else {
					viewholder.titleView.setText(R.string.tap_to_select);
				}
			
				viewholder.leftIconView.setImageBitmap(startIcon);
				viewholder.rightIconView.setImageBitmap(forwardIcon);
		} else if(i == JourneyPointType.END.getIndex()) {
			
				Station2 node1 = AppState.network.getEndStation();
				if(node1 != null) {
					viewholder.titleView.setText(node1.name);
				} else {
					viewholder.titleView.setText(R.string.tap_to_select);
				}
				
				viewholder.leftIconView.setImageBitmap(endIcon);
				viewholder.rightIconView.setImageBitmap(forwardIcon);
			 
		}
		return view;
	}
	
}
