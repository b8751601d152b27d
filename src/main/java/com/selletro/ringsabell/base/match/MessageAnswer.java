package com.selletro.ringsabell.base.match;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Answer payload that carries two integer-keyed maps, one of points and one of times.
 */
public class MessageAnswer implements Serializable {
	public HashMap<Integer, Integer> mPlayerPoints;
	public HashMap<Integer, Integer> mPlayerTimes;

	public MessageAnswer () {		
		}
	}
