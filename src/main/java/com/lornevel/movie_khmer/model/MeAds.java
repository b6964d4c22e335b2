/*
 * Holds four ad-related strings, full, full_playing, banner and banner_serie, with plain getters
 * and setters; all four start null. The four static KEY_ADS_ strings each hold their own name and
 * are not final.
 */
package com.lornevel.movie_khmer.model;

public class MeAds extends AbstractModel {

	private static final long serialVersionUID = 1L;
	private String full;
	private String full_playing;
	private String banner;
	private String banner_serie;
	public static String KEY_ADS_FULL = "KEY_ADS_FULL";
	public static String KEY_ADS_FULL_PLAYING = "KEY_ADS_FULL_PLAYING";
	public static String KEY_ADS_BANNER = "KEY_ADS_BANNER";
	public static String KEY_ADS_BANNER_SERIE = "KEY_ADS_BANNER_SERIE";

	public String getFull() {
		return full;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getFull_playing() {
		return full_playing;
	}

	public void setFull_playing(String full_playing) {
		this.full_playing = full_playing;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getBanner_serie() {
		return banner_serie;
	}

	public void setBanner_serie(String banner_serie) {
		this.banner_serie = banner_serie;
	}
}
