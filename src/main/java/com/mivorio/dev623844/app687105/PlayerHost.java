/*
 * Holds the audio player's playback states as an enum; the class itself cannot be instantiated.
 */
package com.mivorio.dev623844.app687105;

/**
 * The audio player's side of InterstitialHelperBase.AudioServiceReceiver.
 */
public final class PlayerHost {
    public enum PlaybackState {
        Paused, Stopped, Preparing, Playing
    }

    private PlayerHost() {
    }
}
