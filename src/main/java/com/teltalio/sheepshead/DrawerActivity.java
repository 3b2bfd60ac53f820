package com.teltalio.sheepshead;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import java.util.Arrays;

/**
 * Base activity for a navigation drawer; subclasses call onCreateDrawer after setting a layout
 * that contains drawer_layout and left_drawer.
 */
public class DrawerActivity extends Activity {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    protected String[] mDrawerItems;

    protected int currentApiVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    protected int kitKatApiLevel = Build.VERSION_CODES.KITKAT;
    protected boolean enableFullscreen = false;

    /**
     * Must run before onPostCreate, which uses mDrawerToggle and would fail if it is still null.
     */
    protected void onCreateDrawer() {
        mTitle = mDrawerTitle = getTitle();

        mDrawerItems = getResources().getStringArray(R.array.menu_array);

        // If the API is 19 (kitkat) or greater then also add the fullscreen option
        currentApiVersion = Build.VERSION.SDK_INT;
        // On API 19 and up the fullscreen item is appended last, so its position equals the base
        // menu array length.
        if (currentApiVersion >= kitKatApiLevel) {
            enableFullscreen = true;
            mDrawerItems = Arrays.copyOf(mDrawerItems, mDrawerItems.length + 1);
            mDrawerItems[mDrawerItems.length - 1] = getString(R.string.action_fullscreen);
        }

        // Initialize the drawer
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

        // Set the adapter for the list view
        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.drawer_list_item, mDrawerItems));

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // getActionBar is assumed non-null; a theme without an action bar would fail here.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(
                this,                 /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
            }

            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("DrawerActivity", "onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("DrawerActivity", "onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("DrawerActivity", "MenuItem selected: " + item.toString());
        Log.d("DrawerActivity", "MenuItem itemId selected: " + item.getItemId());

        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return onOptionsItemSelectedHook(item);
    }

    /**
     * Default returns true, treating every other item as handled.
     */
    public boolean onOptionsItemSelectedHook(MenuItem item) {
        return true;
    }

    /* Let subclasses handle the selection, then mark the item and close the drawer */
    protected void selectItem(int position) {
        // The subclass acts before the item is checked and the drawer closes.
        selectItemHook(position);

        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    protected void selectItemHook(int position) {
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so the title comes back when the drawer closes.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connecting also counts as online, so this can be true before a connection is usable.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
