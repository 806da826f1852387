package com.nornero.zuti;

/**
 * Callback that receives the stable item id of a clicked route list row.
 */
public interface OnRouteItemClickListener {
    public void onItemClick(long itemId);
}
