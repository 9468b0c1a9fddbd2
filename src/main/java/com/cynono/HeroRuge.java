/*
 * Plays a five-frame rage animation, frame1.png to frame5.png, centred on screen at z 5, with the
 * rage sound when sound is on. drawHeroRuge advances it one tick per call, isAble reports its end,
 * and removeCache takes the last frame off the layer.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;

public class HeroRuge 
{
	
	int nWaitTime,nDazzlingly;
	CCSprite sp;	
	boolean bisDie;
	public HeroRuge()
	{
		String strName = String.format("frame%d.png", 1);
		sp = CCSprite.sprite(strName);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(G.m_rWidth / 2,
         G.m_rHeight / 2);
		PlayLayer.mPlayLayer.addChild(sp,5);	
		bisDie = false;
		nWaitTime =0;
		nDazzlingly = 0;
		if( G.bSound)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.rage);
	}
	
	public void drawHeroRuge()
	{	
		// Each frame lasts 5 ticks: ticks 0, 5, 10, 15 and 20 show frames 1 to 5, tick 0 redrawing
		// the constructor's frame1, and tick 25 marks the end.
		if(nWaitTime%5 == 0)
		{	
			if(nWaitTime/5 < 5)
			{
				PlayLayer.mPlayLayer.removeChild(sp, true);
				String strName = String.format("frame%d.png", nWaitTime/5 + 1);
				sp = CCSprite.sprite(strName);
				sp.setScaleX(G.fx);
				sp.setScaleY(G.fy);
			
				sp.setPosition(G.m_rWidth / 2,
	             G.m_rHeight / 2);
				PlayLayer.mPlayLayer.addChild(sp,5);	
			}
			else
			{
				CCTextureCache.sharedTextureCache().removeUnusedTextures();  
				bisDie = true;
	
			}
		}
		nWaitTime ++;
		
		nDazzlingly ++;
		
	}
	
	/**
	 * Returns false once after the end is marked and clears the flag, so the next call returns
	 * true again.
	 */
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
