/*
 * Holds a video id and builds its thumbnail and page URLs from it: getThumbnail fills a fixed
 * image URL template, getUrl appends the id to APIConstant.BASE_YOUTUBE_URL, and neither reads the
 * stored thumbnail or url fields.
 */
package com.lornevel.movie_khmer.model;

import com.lornevel.movie_khmer.Constants.APIConstant;

public class ResourceIdVO extends AbstractModel{

	private static final long serialVersionUID = 1L;
	private String videoId = "";
	private String thumbnail = "";
	private String url = "";
	
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getThumbnail() {
		return "http://i.ytimg.com/vi/##thumbnail##/0.jpg".replace("##thumbnail##", getVideoId());
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getUrl() {
		return APIConstant.BASE_YOUTUBE_URL+getVideoId();
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
