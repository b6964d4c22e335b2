/*
 * Stand-in for the YouTube Android Player API, whose player service comes with the YouTube app and
 * is not served here: initialize reports success with a player that shows the id of the video it
 * loads, and plays nothing.
 * Why a player could not start; this stand-in always starts.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one value; the real enum has many.
     */
    SERVICE_MISSING
}
