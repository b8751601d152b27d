/*
 * Carries the whole shared match state: current and previous questions, round and total points,
 * player colors and recent songs. It travels as Gson JSON bytes in the platform default charset,
 * and deserialize takes either those bytes or the JSON string.
 */
package com.selletro.ringsabell.base.match.turn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class TurnStatus {
	public TurnQuestion mCurrentSong;
	public TurnQuestion mPreviousSong;
	public HashMap<String, Integer> mCurrentPoints;
	public HashMap<String, Integer> mPreviousPoints;
	public HashMap<String, Integer> mTotalResults;
	public HashMap<String, Short> mColors;
	public ArrayList<Long> mLastPlayedSongs;
	/**
	 * Completed rounds; screens show mPlayedSongs + 1 as the current round.
	 */
	public Integer mPlayedSongs;

	public static TurnStatus deserialize(String json) {
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, TurnStatus.class);
	}

	public static TurnStatus deserialize(byte[] in) {
		String json;
		json = new String(in);
		return deserialize(json);
	}

	public byte[] serialize() {
		return serializeJson().getBytes();
	}

	public String serializeJson() {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this, TurnStatus.class);
	}
}
