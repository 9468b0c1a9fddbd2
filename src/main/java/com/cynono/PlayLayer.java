/*
 * Runs one round of a scrolling shooter on a cocos2d layer. The constructor lays out two stacked
 * background sprites, the HUD and the round's opening objects, then schedules draw every 0.01 s as
 * the frame loop. Each frame, draw handles firing, hero movement and any grenade in flight, then
 * calls flowObject to scroll and spawn, gameObjGen to retire a destroyed tank or base, gameDraw to
 * animate, and verifyObject to resolve collisions, in that order. Touch handlers only set fields
 * (dtX, dtY, bIsFireAble, bConvertGun, bthrowing) that the next draw reads. Round state such as
 * score, scroll speed, hero style and gun style is shared through static G fields, and the pause
 * and game-over overlays save rankings through SettingInfo before the menu callbacks replace the
 * scene.
 */
package com.cynono;

import static com.cynono.G.*;

import java.util.ArrayList;
import java.util.Calendar;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Game layer for one round. It builds the scrolling background, HUD and menus, keeps per-round
 * kill and coin counters, and holds one list per kind of on-screen entity.
 * <p>
 * Game layer: sets up the round's objects and bonuses, spawns explosions and
 * coins when targets fall, and runs the per-frame draw and update pass.
 * <p>
 * This layer owns the lists of live game objects, the HUD labels and the objective counters
 * checked by estimateObjectives.
 */
public class PlayLayer extends CCLayer {
	
	/**
	 * Points at the most recently constructed layer. The constructor sets it, so code that holds
	 * only the class can reach the live round.
	 */
	public static PlayLayer mPlayLayer = null;
	/**
	 * Random start x for fixed objects. Each flowObject pass draws it from 0 to 319, and
	 * getFixObjXPos clamps it to 40..320 before use.
	 */
	int nRandFixPos;
	/**
	 * Heading in degrees from the grenade target back to the throw start, set once at the throw by
	 * atan2. throwingGrenade subtracts its sin and cos, so each step moves toward the target.
	 */
	double rAlphaGrenade;
	/**
	 * Lowest y the hero may scroll to, scaled like other screen values by G.fy.
	 * 90 scaled by G.fy. Below this height the hero stops all scrolling.
	 */
	public static final float HERO_MINIPOS = 90*G.fy;
	/**
	 * Shared y of the top HUD row (hearts, lives, coins and the score label): 440 scaled by G.fy.
	 */
	public static final float M_TXT_Y = 440*G.fy;
	/**
	 * Unscaled background heights that flowObject tests for bonus spawns; FLOW_POS2 is used
	 * negated, 80 units below the bottom edge. Each test window is [P, P + M_FLOW_SPEED) times
	 * G.fy, one scroll step tall, so a scrolling background copy falls inside it on a single frame
	 * per pass.
	 */
	public static final int FLOW_POS1 = 140;
	public static final int FLOW_POS2 = 80;

	
	
	CCLabelAtlas spScore;
	CCLabelAtlas spHealth;
	CCSprite spIconHero;
	CCLabelAtlas spCoinCnt;
	CCSprite sprtCoin;
	CCSprite spMovePad;
	CCSprite spPad;
	CCSprite spFingerPos = null;	// keeps sprite point for finger pointed position
	/**
	 * Progress bar. spProgContent is the fixed frame and spProgRate the fill, whose x scale draw
	 * recomputes from G.g_GameInfo.nCoinCnt every frame.
	 */
	CCSprite spProgBoard;
	CCSprite spProgContent;
	CCSprite spProgRate;
	/**
	 * Current gun icon. convertGun replaces it when the gun style changes, and commonTouchBegan
	 * uses its on-screen rect as the fire button.
	 */
	CCSprite spBulletBtn;
	/**
	 * Remaining-ammo label. It is hidden while the rifle is held and rewritten whenever another
	 * gun spends or gains rounds.
	 */
	CCLabelAtlas spBulletCnt;
	/**
	 * The grenade and its shadow exist only while bthrowing is true. The second bomb press creates
	 * them, throwingGrenade moves them, and they are removed when the grenade reaches
	 * ptGrenadeTarget.
	 */
	CCSprite spGrenade;
	CCSprite spGrenadeShadow;
	/**
	 * Aiming marker shown after an odd number of accepted bomb presses. moveRedFocus keeps it a
	 * fixed distance ahead of the hero, and the next press takes its position as the throw target.
	 */
	CCSprite spRedFocus;
	CCLabelAtlas spGrenadeCnt;
	CGPoint ptGrenadeTarget;
	/**
	 * Grenade sprite scale. It is 0.3 at the throw, then grows by 0.03 per frame over the first
	 * half of the flight and shrinks by 0.1 per frame over the second; each value is multiplied by
	 * G.fx or G.fy.
	 */
	float rChangeGrenadeScale;
	// nGrenadeFrame: frame index of the grenade throw sprite
	int nGrenadeFrame,nSoliderCreatTime;
	
	/**
	 * Per-frame hero step, set by the touch handlers from the finger's offset from the pad centre
	 * (offset/15, or offset/10 in rage) and zeroed when the finger lifts.
	 */
	float dtX = 0;
	float dtY = 0;
	/**
	 * Counts frames with the trigger held. Only its remainder mod 3 is used, to pace the maxim.
	 */
	int nFireFrameCnt = 0;

	/**
	 * Random value 0..5, drawn each flowObject pass and mapped by getFixObjType to the kind of
	 * fixed object spawned that frame.
	 */
	int nFixobj;
	
	/**
	 * Frame counter, raised once per unpaused draw call.
	 */
	int nCurTime = 0;
	/**
	 * Frames spent spawning while in rage. Spawns fire at remainders 0, 22, 53 and 80 of a
	 * 160-frame cycle.
	 */
	int nCreatTime_Fix = 0;
	/**
	 * Coins needed to trigger rage. The constructor sets 38 when the rage item is owned and 40
	 * otherwise, and draw resets nCoinCnt once the limit is reached.
	 */
	int nLimitCoin = 40;
	/**
	 * Set by a bullet-button press while the knife is held. verifyObject lets the raging hero kill
	 * by contact only while this is true, and draw clears it when the hero converts back after
	 * firing stops.
	 */
	boolean  bSoldierKill=false;	// will kill
	boolean bGameOver=false;	
	/**
	 * Per-round objective counters. Each increment is followed by estimateObjectives, which
	 * compares them by equality, so every milestone value is seen as the counter passes through
	 * it.
	 */
	int nKillSoldierNumber;
	int nKillwithGrenade;
	int nKillwithLauncher;
	int nKillTankNum;
	int nKillEaglebaseNum;
	int nKillCommandorNum;
	int nTotalKillwithGrenade;
	int nGetCoinNum;
	/**
	 * Objective flags for a gunner killed by launcher or by grenade. Once true they stay true for
	 * the round and match again on every later estimateObjectives call.
	 */
	boolean bEliminateMachinGunner;
	boolean bEliMach_grenade;
	boolean bConvertGun;	// gun changed flag
	/**
	 * Both are per-call flags of verifyObject. bMachHeavyKill stops the explosion loop from adding
	 * a second gunner corpse. bMachDiePending defers the corpse of a gunner killed by a
	 * non-shotgun bullet to the end of that bullet's iteration.
	 */
	boolean bMachHeavyKill;
	boolean bMachDiePending;
	CCLabel strLab1;			//목적1의 글씨
	CCLabel strLab2;			//목적2의 글씨
	CCLabel strLab3;			//목적3의 글씨

	/**
	 * Two copies of the stage background, one screen apart. flowObject moves both down each frame
	 * and, when one reaches mid-screen, places the other 480*G.fy above it, so together they tile
	 * an endless strip.
	 */
	CCSprite bg1;
	CCSprite bg2;
	/**
	 * Opening decoration. draw scrolls it with the background and removes it once it is wholly
	 * below the screen.
	 */
	CCSprite sprtFirstSprt;
	boolean bIsFireAble;	// enable cont. fire flag
	boolean bIsHandGrenade;	// aiming a grenade with the red focus
	int nBombPressCnt = 0;            // presses of the bomb button; odd shows the red focus
	
    int gameDistance;
	/**
	 * Gates all of flowObject. The constructor sets it true and nothing else in this class changes
	 * it.
	 */
	boolean bIsGameFlow=true;
	/**
	 * Allows one tank spawn per 25-step background cycle. It is cleared at phase 15 right after
	 * the spawn attempt, so the many frames spent at that phase do not retry, and set again at
	 * phase 3.
	 */
	boolean btank=true;
	/**
	 * True while the eagle base's death effects have yet to run. gameObjGen clears it after firing
	 * them once and sets it again when the dead base is removed.
	 */
	boolean bEaggleMultiCoin = true;
	
    /**
     * Set once, when the landing ship reaches its flow state and draw takes the hero from it.
     */
    boolean bisHeroMove=false;
    boolean bHeroRugeView = false;
    /**
     * Set when the death animation finishes; draw then shows the game-over overlay.
     */
    boolean bIsKill=false;
	boolean bthrowing=false;   	// shows grenade throwing flag
	/**
	 * Set by loadPauseObject so the ranking is merged only once per game over. onPauseMenuItem
	 * clears it.
	 */
	boolean bOnce = false;		//OFF일때만 점수기록한다.

    /**
     * Single-instance actors. Each is null while absent, and the loops that drive them drop their
     * reference once isAble turns false.
     */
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

	/**
	 * Hero position kept at the end of each frame by draw. moveMyHeroPos moves the hero back to it
	 * when he overlaps a barricade.
	 */
	CGPoint posOldPos;
	CCSprite scoreBoard;
	CCSprite titleBoard;

	/**************menu button*****************/
	CCMenu menu;
	CCMenuItemImage btnPauseN;
	CCSprite btnPause;
	CCSprite     btnBomb;
	
	/**********pause menu**********/
    CCMenu menuPause;
	CCMenuItemImage btnResume;
	CCMenuItemImage btnMain;
	CCMenuItemImage btnShop;
	CCSprite pauseBg;
	boolean bPaused = false;	// game paused flag
	
	/***********game over sprite***************/
	CCMenuItemImage	btnGameOverN;
	CCMenuItemImage btnGameOver;
	CCSprite txtTitle, txtScore, txtObjective, txtObjectives;
	CCSprite sprtGoto;
	CCSprite sprtRank;
	CCSprite sprtHeart;
	//점수표시.
	CCLabelAtlas labCurScore, labCurCoin, labBestScore, labBestCoin;
	CCSprite sprtStage1;
	CCSprite sprtStage2;
	CCSprite sprtStage3;
	//상태창.
	CCSprite sprtChecked1, sprtChecked2, sprtChecked3;
	CCSprite sprtCheckBox1, sprtCheckBox2, sprtCheckBox3;
	
	/**
	 * Gun icons indexed by GunStyle ordinal, so the order must match that enum.
	 */
	String g_strGunName[] = new String[]{   
			"btn_rifle.png",
			"btn_maxim.png",
			"btn_shotgun.png",
			"btn_launcher.png", 
			"btn_flame.png"
			};
	/**
	 * Rank badges indexed by G.nObjectGroup. The constructor reads the entry for the current
	 * group, so the group must stay within 0..17.
	 */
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
	
	/**
	 * Throw-animation name patterns indexed by GrenadeType ordinal. %d takes the frame number.
	 */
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

	//动态添加的对象
	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>();//子弹列表每次创建子弹添加到列表中
	/**
	 * Every list below is owned by this layer. Loops that drop an entry call removeCache, remove
	 * it from the list and step the index back by one, so the element shifted into that slot is
	 * not skipped.
	 */
	ArrayList<Solider> m_SoliderArray = new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray = new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray = new ArrayList<Bonus>();
	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>();// 爆炸数组
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();// 固定物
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
	/**
	 * Death animation object. killHero creates it on the last life, and draw polls it until it
	 * finishes.
	 */
	KillHero pKillHero;
	/**
	 * The player. It is null before the ship hands him over on the beach stage and after the last
	 * life is lost, which is why most per-frame code checks it.
	 */
	Hero myHero;
	
	/**
	 * Squared radius of the touch pad. 2704 is 52 squared, so the pad reaches 52*G.fx from its
	 * centre.
	 */
	float m_fMovePadRadiusSq;
	/**
	 * Frame counter reset to 0 at 120. Because 120 is a multiple of both 3 and 10, the coin and
	 * bonus cadences in gameDraw stay even across the wrap.
	 */
	int nFrameCnt;
	int nfire;	// number of updated bullet shoot

	/**
	 * Resets every per-round counter and flag, copies the purchased item counts into G, builds the
	 * backgrounds and HUD, places the opening objects and starts the frame loop. The actor
	 * references are cleared before initRoundDraw, which may set pShip and bk again.
	 */
	public PlayLayer()
	{
		// Lets the ccTouches handlers at the end of this class receive touch events.
		isTouchEnabled_ = true;
		mPlayLayer = this;
		dtX = 0;
		dtY = 0;
		nFireFrameCnt = 0;
		nCurTime = 0;
		nCreatTime_Fix = 0;
		bSoldierKill = false;
		bGameOver = false;
		// The score restarts at 0. draw adds 1 per frame while a hero exists, so every
		// score-modulo trigger in this class is a frame schedule.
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
		bMachHeavyKill = false;
		bMachDiePending = false;
		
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
		// Each ability flag is turned on when at least one item of that kind is owned. The
		// constructor only sets these flags; it never clears them.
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
		
		// Beach, forest, or a third backdrop for any other stage. bg2 is chosen by the same rule,
		// so both copies match.
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
			bg1 = CCSprite.sprite("bg1.png");
		else if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest)
			bg1 = CCSprite.sprite("bg2_1.png");
		else
			bg1 = CCSprite.sprite("bk3_1.png");
		bg1.setScaleX(G.fx);
		bg1.setScaleY(G.fy);
		// bg1 sits at 1.5 screen heights and bg2 at 0.5, so bg1 starts one screen above bg2 and
		// the pair covers two screens.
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
		
		// Scaled 1.5 times and drawn behind the action at z -1, like the backgrounds.
		sprtFirstSprt = CCSprite.sprite("firstsprit.png");
		sprtFirstSprt.setScaleX(G.fx*1.5f);
		sprtFirstSprt.setScaleY(G.fy*1.5f);
		sprtFirstSprt.setPosition(G.m_rWidth/2, 200*G.fy);
		addChild(sprtFirstSprt, -1);
		
		bIsFireAble = false;
		bIsHandGrenade = false;
		nBombPressCnt = 0;
		gameDistance = 0;
		bIsGameFlow = true;
		btank = true;
		bEaggleMultiCoin = true;
		bisHeroMove = false;
		bHeroRugeView = false;
		bIsKill = false;
		bthrowing = false;
		bOnce = false;
		
		// loadCCSprite sets this round's gun, which loadMenu reads to hide the bullet count.
		loadCCSprite();
		loadMenu();
		loadObject();
		
		// Cleared before initRoundDraw, not after, because that call creates the beach ship and
		// the first Bk decorations.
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
		
		// Badge for the current objective group, shown at half scale at the bottom of the screen.
		sprtRank = CCSprite.sprite(g_rankName[G.nObjectGroup]);
		sprtRank.setScaleX(G.fx*0.5f);
		sprtRank.setScaleY(G.fy*0.5f);
		sprtRank.setPosition(226*G.fx, 24*G.fy);
		addChild(sprtRank, 10);
		
		// squared radius of the move pad
		m_fMovePadRadiusSq = 2704*G.fx*G.fx;
		// Coin progress toward rage and the background wrap count both start at 0 each round.
		G.g_GameInfo.nCoinCnt = 0;
		G.gn_background_conv = 0;
		// With the rage item owned, the limit is 38 coins instead of 40.
		if(G.brage)
			nLimitCoin = 38;
		else
			nLimitCoin = 40;
		
		// draw is the frame loop. It returns early while paused or after game over.
		schedule("draw", 0.01f);
	}
	
	/**
	 * Maps a number to a fixed-object kind by remainder. The beach cycles six kinds, two of them
	 * hedgehogs; the other stages cycle ten. flowObject passes nFixobj in 0..5, so from there the
	 * forest choice ranges over the first six forest kinds. For example, 4 gives a stump.
	 */
	public G.FixedObjType getFixObjType(int nFix)
	{
		G.FixedObjType obj_type = G.FixedObjType.fix_obj_obstacle;
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)
		{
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
				if(nFix%10 == 0)
					obj_type = G.FixedObjType.fix_obj_bluetree;
				else if(nFix%10 == 1)
					obj_type = G.FixedObjType.fix_obj_greentree;
				else if(nFix%10 == 2)
					obj_type = G.FixedObjType.fix_obj_onerock;
				else if(nFix%10 == 3)
					obj_type = G.FixedObjType.fix_obj_hedgehog_h;
				else if(nFix%10 == 4)
					obj_type = G.FixedObjType.fix_obj_stump;
				else if(nFix%10 == 5)
					obj_type = G.FixedObjType.fix_obj_stumpstone;
				else if(nFix%10 == 6)
					obj_type = G.FixedObjType.fix_obj_threerock;
				else if(nFix%10 == 7)
					obj_type = G.FixedObjType.fix_obj_little1;
				else if(nFix%10 == 8)
					obj_type = G.FixedObjType.fix_obj_little2;
				else
					obj_type = G.FixedObjType.fix_obj_bluetree;
		}
		return obj_type;
	}
	
	/**
	 * Clamps an x to 40..320 (unscaled). 10 becomes 40, 350 becomes 320, and 200 is kept.
	 */
	public int getFixObjXPos(int nR)
	{
		
		if(nR>320)
			nR = 320;
		if(nR < 40)
			nR = 40; 
		return nR; 
	}
	
	/**
	 * Picks a background kind by nR modulo the count ordinal. Residues 0..3 give bk1..bk4, and any
	 * larger residue falls back to bk1.
	 */
	public G.BackgroundType getBackgroundType(int nR)
	{
		G.BackgroundType back_type = G.BackgroundType.background_bk1;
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
	/**
	 * Keeps a rotation in [0, 144) for non-negative input; 300 gives 12.
	 */
	public float getBackgroundRotation(float rR)
	{
		return rR%144;
	}
	/**
	 * Uses the same remainder scheme as getBackgroundType for the eleven Bk kinds, falling back to
	 * bk1.
	 */
	public G.BkType getBkType(int nBkRandom)
	{
		G.BkType type = G.BkType.bk_bk1;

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
	
	/**
	 * Keeps a Bk x in [0, 300) for non-negative input.
	 */
	public float getBkXPos(float rBkXRandom)
	{		
		return rBkXRandom%300;
	}
	public float getBkRotation(float rBkRotat)
	{
		return rBkRotat%144;
	}
	/**
	 * Set by flowObject just before getSoliderType reads it.
	 */
	int nSoldierRand;
	int nBkRandom;		
	
	/**
	 * Set by getStage: 1 on the beach and 0 in the other two stages. flowObject compares
	 * G.gn_background_conv against it.
	 */
	int nStage;
	
	/**
	 * Only the last if/else decides the result. Residue 3 of nSoldierRand mod 7 gives a bazooka
	 * soldier and every other residue gives a rifleman; for example, 10 gives a rifleman and 3
	 * gives a bazooka.
	 */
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
	 * Clamps x to 40..240 (unscaled) and places the soldier 20*G.fy above the top edge, so he
	 * walks in from off screen. For example, rX 10 becomes x 40*G.fx.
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
	
	/**
	 * Takes the random fraction times 1000, modulo 260, truncated, with a floor of 32. For
	 * example, 0.01234 gives 12.34, truncated to 12 and raised to 32, while 0.5 gives 500 % 260 =
	 * 240.
	 */
	public int getRandomX()
	{
		double rR = Math.random();
		int n = (int)(rR*1000%260);
		if(n<32) n = 32;
		return n;
	}
	
	
	/**
	 * nR is 0..99, and its remainder mod 9 picks one of nine kinds. Spreading 100 values over nine
	 * residues means residue 0 (mine) comes up 12 times in 100 and each other kind 11 times.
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
	
	/**
	 * Leaves nStage unchanged if the stage is none of the three listed. On the beach it is 1, so
	 * flowObject's spawn block waits until the backgrounds have wrapped once.
	 */
	public int getStage()
	{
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
	
	/**
	 * Per-frame scrolling and spawning. Once the wrap count reaches nStage, it flows coins,
	 * bonuses, fixed objects and barricades, adds scenery on score intervals, and spawns the eagle
	 * base, tank, obstacles, bonuses, barricades and soldiers by background phase and position. It
	 * then runs the coin-pickup effects, sniper and support planes, picks this frame's scroll
	 * speed from the active boss and ship, moves both backgrounds and counts background wraps in
	 * G.gn_background_conv.
	 */
	public void flowObject()
	{

		if(this.bIsGameFlow)
		{	
			int i;
			int nBackgroundRandom;
			float rRandomX;
			float rRandomY;
			G.BackgroundType backgroundtype;	
			float rBackgroundX ;
			float rBackgroundRotation;	
			
			/*BK类*/
			G.BkType bktype;
			float rBkRandomX;
			float rBk_RandomX;
			float rBk_RandomY;
		  
			// Refreshes nStage for the comparison below.
			this.getStage();
			
			// On the beach this block starts only after the first background wrap; in the other
			// stages it runs from the first frame.
			if(G.gn_background_conv >= nStage)
			{
				//弹币
				for(i = 0;i < m_CoinArray.size();i++)
				{
					GameCoin pCoinObj = m_CoinArray.get(i);	
					pCoinObj.flow();
				}
				
				//Bonus 
				for (i = 0; i < m_BonusArray.size(); i++) {
					Bonus pObj = m_BonusArray.get(i);
					pObj.flow();
				}
				
				for (i = 0; i < m_FixObjArray.size(); i++) {// Fixed对象信息
					FixedObject pFixObj = m_FixObjArray.get(i);
					if(pFixObj != null)
           			{
						pFixObj.flow();
           			}
				}

				//方块
				for (i = 0; i < m_BarricadeArray.size(); i++) {
					Barricade pBarricade = m_BarricadeArray.get(i);
					if(pBarricade != null)
           			{
						pBarricade.flow();
           			}
					
				}
				
				
				// 背景小群山
				nBackgroundRandom = (int) ((Math.random() * 100000) / 453);

				rRandomX = (float) ((Math.random() * 100000) / 300);
				rRandomY = (float) ((Math.random() * 100000) / 239);

				backgroundtype = getBackgroundType(nBackgroundRandom);	

				rBackgroundX = getBackgroundXPos(rRandomX);
				rBackgroundRotation = getBackgroundRotation(rRandomY);
				
				/*BK类*/
				this.nBkRandom = (int) ((Math.random()*1000000)/341);	
				bktype = getBkType(nBkRandom);					
				rBkRandomX = (float) (Math.random() * 100000);
				rBk_RandomX = getBkXPos(rBkRandomX);

				rBk_RandomY = (float) (Math.random()*334526 / 157);
				float rBkRotat = getBkRotation(rBk_RandomY);
				// Scenery is added only while the view scrolls.
				if (G.M_FLOW_SPEED != 0) {
					// The score rises by one per frame, so this fires once every 120 frames. It
					// adds a random background piece plus a bk3 piece 120 units to its left,
					// turned 30 more.
					if (G.g_GameInfo.nCurScore % 120 == 119) {
						Background pBackObj = new Background(backgroundtype,
								rBackgroundX, rBackgroundRotation);
						this.m_BackArray.add(pBackObj);

						pBackObj = new Background(
								G.BackgroundType.background_bk3,
								rBackgroundX - 120,rBackgroundRotation+30);
						this.m_BackArray.add(pBackObj);
					}

					// Every 60 frames, adds a row of five Bk pieces of one kind at x offsets -320,
					// -160, 0, +160 and +320 from the random x.
					if (G.g_GameInfo.nCurScore % 60 == 59)// 播放背景小群山
					{
						this.bk = new Bk(bktype, rBk_RandomX, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX + 160, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX + 320, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX - 160, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX - 320, rBkRotat);
						this.m_BkArray.add(bk);
					}
				}
				
				// Background pieces and Bk pieces are flowed and dropped as soon as isAble turns
				// false.
				for(i = 0;i < m_BackArray.size();i++)
				{
					Background pBackObj = m_BackArray.get(i);
					if(pBackObj != null)
           			{
						pBackObj.flow();
						if(!pBackObj.isAble())
						{
							pBackObj.removeCache();
							m_BackArray.remove(pBackObj);
							i--;
						}
           			}
					
				}
				/*BK类*/
				for (i = 0; i < m_BkArray.size(); i++)
				{
					bk = m_BkArray.get(i);
					if (bk != null)
					{
						bk.flow();	
						
						if(!bk.isAble())
						{
							bk.removeCache();
							m_BkArray.remove(bk);
							i--;
							bk = null;
						}
					}

				}
				
				// Fresh random choices for this frame's fixed object: kind 0..5 and raw x 0..319.
				nFixobj = (int) (Math.random()*1000000 % 6);
				nRandFixPos = (int) (Math.random()*1000000%320);
                // Spawns the eagle base on wrap phase 1 of each 25-step cycle after the first
                // wraps (26, 51, …), but only if none is alive. Two hedgehogs are placed at the
                // left and right edges, level with it.
                if (G.gn_background_conv > 1)
                {
                    if (( G.gn_background_conv % 25) == 1)
                    {
                       if (eaggleBase == null)
                       {
						G.nEagle += 1;
						CGPoint pos3 = CGPoint
								.ccp(G.m_rWidth / 2, 440*G.fy);
						eaggleBase = new EaggleBase(pos3);
						G.g_bEaggleBase = true;
						FixedObject fixObj = new FixedObject(G.FixedObjType.fix_obj_hedgehog_h,CGPoint.ccp(0,440*G.fy));//左边的障碍
        	        	m_FixObjArray.add(fixObj);
        	        	FixedObject fixObj1 = new FixedObject(G.FixedObjType.fix_obj_hedgehog_h,CGPoint.ccp(G.m_rWidth,440*G.fy));//右边的障碍
        	        	m_FixObjArray.add(fixObj1);
                       }
                    }
                }
                    
                // Spawns the tank on phase 15 (15, 40, …) when btank allows. btank is cleared even
                // if a tank already exists, and reset at phase 3.
                if((G.gn_background_conv  > 1)&&(( G.gn_background_conv % 25) == 15)&& btank == true ){
                	if (tank == null)
                    {
                		tank = new Tank();
                		tank.setBulletArray(m_BulletArray);
                		G.g_bTank = true;
                    }
                	btank = false;
                }
                if (( G.gn_background_conv % 25) == 3)
                {
                	btank = true;
                }
                    
				// Ordinary spawns need at least one wrap, skip phases 0 and 14 of the cycle, and
				// stop while the tank or eagle base is active.
				if (G.gn_background_conv > 0)
				{	
					// Phases 0 and 14 sit just before the eagle base at phase 1 and the tank at
					// phase 15.
					if( (G.gn_background_conv % 25 != 0)&&(G.gn_background_conv % 25 != 14)){
						if(!G.g_bTank&&!G.g_bEaggleBase){
							if (G.M_FLOW_SPEED != 0) {
								int nR = getRandomX();
								int nFixPos  = getFixObjXPos(nRandFixPos);	
								G.FixedObjType fixtype;
								fixtype = getFixObjType(nFixobj);
								G.BonusType type;
								type = getBonusType();
											
								// In rage, spawns are scheduled by frame count instead of
								// background position. Fixed objects appear at remainders 0, 22,
								// 53 and 80 of 160, with a second one at phase 53.
								if(G.g_GameInfo.nCurHeroStyle ==G.HeroStyle.hero_ruge){
									
									nCreatTime_Fix += 1;
									if((nCreatTime_Fix % 160) == 0)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
									if((nCreatTime_Fix % 160) == 22)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
									if((nCreatTime_Fix % 160) == 53)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										// The second object goes 180 units toward the other side.
										// nFixPos 100, left of centre, gives a partner at 280;
										// 300, right of centre, gives a partner at 120.
										if(getFixObjXPos(nRandFixPos) < G.m_rWidth/2)
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos+180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
										else
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos-180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
												
									}
									
									if((nCreatTime_Fix % 160) == 80)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
								}					
								else{						
									// Outside rage, spawns are keyed to where a background copy
									// is. Each test window starts at a fixed height and is exactly
									// one scroll step tall, so a copy sliding down fires it once
									// per pass. With M_FLOW_SPEED 1, the first test fires when
									// either copy's y is in [140, 141) times G.fy.
									if(bg1.getPosition().y >= FLOW_POS1*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + FLOW_POS1)*G.fy || (bg2.getPosition().y >= FLOW_POS1*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + FLOW_POS1)*G.fy))//Bonus
									{
										Bonus pObj = new Bonus(type,CGPoint.ccp(
												(nR * G.fx), (768 * G.fy)),m_ExpArray);											
										m_BonusArray.add(pObj);
									
										// The second bonus of the pair is 3/5 of the screen width
										// to the right of the first. Both start at y 768*G.fy,
										// above the screen.
										int nOffsetX = (int)G.m_rWidth/5*3;
										Bonus pObj1 = new Bonus(type, CGPoint.ccp(
												(nR * G.fx + nOffsetX), (768 * G.fy)),m_ExpArray);
										m_BonusArray.add(pObj1);
									}
									// Spawns a single bonus when a copy passes 80 units below the
									// bottom edge.
									if((bg1.getPosition().y >= -FLOW_POS2*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED - FLOW_POS2)*G.fy || (bg2.getPosition().y >= -FLOW_POS2*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED - FLOW_POS2)*G.fy)))//Bonus
									{
										Bonus pObj = new Bonus(type, CGPoint.ccp(
												(nR * G.fx), (768 * G.fy)),m_ExpArray);
										m_BonusArray.add(pObj);
									}
									// Beach obstacles start at the random x. In the forest stages
									// the object is shifted 80 units right and placed at y 500.
									if((bg1.getPosition().y >= 40*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy || (bg2.getPosition().y >= 40*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy)))//左方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos+80)*G.fx, 500*G.fy));
											m_FixObjArray.add(fixObj);
										}
									}
									// Barricades are keyed to bg2 only. One goes at 4/5 of the
									// screen width; with a 1-in-2 chance a second goes at 1/5, at
									// y 520 or 525 with equal odds. Each gets the bullet list so
									// it can fire.
									if(bg2.getPosition().y >= 320*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + 320)*G.fy)//方块
									{
										
										
										Barricade pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5*4, 520*G.fy));
										m_BarricadeArray.add(pBarricade);
										pBarricade.setBulletArray(m_BulletArray);	
										
										int nRandomB = (int)(Math.random()*1000);
										if(nRandomB%2 == 0)
										{
											int nR1 = (int)(Math.random()*1000);
											if(nR1%2 == 0)
											{
												pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5, 520*G.fy));
												m_BarricadeArray.add(pBarricade);
												pBarricade.setBulletArray(m_BulletArray);	
											}
											else 
											{
												pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5, 525*G.fy));
												m_BarricadeArray.add(pBarricade);
												pBarricade.setBulletArray(m_BulletArray);	
											}
										}
										
									}
									
									// Only bg2 passing 180 units below the bottom edge triggers
									// this. Forest objects are shifted 80 units left, at y 490.
									if(bg2.getPosition().y >= -180*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED - 180)*G.fy)//右方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos-80)*G.fx, 490*G.fy));
											m_FixObjArray.add(fixObj);
										}
									}
									// Spawns a pair of fixed objects 180 units apart, mirrored
									// across the centre as in the rage schedule.
									if(bg1.getPosition().y >= 120*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 120)*G.fy || (bg2.getPosition().y >= -120*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED - 120)*G.fy))//两边的枪兵枪头
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										if(nFixPos < G.m_rWidth/2)
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos+180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
										else
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos-180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
									}
									if((bg1.getPosition().y >= 40*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy || bg2.getPosition().y >= -40*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED - 40)*G.fy))//左方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos)*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos+80)*G.fx, 490*G.fy));
											m_FixObjArray.add(fixObj);
										}

									}
								}
							}	
							
							// 生成士兵
							nSoliderCreatTime += 1;
							// Soldier-kind seed: (random + 2849) * 433 truncates to
							// 1233617..1234049, and getSoliderType uses its remainder mod 7.
							nSoldierRand = (int) ((Math.random() + 2849) * 433);

							// Raw x 0..239, clamped by getSoldierPos to 40..240.
							float rX_N = (float) (Math.random() * 1000 % 240);

							// Spawns a soldier every G.S_CREAT_TIME passes of this block. The
							// commander test at remainder 1999 can match only if
							// G.S_CREAT_TIME_COM exceeds 1999, since a remainder is always below
							// its divisor.
							if (nSoliderCreatTime % G.S_CREAT_TIME == 1) {
								Solider soliderObj = new Solider(getSoliderType(),
										getSoldierPos(rX_N));
								m_SoliderArray.add(soliderObj);
							}
							
							if (nSoliderCreatTime % G.S_CREAT_TIME_COM == 1999) {
								Solider soliderObj = new Solider(
										G.SoliderType.solider_commandor,
										getSoldierPos(rX_N));
								m_SoliderArray.add(soliderObj);
							}
						}
					}
				}
				
			}
			
			// Coin pickup effects run even when the spawn block above is held back.
			for(i = 0;i < m_NoCoinArray.size();i++)
			{
				pNoCoin = m_NoCoinArray.get(i);
				if(pNoCoin != null)
       			{
					pNoCoin.drawNoCoin();
					if(!pNoCoin.isAble())
					{
						pNoCoin.removeCache();
						m_NoCoinArray.remove(pNoCoin);
						i--;
						pNoCoin = null;
					}
       			}
				
			}
			
			//狙击手
			if(G.g_GameInfo.nCurScore%1850 == 1844&& G.g_GameInfo.nCurStage != G.GameStyle.stage1_omaha_beach && myHero != null)
			{
				// A sniper appears when the score mod 1850 is 1844 outside the beach stage,
				// replacing any sniper still on screen.
				pSniper = new sniper(this.myHero.sp.getPosition());
			}
				
			
			// The sniper aims at the hero each frame. When its star is visible and lies inside the
			// hero sprite, the hero takes a hit.
			if(pSniper != null && myHero != null)
			{
				
				pSniper.draw(this.myHero.sp.getPosition());
				
				if(pSniper.spStar.getVisible())//判断是否击中主角
				{
					if(HelloWorldLayer.m_Hello.isContainPoint(this.myHero.sp,CGPoint.ccp(pSniper.spStar.getPosition().x, pSniper.spStar.getPosition().y)))//激光击中主角
					{
						killHero();
					}
				}
						
				if(!pSniper.isAble())
				{
					pSniper.removeCache();
					pSniper = null;
				}
			}
			
			//雷电戦机
			if(G.nAirRepeat == 1)
			{
				// Support planes arrive every 1800 frames: one at remainder 1 with one air item,
				// and a second at remainder 100 with two.
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 1)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
			}
			if(G.nAirRepeat == 2)
			{
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 1)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 100)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
			}
			for(i = 0;i < m_OurPlaneArray.size();i++)
			{
				OurPlane plane = m_OurPlaneArray.get(i);	
				if(plane != null)
           		{
					plane.move();
					if(!plane.isAble())
					{
						m_OurPlaneArray.remove(plane);
						i--;
						plane.removeCache();
					}
           		}
			}
			
			
			// Scroll speed with no boss is 3 per frame while the knife is held and 1 otherwise.
			// With the eagle base or tank active, the view creeps at 1 until the base is at or
			// below 360 or the tank at or below 480, then stops so the fight happens in place.
			if(!G.g_bEaggleBase && !G.g_bTank)
			{
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
				{
					G.M_FLOW_SPEED  = 3;
					G.nObjFlowSpeed = G.M_FLOW_SPEED;
				}
				else 
				{
					G.M_FLOW_SPEED  = 1;
				}
			}
			else
			{
				if(G.g_bEaggleBase && eaggleBase.sprt.getPosition().y > 360*G.fy)
				{
					G.M_FLOW_SPEED = 1;	
				}
				else if(G.g_bTank && tank.sprt.getPosition().y >480*G.fy )
				{
					G.M_FLOW_SPEED = 1;	
				}
				else
				{
					G.M_FLOW_SPEED = 0;
				}
				
			}		
			
			
			
			
			// The landing ship overrides the speed by state: 4 while sliding in, 0 when stopped
			// and 1 while circling. Outside the circling state, bonuses and fixed objects get a
			// second flow call this frame.
			if(pShip != null){
				
				if(pShip.mShipState == ship.ShipState.state_go)//巡洋舰滑行
				{
					G.M_FLOW_SPEED = 4;	
				}
				
				if(pShip.mShipState == ship.ShipState.state_stop)//巡洋舰停止
				{

					G.M_FLOW_SPEED = 0;	
				}
				
				if(pShip.mShipState == ship.ShipState.state_flow)//巡洋舰盘旋
				{
					G.M_FLOW_SPEED = 1;	
				}

				
				if(pShip.mShipState != ship.ShipState.state_flow)
				{
					//Bonus 
					for (i = 0; i < m_BonusArray.size(); i++) {
						Bonus pObj = m_BonusArray.get(i);
						if(pObj != null)
               			{
							pObj.flow();
               			}
					}
					
					for (i = 0; i < m_FixObjArray.size(); i++) {// Fixed对象信息
						FixedObject pFixObj = m_FixObjArray.get(i);	
						if(pFixObj != null)
               			{
							pFixObj.flow();
               			}	
						
					}
				}
				
				// A hero below HERO_MINIPOS also stops scrolling during the ship sequence.
				if(myHero != null)
				{
					if(myHero.sp.getPosition().y < HERO_MINIPOS)
					{
						G.M_FLOW_SPEED = 0;
					}
				}
				pShip.move();
				
				
				if(!pShip.isAble())
				{
					pShip.removeCache();
					pShip = null;
				}
			}
			
			// Last override: a hero below the minimum height stops all scrolling, whatever was
			// chosen above.
			if(myHero != null)
			{
				if(myHero.sp.getPosition().y < HERO_MINIPOS)
				{
					G.nObjFlowSpeed = 0;
					G.M_FLOW_SPEED = 0;//停止流动
					G.nObjFlowSpeed = G.M_FLOW_SPEED;
				}
			}
			
			// nObjFlowSpeed mirrors the final speed; other objects and throwingGrenade read it.
			G.nObjFlowSpeed = G.M_FLOW_SPEED;
			
			/*背景往下流动*/
		 	bg1.setPosition(G.m_rWidth / 2, bg1.getPosition().y - G.M_FLOW_SPEED*G.fy );
			bg2.setPosition(G.m_rWidth / 2, bg2.getPosition().y - G.M_FLOW_SPEED*G.fy );
			
			// Leapfrog: once bg1 is at or below mid-screen, bg2 is pinned 480*G.fy above it each
			// frame. The wrap counter rises when bg1 is in (H/2 - step, H/2] or in (0, step]. Each
			// window is one step tall, so it matches on one frame per pass; with speed 0 both
			// windows are empty and nothing is counted.
			if(bg1.getPosition().y <= G.m_rHeight/2)
			{	
				bg2.setPosition(G.m_rWidth / 2, bg1.getPosition().y + 480*G.fy);
				
				if(bg1.getPosition().y > G.m_rHeight/2 - G.M_FLOW_SPEED*G.fy &&bg1.getPosition().y <= G.m_rHeight/2 
						|| bg1.getPosition().y <= G.M_FLOW_SPEED*G.fy && bg1.getPosition().y > 0)
				{
						G.gn_background_conv +=1;			
				}
			}
			// Does the same for bg2, pinning bg1 above it.
			if(bg2.getPosition().y <= G.m_rHeight/2)
			{	
				bg1.setPosition(G.m_rWidth / 2,  bg2.getPosition().y + 480*G.fy);
				
				if(bg2.getPosition().y > G.m_rHeight/2 - G.M_FLOW_SPEED*G.fy &&bg2.getPosition().y <= G.m_rHeight/2
						|| (bg2.getPosition().y <= G.M_FLOW_SPEED*G.fy && bg2.getPosition().y > 0))
				{
						G.gn_background_conv +=1;
				}
			}	
		}
	}
	 	
	/**
	 * Drops a random bonus at rPos. onPauseMenuItem uses it at the hero's position when play
	 * resumes.
	 */
	public void getBonus(CGPoint rPos) {
		Bonus pObj = new Bonus(getBonusType(), rPos, m_ExpArray);
		m_BonusArray.add(pObj);
	}
	
	/**
	 * Places the opening layout, with weapons already unlocked (their G flags set in the
	 * constructor) lying ready as bonuses. On the beach they are at y 659, above the ship that
	 * carries the hero in. Elsewhere they are at y 459 (the launcher at 280, 359), together with
	 * trees, stumps, three riflemen and a hero placed directly at (W/2, 140*G.fy). nBkRandom is
	 * still 0 when the constructor calls this, so getBkType returns bk_bk1 for the three Bk
	 * pieces.
	 */
	public void initRoundDraw(){
		if (g_GameInfo.nCurStage == GameStyle.stage1_omaha_beach) {
			//已获得的武器在关卡开始时作为道具放置
			if(bflame){
				Bonus gunBonus = new Bonus(BonusType.bonus_flame,CGPoint.ccp(fx * 60 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bMachine){
				Bonus gunBonus = new Bonus(BonusType.bonus_maxim,CGPoint.ccp(fx * 120 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bshotgun){
				Bonus gunBonus = new Bonus(BonusType.bonus_shotgun,CGPoint.ccp(fx * 180 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(brocket){
				Bonus gunBonus = new Bonus(BonusType.bonus_launcher,CGPoint.ccp(fx * 240 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			FixedObject fixObj = new FixedObject(FixedObjType.fix_obj_obstacle,CGPoint.ccp(fx * 80 , 620 * fy));
			m_FixObjArray.add(fixObj);
			
			bk = new Bk(getBkType(nBkRandom),80,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),120,1350);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),200,1250);
			m_BkArray.add(bk);
			
			// The ship starts at bg2's position. draw takes the hero from it once it reaches its
			// flow state, which is why myHero stays null until then.
			pShip = new ship(CGPoint.ccp(bg2.getPosition().x , bg2.getPosition().y));			
		}else{
			//已获得的武器在关卡开始时作为道具放置
			if(bflame){
				Bonus gunBonus = new Bonus(BonusType.bonus_flame,CGPoint.ccp(fx * 60 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bMachine){
				Bonus gunBonus = new Bonus(BonusType.bonus_maxim,CGPoint.ccp(fx * 120 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bshotgun){
				Bonus gunBonus = new Bonus(BonusType.bonus_shotgun,CGPoint.ccp(fx * 180 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(brocket){
				Bonus gunBonus = new Bonus(BonusType.bonus_launcher,CGPoint.ccp(fx * 280 , fy * 359),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			FixedObject fixObj = new FixedObject(FixedObjType.fix_obj_greentree,CGPoint.ccp(fx * 80 , 220 * fy));
			m_FixObjArray.add(fixObj);
			FixedObject fixObj1 = new FixedObject(FixedObjType.fix_obj_bluetree,CGPoint.ccp(fx * 160 , 120 * fy));
			m_FixObjArray.add(fixObj1);
			FixedObject fixObj2 = new FixedObject(FixedObjType.fix_obj_stump,CGPoint.ccp(fx * 200 , 530 * fy));
			m_FixObjArray.add(fixObj2);
			FixedObject fixObj3 = new FixedObject(FixedObjType.fix_obj_stumpstone,CGPoint.ccp(fx * 120 , 780 * fy));
			m_FixObjArray.add(fixObj3);
			
			Solider pSoldier1 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 200 , 320 * fy));
			m_SoliderArray.add(pSoldier1);
			Solider pSoldier2 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 120 , 480 * fy));
			m_SoliderArray.add(pSoldier2);
			Solider pSoldier3 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 120 , 540 * fy));
			m_SoliderArray.add(pSoldier3);
			
			bk = new Bk(getBkType(nBkRandom),80,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),120,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),200,1250);
			m_BkArray.add(bk);
			
			// The guard keeps a hero that already exists; in the constructor myHero is still null
			// at this point.
			if(myHero == null){
				myHero = new Hero();
				myHero.sp.setPosition(m_rWidth / 2, 140 * fy);
			}
		}
	}
	
	//游戏对象的产生和消亡
	public void gameObjGen(){
		// Eagle base death: when its life reaches 0, thirteen explosions are spread within 36
		// units across and 28 units up or down of its centre, a coin burst starts and the kill is
		// counted. bEaggleMultiCoin makes this run once even though nLife stays at or below 0 on
		// later frames.
		if (eaggleBase != null) {
			eaggleBase.setBulletArray(m_BulletArray);
			if ((bEaggleMultiCoin) && (eaggleBase.nLife <= 0)) {
				Explosion pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 12 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 12 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y - 20 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y + 20 * fy));
				m_ExpArray.add(pExp);
				
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y)); 
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 36 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp( eaggleBase.sprt.getPosition().x + 36 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp( eaggleBase.sprt.getPosition().x - 36 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				
				pMultiCoin = new MultiCoin(CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y));
				
				nKillEaglebaseNum++;
				estimateObjectives();
				bEaggleMultiCoin = false;
			}
			// The base is released only when it reports itself finished, which may be later than
			// the frame its life hit 0.
			if (!eaggleBase.isAble()) {
				eaggleBase.removeCache();

				eaggleBase = null;
				bEaggleMultiCoin = true;
			}
		}
		// Tank death is counted once. The tank is replaced by a wreck at the same spot, surrounded
		// by eight explosions within 14 units and a coin burst, and clearing g_bTank lets normal
		// scrolling and spawning resume.
		if (tank != null && !tank.isAble()) {
			nKillTankNum++;
			estimateObjectives();
			
			dietank = new DieTank(CGPoint.ccp(tank.sprt.getPosition().x, tank.sprt.getPosition().y));
			Explosion pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(dietank.sp.getPosition().x - 10 * fx, dietank.sp.getPosition().y));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_mine, CGPoint.ccp(dietank.sp.getPosition().x + 10 * fx, dietank.sp.getPosition().y));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y - 10 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y + 10 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x - 14 * fx, dietank.sp.getPosition().y - 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x - 14 * fx, dietank.sp.getPosition().y + 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x + 14 * fx, dietank.sp.getPosition().y - 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x + 14 * fx, dietank.sp.getPosition().y + 14 * fy));
			m_ExpArray.add(pExp);
			
			pMultiCoin = new MultiCoin(CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y));
			tank.removeCache();
			g_bTank = false;
			tank = null;
		}
	}
	
	//绘画游戏对象
	public void gameDraw(){
		// Coins are drawn only when nFrameCnt is a multiple of 3, and bonuses only when it is a
		// multiple of 10.
		if (nFrameCnt % 3 == 0) {
			drawGameCoin();
		}
		
		// Bullets move here, and verifyObject removes them after collisions. drawSolider only
		// drops dead soldiers; living ones move in the loop below.
		drawBullet();
		drawSolider();
		drawExp();

		drawObject();
		drawBarricade();
		if (nFrameCnt % 10 == 0) {
			drawBonus();
		}

		// The base is given the bullet list again every frame before it draws and fires.
		if (eaggleBase != null) {
			eaggleBase.setBulletArray(m_BulletArray);
			eaggleBase.draw();
		}
		
		

		int i=0;
		// Barricades draw every frame; drawBarricade above only removes finished ones.
		while (i < m_BarricadeArray.size()) {
			Barricade pBarricade =m_BarricadeArray.get(i);
			if (pBarricade != null) {
				pBarricade.draw();
			}
			i++;
		}
		
		// The tank steers toward the hero and does not move while there is no hero.
		if(tank != null && myHero != null){
			tank.move(myHero.sp);
		}
		if (dietank != null) {
			dietank.move();
			if (!dietank.isAble()) {
				dietank.removeCache();
				dietank = null;
			}
		}
		// The coin burst pours coins into m_CoinArray until it is done.
		if (pMultiCoin != null) {
			pMultiCoin.drawMultiCoin(m_CoinArray);
			if (!pMultiCoin.isAble()) {
				pMultiCoin.removeCache();
				pMultiCoin = null;
			}
		}

		i = 0;
		// Each soldier gets the current obstacle, bullet and barricade lists every frame, then
		// moves toward the hero. With no hero they hold still.
		while (i < m_SoliderArray.size()) {
			Solider soldierObj = m_SoliderArray.get(i);
			if (soldierObj != null) {
				soldierObj.setFixArray(m_FixObjArray);
				soldierObj.setBulletArray(m_BulletArray);
				soldierObj.setBarricadeArray(m_BarricadeArray);
				if(myHero != null){
					soldierObj.move(myHero.sp);
				}
			}
			i++;
		}

		//分数达到特定值时出现飞机
		if (g_GameInfo.nCurScore % 3000 == 2999 && dutchPlane == null) {
			// A bomber appears every 3000 frames, only if none is flying.
			dutchPlane = new DutchPlane(m_BulletArray);
		}
		if (dutchPlane != null) {
			dutchPlane.move();
			// A finished bomber gets no removeCache call here; unused textures are cleared from
			// the cache instead.
			if (!dutchPlane.isAble()) {
				CCTextureCache.sharedTextureCache().removeUnusedTextures();
				dutchPlane = null;
			}
		}
	}
	
	/**
	 * Moves the hero by dtX/dtY minus the scroll, then undoes any step that breaks the rules:
	 * going below the minimum height, leaving the sides or top, entering obstacles, the tank or
	 * the base, touching barricades, or crossing the ship's rails. Callers must make sure myHero
	 * is non-null. It ends by saving the result in G.g_Point_hero, the fallback position for the
	 * next frame.
	 */
	public void moveMyHeroPos()
	{
		// Probe points 4 units above and below and 12 units left and right of the hero, taken
		// before he moves.
		float rUpPos = myHero.sp.getPosition().y + 4 * G.fy;
		float rDownPos = myHero.sp.getPosition().y - 4 * G.fy;
		float rLeftPos = myHero.sp.getPosition().x - 12 * G.fx;
		float rRightPos = myHero.sp.getPosition().x + 12 * G.fx;
		
		// Below the minimum height the hero does not drift with the scroll and cannot move
		// sideways.
		if(myHero.sp.getPosition().y < HERO_MINIPOS){
			myHero.sp.setPosition(myHero.sp.getPosition().x,
									myHero.sp.getPosition().y + dtY);
		}
		else
		{
			myHero.sp.setPosition(myHero.sp.getPosition().x + dtX,
									myHero.sp.getPosition().y + dtY - G.M_FLOW_SPEED * G.fy);
		}

		// Below the minimum height with the finger under the pad centre (pulling down), the
		// vertical step is undone so he cannot sink further.
		if(myHero.sp.getPosition().y < HERO_MINIPOS && spFingerPos.getPosition().y < G.FINGER_Y*G.fy) {
			myHero.sp.setPosition(myHero.sp.getPosition().x,
									myHero.sp.getPosition().y - dtY);
		}
		
		// Past 12 units from either side, the horizontal step is undone and he is moved down one
		// more scroll step.
		if(myHero.sp.getPosition().x < 12*G.fx || myHero.sp.getPosition().x > G.m_rWidth - 12*G.fx)
		{
			myHero.sp.setPosition(myHero.sp.getPosition().x - dtX,
					myHero.sp.getPosition().y - (G.M_FLOW_SPEED * G.fy));
		}
		// Within 40 units of the top, the vertical step and one extra scroll step are removed.
		if(myHero.sp.getPosition().y > G.m_rHeight - 40*G.fy){
			myHero.sp.setPosition(myHero.sp.getPosition().x,
					myHero.sp.getPosition().y - dtY - G.M_FLOW_SPEED * G.fy);
		}
		
		for(int j=0;j<m_FixObjArray.size();j++) {
			FixedObject pFixObject = m_FixObjArray.get(j);
			if(pFixObject != null)
			{				
				if(HelloWorldLayer.m_Hello.isIntersectsSprt(pFixObject.sp, myHero.sp))
				{
					{
						// The finger's side of the pad centre gives the direction; above the
						// centre means moving up. If the probe on that side is inside the
						// obstacle, the hero returns to last frame's y carried down by the scroll,
						// so he rides along with the obstacle.
						if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > G.FINGER_Y * G.fy || 
							pFixObject.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < G.FINGER_Y * G.fy){
							myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
						}
						
						// Sideways blocking uses the left or right probe together with the
						// finger's side of the pad centre, and restores last frame's x.
						if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
								pFixObject.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
						{
							if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < G.FINGER_X * G.fx)
							{
								myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
							}
							if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > G.FINGER_X * G.fx)
							{
								myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
							}
						}							
					}
				}
				
			}
		}
		
		// The tank and a living eagle base block the hero like obstacles, except in rage, when he
		// passes over them.
		if(myHero != null && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
		{
			if(tank != null)
			{
				if(tank.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > G.FINGER_Y * G.fy || 
						tank.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < G.FINGER_Y * G.fy){
					myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
				}
					
				if(tank.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
						tank.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
				{
					if(tank.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < G.FINGER_X* G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
					if(tank.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > G.FINGER_X* G.fx)
					{	
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
				}		
			}				
			if(eaggleBase != null && eaggleBase.baseHealth != G.ObjectHealth.health_zero)
			{
				if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > G.FINGER_Y * G.fy || 
					eaggleBase.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < G.FINGER_Y * G.fy){
					myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
				}
				
				if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
						eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
				{
					if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < G.FINGER_X * G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
					if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > G.FINGER_X * G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
				}
											
			}
		}
			// Barricades push the hero back to posOldPos, the position saved at the end of the
			// previous frame.
			for(int i=0;i<m_BarricadeArray.size();i++) {
				Barricade pBarricade = m_BarricadeArray.get(i);
				if(pBarricade != null && myHero != null)
				{
					if(HelloWorldLayer.m_Hello.getBarricadeRect(myHero.sp, pBarricade.sp)) {
						myHero.sp.setPosition(posOldPos.x, posOldPos.y);
					}	
				}
			}
		// keep the hero on the ship's deck while it is moving
		if(pShip != null && pShip.mShipState == ship.ShipState.state_flow)
		{
			// While the ship circles, the hero is kept on deck. He is restored when he is left of
			// the left rail (32 units inside the hull edge) or right of the right rail while below
			// the ship's top, or when he is more than 8 units below its centre.
			if(myHero != null && ((myHero.sp.getPosition().x > 0 && myHero.sp.getPosition().x < pShip.spShip1.getPosition().x - pShip.spShip1.getContentSize().width/2 * G.fx + 32*G.fx &&
				myHero.sp.getPosition().y < pShip.spShip1.getPosition().y + pShip.spShip1.getContentSize().height/2*G.fy) ||
					(myHero.sp.getPosition().x < G.m_rWidth && 
							myHero.sp.getPosition().x > pShip.spShip1.getPosition().x + pShip.spShip1.getContentSize().width/2 * G.fx - 32 * G.fx &&
							myHero.sp.getPosition().y < pShip.spShip1.getPosition().y + pShip.spShip1.getContentSize().height/2 * G.fy) ||
					myHero.sp.getPosition().y < pShip.spShip1.getPosition().y - 8 * G.fy))
			{
				myHero.sp.setPosition(G.g_Point_hero.x, G.g_Point_hero.y);
			}
		}
		
		G.g_Point_hero = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);	
	}
	
	
	
	
	/**
	 * Frame loop scheduled by the constructor, run in a fixed order: firing and hero movement
	 * first, then the grenade, flowObject, gameObjGen, gameDraw and verifyObject, then rage
	 * timing, the HUD refresh and the score tick. Requests deferred from the touch handlers
	 * (bConvertGun) are applied last.
	 */
	public void draw(float dt){
		if(bGameOver || bPaused == true) return;
		// The opening sprite scrolls with the background and is dropped once its top edge is below
		// the screen.
		if(sprtFirstSprt != null)
		{
			sprtFirstSprt.setPosition(sprtFirstSprt.getPosition().x, sprtFirstSprt.getPosition().y - G.M_FLOW_SPEED * G.fy);
			if(sprtFirstSprt.getPosition().y < - sprtFirstSprt.getContentSize().height/2 * G.fy)
			{
				removeChild(sprtFirstSprt, true);
				sprtFirstSprt = null;
			}
		}
		// The ship's hero becomes the player once, when the ship first circles.
		if(pShip != null && pShip.mShipState == ship.ShipState.state_flow && !bisHeroMove)
		{
			myHero = pShip.pShipHero;
			bisHeroMove = true;
		}
		
		//To move blood
		for(int i=0;i<m_BloodArray.size();i++){
			Blood pBlood = m_BloodArray.get(i);
			if(pBlood != null)
			{
				pBlood.move();
				if(!pBlood.isAble())
				{
					pBlood.removeCache();
					m_BloodArray.remove(pBlood);
					i--;
				}
			}
		}	
		
		// The death animation runs to its end before the game-over screen appears.
		if(pKillHero != null) {
			pKillHero.drawKillHero();
			if(!pKillHero.isAble())
			{
				bIsKill = true;
				pKillHero.removeCache();
				pKillHero = null;					
			}
		}
		// bPaused is set before the overlay is built and bGameOver after it, so the early return
		// at the top holds from the next frame on.
		if(bIsKill)
		{
			bPaused = true;
			loadPauseObject(true);
			bGameOver = true;
		}
		
		
		if(myHero != null)
		{
			// The hero returns to full opacity each frame; later steps (trees, hits) may lower it
			// again for this frame only.
			myHero.sp.setOpacity(255);
			// A pending hero conversion waits until the trigger is released.
			if(!bIsFireAble)	{
				if(myHero.bConvert) {								
					myHero.bConvert = false;
					bSoldierKill = false;
					myHero.convert();
				}
			}
		}
		
		
		// The maxim fires every third held frame. Every other gun fires once per press, because
		// bIsFireAble is cleared at the end of this block unless the maxim is still held.
		if(bIsFireAble == true)
		{
			nFireFrameCnt++;	
			if(myHero != null)
			{	
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
				{
					// nFireFrameCnt rises every frame the trigger is held, so the maxim fires every third
					// frame.
					if(nFireFrameCnt % 3 == 0)
					{
						myHero.createBullet(m_BulletArray);
					}
				}
				else
				{
					myHero.createBullet(m_BulletArray);
				}
				
				if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				myHero.createFire(m_FireArray);
				
				// Maxim rounds drop by one every held frame, including frames with no shot. At 1
				// the gun reverts to the rifle before the decrement, so 3 rounds go to 2, then 1,
				// then rifle with 0.
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
				{
					if(G.g_GameInfo.nCurBulletCnt == 1)
					{
						//to convert light-gun
						G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
						G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_rifle;
						convertGun();
					}
					G.g_GameInfo.nCurBulletCnt -= 1;
					spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
				}
			}
			bIsFireAble = false;			
			if(myHero != null && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)	
			{
				bIsFireAble = true;
			}
			
		}
		
		// Hero movement uses the dtX/dtY set by the touch handlers.
		if(myHero != null)
		{
			moveMyHeroPos();
			myHero.sp.setVisible(true);
		}
		
		if(bthrowing == true)
		{
			throwingGrenade();
		}
		// verifyObject runs after gameDraw so collisions see this frame's positions.
		flowObject();
		gameObjGen();		
		gameDraw();
		verifyObject();
				
		nFrameCnt++;
		if(nFrameCnt == 120)
		{
			nFrameCnt = 0;
		}
		
			
		// posOldPos is the hero's end-of-frame position. When the finger is not below the pad
		// centre it is shifted down by nObjFlowSpeed, which is not scaled by G.fy here.
		if(myHero != null)
		{
			if(spFingerPos.getPosition().y < G.FINGER_Y * G.fy){
				posOldPos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
			}
			else
			{
				posOldPos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y - G.nObjFlowSpeed);
			}
		}
		
		// Entering rage saves the current style, gun and ammo and replaces them with rage and the
		// knife. The coin count restarts, so the next rage needs the full limit again. Hero
		// conversion is skipped when bCommandorCreated is set.
		if(G.g_GameInfo.nCoinCnt >= nLimitCoin)
		{
			G.g_GameInfo.nPrevHeroStyle = G.g_GameInfo.nCurHeroStyle;
			G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
			G.g_GameInfo.nPrevBulletCnt = G.g_GameInfo.nCurBulletCnt;
			G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_ruge;
			G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_knife;
			G.g_GameInfo.nCoinCnt = 0;
			if(myHero!=null && myHero.bCommandorCreated == false)
			{
				myHero.convert();
				myHero.nTime = 0;
			}
			
		}
		
		nCurTime++;
		// Rage lasts while myHero.nTime counts up.
		if((myHero != null) && (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife))
		{		
			myHero.nTime++;
			if(myHero.nTime > 100* G.nRageRepeat + 300 && myHero.nTime < 100* G.nRageRepeat + 160)
			{				
				if(myHero.nTime % 2 == 0)
				{
					myHero.sp.setOpacity(0);
				}
				else
				{
					myHero.sp.setOpacity(255);
				}
			}
			// Rage ends after 100 frames per rage item plus 160; with two items that is frame 360.
			// The style, gun and ammo come back from the saved values.
			if(myHero.nTime >= 100* G.nRageRepeat + 160)
			{
				G.g_GameInfo.nCurHeroStyle = G.g_GameInfo.nPrevHeroStyle;
				G.g_GameInfo.nCurGunStyle = G.g_GameInfo.nPrevGunStyle;
				G.g_GameInfo.nCurBulletCnt = G.g_GameInfo.nPrevBulletCnt;
				myHero.convert();
				myHero.bConvert = false;
				myHero.bCommandorCreated = false;
			}
		}
		
		// The fill width grows with the coin count at 0.8/100 per coin, and the x position moves
		// by half that growth, so the bar's left edge stays put. With content width w, the left
		// edge is G.fx*(196 - 0.4w) for any count.
		spProgRate.setScaleX(0.8f * G.fx / 100 * G.g_GameInfo.nCoinCnt);
		spProgRate.setScaleY(0.7f * G.fy);
		spProgRate.setPosition((G.fx * (196 - spProgRate.getContentSize().width * 0.8f / 2 + spProgRate.getContentSize().width * 0.8f * G.g_GameInfo.nCoinCnt / 200)),  60 * G.fy);
		
		// HUD labels show this frame's values; the score shown is from before the increment below.
		spHealth.setString(String.format("%d", G.g_GameInfo.nLifeCnt));
		spGrenadeCnt.setString(String.format("%d", G.g_GameInfo.nGrenadeCnt));
		spScore.setString(String.format("%d", G.g_GameInfo.nCurScore));
		
		// The score is a frame count while a hero exists, so it freezes during the death
		// animation.
		if(myHero != null)
		{
			G.g_GameInfo.nCurScore += 1;
		}
		
				
		// bConvertGun is set by commonTouchBegan when the last round of a gun is fired. The swap
		// to the rifle waits until the frame's firing is done.
		if(bConvertGun)
		{
			G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
			G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_rifle;
			convertGun();
			bConvertGun = false;
		}
				
	    
	}

	/**
	 * Coins animate here; verifyObject handles pickup and expiry.
	 */
	public void drawGameCoin()
	{ 
		for(int i=0;i<m_CoinArray.size();i++)
		{
			GameCoin gameCoin = m_CoinArray.get(i);
			if(gameCoin != null)
			{
				gameCoin.drawCoin();
			}
		}
	}
	
	/**
	 * Moves all bullets, animates muzzle flashes and bullet holes, and fires any queued eight-way
	 * burst. Flashes expire against nfire, which a fire press resets to 0 and each call here
	 * raises by one.
	 */
	public void drawBullet()
	{
		for(int i=0;i<m_BulletArray.size();i++)
		{	
			Bullet bullet = m_BulletArray.get(i);
			if(bullet != null)
			{
				bullet.move();	
			}
			
		}
		
		for(int i=0;i<m_FireArray.size();i++){
			Fire fire = m_FireArray.get(i);
			if(fire != null)
			{
				fire.drawFire();
				if(!fire.isAble(nfire))
				{
					fire.removeCache();
					m_FireArray.remove(fire);
					i--;
				}
				
			}
		}
		//to draw holes
		for(int i=0;i<m_HoleArray.size();i++){
			Hole phole = m_HoleArray.get(i);
			if(phole != null)
			{
				phole.drawHole();
				if(!phole.isAble())
				{
					phole.removeCache();
					m_HoleArray.remove(phole);
					i--;
				}
				
			}
		}
		// A queued burst adds eight rifle bullets from the tank's point at 0, 45, …, 315 degrees,
		// then clears the request.
		if(G.g_bMultiBullet)
		{
			//to create multi bullet
			for(int i=0;i<8;i++){
				int nMTAngle = 45*i;
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, G.g_Point_tank, nMTAngle);
				m_BulletArray.add(pBullet);
			}
			G.g_bMultiBullet = false;
		}
		
		nfire++;
	}
	
	/**
	 * drawBonus returns false when the bonus is done, and the bonus is then removed.
	 */
	public void drawBonus() 
	{ 
		for(int i=0;i<m_BonusArray.size();i++){
			Bonus bonus = m_BonusArray.get(i);
			if(bonus != null)
			{
				if(!bonus.drawBonus())
				{
					bonus.removeCache();
					m_BonusArray.remove(bonus);
					i--;
				}
			}
		}
	}
	
	/**
	 * Only removes finished fixed objects; flowObject moves them.
	 */
	public void drawObject() 
	{ 
		for(int i=0;i<m_FixObjArray.size();i++)
		{
			FixedObject obj = m_FixObjArray.get(i);
			if(obj != null)
			{
				if(!obj.isAble())
				{
					obj.removeCache();
					m_FixObjArray.remove(obj);
					i--;
				}
			}				
		}
	}

	
	/**
	 * Each explosion animates and is removed when done.
	 */
	public void drawExp()
	{
		for(int i=0;i<m_ExpArray.size();i++){
			Explosion exp = m_ExpArray.get(i);
			if(exp != null)
			{
				exp.drawExp();
				if(!exp.isAble())
				{
					exp.removeCache();
					m_ExpArray.remove(exp);
					i--;
				}
			}
		}
	}
	/**
	 * Dead soldiers are removed before their corpse animations run.
	 */
	public void drawSolider()
	{
		for(int i=0;i<m_SoliderArray.size();i++){
			Solider pSoldier = m_SoliderArray.get(i);
			if(pSoldier == null) continue;
			if(!pSoldier.isAble())
			{
				m_SoliderArray.remove(pSoldier);
				pSoldier.removeCache();
				i--;
			}
		}
		
		
		for(int i=0;i<m_DieSoldierArray.size();i++){
			DieSoldier pDieSoldier = m_DieSoldierArray.get(i);
			if(pDieSoldier != null)
			{
				pDieSoldier.drawSoldierKill();
				if(!pDieSoldier.isAble())
				{
					pDieSoldier.removeCache();
					m_DieSoldierArray.remove(pDieSoldier);
					i--;
				}
			}
		}
	}
	
	public void drawBarricade()
	{
		for(int i=0;i<m_BarricadeArray.size();i++){
			Barricade pBarricade = m_BarricadeArray.get(i);
			if(pBarricade != null)
			{
				if(!pBarricade.isAble())
				{
					pBarricade.removeCache();
					m_BarricadeArray.remove(pBarricade);
					i--;
				}
			}
		}
	}
	
	/**
	 * Creates impact effects for a bullet that has stopped. An enemy maxim round leaves a hole at
	 * G.g_Point_hole. Launcher rockets explode 28 units ahead of their heading; with rotation 90,
	 * sin is 1 and cos is 0, so the blast is 28*G.fx to the right.
	 */
	public void drawOther(Bullet pBullet)
	{
		if(pBullet.m_type == G.BulletType.bullet_nazi_maxim)
		{
			//to generate holes
			Hole pHole = new Hole(G.g_Point_hole);
			m_HoleArray.add(pHole);
		}
		if(pBullet.m_type == G.BulletType.bullet_hero_launcher && myHero != null)
		{
			// The explosion sits 28 units ahead along the hero's rotation: sin gives x and cos
			// gives y, so rotation 0 points up. A rocket landing after the last life makes none.
			CGPoint posExp = CGPoint.ccp((float)(pBullet.sp.getPosition().x + 28 * G.fx*(Math.sin(myHero.sp.getRotation()*Math.PI/180))), 
			(float)(pBullet.sp.getPosition().y + 28 * G.fy*(Math.cos(myHero.sp.getRotation()*Math.PI/180))));
			Explosion pExp = new Explosion(G.ExplosionType.exp_hero_launcher, posExp);
			m_ExpArray.add(pExp);
		}
		
		// Enemy rockets use their own rotation, not the hero's.
		if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
		{
			CGPoint posExp = CGPoint.ccp((float)(pBullet.sp.getPosition().x + 28 * G.fx*(Math.sin(pBullet.sp.getRotation()*Math.PI/180))), 
			(float)(pBullet.sp.getPosition().y + 28 * G.fy*(Math.cos(pBullet.sp.getRotation()*Math.PI/180))));	
			Explosion pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);
			m_ExpArray.add(pExp);
		}
	}
	
	/**
	 * Makes one coin per call; callers make two for commanders and gunners.
	 */
	public void creatCoins(CGPoint pos)
	{
		GameCoin gameCoin = new GameCoin(pos);
		m_CoinArray.add(gameCoin);
	}
	/**
	 * The corpse kind follows the soldier kind, and soldiers of any other kind get no corpse.
	 */
	public void creatDieSoldier(Solider pSoldier, CGPoint pos)
	{
		if(pSoldier.type == G.SoliderType.solider_rifle)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_riple,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
		
		if(pSoldier.type == G.SoliderType.solider_commandor)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_commandor,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
		if(pSoldier.type == G.SoliderType.solider_bazzoka)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_bazzoka,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
	}	
	
	// Per-frame collision checks between the hero, coins, bonuses, bullets,
	// fixed objects, explosions, soldiers, barricades, the tank and the base.
	public void verifyObject()
	{
		Bonus bonus;
		int i, j;
			
		GameCoin gameCoin;
		
		// Position and rotation of a gunner whose corpse is deferred within one bullet iteration.
		CGPoint posMach = CGPoint.ccp(0,0);
		float rMachRotation = 0.0f;
		
		// Before the hero lands and after the last death there is no hero to touch anything.
		CGRect rtHero	= myHero != null ? HelloWorldLayer.m_Hello.getSprtRect(myHero.sp) : null;
		HeroRuge pHeroRuge = null;
		
		// bMachDiePending is cleared at the start so a deferred gunner from an earlier call is never created
		// again.
		bMachDiePending			= false;		
		
		// A coin is picked up within 16*G.fx of the hero's centre. Each pickup counts toward the
		// objectives, rage (nCoinCnt) and the saved total (nCoinScore), and leaves a NoCoin
		// effect.
		for(i = 0; i < m_CoinArray.size(); i++)
		{
			gameCoin = m_CoinArray.get(i);
			
			if(gameCoin != null)
			{
				HelloWorldLayer.m_Hello.getSprtRect(gameCoin.sp);				
				
				if(myHero != null && CGPoint.ccpDistance(CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y), CGPoint.ccp(gameCoin.sp.getPosition().x, gameCoin.sp.getPosition().y)) < 16 * G.fx)
				{	
					nGetCoinNum ++;
					estimateObjectives();
					G.g_GameInfo.nCoinCnt ++;
					G.g_GameInfo.nCoinScore ++;
					
					spCoinCnt.setString(String.format("%d", G.g_GameInfo.nCoinScore));
					
					// nCoinCnt is not reset here, so once it reaches nLimitCoin every further
					// pickup adds another HeroRuge.
					if(G.g_GameInfo.nCoinCnt >= nLimitCoin)
					{
						pHeroRuge = new HeroRuge();
						m_HeroRugeArray.add(pHeroRuge);
					}
					
					pNoCoin = new NoCoin(CGPoint.ccp(gameCoin.sp.getPosition().x, gameCoin.sp.getPosition().y));
					m_NoCoinArray.add(pNoCoin);
					
					m_CoinArray.remove(gameCoin);
					i--;
					gameCoin.removeCache();
					gameCoin = null;
				}
			}
			
			// A coin that is not picked up is removed once it expires.
			if(gameCoin !=null)
			{
				if(!gameCoin.isAble())
				{
					m_CoinArray.remove(gameCoin);
					i--;
					gameCoin.removeCache();
				}
			}
		}
		
		for(i = 0; i < m_HeroRugeArray.size(); i++)
		{
			pHeroRuge = m_HeroRugeArray.get(i);
						
			if(pHeroRuge != null)
			{
				pHeroRuge.drawHeroRuge();
				
				if(!pHeroRuge.isAble())
				{
					pHeroRuge.removeCache();
					m_HeroRugeArray.remove(pHeroRuge);
					i--;
				}
			}
		}
		
		// A bonus is picked up when its centre lies in the hero's rect. Effects apply only outside
		// rage, and the block below removes the bonus unless a continue in the switch kept it.
		for(i = 0; i < m_BonusArray.size(); i++)
		{	
			bonus = m_BonusArray.get(i);		
			
			if(rtHero != null && CGRect.containsPoint(rtHero, CGPoint.ccp(bonus.sp.getPosition().x, bonus.sp.getPosition().y)))
			{
				if(myHero != null && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					Explosion explosion = null;
					
					switch (bonus.m_type)
					{
						case bonus_red_cross:
							// The health bonus applies only when nLifeCnt is below 8. It adds
							// nMedicineRepeat + 1 and caps the result at 8. For example, 7 plus 3
							// gives 10, which is capped to 8.
							if(G.g_GameInfo.nLifeCnt < 8)
							{
								G.g_GameInfo.nLifeCnt += (G.nMedicineRepeat + 1);
								
								if(G.g_GameInfo.nLifeCnt > 8)
								{
									G.g_GameInfo.nLifeCnt = 8;
								}
								
								spHealth.setString(String.format("%d",G.g_GameInfo.nLifeCnt));
								break;
							}
							// the bonus stays on the field
							continue;
							
						case bonus_time_bomb:
							explosion = new Explosion(G.ExplosionType.exp_mine, CGPoint.ccp(bonus.sp.getPosition().x, bonus.sp.getPosition().y));
							m_ExpArray.add(explosion);							
							killHero();
							break;
							
						// Each gun bonus records the previous gun before switching, so convertGun
						// sees a change and swaps the icon. Ammo is a per-item extra plus a base:
						// 10 per item for the maxim, 3 for the shotgun, and 2 for the launcher and
						// flame. With two machine-gun items the maxim gets 20 +
						// M_MAXIM_BULLET_CNT.
						case bonus_maxim:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_maxim;
							G.g_GameInfo.nCurBulletCnt = 10 * G.nMachineRepeat + G.M_MAXIM_BULLET_CNT;
							convertGun();				
							break; 
								
						case bonus_shotgun:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_shotgun;
							
							G.g_GameInfo.nCurBulletCnt = 3 * G.nShotGunRepeat + G.M_SHOTGUN_BULLET_CNT;
							
							convertGun();
							break;
								
						case bonus_launcher:  
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_launcher;
							G.g_GameInfo.nCurBulletCnt = 2 * G.nRocketRepeat + G.M_LAUNCHER_BULLET_CNT;
							convertGun();
							break;
								
						case bonus_flame:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_flame;
							G.g_GameInfo.nCurBulletCnt = 2* G.nFlameRepeat + G.M_FLAME_BULLET_CNT;						
							convertGun();
							break;
								
						// Grenades have no cap here.
						case bonus_grenade:
							G.g_GameInfo.nGrenadeCnt ++;	
							spGrenadeCnt.setString(String.format("%d", G.g_GameInfo.nGrenadeCnt));	
							break;
							
						case bonus_iron_cap:
							
							// The helmet restores the armoured style only when the hero does not
							// already have it.
							if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_normal)
							{
								G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_normal;
								convertHero();
								break;
							}
							// the bonus stays on the field
							continue;
					}						
				}
				
				// A time bomb fires once on the hero and is removed, but one touched in rage
				// stays to go off on its timer. Every other bonus touched by the hero is removed,
				// including one picked up in rage, which is consumed with no effect.
				if(bonus.m_type != G.BonusType.bonus_time_bomb || G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge){
					bonus.removeCache();
					m_BonusArray.remove(bonus);
					i--;
				}
			}
		}
				
		// bMachHeavyKill is reset once per call and read by the explosion loop further down.
		bMachHeavyKill	= false;
		
		// Hero bullets are tested against the base, barricades, the tank, soldiers and barricade
		// gunners, then for expiry. Enemy bullets are tested against the hero, and all bullets
		// against fixed objects. A removal without stepping i back shifts the next bullet into
		// slot i, so that bullet waits for the next frame.
		Bullet pBullet = null;
			
		for(i = 0; i < m_BulletArray.size(); i++)
		{
			pBullet = m_BulletArray.get(i);
			
			if(pBullet != null)
			{
				// bullets fired by the hero
				if(pBullet.isHeroBullet())
				{
					// bullet and eagle base
					if(eaggleBase != null)
					{	
						// A hit counts only while the base is not destroyed. The break leaves the
						// whole bullet loop, so the remaining bullets are checked next frame.
						if (HelloWorldLayer.m_Hello.isContainPoint(eaggleBase.sprt,CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
						{
							// only while the base is not destroyed
							if(eaggleBase.baseHealth != G.ObjectHealth.health_zero)
							{
								eaggleBase.nHitCnt++;
								drawOther(pBullet);
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								
								break;
							}							
						}
					}
					
					// bullet and barricade
					for(j = 0; j < m_BarricadeArray.size(); j++)
					{
						Barricade pBarricade = m_BarricadeArray.get(j);
						
						if(pBarricade != null)
						{
							// This break leaves only the barricade loop; the nulled bullet skips
							// the later checks.
							if(HelloWorldLayer.m_Hello.getBarricadeRect(pBullet.sp, pBarricade.sp))
							{
								drawOther(pBullet);
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								break;
							}	
						}
					}
					
					// bullet and tank
					if(tank != null && pBullet != null && HelloWorldLayer.m_Hello.isContainPoint(tank.sprt, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
					{
						// A tank hit also ends the bullet loop for this frame.
						tank.nHitCnt ++;
						drawOther(pBullet);
						pBullet.removeCache();
						m_BulletArray.remove(pBullet);
						pBullet = null;
						break;
					}
					
					// bullet and enemy soldier
					for(j = 0; j < m_SoliderArray.size(); j++)
					{
						Solider pSoldier = m_SoliderArray.get(j);
						
						if(pSoldier != null && pBullet != null)
						{
							// Rockets hit within 32 units of a soldier, other rounds within 24.
							int nHitDist = 32;
							
							if(pBullet.m_type == G.BulletType.bullet_hero_launcher){								
								nHitDist = (int) (32 * G.fx);
							}
							else{
								nHitDist = (int) (24 * G.fx);
							}
							
							if(CGPoint.ccpDistance(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y), CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)) < nHitDist)
							{ 
								drawOther(pBullet);
								// Life is floored at 0, so the kill branch runs once. A kill drops
								// a coin (two for a commander) and counts toward the gun,
								// launcher, commander and grenade objectives; the grenade one
								// counts while any grenade is in flight.
								pSoldier.nLife --;
								
								if(pSoldier.nLife < 0){
									pSoldier.nLife = 0;
								}
								
								if(pSoldier.nLife == 0)
								{									
									creatCoins(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y));
									
									if(pSoldier.type == G.SoliderType.solider_commandor)
									{
										creatCoins(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y + 20 * G.fy));
										nKillCommandorNum ++;
										estimateObjectives();
									}					
									
									if(pBullet.m_type == G.BulletType.bullet_hero_launcher){
										nKillwithLauncher	++;
										estimateObjectives();
									}
									
									nKillSoldierNumber ++;
									estimateObjectives();
									
									if(bthrowing){
										nKillwithGrenade ++;
										estimateObjectives();
									}
									
									creatDieSoldier(pSoldier, CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y));
									m_SoliderArray.remove(pSoldier);
									pSoldier.removeCache();	
								}
								
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								break;	
								
							}
						}		
					}
					
					// bullet and machine gunner behind a barricade
					if(pBullet != null)
					{
						for(j = 0; j < m_BarricadeArray.size(); j++)
						{
							Barricade pBarricade = m_BarricadeArray.get(j);
							
							if(pBarricade.spMan != null)
							{	
								// A gunner dies to any hero bullet within 24 units. He drops two
								// coins and counts as a soldier kill, and a rocket also completes
								// the launcher-pillbox objective.
								if(CGPoint.ccpDistance(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)) < 24 * G.fx)
								{
									if(pBullet.m_type == G.BulletType.bullet_hero_launcher)
									{
										bEliminateMachinGunner = true;
										estimateObjectives();
									}
									nKillSoldierNumber	= nKillSoldierNumber+1;
									estimateObjectives();
									
									drawOther(pBullet);
									creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y));
									creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y + 20 * G.fy));
									
									// A shotgun kill creates the dead gunner at once. Other
									// weapons defer it through bMachDiePending.
									if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
									{
										DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), pBarricade.spMan.getRotation());
										m_DieSoldierArray.add(pDS);
									}
									else
									{
										// the dead gunner is created after the bullet loop
										bMachDiePending	= true;
										posMach = CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y);											 
										rMachRotation = pBarricade.spMan.getRotation();
									}
									
									if(pBullet.m_type != G.BulletType.bullet_hero_rifle && pBullet.m_type != G.BulletType.bullet_hero_maxim)
									{
										bMachHeavyKill	= true;
									}
									
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									removeChild(pBarricade.spMan, true);
									pBarricade.spMan	= null; 
									break;
								}						
							}
						}
					}
					
					// bullet that is no longer able to fly
					if(pBullet != null) 
					{
						for(j = 0; j < m_SoliderArray.size(); j++)
						{
							Solider pSoldierN = m_SoliderArray.get(j);
					
							if(pSoldierN != null && pBullet != null)
							{
								// isAble takes the hero (or null) and a soldier, and the bullet is
								// removed at the first soldier for which it reports false. With no
								// soldiers on screen this test does not run.
								if(!pBullet.isAble(myHero != null ? myHero.sp : null,pSoldierN.sp))
								{
									drawOther(pBullet);
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;
								}
							}
						}	
					}				
				}
				
				// enemy bullet
				if(pBullet != null && !pBullet.isHeroBullet() && myHero != null && !pBullet.isAble(myHero.sp, null))
				{			
					// Enemy bullets are removed when isAble reports false for the hero. A big bomb
					// explodes, and a bullet flagged bKill costs the hero one hit before the flag
					// is cleared.
					if(pBullet.m_type == G.BulletType.bullet_big_bomb)
					{
						Explosion pExp = new Explosion(G.ExplosionType.exp_big_bomb, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y));
						m_ExpArray.add(pExp);
					}
					
					if(pBullet.bKill)
					{
						killHero();
						pBullet.bKill	= false;
					}
					
					drawOther(pBullet);
					pBullet.removeCache();
					m_BulletArray.remove(pBullet);
					pBullet = null;
				}
				// bullet and fixed objects
				for(j = 0; j < m_FixObjArray.size(); j++)
				{
					// Any bullet stops in a fixed object except a hedgehog. Trees use their stored
					// rect (recSp) and other objects use sprite overlap; an enemy rocket also
					// explodes 28 units ahead of its heading.
					FixedObject pFixObj = m_FixObjArray.get(j);

					if(pFixObj != null && pBullet != null)
					{
						if(pFixObj.type == G.FixedObjType.fix_obj_greentree || pFixObj.type == G.FixedObjType.fix_obj_bluetree)
						{
							if(CGRect.containsPoint(pFixObj.recSp, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
							{	
								if(pFixObj.type != G.FixedObjType.fix_obj_hedgehog_h)
								{									
									Explosion pExp = null;
									
									if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
									{										
										CGPoint posExp = CGPoint.ccp((float) (pBullet.sp.getPosition().x + 28 * G.fx * Math.sin(pBullet.sp.getRotation() * Math.PI / 180)), (float) (pBullet.sp.getPosition().y + 28 * G.fy * Math.cos(pBullet.sp.getRotation() * Math.PI / 180)));
										pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);			
										m_ExpArray.add(pExp);										
									}
									
									drawOther(pBullet);										
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;
									
								}
							}
						}
						else
						{
							if(HelloWorldLayer.m_Hello.isIntersectsSprt(pFixObj.sp, pBullet.sp))
							{
								if(pFixObj.type != G.FixedObjType.fix_obj_hedgehog_h)
								{
									Explosion pExp = null;
									
									if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
									{										
										CGPoint posExp = CGPoint.ccp((float) (pBullet.sp.getPosition().x + 28 * G.fx * Math.sin(pBullet.sp.getRotation() * Math.PI / 180)), (float) (pBullet.sp.getPosition().y + 28 * G.fy * Math.cos(pBullet.sp.getRotation() * Math.PI / 180)));
									
										pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);	
										
										m_ExpArray.add(pExp);									
									}
									
									drawOther(pBullet);										
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;	
								}								
							}
						}
					}
				}					
			}	
		
			// The deferred gunner corpse is added once, then the bullet loop ends for this frame.
			if(bMachDiePending)
			{ 
				DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, posMach, rMachRotation);
				m_DieSoldierArray.add(pDS);	
				
				bMachDiePending = false;
				break;
			}
		}
		
		boolean misGreen	=false;
		
		Solider soldier 	= null;
		FixedObject pFix 	= null;
		boolean bInTree;
		
		// enemy soldiers under trees are drawn half transparent
		for(j = 0; j < m_SoliderArray.size(); j++)
		{
			// In the forest stages, a soldier whose rifle, bazooka or body point lies in a tree is
			// drawn at opacity 120. Opacity is reset to 255 before each tree test, and the loop
			// stops at the first covering tree.
			soldier = m_SoliderArray.get(j);
			
			if(soldier != null)
			{
				if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest || G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp)
				{	
					misGreen	= false; 
					
					for(int k = 0; k < m_FixObjArray.size();k++)
					{
						pFix	= m_FixObjArray.get(k); 
						
						if(pFix != null)
						{
							if(pFix.type == G.FixedObjType.fix_obj_greentree ||pFix.type == G.FixedObjType.fix_obj_bluetree)
							{
								soldier.spRifle1.setOpacity(255);
								soldier.spBazzoka1.setOpacity(255);
								soldier.sp.setOpacity(255);
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.spRifle1.getPosition().x, soldier.spRifle1.getPosition().y))) 
								{
									misGreen	= true;										
								}
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.spBazzoka1.getPosition().x, soldier.spBazzoka1.getPosition().y))) 
								{
									misGreen	= true;		
								}
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.sp.getPosition().x, soldier.sp.getPosition().y)))
								{
									misGreen	= true;		
								}
								
								if(misGreen)
								{
									soldier.spRifle1.setOpacity(120);
									soldier.spBazzoka1.setOpacity(120);
									soldier.sp.setOpacity(120);
								
									break;
								}
							}
						}
					}
				}
			}
		}
		
		// the hero under a tree is drawn half transparent
		for(i = 0; i < m_FixObjArray.size();i++)
		{
			// Does the same for the hero, testing only his centre.
			pFix	= m_FixObjArray.get(i);
			
			if(pFix != null)
			{			
				if(pFix.type == G.FixedObjType.fix_obj_greentree ||pFix.type == G.FixedObjType.fix_obj_bluetree)
				{ 
					if(myHero != null)
					{
						if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest || G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp)
						{
							myHero.sp.setOpacity(255);
							
							CGPoint pos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);							
							
							bInTree = HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, pos);
							
							if(bInTree) 
							{
								myHero.sp.setOpacity(120);
								break;													
							}						
						}
					}
				}
			}
		} 
		
		Explosion pExplosion = null;

		// explosions and the hero, gunners, soldiers, tank and base
		for(i = 0; i < m_ExpArray.size(); i++)
		{
			// For each explosion, the hero takes one hit (bEffect) when within M_EXP_RADIUS and
			// not raging. Rocket and grenade blasts kill gunners and soldiers within M_EXP_RADIUS
			// + 20, and an overlapping blast adds a hit to the tank or base every third frame.
			pExplosion = m_ExpArray.get(i);
			
			if(pExplosion != null)
			{
				// an explosion kills the hero only once
				if(myHero != null && CGPoint.ccpDistance(pExplosion.sp.getPosition(), myHero.sp.getPosition()) < G.M_EXP_RADIUS * G.fx && pExplosion.bEffect && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					killHero();
					pExplosion.bEffect	= false;
				}
				
				// explosion and machine gunner behind a barricade
				for(j = 0; j < m_BarricadeArray.size(); j++)
				{
					Barricade pBarr = m_BarricadeArray.get(j);
					
					if(pBarr != null && pBarr.spMan != null)
					{
						if(pExplosion.type == G.ExplosionType.exp_hero_launcher ||pExplosion.type == G.ExplosionType.exp_grenade)
						{
							// A blast kill of a gunner drops two coins and completes the launcher
							// or grenade pillbox objective, depending on the blast type.
							if(CGPoint.ccpDistance(CGPoint.ccp(pExplosion.sp.getPosition().x, pExplosion.sp.getPosition().y), CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y)) < (G.M_EXP_RADIUS * G.fx + 20 * G.fx))
							{
								if(pExplosion.type == G.ExplosionType.exp_hero_launcher)
								{								
									bEliminateMachinGunner = true;
									estimateObjectives();
								}
								
								if(pExplosion.type == G.ExplosionType.exp_grenade)
								{
									bEliMach_grenade	= true;
									estimateObjectives();
								}								
								
								creatCoins(CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y));
								creatCoins(CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y + 20 * G.fy));
								
								// bMachHeavyKill is set when a non-rifle, non-maxim bullet killed a gunner
								// this frame. In that case the explosion does not add a second
								// dead-gunner body.
								if(!bMachHeavyKill)
								{
									DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y), pBarr.spMan.getRotation());
									m_DieSoldierArray.add(pDS);
								}
								
								removeChild(pBarr.spMan, true);
								pBarr.spMan	= null;
							}
						}
					}	
				}
				
				// explosion and enemy soldiers
				for(j = 0; j < m_SoliderArray.size(); j++)
				{
					Solider pSol = m_SoliderArray.get(j);
					
					if(pSol != null)
					{
						// j steps back after each removal so the next soldier is not skipped.
						// Grenade kills count toward both the per-throw and the running grenade
						// objectives.
						if(pExplosion.type == G.ExplosionType.exp_hero_launcher ||pExplosion.type == G.ExplosionType.exp_grenade)
						{
							if(CGPoint.ccpDistance(CGPoint.ccp(pExplosion.sp.getPosition().x, pExplosion.sp.getPosition().y), CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y)) < (G.M_EXP_RADIUS * G.fx + 20 * G.fx))
							{
								if(pExplosion.type == G.ExplosionType.exp_hero_launcher){
									nKillwithLauncher	++;
									estimateObjectives();
								}
								
								if(pExplosion.type == G.ExplosionType.exp_grenade){
									nKillwithGrenade	++;
									estimateObjectives();
									nTotalKillwithGrenade ++;
									estimateObjectives();
								}						
								
								nKillSoldierNumber	++;							
								creatCoins(CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y));
								creatDieSoldier(pSol, CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y));
								
								m_SoliderArray.remove(pSol);
								j--;
								pSol.removeCache();							
							}
						}
					}
				}
				
				// After each explosion, the per-throw grenade count drops back to 0 unless it has
				// reached 2. One kill from a blast is discarded; two in the same blast stay and
				// meet the two-kill objective.
				if(nKillwithGrenade < 2)
				{
					nKillwithGrenade	= 0;
				}
				
				estimateObjectives();
				
				// explosion and tank
				if(tank != null && HelloWorldLayer.m_Hello.isIntersectsSprt(tank.sprt, pExplosion.sp) && G.g_GameInfo.nCurScore % 3 == 0){
					// score % 3 limits an overlapping explosion to one hit every third frame.
					tank.nHitCnt ++;
				}
				
				// explosion and eagle base
				if(eaggleBase != null && HelloWorldLayer.m_Hello.isIntersectsSprt(eaggleBase.sprt, pExplosion.sp) && G.g_GameInfo.nCurScore % 3 == 0)
				{	
					eaggleBase.nHitCnt ++;
				}
			}
		}
		
		// soldiers touched by the hero in rage die
		Solider pSoldierObj = null;
		
		// In rage, after a bullet-button press, any soldier whose rect overlaps the hero's rect
		// dies and drops a coin. The hero rect is built from content size times scale around his
		// position.
		for(i = 0; i < m_SoliderArray.size(); i++)
		{
			pSoldierObj = m_SoliderArray.get(i);
			
			if(pSoldierObj != null && myHero != null)
			{
				if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge)
				{
					if(bSoldierKill)
					{
						if(CGRect.intersects(pSoldierObj.recSp, CGRect.make(myHero.sp.getPosition().x - (myHero.sp.getContentSize().width/2) * G.fx, myHero.sp.getPosition().y - (myHero.sp.getContentSize().height/2) * G.fy, myHero.sp.getContentSize().width * G.fx, myHero.sp.getContentSize().height * G.fy)))
						{
							creatCoins(CGPoint.ccp(pSoldierObj.sp.getPosition().x, pSoldierObj.sp.getPosition().y));
							creatDieSoldier(pSoldierObj, CGPoint.ccp(pSoldierObj.sp.getPosition().x, pSoldierObj.sp.getPosition().y));
							pSoldierObj.removeCache();
							m_SoliderArray.remove(pSoldierObj);
							i--;
						}
					}				
				}
			}
		}
		
		// a commander touching the hero without rage kills him
		for(i = 0; i < m_SoliderArray.size(); i++)
		{
			// killHero can set myHero to null on the last life; the null check on each pass stops
			// further hits.
			Solider pS = m_SoliderArray.get(i);
			
			if(pS != null && myHero != null)
			{
				if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					if(pS.type == G.SoliderType.solider_commandor)
					{
						if(CGRect.intersects(pS.recSp, CGRect.make(myHero.sp.getPosition().x - (myHero.sp.getContentSize().width/2) * G.fx, myHero.sp.getPosition().y - (myHero.sp.getContentSize().height/2) * G.fy, myHero.sp.getContentSize().width * G.fx, myHero.sp.getContentSize().height * G.fy)))
						{
							
							killHero();
						}
					}
				}
			}
		}
		
		// the hero in rage damages the base, gunners and tank he touches
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge){
			// In rage after a press, the hero also hits the base when his centre is inside it,
			// kills the first gunner within 24 units, and hits the tank when his centre is inside
			// it.
			if(bSoldierKill)
			{
				if(eaggleBase != null)
				{						
					if(HelloWorldLayer.m_Hello.isContainPoint(eaggleBase.sprt, CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)))
					{
						eaggleBase.nHitCnt ++;						
					}
				}
				
				for(i = 0; i < m_BarricadeArray.size(); i++)
				{
					Barricade pBarricade = m_BarricadeArray.get(i);
					
					if(pBarricade != null && myHero != null && pBarricade.spMan != null)
					{	
						if(CGPoint.ccpDistance(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)) < 24 * G.fx)
						{
							creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y));
							creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y + 20 * G.fy));
							
							DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), pBarricade.spMan.getRotation());
							m_DieSoldierArray.add(pDS);
							
							removeChild(pBarricade.spMan, true);
							pBarricade.spMan	= null;
							
							break;
						}	
					}
				}
				
				if(tank != null && myHero != null)
				{
					if(HelloWorldLayer.m_Hello.isContainPoint(tank.sprt, CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)))
					{
						tank.nHitCnt ++;
					}
				}
			}
		} 
	}
	
	// KILL Hero
	/* ------------------------------------------------------------------------- */
	public void killHero() {	

		// Applies a hit by hero style. Armoured (normal) drops to easy; easy loses a life, and on
		// the last one the hero is removed and the death animation starts. Rage and other styles
		// take no damage here, and the normal and easy branches need myHero to be non-null. For
		// example, lives 2 drop to 1 with a blood effect, and the next hit takes 1 to 0 and kills
		// him.
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal) {
			G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_easy;
			
			convertHero();
			
			// 0x96 is opacity 150. draw restores 255 at the start of the next frame, so this dims
			// the hero for the rest of the current frame.
			myHero.sp.setOpacity(0x96);
			
		} else if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy) {
			if(G.g_GameInfo.nLifeCnt > 1) {
				Blood pBlood = new Blood ();
				m_BloodArray.add (pBlood);
				
				myHero.sp.setOpacity(0x96);
				
				G.g_GameInfo.nLifeCnt --;
				spHealth.setString(String.format("%d", G.g_GameInfo.nLifeCnt));
				
			} else {
				G.g_GameInfo.nLifeCnt --;
				spHealth.setString(String.format("%d", G.g_GameInfo.nLifeCnt));
				
				CGPoint posHero = myHero.sp.getPosition();
				float rHeroRotation = myHero.sp.getRotation();
				
				removeChild(myHero.sp, true);
				myHero = null;

				// The death animation starts at the hero's last position and rotation, and draw
				// shows game over when it finishes.
				pKillHero	= new KillHero ( posHero, rHeroRotation );
				
			}
		}
	}
	
	/**
	 * Redraws the hero and replaces the HUD icon for the new style: hero1 for easy, hero2 for
	 * normal. While the knife is held it does nothing.
	 */
	public void convertHero() {
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)		return;
		
		myHero.convert();	
		removeChild(spIconHero, true);
			
		String strIconName = null;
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
	public void convertGun() {
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)		return;
		// When sound is on, plays the switch sound. It then redraws the hero, shows or hides the
		// ammo label and swaps the gun icon. The icon changes only when nCurGunStyle differs from
		// nPrevGunStyle, so callers must set the previous gun first; picking up the gun already
		// held refills ammo but keeps the icon.
		if(G.bSound)	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.shoot_gre);
				
		// A gun emptied by a press during the death animation has no hero to redraw.
		if(myHero != null)
			myHero.convert();
		
		if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
			spBulletCnt.setVisible(false);			
		else {
			spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));			
			spBulletCnt.setVisible(true);
		}
		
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
	 * Maps counter values to objective texts and passes each match to drawChecked. Counters are
	 * tested by equality, so each milestone is seen once as the counter passes it, while the two
	 * pillbox flags match again on every call once set.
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
	public void drawChecked( )
	 {
		HelloWorldLayer.m_Hello.getString();
		// A text matching one of the round's three objectives sets that objective's flag and
		// clears strReturn; an unmatched text is left in strReturn.
		if( G.strReturn != null)
		{
			if( G.strReturn.equals(G.strFirst) ) 
			{
				G.bObj1 = true;
				G.strReturn = null;
			}
			else if( G.strReturn.equals(G.strSecond) ) 
			{
				G.bObj2 = true;
				G.strReturn = null;
			}
			else if( G.strReturn.equals(G.strThird) ) 
			{
				G.bObj3 = true;
				G.strReturn = null;
			}
		}
	}
	
	/**
	 * Builds the pause or game-over overlay, merges the ranking once per game over, saves coins
	 * and the player count, and shows scores and objectives. freePauseObject removes the same
	 * nodes and relies on the same G.nObjectGroup and stage as when this method ran.
	 */
	public void loadPauseObject(boolean isGameOver){
		//BG
		pauseBg = CCSprite.sprite("pause_bg.png");
		pauseBg.setScaleX(G.fx);
		pauseBg.setScaleY(G.fy);
		pauseBg.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(pauseBg, G.M_PAUSE_SCENE_Z);
		
		//TitleBoard
		titleBoard = CCSprite.sprite("title_board.png");
		titleBoard.setScaleX(G.fx);
		titleBoard.setScaleY(G.fy);
		titleBoard.setPosition(G.m_rWidth/2, 384*G.fy);
		addChild(titleBoard, 21);
		
		//isGameOver에 따라 스프라이트 변경.
		if(isGameOver)
			txtTitle = CCSprite.sprite("txt_gameover.png");
		else
			txtTitle = CCSprite.sprite("txt_pause.png");
		txtTitle.setScaleX(G.fx);
		txtTitle.setScaleY(G.fy);
		txtTitle.setPosition(G.m_rWidth/2, 385*G.fy);
		addChild(txtTitle, 22);
		
		//ScoreBoard
		scoreBoard = CCSprite.sprite("score_pad.png");
		scoreBoard.setScaleX(G.fx);
		scoreBoard.setScaleY(G.fy);
		scoreBoard.setPosition(G.m_rWidth/2, 304*G.fy);
		addChild(scoreBoard, 21);
		
		//Button
		btnPauseN = CCMenuItemImage.item("btnresume.png", "btnresume.png", this, "onPauseMenuItem");
		btnPauseN.setScaleX(G.fx);
		btnPauseN.setScaleY(G.fy);
		btnPauseN.setPosition(G.m_rWidth/2, 100*G.fy);
		btnGameOverN = CCMenuItemImage.item("btnplay_pause.png", "btnplay_pause.png", this, "onGameOverN");
		btnGameOverN.setScaleX(G.fx);
		btnGameOverN.setScaleY(G.fy);
		btnGameOverN.setPosition(G.m_rWidth/2, 100*G.fy);
		btnShop = CCMenuItemImage.item("btnshop.png", "btnshop.png", this, "onShop");
		btnShop.setScaleX(G.fx);
		btnShop.setScaleY(G.fy);
		btnShop.setPosition(G.m_rWidth/4*3, 40*G.fy);
		btnMain = CCMenuItemImage.item("btnmain.png", "btnmain.png", this, "onMain");
		btnMain.setScaleX(G.fx);
		btnMain.setScaleY(G.fy);
		btnMain.setPosition(G.m_rWidth/4, 40*G.fy);
		
		//isGameOver에 따른 버튼 치우기.
		if(isGameOver!=true)//일시정지일때
			btnGameOverN.setPosition(-80*G.fx, -120*G.fy);
		else				//게임오버일때
			btnPauseN.setPosition(-80*G.fx, -120*G.fy);
		
		//Menu
		menuPause = CCMenu.menu(btnPauseN, btnGameOverN, btnMain, btnShop);
		// The menu holds both the resume and continue buttons; the one not needed was parked off
		// screen at (-80, -120) above rather than left out.
		menuPause.setPosition(0,0);
		addChild(menuPause, 21);
		
		// The stored best row, replaced below when a game over ranks this run.
		int nBestScore = SettingInfo.nScore1;
		int nBestCoin = SettingInfo.nCoinScore1;
		// The ranking is merged and saved only on a game over, once per round; a pause leaves it
		// alone. bOnce is set to true further down and cleared by Resume.
		if(isGameOver && bOnce!=true)
		{
			// Only the month and day of the run are stored with the score.
			Calendar mCalendar = Calendar.getInstance();
			int day = mCalendar.get(Calendar.DAY_OF_MONTH); 
			// Calendar.MONTH is zero-based, so one is added to store the calendar month (1-12).
			int month = mCalendar.get(Calendar.MONTH) + 1; 
			
			// Slot 0 holds the current run and slots 1 to 5 hold the saved entries. The count grows
			// by one, capped at 6, so slot 0 joins the ranking.
			G.M_PLAYER_NUM = SettingInfo.nPlayer;	//저장된 랭킹자료.
			G.M_PLAYER_NUM ++;				//새로운 랭킹자료.
			if(G.M_PLAYER_NUM > 6)
				G.M_PLAYER_NUM = 6;
			G.nScore[0] = G.g_GameInfo.nCurScore;
			G.m_Month[0] = month; 
			G.m_Day[0] = day;
			G.m_Coin[0] = G.g_GameInfo.nCoinScore;
			SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
			G.m_Stage[0] = G.g_GameInfo.nCurStage.ordinal();
			G.m_Rank[0] = G.nObjectGroup;
			
			G.nScore[1] = SettingInfo.nScore1;
			G.nScore[2] = SettingInfo.nScore2;
			G.nScore[3] = SettingInfo.nScore3;
			G.nScore[4] = SettingInfo.nScore4;
			G.nScore[5] = SettingInfo.nScore5;
			G.m_Month[1] = SettingInfo.nMonth1;
			G.m_Month[2] = SettingInfo.nMonth2;
			G.m_Month[3] = SettingInfo.nMonth3;
			G.m_Month[4] = SettingInfo.nMonth4;
			G.m_Month[5] = SettingInfo.nMonth5;
			G.m_Day[1] = SettingInfo.nDay1;
			G.m_Day[2] = SettingInfo.nDay2;
			G.m_Day[3] = SettingInfo.nDay3;
			G.m_Day[4] = SettingInfo.nDay4;
			G.m_Day[5] = SettingInfo.nDay5;
			G.m_Stage[1] = SettingInfo.nStage1;
			G.m_Stage[2] = SettingInfo.nStage2;
			G.m_Stage[3] = SettingInfo.nStage3;
			G.m_Stage[4] = SettingInfo.nStage4;
			G.m_Stage[5] = SettingInfo.nStage5;
			G.m_Rank[1] = SettingInfo.nRank1;
			G.m_Rank[2] = SettingInfo.nRank2;
			G.m_Rank[3] = SettingInfo.nRank3;
			G.m_Rank[4] = SettingInfo.nRank4;
			G.m_Rank[5] = SettingInfo.nRank5;
			G.m_Coin[1] = SettingInfo.nCoinScore1;
			G.m_Coin[2] = SettingInfo.nCoinScore2;
			G.m_Coin[3] = SettingInfo.nCoinScore3;
			G.m_Coin[4] = SettingInfo.nCoinScore4;
			G.m_Coin[5] = SettingInfo.nCoinScore5;
			
			//새로운 데이터로 분류.
			int i, j, nScoreBuf, nMonthBuf, nDayBuf, nStageBuf, nRankBuf, nCoinBuf;
			
			// Exchange sort, descending, over M_PLAYER_NUM slots, swapping score, date, stage,
			// rank and coins together. The strict < keeps ties in order, so the new run in slot 0
			// stays ahead of an equal saved score. For example, saved scores 500 and 300 with a
			// new 400 give 400, 500, 300, sorted to 500, 400, 300.
			for(i=0;i<G.M_PLAYER_NUM-1;i++){
				for(j=i+1;j<G.M_PLAYER_NUM;j++){
					if(G.nScore[i] < G.nScore[j]){
						nScoreBuf = G.nScore[i];
						G.nScore[i] = G.nScore[j];
						G.nScore[j] = nScoreBuf;
						
						nMonthBuf = G.m_Month[i];
						G.m_Month[i] = G.m_Month[j];
						G.m_Month[j] = nMonthBuf;
						
						nDayBuf = G.m_Day[i];
						G.m_Day[i] = G.m_Day[j];
						G.m_Day[j] = nDayBuf;
						
						nStageBuf = G.m_Stage[i];
						G.m_Stage[i] = G.m_Stage[j];
						G.m_Stage[j] = nStageBuf;
						
						nRankBuf = G.m_Rank[i];
						G.m_Rank[i] = G.m_Rank[j];
						G.m_Rank[j] = nRankBuf;
						
						nCoinBuf = G.m_Coin[i];
						G.m_Coin[i] = G.m_Coin[j];
						G.m_Coin[j] = nCoinBuf;
					}
				}
			}
			//재분류된 데이터 저장.
			for(i=0;i<G.M_PLAYER_NUM;i++){
				// Only slots 0..4 are written back, so with six entries the lowest drops out. Slot
				// 0 also becomes the best score and coin count shown below.
				if(i == 0) {
					SettingInfo.nScore1 = G.nScore[i];
					SettingInfo.nStage1 = G.m_Stage[i];
					SettingInfo.nRank1 = G.m_Rank[i];
					SettingInfo.nMonth1 = G.m_Month[i];
					SettingInfo.nDay1 = G.m_Day[i];
					SettingInfo.nCoinScore1 = G.m_Coin[i];
					nBestScore = SettingInfo.nScore1;
					nBestCoin = SettingInfo.nCoinScore1;
				}
				if(i == 1) {
					SettingInfo.nScore2 = G.nScore[i];
					SettingInfo.nStage2 = G.m_Stage[i];
					SettingInfo.nRank2 = G.m_Rank[i];
					SettingInfo.nMonth2 = G.m_Month[i];
					SettingInfo.nDay2 = G.m_Day[i];
					SettingInfo.nCoinScore2 = G.m_Coin[i];
				}
				if(i == 2) {
					SettingInfo.nScore3 = G.nScore[i];
					SettingInfo.nStage3 = G.m_Stage[i];
					SettingInfo.nRank3 = G.m_Rank[i];
					SettingInfo.nMonth3 = G.m_Month[i];
					SettingInfo.nDay3 = G.m_Day[i];
					SettingInfo.nCoinScore3 = G.m_Coin[i];
				}
				if(i == 3) {
					SettingInfo.nScore4 = G.nScore[i];
					SettingInfo.nStage4 = G.m_Stage[i];
					SettingInfo.nRank4 = G.m_Rank[i];
					SettingInfo.nMonth4 = G.m_Month[i];
					SettingInfo.nDay4 = G.m_Day[i];
					SettingInfo.nCoinScore4 = G.m_Coin[i];
				}
				if(i == 4) {
					SettingInfo.nScore5 = G.nScore[i];
					SettingInfo.nStage5 = G.m_Stage[i];
					SettingInfo.nRank5 = G.m_Rank[i];
					SettingInfo.nMonth5 = G.m_Month[i];
					SettingInfo.nDay5 = G.m_Day[i];
					SettingInfo.nCoinScore5 = G.m_Coin[i];
				}
			}
		}
		//코인은 계속해서 재분류 하지 않는다. 그냥 즉시 저장.
		SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
		
		// Saved each time the overlay opens, whether for a pause or a game over.
		SettingInfo.nSaveCoin1 = G.nSaveCoin1;
		SettingInfo.nSaveCoin2 = G.nSaveCoin2;
		SettingInfo.nSaveCoin3 = G.nSaveCoin3;
		SettingInfo.nSaveCoin4 = G.nSaveCoin4;
		
		//최종적으로 플레이어수 저장.
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		// Set after any overlay, pause included; onPauseMenuItem clears it.
		bOnce = true;
		//점수.
		String scoreText = String.format("%d", G.g_GameInfo.nCurScore);	
		// Score digits come from a character-atlas image with 13x16 cells starting at '0'.
		labCurScore = CCLabelAtlas.label(scoreText, "red_33_42.png", 13,16, '0');
		labCurScore.setScaleX(G.fx);
		labCurScore.setScaleY(G.fy);
		labCurScore.setAnchorPoint(0,0.5f);
		labCurScore.setPosition(G.m_rWidth/2, G.m_rHeight/2+83*G.fy);
		addChild(labCurScore, 22);
		//코인.
		String coinText = String.format("%d", G.g_GameInfo.nCoinScore);
		labCurCoin = CCLabelAtlas.label(coinText, "yellow_33_42.png", 13,16, '0');
		labCurCoin.setScaleX(G.fx);
		labCurCoin.setScaleY(G.fy);
		labCurCoin.setAnchorPoint(0,0.5f);
		labCurCoin.setPosition(G.m_rWidth/2-4*G.fx, G.m_rHeight/2+63*G.fy);
		addChild(labCurCoin, 22);
		//최고점수.
		String bestScoreText = String.format("%d", nBestScore);
		labBestScore = CCLabelAtlas.label(bestScoreText, "white_22_28.png", 8,11, '0');
		labBestScore.setScaleX(G.fx);
		labBestScore.setScaleY(G.fy);
		labBestScore.setAnchorPoint(0,0.5f);
		labBestScore.setPosition(G.m_rWidth/2, G.m_rHeight/2+42*G.fy);
		addChild(labBestScore, 22);
		//최고코인점수.
		String bestcoinText = String.format("%d", nBestCoin);
		labBestCoin = CCLabelAtlas.label(bestcoinText, "white_22_28.png", 8,11, '0');
		labBestCoin.setScaleX(G.fx);
		labBestCoin.setScaleY(G.fy);
		labBestCoin.setAnchorPoint(0,0.5f);
		labBestCoin.setPosition(G.m_rWidth/2, G.m_rHeight/2+26*G.fy);
		addChild(labBestCoin, 22);
		
		//목적표시 스프라이트.
		txtObjectives = CCSprite.sprite("objectives.png");
		// Objective list title. The check boxes below appear only when setObj returns true.
		txtObjectives.setScaleX(G.fx);
		txtObjectives.setScaleY(G.fy);
		txtObjectives.setPosition(80*G.fx, 200*G.fy);
		addChild(txtObjectives, 22);
		
		//setObj()가 true일때만 활성화.
		if(setObj()){
			//상태판 스프라이트.
			sprtCheckBox1 = CCSprite.sprite("checkbox.png");
			// Three rows at y 180, 160 and 140, each with a box and a hidden tick drawn at the
			// same spot.
			sprtCheckBox1.setScaleX(G.fx);
			sprtCheckBox1.setScaleY(G.fy);
			sprtCheckBox1.setPosition(40*G.fx, 180*G.fy);
			addChild(sprtCheckBox1, 22);
			
			sprtCheckBox2 = CCSprite.sprite("checkbox.png");
			sprtCheckBox2.setScaleX(G.fx);
			sprtCheckBox2.setScaleY(G.fy);
			sprtCheckBox2.setPosition(40*G.fx, 160*G.fy);
			addChild(sprtCheckBox2, 22);
			
			sprtCheckBox3 = CCSprite.sprite("checkbox.png");
			sprtCheckBox3.setScaleX(G.fx);
			sprtCheckBox3.setScaleY(G.fy);
			sprtCheckBox3.setPosition(40*G.fx, 140*G.fy);
			addChild(sprtCheckBox3, 22);
			
			sprtChecked1 = CCSprite.sprite("checked.png");
			sprtChecked1.setScaleX(G.fx);
			sprtChecked1.setScaleY(G.fy);
			sprtChecked1.setPosition(40*G.fx, 180*G.fy);
			addChild(sprtChecked1, 22);
			
			sprtChecked2 = CCSprite.sprite("checked.png");
			sprtChecked2.setScaleX(G.fx);
			sprtChecked2.setScaleY(G.fy);
			sprtChecked2.setPosition(40*G.fx, 160*G.fy);
			addChild(sprtChecked2, 22);
			
			sprtChecked3 = CCSprite.sprite("checked.png");
			sprtChecked3.setScaleX(G.fx);
			sprtChecked3.setScaleY(G.fy);
			sprtChecked3.setPosition(40*G.fx, 140*G.fy);
			addChild(sprtChecked3, 22);
			
			// The check marks start hidden and are shown below only for objectives flagged in G.bObj1
			// to G.bObj3.
			sprtChecked1.setVisible(false);
			sprtChecked2.setVisible(false);
			sprtChecked3.setVisible(false);
			
			// Called before the labels read G.strFirst, G.strSecond and G.strThird.
			HelloWorldLayer.m_Hello.getString();
			
			strLab1 = CCLabel.makeLabel(G.strFirst, "Arial", 12);
			strLab1.setScaleX(G.fx);
			strLab1.setScaleY(G.fy);
			strLab1.setAnchorPoint(0, 0.5f);
			strLab1.setPosition(60*G.fx, 180*G.fy);
			addChild(strLab1, 22);
			
			strLab2 = CCLabel.makeLabel(G.strSecond, "Arial", 12);
			strLab2.setScaleX(G.fx);
			strLab2.setScaleY(G.fy);
			strLab2.setAnchorPoint(0, 0.5f);
			strLab2.setPosition(60*G.fx, 160*G.fy);
			addChild(strLab2, 22);
			
			strLab3 = CCLabel.makeLabel(G.strThird, "Arial", 12);
			strLab3.setScaleX(G.fx);
			strLab3.setScaleY(G.fy);
			strLab3.setAnchorPoint(0, 0.5f);
			strLab3.setPosition(60*G.fx, 140*G.fy);
			addChild(strLab3, 22);
			if(G.bObj1) sprtChecked1.setVisible(true);
			if(G.bObj2) sprtChecked2.setVisible(true);
			if(G.bObj3) sprtChecked3.setVisible(true);
			
			// The objective group and ticks are copied to ObjectivesInfo here; saveSettings may
			// advance the group later.
			ObjectivesInfo.nGroup = G.nObjectGroup;
			ObjectivesInfo.bObj1 = G.bObj1;			
			ObjectivesInfo.bObj2 = G.bObj2;
			ObjectivesInfo.bObj3 = G.bObj3;
			
			
			// Looping time-bomb and tank sounds are stopped only in this branch, when the
			// objective list is shown.
			if(G.bSound){
				if(Bonus.plyTime != null)
				{
					if(Bonus.plyTime.isPlaying())
						Bonus.plyTime.stop();
				}
				if(Tank.musicTank != null)
				{
					if(Tank.musicTank.isPlaying())
						Tank.musicTank.stop();
				}
				
			}
		}
	}
	
	/**
	 * Groups 9..14 belong to stage 2 and groups 15..17 to stage 3. When the round was played on
	 * another stage, a go-to sign for the right stage is shown and false is returned, so no
	 * objective list is drawn. Group 10 on the beach returns false; other groups return true.
	 */
	public boolean setObj(){
		if(G.nObjectGroup >= 9 && G.nObjectGroup<15){
			//stage2
			if(G.g_GameInfo.nCurStage != G.GameStyle.stage2_cerisy_forest){
				sprtGoto = CCSprite.sprite("goto.png");
				sprtGoto.setScaleX(G.fx);
				sprtGoto.setScaleY(G.fy);
				sprtGoto.setPosition(120*G.fx, 180*G.fy);
				addChild(sprtGoto, 22);
				
				sprtStage2 = CCSprite.sprite("stage2.png");
				sprtStage2.setScaleX(G.fx);
				sprtStage2.setScaleY(G.fy);
				sprtStage2.setPosition(80*G.fx, 180*G.fy);
				addChild(sprtStage2, 22);

				return false;
			}
		}
		else if(G.nObjectGroup >= 15 && G.nObjectGroup<18){
			//stage3
			if(G.g_GameInfo.nCurStage != G.GameStyle.stage3_base_camp){
				sprtGoto = CCSprite.sprite("goto.png");
				sprtGoto.setScaleX(G.fx);
				sprtGoto.setScaleY(G.fy);
				sprtGoto.setPosition(120*G.fx, 180*G.fy);
				addChild(sprtGoto, 22);
				
				sprtStage3 = CCSprite.sprite("stage3.png");
				sprtStage3.setScaleX(G.fx);
				sprtStage3.setScaleY(G.fy);
				sprtStage3.setPosition(80*G.fx, 180*G.fy);
				addChild(sprtStage3, 22);

				return false;
			}
		}
		return true;
	}
	
	/**
	 * Removes what loadPauseObject added. The stage-sign branch returns early, without removing
	 * check boxes or labels and without the texture cleanup, which matches the nodes that were
	 * created in that case.
	 */
	public void freePauseObject(){
		this.removeChild(pauseBg, true);
		this.removeChild(titleBoard, true);
		this.removeChild(txtTitle, true);
		this.removeChild(scoreBoard, true);
		this.removeChild(menuPause, true);
		this.removeChild(labCurScore, true);
		this.removeChild(labCurCoin, true);
		this.removeChild(labBestScore, true);
		this.removeChild(labBestCoin, true);
		this.removeChild(txtObjectives, true);
		
		//stage2
		if(G.nObjectGroup >= 9 && G.nObjectGroup<15){
			if(G.g_GameInfo.nCurStage != G.GameStyle.stage2_cerisy_forest){
				this.removeChild(sprtGoto, true);
				this.removeChild(sprtStage2, true);
				return;
			}

		}
		//stage3
		else if(G.nObjectGroup >= 15 && G.nObjectGroup<18){
			if(G.g_GameInfo.nCurStage != G.GameStyle.stage3_base_camp){
				this.removeChild(sprtGoto, true);
				this.removeChild(sprtStage3, true);
				return;
			}
		}
		this.removeChild(sprtCheckBox1, true);
		this.removeChild(sprtCheckBox2, true);
		this.removeChild(sprtCheckBox3, true);
		this.removeChild(sprtChecked1, true);
		this.removeChild(sprtChecked2, true);
		this.removeChild(sprtChecked3, true);
		this.removeChild(strLab1, true);
		this.removeChild(strLab2, true);
		this.removeChild(strLab3, true);

		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	// Copies the score table, coin count and objective state into the saved settings.
	public void saveSettings(){
		// Performs the same write-back as loadPauseObject: only slots 0..4 are copied.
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
		SettingInfo.nSaveCoin1 = G.nSaveCoin1;
		SettingInfo.nSaveCoin2 = G.nSaveCoin2;
		SettingInfo.nSaveCoin3 = G.nSaveCoin3;
		SettingInfo.nSaveCoin4 = G.nSaveCoin4;
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		
		// Only when all three objectives are met are the flags reset and the group advanced (the
		// last one stays the last); only then is ObjectivesInfo updated.
		if(G.bObj1 && G.bObj2 && G.bObj3){
			G.bObj1 = false; G.bObj2 = false; G.bObj3 = false;
			if(G.nObjectGroup < G.RankType.rankcount.ordinal() - 1)
				G.nObjectGroup++;
			ObjectivesInfo.nGroup =  G.nObjectGroup;
			ObjectivesInfo.bObj1  =  G.bObj1;
			ObjectivesInfo.bObj2  =  G.bObj2;
			ObjectivesInfo.bObj3  =  G.bObj3;
		}
	}
	
	/**
	 * Resume removes the overlay, saves, drops a random bonus on the hero, unpauses and clears
	 * bOnce.
	 */
	public void onPauseMenuItem(){
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		freePauseObject();
		saveSettings();
		if(myHero != null)
			getBonus(CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y));
		
		bPaused = false;
		bOnce = false;
	}
	
	/**
	 * Continue after game over saves, removes the overlay and replaces the scene with a new
	 * SecondPlayLayer.
	 */
	public void onGameOverN(){
		saveSettings();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		freePauseObject();
		bPaused = false;
		
		CCScene pScene = CCScene.node();
		CCLayer layerSec = new SecondPlayLayer();
		pScene.addChild(layerSec);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onShop(){
		saveSettings();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		// Recorded before the scene change, so the shop knows which layer it came from.
		G.g_prevGameLayer = G.GameLayerStyle.SecondLayer;
		
		CCScene pScene = CCScene.node();
		CCLayer layer = new ShopLayer();
		pScene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	/**
	 * Saves and replaces the scene with HelloWorldLayer. The overlay is not removed, because the
	 * whole layer is left behind.
	 */
	public void onMain(){
		saveSettings();
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		bPaused = false;
		
		CCScene pScene = CCScene.node();
		CCLayer layer = new HelloWorldLayer();
		pScene.addChild(layer);

		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	/**
	 * Builds the HUD and sets the starting values. Lives are hearts bought plus 4, the coin total
	 * comes from SettingInfo, the hero starts in the easy style and the gun is the rifle.
	 */
	public void loadCCSprite(){
		sprtHeart = CCSprite.sprite("heard_cnt.png");
		sprtHeart.setScaleX(G.fx);
		sprtHeart.setScaleY(G.fy);
		sprtHeart.setPosition(52*G.fx, M_TXT_Y);
		addChild(sprtHeart, 10);
		
		// Four lives without heart items.
		G.g_GameInfo.nLifeCnt = G.nHeartRepeat+4;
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
		
		// The player count comes from the saved settings, and saveSettings writes it back.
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
		
		// hero_easy's ordinal plus one names the icon, the same icon convertHero uses for easy.
		G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_easy;
		String strIconName = String.format("hero%d.png", G.g_GameInfo.nCurHeroStyle.ordinal()+1);
		spIconHero = CCSprite.sprite(strIconName);
		spIconHero.setScaleX(G.fx);
		spIconHero.setScaleY(G.fy);
		spIconHero.setPosition(169*G.fx, 28*G.fy);
		addChild(spIconHero, 10);
		
		// Finger marker at the pad centre (FINGER_X, FINGER_Y). The touch handlers move it, and
		// commonTouchEnd recentres it.
		spFingerPos = CCSprite.sprite("touch_pad.png");
		spFingerPos.setScale(G.fx);
		spFingerPos.setPosition(G.FINGER_X*G.fx, G.FINGER_Y*G.fy);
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
		// This is float division, so the int nLimitCoin does not truncate. With G.fx 1,
		// nLimitCoin 80 and nCoinCnt 40, the scale is 0.8/80*40 = 0.4.
		spProgRate.setScaleX((G.fx*0.8f)/nLimitCoin*G.g_GameInfo.nCoinCnt);
		spProgRate.setScaleY(G.fy*0.7f);
		// The fill x uses the coin count over 80 here; draw recomputes scale and position with its
		// own formula on the first frame.
		spProgRate.setPosition((196-spProgRate.getContentSize().width/2
			+spProgRate.getContentSize().width*G.g_GameInfo.nCoinCnt/80)*G.fx, 61*G.fy);
		addChild(spProgRate, 10);
	}
	
	/**
	 * Adds the pause and bomb buttons and the grenade and ammo labels. The buttons are plain
	 * sprites, and commonTouchBegan tests their rects.
	 */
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
		
		// Four grenades plus one per item bought.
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
		
		// The ammo label starts empty, and it is hidden for the rifle.
		if(G.g_GameInfo.nCurGunStyle==G.GunStyle.gun_rifle)
			spBulletCnt.setVisible(false);
		else
			spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
	}
	
	public void loadObject(){
		
	}

	
	/**
	 * Moves a thrown grenade one step toward ptGrenadeTarget, scales it, plays the hero's throw
	 * frames and explodes it on arrival. draw calls it while bthrowing is true.
	 */
	public void throwingGrenade(){
		float rSpeedGrenade = 10*G.fx;
		// The grenade moves 10*G.fx per frame along the heading, plus the scroll. A target
		// straight above gives atan2(0, -d) = 180°, so sin is 0 and cos is -1, and y grows by
		// 10*G.fx each frame.
		spGrenade.setPosition( (float)(spGrenade.getPosition().x - rSpeedGrenade*Math.sin(rAlphaGrenade*Math.PI / 180)), 
				(float)(spGrenade.getPosition().y - rSpeedGrenade*Math.cos(rAlphaGrenade*Math.PI / 180)-G.nObjFlowSpeed*G.fy) );
		spGrenadeShadow.setPosition( (float)(spGrenadeShadow.getPosition().x - rSpeedGrenade*Math.sin(rAlphaGrenade*Math.PI / 180)), 
				(float)(spGrenadeShadow.getPosition().y - rSpeedGrenade*Math.cos(rAlphaGrenade*Math.PI / 180)-G.nObjFlowSpeed*G.fy) );
		
		// Grow the grenade in the first half of its flight, shrink it in the second, and animate the hero's throw.
		if(myHero != null){
			myHero.sp.setVisible(true);
			
			// The grenade grows until it is halfway from the hero to the target and shrinks after
			// that; both distances use the hero's current position.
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
			
			// Throw frames advance to 4 and stay there.
			nGrenadeFrame++;
			if(nGrenadeFrame >= 5) 
				nGrenadeFrame = 4;
			
			// While a throw frame is shown, the hero sprite is hidden and the frame is rebuilt at
			// his current position and rotation. At frame 4 the new frame is removed at once, so
			// spGrenadethrow stays null and the animation ends.
			if(spGrenadethrow != null)
			{
				myHero.sp.setVisible(false);
				removeChild(spGrenadethrow,true);
				spGrenadethrow = null;
				
				// The frame set is chosen by style and gun. Combinations not listed, such as rage
				// with the knife, keep dump_easy_rifle.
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
					
				String strName = String.format( g_grenadeName[nID.ordinal()], nGrenadeFrame);
			
				spGrenadethrow = CCSprite.sprite(strName);
				spGrenadethrow.setScaleX(G.fx);
				spGrenadethrow.setScaleY(G.fy);
				spGrenadethrow.setPosition(myHero.sp.getPosition().x,myHero.sp.getPosition().y);
				spGrenadethrow.setAnchorPoint(myHero.sp.getAnchorPoint().x,myHero.sp.getAnchorPoint().y);
				spGrenadethrow.setRotation(myHero.sp.getRotation());
				addChild(spGrenadethrow,3);
				
				if(nGrenadeFrame == 4){
					removeChild(spGrenadethrow,true);
					spGrenadethrow = null;
				}
			}
		}
		
		
		// The grenade lands within 20*G.fx of the target. The blast is placed at the target point
		// rather than at the grenade, and the grenade textures are dropped from the cache.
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
			CCTextureCache.sharedTextureCache().removeTexture("grenade.png"); 
			CCTextureCache.sharedTextureCache().removeTexture("round_shadow.png");
		}
	}
	
	/**
	 * Places the aiming marker G.M_HERO_GRANEDA_DIST ahead of the hero along his rotation (0
	 * degrees up, 90 right). Without a hero it is placed relative to (0, 0).
	 */
	public void moveRedFocus(){
		float heroX = 0;
		float heroY = 0;
		float nAngle = 0;

		if(myHero != null){
			heroX = myHero.sp.getPosition().x;
			heroY = myHero.sp.getPosition().y;
			nAngle = (myHero.sp.getRotation());
		}
		
		float x =  (float)(heroX + G.M_HERO_GRANEDA_DIST*G.fx*Math.sin(nAngle*Math.PI / 180));
		float y = (float)(heroY + G.M_HERO_GRANEDA_DIST*G.fy*Math.cos(nAngle*Math.PI / 180));
		spRedFocus.setPosition(x,y);
	}
	
	// The movement pad is centred at (76, 58), scaled by G.fx / G.fy.
	public boolean commonTouchBegan(CGPoint location)
	{
		// Returns false while paused, so ccTouchesBegan stops. A touch on the pad steers. A touch
		// elsewhere is tested against the fire, pause and bomb buttons in turn, not exclusively.
		if (bPaused) 
			return false;
		// Squared offsets from the pad centre, compared with the squared radius.
		float fX = (location.x - G.FINGER_X * G.fx)*(location.x - G.FINGER_X * G.fx);
		float fY = (location.y - G.FINGER_Y * G.fy)*(location.y - G.FINGER_Y * G.fy);
		// m_fMovePadRadiusSq holds the squared pad radius, so it is compared with the squared
		// distance and no square root is needed.
		if (fX+fY < m_fMovePadRadiusSq) {
			spFingerPos.setPosition(location.x, location.y);
			// atan2(dx, dy) measures from straight up: a finger to the right gives 90 and one
			// below gives 180, matching the sprite rotation used elsewhere.
			float nAngle = (float) (Math.atan2(location.x - G.FINGER_X*G.fx, location.y-G.FINGER_Y*G.fy) * 180 / Math.PI);
			if (myHero!=null) {
				if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
					myHero.sp.setRotation(nAngle);
					// In rage the step is a tenth of the offset, otherwise a fifteenth; a 30-unit
					// offset moves 3 or 2 units per frame.
					dtX = (location.x - G.FINGER_X*G.fx)/10;
					dtY = (location.y - G.FINGER_Y*G.fy)/10;
				} else {
					myHero.sp.setRotation(nAngle);
					dtX = (location.x - G.FINGER_X*G.fx)/15;
					dtY = (location.y - G.FINGER_Y*G.fy)/15;
				}
			}		
			if (bIsHandGrenade)
			    moveRedFocus();
		} else
		{		
	        CGRect recBullet = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			if (CGRect.containsPoint(recBullet, location))
			{
				// At the last round, a gun press queues the switch to the rifle for draw.
				// Otherwise the count drops, and the rifle's hidden count drops too. With the
				// knife, a press enables contact kills and plays a sound.
				if (G.g_GameInfo.nCurBulletCnt == 1)
				{
					if (G.g_GameInfo.nCurGunStyle != G.GunStyle.gun_knife) 
				       bConvertGun = true;
					else if (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
					{ 
						bSoldierKill = true;
						if (G.bSound)
						    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_com);
					}
				} else
				{					
					if (G.g_GameInfo.nCurGunStyle != G.GunStyle.gun_knife)
					{ 
					    G.g_GameInfo.nCurBulletCnt--;
					    spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
					}
					else if (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
					{
						bSoldierKill = true;
						if (G.bSound)
						    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_com);
					}
				}
				// Any press on the button arms firing for the next draw, and nfire restarts the
				// muzzle-flash timer.
				bIsFireAble  = true;
				nfire = 0;
			}
			// A second pause press while already paused is ignored.
			CGRect recPaused = HelloWorldLayer.m_Hello.getSprtRect(btnPause);
			if (CGRect.containsPoint(recPaused, location)) 
		    {
			   if (bPaused)
			   {
				   return true;				   
			   }
			   bPaused = true;
			   loadPauseObject(false);
		    }
			// Bomb presses are ignored while paused, with no grenades, without a hero, or while a
			// grenade is in flight. Only accepted presses advance nBombPressCnt.
			CGRect recBombed = HelloWorldLayer.m_Hello.getSprtRect(btnBomb);
			if (CGRect.containsPoint(recBombed, location)) 
			{
				if (bPaused)
			    {
				   return true;				   
			    }				
			    if (G.g_GameInfo.nGrenadeCnt == 0)
			    {
				   return true;
			    }
			    if (myHero == null)
			       return true;
			    if (bthrowing)
			       return true;
				// Odd accepted presses aim with the marker shown, and even ones throw.
				nBombPressCnt ++;
				if (nBombPressCnt % 2 == 0) {
					bIsHandGrenade = false;
                } else if (nBombPressCnt % 2 == 1) {
                	bIsHandGrenade = true;
                }
				
                if (bIsHandGrenade) {
                	spRedFocus = CCSprite.sprite("red_focus.png");
                	spRedFocus.setScale(G.fx);
                	addChild(spRedFocus, 10);
                	if (spRedFocus != null)
                	{
                		moveRedFocus();
                	}
                }
                
                // second press: throw the grenade at the red focus
                if (!bIsHandGrenade) {
        			// The marker's position becomes the target, and the marker is removed.
        			ptGrenadeTarget = CGPoint.ccp(spRedFocus.getPosition().x, spRedFocus.getPosition().y);
        			removeChild(spRedFocus, true);
        			CCTextureCache.sharedTextureCache().removeTexture("red_focus.png");
        			spRedFocus = null;
        			// The throw animation starts at frame 1, and throwingGrenade advances it.
        			nGrenadeFrame = 1;
					String strName;
					// Uses the same style and gun table as throwingGrenade, but with
					// dump_easy_flam as the default.
					G.GrenadeType nType = G.GrenadeType.dump_easy_flam;
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
					{
						nType = G.GrenadeType.dump_easy_rifle;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)
					{
						nType = G.GrenadeType.dump_easy_launcher;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
					{
						nType = G.GrenadeType.dump_easy_maxim;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)
					{
						nType = G.GrenadeType.dump_easy_flam;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
					{
						nType = G.GrenadeType.dump_easy_shotgun;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
					{
					    nType = G.GrenadeType.dump_normal_rifle;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)
					{
					    nType = G.GrenadeType.dump_normal_launcher;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
					{
					    nType = G.GrenadeType.dump_normal_maxim;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)
					{
					    nType = G.GrenadeType.dump_normal_flam;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
					{
					    nType = G.GrenadeType.dump_normal_shotgun;
					}
					// The name pattern is chosen by the enum's ordinal, so g_grenadeName must list
					// its patterns in GrenadeType order. nGrenadeFrame fills in the frame number, starting
					// at 1.
					strName = String.format(g_grenadeName[nType.ordinal()], nGrenadeFrame);
    			    spGrenadethrow = CCSprite.sprite(strName);
    			    spGrenadethrow.setScaleX(G.fx);
	    			spGrenadethrow.setScaleY(G.fy);
        			spGrenadethrow.setPosition(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
        			spGrenadethrow.setAnchorPoint(myHero.sp.getAnchorPoint().x, myHero.sp.getAnchorPoint().y);
        			spGrenadethrow.setRotation(myHero.sp.getRotation());
        			addChild(spGrenadethrow, 3);
        			rChangeGrenadeScale = 0.3f;
        			spGrenade = CCSprite.sprite("grenade.png");
        			spGrenade.setScaleX(rChangeGrenadeScale*G.fx);
        			spGrenade.setScaleY(rChangeGrenadeScale*G.fy);
        			addChild(spGrenade, 5);
        			spGrenade.setPosition(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
        			// Heading from the target back to the start. throwingGrenade subtracts it, so
        			// the grenade moves toward the target.
        			rAlphaGrenade = Math.atan2(spGrenade.getPosition().x - ptGrenadeTarget.x, spGrenade.getPosition().y - ptGrenadeTarget.y)*180/Math.PI;
        	        spGrenadeShadow = CCSprite.sprite("round_shadow.png");
        	        spGrenadeShadow.setScaleX(rChangeGrenadeScale*G.fx);
        	        spGrenadeShadow.setScaleY(rChangeGrenadeScale*G.fy);
        			addChild(spGrenadeShadow, 4);
        			// The shadow is offset 4 units right and 4 units down from the grenade.
        			spGrenadeShadow.setPosition(myHero.sp.getPosition().x+4*G.fx, myHero.sp.getPosition().y-4*G.fy);
       			    // The grenade count drops at the throw, not at the first press.
       			    bthrowing = true;
       			    G.g_GameInfo.nGrenadeCnt--;
                }
                
			}
		}	
		return true;
	}
	
	/**
	 * Returns false while paused. A drag inside the pad steers as in commonTouchBegan. A drag
	 * outside it in the lower-left quarter of the screen, off the fire button, is clamped to the
	 * pad edge so steering continues.
	 */
	public boolean commonTouchMove(CGPoint location)
	{
		if (bPaused) 
			return false;

			float fOffsetX = (location.x - G.FINGER_X * G.fx);
			float fOffsetY = (location.y - G.FINGER_Y * G.fy);
			float fX = fOffsetX*fOffsetX;
			float fY = fOffsetY*fOffsetY;
	        CGRect recBullet = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			// finger dragged outside the pad in the lower-left quarter: clamp it to the pad's edge
			if (!CGRect.containsPoint(recBullet, location)
					&& fX + fY >= m_fMovePadRadiusSq && location.x< G.m_rWidth/2 && location.y < G.m_rHeight/2) {
				
				// Scales the offset to the pad radius while keeping its direction. With radius 52
				// and offset (104, 0), the marker sits at (52, 0) from the centre.
				float fRadius = (float) Math.sqrt(fOffsetX*fOffsetX + fOffsetY*fOffsetY);
				float fXX = (float) (Math.sqrt(this.m_fMovePadRadiusSq)/fRadius)*fOffsetX; 
				float fYY = (float) (Math.sqrt(this.m_fMovePadRadiusSq)/fRadius)*fOffsetY;
				spFingerPos.setPosition(G.FINGER_X*G.fx+fXX, G.FINGER_Y*G.fy+fYY);
				float nAngle = (float) ((Math.atan2(fOffsetX, fOffsetY) * 180)/Math.PI);
				if (myHero!=null) {
					 if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
						myHero.sp.setRotation(nAngle);
						dtX = ((spFingerPos.getPosition().x - G.FINGER_X*G.fx))/10;
						dtY = ((spFingerPos.getPosition().y - G.FINGER_Y*G.fy))/10;
					} else {
						myHero.sp.setRotation(nAngle);
						dtX = ((spFingerPos.getPosition().x - G.FINGER_X*G.fx))/15;
						dtY = ((spFingerPos.getPosition().y - G.FINGER_Y*G.fy))/15;
					}
				}		
				if (this.bIsHandGrenade)
				    moveRedFocus();
			} 
			else 
				if (fX + fY < m_fMovePadRadiusSq) {
					spFingerPos.setPosition(location.x, location.y);	
					float nAngle = (float) ((Math.atan2(fOffsetX, fOffsetY) * 180)/Math.PI);
					if (myHero != null) {
						if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
							myHero.sp.setRotation(nAngle);
							dtX = (location.x - G.FINGER_X*G.fx)/10;
							dtY = (location.y - G.FINGER_Y*G.fy)/10;
						} else {
						    myHero.sp.setRotation(nAngle);
							dtX = (location.x - G.FINGER_X*G.fx)/15;
							dtY = (location.y - G.FINGER_Y*G.fy)/15;
						}
					}		
					if (this.bIsHandGrenade)
					    moveRedFocus();
				}
		return true;
	}

	/**
	 * Recentres the marker and stops the hero. Firing stops only when no grenade is being aimed;
	 * while aiming, a held maxim keeps firing.
	 */
	public boolean commonTouchEnd(CGPoint location)
	{
		  spFingerPos.setPosition(G.fx*G.FINGER_X, G.fy*G.FINGER_Y);
		  dtX = 0; dtY = 0;
		    if (!bIsHandGrenade) {
			    CGRect recBullet = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			    if (CGRect.containsPoint(recBullet, location)) {
			       bIsFireAble = false;
			    }
			    bIsFireAble = false;
		   }

		return true;
	}

@Override
public boolean ccTouchesBegan(MotionEvent event) {
	// getPointerCount covers every finger currently down; only the one that went down is handled,
	// so a held button is not pressed again.
	for(int i=0; i<event.getPointerCount(); i++)
	{
		if (i != event.getActionIndex())
			continue;
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchBegan(location))
			return false;
	}

	return true;
}

@Override
public boolean ccTouchesMoved(MotionEvent event) {
	// Every pointer in the event is treated as a drag, including fingers that are not moving.
	for(int i=0; i<event.getPointerCount(); i++)
	{
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchMove(location))
			return false;
	}
	return true;
}

@Override
public boolean ccTouchesEnded(MotionEvent event) {
	// Every pointer in the event passes through commonTouchEnd, including fingers still down, so
	// lifting any finger recentres the pad and stops the hero.
	for(int i=0; i<event.getPointerCount(); i++)
	{
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchEnd(location))
			return false;
	}
	return true;
}

}
