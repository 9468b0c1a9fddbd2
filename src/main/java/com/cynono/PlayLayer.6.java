package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class PlayLayer extends CCLayer{

	Hero		myHero;	
	KillHero	pKillHero;


	CCSprite	spBulletBtn;

	CCLabelAtlas spBulletCnt;
	CCLabelAtlas spHealth;
	CCSprite 	spIconHero;
	
	
	int nKillSoldierNumber, nKillwithGrenade, nKillwithLauncher, nKillTankNum, nKillEaglebaseNum, nKillCommandorNum, nTotalKillwithGrenade,
	nGetCoinNum;
	
	boolean bEliminateMachinGunner, bEliMach_grenade;

	// KILL Hero
	/* ------------------------------------------------------------------------- */
	public void killHero() {	

		// Each hit moves the hero one step: normal becomes easy, easy loses a life, and the last
		// life ends with the hero removed.
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal) {
			G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_easy;
			
			convertHero();
			
			// 0x96 is 150 of the 0-255 opacity range, so the hero sprite is left partly
			// transparent after a hit.
			myHero.sp.setOpacity(0x96);
			
		} else if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy) {
			// Lives above one are spent here. At exactly one, the else branch runs and the count
			// drops to zero.
			if(G.g_GameInfo.nLifeCnt > 1) {
				Blood pBlood = new Blood ();
				m_BloodArray.add (pBlood);
				
				myHero.sp.setOpacity(0x96);
				
				G.g_GameInfo.nLifeCnt --;
				String strTmp = "";
				strTmp = String.format("%d", G.g_GameInfo.nLifeCnt);
				spHealth.setString(strTmp);
				
			} else {
				G.g_GameInfo.nLifeCnt --;
				String strTmp = "";
				strTmp = String.format("%d", G.g_GameInfo.nLifeCnt);
				spHealth.setString(strTmp);
				
				// Position and rotation are read before the sprite is removed and myHero is
				// cleared, because KillHero is built from them.
				CGPoint po = myHero.sp.getPosition();
				float rrr = myHero.sp.getRotation();
				
				removeChild(myHero.sp, true);
				// From here on myHero is null. Code that runs after the final hit must check it
				// before use.
				myHero = null;

				pKillHero	= new KillHero ( po, rrr );
				
			}
		}
	}
	
	public void convertHero() {
		// With the knife the hero is not converted and the icon is not swapped, even though
		// killHero has already changed the hero style.
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)		return;
		
		myHero.convert();	
		removeChild(spIconHero, true);
			
		String strIconName = null;
		// Only easy (hero1.png) and normal (hero2.png) choose an icon. Any other style leaves
		// strIconName null.
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy) {			
			strIconName = String.format("hero%d.png", 1);
		}
		
		if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal)		strIconName = String.format("hero%d.png", 2);
		spIconHero = CCSprite.sprite(strIconName);
		
		spIconHero.setScaleX(G.fx);
		spIconHero.setScaleY(G.fy);
		spIconHero.setPosition(169.f * G.fx, 28.f * G.fy);
		addChild(spIconHero, 10);
	}

	// CONVERT Gun
	/* ------------------------------------------------------------------------- */
	String[] g_strGunName = {"btn_rifle.png", "btn_maxim.png", "btn_shotgun.png", "btn_launcher.png", "btn_flame.png"};
	public void convertGun() {
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)		return;
		if(G.bSound)	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.shoot_gre);
				
		myHero.convert();
		
		// The rifle shows no bullet counter. Every other gun shows nCurBulletCnt.
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
			spBulletCnt.setVisible(false);			
		else {
			spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));			
			spBulletCnt.setVisible(true);
		}
		
		// The button sprite is rebuilt only when the gun differs from nPrevGunStyle, which avoids
		// replacing an identical sprite.
		if(G.g_GameInfo.nCurGunStyle != G.g_GameInfo.nPrevGunStyle) {
			removeChild(spBulletBtn, true);
			spBulletBtn = CCSprite.sprite(g_strGunName[G.g_GameInfo.nCurGunStyle.ordinal()]);
			
			spBulletBtn.setScaleX(G.fx);
			spBulletBtn.setScaleY(G.fy);
			spBulletBtn.setPosition(276.f * G.fx, 88.f * G.fy);
			addChild(spBulletBtn, 10);

		}
	}
	/**
	 * Every check uses ==, so a goal fires only while its counter sits exactly on the threshold. A
	 * counter that jumps past it, for example from 9 to 11, never reports 10. Repeated calls at
	 * the same value report it again.
	 */
	public void estimateObjectives()
	{
		
		if( nKillSoldierNumber == 10 ) 				//Kill 10 enemies with gun
		{
			G.strReturn = "10 ENEMY KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillSoldierNumber == 20 ) 				//Kill 20 enemies with gun
		{
			G.strReturn = "20 ENEMY KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillSoldierNumber == 30 ) 				//Kill 30 enemies with gun
		{
			G.strReturn = "30 ENEMY KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillSoldierNumber == 40 )				//Kill 40 enemies with gun
		{
			G.strReturn = "40 ENEMY KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillSoldierNumber == 50 ) 				//Kill 50 enemies with gun
		{
			G.strReturn = "50 ENEMY KILLS WITH GUN";
			drawChecked(); 
		}
		
		//----------------------------------------------------------------------

		if( nKillwithGrenade == 2  ) 				//Kill 2 soldiers with granade
		{
			G.strReturn = "2 ENEMY KILLS WITH GRANADE";
			drawChecked(); 
		}
		if( bEliminateMachinGunner ) 				//Eliminate machine gunner with bazooka
		{
			G.strReturn = "BLOW UP PILLBOX WITH LAUNCHER";
			drawChecked(); 
		}
		
		if( bEliMach_grenade ) 				//Eliminate machine gunner with granade
		{
			G.strReturn = "BLOW UP PILLBOX WITH GRANADE";
			drawChecked(); 
		}
		if( nTotalKillwithGrenade == 3 ) 			// Kill 3 enemies with granade
		{
			G.strReturn = "3 ENEMY KILLS WITH GRANADE";
			drawChecked(); 
		}
		if( nTotalKillwithGrenade == 5 )			// Kill 5 enemies with granade
		{
			G.strReturn = "5 ENEMY KILLS WITH GRANADE";
			drawChecked(); 
		}
		if( nTotalKillwithGrenade == 10 )			// Kill 10 enemies with granade
		{
			G.strReturn = "10 ENEMY KILLS WITH GRANADE";
			drawChecked(); 
		}
		if( nKillwithLauncher == 3 ) 				//Kill 3 soldiers with launcher
		{
			G.strReturn = "3 ENEMY KILLS WITH LAUNCHER";
			drawChecked(); 
		}
		if( nKillwithLauncher == 5 ) 				//Kill 5 soldiers with launcher
		{
			G.strReturn = "5 ENEMY KILLS WITH LAUNCHER";
			drawChecked(); 
		}
		if( nKillwithLauncher == 10 ) 				//Kill 10 soldiers with launcher
		{
			G.strReturn = "10 ENEMY KILLS WITH LAUNCHER";
			drawChecked(); 
		}
		if( nKillwithLauncher == 30 ) 				//Kill 30 soldiers with launcher
		{
			G.strReturn = "30 ENEMY KILLS WITH LAUNCHER";
			drawChecked(); 
		}
		//----------------------------------------------------------------------	

		if( nGetCoinNum == 100 ) 					//Gets 100 coins
		{
			G.strReturn = "GETS 100 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 200 ) 					//Gets 200 coins
		{
			G.strReturn = "GETS 200 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 300 ) 					//Gets 300 coins
		{
			G.strReturn = "GETS 300 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 500 ) 					//Gets 500 coins
		{
			G.strReturn = "GETS 500 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 600 ) 					//Gets 600 coins
		{
			G.strReturn = "GETS 600 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 700 ) 			//Gets 700 coins
		{
			G.strReturn = "GETS 700 COINS";
			drawChecked(); 
		}
		if( nGetCoinNum == 1000 ) 			//Gets 1000 coins
		{
			G.strReturn = "GETS 1000 COINS";
			drawChecked(); 
		}
		//----------------------------------------------------------------------

		if( nKillTankNum == 1 ) 				//Blow up 1 tank
		{
			G.strReturn = "BLOW UP 1 TANK";
			drawChecked(); 
		}
		if( nKillTankNum == 2 ) 				//Blow up 2 tank
		{
			G.strReturn = "BLOW UP 2 TANK";
			drawChecked(); 
		}
		if( nKillTankNum == 3 ) 				//Blow up 3 tank
		{
			G.strReturn = "BLOW UP 3 TANK";
			drawChecked(); 
		}
		if( nKillEaglebaseNum == 1 ) 			//Blow up 1 eaglebase
		{
			G.strReturn = "BLOW UP 1 EAGLEBASE";
			drawChecked(); 
		}
		if( nKillEaglebaseNum == 2 ) 			//Blow up 2 eaglebase
		{
			G.strReturn = "BLOW UP 2 EAGLEBASE";
			drawChecked(); 
		}
		if( nKillEaglebaseNum == 3 ) 			//Blow up 3 eaglebase
		{
			G.strReturn = "BLOW UP 3 EAGLEBASE";
			drawChecked(); 
		}
		//----------------------------------------------------------------------	

		if( nKillCommandorNum == 2 ) 				//Kill 2 commandor with gun
		{
			G.strReturn = "2 COMMANDOR KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillCommandorNum == 3 ) 				//Kill 3 commandor with gun
		{
			G.strReturn = "3 COMMANDOR KILLS WITH GUN";
			drawChecked(); 
		}
		if( nKillCommandorNum == 5 ) 				//Kill 5 commandor with gun
		{
			G.strReturn = "5 COMMANDOR KILLS WITH GUN";
			drawChecked(); 
		}
		
	}
	/**
	 * G.strReturn is checked against the three objective strings, G.strFirst, G.strSecond and
	 * G.strThird. The first match sets its flag and clears strReturn. With no match, strReturn
	 * stays set.
	 */
	public void drawChecked( )
	 {
		HelloWorldLayer.m_Hello.getString();
		if( G.strReturn != null)
		{
			if( G.strReturn.equals(G.strFirst) ) 
			{
				G.b1 = true;
				G.strReturn = null;
			}
			else if( G.strReturn.equals(G.strSecond) ) 
			{
				G.b2 = true;
				G.strReturn = null;
			}
			else if( G.strReturn.equals(G.strThird) ) 
			{
				G.b3 = true;
				G.strReturn = null;
			}
		}
	}

	
	/**
	 * A new Blood is added on every hit that spends a life but not the last one.
	 */
	ArrayList<Blood>	m_BloodArray	= new ArrayList<Blood> ();

}
