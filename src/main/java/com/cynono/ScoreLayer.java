/*
 * Builds the score screen: a background, the coin total, numbered rows of saved records and a back
 * button. Values come from SettingInfo's static fields, which loadCCSprite also copies into G
 * before drawing. Each record row shows a rank icon, a stage icon, the score and a month/day date,
 * taken from slot fields numbered 1 to 5. The back button swaps the running scene for a new one
 * holding HelloWorldLayer.
 */
package com.cynono;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class ScoreLayer extends CCLayer {
	CCSprite bg;
	CCMenuItemImage			btnBack;
	CCMenu					menu;
	boolean			bBack = false;
	
	CCSprite 		iconCoin;
	CCLabelAtlas coinCnt;
		
	CCLabelAtlas[] nNo;
	CCSprite[]     nRank;
	CCSprite[]     nStage;
	CCLabel[]     nScore;
	CCLabel[]     nDate;
	public static int nRowSpace = 42;
	
	
	
	public ScoreLayer() {
		this.isTouchEnabled_ = true;
		loadCCSprite();
		loadMenu();
	}

	public void loadCCSprite(){
		bg = CCSprite.sprite("bg_score.png");
		bg.setScaleX(G.fx);
		bg.setScaleY(G.fy);
		bg.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(bg, 0);
		
		
	    // Copied into G first so the coin label and both row loops read the saved values.
	    G.g_GameInfo.nCoinScore = SettingInfo.nCoinScore;
	    G.M_PLAYER_NUM = SettingInfo.nPlayer;
	    
	    // Atlas label: each digit is a 13 by 16 cell of the yellow font image, with cells starting
	    // at '0'.
	    coinCnt =  CCLabelAtlas.label(String.format("%d",G.g_GameInfo.nCoinScore), "yellow_33_42.png",13,16, '0');
		coinCnt.setScaleX(G.fx);
		coinCnt.setScaleY(G.fy);
		coinCnt.setPosition(250*G.fx, 450*G.fy);

		addChild(coinCnt, 1);
		
		iconCoin = CCSprite.sprite("coin.png");
		iconCoin.setScaleX(G.fx);
		iconCoin.setScaleY(G.fy);
		iconCoin.setPosition(230*G.fx, 455*G.fy);
		addChild(iconCoin, 1);
		
		
		// Each array has six slots. The two loops index up to nPlayer - 1 and nPlayer - 2, so they
		// stay in bounds only while SettingInfo.nPlayer is at most 6.
		nNo = new CCLabelAtlas[6];
		nRank = new CCSprite[6];
		nStage = new CCSprite[6];
		nScore = new CCLabel[6];
		nDate = new CCLabel[6];
		
		// Draws number labels 1 to nPlayer - 1. Label i sits at y 352 - (i-1)*42, beside record
		// row i - 1 at 354 - 42*(i-1). For nPlayer 3, labels 1 and 2 face the records from slots 1
		// and 2.
		for(int i = 1 ; i < G.M_PLAYER_NUM ; i++){
			String strNo = String.format("%d", i);
			nNo[i] = CCLabelAtlas.label(strNo, "white_22_28.png", 8,11, '0');
			nNo[i].setScaleX(1.5f * G.fx);
			nNo[i].setScaleY(1.5f * G.fy);
			nNo[i].setPosition(36*G.fx, (352-(i-1)*nRowSpace)*G.fy);
			
			addChild(nNo[i], 2);
			
			
			nScore[i]=null;
			nRank[i]=null;
			nStage[i]=null;
			nDate[i]=null;
		}
		
		
		int nDataScore = 0;
		int nDataRank = 0;
		int nDataStage = 0;
		int nDataMonth = 0;
		int nDataDay = 0;        
		
		G.M_PLAYER_NUM = SettingInfo.nPlayer;
		
		// Draws one row per record, nPlayer - 1 rows in all, so nPlayer 0 or 1 draws none. Row i
		// reads slot i + 1 of SettingInfo.
		for(int i = 0 ; i < G.M_PLAYER_NUM-1 ; i++){
			
			nDataScore = 0;
			nDataRank = 0;
			nDataStage = 0;
			nDataMonth = 0;
			nDataDay = 0;
			
			if(nScore[i] != null) removeChild(nScore[i], true);
			if(nRank[i] != null) removeChild(nRank[i], true);
			if(nStage[i] != null) removeChild(nStage[i], true);
			if(nDate[i] != null) removeChild(nDate[i], true);
			
			if( i == 0 ){
				nDataScore = SettingInfo.nScore1;
				nDataRank = SettingInfo.nRank1;
				nDataStage = SettingInfo.nStage1;
				nDataMonth = SettingInfo.nMonth1;
				nDataDay = SettingInfo.nDay1;
			}
			if( i == 1 ){
				nDataScore = SettingInfo.nScore2;
				nDataRank = SettingInfo.nRank2;
				nDataStage = SettingInfo.nStage2;
				nDataMonth = SettingInfo.nMonth2;
				nDataDay = SettingInfo.nDay2;	
			}
			if( i == 2 ){
				nDataScore = SettingInfo.nScore3;
				nDataRank = SettingInfo.nRank3;
				nDataStage = SettingInfo.nStage3;
				nDataMonth = SettingInfo.nMonth3;
				nDataDay = SettingInfo.nDay3;
			}
			if( i == 3 ){
				nDataScore = SettingInfo.nScore4;
				nDataRank = SettingInfo.nRank4;
				nDataStage = SettingInfo.nStage4;
				nDataMonth = SettingInfo.nMonth4;
				nDataDay = SettingInfo.nDay4;
			}
			if( i == 4 ){
				nDataScore = SettingInfo.nScore5;
				nDataRank = SettingInfo.nRank5;
				nDataStage = SettingInfo.nStage5;
				nDataMonth = SettingInfo.nMonth5;
				nDataDay = SettingInfo.nDay5;
			}
			if( i == 5 ){
				continue;
			}
			
			// Score
			String strScore = String.format("%d", nDataScore);
			nScore[i] = CCLabel.makeLabel(strScore, "Arial", 12);
			nScore[i].setScaleX(1.5f * G.fx);
			nScore[i].setScaleY(1.5f * G.fy);
			nScore[i].setPosition(200*G.fx, (354-nRowSpace*i)*G.fy);
			addChild(nScore[i], 2);
			
			// Rank
			if( nDataRank == 0 )
				nRank[i] = CCSprite.sprite("rank1.png");
			
			if( nDataRank == 1 )				
				nRank[i] = CCSprite.sprite("rank2.png");
			
			if( nDataRank == 2 )				
				nRank[i] = CCSprite.sprite("rank3.png");
			
			if( nDataRank == 3 )				
				nRank[i] = CCSprite.sprite("rank4.png");
			
			if( nDataRank == 4 )				
				nRank[i] = CCSprite.sprite("rank5.png");
			
			if( nDataRank == 5 )				
				nRank[i] = CCSprite.sprite("rank6.png");
			
			if( nDataRank == 6 )				
				nRank[i] = CCSprite.sprite("rank7.png");
			
			if( nDataRank == 7 )				
				nRank[i] = CCSprite.sprite("rank8.png");
			
			if( nDataRank == 8 )				
				nRank[i] = CCSprite.sprite("rank9.png");
			
			if( nDataRank == 9 )				
				nRank[i] = CCSprite.sprite("rank10.png");
			
			if( nDataRank == 10 )				
				nRank[i] = CCSprite.sprite("rank11.png");
			
			if( nDataRank == 11 )				
				nRank[i] = CCSprite.sprite("rank12.png");
			
			if( nDataRank == 12 )				
				nRank[i] = CCSprite.sprite("rank13.png");
			
			if( nDataRank == 13 )				
				nRank[i] = CCSprite.sprite("rank14.png");
			
			if( nDataRank == 14 )				
				nRank[i] = CCSprite.sprite("rank15.png");
			
			if( nDataRank == 15 )				
				nRank[i] = CCSprite.sprite("rank16.png");
			
			if( nDataRank == 16 )				
				nRank[i] = CCSprite.sprite("rank17.png");
			
			if( nDataRank == 17 )				
				nRank[i] = CCSprite.sprite("rank18.png");
			
			nRank[i].setScaleX(0.3f * G.fx);
			nRank[i].setScaleY(0.3f * G.fy);
			// Icons sit 4 units above the score and date labels of the same row. Before G.fy
			// scaling, row 1 puts them at y 316 and the labels at y 312.
			nRank[i].setPosition(92*G.fx, (358-nRowSpace*i)*G.fy);
			addChild(nRank[i], 2);
			
			// Stage
			if(nDataStage == 0){
				nStage[i] = CCSprite.sprite("stage_1.png");
			}
			else if( nDataStage == 1){
				nStage[i] = CCSprite.sprite("stage_2.png");
			}
			else if(nDataStage == 2 ){
				nStage[i] = CCSprite.sprite("stage_3.png");
			}
			nStage[i].setScaleX(1.5f * G.fx);
			nStage[i].setScaleY(1.5f * G.fy);
			nStage[i].setPosition(148*G.fx, (358-nRowSpace*i)*G.fy);
			addChild(nStage[i], 2);
			
			// Date
			String strDate = String.format("%d/%d", nDataMonth, nDataDay);
			nDate[i] = CCLabel.makeLabel(strDate, "Arial", 12);
			nDate[i].setScaleX(1.5f * G.fx);
			nDate[i].setScaleY(1.5f * G.fy);
			nDate[i].setPosition(268*G.fx, (354-nRowSpace*i)*G.fy);
			addChild(nDate[i], 2);
		}
	}
	
	public void loadMenu(){
		// The same image serves the normal and selected states, so the button shows no pressed
		// look.
		btnBack = CCMenuItemImage.item("2_btn_back.png", "2_btn_back.png", this, "onMenuItem");
		btnBack.setScaleX(G.fx * 1.5f);
		btnBack.setScaleY(G.fy);
		btnBack.setPosition(260*G.fx, 24*G.fy);

		menu = CCMenu.menu(btnBack);
		// The menu sits at the origin, so the item's position is read in layer coordinates.
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}  	
	
    public void onMenuItem() {
		if(G.bSound){
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		}
    	// bBack lets only the first tap replace the scene, but the click sound still plays on
    	// every tap.
    	if(!bBack)
    	{
	    	bBack = true;
	        CCScene scene = CCScene.node();
	        scene.addChild(new HelloWorldLayer());
	        CCDirector.sharedDirector().replaceScene(scene);
    	}
    }
}
