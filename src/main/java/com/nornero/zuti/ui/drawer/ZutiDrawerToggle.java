/*
 * Drives the action bar drawer indicator and rebuilds the owner's drawer items each time the
 * drawer opens, so the list reflects current state when it is shown. onDrawerClosed adds nothing
 * to the base behaviour.
 */
package com.nornero.zuti.ui.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.nornero.tubeLondonCity.R;

final class ZutiDrawerToggle extends ActionBarDrawerToggle {
    final ZutiDrawerActivity owner;

    ZutiDrawerToggle(ZutiDrawerActivity owner, Activity act, DrawerLayout drawerLayout) {
        // The two strings are the accessibility descriptions for the open and close actions.
        super(act, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.owner = owner;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        owner.refreshDrawerItems();
    }
}
