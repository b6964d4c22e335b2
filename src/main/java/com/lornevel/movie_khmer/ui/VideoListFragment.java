/*
 * Shows a scrolling list of videos for one playlist, fetched page by page from a video API, or the
 * stored history of played videos. A fetch starts in getDataFromServer, builds its URL in
 * loadDataFromServer, requests JSON through downLoadData and hands the text to convertGsonTask,
 * which parses it, merges it into listVideos via convertItemsToVideos, caches the first page to a
 * file and redraws through setContentView. Fields such as isBotton, isPullRefresh, isSynchronize
 * and isChangeCat carry the kind of pending request across these steps, and pageToken with
 * totalResults decide whether another page may be asked for. When offline or in history mode,
 * LoadDataLocalTask reads the cached JSON or the database instead. Tapping a row may first show a
 * full-screen ad, then opens the player and records the video in the database.
 */
package com.lornevel.movie_khmer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.lornevel.movie_khmer.BaseFragment;
import com.lornevel.movie_khmer.Constants.APIConstant;
import com.lornevel.movie_khmer.Constants.ConstantFile;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.api.GetUpdateAPI;
import com.lornevel.movie_khmer.database.VideoDAO;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.QueryExecutor;
import com.lornevel.movie_khmer.model.ItemVO;
import com.lornevel.movie_khmer.model.MeAds;
import com.lornevel.movie_khmer.model.PlayList;
import com.lornevel.movie_khmer.model.VideoVO;
import com.lornevel.movie_khmer.model.YoutubeResponceVideoVO;
import com.lornevel.movie_khmer.model.YoutubeVideoVO;
import com.lornevel.movie_khmer.utils.DateTimeUtil;
import com.lornevel.movie_khmer.utils.DebugUtil;
import com.lornevel.movie_khmer.utils.FileUtils;
import com.lornevel.movie_khmer.utils.SharedPrefUtils;
import com.lornevel.movie_khmer.utils.UIUtils;
import com.lornevel.movie_khmer.widget.KhUniRender;
import com.lornevel.movie_khmer.widget.KitKatToast;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Listens to its own list for row taps, pull-to-refresh and scrolling. setParam must be called
 * before the view is created, since onCreateView and every fetch read playList outside history
 * mode. A recreated fragment gets back only playList from the saved state.
 */
public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	// Receive android intent action
	public static final String RECEIVER_ACTION = "ListItemVideoFragment";
	private SwipeRefreshLayout swipeRefreshLayout;
	private VideoListAdapter adapter;
	private View footerView;
	private View headerView;
	private LinearLayout layout_header;

	/**
	 * Shown only in history mode when there is nothing to list; always hidden for playlists.
	 */
	TextView tvNoData;
	private ProgressBar progressbar;
	private ProgressBar progressbarFooter;
	private ListView lvItemVideo;
	private PlayList playList;
	private static AlertDialog alert;
	/**
	 * Raw items of the most recently parsed response, before deleted or private entries are
	 * dropped and before merging.
	 */
	private ArrayList<ItemVO> listItems = new ArrayList<ItemVO>();
	/**
	 * Rows the adapter shows. Each merge replaces it with a new list, and a tap hands it to the
	 * player as well.
	 */
	private ArrayList<YoutubeVideoVO> listVideos = new ArrayList<YoutubeVideoVO>();
	private GetUpdateAPI updateAPI;
	private VideoDAO videoDAO;
	private Gson gson;
	private boolean isHistory = false;
	private boolean isDestroyed = false;
	/**
	 * True from the start of an online fetch until convertGsonTask finishes; while set,
	 * pull-to-refresh and paging do nothing.
	 */
	private boolean isSynchronize = false;
	/**
	 * True when the pending request is for the next page. It decides whether the token goes into
	 * the URL, whether results are appended or prepended, and whether the first-page cache file is
	 * rewritten.
	 */
	private boolean isBotton = false;
	private Context context;
	/**
	 * Bundle key under which playList is saved and restored.
	 */
	private final String KEY_CATEGORY_VIDEO = "KEY_CATEGORY_VIDEO";
	/**
	 * When set, the next parsed result replaces the whole list and the list scrolls back to the
	 * top.
	 */
	private boolean isChangeCat = false;
	/**
	 * These three hold the latest values from onScroll; totalItemCount counts the header and
	 * footer rows too.
	 */
	private int currentFirstVisibleItem;
	private int currentVisibleItemCount;
	private int totalItemCount;
	/**
	 * Next-page token from the latest response that set it. It is appended to the request URL only
	 * for a next-page fetch.
	 */
	private String pageToken = "";
	private int totalResults = 0;
	/**
	 * Chooses which progress bar loadDataFromServer shows: the footer one for a pull refresh, the
	 * header one otherwise.
	 */
	private boolean isPullRefresh = false;

	/**
	 * Index into listVideos of the last tapped video. Being static, it is shared by every
	 * instance, and the interstitial dismiss callback reads it to know which video to play.
	 */
	private static int position;
	private InterstitialAd mInterstitialAd;
	private AdView adView;
	private String ads_banner;
	private static boolean is_show;
	/**
	 * Static, so once an interstitial has been shown, no instance builds or shows another while
	 * the class stays loaded.
	 */
	private static boolean isShow_fullScreen_ads;

	// Banner ad listener
	AdListener adListener = new AdListener() {
		@Override
		public void onError(Ad ad, AdError adError) {
			// Ad error callback
			DebugUtil.logInfo(new Exception(), "test onError=" + adError.getErrorCode() + "\t message=" + adError.getErrorMessage());
		}
		@Override
		public void onAdClicked(Ad ad) {
			// Ad clicked callback
		}
		@Override
		public void onAdLoaded(Ad ad) {
			// Ad loaded callback
		}
		@Override
		public void onLoggingImpression(Ad ad) {
			// Ad impression logged callback
		}
	};
	private final int ITEM_ADS_0 = 4;
	private final int ITEM_ADS_1 = 8;

	public static VideoListFragment newInstance() {
		return new VideoListFragment();
	}

	public VideoListFragment() {
	}

	/**
	 * Must be called right after construction; isHistory picks between the database history and
	 * the server playlist for every later step.
	 */
	public void setParam(PlayList playList, boolean isHistory) {
		this.playList = playList;
		this.isHistory = isHistory;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that Android recreates gets back the playlist that setParam gave it.
		if (savedInstanceState != null) {
			playList = (PlayList) savedInstanceState.getSerializable(KEY_CATEGORY_VIDEO);
		}
		// History mode keeps this instance across activity recreation, so its fields, listVideos
		// included, survive.
		if (isHistory) {
			setRetainInstance(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Set before any cleanup so that handler runs and task completions still pending see it
		// and skip their view work.
		isDestroyed = true;
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
		context = getActivity();
		// History uses the general banner unit; a playlist uses the series unit when is_serie() is
		// true and the general one otherwise.
		if (isHistory) {
			ads_banner = SharedPrefUtils.getString(getContext(), MeAds.KEY_ADS_BANNER);
		}
		else {
			ads_banner = playList.is_serie() ? SharedPrefUtils.getString(getContext(), MeAds.KEY_ADS_BANNER_SERIE)
					: SharedPrefUtils.getString(getContext(), MeAds.KEY_ADS_BANNER);
		}
		setHasOptionsMenu(true);
		initialView(rootView);
		initialAdsView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before any fetch, since the tasks use updateAPI, videoDAO and gson and
		// setContentView uses the adapter.
		initialObject();
		// On restore no fetch is made: the list redraws from what listVideos holds and scrolls to
		// the last tapped row.
		if (savedInstanceState != null) {
			setContentView(true);
			return;
		}
		if (isHistory) {
			new LoadDataLocalTask().execute();
		}
		else {
			isPullRefresh = false;
			getDataFromServer(playList.getKey_playlist(), false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CATEGORY_VIDEO, playList);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (isHistory)
			inflater.inflate(R.menu.menu_clear_history, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_clear_history) {
			dialogClearHistory(getActivity(), getString(R.string.msg_clear_confirm));
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onItemClick(AdapterView<?> v, View view, int pos, long id) {
		// Position 0 is the header row, so real rows start at 1; tapping the first video gives pos
		// 1 and index 0.
		if (pos > 0 && listVideos != null && listVideos.size() > 0) {
			position = pos - 1;
			MyYoutubePlayer.position=position;
			MyYoutubePlayer.listVideos=listVideos;
			// At most one interstitial is shown. If it is loaded, the video plays from its dismiss
			// callback, not here; if it is not yet loaded, the video plays at once.
			if (!isShow_fullScreen_ads) {
				if (mInterstitialAd.isAdLoaded()) {
					isShow_fullScreen_ads =true;
					mInterstitialAd.show();
				}
				else {
					playVideo(context, listVideos.get(position));
				}
			}
			else {
				playVideo(context, listVideos.get(position));
			}
		}else{
			isBotton = false;
			isPullRefresh = false;
			getDataFromServer(playList.getKey_playlist(), false);
		}


	}


	@Override
	public void onRefresh() {
		// Nothing is fetched in history mode or while another fetch runs; the spinner is just
		// stopped after one second.
		if (isHistory || isSynchronize) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 1000);
		}
		else {
			// With isBotton false, the request fetches the first page and its results are merged to
			// the top of the list. pageToken still points past the last page loaded.
			isPullRefresh = true;
			isBotton = false;
			getDataFromServer(playList.getKey_playlist(), false);
		}
	}

	// Load the next page when the list stops scrolling at the bottom
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (listVideos != null && listVideos.size() > 0) {
				UIUtils.dismissKeyboard(lvItemVideo);
				if (!isHistory && !isSynchronize) {
					// Fires when the last visible row reaches the end. For example, with 20 videos
					// the count is 22 with header and footer, so first visible 15 plus 7 visible
					// gives 22, which meets the total.
					if (currentFirstVisibleItem + currentVisibleItemCount >= totalItemCount) {
						if (UIUtils.isOnline(getActivity())) {
							// totalResults comes from the server's page info. Once the loaded
							// count reaches it, no further page is requested. Rows dropped as
							// deleted or private videos keep the count below totalResults, so
							// the last page, which has no next-page token, ends paging too.
							if (totalResults > listVideos.size() && pageToken != null && pageToken.length() > 0) {
								progressbarFooter.setVisibility(View.VISIBLE);
								isBotton = true;
								isPullRefresh = false;
								// The next-page fetch starts two seconds later, with the footer
								// bar visible in the meantime.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										getDataFromServer(playList.getKey_playlist(), false);
									}
								}, 2000);
							}
							else {
								KitKatToast.makeText(getActivity(), getString(R.string.msg_no_more), Toast.LENGTH_SHORT).show();
							}
						}
						else {
							KitKatToast.makeText(getActivity(), getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Only records the positions; the paging decision waits for the scroll to go idle in
	 * onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	private void initialView(View rootview) {
		// SwipeRefreshlayout
		swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.black_b6, R.color.black, R.color.bg_actionbar);
		// ListView
		lvItemVideo = rootview.findViewById(R.id.lvItemVideo);
		tvNoData = rootview.findViewById(R.id.tvNoData);
		// Header list view
		headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_lv_video, null, false);
		layout_header = headerView.findViewById(R.id.layout_header);
		progressbar = headerView.findViewById(R.id.progressBar);
		// The header holds the main progress bar and layout_header, which is shown again after an
		// offline or failed load so a tap on it can retry.
		lvItemVideo.addHeaderView(headerView);
		// Footer ListView
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer_lv_video, null, false);
		progressbarFooter = footerView.findViewById(R.id.progressBarFooter);
		// Added as not selectable, so a tap on the footer never reaches onItemClick.
		lvItemVideo.addFooterView(footerView, null, false);
		// Set ListView and setRefreshing
		lvItemVideo.setOnItemClickListener(this);
		lvItemVideo.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	private void initialAdsView(View rootview) {
		// Loads a new interstitial only if none has been shown yet; otherwise mInterstitialAd
		// stays null, and onItemClick never reaches it because the same flag is set.
		if (!isShow_fullScreen_ads) {
			mInterstitialAd = new InterstitialAd(getContext(), SharedPrefUtils
					.getString(getContext(), MeAds.KEY_ADS_FULL));
			// Add a test device to show Test Ads
			AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
			// Create ad listener
			InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					// Interstitial ad failed to load
				}
				@Override
				public void onAdLoaded(Ad ad) {
				}
				@Override
				public void onAdClicked(Ad ad) {
				}
				@Override
				public void onLoggingImpression(Ad ad) {
				}
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}
				@Override
				public void onInterstitialDismissed(Ad ad) {
					// Plays the video at the static index set by the tap that opened the ad.
					playVideo(context, listVideos.get(position));
				}
			}).build();

			mInterstitialAd.loadAd(loadAdConfig);
		}

		// The banner is built on every view creation, with the unit chosen in onCreateView, and is
		// destroyed in onDestroy.
		adView = new AdView(getContext(), ads_banner, AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = rootview.findViewById(R.id.adView);
		adContainer.addView(adView);
		AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
		adView.loadAd(loadAdConfig);


	}


	private void initialObject() {

		updateAPI = new GetUpdateAPI(getActivity());
		videoDAO = new VideoDAO();
		gson = new Gson();
		adapter = new VideoListAdapter(getActivity());
		// Needs initialView to have run first, since lvItemVideo is set there.
		lvItemVideo.setAdapter(adapter);

	}

	/**
	 * Asks before deleting all stored history; confirming clears the table and leaves the screen.
	 */
	private void dialogClearHistory(final Context context, String msg) {
		// alert is static, so a second request while a dialog is showing across any instance is
		// ignored.
		if (alert == null || !alert.isShowing()) {
			View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_m_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(dialogView);
			builder.setInverseBackgroundForced(true);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
					}
					// Returning true consumes every key, so only Back, which cancels, or the two
					// buttons close the dialog.
					return true;
				}
			});
			alert = builder.create();
			TextView dialogMsg = dialogView.findViewById(R.id.tvMsg);
			Button btnNotYet = dialogView.findViewById(R.id.btnNotYet);
			Button btnNow = dialogView.findViewById(R.id.btnNow);
			btnNotYet.setText(getString(R.string.notYet));
			btnNow.setText(getString(R.string.clear_now));
			dialogMsg.setText(msg);

			btnNow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alert.cancel();
					// The delete and the back navigation both run inside the database executor's
					// callback, so the screen is left only after deleteAll has been called.
					DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
						@Override
						public void run(SQLiteDatabase database) {
							videoDAO.deleteAll(database);
							getActivity().onBackPressed();
						}
					});
				}
			});

			btnNotYet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alert.cancel();
				}
			});
			alert.show();
		}
	}


	/**
	 * Redraws from listVideos, the single source for the adapter; it does nothing once the
	 * fragment is destroyed.
	 */
	private void setContentView(boolean isScrollToSelected) {
		if (isDestroyed)
			return;
		progressbar.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.setParam(listVideos);
			adapter.notifyDataSetChanged();
		}
		// A category change wins over a restore scroll and clears its flag so that later redraws
		// keep the scroll position.
		if (isChangeCat) {
			isChangeCat = false;
			lvItemVideo.post(new Runnable() {
				@Override
				public void run() {
					lvItemVideo.smoothScrollToPosition(0);
				}
			});
		}
		else if (isScrollToSelected) {
			// Posted so the scroll runs on a later pass of the UI thread, after the adapter
			// change.
			lvItemVideo.post(new Runnable() {
				@Override
				public void run() {
					lvItemVideo.smoothScrollToPosition(position);
				}
			});
		}
		if (isHistory) {
			if (listVideos == null || listVideos.size() == 0) {
				tvNoData.setVisibility(View.VISIBLE);
			}
			else {
				tvNoData.setVisibility(View.GONE);
			}
		}
		else {
			tvNoData.setVisibility(View.GONE);
		}
		// Stop the refreshing indicator
		if (swipeRefreshLayout.isRefreshing()) {
			// Ends any pull-to-refresh spinner, whichever path led here.
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * isChanged marks the result as a new category that replaces the list. Online, a server fetch
	 * starts unless in history mode; offline, the cached data loads after one second and a
	 * no-internet toast is shown.
	 */
	private void getDataFromServer(final String key_playlist, final boolean isChanged) {
		if (isDestroyed)
			return;
		if (UIUtils.isOnline(getActivity())) {
			isChangeCat = isChanged;
			// isSynchronize stays true until convertGsonTask finishes, which also ends a failed
			// request, so pull-to-refresh and paging wait for the running fetch.
			isSynchronize = true;
			if (!isHistory) {
				new loadDataFromServer().execute(key_playlist);
			}
		}
		else {
			// The view updates sit in a try because the views may be gone by the time the delayed
			// run fires; any exception there is ignored.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new LoadDataLocalTask().execute();
					try {
						layout_header.setVisibility(View.VISIBLE);
						progressbarFooter.setVisibility(View.GONE);
						progressbar.setVisibility(View.GONE);
						swipeRefreshLayout.setRefreshing(false);
					}
					catch (Exception ex) {
					}
				}
			}, 1000);
			if (!isDestroyed)
				KitKatToast.makeText(getActivity(), getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	private void downLoadData(String api) {
		// Spaces are the only characters encoded before the URL is requested.
		String url = api.replace(" ", "%20");
		updateAPI.mRequestJSONObject(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				// Parsing is done off the UI thread in convertGsonTask, and its completion resets
				// isSynchronize.
				if (result == null) {
					// A failed request ends like a response that can't be read.
					new convertGsonTask().execute((String) null);
					return;
				}
				try {
					new convertGsonTask().execute(result.toString());
				}
				catch (Exception e) {
					try {
						layout_header.setVisibility(View.VISIBLE);
						progressbar.setVisibility(View.GONE);
						progressbarFooter.setVisibility(View.GONE);
					}
					catch (Exception ex) {
					}
				}
			}
		});
	}

	/**
	 * Rebuilds list rows from history records by parsing the JSON stored by
	 * getVideoFromYoutubeVideo; each title goes through KhUniRender.getUnicodeReplace, as in the
	 * server path.
	 */
	private ArrayList<YoutubeVideoVO> getYoutubeVideoFromFavorite(ArrayList<VideoVO> listVideoFavorites) {
		ArrayList<YoutubeVideoVO> videos = new ArrayList<YoutubeVideoVO>();
		for (int i = 0; i < listVideoFavorites.size(); i++) {
			YoutubeVideoVO video = gson.fromJson(listVideoFavorites.get(i).getVideos(), YoutubeVideoVO.class);
			video.setmTitle(KhUniRender.getUnicodeReplace(video.getTitle()));
			videos.add(video);
		}
		return videos;
	}

	// Check if video pub date < 1 week is new video
	private boolean isNewVideo(String pub_date) {
		if (pub_date == null) {
			return false;
		}
		try {
			// Seven days is 604,800,000 ms, which still fits in int before widening to long.
			long duration_week = 1000 * 60 * 60 * 24 * 7; // 7 day
			long time_stam = System.currentTimeMillis();
			long publishedTime = DateTimeUtil.getTimeStamISO(pub_date);
			// A video published three days ago gives a difference of 259,200,000 ms, below one
			// week, so it is new. A date that cannot be parsed throws, which the catch turns into
			// false.
			long time_dif = time_stam - publishedTime;
			if (time_dif < duration_week) {
				return true;
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	// Convert Items Object to YoutubeVideo Object And Add into
	// ArrayList<YoutubeVideoVO> to be Datasource of Listview
	private ArrayList<YoutubeVideoVO> convertItemsToVideos(boolean isAddToBegging, ArrayList<YoutubeVideoVO> olders, ArrayList<ItemVO> nexts) {
		// On a category change the old list is discarded, and only the new items are kept.
		if (isChangeCat) {
			return addVideosToBeggin(new ArrayList<YoutubeVideoVO>(), nexts);
		}
		else if (isAddToBegging) {
			// isAddToBegging is true for the first page and for pull refresh, false for a next
			// page.
			return addVideosToBeggin(olders, nexts);
		}
		else {
			return addVideosToEnd(olders, nexts);
		}
	}

	// Add following items to top
	private ArrayList<YoutubeVideoVO> addVideosToBeggin(ArrayList<YoutubeVideoVO> olders, ArrayList<ItemVO> nexts) {
		// Builds a new list: first the page's items, minus deleted or private titles, then the
		// older rows whose ids are not in the page.
		ArrayList<YoutubeVideoVO> videos_tmp = new ArrayList<YoutubeVideoVO>();
		for (int i = 0; i < nexts.size(); i++) {
			YoutubeVideoVO video = nexts.get(i).getSnippet();
			String title = video.getTitle();
			if (title.equalsIgnoreCase(APIConstant.DELETED_VIDEO) || title.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
			}
			else {
				video.setmTitle(KhUniRender.getUnicodeReplace(title));
				video.setNew(isNewVideo(video.getPublishedAt()));
				videos_tmp.add(video);
			}
		}
		// For example, older A, B, C with a new page D, A gives D, A, B, C; the old A is dropped
		// for the fresh copy. The check runs against the whole page, so an older row whose id
		// comes back as deleted or private is dropped as well.
		for (int i = 0; i < olders.size(); i++) {
			YoutubeVideoVO videoVO = olders.get(i);
			if (!isExistVideo(videoVO, nexts)) {
				videoVO.setNew(isNewVideo(videoVO.getPublishedAt()));
				videos_tmp.add(videoVO);
			}
		}
		return videos_tmp;
	}

	// Add following items to bottom
	private ArrayList<YoutubeVideoVO> addVideosToEnd(ArrayList<YoutubeVideoVO> olders, ArrayList<ItemVO> nexts) {
		// Next-page items are appended with no duplicate check against the rows already shown.
		ArrayList<YoutubeVideoVO> videos_tmp = new ArrayList<YoutubeVideoVO>(olders);
		for (int i = 0; i < nexts.size(); i++) {
			YoutubeVideoVO video = nexts.get(i).getSnippet();
			String title = video.getTitle();
			if (title.equalsIgnoreCase(APIConstant.DELETED_VIDEO) || title.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
			}
			else {
				video.setmTitle(KhUniRender.getUnicodeReplace(title));
				video.setNew(isNewVideo(video.getPublishedAt()));
				// A copy is added to, as the adapter still shows the caller's list.
				videos_tmp.add(video);
			}
		}
		return videos_tmp;
	}

	/**
	 * Matches by video id with a linear scan; a null or empty list means no match.
	 */
	private boolean isExistVideo(YoutubeVideoVO videoVO, ArrayList<ItemVO> listVideos) {
		if (listVideos == null || listVideos.size() <= 0)
			return false;
		for (int i = 0; i < listVideos.size(); i++) {
			if (videoVO.getResourceId().getVideoId().equals(listVideos.get(i).getSnippet().getResourceId().getVideoId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the player with the video as an extra, then stores the video in the database with the
	 * favorite flag set to 1.
	 */
	public static void playVideo(Context context, YoutubeVideoVO videoVO) {
		Intent intent = new Intent(context, MyYoutubePlayer.class);
		intent.putExtra(APIConstant.VIDEO_ID, videoVO);
		context.startActivity(intent);
		addVideo(context, getVideoFromYoutubeVideo(videoVO, true));
	}

	/**
	 * The insert is handed to the database manager's executor, not run inline here.
	 */
	public static void addVideo(Context context, final VideoVO videoVO) {
		final VideoDAO videoDAO = new VideoDAO();
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				videoDAO.insertVideo(database, videoVO);
			}
		});
	}

	private void removeVideo(Context context, final VideoVO videoVO) {
		final VideoDAO videoDAO = new VideoDAO();
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				videoDAO.deletedVideo(database, videoVO);
			}
		});
	}

	/**
	 * Turns a list row into a database record whose videos column holds the full row as JSON, the
	 * form getYoutubeVideoFromFavorite reads back.
	 */
	public static VideoVO getVideoFromYoutubeVideo(YoutubeVideoVO vo, boolean is_favorite) {
		VideoVO videoDB = new VideoVO();
		videoDB.setId(vo.getResourceId().getVideoId());
		videoDB.setUrl(vo.getResourceId().getUrl());
		videoDB.setIs_favorite(is_favorite ? 1 : 0);
		videoDB.setVideos(new Gson().toJson(vo));
		// pub_date is the time of this call, formatted with DateTimeUtil's pattern, not the
		// video's own publish time.
		videoDB.setPub_date(DateTimeUtil.getStringFromDate(new Date(), DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
		return videoDB;

	}

	/**
	 * Parses one response, from the server or the cache file, and merges it into listVideos in the
	 * background, then updates the views on completion.
	 */
	class convertGsonTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// A null or empty input makes Gson return null, so the next line throws and the
				// task reports false.
				YoutubeResponceVideoVO videoResultVO = gson.fromJson(params[0], YoutubeResponceVideoVO.class);
				totalResults = videoResultVO.getPageInfo().getTotalResults();
				// Convert Object to YoutubeVideo Object add into listVideos
				listItems = videoResultVO.getItems();
				// An empty page counts as a failure and leaves listVideos unchanged.
				if (listItems == null || listItems.size() <= 0) {
					return false;
				}
				// Taken before the merge, as the merge replaces listVideos.
				boolean isFirstLoad = listVideos.isEmpty();
				// Not at the bottom means first page or refresh, so results go to the top; a
				// category change replaces everything.
				listVideos = convertItemsToVideos(!isBotton, listVideos, listItems);
				// Save cache json of the first page
				if (!isBotton)
					FileUtils.writeToFile(getActivity(), ConstantFile.VIDEO_FILE_NAME, params[0]);
				// The last page has no token, so this is null there, and paging stops. A reload of the
				// first page over a loaded list keeps the token past its last page.
				if (isBotton || isFirstLoad)
					pageToken = videoResultVO.getNextPageToken();
			}
			catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Cleared before the destroyed check, so the flag never stays stuck on a fragment torn
			// down mid-fetch.
			isSynchronize = false;
			try {
				if (isDestroyed)
					return;
				progressbarFooter.setVisibility(View.GONE);
				if (result) {
					setContentView(false);
					// After an offline load from the cache, the header stays visible so a tap on
					// it can retry online.
					if (UIUtils.isOnline(getActivity())) {
						layout_header.setVisibility(View.GONE);
						progressbar.setVisibility(View.GONE);
					}
				}
				else {
					// Shows the header for a retry tap and reports a connection error; the list
					// keeps its previous rows.
					layout_header.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					swipeRefreshLayout.setRefreshing(false);
					KitKatToast.makeText(getActivity(), getString(R.string.msg_error_connection), Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Builds the request URL for the pending fetch and starts the download; the parsed result
	 * arrives later through downLoadData's listener.
	 */
	class loadDataFromServer extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// A pull refresh shows the footer bar; every other fetch shows the header bar.
			progressbar.setVisibility(isPullRefresh ? View.GONE : View.VISIBLE);
			progressbarFooter.setVisibility(isPullRefresh ? View.VISIBLE : View.GONE);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The playlist key is substituted into the API template, and the page token is
			// appended to it when the next page is asked for. No token gives the first page. The
			// request runs asynchronously, so this task's result is always false and unused.
			String url = APIConstant.API_VIDEO.replace(APIConstant.PLAY_LIST, params[0]) + (isBotton ? pageToken : "");
			downLoadData(url);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads without the network: in history mode it fills listVideos from the database, otherwise
	 * it reads the first-page JSON cached by convertGsonTask.
	 */
	class LoadDataLocalTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The history branch sets listVideos inside the executor callback and returns null,
			// which onPostExecute treats as nothing to parse.
			if (isHistory) {
				DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
					@Override
					public void run(SQLiteDatabase database) {
						ArrayList<VideoVO> listVideoFavorites = videoDAO.selectVideo(database, isHistory);
						if (listVideoFavorites != null) {
							listVideos = getYoutubeVideoFromFavorite(listVideoFavorites);
						}
						else {
							listVideos = new ArrayList<YoutubeVideoVO>();
						}
					}
				});
				return null;
			}
			else {
				// Returns whatever text was last cached, or nothing if no first page was ever
				// saved.
				return FileUtils.readFromFile(getActivity(), ConstantFile.VIDEO_FILE_NAME);
			}
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			// For playlists, even a missing or empty cache goes to convertGsonTask, which then
			// reports a connection error.
			if ((json == null || json.trim().length() == 0) && isHistory) {
				setContentView(false);
			}
			else {
				new convertGsonTask().execute(json);
			}
		}
	}
}
