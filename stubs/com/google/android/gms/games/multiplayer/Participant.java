// Stand-in for Google Play games services: participant.
package com.google.android.gms.games.multiplayer;

/**
 * A participant of a room or turn-based match (an invited
 * player until joined).
 */
public class Participant {
	public final String id;
	public final String playerId;
	public final String name;
	public boolean joined;

	public Participant(String id, String playerId, String name, boolean joined) {
		this.id = id;
		this.playerId = playerId;
		this.name = name;
		this.joined = joined;
	}

	/** Participant id. */
	public String getParticipantId() {
		return id;
	}

	/** Display name. */
	public String getDisplayName() {
		return name;
	}
}
