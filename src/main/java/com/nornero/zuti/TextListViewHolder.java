/*
 * Caches a text-list row's text and right-hand icon.
 */
package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

final class TextListViewHolder {
    TextView text;
    
    ImageView icon;
}
