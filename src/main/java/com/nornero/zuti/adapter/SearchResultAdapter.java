/*
 * Backs a list view of SearchResult rows. setItems appends to the shared items list and notifies
 * observers, while getCount, getItem and getResult read that list directly. getView fills text1
 * with the display name and text2 with the name minus its ##TappableLocations_ prefix.
 */
package com.nornero.zuti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.place.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which lists the search results (stations/places, then addresses)
 */
public final class SearchResultAdapter extends BaseAdapter {

    /**
     * Raw, public list: every element must be a SearchResult, or getResult and getView throw
     * ClassCastException.
     */
    public List items = new ArrayList();

    private LayoutInflater inflater;

    public SearchResultAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final SearchResult getResult(int position) {
        return (SearchResult) this.items.get(position);
    }

    /** Appends the given results (the address hits come after the station hits). */
    public final void setItems(List results) {
        // Never clears, so a new search's results pile onto the old ones unless a caller empties
        // items first.
        this.items.addAll(results);
        notifyDataSetChanged();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a row with no convertView to recycle is inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_text_text_icon, parent, false);
        }
        SearchResult result = getResult(position);
        // A null name gives an empty second line; otherwise every ##TappableLocations_ occurrence
        // is stripped, e.g. "##TappableLocations_Parks" becomes "Parks".
        String group = result.getName();
        ((TextView) convertView.findViewById(R.id.text1)).setText(result.getDisplayName());
        ((TextView) convertView.findViewById(R.id.text2)).setText(group == null ? "" : group.replace("##TappableLocations_", ""));
        return convertView;
    }
}
