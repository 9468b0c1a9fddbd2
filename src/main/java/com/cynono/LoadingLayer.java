/*
 * Shows a loading screen whose bar fills from its left end on a 0.01 s timer and, once the bar is
 * full, replaces the running scene with a new scene holding a PlayLayer.
 */
package com.cynono;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class LoadingLayer extends CCLayer {
	
	CCSprite text_loading,progress_board,progress_content,progress_rate,underText;
	boolean bLoaded = false;

	
	public LoadingLayer()
	{		
		// Must run before the timer starts, because Loaddrawing reads progress_rate on its first
		// tick.
		loadCCSprite();
		schedule("Loaddrawing", 0.01f);
	}
	
	public void Loaddrawing(float dt)
	{	
		if(bLoaded == false)
		{
			// Grows by 1/20 of full width per tick, so the bar passes G.fx after about 20 ticks,
			// around 0.2 s at the requested interval.
			progress_rate.setScaleX(progress_rate.getScaleX() + G.fx/20);
			
			if(progress_rate.getScaleX()>G.fx)
	        {  
	            progress_rate.setScaleX(progress_rate.getScaleX()+G.fx);
	        }
	
	        // once the bar is full, switch to the game scene
	        if(progress_rate.getScaleX()>G.fx && bLoaded == false)
	        {
	        	// Clamped back to full width; bLoaded keeps later timer ticks from building the
	        	// scene again while this layer is still scheduled.
	        	progress_rate.setScaleX(G.fx);
				bLoaded = true;
				
				CCScene pScene = CCScene.node();
				pScene.addChild(new PlayLayer());
				CCDirector.sharedDirector().replaceScene(pScene);
	        }
	     
		}	
	}
	
	public void loadCCSprite()
	{
		text_loading = CCSprite.sprite("loading_text.png");
		text_loading.setScaleX(G.fx);
		text_loading.setScaleY(G.fy);
		text_loading.setPosition(G.m_rWidth/2, G.m_rHeight/2 + G.fy*50);
		addChild(text_loading,0);
		
		progress_board = CCSprite.sprite("progress_board.png");
		progress_board.setScaleX(G.fx);
		progress_board.setScaleY(G.fy);
		progress_board.setPosition(G.m_rWidth/2, G.m_rHeight/2 - G.fy * 50);
		addChild(progress_board,2);
		
		progress_content = CCSprite.sprite("progress_content.png");
		progress_content.setScaleX(G.fx);
		progress_content.setScaleY(G.fy);
		progress_content.setPosition(G.m_rWidth/2, G.m_rHeight/2 - G.fy * 50);
		addChild(progress_content,0);
		
		progress_rate =  CCSprite.sprite("progress_rate.png");
		// Starts at zero width; with anchor (0, 0.5) and x set to the centre minus half the scaled
		// width, growing the scale widens it rightward from the bar's left end.
		progress_rate.setScaleX(0.0f);
		progress_rate.setScaleY(G.fy);
		progress_rate.setPosition(G.m_rWidth/2 - progress_rate.getContentSize().width*G.fx/2 , G.m_rHeight/2 - G.fy*50);
		progress_rate.setAnchorPoint(0.0f, 0.5f);
		// Drawn above progress_content at z 0 and below progress_board at z 2.
		addChild(progress_rate,1);
		
		underText = CCSprite.sprite("undertext.png");
		underText.setScaleX(G.fx);
		underText.setScaleY(G.fy);
		underText.setPosition(G.m_rWidth/2, G.m_rHeight/2 - 200*G.fy);
		addChild(underText,1);
		
		
	}
	
	

}
