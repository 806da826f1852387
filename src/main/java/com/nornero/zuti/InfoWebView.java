/*
 * WebView that, when built, shows the planner's selected info HTML, if any, with a placeholder
 * base URL; AppState.network must already be set.
 */
package com.nornero.zuti;

import android.content.Context;
import android.webkit.WebView;

/**
 * Information web view
 * 
 */
public final class InfoWebView extends WebView {
    
    String html;

    public InfoWebView(Context context) {
        super(context);
        InfoItem item = AppState.network.getSelectedInfo();
        if (item != null) {
            this.html = item.html;
            super.loadDataWithBaseURL("fake://this/is/not/real", html, "text/html", "UTF-8", "");
        }
    }
}
