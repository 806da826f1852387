/*
 * Binds the route summary header. It shows either a red error message, or the route title,
 * duration, changes, route mode, transfer time and an optional time zone. Each summary part is a
 * bold label followed by a blue value. A warning about disabled services can appear in either
 * case. Spans are placed over character ranges computed from the lengths of the joined parts. The
 * route mode and transfer time are read from the shared route planner in AppState, not from the
 * item.
 */
package com.nornero.zuti;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;

public final class RouteHeaderViewHolder extends ClickableViewHolder {
	    
	    private TextView titleView;
	    
	    private TextView durationView;
	    
	    private TextView changesView;
	    
	    private TextView modeView;
	    
	    private TextView transferTimeView;
	    
	    private TextView timezoneView;
	    
	    private TextView errorView;
	    
	    private TextView warningView;
	    
	    private LinearLayout noErrorLayout;

        /**
         * Every child view is looked up once here and reused on each bind.
         */
        public RouteHeaderViewHolder(View itemView, OnRouteItemClickListener listener) {
            super(itemView, listener);
            titleView = (TextView) itemView.findViewById(R.id.title);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            changesView = (TextView) itemView.findViewById(R.id.changes);
            modeView = (TextView) itemView.findViewById(R.id.mode);
            transferTimeView = (TextView) itemView.findViewById(R.id.transferTime);
            timezoneView = (TextView) itemView.findViewById(R.id.timezone);
            errorView = (TextView) itemView.findViewById(R.id.error);
            warningView = (TextView) itemView.findViewById(R.id.warning);
            noErrorLayout = (LinearLayout) itemView.findViewById(R.id.noErrorLayout);
        }
        
        /**
         * The error view, summary layout and warning view each get their visibility set on every
         * call, so a recycled header does not keep the previous route's state.
         */
        final void bind(LineInfo item) {
    		
    		// A failed route hides the normal summary layout and shows only the message, colored
    		// red over its full length.
    		if(item.failed) {
    			noErrorLayout.setVisibility(LinearLayout.GONE);
    			SpannableString errorText = new SpannableString(item.message);
    			errorText.setSpan(new ForegroundColorSpan(Color.RED), 0,
    					item.message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			errorView.setVisibility(TextView.VISIBLE);
    			errorView.setText(errorText);
    		} else {
    			noErrorLayout.setVisibility(LinearLayout.VISIBLE);
    			errorView.setVisibility(TextView.GONE);
    			
    			// The separator string is padded with a space on both sides, and the padded length
    			// is what the span offsets below add in.
    			String separator = " " + itemView.getResources().getString(R.string.Station_title_separator) + " ";
    			// If the title has 5 characters and the padded separator 3, the title spans 0 to
    			// 5, the separator 5 to 8, and the subtitle starts at 8. Title and subtitle are
    			// bold, and the 1.0 relative-size spans leave the size unchanged.
    			SpannableString titleText = new SpannableString(item.title 
    					+ separator + item.subtitle);
    			titleText.setSpan(new RelativeSizeSpan(1.0F), 0,
    					item.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			titleText.setSpan(new StyleSpan(Typeface.BOLD), 0,
    					item.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			titleText.setSpan(new RelativeSizeSpan(1.0F), item.title.length(),
    					item.title.length() + separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			titleText.setSpan(new RelativeSizeSpan(1.0F),
    					item.title.length() + separator.length(), item.title
    							.length()
    							+ separator.length()
    							+ item.subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			titleText.setSpan(new StyleSpan(Typeface.BOLD), item.title
    					.length()
    					+ separator.length(), item.title
    					.length()
    					+ separator.length()
    					+ item.subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			titleView.setText(titleText);
    			
    			// Each summary line follows one pattern: the label plus a trailing space in bold,
    			// then the value in blue. The blue span starts at the label length, which already
    			// counts that space.
    			String durationLabel = itemView.getResources().getString(R.string.Duration) + " ";
    			SpannableString durationText = new SpannableString(durationLabel + item.duration);
    			durationText.setSpan(new StyleSpan(Typeface.BOLD), 0, durationLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			durationText.setSpan(new ForegroundColorSpan(Color.BLUE), durationLabel.length(), 
    					durationLabel.length() + item.duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			durationView.setText(durationText);
    			
    			String changesLabel = itemView.getResources().getString(R.string.Changes) + " ";
    			// The transfers value is joined as text, and its character length sets where the
    			// blue span ends.
    			SpannableString changesText = new SpannableString(changesLabel + item.transfers);
    			changesText.setSpan(new StyleSpan(Typeface.BOLD), 0, changesLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			changesText.setSpan(new ForegroundColorSpan(Color.BLUE), changesLabel.length(), 
    					changesLabel.length() + item.transfers.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			changesView.setText(changesText);
    			
    			String routeOption = "";
    			// Cost mode 0 means quickest route and any other value fewest changes, the same
    			// rule the options list uses for its subtitle.
    			if (AppState.network.getCostMode() == 0) {
    				routeOption = itemView.getResources().getString(R.string.Quickest_route);
    			} else {
    				routeOption = itemView.getResources().getString(R.string.Fewest_changes);
    			}
    			
    			String modeLabel = itemView.getResources().getString(R.string.Mode) + " ";
    			SpannableString modeText = new SpannableString(modeLabel + routeOption);
    			modeText.setSpan(new StyleSpan(Typeface.BOLD), 0, modeLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			modeText.setSpan(new ForegroundColorSpan(Color.BLUE), modeLabel.length(),
    					modeLabel.length() + routeOption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			modeView.setText(modeText);
    			
    			String transferLabel = itemView.getResources().getString(R.string.Transfer_time) + " ";
    			String transferValue = "";
    			// Penalties from 50 to 300 in steps of 50 map to five to thirty minutes. Any other
    			// value leaves an empty value after the label.
    			int transferTime = AppState.network.getTransferPenalty();
    			if(transferTime == 50){
    				transferValue = itemView.getResources().getString(R.string.five_mins);
    			} else if(transferTime == 100){
    				transferValue = itemView.getResources().getString(R.string.ten_mins);
    			} else if(transferTime == 150){
    				transferValue = itemView.getResources().getString(R.string.fifteen_mins);
    			} else if(transferTime == 200){
    				transferValue = itemView.getResources().getString(R.string.twenty_mins);
    			} else if(transferTime == 250){
    				transferValue = itemView.getResources().getString(R.string.twenty_five_mins);
    			} else if(transferTime == 300){
    				transferValue = itemView.getResources().getString(R.string.thirty_mins);
    			}
    			
    			// With an empty value, the blue span has zero length, starting and ending at the
    			// label length.
    			SpannableString transferText = new SpannableString(transferLabel + transferValue);
    			transferText.setSpan(new StyleSpan(Typeface.BOLD), 0, transferLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			transferText.setSpan(new ForegroundColorSpan(Color.BLUE), transferLabel.length(), 
    					transferLabel.length() + transferValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			transferTimeView.setText(transferText);
    			
    			// An empty map name hides the time zone line instead of showing a bare label.
    			if (item.mapName.length() != 0) {
    			 timezoneView.setVisibility(TextView.VISIBLE);
    			 String timezoneLabel = itemView.getResources().getString(R.string.Time_zone) + " ";
    			 SpannableString timezoneText = new SpannableString(timezoneLabel + item.mapName);
    			 timezoneText.setSpan(new StyleSpan(Typeface.BOLD), 0, timezoneLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			 timezoneText.setSpan(new ForegroundColorSpan(Color.BLUE), timezoneLabel.length(),
    					 timezoneLabel.length() + item.mapName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			 timezoneView.setText(timezoneText);
    			} else {
    			 timezoneView.setVisibility(TextView.GONE);
    			}
    		}
    		
    		// This runs for failed and successful routes alike, so the warning can appear next to
    		// an error message.
    		if (item.disabledInfo.length() != 0) {
    			warningView.setVisibility(TextView.VISIBLE);
    			String warningLabel = itemView.getResources().getString(R.string.Warning) + " ";
    			SpannableString warningText = new SpannableString(warningLabel + item.disabledInfo);
    			warningText.setSpan(new StyleSpan(Typeface.BOLD), 0, warningLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			warningText.setSpan(new ForegroundColorSpan(Color.BLUE), warningLabel.length(), warningLabel.length() + 
    					item.disabledInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			warningView.setText(warningText);
    		} else {
    			warningView.setVisibility(TextView.GONE);
    		}
    	}
       
}
