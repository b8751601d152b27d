/*
 * Holds one achievement's code, owning client and current progress, loads its label from string
 * resources, and passes every progress change to the client along with the previous value.
 */
package com.selletro.gamecenter;

import android.content.Context;

import com.selletro.gamecenter.AchievementSet.AchievementCode;

public class Achievement{
	protected AchievementCode code;	
	protected GameCenterClient client;
	protected float progress;
	
	public Achievement(GameCenterClient client,AchievementCode code,float progress){
		this.code=code;
		this.client=client;
		this.progress=progress;
	}
	
	public String getLabel(Context context){
		return loadString(context,"ident");
	}
	
	protected String loadString(Context context,String subid) {
		// For ACH_IN_A_ROW_3 and subid "ident" the resource name is "ach_in_a_row_3_ident"; if no
		// such resource exists, the id is 0 and an empty string is returned.
		String id=code.name().toLowerCase()+"_"+subid;
		int rid=context.getResources().getIdentifier(id,"string",context.getPackageName());
		if (rid==0)
			return "";
		return context.getString(rid);
	}
	
	public void setProgress(float progress){
		float old=this.progress;
		this.progress=progress;
		client.pushAchievement(this,old);
	}
}
