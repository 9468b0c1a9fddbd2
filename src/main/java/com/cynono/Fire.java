/*
 * Holds one muzzle-flash sprite on the play layer. The constructor places and rotates it, and
 * drawFire reapplies the same offset and rotation from the stored origin and angle. removeCache
 * takes the sprite off the layer and frees unused textures.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

/**
 * Muzzle flash placed G.M_HERO_GUN_LEN (28) units from pos along the angle, with 0 pointing up.
 * For example, an angle of 90 puts it 28*G.fx to the right.
 */
public class Fire {
	
	CGPoint pos;
	CCSprite spFire;
	int nAngle_bullet;
	G.FireObject m_Firetype;

	public Fire(G.FireObject type, CGPoint ptPos, int nAngle){
		m_Firetype = type;
		pos = ptPos;
		nAngle_bullet = nAngle;
		
		spFire = CCSprite.sprite("bullet_fire_1.png");
		spFire.setScaleX(G.fx);
		spFire.setScaleY(0.7f*G.fy);
		spFire.setPosition((float)(ptPos.x + (G.M_HERO_GUN_LEN*G.fx*Math.sin(nAngle*Math.PI/180))), 
				(float)(ptPos.y + (G.M_HERO_GUN_LEN*G.fy*Math.cos(nAngle*Math.PI/180))));
		// An anchor x of -0.5 draws the image half its width to the right of the placement point,
		// in its own rotated frame.
		spFire.setAnchorPoint(-0.5f, 0.0f);
		spFire.setRotation(nAngle);
		PlayLayer.mPlayLayer.addChild(spFire, 4);
	}
	
	public void drawFire(){
			spFire.setPosition((float)(pos.x + (G.M_HERO_GUN_LEN*G.fx*Math.sin(nAngle_bullet*Math.PI/180))), 
					(float)(pos.y + (G.M_HERO_GUN_LEN*G.fy*Math.cos(nAngle_bullet*Math.PI/180))));
			spFire.setAnchorPoint(-0.5f, 0.0f);
			spFire.setRotation(nAngle_bullet);
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(spFire, true);		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	/**
	 * Only checks that n is between 0 and 2; the sprite's state plays no part.
	 */
	public boolean isAble(int n){
		if(n<0 || n>=3)
			return false;
		else
			return true;
	}

}
