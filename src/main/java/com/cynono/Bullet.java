/*
 * Models one projectile in the play layer. The constructor picks a sprite, start point, speed and
 * firing sound from the bullet type, then adds the sprite to PlayLayer.mPlayLayer. The game calls
 * move() to advance it one step and then isAble() to decide whether it stays; false means it left
 * the bounds, hit something or ran its course. After that, removeCache() detaches its sprites.
 * Some outcomes are also recorded in bKill and in fields of G. The type branches in all three
 * methods have to agree, because move() and isAble() rely on the fields that each constructor
 * branch set.
 */
package com.cynono;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Bullet {
	
	/**
	 * Chosen once in the constructor; move(), isAble() and isHeroBullet() all branch on it.
	 */
	G.BulletType m_type;
	int m_angle;
	CCSprite sp;
	CCSprite sp2;
	/**
	 * Set only for bullet_big_bomb, so other types leave it null.
	 */
	CCSprite spShadow;
	int m_speed;
	/**
	 * Counts move() steps for the launcher, nazi maxim and tank types, and isAble() ends those
	 * shots once it passes a per-type limit. Other types never advance it.
	 */
	int nFlyDist;
	
	/**
	 * Set true when an enemy rifle, maxim or tank shot comes within 16 * G.fx of the target passed
	 * to isAble(), and never reset here.
	 */
	boolean bKill;
	
	public Bullet(	G.BulletType type, 
					CGPoint ptPos,
					int nAngle ){
		m_type = type;
		bKill = false;
		
		if( m_type == G.BulletType.bullet_hero_rifle ||
			m_type == G.BulletType.bullet_hero_maxim ) {
			sp = CCSprite.sprite( "hero_bullet_2.png" );
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			// Starts the shot 28 units (times G.fx and G.fy) ahead of ptPos along nAngle, where
			// angle 0 points up: nAngle 90 gives an offset of (28 * G.fx, 0).
			sp.setPosition( (float)(ptPos.x + 28 * G.fx * Math.sin(nAngle * Math.PI / 180)), 
							(float)(ptPos.y + 28 * G.fy * Math.cos(nAngle * Math.PI / 180)));
			sp.setAnchorPoint( -2.0f, 0.0f );
			sp.setRotation( nAngle );
			m_speed = G.M_HERO_RIFLE_SPEED;
			if( m_type == G.BulletType.bullet_hero_maxim ) {
				// The maxim overrides the rifle speed with a fixed 22.
				m_speed = 22;
			}
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_rif2);
			}
		} else if(m_type == G.BulletType.bullet_hero_launcher ||
				  m_type == G.BulletType.bullet_nazi_launcher) {
			sp = CCSprite.sprite("launcher_bullet_2_1.png");
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			sp.setPosition( (float)(ptPos.x + 28 * G.fx * Math.sin(nAngle * Math.PI / 180)), 
							(float)(ptPos.y + 28 * G.fy * Math.cos(nAngle * Math.PI / 180)));
			sp.setAnchorPoint( 0f, 0f );
			sp.setRotation( nAngle );
			nFlyDist = 0;
			if( m_type == G.BulletType.bullet_hero_launcher ) {
				m_speed = G.M_HERO_LAUNCHER_SPEED;
			}
			if( m_type == G.BulletType.bullet_nazi_launcher ) {
				m_speed = G.M_NAZI_LAUNCHER_SPEED;
			}
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_flame);
			}
		} else if( m_type == G.BulletType.bullet_nazi_rifle ) {
			sp = CCSprite.sprite("round_10.png");
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			// Enemy shots subtract the offset, so angle 0 starts them 28 units below ptPos, and
			// move() sends them downward.
			sp.setPosition( (float)(ptPos.x - 28 * G.fx * Math.sin(nAngle * Math.PI / 180)), 
							(float)(ptPos.y - 28 * G.fy * Math.cos(nAngle * Math.PI / 180)));
			sp.setAnchorPoint( 1f, 1.5f );
			sp.setRotation( nAngle );
			m_speed = G.M_NAZI_RIFLE_SPEED;
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_rif2);
			}
		} else if( m_type == G.BulletType.bullet_nazi_maxim ) {
			sp = CCSprite.sprite( "hero_bullet_2.png" );
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			sp.setPosition( (float)(ptPos.x - 28 * G.fx * Math.sin(nAngle * Math.PI / 180)), 
							(float)(ptPos.y - 28 * G.fy * Math.cos(nAngle * Math.PI / 180)));
			sp.setAnchorPoint( 1.0f, 1.5f );
			sp.setRotation( nAngle );
			nFlyDist = 0;
			m_speed = G.M_NAZI_MAXIM_SPEED;
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_mg);
			}
		} else if( m_type == G.BulletType.bullet_big_bomb ) {
			sp = CCSprite.sprite("big_bomb.png");
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			// Yields 0 or 1 at random, so the bomb appears 70 * G.fy to the left or to the right
			// of the drop point.
			int i = (int) ((Math.random() * 10000) % 2);
			float fDiff = 70.0f * G.fy;
			if( i == 0 ) {
				fDiff *= -1;
			}
			sp.setAnchorPoint( 0.5f, 0.5f );
			sp.setPosition(ptPos.x + fDiff, ptPos.y);
			// The shadow sits 80 * G.fy below the bomb at a third of its scale, at z 4, under the
			// z 7 bullet sprites.
			spShadow = CCSprite.sprite( "big_bomb_shadow.png" );
			spShadow.setScaleX(G.fx / 3);
			spShadow.setScaleY(G.fy / 3);
			spShadow.setPosition(ptPos.x + fDiff, ptPos.y - 80 * G.fy);
			PlayLayer.mPlayLayer.addChild( spShadow, 4 );
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_rif2);
			}
		} else if( m_type == G.BulletType.bullet_tank ) {
			sp = CCSprite.sprite("round_30.png");
			sp.setScaleX(G.fx);
			// Both axes are scaled by G.fx here and in the fallback branch.
			sp.setScaleY(G.fx);
			sp.setAnchorPoint( 0.5f, 0.5f );
			sp.setPosition(ptPos.x, ptPos.y);
			nFlyDist = 0;
			m_speed = G.M_TANK_BULLET_SPEED;
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_tank3);
			}
		} else {
			// Covers every type not listed above, including bullet_hero_shotgun and
			// bullet_hero_flame, with the backward enemy-style offset and a speed of 2.
			sp = CCSprite.sprite("round_10.png");
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fx);
			sp.setPosition( (float)(ptPos.x - 28 * G.fx * Math.sin(nAngle * Math.PI / 180)), 
							(float)(ptPos.y - 28 * G.fy * Math.cos(nAngle * Math.PI / 180)));
			sp.setAnchorPoint( 1f, 1.5f );
			sp.setRotation( nAngle );
			m_speed = 2;
			if( G.bSound ) {
				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shoot_rif2);
			}
		}
		 
		// Every branch sets sp, so the main sprite is in the layer at z 7 once construction
		// finishes.
		PlayLayer.mPlayLayer.addChild( sp, 7 );
	}
	
	/**
	 * Each branch moves sp m_speed units along its rotation. Hero types and the nazi launcher move
	 * forward (+sin, +cos), and the other enemy shots move backward. The bomb shrinks instead, and
	 * the tank shell drops straight down.
	 */
	public void move() {
		if( m_type == G.BulletType.bullet_hero_rifle ||
				m_type == G.BulletType.bullet_hero_maxim ||
				m_type == G.BulletType.bullet_hero_shotgun ||
				m_type == G.BulletType.bullet_hero_flame ) {
			sp.setPosition( (float)(sp.getPosition().x + m_speed * G.fx * Math.sin(sp.getRotation() * Math.PI / 180)), 
							(float)(sp.getPosition().y + m_speed * G.fy * Math.cos(sp.getRotation() * Math.PI / 180)));
		} else if(m_type == G.BulletType.bullet_hero_launcher) {
			sp.setPosition( (float)(sp.getPosition().x + m_speed * G.fx * Math.sin(sp.getRotation() * Math.PI / 180)), 
					(float)(sp.getPosition().y + m_speed * G.fy * Math.cos(sp.getRotation() * Math.PI / 180)));
			nFlyDist++;
			
		} else if( m_type == G.BulletType.bullet_nazi_rifle ) {
			sp.setPosition( (float)(sp.getPosition().x - m_speed * G.fx * Math.sin(sp.getRotation() * Math.PI / 180)), 
					(float)(sp.getPosition().y - m_speed * G.fy * Math.cos(sp.getRotation() * Math.PI / 180)));
		} else if( m_type == G.BulletType.bullet_nazi_maxim ) {
			sp.setPosition( (float)(sp.getPosition().x - m_speed * G.fx * Math.sin(sp.getRotation() * Math.PI / 180)), 
					(float)(sp.getPosition().y - m_speed * G.fy * Math.cos(sp.getRotation() * Math.PI / 180)));
			nFlyDist++;
		} else if( m_type == G.BulletType.bullet_nazi_launcher ) {
			sp.setPosition( (float)(sp.getPosition().x + m_speed * G.fx * Math.sin(sp.getRotation() * Math.PI / 180)), 
					(float)(sp.getPosition().y + m_speed * G.fy * Math.cos(sp.getRotation() * Math.PI / 180)));
			nFlyDist++;
			
		} else if( m_type == G.BulletType.bullet_big_bomb ) {
			// The bomb shrinks by a factor of 1.1 per frame instead of moving, and isAble() drops
			// it once scaleX falls below 0.1.
			sp.setScaleX(sp.getScaleX() / 1.1f);
			sp.setScaleY(sp.getScaleY() / 1.1f);
			
			// The shadow climbs 1.2 * G.fy per frame while the bomb shrinks.
			spShadow.setPosition(spShadow.getPosition().x, spShadow.getPosition().y + 1.2f * G.fy );			
		} else if( m_type == G.BulletType.bullet_tank ) {
			sp.setPosition(sp.getPosition().x, sp.getPosition().y - m_speed * G.fy);
			nFlyDist++;
		}
	}
	
	/**
	 * Returns false when the bullet should be removed. Type branches test hits and lifetimes
	 * first, and every type that gets past them falls through to the shared bounds check, so
	 * shotgun and flame shots end only by leaving the bounds. target is read for the enemy rifle,
	 * maxim, tank and nazi launcher; extraTarget is read only for the hero launcher and may be
	 * null.
	 */
	public boolean isAble(	CCSprite target,
							CCSprite extraTarget) {
		if( m_type == G.BulletType.bullet_hero_rifle ||
				m_type == G.BulletType.bullet_hero_maxim ) {
			if( sp.getPosition().x < 0 || sp.getPosition().x > G.m_rWidth
				|| sp.getPosition().y < 0 || sp.getPosition().y > G.m_rHeight ) {
					return false;
			}
		} else if( m_type == G.BulletType.bullet_nazi_rifle ) {
			if( sp.getPosition().x < 0 || sp.getPosition().x > G.m_rWidth
					|| sp.getPosition().y < 0 || sp.getPosition().y > G.m_rHeight ) {
				return false;
			}
			if( CGPoint.ccpDistance( 
						CGPoint.ccp(sp.getPosition().x, sp.getPosition().y), 
						CGPoint.ccp(target.getPosition().x, target.getPosition().y)) < 
																16 * G.fx) {
				bKill = true;
				return false;
			}
		} else if( m_type == G.BulletType.bullet_nazi_maxim ) { 			
			// After 11 moves the shot stops and stores an impact point 12 units below it in
			// G.g_Point_hole, shifted right for a negative rotation and left for a positive one.
			if( nFlyDist > 10 ) {
				if( sp.getRotation() < 0 ) {
					G.g_Point_hole = CGPoint.ccp(sp.getPosition().x + G.fx * 12, 
							sp.getPosition().y - G.fy * 12);
				}
				if( sp.getRotation() > 0 ) {
					G.g_Point_hole = CGPoint.ccp(sp.getPosition().x - G.fx * 12, 
							sp.getPosition().y - G.fy * 12);
				}
				if( sp.getRotation( ) == 0 ) {
					G.g_Point_hole = CGPoint.ccp(sp.getPosition().x, 
							sp.getPosition().y - G.fy * 12);
				}
				
				return false;
			}
			if( CGPoint.ccpDistance( 
					CGPoint.ccp(sp.getPosition().x, sp.getPosition().y), 
					CGPoint.ccp(target.getPosition().x, target.getPosition().y)) < 
															16 * G.fx) {
				bKill = true;
				return false;
			}
		} else if( m_type == G.BulletType.bullet_big_bomb ) {
			// With G.fx at 1, scaleX is 1/1.1^24 ≈ 0.101 after 24 moves and ≈ 0.092 after 25, so
			// the bomb goes on the 25th frame.
			if( sp.getScaleX() < 0.1f ) {
				return false;
			}
		} else if( m_type == G.BulletType.bullet_tank ) {
			if( sp.getPosition().y < 0 ) {
				return false;
			}
			// After 26 moves the shell ends, sets G.g_bMultiBullet and stores its position in
			// G.g_Point_tank.
			if( nFlyDist > 25 ) {
				G.g_bMultiBullet = true;
				G.g_Point_tank = CGPoint.ccp( sp.getPosition().x, sp.getPosition().y );
				return false;
			}
			if( CGPoint.ccpDistance(
						CGPoint.ccp(sp.getPosition().x, sp.getPosition().y), 
						CGPoint.ccp(target.getPosition().x, target.getPosition().y)) < 
																16 * G.fx ) {
				bKill = true;
				return false;
			}
		} else if( m_type == G.BulletType.bullet_nazi_launcher ||
				   m_type == G.BulletType.bullet_hero_launcher ) {
			// Launcher shots end below y 0, on contact, or after 21 moves; contact here leaves
			// bKill false.
			if( sp.getPosition().y < 0   ) { 
				return false;
			} else {
				if( m_type == G.BulletType.bullet_hero_launcher ) {
					// The hero launcher tests only extraTarget, so with a null extraTarget it can
					// only time out or leave the bounds.
					if( extraTarget != null && CGPoint.ccpDistance( 
							CGPoint.ccp(sp.getPosition().x, sp.getPosition().y), 
							CGPoint.ccp(extraTarget.getPosition().x, extraTarget.getPosition().y)) < 
																			16 * G.fx) {
						return false;
					}
				} else {
					if( CGPoint.ccpDistance(
							CGPoint.ccp(sp.getPosition().x, sp.getPosition().y), 
							CGPoint.ccp(target.getPosition().x, target.getPosition().y)) < 
																16 * G.fx ) {
						return false;
					}
				}
			}
			if( nFlyDist > 20 ) {
				return false;
			}
		}
		// Keeps the position within 0..G.m_rWidth and 0..G.m_rHeight for all types that reach this
		// point.
		if( sp.getPosition().x < 0 || sp.getPosition().x > G.m_rWidth
				|| sp.getPosition().y < 0 || sp.getPosition().y > G.m_rHeight ) {
			return false;
		}
		return true;
	}
	
	/**
	 * True for the five hero types, including shotgun and flame, which the constructor handles in
	 * its fallback branch.
	 */
	public boolean isHeroBullet() {
		if( m_type == G.BulletType.bullet_hero_rifle ||
			m_type == G.BulletType.bullet_hero_shotgun ||
			m_type == G.BulletType.bullet_hero_launcher ||
			m_type == G.BulletType.bullet_hero_flame ||
			m_type == G.BulletType.bullet_hero_maxim ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Detaches the sprite, plus the shadow for a bomb, before purging textures, so the textures
	 * they used can count as unused.
	 */
	public void removeCache() {
		PlayLayer.mPlayLayer.removeChild( sp, true );
		if( m_type == G.BulletType.bullet_big_bomb ) {
			PlayLayer.mPlayLayer.removeChild( spShadow, true);
		}
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
