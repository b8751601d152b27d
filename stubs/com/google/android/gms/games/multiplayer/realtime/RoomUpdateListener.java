// Stand-in for Google Play games services: room update listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * The listener of the local player's room (status code 0
 * is success).
 */
public interface RoomUpdateListener {
	/** The room was created. */
	void onRoomCreated(int statusCode, Room room);

	/** The local player joined the room. */
	void onJoinedRoom(int statusCode, Room room);

	/** Every participant is in: the room is connected. */
	void onRoomConnected(int statusCode, Room room);

	/** The local player left the room. */
	void onLeftRoom(int statusCode, String roomId);
}
