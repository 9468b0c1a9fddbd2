/*
 * Flies a player plane with a two-frame rotor straight up from below the screen, firing bullet
 * volleys into a list the caller shares. The constructor places the plane under the bottom edge
 * with the rotor on its top. Each move call is one tick that raises the plane, swaps the rotor
 * frame and, on volley ticks, appends five bullets. isAble turns false once the plane has left the
 * top, after which removeCache detaches both sprites and drops the rotor textures.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class OurPlane {
	CCSprite spPlane;
	CCSprite spWing;
	/**
	 * The same list object the caller passed in, so bullets added here appear in the caller's
	 * list.
	 */
	ArrayList<Bullet> m_BulletArray ;	
	
	public final static int M_OURPLANE_CYCLE = 3;
	public final static int M_OURPLANE_V     = 8;		
	
	int nTime;
	float m_speed;
	
	public OurPlane(ArrayList<Bullet> pArray) {
		m_BulletArray = pArray;
		spPlane = CCSprite.sprite("plane.png");
		spPlane.setScaleX(G.fx);
		spPlane.setScaleY(G.fy);
		// Starts horizontally centred, 120 scaled units below the bottom edge.
		spPlane.setPosition(G.m_rWidth / 2.f, -120 * G.fy);
		PlayLayer.mPlayLayer.addChild(spPlane, G.M_PLANE_Z);
		
		spWing = CCSprite.sprite("helicop1.png");
		spWing.setScaleX(G.fx);
		spWing.setScaleY(G.fy);
		spWing.setPosition(G.m_rWidth / 2.f, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy);
		PlayLayer.mPlayLayer.addChild(spWing, G.M_PLANE_Z);
		
		nTime = 0;
		m_speed = M_OURPLANE_V;
	}
	
	public void move(){
		nTime++;
		spPlane.setPosition(spPlane.getPosition().x, spPlane.getPosition().y + m_speed * G.fy);		
	
		// nTime is raised before this test, so the first call (nTime 1) rebuilds helicop1 and the
		// second shows helicop2. Each swap rebuilds the rotor at the plane's new top, which is how
		// it keeps up with the climb.
		if(nTime % 2 == 0){
			PlayLayer.mPlayLayer.removeChild(spWing, true);
			spWing = CCSprite.sprite("helicop2.png");
			spWing.setScaleX(G.fx);
			spWing.setScaleY(G.fy);
			spWing.setPosition(G.m_rWidth / 2.f, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy);
			PlayLayer.mPlayLayer.addChild(spWing, G.M_PLANE_Z);
		}
		else{
			PlayLayer.mPlayLayer.removeChild(spWing, true);
			spWing = CCSprite.sprite("helicop1.png");
			spWing.setScaleX(G.fx);
			spWing.setScaleY(G.fy);
			spWing.setPosition(G.m_rWidth / 2.f, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy);
			PlayLayer.mPlayLayer.addChild(spWing, G.M_PLANE_Z);
		}
		
		// Every third frame fire a five-way spread from the plane's nose
		if (nTime % M_OURPLANE_CYCLE == 0){
			// Volleys come on calls 3, 6, 9 and so on. The five bullets differ only in their third
			// argument: 0, 10, -10, 20 and -20.
			Bullet	pBullet = new Bullet(G.BulletType.bullet_hero_maxim, CGPoint.ccp(spPlane.getPosition().x, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy), 0);
			m_BulletArray.add(pBullet);
			Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_maxim, CGPoint.ccp(spPlane.getPosition().x, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy), 10);
			m_BulletArray.add(pBullet1);
			Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_maxim, CGPoint.ccp(spPlane.getPosition().x, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy), -10);
			m_BulletArray.add(pBullet2);
			Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_maxim, CGPoint.ccp(spPlane.getPosition().x, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy), 20);
			m_BulletArray.add(pBullet3);
			Bullet pBullet4 = new Bullet(G.BulletType.bullet_hero_maxim, CGPoint.ccp(spPlane.getPosition().x, spPlane.getPosition().y + (spPlane.getContentSize().height / 2) * G.fy), -20);
			m_BulletArray.add(pBullet4);
		}  
	
	}
	public boolean isAble(){
		// The plane counts as gone once its centre is more than half its scaled height above
		// 480*G.fy. Climbing 8*G.fy per call from -120*G.fy, that takes more than (600 + h/2) / 8
		// calls, where h is the unscaled content height.
		if(spPlane.getPosition().y > 480 * G.fy + (spPlane.getContentSize().height / 2) * G.fy)
			return false;
		else
			return true;
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(spPlane, true);
		PlayLayer.mPlayLayer.removeChild(spWing, true);
		CCTextureCache.sharedTextureCache().removeTexture("helicop2.png");
		CCTextureCache.sharedTextureCache().removeTexture("helicop1.png");
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
