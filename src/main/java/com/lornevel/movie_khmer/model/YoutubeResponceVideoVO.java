/*
 * Holds one page of a response: the item list, the next-page token, which is an empty string
 * rather than null by default, and page info. Items and pageInfo stay null until set.
 */
package com.lornevel.movie_khmer.model;

import java.util.ArrayList;

public class YoutubeResponceVideoVO extends AbstractModel {

	private static final long serialVersionUID = 1L;
	private String nextPageToken = "";
	private ArrayList<ItemVO> items;
	private PageInfoVO pageInfo;

	public ArrayList<ItemVO> getItems() {
		return items;
	}

	public void setItems(ArrayList<ItemVO> items) {
		this.items = items;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}

	public PageInfoVO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoVO pageInfo) {
		this.pageInfo = pageInfo;
	}
}
