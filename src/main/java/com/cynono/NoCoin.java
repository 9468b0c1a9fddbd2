/*
 * Shows a three-frame sprite animation at a point, with an optional purchase sound, drifting down
 * on each tick. The constructor adds the first frame to the play layer, and drawNoCoin advances
 * one tick. isAble turns false after the tenth tick, and removeCache then detaches the sprite and
 * drops the last frame's texture.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class NoCoin {
	CCSprite sp;
	int nTime;
	public NoCoin(CGPoint pos) {
		sp = CCSprite.sprite("nocool1.png");
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(sp, 6);
		nTime = 0;
		
		if(G.bSound){
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.purchase);	
		}
	}
	
	public void drawNoCoin(){
		// nTime 3 and 6 swap frames, while nTime 0 keeps the first; each old texture is dropped
		// before the next one loads, and the new sprite takes the old one's position.
		if(nTime % 3 == 0){
			CGPoint ptPrevPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
			if(nTime / 3 == 1) {
				PlayLayer.mPlayLayer.removeChild(sp, true);
				CCTextureCache.sharedTextureCache().removeTexture("nocool1.png");
				sp = CCSprite.sprite("nocool2.png");
				sp.setScaleX(G.fx);
				sp.setScaleY(G.fy);
				sp.setPosition(ptPrevPos.x, ptPrevPos.y);
				PlayLayer.mPlayLayer.addChild(sp, 6);
			} else if(nTime / 3 == 2) {
				PlayLayer.mPlayLayer.removeChild(sp, true);
				CCTextureCache.sharedTextureCache().removeTexture("nocool2.png");
				sp = CCSprite.sprite("nocool3.png");
				sp.setScaleX(G.fx);
				sp.setScaleY(G.fy);
				sp.setPosition(ptPrevPos.x, ptPrevPos.y);
				PlayLayer.mPlayLayer.addChild(sp, 6);
			}
		}
		// Drift applies on every tick, swap ticks included, at G.M_FLOW_SPEED scaled by G.fy.
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.M_FLOW_SPEED * G.fy);
		nTime++;
	}

	public boolean isAble(){
		// Ten drawNoCoin calls bring nTime to 10. By then the tick-6 swap has made nocool3 the
		// current frame, which is the texture removeCache drops.
		if(nTime != 10)
			return true;
		else 
			return false;
	}
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeTexture("nocool3.png");
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
