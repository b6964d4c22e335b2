package com.lornevel.movie_khmer.model;

/**
 * The pageInfo of a YouTube list response.
 */
public class PageInfoVO extends AbstractModel {

	private static final long serialVersionUID = 1L;
	/**
	 * The total item count the API reports for the whole list, not the count in this page.
	 */
	private int totalResults;

	public int getTotalResults() {
		return totalResults;
	}
}
