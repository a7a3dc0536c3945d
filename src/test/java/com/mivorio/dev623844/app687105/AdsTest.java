/*
 * Robolectric tests of the ad code. They cover the pending-action rules of InterstitialHelperBase
 * for each AdState, the empty hidden banner slot on both screens, and unregistering the audio
 * receiver. The rule test uses a scripted subclass whose every hook returns one fixed answer, then
 * drives each state through showAdThen and the onAdShown or onAdFailed callbacks.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Drives InterstitialHelperBase's rules with a chosen AdState and show result. */
    private static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * state is what getAdState returns, shows answers every availability, load and show hook,
         * and runs counts how often the pending action ran.
         */
        final int state;
        final boolean shows;
        int runs;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        void show() {
            showAdThen(new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        @Override protected boolean isAdAvailable() { return shows; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isAdLoaded() { return shows; }
        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return shows; }
        @Override protected boolean tryShowAd() { return shows; }
    }

    /** Runs after showAdThen, then after the ad's outcome, for an ad that is shown. */
    private static int[] runsForShownAd(int state, boolean adShown) {
        // shows is true, so the ad is attempted and the state decides whether the action waits for
        // the outcome.
        ScriptedInterstitial ad = new ScriptedInterstitial(state, true);
        ad.show();
        // Read before any outcome arrives, so it shows whether the state ran the action at the
        // call itself.
        int afterCall = ad.runs;
        // The outcome twice: a late second callback never runs the action again.
        for (int i = 0; i < 2; i++) {
            if (adShown) {
                ad.onAdShown();
            } else {
                ad.onAdFailed();
            }
        }
        return new int[] {afterCall, ad.runs};
    }

    @Test
    public void pendingActionRunsByTheAdStateRules() {
        // Each pair is the runs after the call, then the runs after two outcomes. RUN_IMMEDIATELY
        // gives {1, 1}: it already ran at the call and never runs again.
        assertArrayEquals(new int[] {1, 1}, runsForShownAd(AdState.RUN_IMMEDIATELY, true));
        assertArrayEquals(new int[] {0, 1}, runsForShownAd(AdState.RUN_WHEN_SHOWN, true));
        // RUN_WHEN_SHOWN with a failed ad keeps the action pending, so it never runs.
        assertArrayEquals(new int[] {0, 0}, runsForShownAd(AdState.RUN_WHEN_SHOWN, false));
        assertArrayEquals(new int[] {0, 1}, runsForShownAd(AdState.RUN_WHEN_DONE, true));
        assertArrayEquals(new int[] {0, 1}, runsForShownAd(AdState.RUN_WHEN_DONE, false));
        // RUN_AFTER_SHOW_CALL runs at the call even though the outcome later fails.
        assertArrayEquals(new int[] {1, 1}, runsForShownAd(AdState.RUN_AFTER_SHOW_CALL, false));
        // An ad that is not shown lets the action run at once, whatever the state.
        for (int state : new int[] {AdState.RUN_IMMEDIATELY, AdState.RUN_WHEN_SHOWN, AdState.RUN_WHEN_DONE, AdState.RUN_AFTER_SHOW_CALL}) {
            // Each state gets a fresh instance whose every hook reports failure.
            ScriptedInterstitial ad = new ScriptedInterstitial(state, false);
            ad.show();
            assertEquals(1, ad.runs);
        }
    }

    @Test
    public void bannerSlotsWithNoAdStayEmptyAndHidden() {
        // The grid screen and a content screen opened at photo 0 are both checked. A GONE slot
        // with no children means showBanner received no banner.
        for (Activity activity : new Activity[] {Robolectric.setupActivity(Gallery211018.class), PhotoPagerTest.open(0).get()}) {
            LinearLayout slot = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, slot.getVisibility());
            assertEquals(0, slot.getChildCount());
        }
    }

    @Test
    public void unregisterAudioReceiverRemovesItOnce() {
        final int[] received = {0};
        Context context = RuntimeEnvironment.getApplication();
        // The test stores its own manager and receiver in the base class's static fields, and
        // unregisterAudioReceiver works on those fields.
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        };
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter("playback"));
        InterstitialHelperBase.unregisterAudioReceiver();
        // A synchronous broadcast sent after unregistering shows that the receiver no longer gets
        // it.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("playback"));
        assertEquals(0, received[0]);
        // A second call must not fail on the receiver that was already cleared, and the field
        // stays null.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertEquals(null, InterstitialHelperBase.audioReceiver);
    }
}
