// Stand-in for Google Play games services: turn-based match configuration.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The configuration of a turn-based match to create, made
 * by the builder c.a.
 */
public class c {
	public final ArrayList<String> invitees = new ArrayList<String>();
	public Bundle criteria;
	public int variant = -1;

	/** A builder. */
	public static a e() {
		return new a();
	}

	public static class a {
		private final c config = new c();

		/** Player ids to invite. */
		public a a(ArrayList<String> playerIds) {
			if (playerIds != null) {
				config.invitees.addAll(playerIds);
			}
			return this;
		}

		/** Auto-match criteria (null: none). */
		public a a(Bundle criteria) {
			config.criteria = criteria;
			return this;
		}

		/** Variant. */
		public a a(int variant) {
			config.variant = variant;
			return this;
		}

		/** Builds the configuration. */
		public c a() {
			return config;
		}
	}
}
