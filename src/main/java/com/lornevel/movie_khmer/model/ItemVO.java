/*
 * Serializable wrapper holding one item's snippet, a YoutubeVideoVO, null until set.
 */
package com.lornevel.movie_khmer.model;

public class ItemVO extends AbstractModel{

	private static final long serialVersionUID = 1L;
	private YoutubeVideoVO snippet;
	public YoutubeVideoVO getSnippet() {
		return snippet;
	}
	public void setSnippet(YoutubeVideoVO snippet) {
		this.snippet = snippet;
	}
	
}
