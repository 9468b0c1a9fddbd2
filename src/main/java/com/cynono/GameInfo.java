/*
 * Holds one player's run state: coins, grenades, lives, score, current and previous hero, gun and
 * bullet count, stage and three stage locks; nCurCoinCnt is static and shared by all instances.
 */
package com.cynono;

public class GameInfo {
	public static int nCurCoinCnt;
	public int nCoinCnt;
	public int nCoinScore;
	public int nGrenadeCnt;
	public int nLifeCnt;
	public boolean[] lockedStage = new boolean[3];

	public G.HeroStyle nCurHeroStyle;
	public G.HeroStyle nPrevHeroStyle;
	public int nCurBulletCnt;
	public int nPrevBulletCnt;
	public G.GunStyle nCurGunStyle;
	public G.GunStyle nPrevGunStyle;
	public G.GameStyle nCurStage;
	
	public int nCurScore;
}
