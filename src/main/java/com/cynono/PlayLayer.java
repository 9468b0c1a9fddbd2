package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Game layer for one round. It builds the scrolling background, HUD and menus, keeps per-round
 * kill and coin counters, and holds one list per kind of on-screen entity.
 */
public class PlayLayer extends CCLayer {
	
	public static PlayLayer mPlayLayer = null;
	int nRandFixPos;
	double rAlphaGrenade;
	public static final float HERO_MINIPOS = 90*G.fy;
	public static final float M_TXT_Y = 440*G.fy;
	public static final int FLOW_POS1 = 140;
	public static final int FLOW_POS2 = 80;

	
	
	CCLabelAtlas spScore;
	CCLabelAtlas spHealth;
	CCSprite spIconHero;
	CCLabelAtlas spCoinCnt;
	CCSprite sprtCoin;
	CCSprite spMovePad;
	CCSprite spPad;
	CCSprite spProgBoard;
	CCSprite spProgContent;
	CCSprite spProgRate;
	CCSprite spBulletBtn;
	CCLabelAtlas spBulletCnt;
	CCSprite spGrenade;
	CCSprite spGrenadeShadow;
	CCLabelAtlas spGrenadeCnt;
	CGPoint ptGrenadeTarget;
	float rChangeGrenadeScale;
	int nGT,nSoliderCreatTime;
	
	float dtX = 0;
	float dtY = 0;
	int nC = 0;

	int nFixobj;
	
	int nCurTime = 0;
	int nCreatTime_Fix = 0;
	int M_LIMIT_COIN;
	boolean  bSoldierKill=false;
	boolean bGameOver=false;	
	int nKillSoldierNumber;
	int nKillwithGrenade;
	int nKillwithLauncher;
	int nKillTankNum;
	int nKillEaglebaseNum;
	int nKillCommandorNum;
	int nTotalKillwithGrenade;
	int nGetCoinNum;
	boolean bEliminateMachinGunner;
	boolean bEliMach_grenade;
	boolean bConvertGun;
	boolean bba;
	boolean bsh;
	CCLabel strLab1;
	CCLabel strLab2;
	CCLabel strLab3;

	CCSprite bg1;
	CCSprite bg2;
	CCSprite sprtFirstSprt;
	boolean bIsFireAble;
	boolean bIsHandGrenade;
	int nGR = 0;
	
    int gameDistance;
	boolean bIsGameFlow=true;
	boolean btank=true;
	boolean bEaggleMultiCoin = true;
	
    boolean bisHeroMove=false;
    boolean bHeroRugeView = false;
    boolean bIsKill=false;
	boolean bthrowing=false;
	boolean bOnce=false;

    DutchPlane dutchPlane = null;
    Tank tank=null;
    EaggleBase eaggleBase = null;
    DieTank dietank=null;
    MultiCoin pMultiCoin = null;
    ship    pShip = null;
    CCSprite spGrenadethrow;
    sniper   pSniper = null;
    Bk bk = null;
    NoCoin pNoCoin = null;

	CGPoint posOldPos;
	CCSprite scoreBoard;
	CCSprite titleBoard;

	/**************menu button*****************/
	CCMenu menu;
	CCMenuItemImage btnPauseN;
	CCSprite btnPause;
	
	/**********pause menu**********/
    CCMenu menuPause;
	CCMenuItemImage btnResume;
	CCMenuItemImage btnMain;
	CCMenuItemImage btnShop;
	CCSprite pauseBg;
	boolean bPaused = false;
	
	/***********game over sprite***************/
	CCMenuItemImage	btnGameOverN;
	CCMenuItemImage btnGameOver;
	CCSprite txtTitle, txtScore, txtObjective, txtObjectives;
	CCSprite sprtGoto;
	CCSprite sprtRank;
	CCSprite sprtHeart;
	CCLabelAtlas labCurScore, labCurCoin, labBestScore, labBestCoin;
	CCSprite sprtStage1;
	CCSprite sprtStage2;
	CCSprite sprtStage3;
	CCSprite sprtChecked1, sprtChecked2, sprtChecked3;
	CCSprite sprtCheckBox1, sprtCheckBox2, sprtCheckBox3;
	
	String g_strGunName[] = new String[]{   
			"btn_rifle.png",
			"btn_maxim.png",
			"btn_shotgun.png",
			"btn_launcher.png", 
			"btn_flame.png"
			};
	String g_rankName[] = new String[]{
			"rank1.png",
			"rank2.png",
			"rank3.png",
			"rank4.png",
			"rank5.png",
			"rank6.png",
			"rank7.png",
			"rank8.png",
			"rank9.png",
			"rank10.png",
			"rank11.png",
			"rank12.png",
			"rank13.png",
			"rank14.png",
			"rank15.png",
			"rank16.png",
			"rank17.png",
			"rank18.png"
	};
	
	String g_grenadeName[] = new String[]{
			"dump_easy_rifle%d.png",
			"dump_easy_maxim%d.png",
			"dump_easy_shotgun%d.png",
			"dump_easy_launcher%d.png",
			"dump_easy_flam%d.png",
			"dump_normal_rifle%d.png",
			"dump_normal_maxim%d.png",
			"dump_normal_shotgun%d.png",
			"dump_normal_launcher%d.png",
			"dump_normal_flam%d.png",
	};

	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>();
	ArrayList<Solider> m_SoliderArray = new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray = new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray = new ArrayList<Bonus>();
	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>();
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();
	ArrayList<Fire> m_FireArray = new ArrayList<Fire>();
	ArrayList<Hole> m_HoleArray = new ArrayList<Hole>();
	ArrayList<DieSoldier> m_DieSoldierArray = new ArrayList<DieSoldier>();
	ArrayList<Barricade> m_BarricadeArray = new ArrayList<Barricade>();
	ArrayList<HeroRuge> m_HeroRugeArray = new ArrayList<HeroRuge>();
	ArrayList<Blood> m_BloodArray = new ArrayList<Blood>();
	ArrayList<Background> m_BackArray = new ArrayList<Background>();
	ArrayList<Bk> m_BkArray = new ArrayList<Bk>();
	ArrayList<NoCoin> m_NoCoinArray = new ArrayList<NoCoin>();
	
	ArrayList<OurPlane> m_OurPlaneArray = new ArrayList<OurPlane>();
	Hole hole;
	KillHero pKillHero;
	Hero myHero;
	
	float m_fMovePadRadius;
	int nDbgCnt;

	/**
	 * Resets the per-round counters and shared round state, and loads this round's purchased item
	 * counts. It then picks background art for the current stage and starts the draw loop.
	 */
	public PlayLayer()
	{
		isTouchEnabled_ = true;
		// Each new layer overwrites this static, so it always refers to the most recently
		// constructed PlayLayer.
		mPlayLayer = this;
		dtX = 0;
		dtY = 0;
		nC = 0;
		nCurTime = 0;
		nCreatTime_Fix = 0;
		bSoldierKill = false;
		bGameOver = false;
		G.g_GameInfo.nCurScore = 0;
		nKillSoldierNumber = 0;
		nKillwithGrenade = 0;
		nKillwithLauncher = 0;
		nKillTankNum = 0;
		nKillEaglebaseNum = 0;
		nKillCommandorNum = 0;
		nTotalKillwithGrenade = 0;
		nGetCoinNum = 0;
		bEliminateMachinGunner = false;
		bEliMach_grenade = false;
		G.g_bTank = false;
		G.g_bEaggleBase = false;
		bConvertGun = false;
		bba = false;
		bsh = false;
		
		// restore the item repeat counts bought for this round
		G.nHeartRepeat = RepeatInfo.nHeartRepeatInfo;
		G.nMedicineRepeat = RepeatInfo.nMedicineRepeatInfo;
		G.nMachineRepeat = RepeatInfo.nMachineRepeatInfo;
		G.nShotGunRepeat = RepeatInfo.nShotGunRepeatInfo;
		G.nRocketRepeat = RepeatInfo.nRocketRepeatInfo;
		G.nFlameRepeat = RepeatInfo.nFlameRepeatInfo;
		G.nGrenadeRepeat = RepeatInfo.nGrenadeRepeatInfo;
		G.nRageRepeat = RepeatInfo.nRageRepeatInfo;
		G.nAirRepeat = RepeatInfo.nAirRepeatInfo;
		// This only raises the flags. A zero repeat count leaves each flag at whatever value it
		// already had.
		if(G.nRageRepeat > 0)
			G.brage = true;
		if(G.nAirRepeat > 0)
			G.bair = true;
		if(G.nMachineRepeat > 0)
			G.bMachine = true;
		if(G.nShotGunRepeat > 0)
			G.bshotgun = true;
		if(G.nRocketRepeat > 0)
			G.brocket = true;
		if(G.nFlameRepeat > 0)
			G.bflame = true;
		
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
			bg1 = CCSprite.sprite("bg1.png");
		else if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest)
			bg1 = CCSprite.sprite("bg2_1.png");
		else
			bg1 = CCSprite.sprite("bk3_1.png");
		bg1.setScaleX(G.fx);
		bg1.setScaleY(G.fy);
		// bg1 starts one full screen height above bg2, so the two tiles stack vertically into one
		// continuous background.
		bg1.setPosition(G.m_rWidth/2, G.m_rHeight/2*3);
		addChild(bg1, -1);
		
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
			bg2 = CCSprite.sprite("bg1.png");
		else if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest)
			bg2 = CCSprite.sprite("bg2_1.png");
		else
			bg2 = CCSprite.sprite("bk3_1.png");
		bg2.setScaleX(G.fx);
		bg2.setScaleY(G.fy);
		bg2.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(bg2, -1);
		
		sprtFirstSprt = CCSprite.sprite("firstsprit.png");
		sprtFirstSprt.setScaleX(G.fx*1.5f);
		sprtFirstSprt.setScaleY(G.fy*1.5f);
		sprtFirstSprt.setPosition(G.m_rWidth/2, 200*G.fy);
		addChild(sprtFirstSprt, -1);
		
		bIsFireAble = false;
		bIsHandGrenade = false;
		nGR = 0;
		gameDistance = 0;
		bIsGameFlow = true;
		btank = true;
		bEaggleMultiCoin = true;
		bisHeroMove = false;
		bHeroRugeView = false;
		bIsKill = false;
		bthrowing = false;
		bOnce = false;
		
		loadMenu();
		loadCCSprite();
		loadObject();
		
		// These references are cleared after the three loaders run, so any of them assigned during
		// loading does not survive construction.
		dutchPlane = null;
		tank = null;
		eaggleBase = null;
		dietank = null;
		pMultiCoin = null;
		pShip = null;
		spGrenadethrow = null;
		pSniper = null;
		bk = null;
		pNoCoin = null;
		
		initRoundDraw();
		
		// G.nObjectGroup must lie in 0..17, the range of g_rankName.
		sprtRank = CCSprite.sprite(g_rankName[G.nObjectGroup]);
		sprtRank.setScaleX(G.fx*0.5f);
		sprtRank.setScaleY(G.fy*0.5f);
		sprtRank.setPosition(226*G.fx, 24*G.fy);
		addChild(sprtRank, 10);
		
		// squared radius of the move pad
		m_fMovePadRadius = 2704*G.fx*G.fx;
		G.g_GameInfo.nCoinCnt = 0;
		G.gn_background_conv = 0;
		// The coin limit is 38 when rage is active and 40 otherwise.
		if(G.brage)
			M_LIMIT_COIN = 38;
		else
			M_LIMIT_COIN = 40;
		
		// Scheduled last so the first draw tick sees every sprite and counter already set up. It
		// runs every 0.01 s.
		schedule("draw", 0.01f);
	}
	
	public G.FixedObjType getFixObjType(int nFix)
	{
		G.FixedObjType obj_type = G.FixedObjType.fix_obj_obstacle;
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
		{
			// Stage 1 cycles through six slots: 0 and 5 give the plain obstacle, 3 and 4 both give
			// the hedgehog. A negative nFix also lands on the plain obstacle.
			if(nFix%6 == 0)
				obj_type = G.FixedObjType.fix_obj_obstacle;
			else if(nFix%6 == 1)
				obj_type = G.FixedObjType.fix_obj_obstacle2;
			else if(nFix%6 == 2)
				obj_type = G.FixedObjType.fix_obj_obstacle1;
			else if(nFix%6 == 3)
				obj_type = G.FixedObjType.fix_obj_hedgehog_h;
			else if(nFix%6 == 4)
				obj_type = G.FixedObjType.fix_obj_hedgehog_h;
			else 
				obj_type = G.FixedObjType.fix_obj_obstacle;
		}
		else
		{
				if(nFixobj%10 == 0)
					obj_type = G.FixedObjType.fix_obj_bluetree;
				else if(nFixobj%10 == 1)
					obj_type = G.FixedObjType.fix_obj_greentree;
				else if(nFixobj%10 == 2)
					obj_type = G.FixedObjType.fix_obj_onerock;
				else if(nFixobj%10 == 3)
					obj_type = G.FixedObjType.fix_obj_hedgehog_h;
				else if(nFixobj%10 == 4)
					obj_type = G.FixedObjType.fix_obj_stump;
				else if(nFixobj%10 == 5)
					obj_type = G.FixedObjType.fix_obj_stumpstone;
				else if(nFixobj%10 == 6)
					obj_type = G.FixedObjType.fix_obj_threerock;
				else if(nFixobj%10 == 7)
					obj_type = G.FixedObjType.fix_obj_little1;
				else if(nFixobj%10 == 8)
					obj_type = G.FixedObjType.fix_obj_little2;
				else
					obj_type = G.FixedObjType.fix_obj_bluetree;
		}
		return obj_type;
	}
	
	/**
	 * Clamps to 40..320; for example 500 becomes 320 and 10 becomes 40.
	 */
	public int getFixObjXPos(int nR)
	{
		
		if(nR>320)
			nR = 320;
		if(nR < 40)
			nR = 40; 
		return nR; 
	}
	
	public G.BackgroundType getBackgroundType(int nR)
	{
		G.BackgroundType back_type = G.BackgroundType.background_bk1;
		// Java's % keeps the sign of nR, so a negative nR falls through to background_bk1. So does
		// any remainder of 4 or more.
		if(nR % G.BackgroundType.background_count.ordinal() == 0)
			back_type = G.BackgroundType.background_bk1;
		else if(nR % G.BackgroundType.background_count.ordinal() == 1)
			back_type = G.BackgroundType.background_bk2;
		else if(nR % G.BackgroundType.background_count.ordinal() == 2)
			back_type = G.BackgroundType.background_bk3;	
		else if(nR % G.BackgroundType.background_count.ordinal() == 3)
			back_type = G.BackgroundType.background_bk4;
		else 
			back_type = G.BackgroundType.background_bk1;	
			
		return back_type ;
		
	}
	public float getBackgroundXPos(float rR)
	{
		return rR;
	}
	public float getBackgroundRotation(float rR)
	{
		// The result lies strictly between -144 and 144 and keeps the sign of rR.
		return rR%144;
	}
	public G.BkType getBkType(int nBkRandom)
	{
		G.BkType type = G.BkType.bk_bk1;

		// A negative nBkRandom, or a remainder of 11 or more, falls back to bk_bk1.
		if(nBkRandom % G.BkType.bk_count.ordinal() == 0)
			type = G.BkType.bk_bk1;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 1)
			type = G.BkType.bk_bk2;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 2)
			type = G.BkType.bk_bk3;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 3)
			type = G.BkType.bk_bk4;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 4)
			type = G.BkType.bk_bk5;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 5)
			type = G.BkType.bk_bk6;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 6)
			type = G.BkType.bk_bk7;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 7)
			type = G.BkType.bk_bk8;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 8)
			type = G.BkType.bk_bk9;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 9)
			type = G.BkType.bk_bk10;
		else if(nBkRandom % G.BkType.bk_count.ordinal() == 10)
			type = G.BkType.bk_bk11;
		else 
			type = G.BkType.bk_bk1;	


		return type;
	}
	
	public float getBkXPos(float rBkXRandom)
	{		
		// For example 650 gives 50. A negative input stays negative.
		return rBkXRandom%300;
	}
	public float getBkRotation(float rBkRotat)
	{
		return rBkRotat%144;
	}
	int nSoldierRand;
	int nBkRandom;		
	
	int nStage;
	
	public G.SoliderType getSoliderType()
	{
		G.SoliderType type = G.SoliderType.solider_rifle;
		if(nSoldierRand%7 == 0)
			type =  G.SoliderType.solider_rifle;
		if(nSoldierRand%7 == 1)
			type =  G.SoliderType.solider_rifle;
		if(nSoldierRand%7 == 2)
			type =  G.SoliderType.solider_rifle;
		if(nSoldierRand%7 == 3)
			type =  G.SoliderType.solider_bazzoka;
		else 
			type =  G.SoliderType.solider_rifle;
		return type;
	}
	/**
	 * X is clamped to 40..240 before scaling by G.fx. Y is 20 scaled units above the top edge, so
	 * the soldier starts off screen.
	 */
	public CGPoint getSoldierPos(float rX)
	{
		if(rX < 40)
			rX = 40;
		if(rX > 240)
			rX = 240;
		CGPoint pos = CGPoint.ccp(rX*G.fx, G.m_rHeight + 20*G.fy ); 
		return pos;
	}
	
	public int getRandomX()
	{
		double rR = Math.random();
		int n = (int)(rR%260);
		if(n<32) n = 32;
		return n;
	}
	
	
	/**
	 * nR runs 0..99. Values 0..98 give each of the nine remainders 11 times, and 99 adds one more
	 * 0, so bonus_mine comes up 12 times in 100 and every other type 11 times.
	 */
	public G.BonusType getBonusType()
	{
		int nR = (int)(Math.random()*100);
		G.BonusType type = G.BonusType.bonus_time_bomb;
		if(nR%9 == 0)
			type = G.BonusType.bonus_mine;
		else if(nR%9 == 1)
			type  = G.BonusType.bonus_time_bomb;
		else if(nR%9 == 2)
			type = G.BonusType.bonus_maxim;
		else if(nR%9 == 3)
			type = G.BonusType.bonus_grenade;
		else if(nR%9 == 4)
			type = G.BonusType.bonus_iron_cap;
		else if(nR%9 == 5)
			type = G.BonusType.bonus_launcher;
		else if(nR%9 == 6)
			type = G.BonusType.bonus_red_cross;
		else if(nR%9 == 7)
			type = G.BonusType.bonus_flame;
		else if(nR%9 == 8)
			type = G.BonusType.bonus_shotgun;
		return type;
	}	
	
	public int getStage()
	{
		// Stage 1 gives 1, stages 2 and 3 give 0. Any other stage returns the previously stored
		// nStage unchanged.
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
		{
			nStage = 1;
			
		}
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest)
		{
			nStage = 0;
		}
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp)
		{
			nStage = 0;
		}
	
		return nStage;
	}
}
