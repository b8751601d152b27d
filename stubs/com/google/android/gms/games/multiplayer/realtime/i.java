// Stand-in for Google Play games services: room update listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * The listener of the local player's room (status code 0
 * is success).
 */
public interface i {
	/** The room was created. */
	void a(int statusCode, Room room);

	/** The local player joined the room. */
	void b(int statusCode, Room room);

	/** Every participant is in: the room is connected. */
	void c(int statusCode, Room room);

	/** The local player left the room. */
	void a(int statusCode, String roomId);
}
