package com.mivorio.dev648448.app735919;

import android.util.Log;

/**
 * Records the app's events. The analytics service itself is not part of this app; events go to
 * the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackLabeledEvent(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
