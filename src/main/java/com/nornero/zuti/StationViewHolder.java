/*
 * Binds one station step of the route. The title is bold and, when the route preference is
 * expanded, starts with the time in blue. The marker and line drawings are colored by the arrival
 * and departure colors. A description is built from the step's direction details. Each detail
 * becomes a paragraph that starts with an arrow image tinted in the detail's color, with a blank
 * line before every detail except the first.
 */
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
		 
		
		 final void bind (StepInfo item, int mode) {
	    		
	    		SpannableString spannablestring = null;
	    		// The expanded setting is read from AppPreferences here, not from the adapter's
	    		// mode.
	    		if (AppPreferences.isRouteExpanded()) {
	    		 spannablestring = new SpannableString(item.time + " " + item.station);
	    		 spannablestring.setSpan(new ForegroundColorSpan(Color.BLUE), 0, item.time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		 }
	    		else {
	    		 spannablestring = new SpannableString(" " + item.station);
	    		}
	    		// Bold is applied over the whole title after the time's blue span, so the time is
	    		// both blue and bold.
	    		spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, spannablestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		titleView.setText(spannablestring);
	    		stationView.setTopColor(item.arrivalColor);
	    		stationView.setBottomColor(item.departureColor);
	    		
	    		stationView.setStationNumber(item.step);
	    		stationView.setLineMode(mode);
	    		lineView.setColor(item.departureColor);
	    		// The description is cleared first because a recycled holder still shows the
	    		// previous step's details.
	    		descriptionView.setText("");
	    		
	    		int i = 0;
	    		for (DirectionInfo detail : (ArrayList<DirectionInfo>) item.details) {
	    			String s = "  ";
	    			// The two leading spaces give the arrow image span a character to cover at 0
	    			// to 1. The duration then starts after the text and " for ", for example at 2
	    			// + 4 + 5 = 11 for a 4-character text.
	    			SpannableString detailText = new SpannableString(s + detail.text + " for "
	    					+ detail.duration + " " + detail.stops + ". " + detail.frequency);
	    			ImageSpan imagespan = new ImageSpan(itemView.getResources()
	    					.getDrawable(R.drawable.route_arrow), ImageSpan.ALIGN_BASELINE);
	    			// The drawable is sized as a square using its intrinsic width for both sides.
	    			// mutate keeps the tint from changing other users of the same drawable
	    			// resource.
	    			imagespan.getDrawable().mutate().setBounds(0, 0,
	    					imagespan.getDrawable().getIntrinsicWidth(),
	    					imagespan.getDrawable().getIntrinsicWidth());
	    			imagespan.getDrawable().mutate()
	    					.setColorFilter(detail.color, PorterDuff.Mode.MULTIPLY);
	    			detailText.setSpan(imagespan, 0, 1,
	    					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    			// highlights the text after " for "
	    			detailText.setSpan(new ForegroundColorSpan(Color.BLUE),
	    					s.length() + detail.text.length() + 5,
	    					s.length() + detail.text.length() + 5 + detail.duration.length(),
	    					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    			// The first detail, when i is 0, is joined with no separator, and each later
	    			// one after a blank line.
	    			descriptionView.setText((i++ <= 0)? 
	    					 TextUtils.concat(new CharSequence[] {descriptionView.getText(), 
	    					 "", detailText}) : TextUtils.concat(new CharSequence[] 
	    							 {descriptionView.getText(), "\n\n", detailText}));
	    		}

	    	}
	 
}
