package com.selletro.ringsabell.base.album;

/**
 * One row of an album database: artist, title and the video link shown as the hint.
 */
public class Song {
	private String artist;
	private String title;
	private String link;

	public Song(String artist, String title, String link) {
		this.artist = artist;
		this.title = title;
		this.link = link;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The hint is the stored video link; a Song has no separate hint text.
	 */
	public String getHint() {
		return link;
	}
}
