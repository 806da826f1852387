/*
 * Receives the delayed search message from LocalSearchFragment.afterTextChanged. Queries over two
 * characters start a search; shorter ones are shown as an empty result, which clears the list.
 */
package com.nornero.zuti.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

final class SearchDelayHandler extends Handler
{
	final LocalSearchFragment owner;

	SearchDelayHandler(LocalSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == LocalSearchFragment.DELAY_MESSAGE)
		{
			if (owner.query.length() > 2)
			{
				owner.startSearch();
			}
			else
			{
				owner.showStationResults(Collections.emptyMap());
			}
		}
	}


}
