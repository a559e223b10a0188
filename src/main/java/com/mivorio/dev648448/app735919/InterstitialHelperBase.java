/*
 * Base for interstitial ad helpers that run a caller's action around an ad at a moment chosen by
 * the subclass's getAdType. showAd stores the action and, depending on that type or when no ad is
 * ready, runs it at once; otherwise onAdClosed or onAdFailed run it later. Each path reports to
 * AdManager.onInterstitialDone. Static fields hold audio state shared by every helper.
 */
package com.mivorio.dev648448.app735919;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    boolean enabled = true;
    static AudioServiceReceiver audioReceiver;
    static boolean audioWasPlaying;
    static AudioItem currentAudioItem;
    /**
     * Held until a timing rule fires; runPendingAction clears it after running, so one action runs
     * at most once.
     */
    private Runnable pendingAction;

    public InterstitialHelperBase() {
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract int getAdType();

    protected abstract boolean canShowFrom(Activity activity);

    protected abstract void loadAd();

    protected void onAdHidden() {
    }

    protected final void onAdClosed() {
        // ON_CLOSE and ON_CLOSE_OR_FAILURE both run the action when the ad closes; only
        // ON_CLOSE_OR_FAILURE also runs it on failure.
        if(this.getAdType() == ActionTiming.ON_CLOSE || this.getAdType() == ActionTiming.ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if(this.getAdType() == ActionTiming.ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    private void runPendingAction() {
        if(this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }

    }

    /**
     * Returns isReady's result. For example, with AFTER_SHOW and a ready ad the action runs now
     * and true is returned; with ON_CLOSE and a ready ad it waits for onAdClosed.
     */
    public final boolean showAd(Runnable action) {
        this.pendingAction = action;
        if(this.getAdType() == ActionTiming.IMMEDIATE) {
            this.runPendingAction();
            AdManager.onInterstitialDone();
        }

        boolean result = this.isReady();
        if(!result || this.getAdType() == ActionTiming.AFTER_SHOW) {
            this.runPendingAction();
            AdManager.onInterstitialDone();
        }

        return result;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String action = intent.getAction();
                if("".equals(action)) {
                    String message = intent.getStringExtra("");
                    switch(AudioService.State.valueOf(message)) {
                        case Paused:
                            if(InterstitialHelperBase.audioWasPlaying) {
                                InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.audioWasPlaying = false;
                            }
                        default:
                    }
                }
            }

        }
    }
}
