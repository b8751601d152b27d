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
	public RoomUpdateListener roomListener;
	public RealTimeMessageReceivedListener messageListener;
	public RoomStatusUpdateListener statusListener;

	public Room(String id, int variant) {
		this.id = id;
		this.variant = variant;
	}

	/** Room id. */
	public String getRoomId() {
		return id;
	}

	/** Participant id of a player, null if not in the room. */
	public String getParticipantId(String playerId) {
		Participant p = GamesService.find(participants, playerId);
		return p == null ? null : p.id;
	}

	/** Variant. */
	public int getVariant() {
		return variant;
	}

	/** Participants. */
	public ArrayList<Participant> getParticipants() {
		return participants;
	}
}
