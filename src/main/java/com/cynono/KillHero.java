/*
 * Shows a three-frame kill effect at a given point and angle, scrolls it down with the playfield,
 * blinks it near the end and reports the end once through isAble; the damage sound plays on
 * creation when sound is on.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class KillHero {
	
	int nWaitTime,nDazzlingly;
	CCSprite sp;	
	boolean bisDie;
	float nRotation;
	public KillHero(CGPoint pos, float rotation)
	{
		nRotation = rotation;
		String strName = String.format("kill%d.png", 1);
		
		sp = CCSprite.sprite(strName);
		
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(pos.x, pos.y);
		sp.setRotation(rotation);
		
		PlayLayer.mPlayLayer.addChild(sp,4);	
		bisDie = false;
		nWaitTime =0;
		nDazzlingly = 0;
		
		if( G.bSound)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.damage);
	}
	
	public void drawKillHero()
	{
		// The next position is read from the current sprite before any frame swap, because the
		// swapped-in sprite has no scale, position or rotation until they are reapplied at the end
		// of this method on every tick.
		CGPoint ptPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y - G.nObjFlowSpeed * G.fy);
		
    	// Frames kill1 to kill3 start at ticks 0, 3 and 6 and are added at z 3, not the
    	// constructor's 4; tick 39 (39/3 = 13) marks the end.
    	if(nWaitTime%3 == 0)
    	{	
    		
    		if(nWaitTime/3 < 3)
			{
    			PlayLayer.mPlayLayer.removeChild(sp, true);
				String strName = String.format("kill%d.png", nWaitTime/3 + 1);
				
				sp = CCSprite.sprite(strName);
				
			    
			   
				PlayLayer.mPlayLayer.addChild(sp,3);
			
			}
			else if(nWaitTime/3 >= 3)
			{
				if(nWaitTime/3 <= 12)
				{
					// blink during the last frames before removal
					if(nWaitTime/3 >= 10)
					{
						// nDazzlingly always equals nWaitTime, so opacity is set only on ticks 30,
						// 33 and 36: 200, 255, 200.
						if(nDazzlingly % 2 == 0)
						{	
							sp.setOpacity(200);
						}
						else
							sp.setOpacity(255);
					}
				}
				else
				{
					CCTextureCache.sharedTextureCache().removeUnusedTextures();  
					bisDie = true;
				}
			}
    	
    	}
		
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(ptPos.x, ptPos.y);
		sp.setRotation(nRotation);
		
		nWaitTime ++;
		nDazzlingly ++;
		
		
	}
	
	public boolean isAble()
	{
		boolean bAble = false;
		if(bisDie)
		{			
			bisDie = false;
			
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
