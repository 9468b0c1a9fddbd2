/*
 * Animated smoke overlay that EaggleBase creates and moves on every draw call. Each move call
 * drops the current sprite and builds a new one from the exp_mine frames.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class ExpSmoke {
	
	String g_ExpSmokeFileName = "exp_mine%d.png";
	int g_nExpSmokeFile = 8;
	
	CCSprite sp;
	int nCycle;
	boolean bDead;

	public ExpSmoke(CGPoint ptPos){
		String strName = String.format(g_ExpSmokeFileName, 1);
		sp = CCSprite.sprite(strName);
		sp.setScale(G.fx);
		sp.setPosition(ptPos.x,ptPos.y);
		sp.setOpacity(150);
		PlayLayer.mPlayLayer.addChild(sp, 7);
		nCycle = 0;
		bDead = false;
	}

	/**
	 * Traced: calls with nCycle 0 to 7 show frames 1 to 8, and calls with 8 to 20 show frame 1. At
	 * 21 nCycle resets to 0 and the increment makes it 1, so the next call shows frame 2. The
	 * sprite is replaced on every call, so sp always refers to the newest one.
	 */
	public void move(CGPoint ptPos){
		sp.setPosition(ptPos.x,ptPos.y);
		PlayLayer.mPlayLayer.removeChild(sp, true);
		
		if(nCycle < g_nExpSmokeFile){
			String strName = String.format(g_ExpSmokeFileName, nCycle+1);
			sp = CCSprite.sprite(strName);
			sp.setScale(G.fy*(float)1.5);
			
			sp.setPosition(ptPos.x,ptPos.y);
			sp.setOpacity(150);
			PlayLayer.mPlayLayer.addChild(sp, 7);
		} else if(nCycle >= g_nExpSmokeFile && nCycle <= 20){
			CCTextureCache.sharedTextureCache().removeUnusedTextures();
			
			String strName = String.format(g_ExpSmokeFileName, 1);
			sp = CCSprite.sprite(strName);
			sp.setScale(G.fx*(float)1.5);
			sp.setPosition(ptPos.x,ptPos.y);
			sp.setOpacity(150);
			PlayLayer.mPlayLayer.addChild(sp, 7);
		} else if(nCycle > 20){
			nCycle = 0;
			
			CCTextureCache.sharedTextureCache().removeUnusedTextures();
			String strName = String.format(g_ExpSmokeFileName, 1);
			
			sp = CCSprite.sprite(strName);
			sp.setScale(G.fx*(float)1.5);
			sp.setPosition(ptPos.x,ptPos.y);
			sp.setOpacity(150);
			PlayLayer.mPlayLayer.addChild(sp, 7);

		}
			
		nCycle++;
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	public boolean isAble(){
		if(bDead)
			return false;
		else
			return true;
	}
}
