/*
 * Plays a dead enemy soldier's kill animation. The constructor shows frame 1 and plays a death
 * sound. Each drawSoldierKill() call then drifts the sprite down and steps the animation every
 * third call. After the last frame the body holds, then blinks until isAble() reports it finished,
 * and removeCache() takes the sprite off the layer.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DieSoldier {
	CCSprite sp;
	G.SoldierKillType type;
	int nWaitTime;
	float nRotation;
	int nDazzlingly;

	boolean bisDie;
	
	/**
	 * Indexed by the SoldierKillType ordinal together with g_nKillFile, so the enum order must
	 * match both arrays.
	 */
	String[] g_SoldierKillFileName = new String[]{
										"nazi_riple_kill%d.png",
										"nazi_maxim_kill%d.png",
										"nazi_commandor_kill%d.png",
										"nazi_bazzoka_kill%d.png"
										};
	
	int[] g_nKillFile = {	4,		//nazi_riple_kill
							6,		//nazi_maxim_kill
							3,		//nazi_commandor_kill
							4};		//nazi_bazzoka_kill	

	public DieSoldier( G.SoldierKillType m_type, CGPoint pos, float rotation ) {
		type = m_type;
		
		nRotation = rotation;
		
		String strName = String.format( g_SoldierKillFileName[type.ordinal()], 1 );
		sp = CCSprite.sprite( strName );			
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition( pos.x, pos.y );
		sp.setRotation( rotation );
		PlayLayer.mPlayLayer.addChild( sp, 4);
		
		bisDie = false;
		nWaitTime = 0;
		nDazzlingly = 0;
		
		if( G.bSound ) {
			SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), 
					R.raw.die );
		}
	}
		
	public void drawSoldierKill() {
		// The position is read before the sprite may be replaced, because a new sprite lacks the
		// old one's position, scale and rotation; the lines after the branch restore them.
		CGPoint ptPos = CGPoint.ccp( sp.getPosition().x, sp.getPosition().y - G.nObjFlowSpeed * G.fy );
		if( nWaitTime % 3 == 0 ) {
			if( nWaitTime / 3 < g_nKillFile[type.ordinal()]) {
				PlayLayer.mPlayLayer.removeChild( sp, true );
				String strName = String.format( g_SoldierKillFileName[type.ordinal()], (nWaitTime / 3 + 1) );
				sp = CCSprite.sprite( strName );
				PlayLayer.mPlayLayer.addChild( sp, 3);
			} else if (nWaitTime / 3 >= g_nKillFile[type.ordinal()] &&
					   nWaitTime / 3 <= 20) {
				if( nWaitTime / 3 >= 12 ) {
					// nDazzlingly rises with nWaitTime, so at multiples of 3 it alternates parity:
					// call 36 greys the body and call 39 restores white.
					if( nDazzlingly % 2 == 0 ) {
						sp.setColor( new ccColor3B(170, 170, 170) );
					} else {
						sp.setColor( new ccColor3B(255, 255, 255) );
					}
				}
			} else {
				bisDie = true;
			}
		}
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition( ptPos.x, ptPos.y );
		sp.setRotation( nRotation );
		nWaitTime++;
		nDazzlingly++;
	}
	
	/**
	 * Reports false once when the animation ends, then clears the flag.
	 */
	public boolean isAble(){
		if( bisDie ) {
			bisDie = false;
			return false;
		}
		return true;
	}
	
	public void removeCache() {
		PlayLayer.mPlayLayer.removeChild( sp, true );
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
