/*
 * Feeds the navigation drawer list. updateState rebuilds the item list from a DrawerConfig and
 * tells the attached list to redraw. Each row request inflates a fresh view from the layout of the
 * item's type, then styles it by type and by whether the config contains the item. updateState
 * must run before the list asks for rows, because the item list and config start out null.
 */
package com.nornero.zuti.ui.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornero.zuti.core.DrawerConfig;

import java.util.List;

public final class DrawerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Decides which rows are highlighted; it is replaced together with items on each update, so
     * the two always match.
     */
    private DrawerConfig menuState;
    private List items;

    public DrawerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Items are replaced wholesale, and notifyDataSetChanged makes the attached list query the
     * count and rows again.
     */
    public final void updateState(DrawerConfig config) {
        this.menuState = config;
        this.items = DrawerMenuItem.buildItems(config);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    public final DrawerMenuItem getItemAt(int postion) {
        return (DrawerMenuItem) items.get(postion);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the list is rebuilt.
        return position;
    }

    @Override
    public final View getView(int postion, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, since row layouts differ
        // by item type.
        return createView(postion, parent);
    }

    @Override
    public final View getDropDownView(int postion, View convertView, ViewGroup parent) {
        return createView(postion, parent);
    }

    private View createView(int pos, ViewGroup parent) {
        DrawerMenuItem item = getItemAt(pos);
        View v = this.inflater.inflate(item.getType().layoutRes, parent, false);
        DrawerItemViewHolder holder = new DrawerItemViewHolder(v);

        boolean isSelected = menuState.containsItem(item);
        switch (item.getType()) {
            // Headers are disabled and never highlighted, whatever the config contains.
            case Header:
                holder.disable();
                holder.setHighlighted(false);
                holder.bindItem(item);
                break;
            case SubItem:
            case Item:
                holder.setHighlighted(isSelected);
                holder.bindItem(item);
                break;
            // Dividers get no text or icon bound, only the disabled state.
            case Divider:
                holder.disable();
                break;
        }

        return v;
    }
}
