// Stand-in for Google Play games services: invitation listener.
package com.google.android.gms.games.multiplayer;

/**
 * The listener of invitations to the local player.
 */
public interface e {
	/** An invitation arrived. */
	void a(Invitation invitation);

	/** An invitation was withdrawn. */
	void a_(String invitationId);
}
