/*
 * Intro slide built from the thank_you_fragment layout. Its button is wired to
 * ThankYouClickListener, and the slide library reads and sets the background colour through
 * ISlideBackgroundColorHolder.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornero.tubeLondonCity.R;

/**
 * Slide whose button hands control back to the hosting activity.
 */
public final class ThankYouFragment extends Fragment implements com.github.paolorotolo.appintro.ISlideBackgroundColorHolder
{

    private LinearLayout mainLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.thank_you_fragment, container, false);
        // Kept for setBackgroundColor, which works only after onCreateView has run.
        mainLayout = (LinearLayout)view.findViewById(R.id.main);
        view.findViewById(R.id.button_one).setOnClickListener(new ThankYouClickListener(this));

        return view;
    }

	@Override
	public final int getDefaultBackgroundColor()
	{
		// The starting colour for the slide library, taken from the slide_purchase resource.
		return getResources().getColor(R.color.slide_purchase);
	}

	@Override
	public final void setBackgroundColor(int newColor) {
		mainLayout.setBackgroundColor(newColor);
	}

}
