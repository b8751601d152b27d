package com.selletro.google.gameservices;

import com.selletro.ringsabell.base.AppActivity;

/**
 * What the multiplayer classes ask of the game services client while the player is signed out; it
 * also receives the results of the game services screens.
 */
public interface GameListener extends AppActivity.ActivityResultListener {
	void showRealTimeInbox();

	/**
	 * The counts and variant reach the chosen multiplayer class unchanged, but only once the
	 * player is signed in.
	 */
	void startAutoMatch(int minPlayers, int maxPlayers, Integer variant);

	void selectOpponents(int minPlayers, int maxPlayers, Integer variant);

	void showTurnBasedInbox();

	boolean isSignedIn();
}
