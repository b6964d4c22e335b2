package com.lornevel.movie_khmer.ImageLoader;

import android.widget.ImageView;

import com.lornevel.movie_khmer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from the network through Universal Image Loader.
 */
public class ImageLoaderHelper {

    /**
     * Built once, when the class loads; every call that asks for the defaults shares these
     * objects.
     */
    private static final DisplayImageOptions OPTION_DEFAULT = getOptions(R.drawable.placeholder_video);
    private static final DisplayImageOptions OPTION_PLAYLIST_DEFAULT = getOptions(R.drawable.placeholder_playlist);

    /**
     * Shows the image at url in imageView; the loader is initialised on first use.
     */
    public static void diaplayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // The loader is one per process; init runs only on the first call. It gets the application
        // context, which outlives any single screen.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        imageLoader.displayImage(url, imageView, options);
    }

    /** For video thumbnails. */
    public static DisplayImageOptions getOptionDefault() {
        return OPTION_DEFAULT;
    }

    /** For playlist thumbnails. */
    public static DisplayImageOptions getOptionPlaylistDefault() {
        return OPTION_PLAYLIST_DEFAULT;
    }

    /** The placeholder shows while the image loads, and when it can't load. */
    private static DisplayImageOptions getOptions(int placeholder) {
        // With caching in memory and on disk, a row scrolled back into view shows its thumbnail
        // without a second download.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
