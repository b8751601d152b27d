/*
 * Lists the achievement codes; each name, lowercased, starts the string resource names that
 * Achievement looks up for its label.
 */
package com.selletro.gamecenter;

public class AchievementSet{
	public enum AchievementCode{
		ACH_IN_A_ROW_3,
		ACH_IN_A_ROW_4,
		ACH_IN_A_ROW_5,
		ACH_IN_A_ROW_6,
		ACH_IN_A_ROW_7,
		ACH_IN_A_ROW_8,
		ACH_IN_A_ROW_9,
		ACH_IN_A_ROW_10,
		ACH_IN_2_SECONDS,
		ACH_IN_1_SECOND,
		ACH_IN_HALF_SECOND,
		ACH_WIN_MULTI_MATCH,
		ACH_WIN_TURN_MATCH,
	}		
}
