/*
 * Lists every line service of the shared planner as a checkable row with a round color swatch.
 * Rows are positions in the planner's linked list of services, so getCount and getView each walk
 * the list from its head. A row is checked when its service's disabled field is 0. With no planner
 * set, the list is empty.
 */
package com.nornero.zuti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nornero.tubeLondonCity.R;

/**
 * Adapter which shows the lines as checkable items with a color icon
 * 
 */
public final class CheckedListAdapter extends BaseAdapter {

    private Context context;
    
    private LayoutInflater inflater;

    public CheckedListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Counts nodes by following next links, so the cost grows with the number of services; a null
     * planner gives 0.
     */
    public final int getCount() {
        int index = 0;
        if (AppState.network != null) {
            LineService line = AppState.network.getLineServices();
            while (line != null) {
                index++;
                line = line.next;
            }
        }
        return index;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final CheckedListViewHolder holder;
        int index = 0;
        // Inflate and cache the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_icon_checked_text, null);
            holder = new CheckedListViewHolder();
            holder.text = (CheckedTextView) convertView.findViewById(R.id.text);
            holder.colorIcon = (ImageView) convertView.findViewById(R.id.icon_left);
            convertView.setTag(holder);
        } else {
            holder = (CheckedListViewHolder) convertView.getTag();
        }
        if (AppState.network != null) {
            LineService line = AppState.network.getLineServices();
            while (line != null) {
                // Walk to the node at this position; a position past the end leaves the row's
                // previous contents unchanged.
                if (index == position) {
                    holder.text.setText(line.name);
                    if (line.disabled == 0) {
                        holder.text.setChecked(true);
                    } else {
                        holder.text.setChecked(false);
                    }
                    // A fresh 30-pixel bitmap is drawn for every bound row: a white disc fills it,
                    // then a disc inset by 2 pixels in the line's color, leaving a 2-pixel white
                    // rim.
                    final Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_4444);
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint();
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setAntiAlias(true);
                    paint.setARGB(255, 255, 255, 255);
                    canvas.drawOval(new RectF(0.0F, 0.0F, 30.0F, 30.0F), paint);
                    paint.setARGB(255, line.red, line.green, line.blue);
                    canvas.drawOval(new RectF(2.0F, 2.0F, 28.0F, 28.0F), paint);
                    holder.colorIcon.setImageBitmap(bitmap);
                    break;
                }
                index++;
                line = line.next;
            }
        }
        return convertView;
    }
}
