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
	
	public final int getCount() {
		// the time zone row is only shown when there is more than one time zone
		return AppState.network.countMapNodes() > 1? 4 : 3;
	}
	
	public final Object getItem(int i) {
		return i;
	}
	
	public final long getItemId(int i) {
		return OptionType.toUiId(i);
	}
	
	public final View getView(int i, View view, ViewGroup viewgroup) {
		Object viewholder;
		if(view == null) {
			view = inflater.inflate(R.layout.list_item_text_text_icon, null);
			viewholder = new OptionViewHolder();
			((OptionViewHolder) (viewholder)).titleView = (TextView) view.findViewById(R.id.text1);
			((OptionViewHolder) (viewholder)).subtitleView = (TextView) view.findViewById(R.id.text2);
			((OptionViewHolder) (viewholder)).iconView = (ImageView) view.findViewById(R.id.icon_right);
			view.setTag(viewholder);
		} else {
			viewholder = (OptionViewHolder) view.getTag();
		}
		if(i == OptionType.OPTION.getIndex()) {
				((OptionViewHolder) (viewholder)).titleView.setText(context.getString(R.string.Route_option));
				if (AppState.network.getCostMode() == 0) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText("Quickest Route");
				 } else {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText("Fewest Changes");
				}
				((OptionViewHolder) (viewholder)).iconView.setImageBitmap(forwardIcon);
		}else if(i == OptionType.TRANSFER.getIndex()) {
				 ((OptionViewHolder) (viewholder)).titleView.setText("Transfer Time");
				 int transferTime = 0;
				 transferTime = AppState.network.getTransferPenalty();
				 if (transferTime == 50) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.five_mins));
				 } else if (transferTime == 100) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.ten_mins));
				 } else if (transferTime == 150) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.fifteen_mins));
				 } else if (transferTime == 200) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.twenty_mins));
				 } else if (transferTime == 250) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.twenty_five_mins));
				 } else if (transferTime == 300) {
				 ((OptionViewHolder) (viewholder)).subtitleView.setText(context.getString(R.string.thirty_mins));
				 }
				((OptionViewHolder) (viewholder)).iconView.setImageBitmap(forwardIcon);
		 }else if (i == OptionType.SERVICES.getIndex()) {
				((OptionViewHolder) (viewholder)).titleView.setText(context.getString(R.string.Services));
				String string = "";
				RoutePlanner planner = AppState.network;
				int total = planner.countServices();
				RoutePlanner disabledPlanner = AppState.network;
				string += -disabledPlanner.countDisabledServices() + total;
				RoutePlanner totalPlanner = AppState.network;
				string += "/" + totalPlanner.countServices();
			
				((OptionViewHolder) (viewholder)).subtitleView.setText(string);
				((OptionViewHolder) (viewholder)).iconView.setImageBitmap(forwardIcon);
			} else if (i == OptionType.TIME_ZONE.getIndex()) {
				((OptionViewHolder) (viewholder)).titleView.setText(context.getString(R.string.Time_zone));
				String s = "";
				if (AppState.network.getFirstActiveMapNode() != null) {
					s = AppState.network.getFirstActiveMapNode().title;
				}
				((OptionViewHolder) (viewholder)).subtitleView.setText(s);
				((OptionViewHolder) (viewholder)).iconView.setImageBitmap(forwardIcon);
			}
		
		  return view;	
	}
	
}
