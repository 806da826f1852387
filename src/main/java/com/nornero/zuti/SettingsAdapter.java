/*
 * Shows two settings rows from the shared planner: GPS with On or Off, and Mode with Marker or
 * Track, each with a forward arrow. Values are read from AppState.network each time a row is
 * bound, so rebinding after a change shows the new value. The planner must be set first.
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

/**
 * Adapter which shows the Settings
 * 
 */
public final class SettingsAdapter extends BaseAdapter {
    
    private Context context;

    private Bitmap icon;

    private LayoutInflater inflater;

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
    }

    /**
     * Fixed at 2: row 0 is GPS and row 1 is the display mode.
     */
    public final int getCount() {
        return 2;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final SettingsViewHolder holder;
        // A new row is inflated and its title, subtitle and icon are cached in a holder on its
        // tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_text_text_icon, null);
            holder = new SettingsViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            holder.subtitle = (TextView) convertView.findViewById(R.id.text2);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_right);
            convertView.setTag(holder);
        } else {
            holder = (SettingsViewHolder) convertView.getTag();
        }
        if (position == 0) {
            final String gps = this.context.getString(R.string.GPS);
            holder.title.setText(gps);
            if (AppState.network.isGpsOn()) {
                final String onLabel = this.context.getString(R.string.On);
                holder.subtitle.setText(onLabel);
            }
            else {
                final String offLabel = this.context.getString(R.string.Off);
                holder.subtitle.setText(offLabel);
            }
            // Both rows show the same arrow bitmap decoded in the constructor.
            holder.icon.setImageBitmap(this.icon);
        } else if (position == 1) {
            final String mode = this.context.getString(R.string.Mode);
            holder.title.setText(mode);
            // getDisplayMode is compared with the two DisplayMode constants; any other value
            // leaves the subtitle unchanged, so a recycled row keeps its earlier text.
            if (AppState.network.getDisplayMode() == DisplayMode.MARKER) {
                final String markerLabel  = this.context.getString(R.string.Marker);
                holder.subtitle.setText(markerLabel);
            }
            else if (AppState.network.getDisplayMode() == DisplayMode.TRACK) {
                final String trackLabel = this.context.getString(R.string.Track);
                holder.subtitle.setText(trackLabel);
            }
            holder.icon.setImageBitmap(this.icon);
        }
        return convertView;
    }
}
