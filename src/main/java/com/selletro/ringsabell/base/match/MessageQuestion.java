package com.selletro.ringsabell.base.match;

import java.io.Serializable;

/**
 * Question payload that names a song, the next song, the shift, the progress step and whether the
 * title is guessed.
 */
public class MessageQuestion implements Serializable {
	public int mAlbum;
	public int mSong;
	public int mFollowingAlbum;
	public int mFollowingSong;
	public int mShift;
	public int mProgressStep;
	public int[] mSongOption;
	public boolean mGuessTitle;

	public MessageQuestion () {
		// Always six option slots, even before options are filled in.
		mSongOption = new int [6];
		}
	}
