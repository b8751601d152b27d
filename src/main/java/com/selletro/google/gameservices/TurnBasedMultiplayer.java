/*
 * Connects the game to Google Play Games turn-based matches. When the player is signed in it opens
 * the match inbox or the opponent picker, or creates an auto-matched match; when signed out it
 * hands these to the GameListener. Matches that come back from the UIs, from createMatch results
 * via UpdateMatchResult, or from update callbacks go through handleMatchUpdate or
 * processMatchTurn. Both keep the latest copy in matchesById and report to MultiplayerNotifier
 * listeners according to match status and turn status. release unregisters the listeners and nulls
 * the references.
 */
package com.selletro.google.gameservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selletro.gamecenter.MultiplayerNotifier;
import com.selletro.google.ResourceIds;
import com.selletro.ringsabell.base.AppActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turn-based multiplayer support for Google Play Games.
 *
 */
public class TurnBasedMultiplayer extends MultiplayerNotifier
	implements com.google.android.gms.games.multiplayer.OnInvitationReceivedListener,
	com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener {

    private static final String TAG = "GameServices";

    /**
     * Same value as RealTimeMultiplayer's invitation inbox code.
     */
    private static final int RC_INVITATION_INBOX = 10001;
    private static final int RC_SELECT_OPPONENTS = 20000;
    /**
     * Equal to RealTimeMultiplayer's turn-based inbox code.
     */
    private static final int RC_LOOK_AT_MATCHES = 20001;
	
    private AppActivity activity;
    private GameServicesClient client;
    private String myParticipantId;
    private Integer variant;
    private GameListener listener;
	/**
	 * Latest copy of each match seen, keyed by match id; lookupValue reads names from it, and only
	 * release empties it.
	 */
	private HashMap<String, TurnBasedMatch> matchesById;
	
    public TurnBasedMultiplayer(GameServicesClient client, AppActivity activity, GameListener listener) {
    	this.listener = listener;
    	this.client = client;
    	this.activity = activity;
    	this.matchesById = new HashMap<String, TurnBasedMatch>();
    }
    
    /**
     * Registers for invitations and match updates, then treats a given match as if an inbox had
     * returned it.
     */
    public void attachMatch(TurnBasedMatch match) {
    	Games.Invitations.registerInvitationListener(client.getApiClient(), this);
    	Games.TurnBasedMultiplayer.registerMatchUpdateListener(client.getApiClient(), this);
    	if (match != null) {
    		handleMatchUpdate(match);
    	}
    }
    
    /**
     * Returns true only for status 0. Any other code shows a warning dialog with the string mapped
     * to that code and returns false, so the caller skips the match. Codes without a mapping get
     * the generic string and a log line.
     */
    private boolean handleMatchStatus(TurnBasedMatch match, int statusCode) {
        switch (statusCode) {
        case 0:
            return true;

        case 6:
            showWarning(match, statusCode, ResourceIds.StringIds.network_error_operation_failed);
            break;
        case 6505:
            showWarning(match, statusCode, ResourceIds.StringIds.match_error_already_rematched);
            break;
        case 1:
            showWarning(match, statusCode, ResourceIds.StringIds.internal_error);
            break;
        case 6001:
            showWarning(match, statusCode, ResourceIds.StringIds.status_multiplayer_error_not_trusted_tester);
            break;
        case 6507:
            showWarning(match, statusCode, ResourceIds.StringIds.match_error_locally_modified);
            break;
        case 2:
            showWarning(match, statusCode, ResourceIds.StringIds.client_reconnect_required);
            break;
        case 6501:
            showWarning(match, statusCode, ResourceIds.StringIds.match_error_inactive_match);
            break;
        default:
            showWarning(match, statusCode, ResourceIds.StringIds.unexpected_status);
            Log.d(TAG, "Did not have warning or string to deal with: "
                    + statusCode);
        }

        return false;
    }    
    
    /**
     * Matches with turn status 4 or complete are only cached. Otherwise listeners learn the match
     * id, participants, local id and variant. A match with no data is then dispatched with a null
     * payload, and one with data goes to processMatchTurn.
     */
    private void handleMatchUpdate(TurnBasedMatch match) {
    	this.matchesById.put(match.getMatchId(), match);
        if (match.getTurnStatus() != 4 &&
        		match.getTurnStatus() != TurnBasedMatch.TURN_STATUS_COMPLETE) {
        	this.myParticipantId = match.getParticipantId(Games.Players.getCurrentPlayerId(client.getApiClient()));
            Log.d(TAG, "Starting or resuming game.");
            notifyListeners(match.getMatchId(), match.getParticipantIds(), myParticipantId, match.getVariant());
            if (match.getData() != null) {
            	processMatchTurn(match);
            } else {
        		dispatchMessage(match.getMatchId(), match.getParticipantIds(), match.getLastUpdaterId(), (byte []) null);
            }
        }
    }
    
	/**
	 * An unknown match gives "" but a null participant gives null; only a cached match with a
	 * participant id gives a display name.
	 */
	@Override
	public String lookupValue(String matchId, String participantId) {
		if (!this.matchesById.containsKey(matchId)) {
			return "";
		}
    	if (participantId == null) {
    		return null;
    	}
    	return this.matchesById.get(matchId).getParticipant(participantId).getDisplayName(); 
	}
    
	/**
	 * Shows the turn-based match inbox.
	 */
	@Override
	public void start() {
		if (client.isSignedIn()) {
			Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(client.getApiClient());
        	this.activity.startActivityWithListener(listener, intent, RC_LOOK_AT_MATCHES);
		} else {
			listener.showTurnBasedInbox();
		}
		
	}

	/**
	 * The select-opponents code takes the first branch, and so does an invitation inbox result
	 * that carries an invitation, which is ignored here. The match inbox code, and an invitation
	 * inbox result with extras but no invitation, take the else branch.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the match inbox, or the invitation inbox returning a match instead of an invitation
		if (requestCode != RC_LOOK_AT_MATCHES && (requestCode != RC_INVITATION_INBOX || data == null
				|| data.getExtras() == null || data.getExtras().getParcelable("invitation") != null)) {
            if (requestCode == RC_SELECT_OPPONENTS && resultCode == Activity.RESULT_OK) {
                ArrayList<String> opponents = data.getStringArrayListExtra("players");
                
                int min = data.getIntExtra("min_automatch_players", 0);
                int max = data.getIntExtra("max_automatch_players", 0);

                Bundle autoMatchCriteria;

                // Only min decides; for example min 0 and max 2 creates a match with invited
                // players only.
                if (min > 0) {
                    autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(min, max, 0);
                } else {
                    autoMatchCriteria = null;
                }
                com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig.Builder builder = 
                		com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig.builder();
                builder.addInvitedPlayers(opponents);
                builder.setAutoMatchCriteria(autoMatchCriteria);
                if (variant != null && variant != 0) {
                	builder.setVariant(variant);
                }
                
                com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig tbmc = builder.build();
                // Creation is asynchronous; UpdateMatchResult checks the status and then handles
                // the new match.
                Games.TurnBasedMultiplayer.createMatch(client.getApiClient(), tbmc)
                		.setResultCallback(this.new UpdateMatchResult());
            }
		} else if (resultCode == Activity.RESULT_OK) {
	    	// A non-OK result, or one with no match extra, is ignored.
	    	TurnBasedMatch tbm = (TurnBasedMatch) data.getParcelableExtra("turn_based_match");
	
	        if (tbm != null) {
	        	handleMatchUpdate(tbm);
	        	Log.d(TAG, "Match = " + tbm);
	        }
		}
	}

	@Override
	public void onResult(int minPlayers, int maxPlayers, Integer variant) {
		if (client.isSignedIn()) {
    		Bundle autoMatchCriteria = 
        			com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(minPlayers, 
        			maxPlayers, 0);
        	com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig.Builder builder = 
					com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig.builder();
			builder.setAutoMatchCriteria(autoMatchCriteria);
			// Null and 0 both leave the match variant unset.
			if (variant != null && variant != 0) {
				builder.setVariant(variant);
			}
			com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig tbmc = builder.build();
			Games.TurnBasedMultiplayer.createMatch(client.getApiClient(), tbmc).setResultCallback(this.new UpdateMatchResult());
    	} else {
    		listener.startAutoMatch(minPlayers, maxPlayers, variant);
    	}
	}
	
	@Override
	public void addMessageHandler(MessageHandler handler) {
		super.addMessageHandler(handler);
		if (client.isSignedIn()) {
			// Registers again for match updates so new handlers receive onTurnBasedMatchReceived.
			Games.TurnBasedMultiplayer.registerMatchUpdateListener(client.getApiClient(), this);
		}
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// The flag is whether the invitation type equals 1.
		this.notifyListeners(invitation.getInviter().getDisplayName(), invitation.getInvitationType() == 1);
	}

	public void showWarning(TurnBasedMatch match, int status, int stringIds) {
		// Only stringIds is used; match and status do not change the dialog.
		showMessageDialog("Warning", this.activity.getResources().getString(stringIds));
	}

	@Override
	public void joinRoom(String roomId) {
		// Passes the id to finishMatch as the match id, with no final data.
		Games.TurnBasedMultiplayer.finishMatch(client.getApiClient(), roomId);
	}

	@Override
	public void sendMessage(String recipient, String type, byte [] message) {
		// recipient fills the match id position, message is the turn data, and type is the
		// participant whose turn comes next.
		Games.TurnBasedMultiplayer.takeTurn(client.getApiClient(), recipient, message, type);
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
	}
	
	@Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
		// Goes straight to processMatchTurn; unlike handleMatchUpdate, listeners get no start
		// notice.
		processMatchTurn(match);
    }
	
	/**
	 * Matches still auto-matching are cached but not reported. A complete match sends its data to
	 * listeners whatever the turn status, then falls through to the turn dispatch. Expired or
	 * cancelled matches report each other participant id and stop. Otherwise my turn goes to
	 * dispatchMessage and their turn to dispatchRoomMessage; other turn statuses report nothing.
	 */
	private void processMatchTurn(TurnBasedMatch match) {
		this.matchesById.put(match.getMatchId(), match);
		int matchStatus = match.getStatus();
		int turnStatus = match.getTurnStatus();
		switch(matchStatus) {
			case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
				return;
			case TurnBasedMatch.MATCH_STATUS_COMPLETE:
				if (turnStatus == TurnBasedMatch.TURN_STATUS_COMPLETE) {
					notifyListeners(match.getMatchId(), match.getData());
				} else {
					notifyListeners(match.getMatchId(), match.getData());
				}
				break;
			case TurnBasedMatch.MATCH_STATUS_EXPIRED:
			case TurnBasedMatch.MATCH_STATUS_CANCELED:
				List<String> participantIds = match.getParticipantIds();
				// The local player's id in this match, which may not be the last one handled.
				String localId = match.getParticipantId(Games.Players.getCurrentPlayerId(client.getApiClient()));
				for (String next : participantIds) {
					if (!next.equals(localId)) {
						notifyListeners(match.getMatchId(), next);
					}
				}
				return;
			default:
				break;
		}
		
		switch(turnStatus) {
		case TurnBasedMatch.TURN_STATUS_MY_TURN:
			dispatchMessage(match.getMatchId(), match.getParticipantIds(), match.getLastUpdaterId(), 
					match.getData());
			break;
		case TurnBasedMatch.TURN_STATUS_THEIR_TURN:
			this.dispatchRoomMessage(match.getMatchId(), match.getParticipantIds(), match.getLastUpdaterId(), match.getData());
			break;
		default:
			break;
		}
		
	}

    public void release() {
    	// Listeners are unregistered only while signed in; the cache and references are cleared
    	// either way.
    	if (this.listener.isSignedIn()) {
    		Games.Invitations.unregisterInvitationListener(client.getApiClient());
        	Games.TurnBasedMultiplayer.unregisterMatchUpdateListener(client.getApiClient());
    	}
    	this.matchesById.clear();
    	this.listener = null;
    	this.client = null;
    	this.activity = null;
    }

	public void showMessageDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(title).setMessage(message);
        // The dialog cannot be dismissed except by OK, which only closes it.
        dialogBuilder.setCancelable(false).setPositiveButton("OK", 
        		new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.create().show();
	}
	
	@Override
	public void onFailure(int minPlayers, int maxPlayers, Integer variant) {
		if (client.isSignedIn()) {
	        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(client.getApiClient(), minPlayers, maxPlayers);
	        // Kept for the RC_SELECT_OPPONENTS result, which builds the match config.
	        this.variant = variant;
			this.activity.startActivityWithListener(listener, intent, RC_SELECT_OPPONENTS);
    	} else {
    		listener.selectOpponents(minPlayers, maxPlayers, variant);
    	}
	}
	
	/**
	 * Inner class, so it reads the outer client and fields at callback time, not at request time.
	 */
	class UpdateMatchResult implements
			ResultCallback<com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult> {
	
		@Override
		public void onResult(com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult result) {
			// A result that arrives after release() has no client or activity to go to.
			if (client == null) {
				return;
			}
			TurnBasedMatch match = result.getMatch();
	        // Only a status of 0 lets the match through; otherwise the user sees a warning.
	        if (handleMatchStatus(match, result.getStatus().getStatusCode())) {
	        	handleMatchUpdate(match);
	        }
		}
		
	}
    
    @Override
    public void onTurnBasedMatchRemoved(String match) {
    	// Listeners get the id with null data; matchesById keeps its entry.
    	notifyListeners(match, (byte []) null);
    }
}
