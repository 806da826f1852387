/*
 * Caches a settings row's title, subtitle and right-hand icon.
 */
package com.nornero.zuti;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingsViewHolder {
    TextView title;
    TextView subtitle;
    ImageView icon;
}
