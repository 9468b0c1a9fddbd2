package com.cynono;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class PlayLayer extends CCLayer
{
	CCSprite btnBomb;
	CCSprite btnPause;
	Hero myHero;
	CGPoint ptGrenadeTarget;
	double  rAlphaGrenade;
	CCSprite spGrenade;
	CCSprite spBulletBtn;
	CCSprite spRedFocus;
	CCLabelAtlas spBulletCnt;
	float 	rChangeGrenadeScale;
	CCSprite spGrenadethrow;
	CCSprite spGrenadeShadow;
	float   m_fMovePadRadius;
	float dtX;
	float dtY;
	boolean bPaused = false;	// game paused flag
	CCSprite spFingerPos;	// keeps sprite point for finger pointed position
	boolean bIsHandGrenade;	// aiming a grenade with the red focus
	boolean bIsFireAble;	// enable cont. fire flag
	boolean bSoldierKill;	// will kill
	boolean bConvertGun;	// gun changed flag
	boolean   bthrowing;   	// shows grenade throwing flag
	int nGT;                // frame index of the grenade throw sprite
	int nGR;                // presses of the bomb button; odd shows the red focus
	int 	nfire;        	// number of updated bullet shoot
	
	// The movement pad is centred at (76, 58), scaled by G.fx / G.fy.
	public boolean commonTouchBegan(CGPoint location)
	{
		// Returning false while paused makes the touch handlers stop at this pointer and report
		// the event as not handled.
		if (bPaused) 
			return false;
		float fX = (location.x - 76 * G.fx)*(location.x - 76 * G.fx);
		float fY = (location.y - 58 * G.fy)*(location.y - 58 * G.fy);
		// m_fMovePadRadius holds the squared pad radius, so it is compared with the squared
		// distance and no square root is needed.
		if (fX+fY < m_fMovePadRadius) {
			spFingerPos.setPosition(location.x, location.y);
			// atan2 takes (x, y) here, so the angle runs clockwise from straight up, the same way
			// sprite rotation does. A finger right of centre gives 90 and one above it gives 0.
			float nAngle = (float) (Math.atan2(location.x - 76*G.fx, location.y-58*G.fy) * 180 / 3.141592653589793);
			if (myHero!=null) {
				if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
					myHero.sp.setRotation(nAngle);
					// The ruge hero steps a tenth of the finger offset and the others a fifteenth,
					// so an offset of 30 gives a step of 3 against 2.
					dtX = (location.x - 76*G.fx)/10;
					dtY = (location.y - 58*G.fy)/10;
				} else {
					myHero.sp.setRotation(nAngle);
					dtX = (location.x - 76*G.fx)/15;
					dtY = (location.y - 58*G.fy)/15;
				}
			}		
			if (bIsHandGrenade)
			    moveRedFocus();
		} else
		{		
	        CGRect rc = CGRect.make(0,0,0,0);
	        rc = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			if (CGRect.containsPoint(rc, location))
			{
				// On the last bullet a gun is flagged for changing instead of being decremented.
				// The knife never uses bullets and only flags a kill.
				if (G.g_GameInfo.nCurBulletCnt == 1)
				{
					if (G.g_GameInfo.nCurGunStyle != G.GunStyle.gun_knife) 
				       bConvertGun = true;
					else if (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
					{ 
						bSoldierKill = true;
						if (G.bSound)
						    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_com);
					}
				} else
				{					
					if (G.g_GameInfo.nCurGunStyle != G.GunStyle.gun_knife)
					{ 
					    G.g_GameInfo.nCurBulletCnt--;
					    spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
					}
					else if (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
					{
						bSoldierKill = true;
						if (G.bSound)
						    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ene_com);
					}
				}
				// Every press on the bullet button starts firing and restarts the shot counter,
				// whichever branch ran.
				bIsFireAble  = true;
				nfire = 0;
			}
			CGRect recPaused = HelloWorldLayer.m_Hello.getSprtRect(btnPause);
			if (CGRect.containsPoint(recPaused, location)) 
		    {
			   if (bPaused)
			   {
				   return true;				   
			   }
			   bPaused = true;
			   loadPauseObject(false);
		    }
			CGRect recBombed = HelloWorldLayer.m_Hello.getSprtRect(btnBomb);
			if (CGRect.containsPoint(recBombed, location)) 
			{
				if (bPaused)
			    {
				   return true;				   
			    }				
			    // Each of these returns still reports the touch as handled. A throw in flight
			    // blocks a new one until bthrowing is cleared.
			    if (G.g_GameInfo.nGrenadeCnt == 0)
			    {
				   return true;
			    }
			    if (myHero == null)
			       return true;
			    if (bthrowing)
			       return true;
				nGR ++;
				if (nGR % 2 == 0) {
					bIsHandGrenade = false;
                } else if (nGR % 2 == 1) {
                	bIsHandGrenade = true;
                }
				
                if (bIsHandGrenade) {
                	// A new focus sprite is made on every odd press and drawn above the grenade
                	// sprites, which use z 3 to 5.
                	spRedFocus = CCSprite.sprite("red_focus.png");
                	spRedFocus.setScale(G.fx);
                	addChild(spRedFocus, 10);
                	if (spRedFocus != null)
                	{
                		moveRedFocus();
                	}
                }
                
                // second press: throw the grenade at the red focus
                if (!bIsHandGrenade) {
        			// The target must be read before the focus sprite is removed. This relies on
        			// the previous odd press having created spRedFocus.
        			ptGrenadeTarget = CGPoint.ccp(spRedFocus.getPosition().x, spRedFocus.getPosition().y);
        			removeChild(spRedFocus, true);
        			CCTextureCache.sharedTextureCache().removeTexture("red_focus.png");
        			spRedFocus = null;
        			nGT = 1;
					String strName;
					// Any hero and gun pair not listed below, such as the ruge hero or the knife,
					// keeps this easy flame sequence.
					G.GrenadeType nType = G.GrenadeType.dump_easy_flam;
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
					{
						nType = G.GrenadeType.dump_easy_rifle;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)
					{
						nType = G.GrenadeType.dump_easy_launcher;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
					{
						nType = G.GrenadeType.dump_easy_maxim;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)
					{
						nType = G.GrenadeType.dump_easy_flam;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy &&
							G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
					{
						nType = G.GrenadeType.dump_easy_shotgun;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_rifle)
					{
					    nType = G.GrenadeType.dump_normal_rifle;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_launcher)
					{
					    nType = G.GrenadeType.dump_normal_launcher;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
					{
					    nType = G.GrenadeType.dump_normal_maxim;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_flame)
					{
					    nType = G.GrenadeType.dump_normal_flam;
					}
					if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal &&
						G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
					{
					    nType = G.GrenadeType.dump_normal_shotgun;
					}
					// The name pattern is chosen by the enum's ordinal, so g_grenadeName must list
					// its patterns in GrenadeType order. nGT fills in the frame number, starting
					// at 1.
					strName = String.format(g_grenadeName[nType.ordinal()], nGT);
    			    spGrenadethrow = CCSprite.sprite(strName);
    			    spGrenadethrow.setScaleX(G.fx);
	    			spGrenadethrow.setScaleY(G.fy);
        			spGrenadethrow.setPosition(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
        			spGrenadethrow.setAnchorPoint(myHero.sp.getAnchorPoint().x, myHero.sp.getAnchorPoint().y);
        			spGrenadethrow.setRotation(myHero.sp.getRotation());
        			addChild(spGrenadethrow, 3);
        			rChangeGrenadeScale = 0.3f;
        			spGrenade = CCSprite.sprite("grenade.png");
        			spGrenade.setScaleX(rChangeGrenadeScale*G.fx);
        			spGrenade.setScaleY(rChangeGrenadeScale*G.fy);
        			addChild(spGrenade, 5);
        			spGrenade.setPosition(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
        			// This is the angle in degrees of the line from the target back to the hero,
        			// measured clockwise from up.
        			rAlphaGrenade = Math.atan2(spGrenade.getPosition().x - ptGrenadeTarget.x, spGrenade.getPosition().y - ptGrenadeTarget.y)*180/3.141592653589793;
        	        spGrenadeShadow = CCSprite.sprite("round_shadow.png");
        	        spGrenadeShadow.setScaleX(rChangeGrenadeScale*G.fx);
        	        spGrenadeShadow.setScaleY(rChangeGrenadeScale*G.fy);
        			addChild(spGrenadeShadow, 4);
        			spGrenadeShadow.setPosition(myHero.sp.getPosition().x+4*G.fx, myHero.sp.getPosition().y-4*G.fy);
       			    bthrowing = true;
       			    // The grenade count is spent only when the grenade is thrown, not when the
       			    // focus appears.
       			    G.g_GameInfo.nGrenadeCnt--;
                }
                
			}
		}	
		return true;
	}
	
	public boolean commonTouchMove(CGPoint location)
	{
		if (bPaused) 
			return false;

			float fTmpX = (location.x - 76 * G.fx);
			float fTmpY = (location.y - 58 * G.fy);
			float fX = fTmpX*fTmpX;
			float fY = fTmpY*fTmpY;
	        CGRect rc = CGRect.make(0,0,0,0);
	        rc = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			// finger dragged outside the pad in the lower-left quarter: clamp it to the pad's edge
			if (!CGRect.containsPoint(rc, location)
					&& fX + fY >= m_fMovePadRadius && location.x< G.m_rWidth/2 && location.y < G.m_rHeight/2) {
				
				float fRadius = (float) Math.sqrt(fTmpX*fTmpX + fTmpY*fTmpY);
				// This scales the offset back onto the pad's rim. With a squared radius of 2500
				// and an offset of (60, 80), the length is 100 and the factor is 0.5, giving (30,
				// 40).
				float fXX = (float) (Math.sqrt(this.m_fMovePadRadius)/fRadius)*fTmpX; 
				float fYY = (float) (Math.sqrt(this.m_fMovePadRadius)/fRadius)*fTmpY;
				spFingerPos.setPosition(76*G.fx+fXX, 58*G.fy+fYY);
				float nAngle = (float) ((Math.atan2(fTmpX, fTmpY) * 180)/3.141592653589793);
				if (myHero!=null) {
					 if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
						myHero.sp.setRotation(nAngle);
						dtX = ((spFingerPos.getPosition().x - 76*G.fx))/10;
						dtY = ((spFingerPos.getPosition().y - 58*G.fy))/10;
					} else {
						myHero.sp.setRotation(nAngle);
						dtX = ((spFingerPos.getPosition().x - 76*G.fx))/15;
						dtY = ((spFingerPos.getPosition().y - 58*G.fy))/15;
					}
				}		
				if (this.bIsHandGrenade)
				    moveRedFocus();
			} 
			else 
				if (fX + fY < m_fMovePadRadius) {
					spFingerPos.setPosition(location.x, location.y);	
					float nAngle = (float) ((Math.atan2(fTmpX, fTmpY) * 180)/3.141592653589793);
					if (myHero != null) {
						if (G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge) {
							myHero.sp.setRotation(nAngle);
							dtX = (location.x - 76*G.fx)/10;
							dtY = (location.y - 58*G.fy)/10;
						} else {
						    myHero.sp.setRotation(nAngle);
							dtX = (location.x - 76*G.fx)/15;
							dtY = (location.y - 58*G.fy)/15;
						}
					}		
					if (this.bIsHandGrenade)
					    moveRedFocus();
				}
		return true;
	}

	public boolean commonTouchEnd(CGPoint location)
	{
		  float fTmpX = (location.x - 76 * G.fx);
		  float fTmpY = (location.y - 58 * G.fy);
		  float fX = fTmpX*fTmpX;
		  float fY = fTmpY*fTmpY;
		  // Lifting any finger puts the finger marker back at the pad centre and stops the hero.
		  spFingerPos.setPosition(G.fx*76, G.fy*58);
		  dtX = 0; dtY = 0;
		    // While a grenade is being aimed, lifting a finger leaves the fire state alone.
		    // Otherwise firing always stops.
		    if (!bIsHandGrenade) {
			    CGRect rc = CGRect.make(0,0,0,0);
	            rc = HelloWorldLayer.m_Hello.getSprtRect(spBulletBtn);
			    if (CGRect.containsPoint(rc, location)) {
			       bIsFireAble = false;
			    }
			    bIsFireAble = false;
		   }

		return true;
	}

@Override
public boolean ccTouchesBegan(MotionEvent event) {
	// getPointerCount covers every finger currently down, so each event handles all of them again,
	// not only the one that changed.
	for(int i=0; i<event.getPointerCount(); i++)
	{
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		// Android measures y from the top, but the hit tests and the pad centre use GL
		// coordinates, where y runs from the bottom.
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchBegan(location))
			return false;
	}

	return true;
}

@Override
public boolean ccTouchesMoved(MotionEvent event) {
	for(int i=0; i<event.getPointerCount(); i++)
	{
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchMove(location))
			return false;
	}
	return true;
}

@Override
public boolean ccTouchesEnded(MotionEvent event) {
	for(int i=0; i<event.getPointerCount(); i++)
	{
		CGPoint location = CGPoint.make(event.getX(i), event.getY(i));
		location = CCDirector.sharedDirector().convertToGL(location);
		if (!commonTouchEnd(location))
			return false;
	}
	return true;
}

}
