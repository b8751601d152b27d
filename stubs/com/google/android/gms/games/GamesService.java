// Stand-in for Google Play games services: the in-memory service; other players are played through its calls.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The service itself, in memory in this process. It keeps the local player (signed in through
 * ApiClient), the other players, invitations, real-time rooms, turn-based matches, achievement
 * unlocks and leaderboard scores, and posts the local player's callbacks on the main looper.
 * Its screens are plain Intents with the actions below, started for a result; the run or test
 * answers them. The other players are played through the public calls.
 */
public class GamesService {
	public static final String PLAYER_ID = "local_player";
	public static final String PLAYER_NAME = "Local Player";

	/** Invitation inbox; answer: "invitation" (real-time) or "turn_based_match", see choose(). */
	public static final String SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";
	/** Match inbox; answer: "turn_based_match", see choose(). */
	public static final String SHOW_MATCHES = "com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX";
	/**
	 * Select players (extras "min_players", "max_players"); answer: "players" (ArrayList of player
	 * ids) and the ints "min_automatch_players", "max_automatch_players".
	 */
	public static final String SELECT_REAL_TIME = "com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME";
	public static final String SELECT_TURN_BASED = "com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED";
	/** Waiting room (extras "room_id", "min_participants_to_start"); answer: RESULT_OK, RESULT_CANCELED or 10005 (left). */
	public static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
	/** Achievements; no answer needed. */
	public static final String SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/** Leaderboard (extra "leaderboard_id"; without it, all boards); no answer needed. */
	public static final String SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

	static OnInvitationReceivedListener invitationListener;
	static OnTurnBasedMatchUpdateReceivedListener matchListener;
	private static HashMap<String, String> players;
	private static HashMap<String, Invitation> invitations;
	private static LinkedHashMap<String, Room> rooms;
	private static LinkedHashMap<String, TurnBasedMatch> matches;
	private static HashMap<String, ArrayList<byte[]>> messages;
	private static HashSet<String> unlocked;
	private static HashMap<String, Long> scores;
	private static int next;

	static {
		reset();
	}

	/** Forgets everything: players, invitations, rooms, matches, messages, unlocks, scores, listeners. */
	public static void reset() {
		invitationListener = null;
		matchListener = null;
		players = new HashMap<String, String>();
		players.put(PLAYER_ID, PLAYER_NAME);
		invitations = new HashMap<String, Invitation>();
		rooms = new LinkedHashMap<String, Room>();
		matches = new LinkedHashMap<String, TurnBasedMatch>();
		messages = new HashMap<String, ArrayList<byte[]>>();
		unlocked = new HashSet<String>();
		scores = new HashMap<String, Long>();
		next = 0;
	}

	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	// achievements and leaderboards of the local player

	public static void unlock(String achievementId) {
		unlocked.add(achievementId);
	}

	/** Keeps the best (highest) score of each board. */
	public static void submitScore(String boardId, long score) {
		Long best = scores.get(boardId);
		// Higher always wins here, even on a board where a lower score ranks better in the real
		// service.
		if (best == null || score > best) {
			scores.put(boardId, score);
		}
	}

	public static Intent achievements() {
		return new Intent(SHOW_ACHIEVEMENTS);
	}

	/** The screen of one board, or of all boards when boardId is null. */
	public static Intent leaderboard(String boardId) {
		Intent intent = new Intent(SHOW_LEADERBOARD);
		if (boardId != null) {
			intent.putExtra("leaderboard_id", boardId);
		}
		return intent;
	}

	public static boolean isUnlocked(String achievementId) {
		return unlocked.contains(achievementId);
	}

	/** Best score of the board, null if none. */
	public static Long getScore(String boardId) {
		return scores.get(boardId);
	}

	// players and invitations

	/** Another player known to the service. */
	public static void addPlayer(String playerId, String name) {
		players.put(playerId, name);
	}

	public static Participant find(List<Participant> participants, String playerId) {
		for (Participant p : participants) {
			if (p.playerId.equals(playerId)) {
				return p;
			}
		}
		return null;
	}

	private static Participant add(List<Participant> participants, String playerId, boolean joined) {
		String name = players.containsKey(playerId) ? players.get(playerId) : playerId;
		Participant p = new Participant("p_" + (++next), playerId, name, joined);
		participants.add(p);
		return p;
	}

	private static ArrayList<Participant> participants(String id) {
		return rooms.containsKey(id) ? rooms.get(id).participants : matches.get(id).participants;
	}

	/** Adds the local player to a new room or match, and the invitees with their invitations. */
	private static Participant open(String id, ArrayList<String> invitees, int type) {
		Participant me = add(participants(id), PLAYER_ID, true);
		for (String playerId : invitees) {
			add(participants(id), playerId, false);
			Invitation invitation = new Invitation("i_" + (++next), id, me, playerId, type);
			invitations.put(invitation.id, invitation);
		}
		return me;
	}

	public static Invitation invitation(String id) {
		return invitations.get(id);
	}

	/** Pending invitations of a player. */
	public static ArrayList<Invitation> invitations(String playerId) {
		ArrayList<Invitation> result = new ArrayList<Invitation>();
		for (Invitation invitation : invitations.values()) {
			if (invitation.playerId.equals(playerId)) {
				result.add(invitation);
			}
		}
		return result;
	}

	/**
	 * Another player invites the local player to a new room (type 0) or turn-based match (type 1,
	 * where the local player has the first turn) of the variant; the invitation listener hears of it.
	 */
	public static Invitation invite(String playerId, int type, int variant) {
		String id = (type == 0 ? "r_" : "m_") + (++next);
		if (type == 0) {
			rooms.put(id, new Room(id, variant));
		} else {
			matches.put(id, new TurnBasedMatch(id, variant));
		}
		Participant inviter = add(participants(id), playerId, true);
		String me = add(participants(id), PLAYER_ID, false).id;
		if (type == 1) {
			matches.get(id).pending = me;
		}
		final Invitation invitation = new Invitation("i_" + (++next), id, inviter, PLAYER_ID, type);
		invitations.put(invitation.id, invitation);
		final OnInvitationReceivedListener listener = invitationListener;
		if (listener != null) {
			post(() -> listener.onInvitationReceived(invitation));
		}
		return invitation;
	}

	/** The invited player joins (the local player through the screens); returns the room or match id. */
	public static String accept(String invitationId) {
		Invitation invitation = invitations.remove(invitationId);
		if (invitation == null) {
			return null;
		}
		find(participants(invitation.matchId), invitation.playerId).joined = true;
		if (rooms.containsKey(invitation.matchId)) {
			connect(rooms.get(invitation.matchId));
		}
		return invitation.matchId;
	}

	/**
	 * Another player asks for an auto-matched game of the type (0 real-time, 1 turn-based) and
	 * takes the open place of the first room or match waiting for one (a turn waiting for an
	 * auto-matched player passes to it); returns its id, null if none waits.
	 */
	public static String autoMatch(String playerId, int type) {
		if (type == 0) {
			for (Room room : rooms.values()) {
				if (room.autoMatch > 0 && find(room.participants, playerId) == null) {
					room.autoMatch--;
					add(room.participants, playerId, true);
					connect(room);
					return room.id;
				}
			}
		} else {
			for (TurnBasedMatch match : matches.values()) {
				if (match.autoMatch > 0 && match.status == TurnBasedMatch.MATCH_STATUS_ACTIVE
						&& find(match.participants, playerId) == null) {
					match.autoMatch--;
					Participant p = add(match.participants, playerId, true);
					if (match.pending == null) {
						match.pending = p.id;
					}
					return match.id;
				}
			}
		}
		return null;
	}

	private static int openPlaces(Bundle criteria) {
		return criteria == null ? 0 : criteria.getInt("min_automatch_players");
	}

	// real-time rooms

	static void createRoom(RoomConfig config) {
		final Room room = new Room("r_" + (++next), config.variant);
		rooms.put(room.id, room);
		room.autoMatch = openPlaces(config.criteria);
		listen(room, config);
		open(room.id, config.invitees, 0);
		final RoomUpdateListener listener = config.roomListener;
		post(() -> listener.onRoomCreated(0, room));
		connect(room);
	}

	static void joinRoom(RoomConfig config) {
		Invitation invitation = invitations.get(config.invitationId);
		final Room room = invitation == null ? null : rooms.get(invitation.matchId);
		final RoomUpdateListener listener = config.roomListener;
		if (room == null) {
			post(() -> listener.onJoinedRoom(1, null));
			return;
		}
		listen(room, config);
		post(() -> listener.onJoinedRoom(0, room));
		accept(config.invitationId);
	}

	private static void listen(Room room, RoomConfig config) {
		room.roomListener = config.roomListener;
		room.messageListener = config.messageListener;
		room.statusListener = config.statusListener;
	}

	/** Connects the local player's room once every participant is in and no place is open. */
	private static void connect(final Room room) {
		final RoomUpdateListener listener = room.roomListener;
		final RoomStatusUpdateListener status = room.statusListener;
		if (room.connected || room.autoMatch > 0 || listener == null || room.participants.size() < 2) {
			return;
		}
		for (Participant p : room.participants) {
			if (!p.joined) {
				return;
			}
		}
		room.connected = true;
		post(() -> {
			status.onConnectedToRoom(room);
			listener.onRoomConnected(0, room);
		});
	}

	static void leaveRoom(final RoomUpdateListener listener, final String roomId) {
		Room room = rooms.get(roomId);
		room.participants.remove(find(room.participants, PLAYER_ID));
		room.roomListener = null;
		room.messageListener = null;
		room.statusListener = null;
		post(() -> listener.onLeftRoom(0, roomId));
	}

	static void sendFromLocal(String roomId, String participantId, byte[] data) {
		for (Participant p : rooms.get(roomId).participants) {
			if (p.id.equals(participantId)) {
				messages(p.playerId).add(data);
			}
		}
	}

	/** The messages the local player sent to a player. */
	public static ArrayList<byte[]> messages(String playerId) {
		if (!messages.containsKey(playerId)) {
			messages.put(playerId, new ArrayList<byte[]>());
		}
		return messages.get(playerId);
	}

	/** Another player sends a message to the local player in the room. */
	public static void send(String playerId, String roomId, byte[] data) {
		Room room = rooms.get(roomId);
		final RealTimeMessageReceivedListener listener = room.messageListener;
		final RealTimeMessage message = new RealTimeMessage(find(room.participants, playerId).id, data);
		if (listener != null) {
			post(() -> listener.onRealTimeMessageReceived(message));
		}
	}

	/** Another player leaves the room. */
	public static void leave(String playerId, String roomId) {
		final Room room = rooms.get(roomId);
		Participant p = find(room.participants, playerId);
		room.participants.remove(p);
		final RoomStatusUpdateListener listener = room.statusListener;
		final List<String> ids = Collections.singletonList(p.id);
		if (listener != null) {
			post(() -> listener.onPeerLeft(room, ids));
		}
	}

	// turn-based matches

	static TurnBasedMatch createMatch(TurnBasedMatchConfig config) {
		TurnBasedMatch match = new TurnBasedMatch("m_" + (++next), config.variant);
		matches.put(match.id, match);
		match.autoMatch = openPlaces(config.criteria);
		match.pending = open(match.id, config.invitees, 1).id;
		return match;
	}

	public static TurnBasedMatch match(String id) {
		return matches.get(id);
	}

	/**
	 * A player takes a turn: the match data becomes data and the turn passes to the participant
	 * (null: to the next auto-matched player).
	 */
	public static void takeTurn(String playerId, String matchId, byte[] data, String pendingParticipantId) {
		TurnBasedMatch match = matches.get(matchId);
		match.data = data;
		match.pending = pendingParticipantId;
		updated(match, playerId);
	}

	/** A player finishes the match: it is complete, and it is the others' turn to finish it too. */
	public static void finish(String playerId, String matchId) {
		TurnBasedMatch match = matches.get(matchId);
		match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
		match.finished.add(match.getParticipantId(playerId));
		updated(match, playerId);
	}

	private static void updated(final TurnBasedMatch match, String playerId) {
		match.lastUpdater = match.getParticipantId(playerId);
		final OnTurnBasedMatchUpdateReceivedListener listener = matchListener;
		if (!PLAYER_ID.equals(playerId) && listener != null) {
			post(() -> listener.onTurnBasedMatchReceived(match));
		}
	}

	/**
	 * The answer of an inbox screen where the local player picks this invitation or match: a
	 * real-time invitation comes back as "invitation"; a turn-based one is accepted there and comes
	 * back, like a match, as "turn_based_match".
	 */
	public static Intent choose(String id) {
		Invitation invitation = invitations.get(id);
		if (invitation != null && invitation.type == 0) {
			return new Intent().putExtra("invitation", invitation);
		}
		return new Intent().putExtra("turn_based_match", matches.get(invitation != null ? accept(id) : id));
	}
}
