package com.lornevel.movie_khmer.model;

/**
 * The snippet of a YouTube playlist item; history stores it as JSON. mTitle is the title as shown
 * and isNew marks a video published less than a week ago.
 */
public class YoutubeVideoVO extends AbstractModel {

	/**
	 * The version of the serialised form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A UTC time in the API's ISO form, such as 2018-11-12T08:30:00Z.
	 */
	private String publishedAt;
	private String title;
	/**
	 * Holds the id of the item's video.
	 */
	private ResourceIdVO resourceId;
	private String mTitle;
	private boolean isNew;

	public String getPublishedAt() {
		return publishedAt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ResourceIdVO getResourceId() {
		return resourceId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
