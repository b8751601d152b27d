/*
 * Connects the game to Google Play Games real-time rooms. When the player is signed in it opens
 * the invitation inbox or the opponent picker, or starts auto-matching, and then creates or joins
 * a room; when signed out it hands these requests to the GameListener instead. Room callbacks fill
 * two mirror maps that number the participants from 1. The game uses those numbers to pick
 * recipients in sendMessageTo and save, and it receives them as sender ids for incoming messages.
 * Payloads are Java-serialized objects, read back through MessageInputStream. roomId and the maps
 * stay set from room connection until leaveRoom or dispose clears them, and dispose also nulls the
 * client and activity that most methods dereference.
 */
package com.selletro.google.gameservices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.selletro.gamecenter.GameEventNotifier;
import com.selletro.google.ResourceIds;
import com.selletro.ringsabell.base.AppActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Real-time multiplayer support for Google Play Games.
 *
 */
public class RealTimeMultiplayer extends GameEventNotifier 
	implements com.google.android.gms.games.multiplayer.OnInvitationReceivedListener,
	com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {

    private static final String TAG = "GameServices";

    /**
     * Request codes sent with the Play Games UI intents; onActivityResult routes each returning
     * result by them.
     */
    private static final int RC_SELECT_PLAYERS = 10000;
    /**
     * Same value as the invitation inbox code in TurnBasedMultiplayer.
     */
    private static final int RC_INVITATION_INBOX = 10001;
    private static final int RC_WAITING_ROOM = 10002;
    // request code of the turn-based match inbox
    private static final int RC_TURN_BASED_INBOX = 20001;
    // result code of the waiting room when the player left the room
    private static final int RESULT_LEFT_ROOM = 10005;
    
    /**
     * Set when the room is created and again on connection; while non-null, leaveRoom asks Play
     * Games to leave this room and then resets it to null.
     */
    private String roomId;
    /**
     * The signed-in player's participant id in the current room, found by setupParticipants; save
     * skips this id and onRoomConnected uses it to look up the local player's number.
     */
    private String myParticipantId;

    private GameListener listener;
    private GameServicesClient client;
    private AppActivity activity;
    /**
     * Participant id to 1-based number, the inverse of participantsByNumber as setupParticipants
     * builds it; both maps are null before the first room connection and again after leaveRoom or
     * dispose.
     */
    private HashMap<String, Integer> participantNumbers;
    private HashMap<Integer, Participant> participantsByNumber;
    /**
     * Set by onFailure for a room built from the opponent picker, then replaced by the room's own
     * variant in setupParticipants and reported from onRoomConnected.
     */
    private Integer variant;
    
    public RealTimeMultiplayer(GameServicesClient client, AppActivity activity, GameListener listener) {
        this.listener = listener;
        this.client = client;
        this.activity = activity;
    }
    
    /**
     * Shows the invitation inbox.
     */
    @Override
    public void start() {
    	// When signed in, opens the Play Games invitation inbox, whose result returns through
    	// onActivityResult under RC_INVITATION_INBOX; otherwise the GameListener shows its own
    	// inbox.
    	if (client.isSignedIn()) {
    		Intent intent = Games.Invitations.getInvitationInboxIntent(client.getApiClient());
    		this.activity.startActivityWithListener(listener, intent, RC_INVITATION_INBOX);
    	} else {
    		listener.showRealTimeInbox();
    	}
    }
    
    /**
     * Starts an auto-matched game.
     */
    @Override
    public void onResult(int minPlayers, int maxPlayers, Integer variant) {
    	if (client.isSignedIn()) {
    		// Auto-match only: no players are invited, so the room is filled with minPlayers to
    		// maxPlayers random opponents.
    		Bundle autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(minPlayers, 
                    maxPlayers, 0);
    		com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder roomBuilder = 
    				com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
            roomBuilder.setMessageReceivedListener(this);
            roomBuilder.setRoomStatusUpdateListener(this);
            roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
            
            // Both null and 0 leave the room's variant unset.
            if (variant != null && variant != 0) {
                roomBuilder.setVariant(variant);
            }
            
            // The screen is kept on from here until leaveRoom; create is asynchronous and
            // continues in onRoomCreated.
            keepScreenOn();
            this.activity.setActivityResultListener(listener);
            Games.RealTimeMultiplayer.create(client.getApiClient(), roomBuilder.build());
    	} else {
    		listener.startAutoMatch(minPlayers, maxPlayers, variant);
    	}
    }
    
    /**
     * Shows the select players UI.
     */
    @Override
    public void onFailure(int minPlayers, int maxPlayers, Integer variant) {
    	// The opponent picker's result comes back as RC_SELECT_PLAYERS and is handled by
    	// onSelectPlayersResult.
    	if (client.isSignedIn()) {
	        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(client.getApiClient(), minPlayers,maxPlayers);
	        // Kept for onSelectPlayersResult, which builds the room only after the picker returns;
	        // assigning null clears a variant left by an earlier request.
	        if (variant != null) {
	            this.variant = variant;
	        } else {
	        	this.variant = null;
	        }
			this.activity.startActivityWithListener(listener, intent, RC_SELECT_PLAYERS);
    	} else {
    		listener.selectOpponents(minPlayers, maxPlayers, variant);
    	}
    }

    /**
     * A waiting room result of OK only logs, since the start of play is reported from
     * onRoomConnected. Left-room and cancel results both leave the room, and leaveRoom has already
     * called notifyCompleted before notifyCancelled runs. Any other waiting room result is
     * ignored. The turn-based inbox code is handled like the invitation inbox.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                onSelectPlayersResult(resultCode, data);
                break;
            case RC_INVITATION_INBOX:
                onInvitationInboxResult(resultCode, data);
                break;
            case RC_WAITING_ROOM:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    break;
                }
                if (resultCode == RESULT_LEFT_ROOM) {
                    leaveRoom();
                    Toast.makeText(this.activity, this.activity.getString(ResourceIds.StringIds.gameservices_game_left), Toast.LENGTH_SHORT).show();
                    notifyCancelled();
                    break;
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    leaveRoom();
                    Toast.makeText(this.activity, this.activity.getString(ResourceIds.StringIds.gameservices_game_left), Toast.LENGTH_SHORT).show();
                    notifyCancelled();
                }
                break;
            case RC_TURN_BASED_INBOX:
                onInvitationInboxResult(resultCode, data);
                break;
            default:
                break;
        }
    }
    
    /**
     * A picker result other than OK reports false to listeners. An OK result creates a room with
     * the chosen invitees, plus random slots if the picker asked for any.
     */
    private void onSelectPlayersResult(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            notifyListeners(false);
        } else {
            Log.d(TAG, "Select players UI succeeded.");

            // get the invitee list
            final ArrayList<String> invitees = intent.getStringArrayListExtra("players");
            Log.d(TAG, "Invitee count: " + invitees.size());

            // get the automatch criteria
            Bundle autoMatchCriteria = null;
            int minAutoMatchPlayers = intent.getIntExtra("min_automatch_players", 0);
            int maxAutoMatchPlayers = intent.getIntExtra("max_automatch_players", 0);

            // Random slots are added only if the picker asked for them. For example min 1 and max
            // 1 adds one auto-matched opponent, while 0 and 0 leaves an invite-only room.
            if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
                autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(
                        minAutoMatchPlayers, maxAutoMatchPlayers, 0);
                Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
            }

            // create the room
            Log.d(TAG, "Creating room...");
            Toast.makeText(this.activity, this.activity.getString(ResourceIds.StringIds.gameservices_invitation_sent), Toast.LENGTH_SHORT).show();
            
            com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder roomBuilder = com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
            roomBuilder.addPlayersToInvite(invitees);
            roomBuilder.setMessageReceivedListener(this);
            roomBuilder.setRoomStatusUpdateListener(this);
            
            // Unlike onResult, a stored variant of 0 is still passed to the builder here.
            if (variant != null) {
                roomBuilder.setVariant(variant);
            }
            if (autoMatchCriteria != null) {
                roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
            }
            
            keepScreenOn();
            // create is asynchronous; the true sent to listeners reports a successful pick, not a
            // ready room, which later shows up through onRoomCreated and the waiting room.
            Games.RealTimeMultiplayer.create(client.getApiClient(), roomBuilder.build());
            Log.d(TAG, "Room created, waiting for it to be ready...");
            notifyListeners(true);
        }
    }

    /**
     * Cancelling the inbox reports a cancel. An OK result with no invitation extra does nothing,
     * and one with an invitation joins that invitation's room.
     */
    private void onInvitationInboxResult(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            notifyCancelled();
        } else {
            Invitation invitation = (Invitation) intent.getExtras().getParcelable("invitation");
            if (invitation != null) {
                Log.d(TAG, "Invitation inbox UI succeeded.");
                Toast.makeText(this.activity, this.activity.getString(ResourceIds.StringIds.gameservices_invitation_accepted), Toast.LENGTH_SHORT).show();
                acceptInvitation(invitation.getInvitationId());
            }
        }
    }
    
    /*
     * UI handling
     */
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // The waiting room's outcome returns to onActivityResult under RC_WAITING_ROOM.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(client.getApiClient(), room, MIN_PLAYERS);
        this.activity.startActivityForResult(i, RC_WAITING_ROOM);
    }
    
    /**
     * Unregisters the invitation listener and drops all references, but does not leave a joined
     * room; after this, calls that reach client or activity fail.
     */
    public void dispose() {
    	Games.Invitations.unregisterInvitationListener(client.getApiClient());
    	if (participantsByNumber != null) {
    		participantsByNumber.clear();
    	}
    	this.participantsByNumber = null;
    	if (participantNumbers != null) {
    		participantNumbers.clear();
    	}
    	this.participantNumbers = null;
    	this.listener = null;
    	this.client = null;
    	this.activity = null;
    }
    
    public void startPendingGame() {
	    // Registering here is what makes onInvitationReceived fire. If the client already holds an
	    // invitation id, that room is joined at once.
	    Games.Invitations.registerInvitationListener(client.getApiClient(), this);
	    if (client.getInvitationId() != null) {
	        // there is a pending invitation: accept it immediately
	    	Toast.makeText(this.activity, this.activity.getString(ResourceIds.StringIds.gameservices_starting_game), Toast.LENGTH_SHORT).show();
	        acceptInvitation(client.getInvitationId());
	    }
    }
    
    /**
     * Paired with allowScreenOff, which only leaveRoom calls; each path that creates or joins a
     * room turns this on.
     */
    void keepScreenOn() {
    	this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	void allowScreenOff() {
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
    /**
     * Checking roomId first means a second call does not leave again. Nulling the maps turns
     * sendMessageTo and save into no-ops, and any later incoming message is passed on with sender
     * -1.
     */
    void leaveRoom() {
        Log.d(TAG, "Leaving room.");
        allowScreenOff();
        if (this.roomId != null) {
			Games.RealTimeMultiplayer.leave(client.getApiClient(), this, this.roomId);
			this.roomId = null;
		}
    	if (this.participantsByNumber != null) {
    		this.participantsByNumber.clear();
    	}
    	if (this.participantNumbers != null) {
    		this.participantNumbers.clear();
    	}
    	this.participantsByNumber = null;
    	this.participantNumbers = null;
    	notifyCompleted();
    }
    
    /**
     * Does nothing; a failed create or connect is only logged by its caller.
     */
    void onRoomError() {
    }
    
    /**
     * Joins an existing room rather than creating one. notifyStarted runs as soon as the join is
     * requested, before the room is joined or connected.
     */
    private void acceptInvitation(String invitationId) {
        Log.d(TAG, "Accepting invitation: " + invitationId);
        com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder roomBuilder = com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this);
        roomBuilder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
        keepScreenOn();
        Games.RealTimeMultiplayer.join(client.getApiClient(), roomBuilder.build());
        notifyStarted();
    }
    
    @SuppressLint("UseSparseArrays")
    private void setupParticipants(Room room) {
    	if (this.participantsByNumber == null) {
    		this.participantsByNumber = new HashMap<Integer, Participant>();
    	}
    	if (this.participantNumbers == null) {
    		this.participantNumbers = new HashMap<String, Integer>();
    	}
    	this.roomId = room.getRoomId();
    	this.myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(client.getApiClient()));
    	this.variant = room.getVariant();
    	Log.d(TAG, "Room ID: " + this.roomId);
        Log.d(TAG, "My ID " + this.myParticipantId);
        Log.d(TAG, "Variant " + this.variant);
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.addAll(room.getParticipants());
        // participants are numbered in descending order of their ids
    	Collections.sort(participants, new Comparator<Participant>() {
			public int compare(Participant one, Participant two) {
				String firstId = two.getParticipantId();
				String secondId = one.getParticipantId();
				return firstId.compareTo(secondId);
			}
    	});
    	// Numbers start at 1 in sorted order; for example, ids "b", "c" and "a" sort to "c", "b",
    	// "a" and get 1, 2 and 3 in both maps.
    	int value = 0;
		for (Participant p : participants) {
			value++;
	        this.participantsByNumber.put(value, p);
	        this.participantNumbers.put(p.getParticipantId(), value);
			Log.d(TAG, "Participant: " + " (" + value + ") " + p);
		}
    }
    
    /** Returns the display name of the participant with the given number. */
    @Override
    public String lookupString(int index) {
    	// index is the 1-based participant number. The result is null before any room is
    	// connected, or for a number that is not in the map.
    	if (participantsByNumber == null) {
    		return null;
    	}
    	if (this.participantsByNumber.get(index) == null) {
    		return null;
    	}
    	return this.participantsByNumber.get(index).getDisplayName(); 
    }
    
    /** Sends real time data to a recipient. */
    public void sendMessageTo(int recipient, Serializable data, boolean reliable) {
		// Before a room is connected this does nothing. An unknown recipient number leaves
		// destinationParticipant null, and the exception that follows is caught and only printed.
		if (this.participantsByNumber != null) {
	    	Participant destinationParticipant = this.participantsByNumber.get(recipient);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutput out = null;
			try {

			  // Standard Java serialization; receivers read through MessageInputStream, so the
			  // object graph may only contain the types it accepts.
			  out = new ObjectOutputStream(bos);   
			  out.writeObject(data);
			  byte[] bytes = bos.toByteArray();
			  if (reliable) {
				  // The null callback means there is no notice of delivery.
				  Games.RealTimeMultiplayer.sendReliableMessage(client.getApiClient(), null,
						  bytes, this.roomId, destinationParticipant.getParticipantId());
			  } else {
				  Games.RealTimeMultiplayer.sendUnreliableMessage(client.getApiClient(), bytes, this.roomId, destinationParticipant.getParticipantId());
			  }
			  
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			  // Both streams are closed whether or not sending succeeded.
			  try {
			    if (out != null) {
			      out.close();
			    }
			  } catch (IOException ex) {
			    ex.printStackTrace();
			  }
			  try {
				bos.close();
			  } catch (IOException ex) {
				ex.printStackTrace();
			  }
			}
		}
    }
    
    /** Sends data to every other participant. */
    @Override
    public void save(Serializable data, boolean reliable) {
    	// Sends one separate message to each participant other than the local one, in the map's
    	// iteration order; does nothing before connection.
    	if (this.participantsByNumber != null) {
	    	Set<Integer> recipients = participantsByNumber.keySet();
	    	Iterator<Integer> iter = recipients.iterator();
	    	while (iter.hasNext()) {
	    		Integer next = iter.next();
	    		Participant participant = participantsByNumber.get(next);
	    		if (!participant.getParticipantId().equals(myParticipantId)) {
	    			sendMessageTo(next, data, reliable);
	    		}
	    	}
    	}
    }
    
    /** Leaves the room. */
    @Override
    public void load() {
    	// Leaves the room, which also ends the game for listeners through notifyCompleted.
    	this.leaveRoom();
    }
    
    // Called when we are connected to the room. We're not ready to play yet! (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");
        // Filling the maps here lets messages that arrive before onRoomConnected be filtered and
        // numbered.
        setupParticipants(room);
    }
    
    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        // Any non-zero status counts as failure; listeners are not told.
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            this.onRoomError();
            return;
        }

        setupParticipants(room);
        
        // All numbers are reported, including the local one, along with the local number and the
        // variant; for example, three players with the local id sorting second give [1, 2, 3] and
        // 2.
        ArrayList<Integer> participants = new ArrayList<Integer>();
        participants.addAll(this.participantsByNumber.keySet());
        this.notifyListeners(participants, participantNumbers.get(myParticipantId), variant);
    }
    
    // Called when we get an invitation to play a game.
    @Override
    public void onInvitationReceived(Invitation invitation) {
        // The second argument is whether the invitation type equals 0.
        this.notifyListeners(invitation.getInviter().getDisplayName(), invitation.getInvitationType() == 0);
    }
    
    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            onRoomError();
            return;
        }
        // known from now on, so leaving the waiting room leaves the room
        this.roomId = room.getRoomId();
        // show the waiting room UI
        showWaitingRoom(room);
    }
    
    @Override
    public void onP2PConnected(String participantId) {
    }
    
    @Override
    public void onP2PDisconnected(String participantId) {
    }
    
    /**
     * First each known leaving participant's number goes to listeners, then its entries are
     * removed from both maps. The inner loop finds the number whose participant has the id. The
     * remaining players keep their numbers; for example, if 2 leaves out of 1, 2 and 3, the
     * numbers 1 and 3 stay. Ids that are not in the maps are skipped.
     */
    private void removeParticipants(List<String> participantIds) {
    	if (this.participantNumbers != null) {
			for (String next : participantIds) {
				Integer number = this.participantNumbers.get(next);
				if (number != null) {
					this.notifyListeners(this.participantNumbers.get(next).intValue());
				}
			}
			if (this.participantNumbers != null) {
				for (String next : participantIds) {
					this.participantNumbers.remove(next);
					this.participantsByNumber.remove(next);
					Set<Integer> keys = this.participantsByNumber.keySet();
					Iterator<Integer> keysIter = keys.iterator();
					int key = -1;
					while (keysIter.hasNext()) {
						Integer nextKey = keysIter.next();
						if (this.participantsByNumber.get(nextKey).getParticipantId().equals(next)) {
							key = nextKey.intValue();
							break;
						}
					}
					if (key != -1) {
						this.participantsByNumber.remove(key);
					}
				}
			}
		}
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    }
    
    /*
     * MESSAGE HANDLING
     */

    // Handle a message sent to us through the networking system. 
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        ObjectInput in = null;
        try {
          in = new MessageInputStream(bis);
          Object data = in.readObject();
          // A message from a participant who has already left the room is dropped.
          if (participantNumbers == null || participantNumbers.containsKey(sender)) {
            // With no maps, because the room is not yet connected or has been left, the sender is
            // reported as -1.
            notifyListeners(participantNumbers == null ? -1 : 
        	  participantNumbers.get(sender), (Serializable) data);
          }
        } catch (Exception e) { 
			e.printStackTrace();
		  // Any failure to read the message, including a refused class, leaves the room.
		  load();
        } finally {
          try {
            bis.close();
          } catch (IOException ex) {
              ex.printStackTrace();
          }
          try {
            if (in != null) {
              in.close();
            }
          } catch (IOException ex) {
        	  ex.printStackTrace();
          }
        }
    }

    @Override
    public void onPeerLeft(Room room, List<String> peers) {
        // Departed and declining peers are both removed and reported the same way.
        removeParticipants(peers);
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
    }
    
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
    }
    
    @Override
    public void onRoomConnecting(Room room) {
    }
    
    @Override
    public void onInvitationRemoved(String invitationId) {
    }
    
    @Override
    public void onRoomAutoMatching(Room room) {
    }
   
    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
        removeParticipants(peers);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
    }
    
    @Override
    public void onDisconnectedFromRoom(Room room) {
    }
    
    /**
     * Reads only the types that the players' messages are made of: the game's own classes, their
     * maps, numbers, enums and int arrays. Any other type is refused before an object of it is made.
     */
    private static class MessageInputStream extends ObjectInputStream {
        /**
         * Names are matched exactly. Serialization also resolves superclass descriptors, so Number
         * for Integer and Short and Enum for enum types must appear as well. For example an
         * Integer passes, but a Long is refused.
         */
        private static final List<String> TYPES = Arrays.asList("java.util.HashMap",
                "java.lang.Number", "java.lang.Integer", "java.lang.Short", "java.lang.Enum", "[I");

        MessageInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // Refusing here throws before the class is loaded or any instance is built;
            // onRealTimeMessageReceived catches the exception.
            if (!TYPES.contains(desc.getName()) && !desc.getName().startsWith("com.selletro.")) {
                throw new InvalidClassException(desc.getName(), "not a message type");
            }
            return super.resolveClass(desc);
        }
    }
}
