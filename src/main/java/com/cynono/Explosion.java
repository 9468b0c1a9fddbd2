/*
 * Plays a one-shot explosion animation. The constructor shows frame 1 and plays a sound chosen by
 * type, and drawExp, called once per frame, advances one image every third call while drifting the
 * sprite down. The type's ordinal indexes both the name table and the frame-count table, so the
 * enum order must match their six entries. isAble reports completion once.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Explosion {
	
	String[] g_ExpFileName = {
			"exp_big_bomb%d.png" ,"exp_time_bomb%d.png" , "exp_time_bomb%d.png",
			"exp_time_bomb%d.png", "exp_mine%d.png", "exp_grenade%d.png" };
	int[] g_nExpFile = { 8,9,9,9,9,7 };
	
	G.ExplosionType type;
	int nFileNum;
	
	CCSprite sp;
	int nCycle;
	boolean isDead;
	boolean bEffect;

	public Explosion(G.ExplosionType typeParam, CGPoint ptPos){
		type = typeParam;
		
		nFileNum = 1;
		
		String strName = String.format(g_ExpFileName[type.ordinal()], 1);
		sp = CCSprite.sprite(strName);
		
		if( G.bFLAME )
			sp.setScale(G.fy +G.nFlameRepeat/5);
		else if( G.bLAUNCHER )
			sp.setScale(G.fy +G.nGrenadeRepeat/5);
		else
			sp.setScale(G.fy);
		sp.setPosition(ptPos.x,ptPos.y);
		PlayLayer.mPlayLayer.addChild(sp, G.M_EXPLOSION_Z);
		nCycle = 0;
		isDead = false;
		bEffect = false;

		if(G.bSound){
			if ( type == G.ExplosionType.exp_big_bomb){
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bomb3);
			}
			else if ( type == G.ExplosionType.exp_time_bomb || type == G.ExplosionType.exp_mine){
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bomb2);
			}
			else {
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bomb);
			}
		}
	}

	public void drawExp(){
		
		// Example for exp_mine with 9 frames: calls 0, 3, ... 24 show frames 1 to 9, and call 27
		// marks it dead. The downward drift also happens only on these calls. The first call
		// replaces the constructor's sprite, so the flame or launcher scale lasts only until then.
		if(nCycle%3 == 0){
			CGPoint ptPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y-G.nObjFlowSpeed*G.fy);
			PlayLayer.mPlayLayer.removeChild(sp, true);
	
			if(nCycle/3 < g_nExpFile[type.ordinal()]){
				String strName = String.format(g_ExpFileName[type.ordinal()], nCycle/3+1);
				sp = CCSprite.sprite(strName);
				sp.setScale(G.fx);
				
				sp.setPosition(ptPos.x,ptPos.y);
				PlayLayer.mPlayLayer.addChild(sp, G.M_EXPLOSION_Z);
				
				if (nCycle/3  == g_nExpFile[type.ordinal()] -4 ){
					if ( !bEffect ){
						bEffect = true;
					}
				}
			} else{
				PlayLayer.mPlayLayer.removeChild(sp, true);
		
				CCTextureCache.sharedTextureCache().removeUnusedTextures();
				isDead = true;
				
				bEffect = false;
			}
		}
		
		nCycle++;
		
	}
	
	
	public void removeCache(){
		
	}

	/**
	 * Returns false a single time and resets isDead, so a later call returns true again. The
	 * caller must act on that first false.
	 */
	public boolean isAble(){
		boolean bAble = true;
		if( isDead ){
			isDead = false;
			bAble = false;
		}
		return bAble;
	}
	

}
