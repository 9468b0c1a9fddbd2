/*
 * Runs one enemy plane pass. The plane, its shadow and two alternating wing frames start above the
 * top edge and descend m_speed * G.fy per move() call. Along the way, move() asks isPutBombable()
 * for a drop and adds each big-bomb Bullet to the caller's bullet list. Once the plane is 120 *
 * G.fy below y 0, isAble() removes every sprite and returns false.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class DutchPlane {
	public static final int	M_WING_CNT = 2;
	public static final int M_BOMB_CNT = 4;
	
	float m_speed;
	float fFlyDist;
	float fDist;
	
	/**
	 * Two frames per side, and only the one at nCurIdx is visible at a time.
	 */
	CCSprite[] spLeftWing;
	CCSprite[] spRightWing;
	ArrayList<Bullet> m_BulletArray;
	CCSprite spPlane;
	CCSprite spPlaneShadow;
	int nCurIdx;
	int m_maxBombCnt;
	int m_curBombCnt;
	
	public DutchPlane( ArrayList<Bullet> pArray ) {
		spLeftWing = new CCSprite[M_WING_CNT];
		spRightWing = new CCSprite[M_WING_CNT];
		// Keeps the caller's list, so bombs appear in the shared bullet array.
		m_BulletArray = pArray;
		
		spPlane = CCSprite.sprite("dutch_plane.png");
		spPlane.setScaleX(G.fx);
		spPlane.setScaleY(G.fy);
		// Starts 120 * G.fy above the top edge, matching the 120 * G.fy margin below y 0 that
		// isAble() uses.
		spPlane.setPosition(G.m_rWidth / 2, G.m_rHeight + 120 * G.fy);
		PlayLayer.mPlayLayer.addChild( spPlane, G.M_PLANE_Z );
		
		spPlaneShadow = CCSprite.sprite("dutch_plane_shadow.png");
		spPlaneShadow.setScaleX(G.fx * 4);
		spPlaneShadow.setScaleY(G.fy * 4);
		spPlaneShadow.setPosition(G.m_rWidth / 2, G.m_rHeight + 68 * G.fy);
		PlayLayer.mPlayLayer.addChild( spPlaneShadow, G.M_PLANE_Z );
		
		nCurIdx = 0;
		for( int i = 0; i < M_WING_CNT; i++ ) {
			String strName = String.format("wing%d.png", (i + 1));
			spLeftWing[i] = CCSprite.sprite(strName);
			spLeftWing[i].setScaleX(G.fx);
			spLeftWing[i].setScaleY(G.fy);
			spLeftWing[i].setPosition(G.m_rWidth / 2 - 48 * G.fx, G.m_rHeight + 60 * G.fy);
			PlayLayer.mPlayLayer.addChild( spLeftWing[i], G.M_PLANE_Z );
			spLeftWing[i].setVisible(false);
			
			spRightWing[i] = CCSprite.sprite(strName);
			spRightWing[i].setScaleX(G.fx);
			spRightWing[i].setScaleY(G.fy);
			spRightWing[i].setPosition(G.m_rWidth / 2 + 48 * G.fx, G.m_rHeight + 60 * G.fy);
			PlayLayer.mPlayLayer.addChild( spRightWing[i], G.M_PLANE_Z );
			spRightWing[i].setVisible(false);
		}
		
		spLeftWing[nCurIdx].setVisible(true);
		spRightWing[nCurIdx].setVisible(true);
		
		m_speed = G.M_DUTCH_PLANE_SPEED;
		m_maxBombCnt = M_BOMB_CNT;
		m_curBombCnt = 0;
		
		if( G.bSound ) {
			SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_air );
		}
	}
	
	public void move() {
		spPlane.setPosition( spPlane.getPosition().x,
							 spPlane.getPosition().y - m_speed * G.fy );
		spPlaneShadow.setPosition( spPlaneShadow.getPosition().x,
				 				   spPlaneShadow.getPosition().y - m_speed * G.fy );
		
		CCSprite prevLeft;
		CCSprite prevRight;
		prevLeft = spLeftWing[nCurIdx];
		prevRight = spRightWing[nCurIdx];
		
		// Hides the current frame and advances nCurIdx modulo M_WING_CNT. It then places the next
		// frame one step below where the previous frame was, so the visible wings descend with the
		// plane while flipping frames every call.
		spLeftWing[nCurIdx].setVisible(false);
		spRightWing[nCurIdx].setVisible(false);
		nCurIdx++; 
		if( nCurIdx == M_WING_CNT ) nCurIdx = 0;
		spLeftWing[nCurIdx].setPosition( G.m_rWidth / 2 - G.fx * 48, 
							 prevLeft.getPosition().y - m_speed * G.fy );
		spRightWing[nCurIdx].setPosition( G.m_rWidth / 2 + G.fx * 48,
				 		 prevRight.getPosition().y - m_speed * G.fy );
		spLeftWing[nCurIdx].setVisible(true);
		spRightWing[nCurIdx].setVisible(true);
		
		fFlyDist += m_speed * G.fy;

		if( isPutBombable() ) {
			// The bomb starts at the plane's position; Bullet applies its random sideways offset
			// and adds the bomb to the layer.
			Bullet pBullet = new Bullet(G.BulletType.bullet_big_bomb, spPlane.getPosition(), 0);
			m_BulletArray.add( pBullet );
		}
	}
	
	public boolean isPutBombable() {
		// Each drop moves the threshold down by G.m_rHeight / 4. With height 800, bombs drop as
		// the plane passes below 800, 600, 400 and 200, and no more after the fourth. At most one
		// bomb drops per frame.
		if( m_curBombCnt < m_maxBombCnt && spPlane.getPosition().y < (G.m_rHeight / m_maxBombCnt) * (m_maxBombCnt - m_curBombCnt) ) {
			// Incrementing here gives the check a side effect, so each true result uses up one of
			// the drops.
			m_curBombCnt++;
			return true;
		}
		
		return false;
	}
	
	public boolean isAble() {
		// Also detaches the plane, shadow and all four wing sprites, so once this returns false
		// nothing of the plane stays on the layer.
		if( spPlane.getPosition().y < -120 * G.fy ) {
			PlayLayer.mPlayLayer.removeChild( spPlane, true );
			PlayLayer.mPlayLayer.removeChild( spPlaneShadow, true );
			for( int i = 0; i < M_WING_CNT; i++ ) {
				PlayLayer.mPlayLayer.removeChild(spLeftWing[i], true );
				PlayLayer.mPlayLayer.removeChild(spRightWing[i], true );
			}
			return false;
		}
		
		return true;
	}
}
