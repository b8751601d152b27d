// Stand-in for Google Play games services: real-time message.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * A real-time message received by the local player.
 */
public class RealTimeMessage {
	private final String sender;
	private final byte[] data;

	public RealTimeMessage(String sender, byte[] data) {
		this.sender = sender;
		this.data = data;
	}

	/** Participant id of the sender. */
	public String getSenderParticipantId() {
		return sender;
	}

	/** Message data. */
	public byte[] getMessageData() {
		return data;
	}
}
