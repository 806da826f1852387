/*
 * Base activity that wires an optional navigation drawer into subclasses. In onPostCreate it looks
 * up the drawer views, and only if all three exist does it create the adapter, click listener and
 * toggle. Every later drawer call is guarded by hasDrawer. Subclasses supply buildDrawerConfig,
 * which is called again whenever the title view updates or the drawer opens, and selectItem, which
 * receives tapped items.
 */
package com.nornero.zuti.ui.drawer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.DrawerConfig;
import com.nornero.zuti.ui.MultiPaneBaseActivity;

public abstract class ZutiDrawerActivity extends MultiPaneBaseActivity {

    /**
     * Package-visible so that the click listener and toggle can reach the layout and adapter.
     */
    DrawerLayout drawerLayout;
    DrawerAdapter drawerAdapter;

    private LinearLayout leftDrawer;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    private boolean hasDrawer;

    public abstract void selectItem(DrawerMenuItem item);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A view of an unexpected type leaves its own field, and every field looked up after it,
        // null, which makes hasDrawer false.
        try {
            this.drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
            this.leftDrawer = ((LinearLayout) findViewById(R.id.left_drawer));
            this.drawerList = ((ListView) findViewById(R.id.left_drawer_list));
        } catch (ClassCastException ex) {
            // Ignore this exception
        }
        this.hasDrawer = leftDrawer != null && drawerList != null && drawerLayout != null;
        if (hasDrawer) {
            this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            this.drawerAdapter = new DrawerAdapter(getLayoutInflater());
            // State is set before setAdapter, so the list never sees the adapter with a null item
            // list.
            this.drawerAdapter.updateState(buildDrawerConfig());
            this.drawerList.setAdapter(this.drawerAdapter);
            this.drawerList.setOnItemClickListener(new DrawerItemClickListener(this, this));
            // The activity is passed twice: once as the owner whose items are refreshed, and once
            // as the Activity the base toggle needs.
            this.drawerToggle = new ZutiDrawerToggle(this, this, this.drawerLayout);
            this.drawerLayout.addDrawerListener(this.drawerToggle);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            // syncState aligns the action bar indicator with the drawer's current open or closed
            // state.
            this.drawerToggle.syncState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // The restored drawer may already be open, so the indicator is synced again.
        if (hasDrawer)
            this.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasDrawer)
            this.drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (hasDrawer && drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    public final void closeDrawer() {
        if (hasDrawer)
            drawerLayout.closeDrawers();
    }

    public abstract DrawerConfig buildDrawerConfig();


    @Override
    public final void updateTitleView() {
        super.updateTitleView();
        // Rebuilding the drawer here keeps its items and highlight in step with title changes.
        refreshDrawerItems();
    }

    public final void refreshDrawerItems() {
        if (hasDrawer)
            drawerAdapter.updateState(buildDrawerConfig());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed, or absent, does back
        // reach the superclass.
        if (hasDrawer && drawerLayout.isDrawerOpen(leftDrawer))
            drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }
}
