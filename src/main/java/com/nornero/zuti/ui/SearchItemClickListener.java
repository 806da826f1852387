/*
 * Forwards the position of a tapped row in the local search list to
 * LocalSearchFragment.onResultSelected, which picks the station or address.
 */
package com.nornero.zuti.ui;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final LocalSearchFragment owner;

	SearchItemClickListener(LocalSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		owner.onResultSelected(position);
	}


}
