/*
 * Wraps one inflated drawer row and applies an item's text, icon, highlight colour and enabled
 * state to it. The title and icon views are optional: either may be missing from a layout or be of
 * another type, and each setter then skips it.
 */
package com.nornero.zuti.ui.drawer;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;

public final class DrawerItemViewHolder {
    private final View itemView;
    private TextView titleView;
    private ImageView iconView;


    public DrawerItemViewHolder(View itemView) {
        this.itemView = itemView;
        // If the title cast throws, the icon lookup never runs, so iconView stays null as well.
        try {
            this.titleView = ((TextView) this.itemView.findViewById(R.id.browse_text_view_drawer));
            this.iconView = ((ImageView) this.itemView.findViewById(R.id.browse_image_view_drawer));
        } catch (ClassCastException ex) {
            // Views of another type are left unbound
        }
    }

    public final void bindItem(DrawerMenuItem item) {
        if (this.titleView != null){
            // The text and icon ids come from the item, which defers to its map info once that is
            // set.
            this.titleView.setText(item.getTextRes(itemView.getContext()));
        }
        if (this.iconView != null){
            this.iconView.setImageResource(item.getIconRes(itemView.getContext()));
        }

    }

    public final void setHighlighted(boolean isHighlighted) {
        // Highlighted rows use the primary colour and all others the secondary one; the same
        // colour tints both the text and the icon.
        int color = ContextCompat.getColor(itemView.getContext(),
                isHighlighted ? R.color.drawer_primary : R.color.drawer_secoundary);
        if (this.titleView != null)
            this.titleView.setTextColor(color);
        if (this.iconView != null)
            this.iconView.setColorFilter(color);
    }

    public final void disable() {
        // Only the root row view is disabled; child views keep their own enabled state.
        this.itemView.setEnabled(false);
    }
}
