// Stand-in for Google Play games services: room configuration and auto-match criteria.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The configuration of a real-time room to create or to
 * join, made by its Builder; also makes the auto-match criteria (used for turn-based too).
 */
public class RoomConfig {
	public final ArrayList<String> invitees = new ArrayList<String>();
	public Bundle criteria;
	public int variant = -1;
	public String invitationId;
	public RoomUpdateListener roomListener;
	public RealTimeMessageReceivedListener messageListener;
	public RoomStatusUpdateListener statusListener;

	/** Auto-match criteria: between min and max other players. */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	/** A builder whose room reports to the listener. */
	public static Builder builder(RoomUpdateListener listener) {
		RoomConfig config = new RoomConfig();
		config.roomListener = listener;
		return new Builder(config);
	}

	public static class Builder {
		private final RoomConfig config;

		Builder(RoomConfig config) {
			this.config = config;
		}

		/** Message listener. */
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messageListener = listener;
			return this;
		}

		/** Participant status listener. */
		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.statusListener = listener;
			return this;
		}

		/** Auto-match criteria. */
		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.criteria = criteria;
			return this;
		}

		/** Variant. */
		public Builder setVariant(int variant) {
			config.variant = variant;
			return this;
		}

		/** Player ids to invite. */
		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitees.addAll(playerIds);
			return this;
		}

		/** Invitation to accept. */
		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		/** Builds the configuration. */
		public RoomConfig build() {
			// Returns the builder's own config, so later builder calls still change it; the real
			// build() makes a separate config.
			return config;
		}
	}
}
