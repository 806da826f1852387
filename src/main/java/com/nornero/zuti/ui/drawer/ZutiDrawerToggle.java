package com.nornero.zuti.ui.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

final class ZutiDrawerToggle extends ActionBarDrawerToggle {
    final ZutiDrawerActivity owner;

    ZutiDrawerToggle(ZutiDrawerActivity owner, Activity act, DrawerLayout drawerLayout) {
        super(act, drawerLayout);
        this.owner = owner;
    }

    @Override
    public final void b(View view) {
        super.b(view);
    }

    @Override
    public final void a(View drawerView) {
        super.a(drawerView);
    }
}
