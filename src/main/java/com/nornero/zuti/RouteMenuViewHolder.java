/*
 * Caches a route-menu row's text and its left and right icons.
 */
package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

final class RouteMenuViewHolder {
    TextView text;

    ImageView rightIcon;
    
    ImageView leftIcon;
}
