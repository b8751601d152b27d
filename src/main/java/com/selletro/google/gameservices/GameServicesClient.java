package com.selletro.google.gameservices;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.selletro.gamecenter.Achievement;
import com.selletro.gamecenter.GameCenterClient;
import com.selletro.gamecenter.GameEventNotifier;
import com.selletro.gamecenter.LeaderboardScore;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.gamecenter.MultiplayerNotifier;
import com.selletro.google.ResourceIds;
import com.selletro.ringsabell.base.AppActivity;

/**
 * Google Play Games client: signs the player in (unless the player signed out), pushes achievements
 * and scores, shows the service screens and hands their results to the real-time and turn-based
 * multiplayer. What is asked while signed out is done once signed in.
 */
public class GameServicesClient extends GameCenterClient {
	/**
	 * Request codes of the two service screens. Their results go to the real-time listener, which
	 * also hands every result to both multiplayer classes.
	 */
	private static final int RC_ACHIEVEMENTS = 30000;
	private static final int RC_LEADERBOARD = 30001;

	private ApiClient apiClient = new ApiClient();
	private RealTimeMultiplayer realtime;
	private TurnBasedMultiplayer turnBased;
	private GameListener listener;
	private String invitationId;
	/**
	 * Set by disconnect and cleared by whenSignedIn. While it is set, connect does not sign in;
	 * only an explicit request does.
	 */
	private boolean signedOut;
	/**
	 * Holds one action only. A second request made while signing in replaces the first, and a
	 * sign-out drops it.
	 */
	private Runnable afterSignIn;
	private View view;

	public GameServicesClient(AppActivity activity) {
		this.activity = activity;
		// This listener serves the real-time multiplayer and also receives the results of the
		// achievements and leaderboard screens.
		this.listener = new Listener(false);
		this.realtime = new RealTimeMultiplayer(this, activity, listener);
		this.turnBased = new TurnBasedMultiplayer(this, activity, new Listener(true));
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	/** The real-time invitation the app was opened with, until it is accepted. */
	public String getInvitationId() {
		return invitationId;
	}

	@Override
	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	@Override
	public boolean connect(Context context) {
		// After the player has signed out, opening the app does not sign in again.
		if (!signedOut) {
			whenSignedIn(null);
		}
		return true;
	}

	/** Runs the action once signed in, signing in first if needed. */
	private void whenSignedIn(Runnable action) {
		if (apiClient.isConnected()) {
			if (action != null) {
				action.run();
			}
			return;
		}
		// Any request undoes an earlier sign-out, even a null one from the sign-in button.
		signedOut = false;
		// A null action keeps whatever action is already waiting.
		if (action != null) {
			afterSignIn = action;
		}
		// A sign-in already under way is not started twice; the action waits for the one that is
		// running.
		if (!apiClient.isConnecting()) {
			apiClient.connect(new Runnable() {
				@Override
				public void run() {
					onSignedIn();
				}
			});
		}
		// Shows the cancel button while the connection is being made.
		updateView();
	}

	private void onSignedIn() {
		playerId = Games.Players.getCurrentPlayerId(apiClient);
		// an invitation or match the app was opened with
		Intent launch = activity.getIntent();
		// Both extras are removed once read, so a later sign-in does not take the same invitation
		// or match again.
		Invitation invitation = launch.getParcelableExtra("invitation");
		TurnBasedMatch match = launch.getParcelableExtra("turn_based_match");
		launch.removeExtra("invitation");
		launch.removeExtra("turn_based_match");
		// Only an invitation of type 0 is kept. Any other type, or no invitation, leaves the id
		// null.
		invitationId = invitation != null && invitation.getInvitationType() == 0 ? invitation.getInvitationId() : null;
		realtime.startPendingGame();
		// The id is set only while startPendingGame runs; afterwards getInvitationId returns null
		// again.
		invitationId = null;
		turnBased.attachMatch(match);
		updateView();
		// Cleared before running, so an action that asks for another sign-in does not run itself
		// twice.
		Runnable action = afterSignIn;
		afterSignIn = null;
		if (action != null) {
			action.run();
		}
	}

	@Override
	public void disconnect() {
		// The flag keeps connect from signing in again. The waiting action is dropped, so it never
		// runs after a later sign-in.
		signedOut = true;
		afterSignIn = null;
		playerId = null;
		apiClient.disconnect();
		updateView();
	}

	@Override
	public View getView() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.lo_gameservices, null);
			view.findViewById(ResourceIds.ViewIds.gameservices_signin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					whenSignedIn(null);
				}
			});
			View.OnClickListener signOut = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					disconnect();
				}
			};
			view.findViewById(ResourceIds.ViewIds.gameservices_signout).setOnClickListener(signOut);
			// Cancel also signs out, so an aborted sign-in is not retried when the app next
			// connects.
			view.findViewById(ResourceIds.ViewIds.gameservices_cancel).setOnClickListener(signOut);
		}
		// Refreshed on every call, so the buttons match the state at that moment.
		updateView();
		return view;
	}

	/** Sign-in while signed out, cancel while signing in, sign-out while signed in. */
	private void updateView() {
		if (view != null) {
			show(ResourceIds.ViewIds.gameservices_signin, !apiClient.isConnected() && !apiClient.isConnecting());
			show(ResourceIds.ViewIds.gameservices_cancel, apiClient.isConnecting());
			show(ResourceIds.ViewIds.gameservices_signout, apiClient.isConnected());
		}
	}

	private void show(int id, boolean visible) {
		view.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showAchievements() {
		whenSignedIn(new Runnable() {
			@Override
			public void run() {
				activity.startActivityWithListener(listener, GamesService.achievements(), RC_ACHIEVEMENTS);
			}
		});
	}

	/** Shows the board of the code, or every board when the code is null. */
	@Override
	public void submitLeaderboard(final LeaderboardCode code) {
		whenSignedIn(new Runnable() {
			@Override
			public void run() {
				String boardId = code == null ? null : getLeaderboard(code).getLabel(activity);
				activity.startActivityWithListener(listener, GamesService.leaderboard(boardId), RC_LEADERBOARD);
			}
		});
	}

	/** The app sets achievements only to 100: an achievement pushed while signed in is unlocked. */
	@Override
	public void pushAchievement(Achievement ach, float old) {
		// While signed out, the unlock is dropped rather than kept for later.
		if (isSignedIn()) {
			GamesService.unlock(ach.getLabel(activity));
		}
	}

	@Override
	public void pushLeaderboardScore(LeaderboardScore score, float old) {
		// While signed out, the score is dropped rather than kept for later.
		if (isSignedIn()) {
			GamesService.submitScore(score.getLabel(activity), (long) score.getScore());
		}
	}

	@Override
	public GameEventNotifier getEventSource() {
		return realtime;
	}

	@Override
	public MultiplayerNotifier getMultiplayerSource() {
		return turnBased;
	}

	/** The listener of the real-time (turns false) or turn-based multiplayer. */
	private class Listener implements GameListener {
		private final boolean turns;

		Listener(boolean turns) {
			this.turns = turns;
		}

		@Override
		public void showRealTimeInbox() {
			whenSignedIn(new Runnable() {
				@Override
				public void run() {
					// Both listeners open the real-time inbox here, whatever their turns flag
					// says.
					realtime.start();
				}
			});
		}

		@Override
		public void showTurnBasedInbox() {
			whenSignedIn(new Runnable() {
				@Override
				public void run() {
					turnBased.start();
				}
			});
		}

		@Override
		public void startAutoMatch(final int minPlayers, final int maxPlayers, final Integer variant) {
			whenSignedIn(new Runnable() {
				@Override
				public void run() {
					// startAutoMatch goes to onResult and selectOpponents goes to onFailure, each
					// on the multiplayer chosen by turns.
					if (turns) {
						turnBased.onResult(minPlayers, maxPlayers, variant);
					} else {
						realtime.onResult(minPlayers, maxPlayers, variant);
					}
				}
			});
		}

		@Override
		public void selectOpponents(final int minPlayers, final int maxPlayers, final Integer variant) {
			whenSignedIn(new Runnable() {
				@Override
				public void run() {
					if (turns) {
						turnBased.onFailure(minPlayers, maxPlayers, variant);
					} else {
						realtime.onFailure(minPlayers, maxPlayers, variant);
					}
				}
			});
		}

		@Override
		public boolean isSignedIn() {
			return GameServicesClient.this.isSignedIn();
		}

		/** Both take the inbox results (an inbox may answer with a real-time or turn-based game). */
		@Override
		public void onResult(int requestCode, int resultCode, Intent data) {
			// Every result reaches both, including those of the achievements and leaderboard
			// screens.
			realtime.onActivityResult(requestCode, resultCode, data);
			turnBased.onActivityResult(requestCode, resultCode, data);
		}
	}
}
