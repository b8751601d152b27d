// Stand-in for Google Play games services: room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * The listener of the status of a room's participants.
 * GamesService calls onConnectedToRoom and onPeerLeft.
 */
public interface RoomStatusUpdateListener {
	/** The room is connecting. */
	void onRoomConnecting(Room room);

	/** The room is auto-matching. */
	void onRoomAutoMatching(Room room);

	/** The local player is connected to the room. */
	void onConnectedToRoom(Room room);

	/** The local player is disconnected from the room. */
	void onDisconnectedFromRoom(Room room);

	/** Peers were invited. */
	void onPeerInvitedToRoom(Room room, List<String> participantIds);

	/** Peers connected. */
	void onPeersConnected(Room room, List<String> participantIds);

	/** Peers disconnected. */
	void onPeersDisconnected(Room room, List<String> participantIds);

	/** Peers left the room. */
	void onPeerLeft(Room room, List<String> participantIds);

	/** Peers joined the room. */
	void onPeerJoined(Room room, List<String> participantIds);

	/** Peers declined their invitation. */
	void onPeerDeclined(Room room, List<String> participantIds);

	/** Peer-to-peer connection to a participant. */
	void onP2PConnected(String participantId);

	/** Peer-to-peer disconnection from a participant. */
	void onP2PDisconnected(String participantId);
}
