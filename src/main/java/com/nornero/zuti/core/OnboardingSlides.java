package com.nornero.zuti.core;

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
        return getColor2(R.color.onboarding_primary_color);
    }

    public final int getSecondaryColor()
    {
        return getColor2(R.color.onboarding_secondary_color);
    }

    private int getColor2(int resourceId)
    {
        return activity.getResources().getColor(resourceId);
    }

    private String getString(int resourceId)
    {
        return activity.getString(resourceId);
    }

    private com.github.paolorotolo.appintro.a.c createSlideBuilder()
    {
        return (new com.github.paolorotolo.appintro.a.c()).a(getColor2(R.color.onboarding_primary_color)).b(getColor2(R.color.onboarding_secondary_color));
    }

    public final List createSlides()
    {
        List slides = new ArrayList();
        if(AppPreferences.isIntroCompleted(Level.One))
            return slides;
        slides.add(createSlideBuilder().a(getString(R.string.slide_one_title)).b(getString(R.string.slide_one_sub_title)).c(R.drawable.slide_one).d(getColor2(R.color.slide_one)).a());
        slides.add(createSlideBuilder().a(getString(R.string.slide_two_title)).b(getString(R.string.slide_two_sub_title)).c(R.drawable.slide_two).d(getColor2(R.color.slide_two)).a());
        slides.add(createSlideBuilder().a(getString(R.string.slide_three_title)).b(getString(R.string.slide_three_sub_title)).c(R.drawable.slide_three).d(getColor2(R.color.slide_three)).a());
        if(MapVersionCheck.hasMultipleMaps())
            slides.add(createSlideBuilder().a(getString(R.string.slide_four_title)).b(getString(R.string.slide_four_sub_title)).c(R.drawable.slide_four).d(getColor2(R.color.slide_four)).a());
        slides.add(createSlideBuilder().a(getString(R.string.slide_five_title)).b(getString(R.string.slide_five_sub_title)).c(R.drawable.slide_five).d(getColor2(R.color.slide_five)).a());
        return slides;
    }
}
