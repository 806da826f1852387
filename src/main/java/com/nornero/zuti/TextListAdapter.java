/*
 * Lists the names of the planner's regions, leaving out regions whose type is 1, each row with the
 * same forward arrow. Names are copied once in the constructor, so the list is a snapshot.
 * Positions count only the kept regions, so position n is not the nth region when type-1 regions
 * come before it.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which shows the extra items
 * 
 */
public final class TextListAdapter extends BaseAdapter {
    
    private List items = null;

    private Bitmap icon;

    private LayoutInflater inflater;

    public TextListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward);
        
        this.items = new ArrayList();
        if (AppState.network != null) {
            Region location = AppState.network.getRegions();
            while (location != null) {
                // skip labels of kind 1
                if (location.type == 1) {
                    // Advance before continue, or the loop would revisit the same node forever.
                    location = location.next;
                    continue;
                }

                // A null name becomes the text "null" through String.valueOf.
                this.items.add(String.valueOf(location.name));

                location = location.next;
            }
        }
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final TextListViewHolder holder;
        // Only new rows inflate and cache their views; recycled rows reuse the holder in their
        // tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_text_icon, null);
            holder = new TextListViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_right);
            convertView.setTag(holder);
        } else {
            holder = (TextListViewHolder) convertView.getTag();
        }
        holder.text.setText((CharSequence) this.items.get(position));
        holder.icon.setImageBitmap(this.icon);
        return convertView;
    }
}
