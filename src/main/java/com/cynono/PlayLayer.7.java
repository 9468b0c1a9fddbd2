package com.cynono;
import java.util.Calendar;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class PlayLayer extends CCLayer{
	CCSprite scoreBoard;
	CCSprite titleBoard;
	CCSprite txtTitle;
	CCSprite pauseBg;
	CCMenu menuPause;
	CCMenuItemImage btnPauseN;
	CCMenuItemImage btnGameOverN;
	CCMenuItemImage btnShop;
	CCMenuItemImage btnMain;
	
	//상태창.
	CCSprite txtObjectives;		//목적 타이틀
	CCSprite sprtCheckBox1;		//체크박스1
	CCSprite sprtCheckBox2;		//체크박스2
	CCSprite sprtCheckBox3;		//체크박스3
	CCSprite sprtChecked1;		//체크1
	CCSprite sprtChecked2;		//체크2
	CCSprite sprtChecked3;		//체크3
	CCSprite sprtGoto;
	CCSprite sprtStage2;
	CCSprite sprtStage3;
	CCLabel strLab1;			//목적1의 글씨
	CCLabel strLab2;			//목적2의 글씨
	CCLabel strLab3;			//목적3의 글씨
		
	//점수표시.
	CCLabelAtlas labCurScore;	//현재점수.
	CCLabelAtlas labCurCoin;	//현재코인점수.
	CCLabelAtlas labBestScore;	//최고점수.
	CCLabelAtlas labBestCoin;	//최고코인점수.
	
	
	boolean bOnce = false;		//OFF일때만 점수기록한다.
	
	/**
	 * Builds the pause or game over overlay. Layers 20 to 22 keep the background under the boards
	 * and the boards under their text.
	 */
	public void loadPauseObject(boolean isGameOver){
		//BG
		pauseBg = CCSprite.sprite("pause_bg.png");
		pauseBg.setScaleX(G.fx);
		pauseBg.setScaleY(G.fy);
		pauseBg.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(pauseBg, 20);
		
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
		menuPause.setPosition(0,0);
		addChild(menuPause, 21);
		
		// These stay 0 unless the ranking block below runs, so the best score and best coin labels
		// show 0 on any later call on this layer.
		int ntmpScore = 0;
		int ntmpCoin = 0;
		// The ranking is merged and saved only on the first call per layer instance; bOnce is set
		// to true further down whatever the outcome.
		if(bOnce!=true)
		{
			Calendar mCalendar = Calendar.getInstance();
			int day = mCalendar.get(Calendar.DAY_OF_MONTH); 
			// Calendar.MONTH is zero-based, so January is stored as 0.
			int month = mCalendar.get(Calendar.MONTH); 
			
			// Slot 0 holds the current run and slots 1 to 5 hold the saved entries. On a game over
			// the count grows by one, capped at 6, so slot 0 joins the ranking. On a pause the
			// count stays at the saved value.
			G.M_PLAYER_NUM = SettingInfo.nPlayer;	//저장된 랭킹자료.
			if(isGameOver)
			{
				G.M_PLAYER_NUM ++;				//새로운 랭킹자료.
				if(G.M_PLAYER_NUM > 6)
					G.M_PLAYER_NUM = 6;
			}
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
			int i, j, buf, nMonthBuf, nDayBuf, nStageBuf, nRankBuf, nCoinBuf;
			
			// Exchange sort, descending by score, over the first M_PLAYER_NUM slots. All six
			// parallel arrays are swapped together so each row keeps its own date, stage, rank and
			// coin. Equal scores are not swapped, so the current run in slot 0 stays ahead of a
			// saved entry with the same score.
			for(i=0;i<G.M_PLAYER_NUM-1;i++){
				for(j=i+1;j<G.M_PLAYER_NUM;j++){
					if(G.nScore[i] < G.nScore[j]){
						buf = G.nScore[i];
						G.nScore[i] = G.nScore[j];
						G.nScore[j] = buf;
						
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
				if(i == 0) {
					SettingInfo.nScore1 = G.nScore[i];
					SettingInfo.nStage1 = G.m_Stage[i];
					SettingInfo.nRank1 = G.m_Rank[i];
					SettingInfo.nMonth1 = G.m_Month[i];
					SettingInfo.nDay1 = G.m_Day[i];
					SettingInfo.nCoinScore1 = G.m_Coin[i];
					// The best coin value shown is the coin count of the top-scoring row, not the
					// largest coin count.
					ntmpScore = SettingInfo.nScore1;
					ntmpCoin = SettingInfo.nCoinScore1;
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
		
		SettingInfo.nTemp1 = G.nTmp1;
		SettingInfo.nTemp2 = G.nTmp2;
		SettingInfo.nTemp3 = G.nTmp3;
		SettingInfo.nTemp4 = G.nTmp4;
		
		//최종적으로 플레이어수 저장.
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
		bOnce = true;
		//점수.
		String scoreText = String.format("%d", G.g_GameInfo.nCurScore);	
		// The digit atlas uses 13 by 16 cells starting at '0', so the text must hold only
		// characters the atlas covers.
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
		String bestScoreText = String.format("%d", ntmpScore);
		labBestScore = CCLabelAtlas.label(bestScoreText, "white_22_28.png", 8,11, '0');
		labBestScore.setScaleX(G.fx);
		labBestScore.setScaleY(G.fy);
		labBestScore.setAnchorPoint(0,0.5f);
		labBestScore.setPosition(G.m_rWidth/2, G.m_rHeight/2+42*G.fy);
		addChild(labBestScore, 22);
		//최고코인점수.
		String bestcoinText = String.format("%d", ntmpCoin);
		labBestCoin = CCLabelAtlas.label(bestcoinText, "white_22_28.png", 8,11, '0');
		labBestCoin.setScaleX(G.fx);
		labBestCoin.setScaleY(G.fy);
		labBestCoin.setAnchorPoint(0,0.5f);
		labBestCoin.setPosition(G.m_rWidth/2, G.m_rHeight/2+26*G.fy);
		addChild(labBestCoin, 22);
		
		//목적표시 스프라이트.
		txtObjectives = CCSprite.sprite("objectives.png");
		txtObjectives.setScaleX(G.fx);
		txtObjectives.setScaleY(G.fy);
		txtObjectives.setPosition(80*G.fx, 200*G.fy);
		addChild(txtObjectives, 22);
		
		//setObj()가 true일때만 활성화.
		if(setObj()){
			//상태판 스프라이트.
			sprtCheckBox1 = CCSprite.sprite("checkbox.png");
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
			
			// The check marks start hidden and are shown below only for objectives flagged in G.b1
			// to G.b3.
			sprtChecked1.setVisible(false);
			sprtChecked2.setVisible(false);
			sprtChecked3.setVisible(false);
			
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
			if(G.b1) sprtChecked1.setVisible(true);
			if(G.b2) sprtChecked2.setVisible(true);
			if(G.b3) sprtChecked3.setVisible(true);
			
			// Copies the objective group and its three results into ObjectivesInfo.
			ObjectivesInfo.nGroup = G.nObjectGroup;
			ObjectivesInfo.bObj1 = G.b1;			
			ObjectivesInfo.bObj2 = G.b2;
			ObjectivesInfo.bObj3 = G.b3;
			
			
			// The bonus and tank music are stopped only when sound is enabled. Either player may
			// be null.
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
	 * Objective groups 9 to 14 belong to stage2 and groups 15 to 17 to stage3. When the current
	 * stage differs, this adds a goto sprite and a stage sprite and returns false, so no checklist
	 * is built. Any other group always returns true.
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
	 * Removes every node added by loadPauseObject, with cleanup, so the layer can be reloaded.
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

		
		// This runs after the children are removed so that their textures count as unused and can
		// be released. The early returns above skip it.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
