/*
 * Static strings items and data, each set to its own name.
 */
package com.lornevel.movie_khmer.model;

public class YoutubeVideoConstant extends AbstractModel {
	private static final long serialVersionUID = 1L;
	public static String items;
	public static String data;
	static{
		items="items";
		data = "data";
	}
}
