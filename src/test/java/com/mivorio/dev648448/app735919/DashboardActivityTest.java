/*
 * Robolectric tests of DashboardActivity through two nested screens: Listed, a detail screen whose
 * class name appears in its own getActivityClasses, and Root, the same screen marked as the root.
 * The tests check the up arrow and dashboardIndex, that the ad placeholder receives the network's
 * banner, and that the options menu offers sharing while Up is left to MenuActions.
 */
package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.widget.LinearLayout;

import adnetwork.AdNetworkBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /** A dashboard screen as the app would write one: a detail screen listed in its classes. */
    public static class Listed extends DashboardActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // the content must stand before DashboardActivity looks up its ad placeholder
            initViews();
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean isRootScreen() {
            // Not the root, so the up arrow stays; isDetailActivity also has initViews turn it on.
            return false;
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected boolean isDetailActivity() {
            return true;
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        public String[] getActivityClasses() {
            // Listed's own name stands at position 1, which is the value the test expects in
            // dashboardIndex.
            return new String[] {"Gallery126021", "DashboardActivityTest$Listed", "DashboardActivityTest$Root"};
        }

        @Override
        protected boolean checkAdsEnabled() {
            // Ads on, so loadBanner adds a banner instead of hiding the placeholder.
            return true;
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected String getActivityName() {
            return "Dashboard";
        }
    }

    /**
     * Only isRootScreen differs. Root is still a detail screen, so initViews turns up on, yet the
     * test expects no up arrow once it is created.
     */
    public static class Root extends Listed {
        @Override
        protected boolean isRootScreen() {
            return true;
        }
    }

    private static boolean upShown(DashboardActivity activity) {
        // Tests just the DISPLAY_HOME_AS_UP bit of the action bar's display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void rootScreenHasNoUpAndAListedScreenFindsItsIndex() {
        Root root = Robolectric.buildActivity(Root.class).setup().get();
        assertFalse(upShown(root));
        // -1 even though Root's own name is listed at position 2, so a root screen looks up no
        // index.
        assertEquals(-1, root.dashboardIndex);

        Listed listed = Robolectric.buildActivity(Listed.class).setup().get();
        assertTrue(upShown(listed));
        assertEquals(1, listed.dashboardIndex);
    }

    @Test
    public void adsFillThePlaceholderWithTheBanner() {
        Listed activity = Robolectric.buildActivity(Listed.class).setup().get();
        LinearLayout placeholder = activity.findViewById(R.id.contentAdLayout);
        // Exactly one child, and it is the network's banner view.
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof AdNetworkBannerView);
    }

    @Test
    public void optionsMenuSharesTheAppAndLeavesUpToMenuActions() {
        Listed activity = Robolectric.buildActivity(Listed.class).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The share item is the only one; Up comes from the action bar, not from this menu.
        assertEquals(1, menu.size());
        assertEquals(R.id.share, menu.getItem(0).getItemId());

        activity.onOptionsItemSelected(menu.getItem(0));
        // createShareIntent wraps the send intent in a chooser, so the title and EXTRA_INTENT are
        // read from the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // share_app_text puts the package name last, after ?id=.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev648448.app735919"));

        // Up falls through to MenuActions, which finishes the screen and reports the item as
        // handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
