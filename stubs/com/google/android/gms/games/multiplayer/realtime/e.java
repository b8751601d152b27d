// Stand-in for Google Play games services: room configuration and auto-match criteria.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The configuration of a real-time room to create or to
 * join, made by the builder e.a; also makes the auto-match criteria (used for turn-based too).
 */
public class e {
	public final ArrayList<String> invitees = new ArrayList<String>();
	public Bundle criteria;
	public int variant = -1;
	public String invitationId;
	public i roomListener;
	public com.google.android.gms.games.multiplayer.realtime.a messageListener;
	public h statusListener;

	/** Auto-match criteria: between min and max other players. */
	public static Bundle a(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	/** A builder whose room reports to the listener. */
	public static a a(i listener) {
		e config = new e();
		config.roomListener = listener;
		return new a(config);
	}

	public static class a {
		private final e config;

		a(e config) {
			this.config = config;
		}

		/** Message listener. */
		public a a(com.google.android.gms.games.multiplayer.realtime.a listener) {
			config.messageListener = listener;
			return this;
		}

		/** Participant status listener. */
		public a a(h listener) {
			config.statusListener = listener;
			return this;
		}

		/** Auto-match criteria. */
		public a a(Bundle criteria) {
			config.criteria = criteria;
			return this;
		}

		/** Variant. */
		public a a(int variant) {
			config.variant = variant;
			return this;
		}

		/** Player ids to invite. */
		public a a(ArrayList<String> playerIds) {
			config.invitees.addAll(playerIds);
			return this;
		}

		/** Invitation to accept. */
		public a a(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		/** Builds the configuration. */
		public e a() {
			return config;
		}
	}
}
