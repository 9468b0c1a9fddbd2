/*
 * Runs a 300-tick sniper effect on the shared play layer. The constructor adds six scaled sprites
 * at z-order 7: body, cooled body, vane, cooled vane, flash and star, all but body and vane
 * hidden. Each draw call advances one tick. Ticks 0–199 slide the body in while the vane homes on
 * the given point and both blink; ticks 200–299 slide the body out, and tick 250 shows the flash
 * and star. isAble reports ticks remaining, then removeCache detaches everything.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class sniper 
{
	/**
	 * Unscaled y of the body; every use multiplies it by G.fy.
	 */
	public static int M_MAX_HIGH = 320;
	CCSprite sp = CCSprite.sprite("sniper.png");	
	CCSprite spCool;
	CCSprite spVane;
	CCSprite spVaneCool;
	CCSprite spFire;
	CCSprite spStar;
	/**
	 * Tick counter advanced once per draw call; it selects the phase.
	 */
	int nTime;
		
	public sniper(CGPoint pos)
	{		
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		// Centre at minus half the scaled width, so the body starts just off the left edge.
		sp.setPosition(-sp.getContentSize().width/2*G.fx, M_MAX_HIGH*G.fy); 
		PlayLayer.mPlayLayer.addChild(sp, 7);
		
		spCool= CCSprite.sprite("sniper_cool.png");
		spCool.setScaleX(G.fx);
		spCool.setScaleY(G.fy);
		spCool.setPosition(sp.getPosition().x, sp.getPosition().y);
		PlayLayer.mPlayLayer.addChild(spCool, 7);
		spCool.setVisible(false);
		
		spVane = CCSprite.sprite("sniper_vane.png");
		spVane.setScaleX(G.fx);
		spVane.setScaleY(G.fy);
		spVane.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(spVane, 7);
		
		spVaneCool= CCSprite.sprite("sniper_vane_cool.png");
		spVaneCool.setScaleX(G.fx);
		spVaneCool.setScaleY(G.fy);
		spVaneCool.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(spVaneCool, 7);				
		spVaneCool.setVisible(false);
		
				
		spFire = CCSprite.sprite("sniper_fire.png");
		spFire.setScaleX(G.fx);
		spFire.setScaleY(G.fy);
		spFire.setPosition(sp.getPosition().x + sp.getContentSize().width/2*G.fx, 
				sp.getPosition().y - (sp.getContentSize().height/2+12)*G.fy);
		PlayLayer.mPlayLayer.addChild(spFire, 7);
		spFire.setVisible(false);
		
		spStar = CCSprite.sprite("star.png");
		spStar.setScaleX(G.fx);
		spStar.setScaleY(G.fy);
		spStar.setPosition(spVane.getPosition().x, spVane.getPosition().y);
		PlayLayer.mPlayLayer.addChild(spStar, 7);
		spStar.setVisible(false);
		
		nTime =0;
		if(G.bSound)
		{
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_sni);
		}
	}
	
	public void draw(CGPoint pos) 
	{
		// Arguments are (dx, dy), so the angle is measured from vertical: sin gives the x share
		// and cos the y share of the unit vector from the target to the vane.
		float nAngle = (float) (Math.atan2(spVane.getPosition().x-pos.x, spVane.getPosition().y-pos.y)*180/Math.PI);		
		if(nTime>=0&&nTime<200)
		{
			sp.setPosition(sp.getPosition().x+2*G.fx, M_MAX_HIGH*G.fy);
			spFire.setPosition(sp.getPosition().x + sp.getContentSize().width/2*G.fx, 
					sp.getPosition().y - (sp.getContentSize().height/2+30)*G.fy);
			
			// Clamps so the body's left edge stops at x=0; with width 100 and fx 1 it slides from
			// -50 to 50 in 50 ticks.
			if(sp.getPosition().x>sp.getContentSize().width/2*G.fx)
				sp.setPosition(sp.getContentSize().width/2*G.fx, M_MAX_HIGH*G.fy);
			
			spCool.setPosition(sp.getPosition().x, sp.getPosition().y);
			// Steps the vane one unscaled unit toward pos, plus a downward drift of M_FLOW_SPEED
			// scaled by fy.
			spVane.setPosition(spVane.getPosition().x-(float)Math.sin(nAngle*Math.PI/180), 
					spVane.getPosition().y-(float)Math.cos(nAngle*Math.PI/180)-G.M_FLOW_SPEED*G.fy);
			spVaneCool.setPosition(spVane.getPosition().x, spVane.getPosition().y);
			spStar.setPosition(spVane.getPosition().x, spVane.getPosition().y);
			
			//闪烁
			if(nTime%30==0)
			{
				// Tick 0 also toggles, so the cooled pair appears first; since the pairs start
				// opposite, each toggle swaps which pair shows.
				sp.setVisible(!sp.getVisible());				
				spVane.setVisible(!spVane.getVisible());				
				spCool.setVisible(!spCool.getVisible());
				spVaneCool.setVisible(!spVaneCool.getVisible());
			}			
		}
		if(nTime>=200&&nTime<300)
		{
			sp.setPosition(sp.getPosition().x-2*G.fx, M_MAX_HIGH*G.fy);
			// Stops the exit slide once the body is fully off-screen again.
			if(sp.getPosition().x<-sp.getContentSize().width/2*G.fx)
				sp.setPosition(-sp.getContentSize().width/2*G.fx, M_MAX_HIGH*G.fy);
			spCool.setPosition(sp.getPosition().x, sp.getPosition().y);
			spVane.setVisible(false);
			spCool.setVisible(false);
			spVaneCool.setVisible(false);
		}
		if(G.bSound)
		{
			if(nTime == 200)
			{
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_sni2);
			}
			if(nTime == 250)
			{
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_sni3);
			}
		}
		
		// Flash and star show for the single tick 250 and are hidden on all others.
		if(nTime==250)
		{
			spFire.setVisible(true);
			spStar.setVisible(true);
		}
		else
		{
			spFire.setVisible(false);
			spStar.setVisible(false);
		}
		
		nTime++;
	}
	
	public boolean isAble()
	{
		// Stays false after tick 300, though draw still increments the counter.
		return nTime<300;
	}
	
	public void removeCache()
	{
		PlayLayer.mPlayLayer.removeChild(sp, true);
		PlayLayer.mPlayLayer.removeChild(spVane, true);
		PlayLayer.mPlayLayer.removeChild(spVaneCool, true);
		PlayLayer.mPlayLayer.removeChild(spCool, true);
		PlayLayer.mPlayLayer.removeChild(spFire, true);
		PlayLayer.mPlayLayer.removeChild(spStar, true);
		CCTextureCache.sharedTextureCache().removeTexture("sniper.png");
		CCTextureCache.sharedTextureCache().removeTexture("sniper_cool.png");
		CCTextureCache.sharedTextureCache().removeTexture("sniper_vane.png");
		CCTextureCache.sharedTextureCache().removeTexture("sniper_vane_cool.png");
		
		CCTextureCache.sharedTextureCache().removeTexture("sniper_fire.png");
		CCTextureCache.sharedTextureCache().removeTexture("star.png");		
		
		// Runs after the named evictions so any other textures no longer referenced are freed as
		// well.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}

}
