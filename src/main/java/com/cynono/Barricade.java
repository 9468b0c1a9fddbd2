/*
 * Places a barricade and a gunner sprite on the play layer. draw runs a firing cycle that appends
 * bullets to a shared list, flow scrolls both sprites down, and removeCache frees them once isAble
 * fails.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class Barricade {

	CCSprite sp;
	CCSprite spMan;
	ArrayList<Bullet> m_pBulletArray;
	int nShotCycle;
	public static final int M_BARRICADE_SHOT_CYCLE = 70;
	
	public Barricade(CGPoint ptPos)
	{
		sp = CCSprite.sprite("barricade.png");
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(ptPos.x, ptPos.y);
		PlayLayer.mPlayLayer.addChild(sp, 3);
		
		spMan = CCSprite.sprite("nazi_maxim.png");
		spMan.setScaleX(G.fx);
		spMan.setScaleY(G.fy);
		spMan.setPosition(ptPos.x, ptPos.y + 8 * G.fy);
		PlayLayer.mPlayLayer.addChild(spMan, 3);
		
		nShotCycle = 0;
	}

	/**
	 * Must be set before draw reaches the firing phase, because draw adds bullets to this list
	 * directly.
	 */
	public void setBulletArray(ArrayList<Bullet> pArray)
	{
		m_pBulletArray = pArray;
	}
	public void draw()
	{
		if(spMan != null)
		{
			// Fires during counts 70 to 80, one bullet per call, as the gunner turns from -50 to
			// 50 degrees in steps of 10; for example, count 75 gives 0 degrees.
			if(nShotCycle > M_BARRICADE_SHOT_CYCLE - 1)
			{
				spMan.setRotation((nShotCycle - M_BARRICADE_SHOT_CYCLE) * 10 - 50);
				Bullet pBullet = new Bullet(
						G.BulletType.bullet_nazi_maxim, 
						CGPoint.ccp(spMan.getPosition().x, spMan.getPosition().y), 
						(int)spMan.getRotation());
				m_pBulletArray.add(pBullet);
			}
			// Resetting at 80 makes each cycle 81 calls long, with 11 shots.
			if(nShotCycle == M_BARRICADE_SHOT_CYCLE + 10)
				nShotCycle = 0;
			else
				nShotCycle++;
		}
		else
			nShotCycle = 0;
	}
	public void flow()
	{
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.nObjFlowSpeed * G.fy);
		if(spMan != null)
		{
			spMan.setPosition(spMan.getPosition().x, spMan.getPosition().y - G.nObjFlowSpeed * G.fy);
		}
	}
	public boolean isAble()
	{
		// M_INIT_Y is not scaled, only the 20 is.
		if(sp.getPosition().y < G.M_INIT_Y + 20 * G.fy)
			return false;
		return true;
	}
	
	public void removeCache()
	{
		// Destroy the CCSprite
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeTexture("barricade.png");
		if(spMan != null)
		{
			PlayLayer.mPlayLayer.removeChild(spMan, true);
			CCTextureCache.sharedTextureCache().removeTexture("nazi_maxim.png");
		}
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
