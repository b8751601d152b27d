// Stand-in for Google Play games services: invitation listener.
package com.google.android.gms.games.multiplayer;

/**
 * The listener of invitations to the local player.
 */
public interface OnInvitationReceivedListener {
	/** An invitation arrived. */
	void onInvitationReceived(Invitation invitation);

	/** An invitation was withdrawn. */
	void onInvitationRemoved(String invitationId);
}
