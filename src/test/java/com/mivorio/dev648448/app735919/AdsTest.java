/*
 * Robolectric tests of the ad paths: the banner placeholder on the photo index, when Navigator's
 * pending start runs for each ActionTiming, and when the interstitial reloads. Each test puts a
 * FakeInterstitial into AdManager.interstitial so no real helper is built, and tearDown clears the
 * field for the next test. Whether a screen started is read from the activity's queue of started
 * intents, and each read consumes one entry.
 */
package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An interstitial whose readiness and timing a test sets. */
    static class FakeInterstitial extends InterstitialHelperBase {
        /**
         * adType is what getAdType returns, so it chooses the ActionTiming; ready answers isReady;
         * loads counts loadAd calls.
         */
        final int adType;
        final boolean ready;
        int loads;

        FakeInterstitial(int adType, boolean ready) {
            this.adType = adType;
            this.ready = ready;
        }

        @Override
        protected boolean isReady() {
            return ready;
        }

        @Override
        protected boolean isLoaded() {
            // Never loaded, so every loadInterstitial call reaches loadAd and is counted.
            return false;
        }

        @Override
        protected int getAdType() {
            return adType;
        }

        @Override
        protected boolean canShowFrom(Activity activity) {
            // Always true, so Navigator hands every start to showAd.
            return true;
        }

        @Override
        protected void loadAd() {
            loads++;
        }
    }

    private Activity activity;
    private final Intent next = new Intent("next");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdManager.interstitial = null;
    }

    /** Opens through Navigator with the given interstitial; true when the screen started at once. */
    private boolean open(FakeInterstitial ad) {
        AdManager.interstitial = ad;
        Navigator.open(activity, next);
        return started();
    }

    private boolean started() {
        // getNextStartedActivity removes the intent it returns, so after a single start a second
        // check gives false; the once-only check relies on this.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && intent.getAction().equals("next");
    }

    @Test
    public void photoScreensHideTheBannerPlaceholder() {
        Gallery126021 index = Robolectric.buildActivity(Gallery126021.class).setup().get();
        LinearLayout placeholder = index.findViewById(R.id.contentAdLayout);
        // The test expects loadBanner's hiding branch here: the placeholder is GONE and holds no
        // banner.
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(0, placeholder.getChildCount());
    }

    @Test
    public void pendingActionRunsAtTheMomentItsTimingSays() {
        assertTrue(open(new FakeInterstitial(ActionTiming.IMMEDIATE, true)));
        assertTrue(open(new FakeInterstitial(ActionTiming.AFTER_SHOW, true)));

        // ON_CLOSE: a failure does not start the screen; the first close does.
        FakeInterstitial onClose = new FakeInterstitial(ActionTiming.ON_CLOSE, true);
        assertFalse(open(onClose));
        onClose.onAdFailed();
        assertFalse(started());
        onClose.onAdClosed();
        assertTrue(started());
        onClose.onAdClosed();
        assertFalse(started()); // once only

        // ON_CLOSE_OR_FAILURE: a failure alone is enough to start it.
        FakeInterstitial onFailure = new FakeInterstitial(ActionTiming.ON_CLOSE_OR_FAILURE, true);
        assertFalse(open(onFailure));
        onFailure.onAdFailed();
        assertTrue(started());
    }

    @Test
    public void withoutAReadyAdTheActionRunsAtOnce() {
        // With isReady false, even ON_CLOSE starts at once.
        assertTrue(open(new FakeInterstitial(ActionTiming.ON_CLOSE, false)));
    }

    @Test
    public void theInterstitialReloadsWhenItIsDoneAndWhenAScreenIsCreated() {
        FakeInterstitial ad = new FakeInterstitial(ActionTiming.ON_CLOSE, true);
        AdManager.interstitial = ad;
        AdManager.onActivityCreated();
        assertEquals(1, ad.loads);
        // showAd gets no pending action here; the test expects the close alone to raise loads from
        // 1 to 2.
        ad.showAd(null);
        ad.onAdClosed();
        assertEquals(2, ad.loads);
    }
}
