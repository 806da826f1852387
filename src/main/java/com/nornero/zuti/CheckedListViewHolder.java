/*
 * Caches a checked-list row's text and color icon, kept in the row's tag.
 */
package com.nornero.zuti;

import android.widget.CheckedTextView;
import android.widget.ImageView;

final class CheckedListViewHolder {
    CheckedTextView text;
  
    ImageView colorIcon;
}
