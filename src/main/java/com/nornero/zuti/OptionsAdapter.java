/*
 * Supplies the rows of the route options list: route mode, transfer time, enabled services and,
 * optionally, time zone. Each row shows a title and a forward arrow. It also shows a subtitle read
 * from the shared route planner in AppState when the row is bound, so values changed elsewhere
 * appear on the next redraw. Row ids come from OptionType, so a click can be routed by id rather
 * than by position.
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

public final class OptionsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private Bitmap forwardIcon;
	
	public OptionsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		forwardIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
	}
	
	/**
	 * Three rows cover the first three OptionType entries, and the fourth row is TIME_ZONE.
	 */
	public final int getCount() {
		// the time zone row is only shown when there is more than one time zone
		return AppState.network.countMapNodes() > 1? 4 : 3;
	}
	
	public final Object getItem(int i) {
		// The position is autoboxed to an Integer, so each item is simply its own index.
		return i;
	}
	
	public final long getItemId(int i) {
		return OptionType.toUiId(i);
	}
	
	public final View getView(int i, View view, ViewGroup viewgroup) {
		OptionViewHolder viewholder;
		// A recycled row reuses the holder stored in its tag instead of repeating the findViewById
		// lookups.
		if(view == null) {
			view = inflater.inflate(R.layout.list_item_text_text_icon, null);
			viewholder = new OptionViewHolder();
			viewholder.titleView = (TextView) view.findViewById(R.id.text1);
			viewholder.subtitleView = (TextView) view.findViewById(R.id.text2);
			viewholder.iconView = (ImageView) view.findViewById(R.id.icon_right);
			view.setTag(viewholder);
		} else {
			viewholder = (OptionViewHolder) view.getTag();
		}
		if(i == OptionType.OPTION.getIndex()) {
				viewholder.titleView.setText(context.getString(R.string.Route_option));
				// Cost mode 0 is shown as the quickest route, and any other mode as fewest
				// changes.
				if (AppState.network.getCostMode() == 0) {
				 viewholder.subtitleView.setText("Quickest Route");
				 } else {
				 viewholder.subtitleView.setText("Fewest Changes");
				}
				viewholder.iconView.setImageBitmap(forwardIcon);
		}else if(i == OptionType.TRANSFER.getIndex()) {
				 viewholder.titleView.setText("Transfer Time");
				 // The penalty maps in steps of 50 per five minutes, so 150 reads as fifteen
				 // minutes; any other value leaves the subtitle the row already had.
				 int transferTime = AppState.network.getTransferPenalty();
				 if (transferTime == 50) {
				 viewholder.subtitleView.setText(context.getString(R.string.five_mins));
				 } else if (transferTime == 100) {
				 viewholder.subtitleView.setText(context.getString(R.string.ten_mins));
				 } else if (transferTime == 150) {
				 viewholder.subtitleView.setText(context.getString(R.string.fifteen_mins));
				 } else if (transferTime == 200) {
				 viewholder.subtitleView.setText(context.getString(R.string.twenty_mins));
				 } else if (transferTime == 250) {
				 viewholder.subtitleView.setText(context.getString(R.string.twenty_five_mins));
				 } else if (transferTime == 300) {
				 viewholder.subtitleView.setText(context.getString(R.string.thirty_mins));
				 }
				viewholder.iconView.setImageBitmap(forwardIcon);
		 }else if (i == OptionType.SERVICES.getIndex()) {
				viewholder.titleView.setText(context.getString(R.string.Services));
				String string = "";
				int total = AppState.network.countServices();
				// The unary minus and the addition run as int arithmetic before the concatenation,
				// so the text is enabled over total; for example, 12 services with 2 disabled give
				// "10/12".
				string += -AppState.network.countDisabledServices() + total;
				string += "/" + total;
			
				viewholder.subtitleView.setText(string);
				viewholder.iconView.setImageBitmap(forwardIcon);
			} else if (i == OptionType.TIME_ZONE.getIndex()) {
				viewholder.titleView.setText(context.getString(R.string.Time_zone));
				String s = "";
				// With no active map node the subtitle stays empty. Otherwise it shows that node's
				// title.
				if (AppState.network.getFirstActiveMapNode() != null) {
					s = AppState.network.getFirstActiveMapNode().title;
				}
				viewholder.subtitleView.setText(s);
				viewholder.iconView.setImageBitmap(forwardIcon);
			}
		
		  return view;	
	}
	
}
