/*
 * Plays a YouTube video full screen above a list of other videos that can be tapped to switch.
 * onCreate reads the starting video from the intent and starts player initialization; the video
 * loads once onInitializationSuccess delivers the player. It also fills the list from the static
 * listVideos, loads an interstitial ad, and scrolls the list. When a new row is tapped, the
 * interstitial is shown once if it has loaded, and the switch happens after dismissal. Otherwise
 * itemClick switches at once, records the video through VideoListFragment and refreshes the
 * highlighted row.
 */
package com.lornevel.movie_khmer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lornevel.movie_khmer.Constants.APIConstant;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.YouTubeFailureRecoveryActivity;
import com.lornevel.movie_khmer.model.MeAds;
import com.lornevel.movie_khmer.model.YoutubeVideoVO;
import com.lornevel.movie_khmer.utils.DebugUtil;
import com.lornevel.movie_khmer.utils.SharedPrefUtils;

import java.util.ArrayList;

public class MyYoutubePlayer extends YouTubeFailureRecoveryActivity implements OnItemClickListener {

    private YouTubePlayerView youTubeView;
    private ListView lvItemVideo;
    TextView tv_title;
    /**
     * Static list and index are shared with the code that starts this activity; they should hold
     * the playlist and starting row before onCreate reads them.
     */
    public static ArrayList<YoutubeVideoVO> listVideos = new ArrayList<>();
    public static int position = 0;
    private VideoListAdapter adapter;
    YouTubePlayer player;
    String title;
    YoutubeVideoVO youtubeVideoVO;
    private String youtube_id = "";
    /**
     * Rows added to position for the first scroll; for example, position 5 scrolls to row 8.
     */
    int nbItem = 3;
    int nb = 0;
    /**
     * Set true when the interstitial is shown; only initialAdsView clears it, so each activity
     * instance shows the ad at most once.
     */
    private boolean is_show_ads = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtubeplayer);
        // Precondition: the intent carries a YoutubeVideoVO extra under APIConstant.VIDEO_ID,
        // otherwise this line throws and the activity fails to start.
        youtubeVideoVO = (YoutubeVideoVO) getIntent().getExtras().getSerializable(APIConstant.VIDEO_ID);
        youtube_id = youtubeVideoVO.getResourceId().getVideoId();
        title = youtubeVideoVO.getTitle();

        youTubeView = findViewById(R.id.youtube_view);
        // Initialization completes through the callback, not here, so youtube_id is loaded later
        // in onInitializationSuccess.
        youTubeView.initialize(APIConstant.GOOGLE_KEY_API_YOUTUBE, this);

        lvItemVideo = findViewById(R.id.lvItemVideo);
        lvItemVideo.setOnItemClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        adapter = new VideoListAdapter(this);

        lvItemVideo.setAdapter(adapter);
        setContentView();
        initialAdsView();
        timerDelayRunForScroll(position + nbItem);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                         YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // player is null until this callback; itemClick then only sets youtube_id.
        player.loadVideo(youtube_id);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mInterstitialAd is created in onCreate, so it exists here whenever onCreate finished.
        mInterstitialAd.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

        String movie_id = listVideos.get(i).getResourceId().getVideoId();
        // Tapping the video already playing does nothing; ids are compared ignoring case.
        if (youtube_id.equalsIgnoreCase(movie_id)) {
            return;
        }
        position = i;
        // The chosen video is stored before any ad, so itemClick plays this one whether it runs
        // now or after dismissal.
        youtubeVideoVO = listVideos.get(i);
        // When an ad shows, itemClick runs after it is dismissed.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !is_show_ads) {
            is_show_ads = true;
            mInterstitialAd.show();
        } else {
            itemClick();
        }
    }

    public void timerDelayRunForScroll(final int last_post) {
        // The scroll runs on this thread's looper 100 ms later; any exception there is caught and
        // the scroll is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (last_post != 0)
                        lvItemVideo.smoothScrollToPosition(last_post);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    private void setContentView() {
        // Highlights the row at the static position and marks it as playing before the list
        // redraws.
        adapter.selected = position;
        adapter.isPlaying = true;
        adapter.setParam(listVideos);
        adapter.notifyDataSetChanged();
        tv_title.setText(title);
    }

    private void itemClick() {
        youtube_id = youtubeVideoVO.getResourceId().getVideoId();
        title = youtubeVideoVO.getTitle();
        // Before the player is ready, onInitializationSuccess loads youtube_id.
        if (player != null) {
            player.loadVideo(youtube_id);
        }
        // Only switched videos reach addVideo; the opening video from onCreate does not, since
        // only itemClick calls this.
        VideoListFragment.addVideo(this, VideoListFragment.getVideoFromYoutubeVideo(youtubeVideoVO, true));
        setContentView();
    }

    InterstitialAd mInterstitialAd;

    private void initialAdsView() {
        is_show_ads = false;
        // The ad placement id is read from shared preferences under MeAds.KEY_ADS_FULL_PLAYING.
        mInterstitialAd = new InterstitialAd(this, SharedPrefUtils.getString(getApplicationContext(), MeAds.KEY_ADS_FULL_PLAYING));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Waits 100 ms after dismissal, then plays the video chosen in onItemClick;
                // exceptions there are caught and dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            itemClick();
                        } catch (Exception e) {
                        }
                    }
                }, 100);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                DebugUtil.logInfo(new Exception(), "test onLoggingImpression");
            }
        };

        // Loading starts in onCreate, so a tap before the ad has loaded skips the ad and switches
        // at once.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
