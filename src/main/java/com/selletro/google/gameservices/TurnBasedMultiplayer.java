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
import com.google.android.gms.common.api.h;
import com.google.android.gms.games.b_2;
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
	implements com.google.android.gms.games.multiplayer.e,
	com.google.android.gms.games.multiplayer.turnbased.a {

    private static final String TAG = "GameServices";

    private static final int RC_INVITATION_INBOX = 10001;
    private static final int RC_SELECT_OPPONENTS = 20000;
    private static final int RC_LOOK_AT_MATCHES = 20001;
	
    private AppActivity activity;
    private GameServicesClient client;
    private String myParticipantId;
    private Integer variant;
    private GameListener listener;
	private HashMap<String, TurnBasedMatch> matchesById;
	
    public TurnBasedMultiplayer(GameServicesClient client, AppActivity activity, GameListener listener) {
    	this.listener = listener;
    	this.client = client;
    	this.activity = activity;
    	this.matchesById = new HashMap<String, TurnBasedMatch>();
    }
    
    public void attachMatch(TurnBasedMatch match) {
    	b_2.k.a(client.getApiClient(), this);
    	b_2.l.a(client.getApiClient(), this);
    	if (match != null) {
    		handleMatchUpdate(match);
    	}
    }
    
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
    
    private void handleMatchUpdate(TurnBasedMatch match) {
    	this.matchesById.put(match.c(), match);
        if (match.g() != 4 &&
        		match.g() != 3) {
        	this.myParticipantId = match.c_(b_2.o.a(client.getApiClient()));
            Log.d(TAG, "Starting or resuming game.");
            notifyListeners(match.c(), match.v(), myParticipantId, match.i());
            if (match.n() != null) {
            	processMatchTurn(match);
            } else {
        		dispatchMessage(match.c(), match.v(), match.j(), (byte []) null);
            }
        }
    }
    
	@Override
	public String lookupValue(String matchId, String participantId) {
		if (!this.matchesById.containsKey(matchId)) {
			return "";
		}
    	if (participantId == null) {
    		return null;
    	}
    	return this.matchesById.get(matchId).d_(participantId).f(); 
	}
    
	/**
	 * Shows the turn-based match inbox.
	 */
	@Override
	public void start() {
		if (client.isSignedIn()) {
			Intent intent = b_2.l.a(client.getApiClient());
        	this.activity.startActivityWithListener(listener, intent, RC_LOOK_AT_MATCHES);
		} else {
			listener.showTurnBasedInbox();
		}
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the match inbox, or the invitation inbox returning a match instead of an invitation
		if (requestCode != RC_LOOK_AT_MATCHES && (requestCode != RC_INVITATION_INBOX || data == null
				|| data.getExtras() == null || data.getExtras().getParcelable("invitation") != null)) {
            if (requestCode == RC_SELECT_OPPONENTS && resultCode == Activity.RESULT_OK) {
                ArrayList<String> opponents = data.getStringArrayListExtra("players");
                
                int min = data.getIntExtra("min_automatch_players", 0);
                int max = data.getIntExtra("max_automatch_players", 0);

                Bundle autoMatchCriteria;

                if (min > 0) {
                    autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.e.a(min, max, 0);
                } else {
                    autoMatchCriteria = null;
                }
                com.google.android.gms.games.multiplayer.turnbased.c.a builder = 
                		com.google.android.gms.games.multiplayer.turnbased.c.e();
                builder.a(opponents);
                builder.a(autoMatchCriteria);
                if (variant != null && variant != 0) {
                	builder.a(variant);
                }
                
                com.google.android.gms.games.multiplayer.turnbased.c tbmc = builder.a();
                b_2.l.a(client.getApiClient(), tbmc)
                		.a(this.new UpdateMatchResult());
            }
		} else if (resultCode == Activity.RESULT_OK) {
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
        			com.google.android.gms.games.multiplayer.realtime.e.a(minPlayers, 
        			maxPlayers, 0);
        	com.google.android.gms.games.multiplayer.turnbased.c.a builder = 
					com.google.android.gms.games.multiplayer.turnbased.c.e();
			builder.a(autoMatchCriteria);
			if (variant != null && variant != 0) {
				builder.a(variant);
			}
			com.google.android.gms.games.multiplayer.turnbased.c tbmc = builder.a();
			h callback = this.new UpdateMatchResult();
			b_2.l.a(client.getApiClient(), tbmc).a(callback);
    	} else {
    		listener.startAutoMatch(minPlayers, maxPlayers, variant);
    	}
	}
	
	@Override
	public void addMessageHandler(MessageHandler handler) {
		super.addMessageHandler(handler);
		if (client.isSignedIn()) {
			b_2.l.a(client.getApiClient(), this);
		}
	}

	@Override
	public void a(Invitation invitation) {
		this.notifyListeners(invitation.f().f(), invitation.h() == 1);
	}

	public void showWarning(TurnBasedMatch match, int status, int stringIds) {
		showMessageDialog("Warning", this.activity.getResources().getString(stringIds));
	}

	@Override
	public void joinRoom(String roomId) {
		b_2.l.a(client.getApiClient(), roomId);
	}

	@Override
	public void sendMessage(String recipient, String type, byte [] message) {
		b_2.l.a(client.getApiClient(), recipient, message, type);
	}

	@Override
	public void a_(String invitationId) {
	}
	
	@Override
    public void b(TurnBasedMatch match) {
		processMatchTurn(match);
    }
	
	private void processMatchTurn(TurnBasedMatch match) {
		this.matchesById.put(match.c(), match);
		int dataStatus = match.f();
		int matchStatus = match.g();
		switch(dataStatus) {
			case 0:
				return;
			case 2:
				if (matchStatus == 3) {
					notifyListeners(match.c(), match.n());
				} else {
					notifyListeners(match.c(), match.n());
				}
				break;
			case 3:
			case 4:
				List<String> participantIds = match.v();
				// The local player's id in this match, which may not be the last one handled.
				String localId = match.c_(b_2.o.a(client.getApiClient()));
				for (String next : participantIds) {
					if (!next.equals(localId)) {
						notifyListeners(match.c(), next);
					}
				}
				return;
			default:
				break;
		}
		
		switch(matchStatus) {
		case 1:
			dispatchMessage(match.c(), match.v(), match.j(), 
					match.n());
			break;
		case 2:
			this.dispatchRoomMessage(match.c(), match.v(), match.j(), match.n());
			break;
		default:
			break;
		}
		
	}

    public void release() {
    	if (this.listener.isSignedIn()) {
    		b_2.k.b(client.getApiClient());
        	b_2.l.b(client.getApiClient());
    	}
    	this.matchesById.clear();
    	this.listener = null;
    	this.client = null;
    	this.activity = null;
    }

	public void showMessageDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(title).setMessage(message);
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
	        Intent intent = b_2.l.a(client.getApiClient(), minPlayers, maxPlayers);
	        this.variant = variant;
			this.activity.startActivityWithListener(listener, intent, RC_SELECT_OPPONENTS);
    	} else {
    		listener.selectOpponents(minPlayers, maxPlayers, variant);
    	}
	}
	
	class UpdateMatchResult implements
			h<com.google.android.gms.games.multiplayer.turnbased.f.a> {
	
		@Override
		public void a(com.google.android.gms.games.multiplayer.turnbased.f.a result) {
			// A result that arrives after release() has no client or activity to go to.
			if (client == null) {
				return;
			}
			TurnBasedMatch match = result.c();
	        if (handleMatchStatus(match, result.b().f())) {
	        	handleMatchUpdate(match);
	        }
		}
		
	}
    
    @Override
    public void b(String match) {
    	notifyListeners(match, (byte []) null);
    }
}
