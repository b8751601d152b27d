package com.selletro.ringsabell.base.match;

import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;

/**
 * Hardest single-player difficulty: it sets its own limit, images, color and help flags on the
 * shared screen, and scores a guess only when the song result matches the band its progress step
 * falls in. The step is taken modulo 50 and split into five bands of ten. getLeaderboard picks a
 * board first from packId and then from the album id.
 */
public class MasterSingleMatch extends SingleMatch {
	
	public MasterSingleMatch (AppActivity hostActivity) {
		super (hostActivity);
		}
	
	@Override
	int getTimeLimit () {
		// Returns the fixed limit for this mode and replaces the base class value.
		return 7000;
		}
	
	@Override
	void startMatch (int packId) {
		// The base class setup runs first, so the screen exists and the overrides below replace
		// its default images and color.
		super.startMatch (packId);
		
		screen.setDeviceImage (AppResources.DrawableRes.cassette_3);
		screen.setBackgroundImage (AppResources.DrawableRes.game_background_3);
        screen.setAlbumColor (0xff2a9c68);
        screen.setHelpFlags (true, false);
		}

	@Override
	// Score is given for:
	// - right track with view 0-9		: 4
	// - right track with view 10-19	: 3
	// - right track with view 20-29	: 2
	// - right track with view 30-39	: 1
	// - right track with view 40-49	: 0.5
	protected boolean isScoringSlot (int progressStep, int songResult) {
		// Only the remainder modulo 50 counts, so steps 3, 53 and 103 fall in the same band.
		int view = progressStep % 50;
		
		// Example: step 73 gives view 23, which is in the 20–29 band, so only songResult 2 scores;
		// any result other than 2 returns false.
		return (view <= 9 && songResult == 4 || view > 9 && view <= 19 && songResult == 3 || view > 19 && view <= 29 && songResult == 2 || 
				view > 29 && view <= 39 && songResult == 1 || view > 39 && songResult == 0);
		}
	
	@Override
	String onFailure () {
		return "master_single_match_";
		}
	
	@Override
	protected void showTimeBonus (int progressStep) {
		// Uses the same five bands as isScoringSlot, so the limit shown matches the result that
		// scores at that step; step 45 gives view 45 and limit 0.5.
		int view = progressStep % 50;
		
		if (view <= 9)
			screen.setProgressLimit (4.0f);
		else if (view <= 19)
			screen.setProgressLimit (3.0f);
		else if (view <= 29)
			screen.setProgressLimit (2.0f);
		else if (view <= 39)
			screen.setProgressLimit (1.0f);
		else
			screen.setProgressLimit (0.5f);
		}
	
	@Override
	LeaderboardCode getLeaderboard () {
		// Stays null when packId is not 1–3 and the album id is outside 1–10, so callers get no
		// board for those albums.
		LeaderboardCode leaderboard = null;
		
		// get leaderboard
		if (packId == 1)
			leaderboard = LeaderboardCode.LB_SCORE_PACKALL_SINGLE_MASTER;
		else if (packId == 2)
			leaderboard = LeaderboardCode.LB_SCORE_PACKALL_ENGLISH_SINGLE_MASTER;
		else if (packId == 3)
			leaderboard = LeaderboardCode.LB_SCORE_PACKALL_SPANISH_SINGLE_MASTER;
		else
			switch (packageInsance.getAlbumId()) {
				// Each album id from 1 to 10 maps to its own master single-player board.
				case 1:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_80SHITS_SINGLE_MASTER;
					break;
				case 2:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_90SHITS_SINGLE_MASTER;
					break;
				case 3:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_SPAIN80S_SINGLE_MASTER;
					break;
				case 4:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_SPANISH90S_SINGLE_MASTER;
					break;
				case 5:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_2KHITS_SINGLE_MASTER;
					break;
				case 6:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_MODERNPOP_SINGLE_MASTER;
					break;
				case 7:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_MJACKSON_SINGLE_MASTER;
					break;
				case 8:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_BEATLES_SINGLE_MASTER;
					break;
				case 9:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_BACHATA_SINGLE_MASTER;
					break;
				case 10:
					leaderboard = LeaderboardCode.LB_SCORE_PACK_TOP2016_SINGLE_MASTER;
					break;
				}
		
		return leaderboard;
		}
	}
