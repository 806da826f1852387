package com.nornero.zuti;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nornero.tubeLondonCity.R;

/**
 * Opens an external page for a tapped link in the about dialog.
 */
final class AboutLinkListener implements View.OnClickListener {
    final Zuti activity;
    AboutLinkListener(Zuti activity) {this.activity=activity;}
    @Override
    public final void onClick(View v) {
        // The about_more view opens the developer's store page; any other clicked view opens the
        // about_domain string as an https address.
        String url = v.getId() == R.id.about_more ? "https://play.google.com/store/apps/developer?id=Nornero" : "https://" + activity.getString(R.string.about_domain);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
