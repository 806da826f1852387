/*
 * Narrows the station list as the user types by passing the box's text to the list adapter's
 * filter on every change. The filter runs asynchronously and updates the list when it finishes.
 */
package com.nornero.zuti.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class StationFilterWatcher implements TextWatcher
{

	final StationListFragment fragment;
	StationFilterWatcher(StationListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		fragment.listAdapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
