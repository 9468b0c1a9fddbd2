/*
 * Shows a half-size coin-shape sprite at a given point that drifts down by G.nObjFlowSpeed on each
 * drawHole tick and reports itself expired after 5 ticks.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class Hole {
	
	CCSprite sp;
	CGPoint pos;
	int nWaiteTime;
	public Hole(CGPoint ptPos)
	{
		pos = ptPos;
	
		sp = CCSprite.sprite("icon_coin_shape.png");
		

		sp.setScaleX(G.fx * 0.5f);
        sp.setScaleY(G.fy * 0.5f);
        sp.setPosition(pos.x,pos.y);	
        nWaiteTime = 0;
		PlayLayer.mPlayLayer.addChild(sp,3);
	}
	
	public void drawHole()
	{
		nWaiteTime ++;
		
		sp.setPosition(sp.getPosition().x,sp.getPosition().y - G.nObjFlowSpeed);
		
	}
	/**
	 * False once nWaiteTime reaches 5, and the counter is reset to 0, so a hole that is kept
	 * expires again 5 ticks later.
	 */
	public boolean isAble()
	{
		boolean bAble = false;
		if(nWaiteTime >= 5)
		{			
			nWaiteTime  = 0;
			
		}
		else
			bAble = true;
		return bAble;
		
	}
	public void removeCache()
	{	
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();  
	}

}
