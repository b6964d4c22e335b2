package com.lornevel.movie_khmer;

/**
 * Keys, names and addresses shared by the app.
 */
public final class Constants {

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private Constants() {
	}

	/**
	 * These values are fixed when the class first loads, so the youtube.api.host setting must be
	 * in place before that.
	 */
	public static final class APIConstant {
		/** The video list tab, which choosing a category shows. */
		public static final int TAB_DEFAULT = 1;
		/** Intent extra key of the video to play. */
		public static final String VIDEO_ID = "VIDEO_ID";
		/** No real key is committed; put the app's own key here. */
		public static final String GOOGLE_KEY_API_YOUTUBE = "YOUR_YOUTUBE_API_KEY";
		/**
		 * A video id appended to this gives the video's watch page.
		 */
		public static final String BASE_YOUTUBE_URL = "https://www.youtube.com/watch?v=";
		/** The titles the API gives to items whose video is deleted or private. */
		public static final String DELETED_VIDEO = "Deleted video";
		public static final String PRIVATE_VIDEO = "Private video";
		/** Replaced in API_VIDEO by the playlist key. */
		public static final String PLAY_LIST = "##playlist##";
		/** The API's host; the setting youtube.api.host points it elsewhere, such as a stand-in. */
		public static final String API_HOST = System.getProperty("youtube.api.host", "https://www.googleapis.com");
		/** Ends with pageToken=, so that a page token can be appended. */
		public static final String API_VIDEO = API_HOST + "/youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId="
				+ PLAY_LIST + "&key=" + GOOGLE_KEY_API_YOUTUBE + "&pageToken=";
	}

	/** The history table. */
	public static final class VideoConstant {
		/**
		 * Column names of the history table; VideoDAO matches rows by id, filters by is_favorite
		 * and orders by pub_date.
		 */
		public static final String TABLE_NAME = "tb_videos";
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_DESCRIPTION = "description";
		public static final String COLUMN_IS_FAVORITE = "is_favorite";
		public static final String COLUMN_VIDEOS = "videos";
		public static final String COLUMN_URL = "url";
		public static final String COLUMN_PUB_DATE = "pub_date";
	}

	/**
	 * Names of files in the app's private storage.
	 */
	public static final class ConstantFile {
		/** Cache of the first page's JSON of the last playlist loaded. */
		public static final String VIDEO_FILE_NAME = "videos.json";
	}
}
