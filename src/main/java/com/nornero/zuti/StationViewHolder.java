package com.nornero.zuti;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;

import java.util.ArrayList;

public final class StationViewHolder extends ClickableViewHolder {
		
		 private TextView titleView;
		 
		 private TextView descriptionView;
		 
		 private ZutiRouteTextStationView stationView = null;
		 
		 private ZutiRouteTextLineView lineView = null;
		 
		 public StationViewHolder(View view, OnRouteItemClickListener listener) {
		        super(view, listener);
		        titleView = (TextView) view.findViewById(R.id.stationTitle);
		        descriptionView = (TextView) view.findViewById(R.id.routeDescription);
		        stationView = (ZutiRouteTextStationView) view.findViewById(R.id.stationDrawable);
		        lineView = (ZutiRouteTextLineView) view.findViewById(R.id.lineDrawable);
		    }
		 
		
		 final void bind (RouteInfo item, int mode) {
	    		
	    		SpannableString spannablestring = null;
	    		if (AppPreferences.isRouteExpanded()) {
	    		 spannablestring = new SpannableString(item.tag + " " + item.label);
	    		 spannablestring.setSpan(new ForegroundColorSpan(Color.BLUE), 0, item.tag.length(), 33);
	    		 }
	    		else {
	    		 spannablestring = new SpannableString(" " + item.label);
	    		}
	    		spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, spannablestring.length(), 33);
	    		titleView.setText(spannablestring);
	    		stationView.setTopColor(item.x);
	    		stationView.setBottomColor(item.y);
	    		
	    		stationView.setStationNumber(item.maxZoom);
	    		stationView.setLineMode(mode);
	    		lineView.setColor(item.y);
	    		descriptionView.setText("");
	    		
	    		int i = 0;
	    		for (StationInfo station : (ArrayList<StationInfo>) item.items) {
	    			String s = "  ";
	    			SpannableString spannablestring1 = new SpannableString(s + station.name + " for "
	    					+ station.url + " " + station.code + ". " + station.phone);
	    			ImageSpan imagespan = new ImageSpan(itemView.getResources()
	    					.getDrawable(R.drawable.route_arrow), ImageSpan.ALIGN_BASELINE);
	    			imagespan.getDrawable().mutate().setBounds(0, 0,
	    					imagespan.getDrawable().getIntrinsicWidth(),
	    					imagespan.getDrawable().getIntrinsicWidth());
	    			imagespan.getDrawable().mutate()
	    					.setColorFilter(station.type, PorterDuff.Mode.MULTIPLY);
	    			spannablestring1.setSpan(imagespan, 0, 1,
	    					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    			// highlights the text after " for "
	    			spannablestring1.setSpan(new ForegroundColorSpan(Color.BLUE),
	    					s.length() + station.name.length() + 5,
	    					s.length() + station.name.length() + 5 + station.url.length(),
	    					33);
	    			descriptionView.setText((i++ <= 0)? 
	    					 TextUtils.concat(new CharSequence[] {descriptionView.getText(), 
	    					 "", spannablestring1}) : TextUtils.concat(new CharSequence[] 
	    							 {descriptionView.getText(), "\n\n", spannablestring1}));
	    		}

	    	}
	 
}
