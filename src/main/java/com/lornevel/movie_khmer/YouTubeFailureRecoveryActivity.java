/*
 * Base for YouTube player screens. It is the player's initialization listener and, when
 * initialization fails, shows a long toast naming the reason; subclasses handle success and supply
 * the provider.
 */
package com.lornevel.movie_khmer;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.lornevel.movie_khmer.widget.KitKatToast;

/**
 * A YouTube player screen that tells the user why the player could not start.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // The reason's text fills the placeholder of msg_player_error.
        KitKatToast.makeText(this, getString(R.string.msg_player_error, errorReason.toString()), Toast.LENGTH_LONG).show();
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
