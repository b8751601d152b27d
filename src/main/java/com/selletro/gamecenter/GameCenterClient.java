/*
 * Base for a game-service client: it keeps the attached activity, the player id, and one cached
 * Achievement and LeaderboardScore per code, while subclasses supply connecting, sign-in,
 * submission and UI. The cached objects call back into pushAchievement or pushLeaderboardScore
 * when their values change, so subclasses receive each update together with its old value.
 */
package com.selletro.gamecenter;

import android.content.Context;
import android.view.View;

import com.selletro.gamecenter.AchievementSet.AchievementCode;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.ringsabell.base.AppActivity;

import java.util.HashMap;

public abstract class GameCenterClient {
	protected AppActivity activity;	
	protected String playerId;
	protected HashMap<AchievementCode,Achievement> achievements=new HashMap<AchievementCode, Achievement>();
	protected HashMap<LeaderboardCode,LeaderboardScore> leaderboards=new HashMap<LeaderboardCode, LeaderboardScore>();

	/**
	 * Creates the entry on first request with progress -1 and caches it, so later calls for the
	 * same code return the same instance and its progress persists.
	 */
	public Achievement achievement(AchievementCode code){
		Achievement result;
		if (achievements.containsKey(code)){
			result=achievements.get(code);
		}else{
			result=new Achievement(this,code,-1);
			achievements.put(code,result);
		}
		return result;
	}
		
	public void detachActivity() {
		activity=null;
	}

	public abstract void submitLeaderboard(LeaderboardCode lbCode);

	public abstract void pushAchievement(Achievement ach, float old);

	public abstract void pushLeaderboardScore(LeaderboardScore score, float old);

	/**
	 * The base version stores only the activity; prepareUI and cloud are not used here.
	 */
	public void attach(AppActivity activity,boolean prepareUI,boolean cloud){
		this.activity=activity;
	}

	public abstract boolean connect(Context context);

	public LeaderboardScore getLeaderboard(LeaderboardCode code){
		LeaderboardScore result;
		if (leaderboards.containsKey(code)){
			result=leaderboards.get(code);
		}else{
			// As with achievements, the first request creates the entry with score -1, and later
			// requests reuse it.
			result=new LeaderboardScore(this,code,-1);
			leaderboards.put(code,result);
		}
		return result;
	}
	
	public String getPlayerId(){
		return playerId;
	}
	
	public abstract boolean isSignedIn();

	public abstract View getView();

	public abstract void disconnect();

	public abstract void showAchievements();

	public abstract com.selletro.gamecenter.GameEventNotifier getEventSource();

	public abstract com.selletro.gamecenter.MultiplayerNotifier getMultiplayerSource();

}
