/*
 * Shows a full-screen blood overlay at z order 18 for a few frames: move counts calls, and isAble
 * reports when that count reaches 3.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class Blood {

	CCSprite sp;
	int nTime;
	
	public Blood()
	{
		sp = CCSprite.sprite("bloody_bg.png");
		
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(G.m_rWidth / 2, G.m_rHeight / 2);

		PlayLayer.mPlayLayer.addChild(sp, 18);
		nTime = 0;
	}
	
	public void move()
	{
		nTime++;
	}
	
	public boolean isAble()
	{
		// On reaching 3, the counter resets and false is returned once.
		if(nTime == 3)
			nTime = 0;
		else
			return true;
		return false;
	}
	
	public void removeCache()
	{
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeTexture("bloody_bg.png");
	}
}
