package com.selletro.ringsabell.base.match;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One envelope for every real-time message: mMessageType says which payload field (mColors,
 * mResults, mQuestion, mGuess, mAnswer or mGo) holds the data. All are Serializable so the whole
 * message can be serialized.
 */
public class RealtimeMessage implements Serializable {
	public enum MessageType {MT_NONE, MT_COLORS, MT_QUESTION, MT_READY, MT_GO, MT_GUESS, MT_ANSWER, MT_RESULTS};
	
	public MessageType mMessageType;
	public long mGo;
	public HashMap <Integer, Short> mColors;
	public HashMap <Integer, Integer> mResults;
	public MessageQuestion mQuestion;
	public MessageGuess mGuess;
	public MessageAnswer mAnswer;
	
	public RealtimeMessage () {
		}
	}
