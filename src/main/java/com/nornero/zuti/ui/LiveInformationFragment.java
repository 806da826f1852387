/*
 * Hosts a JavaScript-enabled WebView that loads a live information page, with a refresh menu item
 * that reloads it. onCreateView inflates the layout and enables the options menu.
 * onActivityCreated then finds the WebView and attaches LiveChromeClient for load progress and
 * LiveWebViewClient for link handling and errors. It also attaches LiveKeyListener, so Back on the
 * non-cancelable progress dialog stops loading. The page request carries query parameters built
 * from the installation id, device model and product, platform, language and map name.
 */
package com.nornero.zuti.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.InstallationId;
import com.nornero.zuti.core.AppPreferences;

import java.net.URLEncoder;

public class LiveInformationFragment extends Fragment
{
	public static LiveInformationFragment newInstance()
	{
		return new LiveInformationFragment();
	}

	/**
	 * Shared with LiveKeyListener, which stops loading on it; it is assigned only in
	 * onActivityCreated.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	WebView webView;

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		((BaseFragmentActivity)getActivity()).setTitle(getResources().getText(R.string.Live_Information));

		webView = (WebView)getView().findViewById(R.id.wbvInfo);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);

		// Activities and WebViews measure progress with different scales.
	    // The progress meter will automatically disappear when we reach 100%
	    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    // Because the dialog cannot be cancelled, Back is handled by LiveKeyListener rather than
	    // by the dialog itself.
	    progressDialog.setCancelable(false);
	    progressDialog.setOnKeyListener(new LiveKeyListener(this));

	    webView.setWebChromeClient(new LiveChromeClient(this, progressDialog));
	    webView.setWebViewClient(new LiveWebViewClient(this));


		String uid = InstallationId.getInstallationId(getActivity());

		// The id, model and product are joined with single spaces and URL-encoded as one UserID
		// value, so the spaces and any reserved characters survive in the query string.
		String url_device = URLEncoder.encode(uid.concat(" ").concat(Build.MODEL).concat(" ").concat(Build.PRODUCT));


		StringBuilder sb = new StringBuilder();

		sb.append("https://info.transit-maps.example/default.aspx");
		sb.append("?App=Zuti");
		sb.append("&UserID=");
		sb.append(url_device);

		String buildType = "release";

		if (buildType.startsWith("amazon"))
		{
			sb.append("&OS=AndroidAmazon");
		}
		else
		{
			sb.append("&OS=Android");
		}

		// Language
		sb.append("&Lang=en");

		// The purchase state is passed to getMapName, so the Map value can differ between
		// purchased and unpurchased installs.
		sb.append("&Map=" + AppPreferences.getMapVersion().getMapName(AppPreferences.isPurchased()));

		webView.loadUrl(sb.toString());

		Log.d("", sb.toString());
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.live, container, false);


	    setHasOptionsMenu(true);


		return view;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.live_information, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
			case R.id.menu_refresh:
			{
				webView.reload();

				break;
			}
		}

		// Returning true for every item, including ones the switch does not match, reports all
		// menu selections as handled here.
		return true;
	}
}
