package com.mivorio.dev648448.app735919;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until every child's image view has its drawable (loads run on a pool). */
    static void awaitImages(ViewGroup parent, int imageId) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = parent.getChildCount() > 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                ImageView image = parent.getChildAt(i).findViewById(imageId);
                done &= image.getDrawable() != null;
            }
            if (done) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
