/*
 * Shows the route menu rows Start here, End here, Minute map from here, Info and View on Internet
 * map. When the shared planner is not loaded, getCount shortens the list and getView shifts
 * positions by 3, so the first row lands on Info. Both methods read AppState.network without a
 * null check, so it must be set before this adapter is used.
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
 * Adapter which shows the route menu items
 * 
 */
public final class RouteMenuAdapter extends BaseAdapter {
    
    private Context context;

    private Bitmap forwardIcon;

    private Bitmap startIcon;
    
    private Bitmap mapIcon;
    
    private Bitmap endIcon;
    
    private Bitmap infoIcon;

    private Bitmap minuteMapIcon;

    private LayoutInflater inflater;
    
    /**
     * When true, getCount adds one row, which getView renders as the View on Internet map item.
     */
    Boolean showExtra;
    

    public RouteMenuAdapter(Context context, Boolean shouldShow) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showExtra = shouldShow;
        this.forwardIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
        this.startIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.start);
        this.mapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_map);
        this.endIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.end);
        this.infoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_info);
        this.minuteMapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_minute_map);
    }

    /**
     * The base count is 1 (Info only) before loading and 4 once loaded. The extra row makes 2 or
     * 5; for example, loaded with showExtra gives positions 0 to 4.
     */
    public final int getCount() {
        int count = 1;
        boolean networkLoaded = AppState.network.isLoaded();
        if (networkLoaded) {
            count = 4;
        }
        if (this.showExtra.booleanValue()) {
            if (!"release".startsWith("amazon")) {
                count++;
            }
        }
        return count;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final RouteMenuViewHolder holder;
        // A new row is inflated and its views are cached in a holder on the tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_icon_text_icon, null);
            holder = new RouteMenuViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.icon_right);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.icon_left);
            convertView.setTag(holder);
        } else {
            holder = (RouteMenuViewHolder) convertView.getTag();
        }
        // Shifting by 3 maps rows 0 and 1 of an unloaded planner to the Info and internet-map
        // items. getCount must agree with this, or rows would map past 4 and keep stale contents.
        if ( ! AppState.network.isLoaded()) {
            position += 3;
        }
        if (position == 0) {
            final String startLabel = this.context.getString(R.string.Start_here);
            holder.text.setText(startLabel);
            holder.leftIcon.setImageBitmap(this.startIcon);
            // The right icon is cleared on rows 0 to 2, so a recycled view that showed an arrow
            // does not keep it.
            holder.rightIcon.setImageBitmap(null);
        } else if (position == 1) {
            final String endLabel = this.context.getString(R.string.End_here);
            holder.text.setText(endLabel);
            holder.leftIcon.setImageBitmap(this.endIcon);
            holder.rightIcon.setImageBitmap(null);
        } else if (position == 2) {
            final String minuteMapLabel = this.context.getString(R.string.Minute_map_from_here);
            holder.text.setText(minuteMapLabel);
            holder.leftIcon.setImageBitmap(this.minuteMapIcon);
            holder.rightIcon.setImageBitmap(null);
        } else if (position == 3) {
            final String infoLabel = this.context.getString(R.string.Info);
            holder.text.setText(infoLabel);
            holder.leftIcon.setImageBitmap(this.infoIcon);
            holder.rightIcon.setImageBitmap(this.forwardIcon);
        } else if (position == 4) {
            final String viewLabel = this.context.getString(R.string.View_on_Internet_map);
            holder.text.setText(viewLabel);
            holder.leftIcon.setImageBitmap(this.mapIcon);
            holder.rightIcon.setImageBitmap(this.forwardIcon);
        }
        return convertView;
    }
}
