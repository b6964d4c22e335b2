/*
 * Binds a list of YouTube videos into rows with a sized thumbnail, a title, a new-item badge and
 * an options button, and highlights the row that is playing. The list lives in its own field, set
 * through setParam rather than in ArrayAdapter's storage, so getCount and getItem read that field.
 * The screen-based size helpers are static and the playlist screen also uses them. The options
 * popup either hands the list and position to MyYoutubePlayer statics and starts playback through
 * VideoListFragment, or shares the video's URL.
 */
package com.lornevel.movie_khmer.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lornevel.movie_khmer.ImageLoader.ImageLoaderHelper;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.model.VideoVO;
import com.lornevel.movie_khmer.model.YoutubeVideoVO;
import com.lornevel.movie_khmer.utils.DateTimeUtil;
import com.lornevel.movie_khmer.utils.SocialNetwork;

import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends ArrayAdapter<YoutubeVideoVO> {

    private LayoutInflater mInflater;
    private ArrayList<YoutubeVideoVO> videos;
    private Activity context;
    private int width_image;
    private int height_image;
    /**
     * Row index highlighted as playing; it has an effect only while isPlaying is true.
     */
    public int selected = 0;
    /**
     * When true, rows inflated from then on hide the options button, and the selected row gets the
     * playing background and icon.
     */
    public boolean isPlaying = false;

    public VideoListAdapter(Activity context) {
        super(context, R.layout.layout_video_item);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_small) * 2;
        // Thumbnails take (screen width - 2 * padding_small) / 2.5 with a 192:110 ratio: on a 1080
        // px screen with 8 px padding that is 1064 / 2.5 = 425 px wide and 425 * 110 / 192 = 243
        // px high.
        width_image = getWidthImage(this.context, padding, 2.5, 1);
        height_image = getHeightImage(192, 110, width_image);
    }

    public void setParam(ArrayList<YoutubeVideoVO> videos) {
        this.videos = videos;
    }

    /**
     * Divides the usable width by value in floating point, multiplies by multi_item and truncates
     * only at the end; for example, 1064 px with value 2.5 and multi_item 2 gives 851.
     */
    public static int getWidthImage(Activity context, int padding, double value, int multi_item) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wSize = dm.widthPixels - padding;
        return (int) ((wSize / value) * multi_item);
    }

    /**
     * Scales org_height by new_width / org_width in integer math, multiplying first so that only
     * the final division truncates; an org_width of 0 throws ArithmeticException.
     */
    public static int getHeightImage(int org_width, int org_height, int new_width) {
        return (new_width * org_height) / org_width;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getView from being called.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public YoutubeVideoVO getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_video_item, parent, false);
            holder = new ViewHolder();
            holder.rel_item = convertView.findViewById(R.id.rel_item);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.imgThumbnail = convertView.findViewById(R.id.imgThumbnail);
            holder.imgOption = convertView.findViewById(R.id.imgOption);
            holder.imgNew = convertView.findViewById(R.id.imgNew);

            // Checked only when a row is inflated; a recycled row keeps the visibility it was
            // given then.
            if (isPlaying) {
                holder.imgOption.setVisibility(View.GONE);
            }

            holder.imgPlayer = convertView.findViewById(R.id.imgPlayer);
            holder.rel_selected = convertView.findViewById(R.id.rel_selected);
            RelativeLayout.LayoutParams param_main = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height_image);
            holder.rel_selected.setLayoutParams(param_main);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_image, height_image);
            holder.imgThumbnail.setLayoutParams(params);

            // The listener is attached once per inflated row, so it reads the row's position from
            // the view tag, which getView refreshes on every bind.
            holder.imgOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int selectedPosition = (Integer) v.getTag();
                    final YoutubeVideoVO video = videos.get(selectedPosition);
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_item_video_popup, popupMenu.getMenu());
                    // Each time the popup opens, the first menu entry's title is set to the
                    // play_video string.
                    popupMenu.getMenu().getItem(0).setTitle(context.getString(R.string.play_video));
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.playVideo:
                                    // Playing stores the position and the whole list in
                                    // MyYoutubePlayer's static fields before starting playback of
                                    // the chosen video.
                                    MyYoutubePlayer.position = selectedPosition;
                                    MyYoutubePlayer.listVideos = videos;
                                    VideoListFragment.playVideo(getContext(), video);
                                    break;
                                case R.id.shareApp:
                                    SocialNetwork.share_app(video.getResourceId().getUrl(), context);
                                    break;
                            }
                            return true;
                        }
                    });

                    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu menu) {
                        }
                    });
                    popupMenu.show();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the icon, so a recycled row never keeps the
        // highlight of the row it showed before.
        if (isPlaying && selected == position) {
            holder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_list_playing));
            holder.imgPlayer.setVisibility(View.VISIBLE);
        } else {
            holder.imgPlayer.setVisibility(View.GONE);
            holder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.selector));
        }

        YoutubeVideoVO video = videos.get(position);
        holder.rel_item.setVisibility(View.VISIBLE);
        // Tagging the button with this position lets the shared click listener find the right
        // video in the list.
        holder.imgOption.setTag(position);
        holder.imgNew.setVisibility(video.isNew() ? View.VISIBLE : View.GONE);
        holder.tv_title.setText(video.getmTitle());

        ImageLoaderHelper.diaplayImage(video.getResourceId().getThumbnail(), holder.imgThumbnail, ImageLoaderHelper.getOptionDefault());

        return convertView;
    }

    private VideoVO getVideoFromYoutubeVideo(YoutubeVideoVO video, boolean isFavorite) {
        VideoVO vo = new VideoVO();
        vo.setId(video.getResourceId().getVideoId());
        vo.setUrl(video.getResourceId().getUrl());
        vo.setIs_favorite(isFavorite ? 1 : 0);
        vo.setVideos(new Gson().toJson(video));
        vo.setPub_date(DateTimeUtil.getStringFromDate(new Date(), DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
        return vo;
    }

    class ViewHolder {
        TextView tv_title, tv_duration;
        ImageView imgThumbnail, imgOption, imgPlayer, imgNew;
        RelativeLayout rel_selected;
        RelativeLayout rel_item;
    }

    private String convertDuration(int second) {
        if (second >= 60) {
            int seconds = second % 60;
            String s = seconds >= 10 ? seconds + "" : "0" + seconds;
            s = seconds == 0 ? "00" : s;
            int minute = second / 60;
            if (minute >= 60) {
                int hours = minute / 60;
                minute = minute % 60;
                String m = minute >= 10 ? minute + "" : "0" + minute;
                m = minute == 0 ? "00" : m;
                return hours + ":" + m + ":" + s;
            }
            return minute + ":" + s;
        } else {
            return second < 10 ? "00:0" + second : "00:" + second;
        }
    }
}
