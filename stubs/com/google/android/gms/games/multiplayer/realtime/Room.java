// Stand-in for Google Play games services: real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A real-time room, kept in memory by GamesService, with
 * the listeners of the local player while it is in the room.
 */
public class Room {
	public final String id;
	public final int variant;
	public final ArrayList<Participant> participants = new ArrayList<Participant>();
	// auto-match places still open
	public int autoMatch;
	public boolean connected;
	public i roomListener;
	public a messageListener;
	public h statusListener;

	public Room(String id, int variant) {
		this.id = id;
		this.variant = variant;
	}

	/** Room id. */
	public String b() {
		return id;
	}

	/** Participant id of a player, null if not in the room. */
	public String b_(String playerId) {
		Participant p = GamesService.find(participants, playerId);
		return p == null ? null : p.id;
	}

	/** Variant. */
	public int g() {
		return variant;
	}

	/** Participants. */
	public ArrayList<Participant> l() {
		return participants;
	}
}
