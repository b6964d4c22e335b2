/*
 * Stand-in for the YouTube Android Player API, whose player service comes with the YouTube app and
 * is not served here: initialize reports success with a player that shows the id of the video it
 * loads, and plays nothing.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
