/*
 * Loops a twelve-frame, semi-transparent smoke animation that follows a point given on each move
 * call. Each move discards the sprite and adds the next frame at that point. isAble simply mirrors
 * bDead.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class Smoke {
	
	CCSprite sp;
	int nCycle;
	boolean bDead;
	String g_SmokeFileName = "smokes%d.png";
	int g_nSmokeFile = 12;
	
	public Smoke(CGPoint ptPos) {
		String strName = String.format(g_SmokeFileName, 1);
		sp = CCSprite.sprite(strName);
		sp.setScale(1.5f * G.fx);
		sp.setPosition(ptPos.x, ptPos.y);
		sp.setOpacity(150);	
		PlayLayer.mPlayLayer.addChild(sp, 7);
		nCycle = 0;
		bDead = false;
	}
	
	public void move(CGPoint ptPos){
		sp.setPosition(ptPos.x, ptPos.y);
		PlayLayer.mPlayLayer.removeChild(sp,true);
		// nCycle values 0 to 11 show smokes1 to smokes12. At 12 it resets to 0, shows smokes1 and
		// becomes 1, so later passes again run frames 1 to 12. Frame 1 shows twice at the start,
		// once from the constructor.
		if(nCycle < g_nSmokeFile)
		{
			String strName = String.format(g_SmokeFileName, nCycle + 1);
			sp = CCSprite.sprite(strName);
			sp.setScale(G.fy);
			sp.setPosition(ptPos.x, ptPos.y);
			sp.setOpacity(150);	
			PlayLayer.mPlayLayer.addChild(sp, 7);
		}
		else if(nCycle >= g_nSmokeFile)
		{
			nCycle = 0;
			String strName = String.format(g_SmokeFileName, 1);
			sp = CCSprite.sprite(strName);
			sp.setScale(G.fx);
			sp.setPosition(ptPos.x, ptPos.y);
			sp.setOpacity(150);	
			PlayLayer.mPlayLayer.addChild(sp, 7);
		}
		nCycle++;
	}
	
	public boolean isAble(){
		if(bDead)
			return false;
		else
			return true;
	}

	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
}
