/*
 * Holds one leaderboard's code, owning client and last known score, in the same way as
 * Achievement: its label comes from the string resource named after the lowercased code plus
 * "_ident", and submitScore stores the new score before passing the object and the previous score
 * to the client.
 */
package com.selletro.gamecenter;

import android.content.Context;

import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;

public class LeaderboardScore{
	protected LeaderboardCode code;	
	protected GameCenterClient client;
	protected float score;
	
	public LeaderboardScore(GameCenterClient client,LeaderboardCode code,float score){
		this.code=code;
		this.client=client;
		this.score=score;
	}
	
	public float getScore(){
		return score;
	}
	
	public String getLabel(Context context){
		return loadString(context,"ident");
	}
	
	protected String loadString(Context context,String subid) {
		String id=code.name().toLowerCase()+"_"+subid;
		int rid=context.getResources().getIdentifier(id,"string",context.getPackageName());
		if (rid==0)
			return "";
		return context.getString(rid);
	}
	
	public void submitScore(float score){
		float old=this.score;
		this.score=score;
		client.pushLeaderboardScore(this,old);
	}
}
