/*
 * Routes links from the live information WebView. URLs with an appstore- or browser- prefix have
 * the prefix removed and are opened through an external ACTION_VIEW intent, and other URLs load in
 * the WebView as usual. Load errors replace the page with a local error message.
 */
package com.nornero.zuti.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornero.tubeLondonCity.R;

final class LiveWebViewClient extends WebViewClient
{
	final LiveInformationFragment outer;

	LiveWebViewClient(final LiveInformationFragment fragment)
	{
		outer = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
	        String url) {
	    if (url.startsWith("appstore-")) {
	    	// replaceFirst removes only the first occurrence, which startsWith has just shown to
	    	// be at the front.
	    	String str = url.replaceFirst("appstore-", "");
	        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        outer.startActivity(intent);

	        return true;
	    }
	    else if (url.startsWith("browser-")) {
	    	String str = url.replaceFirst("browser-", "");
	        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        outer.startActivity(intent);

	        return true;

	    }

	    return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
	{
		// The error text comes from a string resource, so it is shown even when the failing page
		// could not be fetched.
		view.loadData(outer.getText(R.string.live_error).toString(), "text/html", null);
	}
}
