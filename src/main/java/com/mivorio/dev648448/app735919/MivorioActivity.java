package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets up the content view, title and action bar,
 * and reports the screen to Analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentLayout();

    public abstract String[] getActivityClasses();

    protected abstract boolean checkAdsEnabled();

    protected abstract String getActivityTitle();

    protected abstract String getActivityName();

    protected boolean usesDefaultToolbar() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : MenuActions.getThemeId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!usesDefaultToolbar()) {
                actionBar.hide();
            }
            if (isDetailActivity()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        Analytics.trackEvent("Screen", getActivityName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActions.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether ads are enabled for a screen's ad key; the key "none" turns them off.
     */
    static class AdSettings {
        boolean isEnabled(Context context, String key) {
            return !"none".equals(key);
        }
    }
}
