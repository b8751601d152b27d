/*
 * Holds one question: album, correct song, title-or-artist mode, playback shift and six option
 * song ids.
 */
package com.selletro.ringsabell.base.match.turn;

import java.io.Serializable;

public class TurnQuestion implements Serializable {
	public int mAlbum;
	public int mSong;
	public boolean mGuessTitle;
	public int mShift;
	public int[] mSongOption = new int[6];
}
