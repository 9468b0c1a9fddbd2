/*
 * Holds the game's shared state as static fields that any class reads and writes directly. These
 * are screen scale factors, fixed tuning values for speeds, counts and draw order, per-run flags
 * and counters, six-slot record tables, and the enums that index images, bullets, objects and
 * menus. Nothing guards these fields, so each value is whatever some other code last set. fx and
 * fy start at 0 and must be set before any sprite is scaled with them.
 */
package com.cynono;

import org.cocos2d.types.CGPoint;

public class G {
//**************************************************************
//Density
//**************************************************************
	public static float m_rWidth = 0.0f;
	public static float m_rHeight = 0.0f;
	
	/**
	 * Multiplied into sprite scale, positions, offsets and speeds in FixedObject and GameCoin;
	 * while both are 0, sprites get zero scale and hit boxes zero size.
	 */
	public static float fx = 0.0f;
	public static float fy = 0.0f;
	
	public static String strFirst = null;
	public static String strSecond = null;
	public static String strThird = null;
	public static String strReturn = null;
	
	/**
	 * Margins in pixels; final ints, so they are not scaled by fx here.
	 */
	public final static int EDGE_LEFT = 20;
	public final static int EDGE_RIGHT = 20;
	public final static int M_MAX_Y = 768;
	public final static int M_HERO_GUN_LEN = 28;
	
	/**
	 * Not final, unlike most counts here, so it can change at run time.
	 */
	public static int M_PLAYER_NUM = 1;
	
	public final static int M_HERO_CNT = 3;	
	public static final int M_MAX_HEALTH_CNT = 15;
	/**
	 * Bottom cut-off for isAble(). FixedObject and Solider multiply it by fy, the others use it as is.
	 */
	public static final float M_INIT_Y = 124.0f;
	public static final float M_SOLIDER_SPEED = 2.0f;
	public static final float M_TANK_SPEED = 1.5f;
	
	public static int gn_background_conv = 0;
	/**
	 * Step per FixedObject.flow() call, multiplied by fy there; with fy 2, each call moves a
	 * sprite down 2 units.
	 */
	public static int M_FLOW_SPEED = 1;
	
	public final static int M_MAXIM_BULLET_CNT = 50;
	public final static int M_FIRE_CNT = 5;
	public final static int M_SHOTGUN_BULLET_CNT = 23;
	public final static int M_FLAME_BULLET_CNT = 10;
	public final static int M_LAUNCHER_BULLET_CNT = 6;
	/**
	 * Run-wide switches that start false; they stay set until some code clears them.
	 */
	public static boolean g_bTank = false;
	public static boolean g_bEaggleBase = false;
	
	public static boolean g_bMultiBullet = false;
	
	public final static int S_CREAT_TIME = 100;
	public final static int S_CREAT_TIME_COM = 2000;
	public static final int TANK_CREAT_CYCLE = 9;
	public static final int EAGGLEBASE_CREAT_CYCLE = 25;
	public final static int M_INIT_EAGGLEBASE = 360;
	
	/**
	 * Null until assigned; code that reads it first needs a check.
	 */
	public static CGPoint g_Point_hero;
	// Starts at (0, 0): a hole is dug for every enemy maxim round, also one that hit the hero
	// before any round set this.
	public static CGPoint g_Point_hole = CGPoint.ccp(0, 0);
	public static CGPoint g_Point_tank;
	/**
	 * Step used by GameCoin.flow(); it is 0 by default, so coins do not scroll until it is set.
	 */
	public static int nObjFlowSpeed;
	public static boolean bFLAME = false;
	public static boolean bLAUNCHER = false;
	/**
	 * Six zero-filled slots each, allocated once when the class loads and shared by all readers.
	 */
	public static int[] nScore = new int[6];
	public static int[] m_Stage = new int[6];
	public static int[] m_Rank = new int[6];
	public static int[] m_Month = new int[6];
	public static int[] m_Day = new int[6];
	public static int[] m_Coin = new int[6];
	
	/**
	 * Counters that start at zero and are not reset in this class.
	 */
	public static int nHeartRepeat = 0;
	public static int nMedicineRepeat = 0;
	public static int nMachineRepeat = 0;
	public static int nShotGunRepeat = 0;
	public static int nRocketRepeat = 0;
	public static int nFlameRepeat = 0;
	public static int nGrenadeRepeat = 0;
	public static int nRageRepeat = 0;
	public static int nAirRepeat = 0;
	
	public static int nSaveCoin1 = 0;
	public static int nSaveCoin2 = 0;
	public static int nSaveCoin3 = 0;
	public static int nSaveCoin4 = 0;
	
	public static int nLife = 0;
	public static boolean brage = false;
	public static boolean bair = false;
	
	public static boolean bSound = true;

	public static enum DirectType{
		direct_up, 		//上
		direct_down,	//下
		direct_left,	//左
		direct_right,	//右
		direct_pause,	//中间
	};
	public static enum BulletType
    {
        bullet_hero_rifle,		    //英雄步枪
        bullet_hero_shotgun,	    //英雄shotgun子弹
        bullet_hero_launcher,       //英雄Launcher子弹
        bullet_hero_flame,		    //英雄火焰枪的火焰
        bullet_hero_maxim,		    //英雄马克沁子弹
        bullet_nazi_rifle,		    //纳粹民兵步枪
        bullet_nazi_maxim,		    //纳粹公用马克沁
        bullet_nazi_launcher, 	    //纳粹bazzoka子弹
        bullet_tank,			    //纳粹坦克子弹
        bullet_big_bomb,		    //纳粹大炸弹
        
    }
    public static enum ExplosionType{
    	exp_big_bomb,
    	exp_hero_launcher,
    	exp_nazi_launcher,
    	exp_time_bomb,
    	exp_mine,
    	exp_grenade,
    	exp_count
    }
    public static enum FireObject{
    	fire_one,
    	fire_two,
    }
    /**
     * Ordinals index FixedObject.g_strFixFileName, so inserting or reordering constants changes
     * which image a type loads; fix_obj_count has no file entry.
     */
    public static enum FixedObjType{
    	fix_obj_obstacle,
    	fix_obj_obstacle2,
    	fix_obj_obstacle1,
    	fix_obj_hedgehog_h,
    	fix_obj_hedgehog_v,
    	fix_obj_greentree,
    	fix_obj_bluetree,
    	fix_obj_onerock,
    	fix_obj_stump,
    	fix_obj_stumpstone,
    	fix_obj_threerock,
    	fix_obj_little1,
    	fix_obj_little2,
    	fix_obj_count,
    }
    /**
     * Lists object kinds; GameObject stores one of these.
     */
    public static enum ObjectID{
    	oid_rifle,
        oid_bazzoka,
        oid_commandor,
        oid_maxim,
        oid_dog,
        oid_eaggle_base,
        oid_tank,
        oid_plane,
        oid_sniper,
        oid_barricade,
        oid_blue_tree,
        oid_green_tree,
        oid_one_rock,
        oid_three_rock,
        oid_stump,
        oid_stump_stone,
        oid_small_base,
        oid_medium_base,
        oid_big_base,
    }
    /**
     * Fixed half-size values in pixels for the hero box, not scaled by fx or fy.
     */
    public final static int RECT_HERO_X = 24;
    public final static int RECT_HERO_Y = 24;
    public final static int STR_NAZIMAXIM_STREET = 10;
    public final static int STR_NAZILAUNCHER_STREET = 20;
    
    public final static int FINGER_X = 76;
    public final static int FINGER_Y = 58;
    public static final float M_COMMANDOR_SPEED = 4.0f;
    public static final int M_COMMANDOR_TIME = 160;
    public static final int M_DUTCH_PLANE_SPEED = 10;
    public static final int M_HERO_RIFLE_SPEED = 15;
    public static final int M_HERO_GRANEDA_DIST = 180;
    public static final int M_HERO_LAUNCHER_SPEED = 7;
    public static final int M_NAZI_RIFLE_SPEED = 2;
    public static final int M_NAZI_MAXIM_SPEED = 10;
    public static final int M_NAZI_LAUNCHER_SPEED = 3;
    public static final int M_TANK_BULLET_SPEED = 2;
    public static final int M_V = 15;
    public static final int M_VV = 10;
    /**
     * Draw order on the play layer: a higher z draws on top. The hero at 4 covers fixed objects,
     * tanks and the eagle base at 3.
     */
    public static final int M_HERO_Z = 4;
    public static final int M_EXPLOSION_Z = 7;
    public static final float M_EXP_RADIUS = 28.0f;
    public static final int M_PLANE_Z = 9;
    public static final int M_TANK_Z = 3;
    /**
     * Same z as tanks and the eagle base, so among these cocos2d draws children in the order they
     * were added.
     */
    public static final int M_FIX_OBJ_Z =3;
    public static final int M_EAGGLE_BASE_Z = 3;
    public static final int M_SHIP_Z = 2;
    /**
     * Highest z here, so the pause scene covers every other listed layer.
     */
    public static final int M_PAUSE_SCENE_Z = 20;
    /**
     * Null until some code records which layer came before.
     */
    public static GameLayerStyle g_prevGameLayer;
    
    public static int nObjectGroup = 0;
    public static boolean bObj1 = false;
    public static boolean bObj2 = false; 
    public static boolean bObj3 = false; 
    public static int nEagle = 0;
    public static boolean bMachine = false;
    public static boolean bshotgun = false;
    public static boolean brocket = false;
    public static boolean bflame = false;
    
    public static boolean bIsShop = false;
    
 	public static enum HeroStyle{
 		hero_easy, // 简单 
 		hero_normal, // 普通
 		hero_ruge, // 狂暴        	
 	};

 	/**
 	 * Null until assigned; GameInfo holds the player's coins, lives, weapons and stage.
 	 */
 	public static GameInfo g_GameInfo;
 	public static enum GunStyle{
 		gun_rifle, // 步枪
 		gun_maxim, // 马克沁 
 		gun_shotgun, // 散弹        	
 		gun_launcher, // bazzoka   
 		gun_flame, // 喷火器
 		gun_knife, // 匕首
 	};

 	/**
 	 * Three stages, matching the three entries of GameInfo.lockedStage.
 	 */
 	public enum GameStyle {

 	    // stage 1: Omaha Beach landing
 	    stage1_omaha_beach,

 	    // stage 2: Cerisy forest
 	    stage2_cerisy_forest,

 	    // stage 3: base camp
 	    stage3_base_camp
 	};


 	public enum GrenadeType {

 	     dump_easy_rifle,
 	     dump_easy_maxim,
 	     dump_easy_shotgun,
 	     dump_easy_launcher,
 	     dump_easy_flam,
 	     
 	     dump_normal_rifle,
 	     dump_normal_maxim,
 	     dump_normal_shotgun,
 	     dump_normal_launcher,
 	     dump_normal_flam,

 	     /**
 	      * dump_count is a marker: its ordinal, 10, equals the number of real entries before it;
 	      * bk_count, background_count and similar _count constants follow the same pattern.
 	      */
 	     dump_count
 	};
 	
 	 public enum BkType {
	     bk_bk1,
	     bk_bk2,
	     bk_bk3,
	     bk_bk4,
	     bk_bk5,
	     bk_bk6,
	     bk_bk7,
	     bk_bk8,
	     bk_bk9,
	     bk_bk10,
	     bk_bk11,

	     bk_count
	 }
 	
 	public enum BackgroundType {

	     background_bk1,
	     background_bk2,
	     background_bk3,
	     background_bk4,
	     background_count
 	};
 	
 	 /**
 	  * kill_count has ordinal 4, so it can size an array with one slot per kill kind.
 	  */
 	 public static enum SoldierKillType {

		     kill_nazi_riple,
		     kill_nazi_maxim,
		     kill_nazi_commandor,
		     kill_nazi_bazzoka,
		     kill_count
	};

 	
 // solider direction
 	public enum SoliderDirect {

 	     // right
 		isRight,

 	     // left
 		isLeft,

 	     // front
 		isFront,

 	     noDirection,
 	     };
 	

 	 // solider Type
 	 public enum SoliderType {

 	     solider_rifle,
 	     solider_maxim,
 	     solider_commandor,
 	     solider_bazzoka,

 	     /**
 	      * solider_cnt has ordinal 4, the number of soldier types listed before it.
 	      */
 	     solider_cnt,
 	     };
 	     
 	// if object is live
 	 public enum ObjectHealth {

 	     // 100%
 		health_one,

 	     // 50%
 	     health_half,

 	     /**
 	      * Three states; the existing comments give full and half for the first two.
 	      */
 	     health_zero,
 	     };
 	     
 	// tank orient
 	 public enum TankOrient {

 	     // left
 		front_left,

 	     // right
 	     front_right,

 	     left_front,

 	     right_front,

 	     };
 	     
 	 // big boat object
 	 public enum ShipObj {

 	     // big door

 	     ship_door,

 	     // boat front

 	     ship_front,

 	     // boat side

 	     ship_side,
 	     
 	     ship_count
 	     
 	 };
 	 /**
 	  * bonus_count has ordinal 9, one past the last real bonus.
 	  */
 	 public enum BonusType {

 	     // mine
 	     bonus_mine,

 	     // time bomb
 	     bonus_time_bomb,

 	     // maxim
 	     bonus_maxim,

 	     // grenade
 	     bonus_grenade,

 	     // iron cap
 	     bonus_iron_cap,

 	     // launcher
 	     bonus_launcher,

 	     // red cross
 	     bonus_red_cross,

 	     // flame thrower
 	     bonus_flame,

 	     // shotgun
 	    bonus_shotgun,

 	     bonus_count
 	     };
 	     
 	     
 	     /**
 	      * Type of g_prevGameLayer.
 	      */
 	     public static enum GameLayerStyle {
 	    	 FirstLayer,
 	    	 SecondLayer,
 	    	 GameOverLayer,
 	    	 
 	     };
 	    
 	    
 	     /**
 	      * Eighteen ranks; rankcount has ordinal 18.
 	      */
 	     public enum RankType {

 	    	 rank1,
 	    	 rank2,
 	    	 rank3,
 	    	 rank4,
 	    	 rank5,
 	    	 rank6,
 	    	 rank7,
 	    	 rank8,
 	    	 rank9,
 	    	 rank10,
 	    	 rank11,
 	    	 rank12,
 	    	 rank13,
 	    	 rank14,
 	    	 rank15,
 	    	 rank16,
 	    	 rank17,
 	    	 rank18,

 	    	 	 rankcount,
 	                 };
}
