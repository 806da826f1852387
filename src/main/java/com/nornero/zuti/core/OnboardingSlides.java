/*
 * Builds the AppIntro slides for OnboardingActivity, reading strings and colors from the
 * activity's resources. Nothing is shown once the Level.One intro is recorded as completed.
 * Otherwise four slides are produced, or five when more than one map is configured. Every slide
 * carries its own background color plus the shared primary and secondary onboarding colors.
 */
package com.nornero.zuti.core;

import com.github.paolorotolo.appintro.AppIntroFragment;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.ui.Level;
import com.nornero.zuti.ui.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public final class OnboardingSlides
{
    private final OnboardingActivity activity;

    public OnboardingSlides(OnboardingActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final int getPrimaryColor()
    {
        return getColor(R.color.onboarding_primary_color);
    }

    public final int getSecondaryColor()
    {
        return getColor(R.color.onboarding_secondary_color);
    }

    private int getColor(int resourceId)
    {
        return activity.getResources().getColor(resourceId);
    }

    private String getString(int resourceId)
    {
        return activity.getString(resourceId);
    }

    private AppIntroFragment createSlide(String title, String subTitle, int drawable, int color)
    {
        // The last two arguments are the shared primary and secondary colors, the same values
        // getPrimaryColor and getSecondaryColor return.
        return AppIntroFragment.newInstance(title, subTitle, drawable, color, getColor(R.color.onboarding_primary_color), getColor(R.color.onboarding_secondary_color));
    }

    public final List createSlides()
    {
        List slides = new ArrayList();
        // Returns an empty list, not null, when the intro is already completed.
        if(AppPreferences.isIntroCompleted(Level.One))
            return slides;
        slides.add(createSlide(getString(R.string.slide_one_title), getString(R.string.slide_one_sub_title), R.drawable.slide_one, getColor(R.color.slide_one)));
        slides.add(createSlide(getString(R.string.slide_two_title), getString(R.string.slide_two_sub_title), R.drawable.slide_two, getColor(R.color.slide_two)));
        slides.add(createSlide(getString(R.string.slide_three_title), getString(R.string.slide_three_sub_title), R.drawable.slide_three, getColor(R.color.slide_three)));
        // With a single map this slide is skipped, and the fifth slide then sits fourth.
        if(MapVersionCheck.hasMultipleMaps())
            slides.add(createSlide(getString(R.string.slide_four_title), getString(R.string.slide_four_sub_title), R.drawable.slide_four, getColor(R.color.slide_four)));
        slides.add(createSlide(getString(R.string.slide_five_title), getString(R.string.slide_five_sub_title), R.drawable.slide_five, getColor(R.color.slide_five)));
        return slides;
    }
}
