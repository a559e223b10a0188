/*
 * Starts an activity either at once or through the shared interstitial, which receives the start
 * as a Runnable and decides when to run it.
 */
package com.mivorio.dev648448.app735919;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens, offering the interstitial first where it may show.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void open(final Activity activity, final Intent intent) {
        Runnable startActivity = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };

        InterstitialHelperBase interstitial = AdManager.getInterstitial();
        // Both the enabled flag and canShowFrom must allow it; otherwise the screen starts right
        // away.
        if (interstitial.enabled && interstitial.canShowFrom(activity)) {
            interstitial.showAd(startActivity);
        } else {
            startActivity.run();
        }
    }
}
