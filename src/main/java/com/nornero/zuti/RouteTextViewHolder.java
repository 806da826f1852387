/*
 * List row holder that looks up its text view and two custom drawing views once at construction,
 * then fills them from a TagInfo on each bind call.
 */
package com.nornero.zuti;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;

public final class RouteTextViewHolder extends ClickableViewHolder {

    TextView routeText;
    private ZutiRouteTextStationView stationDrawable;
    private ZutiRouteTextLineView lineDrawable;

    public RouteTextViewHolder(View v, OnRouteItemClickListener listener) {
        super(v, listener);
        routeText = (TextView) v.findViewById(R.id.text1);
        stationDrawable = (ZutiRouteTextStationView)v.findViewById(R.id.stationDrawable);
        lineDrawable = (ZutiRouteTextLineView) v.findViewById(R.id.lineDrawable);
    }

    final void bindRoute(TagInfo routeTag) {
        // Text is the time, one space, then the name, so the time always starts at index 0.
        SpannableString spanString  = new SpannableString(routeTag.time + " " + routeTag.name);
        // The colour span runs from 0 to time.length(), covering exactly the time prefix but not
        // the following space.
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, routeTag.time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers the whole string and overlaps the colour span, so the time is both blue and
        // bold.
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        routeText.setText(spanString);
        // The line view takes the tag's colour, so each row's line matches its route.
        lineDrawable.setColor(routeTag.color);
        // Every row gets MODE_BOTTOM regardless of the tag's contents.
        stationDrawable.setLineMode(ZutiRouteTextStationView.MODE_BOTTOM);
    }

}
