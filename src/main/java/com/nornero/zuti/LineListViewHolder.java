/*
 * Caches a line-list row's title text and right-hand icon.
 */
package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

final class LineListViewHolder {
    TextView title;
    ImageView icon;
}
