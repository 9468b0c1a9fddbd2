package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class PlayLayer extends CCLayer{
	/**
	 * Evaluated once when the class loads, so G.fy must already be set by then; later changes to
	 * G.fy do not move the top text row.
	 */
	public final static float M_TXT_Y = 440*G.fy;
	
	CCLabelAtlas spScore;
	CCLabelAtlas spGrenadeCnt;
	CCLabelAtlas spBulletCnt;
	CCSprite     spBulletBtn;
	
	CCSprite spIconHero;
	CCSprite spProgContent;
	CCSprite spProgRate;
	
	CCSprite sprtHeart;
	CCSprite sprtCoin;
	CCSprite txtScore;
	CCLabelAtlas spHealth;
	CCLabelAtlas spCoinCnt;
	
	CCSprite spPad;
	CCSprite spMovePad;
	CCSprite spFingerPos;
	
	CCSprite     btnBomb;
	CCSprite     btnPause;
	
	Hero myHero;
	CCSprite spGrenadethrow;
	boolean bthrowing;
	CCSprite spGrenade;
	CCSprite spGrenadeShadow;
	int nGT;
	
	CCSprite spRedFocus;
	
	double rAlphaGrenade;
	float rChangeGrenadeScale;
	CGPoint ptGrenadeTarget;
	ArrayList <Explosion> m_ExpArray = new ArrayList<Explosion>();
	
	boolean bPaused = false;
	boolean bOnce;
	
	int M_LIMIT_COIN;
	
	// Copies the score table, coin count and objective state into the saved settings.
	public void bbbbb(){
		// Only slots 0 to 4 have settings fields, so any player entries past the fifth are not
		// saved. Each G array must hold at least M_PLAYER_NUM entries.
		for(int l_nPlayer = 0; l_nPlayer < G.M_PLAYER_NUM; ++l_nPlayer){
			if(l_nPlayer == 0){
				SettingInfo.nScore1 = G.nScore[l_nPlayer];
				SettingInfo.nStage1 = G.m_Stage[l_nPlayer];
				SettingInfo.nRank1 = G.m_Rank[l_nPlayer];
				SettingInfo.nMonth1 = G.m_Month[l_nPlayer];
				SettingInfo.nDay1 = G.m_Day[l_nPlayer];
				SettingInfo.nCoinScore1 = G.m_Coin[l_nPlayer];
			}
			if(l_nPlayer == 1){
				SettingInfo.nScore2 = G.nScore[l_nPlayer];
				SettingInfo.nStage2 = G.m_Stage[l_nPlayer];
				SettingInfo.nRank2 = G.m_Rank[l_nPlayer];
				SettingInfo.nMonth2 = G.m_Month[l_nPlayer];
				SettingInfo.nDay2 = G.m_Day[l_nPlayer];
				SettingInfo.nCoinScore2 = G.m_Coin[l_nPlayer];
			}
			if(l_nPlayer == 2){
				SettingInfo.nScore3 = G.nScore[l_nPlayer];
				SettingInfo.nStage3 = G.m_Stage[l_nPlayer];
				SettingInfo.nRank3 = G.m_Rank[l_nPlayer];
				SettingInfo.nMonth3 = G.m_Month[l_nPlayer];
				SettingInfo.nDay3 = G.m_Day[l_nPlayer];
				SettingInfo.nCoinScore3 = G.m_Coin[l_nPlayer];
			}
			if(l_nPlayer == 3){
				SettingInfo.nScore4 = G.nScore[l_nPlayer];
				SettingInfo.nStage4 = G.m_Stage[l_nPlayer];
				SettingInfo.nRank4 = G.m_Rank[l_nPlayer];
				SettingInfo.nMonth4 = G.m_Month[l_nPlayer];
				SettingInfo.nDay4 = G.m_Day[l_nPlayer];
				SettingInfo.nCoinScore4 = G.m_Coin[l_nPlayer];
			}
			if(l_nPlayer == 4){
				SettingInfo.nScore5 = G.nScore[l_nPlayer];
				SettingInfo.nStage5 = G.m_Stage[l_nPlayer];
				SettingInfo.nRank5 = G.m_Rank[l_nPlayer];
				SettingInfo.nMonth5 = G.m_Month[l_nPlayer];
				SettingInfo.nDay5 = G.m_Day[l_nPlayer];
				SettingInfo.nCoinScore5 = G.m_Coin[l_nPlayer];
			}
		}
		
		SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
		SettingInfo.nTemp1 = G.nTmp1;
		SettingInfo.nTemp2 = G.nTmp2;
		SettingInfo.nTemp3 = G.nTmp3;
		SettingInfo.nTemp4 = G.nTmp4;
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		
		// Only when all three objectives are met are the flags reset and the group advanced; only
		// then is ObjectivesInfo updated.
		if(G.b1 && G.b2 && G.b3){
			G.b1 = false; G.b2 = false; G.b3 = false;
			G.nObjectGroup++;
			ObjectivesInfo.nGroup =  G.nObjectGroup;
			ObjectivesInfo.bObj1  =  G.b1;
			ObjectivesInfo.bObj2  =  G.b2;
			ObjectivesInfo.bObj3  =  G.b3;
		}
	}
	
	public void onPauseMenuItem(){
		bbbbb();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		freePauseObject();
		// The bonus is given at the hero's current position.
		if(myHero != null)
			getBonus(CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y));
		
		bPaused = false;
		bOnce = false;
	}
	
	public void onGameOverN(){
		bbbbb();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		freePauseObject();
		bPaused = false;
		
		CCScene pScene = CCScene.node_2();
		CCLayer layerSec = new SecondPlayLayer();
		pScene.addChild(layerSec);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onShop(){
		bbbbb();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		// SecondLayer is recorded as the previous layer before the shop scene replaces this one.
		G.g_prevGameLayer = G.GameLayerStyle.SecondLayer;
		
		CCScene pScene = CCScene.node_2();
		CCLayer layer = new ShopLayer();
		pScene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onMain(){
		bbbbb();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		bPaused = false;
		
		CCScene pScene = CCScene.node_2();
		CCLayer layer = new HelloWorldLayer();
		pScene.addChild(layer);

		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void loadCCSprite(){
		sprtHeart = CCSprite.sprite("heard_cnt.png");
		sprtHeart.setScaleX(G.fx);
		sprtHeart.setScaleY(G.fy);
		sprtHeart.setPosition(52*G.fx, M_TXT_Y);
		addChild(sprtHeart, 10);
		
		// For example, nHeartRepeat 2 gives 6 lives.
		G.g_GameInfo.nLifeCnt = G.nHeartRepeat+4;
		// The atlas maps characters upward from '0' in 8x11 cells, so the text must consist of
		// digits only.
		spHealth = CCLabelAtlas.label(String.format("%d", G.g_GameInfo.nLifeCnt),"white_22_28.png",8,11,'0');
		spHealth.setScaleX(G.fx);
		spHealth.setScaleY(G.fy);
		spHealth.setPosition(64*G.fx, M_TXT_Y);
		spHealth.setAnchorPoint(0,0.5f);
		addChild(spHealth, 10);
		
		sprtCoin = CCSprite.sprite("coni_cnt.png");
		sprtCoin.setScaleX(G.fx);
		sprtCoin.setScaleY(G.fy);
		sprtCoin.setPosition(108*G.fx, M_TXT_Y-5*G.fy);
		addChild(sprtCoin, 10);
		
		// The player count comes from the saved settings, and bbbbb writes it back.
		G.M_PLAYER_NUM = SettingInfo.nPlayer;
		
		G.g_GameInfo.nCoinScore = SettingInfo.nCoinScore;
		spCoinCnt = CCLabelAtlas.label(String.format("%d", G.g_GameInfo.nCoinScore),"white_22_28.png",8,11,'0');
		spCoinCnt.setScaleX(G.fx);
		spCoinCnt.setScaleY(G.fy)  ;
		spCoinCnt.setAnchorPoint(0,0.5f);
		addChild(spCoinCnt, 10);
		spCoinCnt.setPosition(120*G.fx, M_TXT_Y-5*G.fy);
		
		txtScore = CCSprite.sprite("text_score.png");
		txtScore.setScaleX(G.fx);
		txtScore.setScaleY(G.fy);
		txtScore.setPosition(268*G.fx, M_TXT_Y);
		addChild(txtScore, 10);
		
		spScore = CCLabelAtlas.label(String.format("%d", G.g_GameInfo.nCurScore),"red_33_42.png",13,16,'0');
		spScore.setScaleX(G.fx);
		spScore.setScaleY(G.fy);
		spScore.setPosition(240*G.fx, M_TXT_Y-25*G.fy);
		addChild(spScore, 10);
		
		spPad = CCSprite.sprite("pad.png");
		spPad.setScaleX(G.fx  );
		spPad.setScaleY(G.fy);
		spPad.setPosition(G.m_rWidth/2, 42*G.fy);
		addChild(spPad, 10);
		
		spMovePad = CCSprite.sprite("move_pad.png");
		spMovePad.setScaleX(G.fx);
		spMovePad.setScaleY(G.fx);
		spMovePad.setPosition(75*G.fx, 58*G.fy);
		addChild(spMovePad, 10);
		
		G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_easy;
		// Ordinal 0 loads hero1.png.
		String strTmp1 = String.format("hero%d.png", G.g_GameInfo.nCurHeroStyle.ordinal()+1);
		spIconHero = CCSprite.sprite(strTmp1);
		spIconHero.setScaleX(G.fx);
		spIconHero.setScaleY(G.fy);
		spIconHero.setPosition(169*G.fx, 28*G.fy);
		addChild(spIconHero, 10);
		
		spFingerPos = CCSprite.sprite("touch_pad.png");
		spFingerPos.setScale(G.fx);
		spFingerPos.setPosition(76*G.fx, 58*G.fy);
		addChild(spFingerPos, 11);
		
		G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_rifle;
		spBulletBtn = CCSprite.sprite(g_strGunName[G.g_GameInfo.nCurGunStyle.ordinal()]);
		spBulletBtn.setScaleX(G.fx);
		spBulletBtn.setScaleY(G.fy);
		spBulletBtn.setPosition(276*G.fx, 88*G.fy);
		addChild(spBulletBtn, 10);
		
		spProgContent = CCSprite.sprite("progress_content.png");
		spProgContent.setScaleX(G.fx*0.8f);
		spProgContent.setScaleY(G.fy*0.8f);
		spProgContent.setPosition(196*G.fx, 61*G.fy);
		addChild(spProgContent, 10);
		
		spProgRate = CCSprite.sprite("progress_rate.png");
		// This is float division, so the int M_LIMIT_COIN does not truncate. With G.fx 1,
		// M_LIMIT_COIN 80 and nCoinCnt 40, the scale is 0.8/80*40 = 0.4.
		spProgRate.setScaleX((G.fx*0.8f)/M_LIMIT_COIN*G.g_GameInfo.nCoinCnt);
		spProgRate.setScaleY(G.fy*0.7f);
		// With a content width of 100 and nCoinCnt 40, x = (196 - 50 + 100*40/80)*G.fx = 196*G.fx.
		spProgRate.setPosition((196-spProgRate.getContentSize().width/2
			+spProgRate.getContentSize().width*G.g_GameInfo.nCoinCnt/80)*G.fx, 61*G.fy);
		addChild(spProgRate, 10);
	}
	
	public void loadMenu(){
		btnPause = CCSprite.sprite("btn_pause.png");
		btnPause.setScaleX(G.fx);
		btnPause.setScaleY(G.fy);
		btnPause.setPosition(16*G.fx,440*G.fy);
		addChild(btnPause, 11);
		
		btnBomb = CCSprite.sprite("btn_bomb.png");
		btnBomb.setScaleX(G.fx);
		btnBomb.setScaleY(G.fy);
		btnBomb.setPosition(276*G.fx,32*G.fy);
		addChild(btnBomb, 11);
		
		// For example, nGrenadeRepeat 1 gives 5 grenades.
		G.g_GameInfo.nGrenadeCnt = G.nGrenadeRepeat+4;
		spGrenadeCnt = CCLabelAtlas.label(String.format("%d", G.g_GameInfo.nGrenadeCnt),"white_22_28.png",8,11,'0');
		spGrenadeCnt.setScaleX(G.fx);
		spGrenadeCnt.setScaleY(G.fy);
		spGrenadeCnt.setPosition(256*G.fx, 40*G.fy);
		addChild(spGrenadeCnt, 12);
		
		spBulletCnt = CCLabelAtlas.label("","white_22_28.png",8,11,'0');
		spBulletCnt.setScaleX(G.fx);
		spBulletCnt.setScaleY(G.fy);
		spBulletCnt.setPosition(256*G.fx, 100*G.fy);
		addChild(spBulletCnt, 12);
		
		// With the rifle no bullet count is shown.
		if(G.g_GameInfo.nCurGunStyle==G.GunStyle.gun_rifle)
			spBulletCnt.setVisible(false);
		else
			spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
	}
	
	public void loadObject(){
		
	}

	/**
	 * This must follow GunStyle ordinal order, because it is indexed by nCurGunStyle.ordinal().
	 */
	String[] g_strGunName = {"btn_rifle.png","btn_maxim.png",
			"btn_shotgun.png","btn_launcher.png","btn_flame.png"};
	
	public void throwingGrenade(){
		float rSpeedGrenade = 10*G.fx;
		// Each call moves the grenade 10*G.fx away from the angle's direction and also lowers it
		// by G.nObjFlowSpeed*G.fy. For example, rAlphaGrenade 180 gives sin 0 and cos -1, so y
		// rises by 10*G.fx. The shadow gets the same delta so the two stay aligned.
		spGrenade.setPosition( (float)(spGrenade.getPosition().x - rSpeedGrenade*Math.sin(rAlphaGrenade*Math.PI / 180)), 
				(float)(spGrenade.getPosition().y - rSpeedGrenade*Math.cos(rAlphaGrenade*Math.PI / 180)-G.nObjFlowSpeed*G.fy) );
		spGrenadeShadow.setPosition( (float)(spGrenadeShadow.getPosition().x - rSpeedGrenade*Math.sin(rAlphaGrenade*Math.PI / 180)), 
				(float)(spGrenadeShadow.getPosition().y - rSpeedGrenade*Math.cos(rAlphaGrenade*Math.PI / 180)-G.nObjFlowSpeed*G.fy) );
		
		// Grow the grenade in the first half of its flight, shrink it in the second, and animate the hero's throw.
		if(myHero != null){
			myHero.sp.setVisible(true);
			
			// The midpoint is measured from the hero's current position, so it shifts if the hero
			// moves. The grenade grows by 0.03 per call before the midpoint and shrinks by 0.1
			// after it. At exactly half the distance the scale does not change.
			if(CGPoint.ccpDistance(	CGPoint.ccp(myHero.sp.getPosition().x,myHero.sp.getPosition().y), 
					CGPoint.ccp(spGrenade.getPosition().x, spGrenade.getPosition().y))
					< CGPoint.ccpDistance(	CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y), ptGrenadeTarget)/2){
				rChangeGrenadeScale += 0.03f;
				spGrenade.setScaleX(rChangeGrenadeScale*G.fx);
				spGrenade.setScaleY(rChangeGrenadeScale*G.fy);
				spGrenadeShadow.setScaleX(rChangeGrenadeScale*G.fx);
				spGrenadeShadow.setScaleY(rChangeGrenadeScale*G.fy);
			}
			if(CGPoint.ccpDistance(	CGPoint.ccp(myHero.sp.getPosition().x,myHero.sp.getPosition().y), 
					CGPoint.ccp(spGrenade.getPosition().x, spGrenade.getPosition().y))
					> CGPoint.ccpDistance(	CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y), ptGrenadeTarget)/2){
				rChangeGrenadeScale -= 0.1f;
				spGrenade.setScaleX(rChangeGrenadeScale*G.fx);
				spGrenade.setScaleY(rChangeGrenadeScale*G.fy);
				spGrenadeShadow.setScaleX(rChangeGrenadeScale*G.fx);
				spGrenadeShadow.setScaleY(rChangeGrenadeScale*G.fy);
			}
			
			nGT++;
			if(nGT >= 5) 
				nGT = 4;
			
			// The throw sprite stands in for the hero. It is rebuilt each call with the hero's
			// position, anchor and rotation, while the hero sprite is hidden.
			if(spGrenadethrow != null)
			{
				myHero.sp.setVisible(false);
				removeChild(spGrenadethrow,true);
				spGrenadethrow = null;
				
				// The ifs are not chained, but their conditions never overlap, so at most one sets
				// nID. Any hero and gun pair not listed keeps the easy-rifle frames.
				G.GrenadeType nID = G.GrenadeType.dump_easy_rifle;
				
				if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)         nID = G.GrenadeType.dump_easy_rifle;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)      nID = G.GrenadeType.dump_easy_launcher ;
			     if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy
			    		 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)         nID = G.GrenadeType.dump_easy_maxim;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)         nID = G.GrenadeType.dump_easy_flam;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)       nID = G.GrenadeType.dump_easy_shotgun;
					
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)         nID = G.GrenadeType.dump_normal_rifle;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)      nID = G.GrenadeType.dump_normal_launcher;
			     if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal
			    		 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)         nID = G.GrenadeType.dump_normal_maxim;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)         nID = G.GrenadeType.dump_normal_flam;
				 if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal
						 && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)       nID = G.GrenadeType.dump_normal_shotgun;
					
				String strName = String.format( g_grenadeName[nID.ordinal()], nGT);
			
				spGrenadethrow = CCSprite.sprite(strName);
				spGrenadethrow.setScaleX(G.fx);
				spGrenadethrow.setScaleY(G.fy);
				spGrenadethrow.setPosition(myHero.sp.getPosition().x,myHero.sp.getPosition().y);
				spGrenadethrow.setAnchorPoint(myHero.sp.getAnchorPoint().x,myHero.sp.getAnchorPoint().y);
				spGrenadethrow.setRotation(myHero.sp.getRotation());
				addChild(spGrenadethrow,3);
				
				if(nGT == 4){
					removeChild(spGrenadethrow,true);
					spGrenadethrow = null;
				}
			}
		}
		
		
		// Within 20*G.fx of the target the throw ends. The explosion is queued at the target point
		// rather than at the grenade's exact position.
		if(CGPoint.ccpDistance(CGPoint.ccp(spGrenade.getPosition().x, spGrenade.getPosition().y),  ptGrenadeTarget) < 20*G.fx)
		{
			if(spGrenadethrow != null){
				removeChild(spGrenadethrow,true);
				spGrenadethrow = null;
			}
			bthrowing = false;
			
			Explosion pExp = new Explosion( G.ExplosionType.exp_grenade , ptGrenadeTarget);
			m_ExpArray.add(pExp);
			
			removeChild(spGrenade,true);
			removeChild(spGrenadeShadow, true);
			// The cached textures are dropped only after both sprites are detached, so the next
			// throw has to reload them.
			CCTextureCache.sharedTextureCache().removeTexture("grenade.png"); 
			CCTextureCache.sharedTextureCache().removeTexture("round_shadow.png");
		}
	}
	
	public void moveRedFocus(){
		float heroX = 0;
		float heroY = 0;
		float nAngle = 0;

		if(myHero != null){
			heroX = (float)(myHero.sp.getPosition().x);
			heroY = (float)(myHero.sp.getPosition().y);
			nAngle = (myHero.sp.getRotation());
		}
		
		// The marker is placed 180 units ahead along the hero's rotation, where 0 points up and 90
		// points right. With no hero it sits at (0, 180*G.fy).
		float x =  (float)(heroX + 180*G.fx*Math.sin(nAngle*Math.PI / 180));
		float y = (float)(heroY + 180*G.fy*Math.cos(nAngle*Math.PI / 180));
		spRedFocus.setPosition(x,y);
	}
}
