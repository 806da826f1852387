/*
 * Holds drawer settings built by DrawerConfigBuilder: three display flags, an integer limit, and
 * the menu items checked by containsItem. The fields are final, but the items array is the
 * builder's own and is not copied.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.ui.drawer.DrawerMenuItem;

public final class DrawerConfig
{
    private final boolean showAll;
    private final boolean showFavorites;
    private final boolean showDownloads;
    private final int limit;
    private final DrawerMenuItem[] items;

    /**
     * The byte argument is ignored; this constructor forwards to the private varargs one.
     */
    DrawerConfig(boolean showAll, boolean showFavorites, boolean showDownloads, int limit, DrawerMenuItem[] items, byte b)
    {
        this(showAll, showFavorites, showDownloads, limit, items);
    }

    private DrawerConfig(boolean showAll, boolean showFavorites, boolean showDownloads, int limit, DrawerMenuItem... items)
    {
        super();
        this.showAll = showAll;
        this.showFavorites = showFavorites;
        this.showDownloads = showDownloads;
        this.limit = limit;
        this.items = items;
    }

    public final boolean isShowAll()
    {
        return showAll;
    }

    public final boolean isShowFavorites()
    {
        return showFavorites;
    }

    public final boolean isShowDownloads()
    {
        return showDownloads;
    }

    public final int getLimit()
    {
        return limit;
    }

    public final boolean containsItem(DrawerMenuItem item)
    {
        // Compares by identity; items must be non-null, so setItems has to be called before build.
        for(DrawerMenuItem menuItem : items)
        {
            if(menuItem == item)
                return true;
        }
        return false;
    }
}
