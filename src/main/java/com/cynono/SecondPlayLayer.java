/*
 * Shows a stage-select screen: three stage icons one screen width apart, paged by horizontal
 * swipes, plus the rank image, coin count and objective checklist. Touch handlers record drag and
 * swipe state. draw runs every 0.01 s and either follows the drag or coasts with decaying speed,
 * then snaps touchMask to the nearest page, which sets G.g_GameInfo.nCurStage. Each tick also
 * re-places the stage and lock icons relative to touchMask and calls isObjectives, which picks the
 * visible objective widgets and writes lockedStage. A release on the centred icon with no swipe
 * starts that stage if its lockedStage entry is true.
 */
package com.cynono;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class SecondPlayLayer extends CCLayer {
	
	/**
	 * Vertical position, in design units, of the stage icons, arrows and lock icons; every use
	 * multiplies it by G.fy.
	 */
	public static final float POSY = 248.0f;	
	/**
	 * Coasting speed a swipe gives rAccler. draw takes 4.1 off it per tick, so a swipe coasts for
	 * four ticks before the snap.
	 */
	public static final float M_ACCELER = 20.0f;	
	public static final float M_BTN_X = 260.0f;
	/**
	 * Horizontal travel, in design units times G.fx, that a single move event needs to count as a
	 * swipe. With G.fx 1.5 that is 30 pixels.
	 */
	public static final float M_TOUCH = 20.0f;
	
	CCMenuItemImage btnShop;
	CCMenuItemImage btnBack;
	CCMenuItemImage btnLeftArrow;
	CCMenuItemImage btnRightArrow;
	CCMenu menu;
	
	CCSprite sprtCheckBox1;
	CCSprite sprtCheckBox2;
	CCSprite sprtCheckBox3;
	
	CCSprite sprtChecked1;
	CCSprite sprtChecked2;
	CCSprite sprtChecked3;
	
	CCSprite sprtGoto;
	
	CCSprite sprtStage1;
	CCSprite sprtStage2;
	CCSprite sprtStage3;
	
	CCLabel strLab1;
	CCLabel strLab2;
	CCLabel strLab3;
	
	CCSprite sprtRank;	
	
	String g_rankFileName[] = {
			"rank1.png","rank2.png","rank3.png","rank4.png","rank5.png","rank6.png",
			"rank7.png","rank8.png","rank9.png","rank10.png","rank11.png","rank12.png",
			"rank13.png","rank14.png","rank15.png","rank16.png","rank17.png","rank18.png",
	};
		
	/**
	 * Indexed by G.g_GameInfo.nCurStage.ordinal(). Icon i sits i screen widths right of touchMask,
	 * and draw recreates all three every tick.
	 */
	CCSprite iconStage[] = new CCSprite[3];
	CCSprite bg;
	CCSprite iconCoin;
	/**
	 * Its x alone decides the page: G.m_rWidth/2 for stage one, -G.m_rWidth/2 for two,
	 * -3*G.m_rWidth/2 for three. Each stage's icon then lands at the screen centre.
	 */
	CCSprite touchMask;
	CCSprite txtObjectives;
	
	CCLabelAtlas coinCnt;	
	
	CCSprite iconLock1;
	CCSprite iconLock2;
	
	/**
	 * bright and bleft give the coasting direction in draw. Both are cleared when the speed runs
	 * out or a move is too short to count.
	 */
	boolean bright = false;
	boolean bleft = false;
	/**
	 * Stays true until a swipe clears it. commonUp starts a stage only while it holds.
	 */
	boolean bTouchBegin = true;
	/**
	 * True while the finger is inside the drag strip. It makes draw follow rDt instead of
	 * coasting.
	 */
	boolean bTouchMove = false;
	boolean bflow = true;
	/**
	 * rAccler is the decaying coast speed. rStepX sums those speeds, so the step per tick grows
	 * until the snap. rDt is the x delta of the last move event.
	 */
	float rAccler = 0.f;
	float rStepX = 0.f;
	float rDt = 0.f;
	float rInitW;
	float rInitX;
	
	/**
	 * Previous touch point, which commonMove compares against to get each move's delta and
	 * direction.
	 */
	CGPoint prePos = CGPoint.ccp(0, 0);	
	
	/**
	 * Set in the constructor only. It makes loadObject, resetVisible and the widget part of
	 * isObjectives do nothing.
	 */
	boolean bCongratulation = false;
	
	public SecondPlayLayer(){
		isTouchEnabled_ = true;
		
		bg =  CCSprite.sprite("bg_stage.png");
		bg.setScaleX(G.fx);
		bg.setScaleY(G.fy);
		bg.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		this.addChild(bg,0);		
		
		// nCurStage must be set before loadMenu and loadCCSprite, which read it to place the
		// arrows and pick the first visible icon.
		G.g_GameInfo.nCurStage = G.GameStyle.stage1_omaha_beach;
		
		// Clamps the group so it indexes g_rankFileName. Landing exactly on rankcount sets
		// bCongratulation, which skips every objective widget; anything above is clamped without
		// setting it.
		if(G.nObjectGroup >= G.RankType.rankcount.ordinal()){
			if(G.nObjectGroup == G.RankType.rankcount.ordinal()){
				bCongratulation = true;
			}
			G.nObjectGroup = G.RankType.rankcount.ordinal() - 1;
		}
		
		sprtRank = CCSprite.sprite(g_rankFileName[G.nObjectGroup]);
		sprtRank.setScaleX(G.fx*0.7f);
		sprtRank.setScaleY(G.fy*0.7f);
		sprtRank.setPosition(274*G.fx, 102*G.fy);
		this.addChild(sprtRank, 0);
		
		loadMenu();		
		loadCCSprite();
		loadObject(100f);
		
		// Updated again in commonUp on every release.
		rInitX = touchMask.getPosition().x;
		// Scheduled last because draw uses touchMask, the stage and lock icons and the objective
		// widgets, all created by the three load calls above.
		this.schedule("draw", 0.01f);
	}
	
	/**
	 * Hides every objective widget so each branch of isObjectives can then show only its own set.
	 */
	public void resetVisible(){
		if( bCongratulation )
			return;
		
		sprtCheckBox1.setVisible(false);
		sprtCheckBox2.setVisible(false);
		sprtCheckBox3.setVisible(false);
		
		sprtChecked1.setVisible(false);
		sprtChecked2.setVisible(false);
		sprtChecked3.setVisible(false);
		
		sprtGoto.setVisible(false);
		
		sprtStage1.setVisible(false);
		sprtStage2.setVisible(false);
		sprtStage3.setVisible(false);
		
		strLab1.setVisible(false);
		strLab2.setVisible(false);
		strLab3.setVisible(false);
	}
	
	/**
	 * Mirrors the shared G.bObj1..3 flags onto the three tick sprites. Each call sets every sprite
	 * explicitly, so no earlier state carries over.
	 */
	public void checkedVisible(){		
		if(G.bObj1){
			sprtChecked1.setVisible(true);
		}
		else{
			sprtChecked1.setVisible(false);
		}
		
		if(G.bObj2){
			sprtChecked2.setVisible(true);
		}
		else{
			sprtChecked2.setVisible(false);
		}
		
		if(G.bObj3){
			sprtChecked3.setVisible(true);
		}
		else{
			sprtChecked3.setVisible(false);
		}
	}
	
	public void loadObject( float pos ) {
		// With bCongratulation set, these sprites and labels are never created and stay null.
		// Every method that touches them must return early on that flag, as resetVisible and
		// isObjectives do.
		if( bCongratulation )
			return;
		
		// Three rows are laid out at pos, pos-20 and pos-40 design units, times G.fy. With pos 100
		// they sit at 100, 80 and 60.
		sprtCheckBox1 = CCSprite.sprite("checkbox.png");
		sprtCheckBox1.setScaleX(G.fx);
		sprtCheckBox1.setScaleY(G.fy);
		sprtCheckBox1.setPosition(40f*G.fx, pos*G.fy);
		this.addChild(sprtCheckBox1, 2);
		
		sprtCheckBox2 = CCSprite.sprite("checkbox.png");
		sprtCheckBox2.setScaleX(G.fx);
		sprtCheckBox2.setScaleY(G.fy);
		sprtCheckBox2.setPosition(40f*G.fx, (pos-20f)*G.fy);
		this.addChild(sprtCheckBox2, 2);
		
		sprtCheckBox3 = CCSprite.sprite("checkbox.png");
		sprtCheckBox3.setScaleX(G.fx);
		sprtCheckBox3.setScaleY(G.fy);
		sprtCheckBox3.setPosition(40f*G.fx, (pos-40f)*G.fy);
		this.addChild(sprtCheckBox3, 2);
		
		// The ticks share the checkbox positions and z-order 2. Being added later, they draw over
		// the boxes.
		sprtChecked1 = CCSprite.sprite("checked.png");
		sprtChecked1.setScaleX(G.fx);
		sprtChecked1.setScaleY(G.fy);
		sprtChecked1.setPosition(40f*G.fx, pos*G.fy);
		this.addChild(sprtChecked1, 2);
		
		sprtChecked2 = CCSprite.sprite("checked.png");
		sprtChecked2.setScaleX(G.fx);
		sprtChecked2.setScaleY(G.fy);
		sprtChecked2.setPosition(40f*G.fx, (pos-20f)*G.fy);
		this.addChild(sprtChecked2, 2);
		
		sprtChecked3 = CCSprite.sprite("checked.png");
		sprtChecked3.setScaleX(G.fx);
		sprtChecked3.setScaleY(G.fy);
		sprtChecked3.setPosition(40f*G.fx, (pos-40f)*G.fy);
		this.addChild(sprtChecked3, 2);
		
    	HelloWorldLayer.m_Hello.getString();
		strLab1 = CCLabel.makeLabel(G.strFirst, "Arial", 12.0f);
		strLab1.setScaleX(G.fx);
		strLab1.setScaleY(G.fy);
		// Anchor (0, 0.5) makes each label's text start at x 60 and centre on its row, whatever
		// its length.
		strLab1.setAnchorPoint(0, 0.5f);
		strLab1.setPosition(60f*G.fx, pos*G.fy);
		this.addChild(strLab1, 2);
		
		strLab2 = CCLabel.makeLabel(G.strSecond, "Arial", 12.0f);
		strLab2.setScaleX(G.fx);
		strLab2.setScaleY(G.fy);
		strLab2.setAnchorPoint(0, 0.5f);
		strLab2.setPosition(60f*G.fx, (pos-20f)*G.fy);
		this.addChild(strLab2, 2);
		
		strLab3 = CCLabel.makeLabel(G.strThird, "Arial", 12.0f);
		strLab3.setScaleX(G.fx);
		strLab3.setScaleY(G.fy);
		strLab3.setAnchorPoint(0, 0.5f);
		strLab3.setPosition(60f*G.fx, (pos-40f)*G.fy);
		this.addChild(strLab3, 2);
		
		// sprtGoto and the three stage sprites all sit on the first row. isObjectives shows them
		// in place of the checklist when the page doesn't match the rank tier.
		sprtGoto = CCSprite.sprite("goto.png");
		sprtGoto.setScaleX(G.fx);
		sprtGoto.setScaleY(G.fy);
		sprtGoto.setPosition(112f*G.fx, pos*G.fy);
		this.addChild(sprtGoto, 2);
		
		sprtStage1 = CCSprite.sprite("stage1.png");
		sprtStage1.setScaleX(G.fx);
		sprtStage1.setScaleY(G.fy);
		sprtStage1.setPosition(80f*G.fx, pos*G.fy);
		this.addChild(sprtStage1, 2);
		
		sprtStage2 = CCSprite.sprite("stage2.png");
		sprtStage2.setScaleX(G.fx);
		sprtStage2.setScaleY(G.fy);
		sprtStage2.setPosition(80f*G.fx, pos*G.fy);
		this.addChild(sprtStage2, 2);
		
		sprtStage3 = CCSprite.sprite("stage3.png");
		sprtStage3.setScaleX(G.fx);
		sprtStage3.setScaleY(G.fy);
		sprtStage3.setPosition(80f*G.fx, pos*G.fy);
		this.addChild(sprtStage3, 2);
	}
	
	/**
	 * Chooses what the objectives area shows from the rank group and the visible page. Groups 0–8,
	 * 9–14 and 15–17 form three tiers. The page matching the tier shows the checkboxes and labels;
	 * other pages show sprtGoto with the tier's stage sprite. The tier also fixes lockedStage to
	 * [true,false,false], [true,true,false] or all true, and commonUp starts a stage only when its
	 * entry is true.
	 */
	public void isObjectives(){
		if( !bCongratulation ){
			resetVisible();
			// First page (x > 0). The three page ranges here are the same ones getTouchmaskPos
			// snaps to, so at most one block runs.
			if(touchMask.getPosition().x > 0){
				if(G.nObjectGroup >= 9 && G.nObjectGroup < 15){
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage2.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = false;
				}
				else if(G.nObjectGroup >= 15 && G.nObjectGroup < 18){
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage3.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = true;
				}
				else{
					resetVisible();
					sprtCheckBox1.setVisible(true);
					sprtCheckBox2.setVisible(true);
					sprtCheckBox3.setVisible(true);
					
					strLab1.setVisible(true);
					strLab2.setVisible(true);
					strLab3.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = false;
					G.g_GameInfo.lockedStage[2] = false;
					
					checkedVisible();
				}
			}
			
			// Second page, -G.m_rWidth < x <= 0.
			if(touchMask.getPosition().x > -G.m_rWidth && touchMask.getPosition().x <= 0){
				if(G.nObjectGroup >= 9 && G.nObjectGroup < 15){	
					resetVisible();
					sprtCheckBox1.setVisible(true);
					sprtCheckBox2.setVisible(true);
					sprtCheckBox3.setVisible(true);
					
					strLab1.setVisible(true);
					strLab2.setVisible(true);
					strLab3.setVisible(true);	
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = false;
					
					checkedVisible();
				}
				else if(G.nObjectGroup >= 15 && G.nObjectGroup < 18){
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage3.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = true;
				}
				else{
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage1.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = false;
					G.g_GameInfo.lockedStage[2] = false;
				}
			}
			
			// Third page, x <= -G.m_rWidth.
			if(touchMask.getPosition().x <= -G.m_rWidth){
				if(G.nObjectGroup >= 9 && G.nObjectGroup < 15){
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage2.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = false;
				}
				else if(G.nObjectGroup >= 15 && G.nObjectGroup < 18){
					resetVisible();
					sprtCheckBox1.setVisible(true);
					sprtCheckBox2.setVisible(true);
					sprtCheckBox3.setVisible(true);
					
					strLab1.setVisible(true);
					strLab2.setVisible(true);
					strLab3.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = true;
					G.g_GameInfo.lockedStage[2] = true;
					
					checkedVisible();
				}
				else{
					resetVisible();
					sprtGoto.setVisible(true);
					sprtStage1.setVisible(true);
					
					G.g_GameInfo.lockedStage[0] = true;
					G.g_GameInfo.lockedStage[1] = false;
					G.g_GameInfo.lockedStage[2] = false;
				}
			}
		}
		
		// All three objectives done: the flags are cleared, the group advances (the last one stays
		// the last), and ObjectivesInfo gets the same values. This runs even when bCongratulation is
		// set.
		if(G.bObj1 && G.bObj2 && G.bObj3){			
			G.bObj1 = false;
			G.bObj2 = false;
			G.bObj3 = false;
				
			if(G.nObjectGroup < G.RankType.rankcount.ordinal() - 1)
				G.nObjectGroup ++;	
			
			ObjectivesInfo.nGroup = G.nObjectGroup;
			ObjectivesInfo.bObj1 = G.bObj1;
			ObjectivesInfo.bObj2 = G.bObj2;
			ObjectivesInfo.bObj3 = G.bObj3;
		}
		
		// The rank sprite is recreated on every call, so it shows a group advanced just above on
		// the same tick.
		removeChild(sprtRank, true);		
		sprtRank = CCSprite.sprite(g_rankFileName[G.nObjectGroup]);
		sprtRank.setScaleX(G.fx*0.7f);
		sprtRank.setScaleY(G.fy*0.7f);
		sprtRank.setPosition(274*G.fx, 102*G.fy);
		this.addChild(sprtRank, 0);
	}
	
	public void loadCCSprite(){
		// touchMask starts at the screen centre, which is the first-page position.
		touchMask = CCSprite.sprite("rank_icon1.png");
		touchMask.setScaleX(G.fx);
		touchMask.setScaleY(G.fy);
		touchMask.setPosition(G.m_rWidth/2, POSY*G.fy);
		this.addChild(touchMask);
		
		String strStageName[] = {
				"1_omaha_beach.png",
				"2_cerisy_forest.png",
				"3_base_camp.png"
		};
		
		for(int i=0; i<3; i++){
			iconStage[i] =  CCSprite.sprite(strStageName[i]);
			iconStage[i].setScaleX(G.fx);
			iconStage[i].setScaleY(G.fy);
			
			iconStage[i].setPosition(touchMask.getPosition().x + i*G.m_rWidth, POSY*G.fy);
			this.addChild(iconStage[i],1);
			// Only the current stage's icon starts visible. draw recreates all three as visible on
			// its first tick.
			iconStage[i].setVisible(false);
		}
		
		iconStage[G.g_GameInfo.nCurStage.ordinal()].setVisible(true);
		
		iconLock1 = CCSprite.sprite("locked.png");
		iconLock1.setScaleX(G.fx);
		iconLock1.setScaleY(G.fy);
		// The lock icons start over icons 1 and 2 and stay hidden until comView or getTouchmaskPos
		// checks lockedStage for the current stage.
		iconLock1.setPosition(iconStage[1].getPosition().x, POSY*G.fy);
		this.addChild(iconLock1,2);
		iconLock1.setVisible(false);
		
		iconLock2 = CCSprite.sprite("locked.png");
		iconLock2.setScaleX(G.fx);
		iconLock2.setScaleY(G.fy);
		iconLock2.setPosition(iconStage[2].getPosition().x, POSY*G.fy);
		this.addChild(iconLock2,2);
		iconLock2.setVisible(false);
		
		txtObjectives = CCSprite.sprite("objectives.png");
		txtObjectives.setScaleX(G.fx);
		txtObjectives.setScaleY(G.fy);
		txtObjectives.setPosition(80f*G.fx, 120f*G.fy);
		this.addChild(txtObjectives, 1);
	
		iconCoin = CCSprite.sprite("coin.png");
		iconCoin.setScaleX(G.fx);
		iconCoin.setScaleY(G.fy);
		iconCoin.setPosition(200f*G.fx,380f*G.fy);
				
		this.addChild(iconCoin, 1);

		// CCLabelAtlas cuts yellow_33_42.png into 13x16 glyphs mapped from '0' upward, so the
		// decimal coin count draws digit by digit.
		coinCnt = CCLabelAtlas.label(String.format("%d", G.g_GameInfo.nCoinScore), "yellow_33_42.png",13, 16, '0');
		coinCnt.setScaleX(G.fx);
		coinCnt.setScaleY(G.fy);
		
		coinCnt.setPosition(220f*G.fx,372f*G.fy);		
		this.addChild(coinCnt, 1);
		
	}
	
	public void loadMenu(){		
		btnShop = CCMenuItemImage.item("2_btn_shop.png", "2_btn_shop.png", this, "onShop" );
		btnShop.setScaleX(G.fx);
		btnShop.setScaleY(G.fy);
		btnShop.setPosition(40*G.fx, 24*G.fy);
		
		btnBack = CCMenuItemImage.item("2_btn_back.png", "2_btn_back.png", this, "onBack" );
		btnBack.setScaleX(G.fx);
		btnBack.setScaleY(G.fy);
		btnBack.setPosition(267*G.fx, 24*G.fy);
		
		btnLeftArrow = CCMenuItemImage.item("left_arrow.png", "left_arrow.png", this, "onLeft" );
		btnLeftArrow.setScaleX(G.fx);
		btnLeftArrow.setScaleY(G.fy);
		if( G.g_GameInfo.nCurStage != G.GameStyle.stage1_omaha_beach ){
			btnLeftArrow.setPosition(28*G.fx, POSY*G.fy);
		}
		else{
			btnLeftArrow.setPosition(-120*G.fx, -80*G.fy);
		}
		
		btnRightArrow = CCMenuItemImage.item("right_arrow.png", "right_arrow.png", this, "onRight" );
		btnRightArrow.setScaleX(G.fx);
		btnRightArrow.setScaleY(G.fy);
		if( G.g_GameInfo.nCurStage  != G.GameStyle.stage3_base_camp ){
			btnRightArrow.setPosition(276*G.fx, POSY*G.fy);
		}
		else{
			btnRightArrow.setPosition(-300*G.fx, -200*G.fy);
		}
		
		// The menu sits at (0, 0), so item positions read as layer coordinates.
		menu = CCMenu.menu(btnShop, btnBack, btnLeftArrow, btnRightArrow);
		menu.setPosition(0, 0);
		this.addChild(menu, 1);
		
		btnLeftArrow.setPosition(28*G.fx, POSY*G.fy);
		btnRightArrow.setPosition(276*G.fx, POSY*G.fy);
		
		// Page one has only a right arrow. This matches the first case of getTouchmaskPos, which
		// keeps both arrows in step with the page after each snap.
		btnLeftArrow.setVisible(false);
		btnRightArrow.setVisible(true);
	}
	
	/**
	 * Plays the click when G.bSound is on. It refreshes the lock icons, then records this layer in
	 * G.g_prevGameLayer before the shop scene replaces this one.
	 */
	public void onShop(){
		if( G.bSound )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
	
		comView();		
		G.g_prevGameLayer = G.GameLayerStyle.SecondLayer;
		
		CCScene scene = CCScene.node();
	    scene.addChild(new ShopLayer());
	    CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Plays the click when sound is on, refreshes the lock icons and replaces the scene with
	 * HelloWorldLayer.
	 */
	public void onBack(){
		if( G.bSound )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);		

		comView();
		CCScene scene = CCScene.node();
	    scene.addChild(new HelloWorldLayer());
	    CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Plays the click when sound is on and runs comView. touchMask and nCurStage are left as they
	 * are.
	 */
	public void onLeft(){
		if( G.bSound )
			SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		comView();
	}
	
	public void onRight(){
		if( G.bSound )
			SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		comView();
	}
	
	/**
	 * Puts the lock icons one and two screen widths right of touchMask, over iconStage[1] and [2].
	 * It then shows or hides only the current stage's lock, from that stage's lockedStage entry.
	 */
	public void comView(){
		iconLock1.setPosition(touchMask.getPosition().x + G.m_rWidth, POSY*G.fy);
		iconLock2.setPosition(touchMask.getPosition().x + 2*G.m_rWidth, POSY*G.fy);
		
		if(G.g_GameInfo.lockedStage[G.g_GameInfo.nCurStage.ordinal()] == false){	// locked			
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest ){
				iconLock1.setVisible(true);
			}
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp ){
				iconLock2.setVisible(true);
			}
		}
		else if(G.g_GameInfo.lockedStage[G.g_GameInfo.nCurStage.ordinal()] == true){
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest ){
				iconLock1.setVisible(false);
			}
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp ){
				iconLock2.setVisible(false);
			}
		}
	}
	
	/**
	 * Snaps touchMask to the centre of the page its x falls in and sets nCurStage and the arrows
	 * to match. Example with G.m_rWidth 320: x -10 is page two and snaps to -160, which centres
	 * iconStage[1] at 160.
	 */
	public void getTouchmaskPos(){		
		if(touchMask.getPosition().x > 0){
			touchMask.setPosition(G.m_rWidth/2, touchMask.getPosition().y);
			G.g_GameInfo.nCurStage = G.GameStyle.stage1_omaha_beach;
			
			btnLeftArrow.setVisible(false);
			btnRightArrow.setVisible(true);
		}
		
		// Evaluated after the first block may have moved touchMask. A snapped x of G.m_rWidth/2 is
		// above 0, so it never falls through here; likewise -G.m_rWidth/2 misses the next check.
		if(touchMask.getPosition().x > -G.m_rWidth && touchMask.getPosition().x <= 0){
			touchMask.setPosition(-G.m_rWidth/2, touchMask.getPosition().y);
			G.g_GameInfo.nCurStage = G.GameStyle.stage2_cerisy_forest;
			
			btnLeftArrow.setVisible(true);
			btnRightArrow.setVisible(true);
		}
		
		if(touchMask.getPosition().x <= -G.m_rWidth){
			touchMask.setPosition(-3*G.m_rWidth/2, touchMask.getPosition().y);
			G.g_GameInfo.nCurStage = G.GameStyle.stage3_base_camp;
			
			btnLeftArrow.setVisible(true);
			btnRightArrow.setVisible(false);
		}
		
		// The locks follow the snapped position, then take visibility from lockedStage for the new
		// current stage.
		iconLock1.setPosition(touchMask.getPosition().x + G.m_rWidth, POSY*G.fy);
		iconLock2.setPosition(touchMask.getPosition().x + 2*G.m_rWidth, POSY*G.fy);
		
		if(G.g_GameInfo.lockedStage[G.g_GameInfo.nCurStage.ordinal()] == false){	// locked			
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest ){
				iconLock1.setVisible(true);
			}
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp ){
				iconLock2.setVisible(true);
			}
		}
		else if(G.g_GameInfo.lockedStage[G.g_GameInfo.nCurStage.ordinal()] == true){
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest ){
				iconLock1.setVisible(false);
			}
			if( G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp ){
				iconLock2.setVisible(false);
			}
		}
	}
	
	public void draw(float dt){		
		// Coasting mode, used whenever no drag is in the strip.
		if(bTouchMove == false){
			rAccler -= 4.1f;
			// Once the speed would go negative, the state resets and the mask snaps. With rAccler
			// at 0 this happens on every idle tick, so the mask stays snapped.
			if(rAccler < 0)	{
				rAccler = 0.f;
				bleft = false;
				bright = false;
				getTouchmaskPos();
				
				rStepX = 0.f;
				rDt = 0.f;
			}
			
			// Swipe of 20: rStepX runs 15.9, 27.7, 35.4, 39.0, moving the mask 118 units times
			// G.fy before the fifth tick snaps it.
			if(bleft == true){
				rStepX -= rAccler;
			}
			if(bright == true){
				rStepX += rAccler;
			}
			
			touchMask.setPosition(touchMask.getPosition().x + rStepX*G.fy, touchMask.getPosition().y);
		}
		else{			
			// Drag mode. rDt is added on every tick until the next move event or a new touch on
			// the icon replaces it.
			touchMask.setPosition(touchMask.getPosition().x + rDt, touchMask.getPosition().y);
		}
		
		String strStageName[] = {
				"1_omaha_beach.png",
				"2_cerisy_forest.png",
				"3_base_camp.png"
		};
		
		// The icons are rebuilt at touchMask.x + i*G.m_rWidth, so all three slide together with
		// the mask.
		for(int i=0; i<3; i++){
			removeChild(iconStage[i], true);
			
			iconStage[i] =  CCSprite.sprite(strStageName[i]);
			iconStage[i].setScaleX(G.fx);
			iconStage[i].setScaleY(G.fy);			
			iconStage[i].setPosition(touchMask.getPosition().x + i*G.m_rWidth, POSY*G.fy);
			this.addChild(iconStage[i],1);
			iconStage[i].setVisible(true);
		}
		
		iconLock1.setPosition(touchMask.getPosition().x + G.m_rWidth, POSY*G.fy);
		iconLock2.setPosition(touchMask.getPosition().x + 2*G.m_rWidth, POSY*G.fy);
		
		// Runs each tick, so the objective widgets, lockedStage and the rank image follow the page
		// and G's objective flags continuously.
		isObjectives();
	}
	
	public boolean commonDown(CGPoint touchPoint){
	
		CGRect rt = CGRect.make(0, 0, 0, 0);
		
		// Hit box for the current stage's icon. The content size is unscaled, so it is multiplied
		// by G.fx and G.fy and centred on the position. A 200x100 content at scale 1.5 centred on
		// (240, 372) gives origin (90, 297), size 300x150.
		rt.origin.x = iconStage[G.g_GameInfo.nCurStage.ordinal()].getPosition().x - iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().width *G.fx/2;
		rt.origin.y = iconStage[G.g_GameInfo.nCurStage.ordinal()].getPosition().y - iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height *G.fy/2;
		rt.size.width = iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().width * G.fx;
		rt.size.height = iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height *G.fy;
		
		// Only a press on the current icon resets the drag delta and re-arms bTouchBegin. Presses
		// elsewhere change nothing, though the event is still claimed.
		if(CGRect.containsPoint(rt, touchPoint)){
			rInitW = touchPoint.x - touchMask.getPosition().x;
			prePos = touchPoint;
			
			rDt = 0.f;
			bTouchBegin = true;
			bflow = true;
		}
		
		return true;
	}
	
	/**
	 * Dragging is tracked only inside a full-width strip at the icon's height; leaving it clears
	 * bTouchMove and hands over to the coasting in draw. A move of more than M_TOUCH (times G.fx)
	 * since the last event counts as a swipe. It sets the direction, gives rAccler 20 and clears
	 * bTouchBegin so the release won't start a stage. A smaller move zeroes the momentum and
	 * re-arms bTouchBegin.
	 */
	public boolean commonMove( CGPoint touchPoint ){
		// The strip spans x 0 to G.m_rWidth and the icon's scaled height, centred on the icon's y.
		CGRect rt = CGRect.make(0, 0, 0, 0);
		rt.origin.x = 0;
		rt.origin.y = iconStage[G.g_GameInfo.nCurStage.ordinal()].getPosition().y - iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height *G.fy/2;
		rt.size.width = G.m_rWidth;
		rt.size.height = iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height * G.fy;
		
		if(CGRect.containsPoint(rt,touchPoint)){
			bTouchMove = true;
			
			if(prePos.x < touchPoint.x && Math.abs(touchPoint.x - prePos.x) > M_TOUCH*G.fx ){
				bright = true;
				bleft = false;
				
				bTouchBegin = false;
				rAccler = M_ACCELER;
			}
			
			if(prePos.x > touchPoint.x && Math.abs(touchPoint.x - prePos.x) > M_TOUCH*G.fx ){
				bright = false;
				bleft = true;
				
				bTouchBegin = false;
				rAccler = M_ACCELER;
			}
			
			if(Math.abs(touchPoint.x - prePos.x) <= M_TOUCH*G.fx  ){
				bright = false;
				bleft = false;
				
				bTouchBegin = true;
				rAccler = 0.f;
			}	

			// prePos advances only inside the strip. A drag that leaves and comes back measures
			// from the last point inside it.
			rDt = touchPoint.x - prePos.x;
			prePos = touchPoint;
		}
		else{
			bTouchMove = false;
		}
		return true;
	}
	
	public boolean commonUp(CGPoint touchPoint){
		CGRect rt = CGRect.make(0, 0, 0, 0);
		
		rt.origin.x = iconStage[G.g_GameInfo.nCurStage.ordinal()].getPosition().x - iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().width *G.fx/2;
		rt.origin.y = iconStage[G.g_GameInfo.nCurStage.ordinal()].getPosition().y - iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height *G.fy/2;
		rt.size.width = iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().width * G.fx;
		rt.size.height = iconStage[G.g_GameInfo.nCurStage.ordinal()].getContentSize().height *G.fy;
		
		// Ending the drag hands control to coasting. Any swipe speed set in commonMove now carries
		// the mask on.
		bTouchMove = false;
		rInitX = touchMask.getPosition().x;
		
		// Starting needs three things: the release is on the current icon, its lockedStage entry
		// is true, and no swipe happened since bTouchBegin was last set.
		if(CGRect.containsPoint(rt, touchPoint) && G.g_GameInfo.lockedStage[G.g_GameInfo.nCurStage.ordinal()] == true){
			if(bTouchBegin == true){
				// Lives and grenades are each the shared repeat count plus 4. With G.nHeartRepeat
				// 2 the stage starts with 6 lives.
				G.g_GameInfo.nLifeCnt = G.nHeartRepeat + 4;
				G.g_GameInfo.nGrenadeCnt = G.nGrenadeRepeat + 4;
				
				CCScene scene = CCScene.node();
				scene.addChild(new LoadingLayer());
				CCDirector.sharedDirector().replaceScene(scene);		
			}
		}	
		
		return true;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		// convertToGL flips Android's top-left origin to cocos2d's bottom-left, so touch points
		// compare directly with node positions and rects.
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
		
		return commonDown(touchPoint);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
		
		return commonMove(touchPoint);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent events){
		CGPoint touchPoint = CGPoint.make(events.getX(), events.getY());
		touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
		
		return commonUp(touchPoint);
	}
}
