/*
 * Keeps process-wide static state: the most recently registered client as the current one, and
 * each registered client keyed by its player id, where a repeated id replaces the earlier entry.
 */
package com.selletro.gamecenter;

import java.util.HashMap;

public class GameCenterManager {
	protected static GameCenterClient current=null;
	protected static HashMap<String,GameCenterClient> clientsById=new HashMap<String, GameCenterClient>();
	
	public static GameCenterClient getCurrent(){
		return current;
	}

	public static void register(GameCenterClient client){
		clientsById.put(client.getPlayerId(),client);
		current=client;
	}
}
