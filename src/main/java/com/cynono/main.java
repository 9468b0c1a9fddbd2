/*
 * Hosts the game in one Android activity: onCreate creates a full-screen cocos2d GL view, and
 * onStart attaches it to the shared CCDirector. The first onStart measures the screen into the
 * scale factors in G, fills G, SettingInfo, ObjectivesInfo and RepeatInfo with defaults, and runs
 * a scene holding HelloWorldLayer; later onStarts only reattach. onPause copies the game state
 * from G into the three info holders, stops the bonus and tank music when sound is on, and pauses
 * the director, which onResume resumes. onDestroy stops the music again and empties the shared
 * texture cache and action manager.
 */
package com.cynono;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class main extends Activity {
	
	/**
	 * Static handle to the running activity, assigned on every onStart after the view is attached.
	 */
	public static main m_main;
	
	/**
	 * Stays null until the first onStart builds it; onStart uses it to tell a first start from a
	 * return to the foreground.
	 */
	private CCScene scene;
	
	
	/**
	 * Created in onCreate and handed to the director in each onStart, so onCreate must run first.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	
	//카메라의 너비와 높이
	public static float camera_width = 0.0f;
	public static float camera_height = 0.0f;
	
	
	/**
	 * Reset to 0 when the first scene is built in onStart.
	 */
	public static int nSceneIdx;
	

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);


		mGLSurfaceView = new CCGLSurfaceView(this);

		setContentView(mGLSurfaceView);
	}


	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    
	    
		// Music stops only while sound is enabled, and each player stops only when it exists and
		// reports that it is playing.
		if(G.bSound)
		{
			if(Bonus.plyTime !=null)
			{
				if(Bonus.plyTime.isPlaying())
					Bonus.plyTime.stop();
			}
		    if(Tank.musicTank !=null)
		    {
		        if(Tank.musicTank.isPlaying())
		        	Tank.musicTank.stop();
		     }
		}
	    
	    // Clears the shared cocos2d texture cache and every scheduled action; both are
	    // process-wide singletons, not owned by this activity.
	    CCTextureCache.sharedTextureCache().removeAllTextures();
	    CCActionManager.sharedManager().removeAllActions();
	    
	    
	}

	protected void onPause() {
		super.onPause();
		
		int i=0;
		// Each index below M_PLAYER_NUM picks its numbered SettingInfo slot. Indices 5 and above
		// have no slot, so their entries are not copied. With M_PLAYER_NUM at 1, only slot 1 is
		// written.
		for(i=0;i<G.M_PLAYER_NUM;i++)
		{
			if(i==0)
			{
				SettingInfo.nScore1 = G.nScore[i];
				
				SettingInfo.nStage1 = G.m_Stage[i];
				SettingInfo.nRank1 = G.m_Rank[i];
				SettingInfo.nMonth1 = G.m_Month[i];
				SettingInfo.nDay1 = G.m_Day[i];
				SettingInfo.nCoinScore1 = G.m_Coin[i];
			}
			
			if(i==1)
			{
				SettingInfo.nScore2 = G.nScore[i];
				
				SettingInfo.nStage2 = G.m_Stage[i];
				SettingInfo.nRank2 = G.m_Rank[i];
				SettingInfo.nMonth2 = G.m_Month[i];
				SettingInfo.nDay2 = G.m_Day[i];
				SettingInfo.nCoinScore2 = G.m_Coin[i];

			}
			
			if(i==2)
			{
				SettingInfo.nScore3 = G.nScore[i];

				SettingInfo.nStage3 = G.m_Stage[i];
				SettingInfo.nRank3 = G.m_Rank[i];
				SettingInfo.nMonth3 = G.m_Month[i];
				SettingInfo.nDay3 = G.m_Day[i];
				SettingInfo.nCoinScore3 = G.m_Coin[i];
			}
			if(i==3)
			{
				SettingInfo.nScore4 = G.nScore[i];
				
				SettingInfo.nStage4 = G.m_Stage[i];
				SettingInfo.nRank4 = G.m_Rank[i];
				SettingInfo.nMonth4 = G.m_Month[i];
				SettingInfo.nDay4 = G.m_Day[i];
				SettingInfo.nCoinScore4 = G.m_Coin[i];
			}
			if(i==4)
			{
				SettingInfo.nScore5 = G.nScore[i];
				
				SettingInfo.nStage5 = G.m_Stage[i];
				SettingInfo.nRank5 = G.m_Rank[i];
				SettingInfo.nMonth5 = G.m_Month[i];
				SettingInfo.nDay5 = G.m_Day[i];
				SettingInfo.nCoinScore5 = G.m_Coin[i];
			}

		}
		// Coin totals and the player count are copied out along with the per-slot values.
		SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
		SettingInfo.nSaveCoin1 = G.nSaveCoin1;
		SettingInfo.nSaveCoin2 = G.nSaveCoin2;
		SettingInfo.nSaveCoin3 = G.nSaveCoin3;
		SettingInfo.nSaveCoin4 = G.nSaveCoin4;
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		
		
		ObjectivesInfo.nGroup = G.nObjectGroup;
		ObjectivesInfo.bObj1 = G.bObj1;
		ObjectivesInfo.bObj2 = G.bObj2;
		ObjectivesInfo.bObj3 = G.bObj3;
		
		
		RepeatInfo.nHeartRepeatInfo = G.nHeartRepeat;
		RepeatInfo.nMedicineRepeatInfo = G.nMedicineRepeat;
		RepeatInfo.nMachineRepeatInfo = G.nMachineRepeat;
		RepeatInfo.nShotGunRepeatInfo = G.nShotGunRepeat;
		RepeatInfo.nRocketRepeatInfo = G.nRocketRepeat;
		RepeatInfo.nFlameRepeatInfo = G.nFlameRepeat;
		RepeatInfo.nGrenadeRepeatInfo = G.nGrenadeRepeat;
		RepeatInfo.nRageRepeatInfo = G.nRageRepeat;
		RepeatInfo.nAirRepeatInfo = G.nAirRepeat;
		
		
		
		// Runs the same stop sequence as onDestroy, so the music halts as soon as the activity
		// leaves the foreground.
		if(G.bSound)
		{
			if(Bonus.plyTime !=null)
			{
				if(Bonus.plyTime.isPlaying())
					Bonus.plyTime.stop();
			}

	        if(Tank.musicTank !=null)
	        {
	            if(Tank.musicTank.isPlaying())
	            	Tank.musicTank.stop();
	        }
			
		}
		
		
		// These four flags are cleared on each pause, and onResume does not restore them.
		G.bMachine = false;
		G.bshotgun = false;
		G.brocket = false;
		G.bflame = false;
		
		
		// The director is paused only after all state has been copied; onResume's resume call
		// undoes it.
		CCDirector.sharedDirector().pause();
	}

	protected void onResume() {
		super.onResume();
		

		CCDirector.sharedDirector().resume();
	}


	@Override
	protected void onStart() {

		super.onStart();
		
		// Measured before the scene is built further down, so G.fx and G.fy hold this screen's
		// values by the time HelloWorldLayer is created.
		getScaledCoordinate();

		// Reattached on every start, including a return from the background.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		
		
		m_main = this;
		
		// Back from the background (onRestart): the running scene and the game state stay as they
		// were.
		if(scene != null)
			return;
		
		// An activity's first onStart replaces the game info and writes these defaults over the
		// SettingInfo, ObjectivesInfo and RepeatInfo values that onPause copied out.
		G.g_GameInfo = new GameInfo();
		G.g_GameInfo.lockedStage[0] = true;
		G.g_GameInfo.lockedStage[1] = false;
		G.g_GameInfo.lockedStage[2] = false;
		
		G.g_GameInfo.nGrenadeCnt = 4;
		G.g_GameInfo.nLifeCnt = 4;
		G.g_GameInfo.nCoinCnt = 120;
		G.g_GameInfo.nCoinScore = 0;
		
		int i=0;
		// Runs with the player count left from before; the count is reset to 1 below.
		for(i=0;i<G.M_PLAYER_NUM;i++)
		{
			G.nScore[i] = 0;
			G.m_Rank[i] = 0;
			G.m_Stage[i] = 0;
			G.m_Month[i] = 0;
			G.m_Day[i] = 0;
			G.m_Coin[i] = 0;
			
			
		}
		
		
		// Default table for the five numbered slots, each keeping a rank, stage, score, month, day
		// and coin score.
		SettingInfo.nRank1 = 1;
		SettingInfo.nRank2 = 1;
		SettingInfo.nRank3 = 1;
		SettingInfo.nRank4 = 2;
		SettingInfo.nRank5 = 2;
		
		
		SettingInfo.nStage1 = 1;
		SettingInfo.nStage2 = 1;
		SettingInfo.nStage3 = 1;
		SettingInfo.nStage4 = 1;
		SettingInfo.nStage5 = 2;

		
		SettingInfo.nScore1 = 0;
		SettingInfo.nScore2 = 0;
		SettingInfo.nScore3 = 0;
		SettingInfo.nScore4 = 0;
		SettingInfo.nScore5 = 0;

		SettingInfo.nMonth1 = 12;
		SettingInfo.nMonth2 = 12;
		SettingInfo.nMonth3 = 12;
		SettingInfo.nMonth4 = 12;
		SettingInfo.nMonth5 = 12;
		
		SettingInfo.nDay1 = 5;
		SettingInfo.nDay2 = 7;
		SettingInfo.nDay3 = 8;
		SettingInfo.nDay4 = 9;
		SettingInfo.nDay5 = 9;

		SettingInfo.nCoinScore = 0;	
		SettingInfo.nCoinScore1 = 120;
		SettingInfo.nCoinScore2 = 100;
		SettingInfo.nCoinScore3 = 90;
		SettingInfo.nCoinScore4 = 80;
		SettingInfo.nCoinScore5 = 70;
		
		
		SettingInfo.nSaveCoin1 = 0;
		SettingInfo.nSaveCoin2 = 0;
		SettingInfo.nSaveCoin3 = 0;
		SettingInfo.nSaveCoin4 = 0;
		SettingInfo.nPlayer = 1;
		

		G.g_GameInfo.nCoinScore = SettingInfo.nCoinScore;
		G.nSaveCoin1 = SettingInfo.nSaveCoin1;
		G.nSaveCoin2 = SettingInfo.nSaveCoin2;
		G.nSaveCoin3 = SettingInfo.nSaveCoin3;
		G.nSaveCoin4 = SettingInfo.nSaveCoin4;
		
		// The player count becomes 1 here, so the next loop copies only slot 1. G index 0 gets
		// score 0, stage 1, rank 1, month 12, day 5 and coin 120, while slots 2 to 5 stay only in
		// SettingInfo.
		G.M_PLAYER_NUM = SettingInfo.nPlayer;
		
		for(i=0;i<G.M_PLAYER_NUM;i++)
		{
			if(i==0)
			{
				G.nScore[i] = SettingInfo.nScore1;
				
				G.m_Stage[i] = SettingInfo.nStage1;
				G.m_Rank[i] = SettingInfo.nRank1;
				G.m_Month[i] = SettingInfo.nMonth1;
				G.m_Day[i] = SettingInfo.nDay1;
				G.m_Coin[i] = SettingInfo.nCoinScore1;
			}
			
			if(i==1)
			{
				G.nScore[i] = SettingInfo.nScore2;
				
				G.m_Stage[i] = SettingInfo.nStage2;
				G.m_Rank[i] = SettingInfo.nRank2;
				G.m_Month[i] = SettingInfo.nMonth2;
				G.m_Day[i] = SettingInfo.nDay2;
				G.m_Coin[i] = SettingInfo.nCoinScore2;

			}
			
			if(i==2)
			{
				G.nScore[i] = SettingInfo.nScore3;

				G.m_Stage[i] = SettingInfo.nStage3;
				G.m_Rank[i] = SettingInfo.nRank3;
				G.m_Month[i] = SettingInfo.nMonth3;
				G.m_Day[i] = SettingInfo.nDay3;
				G.m_Coin[i] = SettingInfo.nCoinScore3;
			}
			if(i==3)
			{
				G.nScore[i] = SettingInfo.nScore4;
				
				G.m_Stage[i] = SettingInfo.nStage4;
				G.m_Rank[i] = SettingInfo.nRank4;
				G.m_Month[i] = SettingInfo.nMonth4;
				G.m_Day[i] = SettingInfo.nDay4;
				G.m_Coin[i] = SettingInfo.nCoinScore4;
			}
			if(i==4)
			{
				G.nScore[i] = SettingInfo.nScore5;
				
				G.m_Stage[i] = SettingInfo.nStage5;
				G.m_Rank[i] = SettingInfo.nRank5;
				G.m_Month[i] = SettingInfo.nMonth5;
				G.m_Day[i] = SettingInfo.nDay5;
				G.m_Coin[i] = SettingInfo.nCoinScore5;
			}

		}

		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		
		
		// Objectives and the repeat counters below follow the same pattern: reset in the holder,
		// then copied into G. This leaves group 0, all three flags false and every counter at 0.
		ObjectivesInfo.nGroup = 0;
		ObjectivesInfo.bObj1 = false;
		ObjectivesInfo.bObj2 = false;
		ObjectivesInfo.bObj3 = false;
		
		
		G.nObjectGroup = ObjectivesInfo.nGroup;
		G.bObj1 = ObjectivesInfo.bObj1;
		G.bObj2 = ObjectivesInfo.bObj2;
		G.bObj3 = ObjectivesInfo.bObj3;
		
		
		RepeatInfo.nHeartRepeatInfo = 0;
		RepeatInfo.nMedicineRepeatInfo = 0;
		RepeatInfo.nMachineRepeatInfo = 0;
		RepeatInfo.nShotGunRepeatInfo = 0;
		RepeatInfo.nRocketRepeatInfo = 0;
		RepeatInfo.nFlameRepeatInfo = 0;
		RepeatInfo.nGrenadeRepeatInfo = 0;
		RepeatInfo.nRageRepeatInfo = 0;
		RepeatInfo.nAirRepeatInfo = 0;
		
		
		G.nHeartRepeat = RepeatInfo.nHeartRepeatInfo;
		G.nMedicineRepeat = RepeatInfo.nMedicineRepeatInfo;
		G.nMachineRepeat = RepeatInfo.nMachineRepeatInfo;
		G.nShotGunRepeat = RepeatInfo.nShotGunRepeatInfo;
		G.nRocketRepeat = RepeatInfo.nRocketRepeatInfo;
		G.nFlameRepeat = RepeatInfo.nFlameRepeatInfo;
		G.nGrenadeRepeat = RepeatInfo.nGrenadeRepeatInfo;
		G.nRageRepeat = RepeatInfo.nRageRepeatInfo;
		G.nAirRepeat = RepeatInfo.nAirRepeatInfo;
		
		
		
		nSceneIdx = 0;
		// Assigning scene here makes every later onStart return before this default setup.
		scene = CCScene.node();
		scene.addChild(new HelloWorldLayer());
		// runWithScene starts the director on this scene, and it is reached only once per activity
		// instance.
		CCDirector.sharedDirector().runWithScene(scene);

	}
	
	   private void getScaledCoordinate() 
	   {
	          DisplayMetrics displayMetrics = new DisplayMetrics();
	          
	          getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
	          
	          // Raw pixel size of the default display in its current orientation.
	          camera_width = displayMetrics.widthPixels;
	          camera_height = displayMetrics.heightPixels;
	          
	          G.m_rWidth = camera_width;
	          G.m_rHeight = camera_height;

	          // scale factors relative to a 320x480 base layout
	          G.fx = camera_width/320.0f;
	          // On a 720x1280 screen, fx is 720/320 = 2.25 and fy is 1280/480 ≈ 2.67; the two
	          // differ whenever the aspect ratio is not 2:3.
	          G.fy = camera_height/480.0f;
	    }
}
