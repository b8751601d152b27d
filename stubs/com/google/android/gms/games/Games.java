// Stand-in for Google Play games services: games API entry points.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;

/**
 * The entry points of the games API (invitations, turn-based multiplayer, real-time multiplayer,
 * players); GamesService does the work.
 */
public final class Games {
	/**
	 * Every call here ignores api, connected or not. The real games API expects a connected
	 * client.
	 */
	public static final Invitations Invitations = new Invitations();
	public static final TurnBased TurnBasedMultiplayer = new TurnBased();
	public static final RealTime RealTimeMultiplayer = new RealTime();
	public static final Players Players = new Players();

	public static class Invitations {
		/** The invitation inbox screen. */
		public Intent getInvitationInboxIntent(ApiClient api) {
			return new Intent(GamesService.SHOW_INVITATIONS);
		}

		/** Registers the local player's invitation listener, replacing the previous one. */
		public void registerInvitationListener(ApiClient api, OnInvitationReceivedListener listener) {
			GamesService.invitationListener = listener;
		}

		public void unregisterInvitationListener(ApiClient api) {
			GamesService.invitationListener = null;
		}
	}

	public static class TurnBased {
		/** Registers the local player's match listener, replacing the previous one. */
		public void registerMatchUpdateListener(ApiClient api, OnTurnBasedMatchUpdateReceivedListener listener) {
			GamesService.matchListener = listener;
		}

		public void unregisterMatchUpdateListener(ApiClient api) {
			GamesService.matchListener = null;
		}

		/** The match inbox screen. */
		public Intent getInboxIntent(ApiClient api) {
			return new Intent(GamesService.SHOW_MATCHES);
		}

		/** The select opponents screen. */
		public Intent getSelectOpponentsIntent(ApiClient api, int minPlayers, int maxPlayers) {
			return new Intent(GamesService.SELECT_TURN_BASED).putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers);
		}

		/** Creates a match; the local player has the first turn. */
		public PendingResult<InitiateMatchResult> createMatch(ApiClient api, TurnBasedMatchConfig config) {
			// The status is always 0 here. The real call can report a failed status.
			return new PendingResult<InitiateMatchResult>(new InitiateMatchResult(new Status(0), GamesService.createMatch(config)));
		}

		/** The local player takes its turn. */
		public void takeTurn(ApiClient api, String matchId, byte[] data, String pendingParticipantId) {
			// Returns nothing here. The real takeTurn and finishMatch return a PendingResult.
			GamesService.takeTurn(GamesService.PLAYER_ID, matchId, data, pendingParticipantId);
		}

		/** The local player finishes the match. */
		public void finishMatch(ApiClient api, String matchId) {
			GamesService.finish(GamesService.PLAYER_ID, matchId);
		}
	}

	public static class RealTime {
		/** Creates a room. */
		public void create(ApiClient api, RoomConfig config) {
			GamesService.createRoom(config);
		}

		/** Joins the room of the configuration's invitation. */
		public void join(ApiClient api, RoomConfig config) {
			GamesService.joinRoom(config);
		}

		/** The select players screen. */
		public Intent getSelectOpponentsIntent(ApiClient api, int minPlayers, int maxPlayers) {
			return new Intent(GamesService.SELECT_REAL_TIME).putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers);
		}

		/** The waiting room screen. */
		public Intent getWaitingRoomIntent(ApiClient api, Room room, int minParticipantsToStart) {
			return new Intent(GamesService.WAITING_ROOM).putExtra("room_id", room.id)
					.putExtra("min_participants_to_start", minParticipantsToStart);
		}

		/** The local player leaves the room; the listener hears of it. */
		public void leave(ApiClient api, RoomUpdateListener listener, String roomId) {
			GamesService.leaveRoom(listener, roomId);
		}

		/** Reliable message to a participant (sentCallback: not called by this stand-in). */
		public void sendReliableMessage(ApiClient api, Object sentCallback, byte[] data, String roomId, String participantId) {
			GamesService.sendFromLocal(roomId, participantId, data);
		}

		/** Unreliable message to a participant (in one process it arrives all the same). */
		public void sendUnreliableMessage(ApiClient api, byte[] data, String roomId, String participantId) {
			GamesService.sendFromLocal(roomId, participantId, data);
		}
	}

	public static class Players {
		/** Player id of the signed-in player, null while signed out. */
		public String getCurrentPlayerId(ApiClient api) {
			return api.isConnected() ? GamesService.PLAYER_ID : null;
		}
	}
}
