/*
 * Builds the game's opening menu screen and also holds sprite-geometry helpers. The constructor
 * adds the background, the title label, the settings board and the sound-off marker, then calls
 * loadMenu. loadMenu must run after settingBg exists because it moves that sprite. The menu
 * buttons either replace the running scene with another layer or, for settings and sound, move
 * sprites and flip G.bSound. A scheduled draws callback keeps the marker's visibility in step with
 * G.bSound. The remaining methods fill mission text in G from G.nObjectGroup, or build rectangles
 * from sprite positions for overlap and barricade tests.
 */
package com.cynono;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class HelloWorldLayer extends CCLayer
{
	/**
	 * Shared x for the four stacked main buttons. Being static final, it is computed once, when
	 * the class initialises, from whatever G.fx holds at that moment.
	 */
	public static final float M_BTN_X = 260*G.fx;
	/**
	 * Points at the most recently constructed instance; the constructor assigns it.
	 */
	public static HelloWorldLayer m_Hello;
	CCMenu    		menu;
	/**
	 * These four flags are each set to true by the matching handler just before the scene is
	 * replaced.
	 */
	boolean bPlay = false;
	boolean bShop = false;
	boolean bScore = false;
	boolean bHelp = false;
	CCSprite settingBg;
	CCSprite spOff;
	CCLabel lab;
	CCMenuItemImage btnPlay;
	CCMenuItemImage btnShop;
	CCMenuItemImage btnScore;
	CCMenuItemImage btnHelp;
	CCMenuItemImage btnSetting;
	CCMenuItemImage btnSound;
	/**
	 * Field initialisers run before the constructor body, so this sprite already exists when the
	 * constructor scales and adds it.
	 */
	CCSprite bgFirst = CCSprite.sprite("bg_first.png");

	public HelloWorldLayer()
	{		
		bgFirst.setScaleX(G.fx);
		bgFirst.setScaleY(G.fy);
		bgFirst.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(bgFirst,-1);
		
		settingBg = CCSprite.sprite("setting_board.png");
		settingBg.setScaleX(G.fx);
		settingBg.setScaleY(G.fy);
		// Starts off-screen at the same spot loadMenu and the closing branch of onSetting use.
		// onSetting reads a negative x as "board closed".
		settingBg.setPosition(-120*G.fx, -80*G.fy);
		addChild(settingBg,1);
		
		spOff = CCSprite.sprite("sound_off.png");
		spOff.setScaleX(G.fx);
		spOff.setScaleY(G.fy);
		spOff.setPosition(-120*G.fx, -80*G.fy);
		addChild(spOff,2);
		
		lab = CCLabel.makeLabel("iWar!", "Arial", 20);
		lab.setScaleX(G.fx);
		lab.setScaleY(G.fy);
		// With the anchor at the left middle, the -16 degree rotation pivots around the label's
		// left edge, not its centre.
		lab.setAnchorPoint(0, 0.5f);
		lab.setRotation(-16);
		lab.setColor(new ccColor3B(0, 0, 0));
		lab.setPosition(32 * G.fx, 46 * G.fy);
		addChild(lab,3);
		
		m_Hello = this;
		loadMenu();
		// The callback is found by its name string, so renaming draws or changing its float
		// parameter stops it from running. It fires about every 0.01 s.
		schedule("draws", 0.01f);
	}	
	
	/**
	 * Shows spOff whenever G.bSound is false, even while the board is closed. In that case the
	 * marker sits off-screen at the closed position and cannot be seen.
	 */
	public void draws(float dt) 
	{
		if(G.bSound)
			spOff.setVisible(false);
		else
			spOff.setVisible(true);
	}
	
	/**
	 * Each item is built with the same image for its normal and selected states. Its callback is
	 * given by method name, so the handler names below must match these strings.
	 */
	public void loadMenu() 
	{		
		btnPlay = CCMenuItemImage.item("btn_play!.png", "btn_play!.png", this, "onPlay");
		btnPlay.setScaleX(G.fx);
		btnPlay.setScaleY(G.fy);
		btnPlay.setPosition(M_BTN_X, 200 * G.fy);
		
		btnShop = CCMenuItemImage.item("btn_shop.png", "btn_shop.png", this, "onShop");
		btnShop.setScaleX(G.fx);
		btnShop.setScaleY(G.fy);
		btnShop.setPosition(M_BTN_X, 160 * G.fy);

		btnScore = CCMenuItemImage.item("btn_score.png", "btn_score.png", this, "onScore");
		btnScore.setScaleX(G.fx);
		btnScore.setScaleY(G.fy);
		btnScore.setPosition(M_BTN_X, 120 * G.fy);

		btnHelp = CCMenuItemImage.item("btn_help.png", "btn_help.png", this, "onHelp");
		btnHelp.setScaleX(G.fx);
		btnHelp.setScaleY(G.fy);
		btnHelp.setPosition(M_BTN_X, 80 * G.fy);

		btnSetting = CCMenuItemImage.item("btn_setting.png", "btn_setting.png", this, "onSetting");	
		btnSetting.setScaleX(G.fx);
		btnSetting.setScaleY(G.fx);
		btnSetting.setPosition(284 * G.fx, 24 * G.fy);
		
		btnSound = CCMenuItemImage.item("sound_icon.png", "sound_icon.png", this, "onSound");
		btnSound.setScaleX(G.fx);
		btnSound.setScaleY(G.fx);
		
		// the settings board and sound button start off-screen
		settingBg.setPosition(-120*G.fx, -80*G.fy);
		btnSound.setPosition(-120*G.fx, -80*G.fy);
		
		// All six items go into one menu, so a single touch handler dispatches every button,
		// including the hidden sound button.
		menu = CCMenu.menu(
				btnPlay, 
				btnShop,
				btnScore, 
				btnHelp, 
				btnSetting, 
				btnSound);	

		// A CCMenu is centred on screen by default. Putting it at the origin makes the item
		// positions above act as screen coordinates.
		menu.setPosition(0,0);
		this.addChild(menu, 2);
	}
	
	/**
	 * Plays the click only while G.bSound is true, then shows a new SecondPlayLayer inside a fresh
	 * scene that replaces this one.
	 */
	public void onPlay()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
		bPlay = true;
	    CCScene pScene = CCScene.node();
	    pScene.addChild(new SecondPlayLayer());
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onShop()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
		// onShop is the only handler here that records a value in G.g_prevGameLayer before
		// switching scenes.
		G.g_prevGameLayer = G.GameLayerStyle.FirstLayer;
		bShop = true;
	    CCScene pScene = CCScene.node();
	    pScene.addChild(new ShopLayer());
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onScore()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
		bScore = true;
	    CCScene pScene = CCScene.node();
	    pScene.addChild(new ScoreLayer());
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	public void onHelp()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
		bHelp = true;
	    CCScene pScene = CCScene.node();
	    pScene.addChild(new TutorialLayer());
		CCDirector.sharedDirector().replaceScene(pScene);
	}

	/**
	 * Acts as a toggle that keys on the board's x. For example, with G.fx = 1 a closed board sits
	 * at x = -120, which is below 0, so it opens at (200, 24) with the button and marker at (140,
	 * 24). A second tap sees x = 200 and moves all three back to (-120, -80).
	 */
	public void onSetting()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
	    if (settingBg.getPosition().x < 0) 
	    {
	        settingBg.setPosition(200 * G.fx, 24 * G.fy);
	        btnSound.setPosition(140 * G.fx, 24 * G.fy);
	        spOff.setPosition(140 * G.fx, 24 * G.fy);
			// The off marker shows only while sound is off; draws keeps it in step with G.bSound.
			spOff.setVisible(!G.bSound);
	    } 
	    else 
	    {
	        settingBg.setPosition(-120 * G.fx, -80 * G.fy);
	        btnSound.setPosition(-120 * G.fx, -80 * G.fy);
	        spOff.setPosition(-120 * G.fx, -80 * G.fy);
			// On the next draws tick the marker may be made visible again if sound is off, but it
			// is then off-screen.
			spOff.setVisible(false);
	    }
	}
	
	/**
	 * The click plays before the flip. Turning sound off therefore still clicks, and turning it on
	 * is silent.
	 */
	public void onSound()
	{
		if(G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext() , R.raw.click);
		// Each tap flips G.bSound; the off marker, on the board with the sound button, shows
		// while sound is off.
		G.bSound = !G.bSound;
		spOff.setVisible(!G.bSound);
	}
	
	/**
	 * Sets the three mission strings in G for G.nObjectGroup values 0 through 17. Any other value
	 * leaves the strings from an earlier call unchanged.
	 */
	public void getString()
	{
		if(G.nObjectGroup == 0)
		{
			G.strFirst = "10 ENEMY KILLS WITH GUN";
			G.strSecond = "3 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "BLOW UP PILLBOX WITH LAUNCHER";
		}
		else if(G.nObjectGroup == 1)
		{
			G.strFirst = "20 ENEMY KILLS WITH GUN";
			G.strSecond = "10 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "BLOW UP PILLBOX WITH LAUNCHER";
		}
		else if(G.nObjectGroup == 2)
		{
			G.strFirst = "30 ENEMY KILLS WITH GUN";
			G.strSecond = "30 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "BLOW UP PILLBOX WITH LAUNCHER";
		}
		else if(G.nObjectGroup == 3)
		{
			G.strFirst = "BLOW UP 1 TANK";
			G.strSecond = "BLOW UP 1 EAGLEBASE";
			G.strThird = "GETS 100 COINS";
		}
		else if(G.nObjectGroup == 4)
		{
			G.strFirst = "BLOW UP 2 TANK";
			G.strSecond = "BLOW UP 2 EAGLEBASE";
			G.strThird = "GETS 200 COINS";
		}
		else if(G.nObjectGroup == 5)
		{
			G.strFirst = "BLOW UP 3 TANK";
			G.strSecond = "BLOW UP 3 EAGLEBASE";
			G.strThird = "GETS 300 COINS";
		}
		else if(G.nObjectGroup == 6)
		{
			G.strFirst = "2 ENEMY KILLS WITH GRANADE";
			G.strSecond = "BLOW UP PILLBOX WITH GRANADE";
			G.strThird = "GETS 100 COINS";
		}
		else if(G.nObjectGroup == 7)
		{
			G.strFirst = "2 ENEMY KILLS WITH GRANADE";
			G.strSecond = "BLOW UP PILLBOX WITH GRANADE";
			G.strThird = "GETS 300 COINS";
		}
		else if(G.nObjectGroup == 8)
		{
			G.strFirst = "2 ENEMY KILLS WITH GRANADE";
			G.strSecond = "BLOW UP PILLBOX WITH GRANADE";
			G.strThird = "GETS 500 COINS";
		}
		else if(G.nObjectGroup == 9)
		{
			G.strFirst = "2 COMMANDOR KILLS WITH GUN";
			G.strSecond = "BLOW UP 2 TANK";
			G.strThird = "BLOW UP 2 EAGLEBASE";
		}
		else if(G.nObjectGroup == 10)
		{
			G.strFirst = "3 COMMANDOR KILLS WITH GUN";
			G.strSecond = "BLOW UP 3 TANK";
			G.strThird = "BLOW UP 3 EAGLEBASE";
		}
		else if(G.nObjectGroup == 11)
		{
			G.strFirst = "5 COMMANDOR KILLS WITH GUN";
			G.strSecond = "BLOW UP 3 TANK";
			G.strThird = "BLOW UP 3 EAGLEBASE";
		}
		else if(G.nObjectGroup == 12)
		{
			G.strFirst = "30 ENEMY KILLS WITH GUN";
			G.strSecond = "3 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "3 ENEMY KILLS WITH GRANADE";
		}
		else if(G.nObjectGroup == 13)
		{
			G.strFirst = "40 ENEMY KILLS WITH GUN";
			G.strSecond = "5 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "5 ENEMY KILLS WITH GRANADE";
		}
		else if(G.nObjectGroup == 14)
		{
			G.strFirst = "50 ENEMY KILLS WITH GUN";
			G.strSecond = "10 ENEMY KILLS WITH LAUNCHER";
			G.strThird = "10 ENEMY KILLS WITH GRANADE";
		}
		else if(G.nObjectGroup == 15)
		{
			G.strFirst = "BLOW UP 2 TANK";
			G.strSecond = "BLOW UP 2 EAGLEBASE";
			G.strThird = "GETS 600 COINS";
		}
		else if(G.nObjectGroup == 16)
		{
			G.strFirst = "BLOW UP 3 TANK";
			G.strSecond = "BLOW UP 3 EAGLEBASE";
			G.strThird = "GETS 700 COINS";
		}
		else if(G.nObjectGroup == 17)
		{
			G.strFirst = "BLOW UP 3 TANK";
			G.strSecond = "BLOW UP 3 EAGLEBASE";
			G.strThird = "GETS 1000 COINS";
		}
	}
	
	/**
	 * Builds an axis-aligned box centred on the sprite's position from its content size times G.fx
	 * and G.fy. The sprite's own scale and rotation are not used. For example, width 40, G.fx 1.5
	 * and x 100 give origin.x 70 and width 60.
	 */
	public CGRect getSprtRect(CCSprite sprt)
	{
		CGRect rt = CGRect.make(0f,0f,0f,0f);
		rt.origin.x = sprt.getPosition().x
				- sprt.getContentSize().width * G.fx / 2f;
		rt.origin.y = sprt.getPosition().y
				- sprt.getContentSize().height * G.fy / 2f;
		rt.size.width = sprt.getContentSize().width * G.fx;
		rt.size.height = sprt.getContentSize().height * G.fy;
		return rt;		
	}
	/**
	 * Scales both axes by the same rRate and ignores G.fx and G.fy.
	 */
	public CGRect getSprtRect(CCSprite sprt, float rRate) 
	{
		CGRect rt = CGRect.make(0f,0f,0f,0f);
		rt.origin.x = sprt.getPosition().x
				- sprt.getContentSize().width * rRate / 2f;
		rt.origin.y = sprt.getPosition().y
				- sprt.getContentSize().height * rRate / 2f;
		rt.size.width = sprt.getContentSize().width * rRate;
		rt.size.height = sprt.getContentSize().height * rRate;
		return rt;
	}
	/**
	 * Uses the content width for both sides, so a 40x80 sprite gets a box 40*G.fx wide and 40*G.fy
	 * tall, centred on its position.
	 */
	public CGRect getSprtSquarRect(CCSprite sprt) 
	{
		CGRect rt = CGRect.make(0f,0f,0f,0f);
		rt.origin.x = sprt.getPosition().x
				- sprt.getContentSize().width  / 2f * G.fx;
		rt.origin.y = sprt.getPosition().y
				- sprt.getContentSize().width / 2f * G.fy;
		rt.size.width = sprt.getContentSize().width * G.fx;
		rt.size.height = sprt.getContentSize().width * G.fy;
		return rt;
	}
	/**
	 * Tests overlap of the two boxes, not containment, and returns the same result as
	 * isIntersectsSprt.
	 */
	public boolean isContainSpr (CCSprite sprt1, CCSprite sprt2) 
	{
		CGRect rt1 = getSprtRect(sprt1);
		CGRect rt2 = getSprtRect(sprt2);
		return CGRect.intersects(rt1, rt2);
	}
	/**
	 * True when the point lies inside the box from getSprtRect.
	 */
	public boolean isContainPoint (CCSprite sprt1, CGPoint point) 
	{
		return CGRect.containsPoint(
				getSprtRect(sprt1), 
				point);
	}
	public boolean isIntersectsSprt(CCSprite sprt1,
			CCSprite sprt2) 
	{
		CGRect rt1 = getSprtRect(sprt1);
		CGRect rt2 = getSprtRect(sprt2);
		return CGRect.intersects(rt1, rt2);
	}
	
	/**
	 * Only the first sprite uses the width-based square box; the second uses its full box.
	 */
	public boolean isIntersectsSquarSprt(
			CCSprite sprt1,
			CCSprite sprt2) 
	{
		CGRect rt1 = getSprtSquarRect(sprt1);
		CGRect rt2 = getSprtRect(sprt2);
		return CGRect.intersects(rt1, rt2);
	}
	
	
	/**
	 * Tests only the sprite's position point, not its size. It is true in three zones: the lower
	 * half of the barricade across its full width, the left quarter strip at full height, or the
	 * right quarter strip at full height. The upper middle half is open. For a barricade at
	 * (100,100) sized 80x40 with scale 1, (100,110) gives false and (70,110) falls in the left
	 * strip and gives true. All bounds are strict, so edges give false.
	 */
	public boolean getBarricadeRect(CCSprite sprt, CCSprite barricade)
	{
		if(
				(
				(sprt.getPosition().x > barricade.getPosition().x - barricade.getContentSize().width/2*G.fx) 
				&& (sprt.getPosition().x < (barricade.getPosition().x+barricade.getContentSize().width/2*G.fx)) 
				&& (sprt.getPosition().y > (barricade.getPosition().y-barricade.getContentSize().height/2*G.fy)) 
				&& (sprt.getPosition().y < barricade.getPosition().y))
				||  
				
				(
				sprt.getPosition().x > (barricade.getPosition().x - barricade.getContentSize().width/2*G.fx) 
				&& sprt.getPosition().x < (barricade.getPosition().x - barricade.getContentSize().width/4*G.fx) 
				&& sprt.getPosition().y > (barricade.getPosition().y - barricade.getContentSize().height/2*G.fy) 
				&& sprt.getPosition().y < (barricade.getPosition().y + barricade.getContentSize().height/2*G.fy))
				||
				
				(
				sprt.getPosition().x > (barricade.getPosition().x + barricade.getContentSize().width/4*G.fx) 
				&& sprt.getPosition().x < (barricade.getPosition().x + barricade.getContentSize().width/2*G.fx) 
				&& sprt.getPosition().y > (barricade.getPosition().y - barricade.getContentSize().height/2*G.fy) 
				&& sprt.getPosition().y < (barricade.getPosition().y + barricade.getContentSize().height/2*G.fy))
		)
			return true;
		
		return false;
	}
	
	/**
	 * Runs the same three-zone test as getBarricadeRect, on a plain point.
	 */
	public boolean getBarricadePoint(CGPoint point, CCSprite barricade)
	{
		if((
				(point.x > barricade.getPosition().x - barricade.getContentSize().width/2*G.fx) 
				&& (point.x < (barricade.getPosition().x+barricade.getContentSize().width/2*G.fx)) 
				&& (point.y > (barricade.getPosition().y-barricade.getContentSize().height/2*G.fy)) 
				&& (point.y < barricade.getPosition().y))
				||  
				
				(
				point.x > (barricade.getPosition().x - barricade.getContentSize().width/2*G.fx) 
				&& point.x < (barricade.getPosition().x - barricade.getContentSize().width/4*G.fx) 
				&& point.y > (barricade.getPosition().y - barricade.getContentSize().height/2*G.fy) 
				&& point.y < (barricade.getPosition().y + barricade.getContentSize().height/2*G.fy))
				||
				
				(
				point.x > (barricade.getPosition().x + barricade.getContentSize().width/4*G.fx) 
				&& point.x < (barricade.getPosition().x + barricade.getContentSize().width/2*G.fx) 
				&& point.y > (barricade.getPosition().y - barricade.getContentSize().height/2*G.fy) 
				&& point.y < (barricade.getPosition().y + barricade.getContentSize().height/2*G.fy))
		)
			return true;
		
		return false;
	}
}
