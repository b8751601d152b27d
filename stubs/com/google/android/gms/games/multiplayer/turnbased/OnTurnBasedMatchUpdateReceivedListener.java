// Stand-in for Google Play games services: turn-based match update listener.
package com.google.android.gms.games.multiplayer.turnbased;

/**
 * The listener of the local player's turn-based matches.
 */
public interface OnTurnBasedMatchUpdateReceivedListener {
	/** Another player updated a match (took a turn, finished it). */
	void onTurnBasedMatchReceived(TurnBasedMatch match);

	/** A match was removed (cancelled). */
	void onTurnBasedMatchRemoved(String matchId);
}
