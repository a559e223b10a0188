/*
 * Stand-in for the ad network's interstitial. The ad network is not part of this build, so no
 * ad is ever loaded or ready, and InterstitialHelperBase runs every pending action at once.
 */
package adnetwork;

import android.app.Activity;

import com.mivorio.dev648448.app735919.ActionTiming;
import com.mivorio.dev648448.app735919.InterstitialHelperBase;

public class AdNetworkInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getAdType() {
        return ActionTiming.ON_CLOSE_OR_FAILURE;
    }

    @Override
    protected boolean canShowFrom(Activity activity) {
        return !activity.isFinishing();
    }

    @Override
    protected void loadAd() {
        // no network: nothing loads
    }
}
