// Stand-in for Google Play games services: turn-based match configuration.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The configuration of a turn-based match to create, made
 * by its Builder.
 */
public class TurnBasedMatchConfig {
	public final ArrayList<String> invitees = new ArrayList<String>();
	public Bundle criteria;
	public int variant = -1;

	/** A builder. */
	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final TurnBasedMatchConfig config = new TurnBasedMatchConfig();

		/** Player ids to invite. */
		public Builder addInvitedPlayers(ArrayList<String> playerIds) {
			if (playerIds != null) {
				config.invitees.addAll(playerIds);
			}
			return this;
		}

		/** Auto-match criteria (null: none). */
		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.criteria = criteria;
			return this;
		}

		/** Variant. */
		public Builder setVariant(int variant) {
			// Unchecked here; Play games rejects variants outside -1 and 1–1023.
			config.variant = variant;
			return this;
		}

		/** Builds the configuration. */
		public TurnBasedMatchConfig build() {
			return config;
		}
	}
}
