/*
 * Maps each kind of drawer row to the layout resource that the adapter inflates for it.
 */
package com.nornero.zuti.ui.drawer;

import com.nornero.tubeLondonCity.R;

public enum DrawerItemType {
    Header(R.layout.view_item_drawer_head),
    Item(R.layout.view_item_drawer_item),
    SubItem(R.layout.view_item_drawer_subitem),
    Divider(R.layout.view_item_drawer_divider);

    /**
     * Read by the adapter when it inflates a row.
     */
    final int layoutRes;

    private DrawerItemType(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
