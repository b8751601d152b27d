package com.selletro.ringsabell.base.match;

import java.io.Serializable;

/**
 * Guess payload: a guessed song number plus the time value sent with it.
 */
public class MessageGuess implements Serializable {
	public int mTime;
	public int mSongGuess;
	}
