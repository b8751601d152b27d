// Stand-in for Google Play games services: room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * The listener of the status of a room's participants.
 * GamesService calls c(Room), d(Room, List) and f(Room, List).
 */
public interface h {
	/** The room is connecting. */
	void a(Room room);

	/** The room is auto-matching. */
	void b(Room room);

	/** The local player is connected to the room. */
	void c(Room room);

	/** The local player is disconnected from the room. */
	void d(Room room);

	/** Peers were invited. */
	void a(Room room, List<String> participantIds);

	/** Peers connected. */
	void b(Room room, List<String> participantIds);

	/** Peers disconnected. */
	void c(Room room, List<String> participantIds);

	/** Peers left the room. */
	void d(Room room, List<String> participantIds);

	/** Peers joined the room. */
	void e(Room room, List<String> participantIds);

	/** Peers declined their invitation. */
	void f(Room room, List<String> participantIds);

	/** Peer-to-peer connection to a participant. */
	void b(String participantId);

	/** Peer-to-peer disconnection from a participant. */
	void c(String participantId);
}
