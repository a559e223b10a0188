/*
 * Base for the dashboard screens, with subclasses deciding root status and ads through the two
 * abstract methods. In onCreate, root screens hide the Up button, while other screens find their
 * position in the getActivityClasses() list. onCreate may also load a content banner, and it
 * always notifies AdManager. The options menu adds a share action and passes every other item
 * first to MenuActions and then to the superclass.
 */
package com.mivorio.dev648448.app735919;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {

    /**
     * Position of this activity among getActivityClasses(), or -1 when it isn't listed or is
     * the root screen.
     */
    int dashboardIndex = -1;

    protected abstract boolean isRootScreen();
    protected abstract boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (isRootScreen()) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        } else if (dashboardIndex == -1) {
            String[] activityClasses = getActivityClasses();
            String className = getClass().getName();
            // Entries are class names relative to the package. Example: "Foo" matches only a class
            // named getPackageName() + ".Foo".
            String packagePrefix = getPackageName() + ".";
            int index = -1;

            for (int i = 0, len = activityClasses.length; i < len; i++) {
                String s = activityClasses[i];
                String fullClassName = packagePrefix + s;

                if (className.equals(fullClassName)) {
                    index = i;
                    break;
                }
            }

            // The index stays -1 when no entry matches.
            dashboardIndex = index;
        }

        if (shouldShowAds()) {
            // findViewById finds the banner container only if a content view holding
            // R.id.contentAdLayout is in place by this point.
            AdManager.loadBanner(
              this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        // This call runs for every dashboard screen, whether or not it shows ads.
        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();

        if (mi != null) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the inflated menu, so it appears alongside the
        // menu resource's items.
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    private ImageView headerImage;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Share is handled here. Other ids go to MenuActions and then to the superclass, and the
        // result is false only when neither handles the item.
        switch (item.getItemId()) {
            case R.id.share: {
                startActivity(DeviceCheck.createShareIntent(this));
                break;
            }
            default: {
                if (!MenuActions.handleOptionsItem(this, item) && !super.onOptionsItemSelected(item))
                    result = false;
            }
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
