/*
 * Defines every drawer entry and assembles the ordered list that the adapter shows. Each entry
 * carries a text resource, an icon resource, optional sub entries, and a City that overrides both
 * resources once it is set. The map entries get their City from MapConfig.MAP_SPECS inside
 * buildItems. Enum constants are single shared instances, so this map info is mutable state that
 * persists across builds and is read by findByMapInfo. Row type and selectability come from
 * divider status and sub entries.
 */
package com.nornero.zuti.ui.drawer;

import android.content.Context;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.MapConfig;
import com.nornero.zuti.core.City;
import com.nornero.zuti.core.DrawerConfig;
import com.nornero.zuti.core.MapMode;
import com.nornero.zuti.core.MapVersionCheck;

import java.util.ArrayList;
import java.util.List;

public enum DrawerMenuItem {

    /**
     * These three have text and icon ids of -1 and only show something after buildItems gives them
     * a City.
     */
    SINGLE_MAP, MULTIPLE_MAP_ONE, MULTIPLE_MAP_TWO,
    /**
     * MAP owns the two multiple-map entries, so it becomes a Header row and is not selectable.
     */
    MAP(R.string.map, R.drawable.icon_map, MULTIPLE_MAP_ONE, MULTIPLE_MAP_TWO),
    SEARCH(R.string.Search, R.drawable.menu_search),
    LIVE_INFO(R.string.Live_Info, R.drawable.menu_liveinfo),
    ROUTE(R.string.Route, R.drawable.menu_route),
    GPS(R.string.menu_locate, R.drawable.menu_gps),

    CLEAR_MAP(R.string.Clear_Map, R.drawable.menu_clear),
    CLEAR_MINUTE_MAP(R.string.Clear_Minute_Map, R.drawable.menu_clear),
    CLEAR_ROUTE(R.string.Clear_Route, R.drawable.menu_clear),

    INFO(R.string.menu_map_info, R.drawable.menu_info),
    PRIVACY(R.string.privacy_policy, R.drawable.menu_info),
    UPGRADE(R.string.slide_purchase_title, R.drawable.menu_upgrade),
    ABOUT(R.string.menu_about, R.drawable.menu_about),

    DIVIDER;

    private final int textResId;
    private final int iconResId;
    private final DrawerMenuItem[] subItems;
    /**
     * Not final: buildItems writes it, and every user of the constant sees the same value.
     */
    private City mapInfo;

    private DrawerMenuItem() {
        this.textResId = -1;
        this.iconResId = -1;
        this.subItems = null;
    }

    private DrawerMenuItem(int textResId, int iconResId, DrawerMenuItem... subItems) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        // An empty varargs array is stored as null, so hasSubItems is false for plain entries.
        this.subItems = subItems.length == 0 ? null : subItems;
    }

    /**
     * For example, after buildItems SINGLE_MAP returns the text resource of its City instead of
     * -1.
     */
    public final int getTextRes(Context ctx) {
        if (this.hasMapInfo())
            return this.mapInfo.getTextRes(ctx);
        return this.textResId;
    }

    public final int getIconRes(Context ctx) {
        if (this.hasMapInfo())
            return this.mapInfo.getIconRes(ctx);
        return this.iconResId;
    }

    /**
     * True for plain items and sub items; false for DIVIDER and for MAP.
     */
    public final boolean isSelectable() {
        return !(isDivider() || hasSubItems());
    }

    private boolean isDivider() {
        return this == DIVIDER;
    }

    private boolean hasSubItems() {
        return subItems != null;
    }

    public final DrawerItemType getType() {
        if (isDivider())
            return DrawerItemType.Divider;
        if (hasSubItems())
            return DrawerItemType.Header;

        // An item listed under a header is shown as a sub item
        boolean isSub = false;
        // Scans the sub-entry arrays of all constants. MULTIPLE_MAP_TWO is found in MAP's array
        // and becomes a SubItem, while SEARCH is found nowhere and stays an Item.
        for (DrawerMenuItem item : DrawerMenuItem.values()) {
            if (item.hasSubItems()) {
                for (DrawerMenuItem sub : item.subItems) {
                    if (sub == this) {
                        isSub = true;
                        break;
                    }
                }
            }
            if (isSub)
                break;
        }

        return isSub ? DrawerItemType.SubItem : DrawerItemType.Item;
    }

    public final boolean hasMapInfo() {
        return this.mapInfo != null;
    }

    public final City getMapInfo() {
        return mapInfo;
    }

    private void setMapInfos(City[] mapInfos) {
        // Pairs specs with sub entries by index, up to the shorter length. With a single spec only
        // MULTIPLE_MAP_ONE is set, and MULTIPLE_MAP_TWO keeps whatever it held before. Only MAP
        // has a non-null subItems here.
        for (int i = 0; i < mapInfos.length && i < this.subItems.length; i++) {
            this.subItems[i].mapInfo = mapInfos[i];
        }
    }

    /**
     * Sub entries without a City are left out, so a build with one spec lists only
     * MULTIPLE_MAP_ONE under MAP.
     */
    private List getVisibleSubItems() {
        List items = new ArrayList();
        for (DrawerMenuItem item : this.subItems) {
            if (item.hasMapInfo())
                items.add(item);
        }
        return items;
    }

    /**
     * Compares by reference and returns the first constant in declaration order that holds that
     * exact City, or null if none does.
     */
    public static DrawerMenuItem findByMapInfo(City mapInfo) {
        for (DrawerMenuItem item : DrawerMenuItem.values()) {
            if (item.mapInfo == mapInfo)
                return item;
        }
        return null;
    }

    /**
     * Resulting order: the map section, a divider, search and live info, then optional route with
     * one clear entry, optional GPS, a divider, info, privacy, optional upgrade and about.
     */
    public static List buildItems(DrawerConfig menuState) {
        List items = new ArrayList();
        if (MapVersionCheck.hasMultipleMaps()) {
            MAP.setMapInfos(MapConfig.MAP_SPECS);
            items.add(MAP);
            items.addAll(MAP.getVisibleSubItems());
        } else {
            // Requires MAP_SPECS to have at least one element.
            SINGLE_MAP.mapInfo = MapConfig.MAP_SPECS[0];
            items.add(SINGLE_MAP);
        }

        // The same DIVIDER constant is added twice; rows are told apart only by position.
        items.add(DIVIDER);

        items.add(SEARCH);
        items.add(LIVE_INFO);

        if (menuState.isShowFavorites()) {
            items.add(ROUTE);
            // At most one clear entry is added, matching the limit; any other limit value adds
            // none.
            int limit = menuState.getLimit();
            if (limit == MapMode.MAP) {
                items.add(CLEAR_MAP);
            } else if (limit == MapMode.MINUTE_MAP) {
                items.add(CLEAR_MINUTE_MAP);
            } else if (limit == MapMode.ROUTE) {
                items.add(CLEAR_ROUTE);
            }

        }
        if (menuState.isShowAll())
            items.add(GPS);

        items.add(DIVIDER);

        items.add(INFO);
        items.add(PRIVACY);
        if (menuState.isShowDownloads())
            items.add(UPGRADE);
        items.add(ABOUT);

        return items;
    }
}
