/*
 * Handles taps on drawer rows by looking up the tapped item through the owner's adapter. Only when
 * the item is selectable does it pass the item to the owner's selectItem and close the drawer, so
 * taps on headers and dividers do nothing.
 */
package com.nornero.zuti.ui.drawer;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final ZutiDrawerActivity owner;
    FragmentActivity activity;

    DrawerItemClickListener(ZutiDrawerActivity owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DrawerMenuItem item = owner.drawerAdapter.getItemAt(position);
        if (item.isSelectable()) {
            owner.selectItem(item);
            owner.drawerLayout.closeDrawers();
        }
    }
}
