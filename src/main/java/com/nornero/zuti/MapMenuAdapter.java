/*
 * Shows a fixed two-row map menu: Map Information with the info icon and Map Locations with the
 * map icon, both with a forward arrow on the right. The three icons are decoded once in the
 * constructor and shared by all rows. Rows are recycled through a holder kept in each view's tag.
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
 * Adapter which shows the map menu items
 * 
 */
public class MapMenuAdapter extends BaseAdapter {

    private Context context;

    private Bitmap arrowIcon;

    private Bitmap infoIcon;
    
    private Bitmap mapIcon;

    private LayoutInflater inflater;

    public MapMenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
        this.infoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_info);
        this.mapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_map);
    }

    /**
     * Fixed at 2, so getView only ever receives position 0 or 1.
     */
    public int getCount() {
        return 2;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MapMenuViewHolder holder;
        // A new row is inflated and its three child views are cached; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_icon_text_icon, null);
            holder = new MapMenuViewHolder();
            assert convertView != null;
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.icon_right);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.icon_left);
            convertView.setTag(holder);
        } else {
            holder = (MapMenuViewHolder) convertView.getTag();
        }
        // Both branches set the text and both icons, so nothing from a recycled row's earlier
        // position shows through.
        if (position == 0) {
            holder.text.setText(this.context.getString(R.string.Map_Information));
            holder.leftIcon.setImageBitmap(this.infoIcon);
            holder.rightIcon.setImageBitmap(this.arrowIcon);
        } else if (position == 1) {
            holder.text.setText(this.context.getString(R.string.Map_Locations));
            holder.leftIcon.setImageBitmap(this.mapIcon);
            holder.rightIcon.setImageBitmap(this.arrowIcon);
        }
        return convertView;
    }


}
