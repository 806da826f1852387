/*
 * Reports a tap on the slide's button to the host activity as onFailure; the cast fails unless the
 * host implements UiCallback.
 */
package com.nornero.zuti.ui;

import android.view.View;

final class ThankYouClickListener implements View.OnClickListener
{
	final ThankYouFragment owner;

	ThankYouClickListener(ThankYouFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		((com.nornero.zuti.ui.UiCallback) owner.getActivity()).onFailure();
	}


}
