/*
 * Maps a video row, with column names taken from VideoConstant, to a serializable object and back.
 * getContentValues copies fields from its argument, and the Cursor constructor reads the current
 * row. The description held after a read is the form returned by KhUniRender.getUnicodeReplace,
 * and writing it back stores that form.
 */
package com.lornevel.movie_khmer.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lornevel.movie_khmer.Constants.VideoConstant;
import com.lornevel.movie_khmer.widget.KhUniRender;

public class VideoVO extends AbstractModel{
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String description;
	/**
	 * Kept as a raw int and stored unchanged, with no 0/1 mapping as in PlayList or Story.
	 */
	private int is_favorite;
	private String videos;
	private String url;
	private String pub_date;
	public ContentValues getContentValues(VideoVO video){
		ContentValues values = new ContentValues();
		values.put(VideoConstant.COLUMN_ID, video.getId());
		values.put(VideoConstant.COLUMN_VIDEOS, video.getVideos());
		values.put(VideoConstant.COLUMN_IS_FAVORITE, video.getIs_favorite());
		values.put(VideoConstant.COLUMN_DESCRIPTION, video.getDescription());
		values.put(VideoConstant.COLUMN_URL, video.getUrl());
		values.put(VideoConstant.COLUMN_PUB_DATE, video.getPub_date());
		return values;
	}
	public VideoVO(){}
	public VideoVO(Cursor cursor){
		// A null cursor or an empty result, with getCount() of 0, leaves every string null and
		// is_favorite 0; otherwise the cursor must already be on a row.
		if(cursor != null && cursor.getCount() != 0){
			try {
				this.id = cursor.getString(cursor.getColumnIndex(VideoConstant.COLUMN_ID));
				this.description = cursor.getString(cursor.getColumnIndex(VideoConstant.COLUMN_DESCRIPTION));
				// Replaces the raw column value just read; if this or a later read throws, the
				// remaining fields stay unset.
				this.description = KhUniRender.getUnicodeReplace(description);
				this.is_favorite = cursor.getInt(cursor.getColumnIndex(VideoConstant.COLUMN_IS_FAVORITE));
				this.videos = cursor.getString(cursor.getColumnIndex(VideoConstant.COLUMN_VIDEOS));
				this.url = cursor.getString(cursor.getColumnIndex(VideoConstant.COLUMN_URL));
				this.pub_date = cursor.getString(cursor.getColumnIndex(VideoConstant.COLUMN_PUB_DATE));
			} catch (Exception ex) {
			}
		}
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPub_date() {
		return pub_date;
	}

	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}
}
