/*
 * Mutable builder for DrawerConfig: each setter stores one value, and build passes the current
 * values to a new config, so unset fields stay false, 0 or null.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.ui.drawer.DrawerMenuItem;

public final class DrawerConfigBuilder
{
    private boolean showAll;
    private boolean showFavorites;
    private boolean showDownloads;
    private int limit;
    private DrawerMenuItem items[];

    public DrawerConfigBuilder()
    {
        super();
    }

    public final void setShowAll(boolean showAll)
    {
        this.showAll = showAll;
    }

    public final void setShowFavorites(boolean showFavorites)
    {
        this.showFavorites = showFavorites;
    }

    public final void setShowDownloads(boolean showDownloads)
    {
        this.showDownloads = showDownloads;
    }

    public final void setLimit(int limit)
    {
        this.limit = limit;
    }

    public final void setItems(DrawerMenuItem... items)
    {
        // The array is stored as passed and shared with every config built afterwards, so later
        // changes to it show in those configs.
        this.items = items;
    }

    public final DrawerConfig build()
    {
        return new DrawerConfig(showAll, showFavorites, showDownloads, limit, items, (byte)0);
    }
}
