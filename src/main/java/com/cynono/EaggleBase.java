/*
 * Runs one destructible enemy base that scrolls down the play layer, shoots at the hero and breaks
 * apart in two steps as it takes hits. The constructor adds a normal sprite and a hidden hit-flash
 * sprite. setBulletArray must be called before the first draw, because draw appends every new
 * Bullet to that list. Each draw call scrolls the sprites, fires on a frame counter, applies the
 * damage stored in nHitCnt, and calls changeBase when nLife falls below 12 and again below 1.
 * removeCache takes the final sprites off the layer and frees their texture.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class EaggleBase {
	
	/**
	 * Period, in draw calls, of the left aimed shot. The other shots use periods derived from it:
	 * 50, 55, 52 and 70.
	 */
	public static final int M_EAGGLE_BASE_BULLET_CYCLE = 60;
	/**
	 * Starting nLife. Below half of it (12) the first break happens, and at a third of it (8) the
	 * third smoke appears.
	 */
	public static final int M_MAX_EAGGLE_BASE_LIFE = 24;
	
	CCSprite sprt;
	CCSprite sprtCool;
	/**
	 * Damage to apply on the next draw call; -1 and 0 both mean none.
	 */
	int nHitCnt;
	/**
	 * Moves from health_one to health_half to health_zero, only through changeBase. Shooting stops
	 * at health_zero.
	 */
	G.ObjectHealth baseHealth;
	int nLife;
	Smoke pSmoke1;
	Smoke pSmoke2;
	Smoke pSmoke3;
	ExpSmoke pExpSmoke1;
	ExpSmoke pExpSmoke2;
	ExpSmoke pExpSmoke3;
	boolean bSmoke;
	boolean bSmoke1;
	/**
	 * Counts draw calls while the base can still shoot; it stops counting once the base is
	 * destroyed.
	 */
	int nGunCycle;
	
	ArrayList<Bullet> m_BulletArray;
	
	public EaggleBase(CGPoint ptPos){
		
		// On the base-camp stage, an odd G.nEagle picks the small base art and an even one the
		// medium art. changeBase and removeCache repeat this test to find the matching texture
		// names.
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
			if(G.nEagle%2 == 1)
				sprt = CCSprite.sprite("small_base.png");
			else
				sprt = CCSprite.sprite("medium_base.png");
		}
		else
			sprt = CCSprite.sprite("board_1_1.png");
			
		sprt.setScaleX(G.fx);
		sprt.setScaleY(G.fy);
		sprt.setPosition(ptPos.x,ptPos.y);
		PlayLayer.mPlayLayer.addChild(sprt,5);
	
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
			if(G.nEagle%2 == 1)
				sprtCool = CCSprite.sprite("small_base_cool.png");
			else
				sprtCool = CCSprite.sprite("medium_base_cool.png");
		}
		else
			sprtCool = CCSprite.sprite("board_1_2.png");
		// The cool sprite sits exactly over the normal one and stays hidden until draw swaps the
		// two for a one-call flash.
		sprtCool.setScaleX(G.fx);
		sprtCool.setScaleY(G.fy);
		sprtCool.setPosition(ptPos.x,ptPos.y);
		PlayLayer.mPlayLayer.addChild(sprtCool,5);
		sprtCool.setVisible(false);
		
		nHitCnt = -1;
		baseHealth = G.ObjectHealth.health_one;
		nLife = M_MAX_EAGGLE_BASE_LIFE;
		pSmoke1 = null;
		pSmoke2 = null;
		pSmoke3 = null;
		pExpSmoke1 = null;
		pExpSmoke2 = null;
		pExpSmoke3 = null;
		bSmoke = true;
		bSmoke1 = true;
		nGunCycle = 0;
		
	}
	
	
	/**
	 * Only the reference is kept, so every bullet fired in draw is appended to the caller's own
	 * list.
	 */
	public void setBulletArray(ArrayList<Bullet> pArray){
		m_BulletArray = pArray;
	}
	
	
	/**
	 * Axis-aligned box test around the sprite centre, using half the scaled content size on each
	 * side. The comparisons are strict, so a point exactly on the edge misses. Example: centre x
	 * 100, width 40 and G.fx 1 accept x values strictly between 80 and 120.
	 */
	public boolean isIntersectionCCSprite(CGPoint pt) {
		boolean bFlag = false;
		
		if(pt.x > (sprt.getPosition().x-(sprt .getContentSize().width/2)*G.fx) &&
				pt.x < (sprt.getPosition().x+(sprt.getContentSize().width/2)*G.fx) &&
				pt.y > (sprt.getPosition().y-(sprt.getContentSize().height/2)*G.fy) &&
				pt.y < (sprt.getPosition().y+(sprt.getContentSize().height/2)*G.fy)){
			bFlag = true;
		}
		return bFlag;
	}
	
	public void draw(){
		
		// Both sprites move down by the same step each call, so they stay stacked.
		sprt.setPosition(sprt.getPosition().x, sprt.getPosition().y - G.M_FLOW_SPEED *  G.fy);
		sprtCool.setPosition(sprtCool.getPosition().x, sprtCool.getPosition().y - G.M_FLOW_SPEED *  G.fy);
		
		float nAngle = 0.0f;
		if(baseHealth != G.ObjectHealth.health_zero){
			// Degrees from atan2 with the x difference first, so 0 means the hero is straight
			// below the base. Only the launcher shot uses this centre angle.
			nAngle = (float)(Math.atan2(sprt.getPosition().x-G.g_Point_hero.x, sprt.getPosition().y - G.g_Point_hero.y)*180/Math.PI);
			// The else-if chain fires at most one bullet per call, and the first match wins.
			// Tracing from nGunCycle 0: 0 gives the left aimed shot, 1 the launcher (1 mod 70), 2
			// the fixed -90 shot (2 mod 52), 3 the fixed 90 shot (3 mod 55), and 4 the right aimed
			// shot (4 mod 50).
			if(nGunCycle%EaggleBase.M_EAGGLE_BASE_BULLET_CYCLE == 0){
				// The aim is recomputed from the left muzzle, a quarter width left of centre, so
				// the shot points at the hero from where it spawns.
				nAngle = (float)(Math.atan2((sprt.getPosition().x-sprt.getContentSize().width/4*G.fx)-G.g_Point_hero.x, sprt.getPosition().y - G.g_Point_hero.y)*180/Math.PI);
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, 
						CGPoint.ccp(sprt.getPosition().x-sprt.getContentSize().width/4*G.fx, sprt.getPosition().y-8*G.fy),(int)nAngle);
				m_BulletArray.add(pBullet);
			}
			else if(nGunCycle%(EaggleBase.M_EAGGLE_BASE_BULLET_CYCLE-10) == 4){
				nAngle = (float)(Math.atan2((sprt.getPosition().x+sprt.getContentSize().width/4*G.fx)-G.g_Point_hero.x, sprt.getPosition().y - G.g_Point_hero.y)*180/Math.PI);
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, 
						CGPoint.ccp(sprt.getPosition().x+sprt.getContentSize().width/4*G.fx, sprt.getPosition().y-8*G.fy),(int)nAngle);
				m_BulletArray.add(pBullet);
			}
			else if(nGunCycle%(EaggleBase.M_EAGGLE_BASE_BULLET_CYCLE-5) == 3){
				
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, 
						CGPoint.ccp(sprt.getPosition().x-12*G.fx, sprt.getPosition().y),90);
				m_BulletArray.add(pBullet);
			}
			else if(nGunCycle%(EaggleBase.M_EAGGLE_BASE_BULLET_CYCLE-8) == 2){
				
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, 
						CGPoint.ccp(sprt.getPosition().x+12*G.fx, sprt.getPosition().y),-90);
				m_BulletArray.add(pBullet);
			}
			else if(nGunCycle%(EaggleBase.M_EAGGLE_BASE_BULLET_CYCLE+10) == 1){
			
				// The launcher heading is the centre angle turned by 180 degrees.
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_launcher, 
						CGPoint.ccp(sprt.getPosition().x, sprt.getPosition().y-8*G.fy),(int)nAngle-180);
				m_BulletArray.add(pBullet);
			}
			
			nGunCycle++;
		}
		
		// Ends a flash begun on the previous call and resets nHitCnt, so each positive count is
		// taken off nLife once. This must run before the hit check below, or a new flash would be
		// undone in the same call.
		if(sprtCool.getVisible()){
			sprt.setVisible(true);
			sprtCool.setVisible(false);
			nHitCnt = -1;
		}
		
		// Example: nLife 24 with nHitCnt 13 leaves 11, which the next test turns into the first
		// break.
		if(nHitCnt > 0){
			sprt.setVisible(false);
			sprtCool.setVisible(true);
			nLife -= nHitCnt;
		}
		
		// Life of exactly 12 is not yet below half, so the first break needs 11 or less.
		if(nLife > 0 && nLife < M_MAX_EAGGLE_BASE_LIFE/2  && baseHealth == G.ObjectHealth.health_one){
			changeBase();
		}
		else if(nLife < 1 && baseHealth == G.ObjectHealth.health_half){
			changeBase();
			G.g_bEaggleBase = false;
		}
		
		
		// Smoke is created only when nLife equals exactly 12, or exactly 8 below. A hit that jumps
		// past those values creates no smoke, and changeBase skips a missing one.
		if(nLife == M_MAX_EAGGLE_BASE_LIFE/2 && bSmoke){
			pSmoke1 = new Smoke(CGPoint.ccp(sprt.getPosition().x - sprt .getContentSize().width/4*G.fx, 
					sprt.getPosition().y+sprt .getContentSize().height/4*G.fy));
			pSmoke2 = new Smoke(CGPoint.ccp(sprt.getPosition().x + sprt .getContentSize().width/4*G.fx, 
					sprt.getPosition().y+sprt .getContentSize().height/4*G.fy));
			pExpSmoke1 = new ExpSmoke(CGPoint.ccp(sprt.getPosition().x - sprt .getContentSize().width/4*G.fx, 
					sprt.getPosition().y+sprt .getContentSize().height/4*G.fy));
			pExpSmoke2 = new ExpSmoke(CGPoint.ccp(sprt.getPosition().x + sprt .getContentSize().width/4*G.fx, 
					sprt.getPosition().y+sprt .getContentSize().height/4*G.fy));
			bSmoke = false;
		}
		if(nLife == M_MAX_EAGGLE_BASE_LIFE/3 && bSmoke1){
			pSmoke3 = new Smoke(CGPoint.ccp(sprt.getPosition().x, 
					sprt.getPosition().y - sprt .getContentSize().height/4*G.fy));
			pExpSmoke3 = new ExpSmoke(CGPoint.ccp(sprt.getPosition().x, 
					sprt.getPosition().y - sprt .getContentSize().height/4*G.fy));
			bSmoke1 = false;
		}
		// Smoke moves by the same scroll step as the base so it stays on top of it.
		if(pSmoke1 != null) pSmoke1.move(CGPoint.ccp(pSmoke1.sp.getPosition().x, pSmoke1.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
		if(pSmoke2 != null) pSmoke2.move(CGPoint.ccp(pSmoke2.sp.getPosition().x, pSmoke2.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
		if(pSmoke3 != null) pSmoke3.move(CGPoint.ccp(pSmoke3.sp.getPosition().x, pSmoke3.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
		if(pExpSmoke1 != null) pExpSmoke1.move(CGPoint.ccp(pExpSmoke1.sp.getPosition().x, pExpSmoke1.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
		if(pExpSmoke2 != null) pExpSmoke2.move(CGPoint.ccp(pExpSmoke2.sp.getPosition().x, pExpSmoke2.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
		if(pExpSmoke3 != null) pExpSmoke3.move(CGPoint.ccp(pExpSmoke3.sp.getPosition().x, pExpSmoke3.sp.getPosition().y - G.M_FLOW_SPEED *  G.fy));
	}
	
	
	
	public void changeBase(){
		// The position is saved before the sprites are removed so the replacements land on the
		// same spot.
		CGPoint ptOldPos = CGPoint.ccp(sprt.getPosition().x, sprt.getPosition().y);
		PlayLayer.mPlayLayer.removeChild(sprt, true);
		PlayLayer.mPlayLayer.removeChild(sprtCool, true);
		
		//remove old cache
		if(baseHealth == G.ObjectHealth.health_one){
			if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
				if(G.nEagle%2 == 1){
					CCTextureCache.sharedTextureCache().removeTexture("small_base.png");
					CCTextureCache.sharedTextureCache().removeTexture("small_base_cool.png");
				} else{
					CCTextureCache.sharedTextureCache().removeTexture("medium_base.png");
					CCTextureCache.sharedTextureCache().removeTexture("medium_base_cool.png");
				}
			}
			else{
				CCTextureCache.sharedTextureCache().removeTexture("board_1_1.png");
				CCTextureCache.sharedTextureCache().removeTexture("board_1_2.png");
			}
			
			//add new cache
			if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
				if(G.nEagle%2 == 1)
					sprt = CCSprite.sprite("small_base_broken.png");
				else
					sprt = CCSprite.sprite("medium_base_broken.png");
			}
			else
				sprt = CCSprite.sprite("board_3_1.png");
			if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
				if(G.nEagle%2 == 1)
					sprtCool = CCSprite.sprite("small_base_broken_cool.png");
				else
					sprtCool = CCSprite.sprite("medium_base_broken_cool.png");
			}
			else
				sprtCool = CCSprite.sprite("board_3_2.png");
			baseHealth = G.ObjectHealth.health_half;
		}
		else if(baseHealth == G.ObjectHealth.health_half){
			// All smoke ends at the final break, and the references are set to null so draw stops
			// moving them.
			if(pSmoke1 != null) pSmoke1.removeCache();
			pSmoke1 = null;
			if(pSmoke2 != null) pSmoke2.removeCache();
			pSmoke2 = null;
			if(pSmoke3 != null) pSmoke3.removeCache();
			pSmoke3 = null;
			if(pExpSmoke1 != null) pExpSmoke1.removeCache();
			pExpSmoke1 = null;
			if(pExpSmoke2 != null) pExpSmoke2.removeCache();
			pExpSmoke2 = null;
			if(pExpSmoke3 != null) pExpSmoke3.removeCache();
			pExpSmoke3 = null;
			
			if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
				if(G.nEagle%2 == 1){
					// The broken textures are freed, and the base-camp branch below then loads the
					// same broken image again as the final art, so it returns to the cache.
					CCTextureCache.sharedTextureCache().removeTexture("small_base_broken.png");
					CCTextureCache.sharedTextureCache().removeTexture("small_base_broken_cool.png");
				} else{
					CCTextureCache.sharedTextureCache().removeTexture("medium_base_broken.png");
					CCTextureCache.sharedTextureCache().removeTexture("medium_base_broken_cool.png");
				}
			}
			else{
				CCTextureCache.sharedTextureCache().removeTexture("board_3_1.png");
				CCTextureCache.sharedTextureCache().removeTexture("board_3_2.png");
			}
			
			if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
				if(G.nEagle%2 == 1){
					sprt = CCSprite.sprite("small_base_broken.png");
					sprtCool = CCSprite.sprite("small_base_broken.png");
				}else{
					sprt = CCSprite.sprite("medium_base_broken.png");
					sprtCool = CCSprite.sprite("medium_base_broken.png");
				}
			}
			else{
				sprt = CCSprite.sprite("board_broken.png");
				sprtCool = CCSprite.sprite("board_broken.png");
			}
			baseHealth = G.ObjectHealth.health_zero;
		}
		
		sprt.setScaleX(G.fx);
		sprt.setScaleY(G.fy);
		sprt.setPosition(ptOldPos.x,ptOldPos.y);
		sprtCool.setScaleX(G.fx);
		sprtCool.setScaleY(G.fy);
		sprtCool.setPosition(ptOldPos.x,ptOldPos.y);

		// The wreck drops to z 3, below the z 5 used for a live base.
		if(baseHealth == G.ObjectHealth.health_zero){
			PlayLayer.mPlayLayer.addChild(sprt,3);
			PlayLayer.mPlayLayer.addChild(sprtCool,3);
		} else {
			PlayLayer.mPlayLayer.addChild(sprt,5);
			PlayLayer.mPlayLayer.addChild(sprtCool,5);
		}
		sprtCool.setVisible(false);
	}
	
	
	/**
	 * Below y M_INIT_Y, the base counts as gone if either sprite has dropped that low.
	 */
	public boolean isAble(){
		if(sprt.getPosition().y < G.M_INIT_Y)
			return false;
		else if(sprtCool.getPosition().y < G.M_INIT_Y)
			return false;
		else
			return true;
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sprt, true);
		PlayLayer.mPlayLayer.removeChild(sprtCool, true);
		
		// Frees the final-state texture for this stage and parity, then any other texture no
		// longer in use.
		if(G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp){
			if(G.nEagle%2 == 1)
				CCTextureCache.sharedTextureCache().removeTexture("small_base_broken.png");
			else
				CCTextureCache.sharedTextureCache().removeTexture("medium_base_broken.png");
				}
			else
				CCTextureCache.sharedTextureCache().removeTexture("board_broken.png");
					
			CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
}
