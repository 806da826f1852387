/*
 * Hosts the local search fragment full screen, adding it only when there is no saved state to
 * restore.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class SearchActivity extends SinglePaneBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			LocalSearchFragment fragment = LocalSearchFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
