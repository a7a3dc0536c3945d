/*
 * Base for interstitial ad helpers that runs a caller's action at a point chosen by getAdState():
 * at once, right after the show call, once the ad is shown, or once it is done. Subclasses
 * implement loading and showing and report results through onAdShown and onAdFailed. Each path
 * that runs the action also calls AdHelper.onInterstitialFinished. Static fields record which
 * audio item was paused by playback.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    /**
     * Held until the trigger for the current state fires; runPendingAction clears it before
     * running it, so it runs at most once.
     */
    private Runnable pendingAction;
    static AudioServiceReceiver audioReceiver;     // Receiver that records the audio item when playback is paused
    static boolean audioWasPlaying;
    static LocalBroadcastManager localBroadcastManager;
    static Context appContext;
    static AudioItem currentAudioItem;

    protected abstract boolean isAdAvailable();

    protected abstract int getAdState();

    protected abstract boolean isAdLoaded();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean tryShowAd();

    protected void onAdClosed() {
    }

    public InterstitialHelperBase() {
    }

    /**
     * Only RUN_WHEN_DONE runs the action on failure; in other states the action is left as it is.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.RUN_WHEN_DONE) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void onAdShown() {
        if (getAdState() == AdState.RUN_WHEN_SHOWN || getAdState() == AdState.RUN_WHEN_DONE) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Stores the action, then asks the subclass to show the ad. With RUN_IMMEDIATELY the action
     * runs before the attempt. If tryShowAd returns false, or the state is RUN_AFTER_SHOW_CALL, it
     * runs right after the attempt; otherwise it waits for onAdShown or onAdFailed. A later call
     * replaces an action that is still waiting. The return value is tryShowAd's result.
     */
    public final boolean showAdThen(Runnable runnable) {
        this.pendingAction = runnable;

        // Run the pendingAction right away for this state
        if (getAdState() == AdState.RUN_IMMEDIATELY) {
            runPendingAction();

            AdHelper.onInterstitialFinished();
        }

        // Try to show the ad
        boolean success = tryShowAd();

        // Ad was not shown, or the state asks to run the pendingAction without waiting
        if (!success || getAdState() == AdState.RUN_AFTER_SHOW_CALL) {
            runPendingAction();

            AdHelper.onInterstitialFinished();
        }
        return success;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    PlayerHost.PlaybackState playbackState = PlayerHost.PlaybackState.valueOf(intent.getStringExtra(""));
                    // Only a Paused state, while playback is flagged, stores the audio item and
                    // clears the flag. valueOf throws if the extra is not a PlaybackState name.
                    switch (playbackState) {
                        case Paused:
                            if (InterstitialHelperBase.audioWasPlaying) {
                                InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.audioWasPlaying = false;
                            }
                            break;
                        case Stopped:
                            break;
                        case Preparing:
                            break;
                        case Playing:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * An IllegalArgumentException, such as for a receiver that is not registered, is logged. The
     * reference is cleared either way, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (InterstitialHelperBase.audioReceiver != null) {
            try {
                InterstitialHelperBase.localBroadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            InterstitialHelperBase.audioReceiver = null;
        }
    }
}
