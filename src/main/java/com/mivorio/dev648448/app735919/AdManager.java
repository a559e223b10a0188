/*
 * Puts the ad network's banners into layout placeholders and keeps one shared interstitial loaded.
 * loadBanner either hides the placeholder on screens that turn ads off or adds a banner that is
 * banner_height tall. getInterstitial builds the helper on first use, after giving
 * InterstitialHelperBase the application context and registering its audio receiver.
 * onActivityCreated and onInterstitialDone both reload through loadInterstitial.
 */
package com.mivorio.dev648448.app735919;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetworkBannerView;
import adnetwork.AdNetworkInterstitialHelper;

/**
 * Places the ad network's banners and keeps its one interstitial loaded.
 */
public final class AdManager {
    /**
     * Package-visible so tests can put a fake here and clear it afterwards; getInterstitial builds
     * the real helper only while this is null.
     */
    static InterstitialHelperBase interstitial;

    private AdManager() {
    }

    /**
     * Fills the placeholder with a banner, or hides it on screens that show no ads.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }

        // Only a MivorioActivity can turn ads off; any other activity gets a banner. GONE makes
        // the empty placeholder take no space.
        if (activity instanceof MivorioActivity && !((MivorioActivity) activity).checkAdsEnabled()) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.addView(new AdNetworkBannerView(activity), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.banner_height)));
    }

    public static void onActivityCreated() {
        loadInterstitial();
    }

    public static void onInterstitialDone() {
        loadInterstitial();
    }

    /**
     * The interstitial, created once with the application context.
     */
    static InterstitialHelperBase getInterstitial() {
        // The receiver is registered once, on first creation; a fake already put in the field
        // skips all of this.
        if (interstitial == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getInstance();
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver,
                    new IntentFilter(""));
            interstitial = new AdNetworkInterstitialHelper();
        }
        return interstitial;
    }

    private static void loadInterstitial() {
        InterstitialHelperBase helper = getInterstitial();
        // A helper that already holds an ad is left alone, so repeated screen creations do not
        // load it again.
        if (!helper.isLoaded()) {
            helper.loadAd();
        }
    }
}
