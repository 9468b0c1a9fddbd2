/*
 * Holds the saved player count, coin totals and five record slots as process-wide statics, all
 * zero until set elsewhere. ScoreLayer reads nPlayer, nCoinScore and each slot's score, rank,
 * stage, month and day fields, numbered 1 to 5.
 */
package com.cynono;

public class SettingInfo {
	/**
	 * ScoreLayer shows one record row fewer than this value.
	 */
	public static int nPlayer = 0;
	
	public static int nCoinScore = 0;
	public static int nCoinScore1 = 0;
	public static int nCoinScore2 = 0;
	public static int nCoinScore3 = 0;
	public static int nCoinScore4 = 0;
	public static int nCoinScore5 = 0;
	
	public static int nSaveCoin1 = 0;
	public static int nSaveCoin2 = 0;
	public static int nSaveCoin3 = 0;
	public static int nSaveCoin4 = 0;
	
	
	public static int nScore1 = 0;
	public static int nScore2 = 0;
	public static int nScore3 = 0;
	public static int nScore4 = 0;
	public static int nScore5 = 0;
	
	/**
	 * ScoreLayer accepts only ranks 0 to 17 here and stages 0 to 2 below.
	 */
	public static int nRank1 = 0;
	public static int nRank2 = 0;
	public static int nRank3 = 0;
	public static int nRank4 = 0;
	public static int nRank5 = 0;
	
	public static int nStage1 = 0;
	public static int nStage2 = 0;
	public static int nStage3 = 0;
	public static int nStage4 = 0;
	public static int nStage5 = 0;
	
	public static int nMonth1 = 0;
	public static int nMonth2 = 0;
	public static int nMonth3 = 0;
	public static int nMonth4 = 0;
	public static int nMonth5 = 0;
	
	public static int nDay1 = 0;
	public static int nDay2 = 0;
	public static int nDay3 = 0;
	public static int nDay4 = 0;
	public static int nDay5 = 0;

}
