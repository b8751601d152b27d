// Stand-in for Google Play games services: games API entry points.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.i;
import com.google.android.gms.games.multiplayer.turnbased.c;
import com.google.android.gms.games.multiplayer.turnbased.f;

/**
 * The entry points of the games API (k invitations,
 * l turn-based multiplayer, m real-time multiplayer, o players); GamesService does the work.
 */
public final class b_2 {
	public static final Invitations k = new Invitations();
	public static final TurnBased l = new TurnBased();
	public static final RealTime m = new RealTime();
	public static final Players o = new Players();

	public static class Invitations {
		/** The invitation inbox screen. */
		public Intent a(ApiClient api) {
			return new Intent(GamesService.SHOW_INVITATIONS);
		}

		/** Registers the local player's invitation listener, replacing the previous one. */
		public void a(ApiClient api, com.google.android.gms.games.multiplayer.e listener) {
			GamesService.invitationListener = listener;
		}

		public void b(ApiClient api) {
			GamesService.invitationListener = null;
		}
	}

	public static class TurnBased {
		/** Registers the local player's match listener, replacing the previous one. */
		public void a(ApiClient api, com.google.android.gms.games.multiplayer.turnbased.a listener) {
			GamesService.matchListener = listener;
		}

		public void b(ApiClient api) {
			GamesService.matchListener = null;
		}

		/** The match inbox screen. */
		public Intent a(ApiClient api) {
			return new Intent(GamesService.SHOW_MATCHES);
		}

		/** The select opponents screen. */
		public Intent a(ApiClient api, int minPlayers, int maxPlayers) {
			return new Intent(GamesService.SELECT_TURN_BASED).putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers);
		}

		/** Creates a match; the local player has the first turn. */
		public PendingResult<f.a> a(ApiClient api, c config) {
			return new PendingResult<f.a>(new f.a(new Status(0), GamesService.createMatch(config)));
		}

		/** The local player takes its turn. */
		public void a(ApiClient api, String matchId, byte[] data, String pendingParticipantId) {
			GamesService.takeTurn(GamesService.PLAYER_ID, matchId, data, pendingParticipantId);
		}

		/** The local player finishes the match. */
		public void a(ApiClient api, String matchId) {
			GamesService.finish(GamesService.PLAYER_ID, matchId);
		}
	}

	public static class RealTime {
		/** Creates a room. */
		public void a(ApiClient api, e config) {
			GamesService.createRoom(config);
		}

		/** Joins the room of the configuration's invitation. */
		public void b(ApiClient api, e config) {
			GamesService.joinRoom(config);
		}

		/** The select players screen. */
		public Intent a(ApiClient api, int minPlayers, int maxPlayers) {
			return new Intent(GamesService.SELECT_REAL_TIME).putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers);
		}

		/** The waiting room screen. */
		public Intent a(ApiClient api, Room room, int minParticipantsToStart) {
			return new Intent(GamesService.WAITING_ROOM).putExtra("room_id", room.id)
					.putExtra("min_participants_to_start", minParticipantsToStart);
		}

		/** The local player leaves the room; the listener hears of it. */
		public void a(ApiClient api, i listener, String roomId) {
			GamesService.leaveRoom(listener, roomId);
		}

		/** Reliable message to a participant (sentCallback: not called by this stand-in). */
		public void a(ApiClient api, Object sentCallback, byte[] data, String roomId, String participantId) {
			GamesService.sendFromLocal(roomId, participantId, data);
		}

		/** Unreliable message to a participant (in one process it arrives all the same). */
		public void a(ApiClient api, byte[] data, String roomId, String participantId) {
			GamesService.sendFromLocal(roomId, participantId, data);
		}
	}

	public static class Players {
		/** Player id of the signed-in player, null while signed out. */
		public String a(ApiClient api) {
			return api.isConnected() ? GamesService.PLAYER_ID : null;
		}
	}
}
