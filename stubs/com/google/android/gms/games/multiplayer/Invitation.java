// Stand-in for Google Play games services: invitation.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GamesService;

/**
 * An invitation of a player to a real-time room (type 0)
 * or a turn-based match (type 1). Parcelled as its id, which resolves to the pending invitation.
 */
public class Invitation implements Parcelable {
	public final String id;
	public final String matchId;
	public final Participant inviter;
	public final String playerId;
	public final int type;

	public Invitation(String id, String matchId, Participant inviter, String playerId, int type) {
		this.id = id;
		this.matchId = matchId;
		this.inviter = inviter;
		this.playerId = playerId;
		this.type = type;
	}

	/** Invitation id. */
	public String getInvitationId() {
		return id;
	}

	/** The inviting participant. */
	public Participant getInviter() {
		return inviter;
	}

	/** Invitation type: 0 real-time, 1 turn-based. */
	public int getInvitationType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the id is written, so an invitation read back after it was accepted, or after
		// reset(), is null; the real Invitation parcels its data.
		out.writeString(id);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			return GamesService.invitation(in.readString());
		}

		@Override
		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
