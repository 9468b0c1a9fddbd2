/*
 * Shows a wrecked tank that scrolls down each move() call. On creation it stops the tank sound
 * when G.bSound is set, and isAble() drops it once it is below G.M_INIT_Y.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class DieTank {
	/**
	 * Created by the field initializer, before the constructor body scales and places it.
	 */
	CCSprite sp = CCSprite.sprite("tank_full_broken.png");
	
	public DieTank( CGPoint pos ) {
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition( pos.x, pos.y );
		PlayLayer.mPlayLayer.addChild( sp, 3 );
		if( G.bSound ) {
			Tank.musicTank.stop();
		}
	}
	
	public void move() {
		sp.setPosition( sp.getPosition().x, sp.getPosition().y - G.M_FLOW_SPEED * G.fy);
	}

	public boolean isAble(){
		// Uses M_INIT_Y unscaled, unlike the G.fy-scaled offsets elsewhere.
		if( sp.getPosition().y < G.M_INIT_Y ) {
			return false;
		}
		return true;
	}
	
	public void removeCache() {
		PlayLayer.mPlayLayer.removeChild( sp, true );
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
