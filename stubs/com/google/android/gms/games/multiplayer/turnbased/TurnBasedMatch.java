// Stand-in for Google Play games services: turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A turn-based match, kept in memory by GamesService; the turn status is the local player's.
 * Parcelled as its id, which resolves to the match.
 */
public class TurnBasedMatch implements Parcelable {
	// match status
	public static final int MATCH_STATUS_AUTO_MATCHING = 0;
	public static final int MATCH_STATUS_ACTIVE = 1;
	public static final int MATCH_STATUS_COMPLETE = 2;
	public static final int MATCH_STATUS_EXPIRED = 3;
	public static final int MATCH_STATUS_CANCELED = 4;
	// turn status
	public static final int TURN_STATUS_INVITED = 0;
	public static final int TURN_STATUS_MY_TURN = 1;
	public static final int TURN_STATUS_THEIR_TURN = 2;
	public static final int TURN_STATUS_COMPLETE = 3;

	public final String id;
	public final int variant;
	public final ArrayList<Participant> participants = new ArrayList<Participant>();
	// auto-match places still open
	public int autoMatch;
	/**
	 * This match never reports MATCH_STATUS_AUTO_MATCHING, even with open places. The real match
	 * has that status until its auto-match slots are filled.
	 */
	public int status = MATCH_STATUS_ACTIVE;
	// participant whose turn it is (null: the next auto-matched player)
	public String pending;
	public String lastUpdater;
	public byte[] data;
	// participants who finished the match
	public final HashSet<String> finished = new HashSet<String>();

	public TurnBasedMatch(String id, int variant) {
		this.id = id;
		this.variant = variant;
	}

	/** Match id. */
	public String getMatchId() {
		return id;
	}

	/** Match status. */
	public int getStatus() {
		return status;
	}

	/** Turn status of the local player. */
	public int getTurnStatus() {
		Participant me = GamesService.find(participants, GamesService.PLAYER_ID);
		if (me == null || !me.joined) {
			return TURN_STATUS_INVITED;
		}
		if (status == MATCH_STATUS_ACTIVE) {
			return me.id.equals(pending) ? TURN_STATUS_MY_TURN : TURN_STATUS_THEIR_TURN;
		}
		// a completed match is the local player's turn until it finishes it too
		return status == MATCH_STATUS_COMPLETE && !finished.contains(me.id) ? TURN_STATUS_MY_TURN : TURN_STATUS_COMPLETE;
	}

	/** Participant id of a player, null if not in the match. */
	public String getParticipantId(String playerId) {
		Participant p = GamesService.find(participants, playerId);
		return p == null ? null : p.id;
	}

	/** Participant with the given participant id. */
	public Participant getParticipant(String participantId) {
		for (Participant p : participants) {
			if (p.id.equals(participantId)) {
				return p;
			}
		}
		return null;
	}

	/** Participant ids. */
	public ArrayList<String> getParticipantIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant p : participants) {
			ids.add(p.id);
		}
		return ids;
	}

	/** Variant. */
	public int getVariant() {
		return variant;
	}

	/** Match data of the last turn. */
	public byte[] getData() {
		return data;
	}

	/** Participant id of the last player who updated the match. */
	public String getLastUpdaterId() {
		return lastUpdater;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the id is written, so a match read back shows its current state rather than a
		// snapshot, and is null after reset().
		out.writeString(id);
	}

	public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
		@Override
		public TurnBasedMatch createFromParcel(Parcel in) {
			return GamesService.match(in.readString());
		}

		@Override
		public TurnBasedMatch[] newArray(int size) {
			return new TurnBasedMatch[size];
		}
	};
}
