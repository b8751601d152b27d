// Stand-in for Google Play games services: create-match result.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

/**
 * Holder of the result of creating a turn-based match.
 */
public class TurnBasedMultiplayer {
	/**
	 * Play games makes this an interface.
	 */
	public static class InitiateMatchResult {
		private final Status status;
		private final TurnBasedMatch match;

		public InitiateMatchResult(Status status, TurnBasedMatch match) {
			this.status = status;
			this.match = match;
		}

		/** Status. */
		public Status getStatus() {
			return status;
		}

		/** The match. */
		public TurnBasedMatch getMatch() {
			return match;
		}
	}
}
