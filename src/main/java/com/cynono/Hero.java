/*
 * Keeps the player's hero sprite on the play layer and turns the current hero and gun styles in
 * G.g_GameInfo into its texture and its shots. getFileName picks the texture name and, as a side
 * effect, sets the global G.bFLAME and G.bLAUNCHER flags, so building or rebuilding the sprite
 * also refreshes those flags. convert and the ruge branch of createBullet swap the sprite in place
 * and carry over its position and rotation. createBullet and createFire spawn projectiles from the
 * sprite's current position and rotation into lists the caller owns.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Hero
{
	CGRect recSp;
	CCSprite sp,m_Bullet;
	int nTime;
	/**
	 * Set true only when createBullet swaps in the ruge sprite; the constructor starts it false.
	 */
	boolean bConvert;
	boolean bCommandorCreated;
	
	
	public Hero()
	{
		String strName  = getFileName();
		sp=CCSprite.sprite(strName);
		
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		// Anchor at 30% of width and height, so position and rotation pivot near the lower left of
		// the image rather than its centre; every sprite swap reuses 0.3 so a swap does not shift
		// the hero.
		sp.setAnchorPoint(0.3f, 0.3f);
		
		// Z-order M_HERO_Z; convert and createBullet re-add their replacement sprites at the same order
		// so the layering stays the same.
		PlayLayer.mPlayLayer.addChild(sp,G.M_HERO_Z);
		bConvert=false;
		
		// This runs after getFileName, so a true value set there while building the first sprite
		// is reset here; only later getFileName calls, as from convert, leave it true.
		bCommandorCreated=false;
		nTime=0;
	}
	
	/**
	 * Builds the texture name from "hero_", a style part and a gun part, e.g. hero_easy with
	 * gun_flame gives "hero_easy_flame.png" and sets G.bFLAME true and G.bLAUNCHER false. Each gun
	 * branch writes both flags with at most one true; a gun style matching no branch leaves them
	 * as they were.
	 */
	public String getFileName()
	{
		String strName = "hero_";
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_easy)
        	strName = strName.concat("easy_");
        else if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_normal)
        	strName = strName.concat("normal_");
        else if(G.g_GameInfo.nCurHeroStyle ==G.HeroStyle.hero_ruge)
        	{
        		strName = strName.concat("commandor.png");
        		// Side effect on the hero object: records that the ruge style was chosen.
        		bCommandorCreated= true;
        	}

        if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_rifle)
        {
        	strName = strName.concat("rifle.png");
        	G.bFLAME = false;
			G.bLAUNCHER = false;
        }
        else if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_maxim)
        {
        	strName = strName.concat("maxim.png");
        	G.bFLAME = false;
			G.bLAUNCHER = false;
        }
        else if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_flame)
        {
        	strName = strName.concat("flame.png");
        	G.bFLAME = true;
			G.bLAUNCHER = false;
        }
        else if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_launcher)
        {
        	strName = strName.concat("launcher.png");
        	G.bLAUNCHER = true;
			G.bFLAME = false;
        }
        else if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_shotgun)
        {
        	strName = strName.concat("shotgun.png");
        	G.bFLAME = false;
			G.bLAUNCHER = false;
        }
        else if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_knife)
        {
        	// gun_knife clears both flags and adds nothing to the name.
        	G.bFLAME = false;
			G.bLAUNCHER = false;
        }
       
  
        return strName;
	}
	
	
	/**
	 * Call after the hero or gun style changes; it re-reads the styles through getFileName, which
	 * also refreshes G.bFLAME and G.bLAUNCHER, and replaces the sprite at the same place and
	 * heading.
	 */
	public void convert()
	{
		
		String strName = getFileName();
		
		// Position and rotation are copied before removal so the new sprite can take over the old
		// one's place and heading.
		CGPoint ptPrevPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
		float prevAngle = sp.getRotation();
		PlayLayer.mPlayLayer.removeChild(sp, true);	
        // The old sprite leaves the layer first, so its texture is unused when
        // removeUnusedTextures runs and can be dropped from the cache.
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
      
		
		sp=CCSprite.sprite(strName);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(ptPrevPos.x, ptPrevPos.y);
		sp.setRotation(prevAngle);
		sp.setAnchorPoint(0.3f, 0.3f);	
		
		PlayLayer.mPlayLayer.addChild(sp,G.M_HERO_Z);
	}
	/**
	 * Every bullet starts at the sprite's position and takes its rotation, truncated to int, plus
	 * an offset in degrees. In ruge style no bullet is made and the list is not touched; the
	 * sprite is swapped for "hero_commandor1.png" instead and bConvert is set.
	 */
	public void createBullet(ArrayList<Bullet> pBulletArray)
	{	
		CGPoint bulletPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
		
		if(G.g_GameInfo.nCurHeroStyle==G.HeroStyle.hero_ruge)
		{	
			
			String strName = "hero_commandor1.png";

			CGPoint ptPrevPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
			float prevAngle = sp.getRotation();
			PlayLayer.mPlayLayer.removeChild(sp, true);	
	        CCTextureCache.sharedTextureCache().removeUnusedTextures();
	      
			
			sp=CCSprite.sprite(strName);
			sp.setScaleX(G.fx);
			sp.setScaleY(G.fy);
			sp.setPosition(ptPrevPos.x, ptPrevPos.y);
			sp.setRotation(prevAngle);
			sp.setAnchorPoint(0.3f, 0.3f);	
			
			PlayLayer.mPlayLayer.addChild(sp,G.M_HERO_Z);
			bConvert= true;
			
		}
		else
		{
			// Rifle, launcher and maxim each add one bullet along the aim, each with its own
			// bullet type.
			if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_rifle)	
    		{	
    	
     		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
    		pBulletArray.add(pBullet);	    		
    		}
    	
    		if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_launcher)	
    		{
    	
    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_launcher,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
    		pBulletArray.add(pBullet);    		
    		}
    	
    		if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_maxim)	
    		{
    	
    		
    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_maxim,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
    		pBulletArray.add(pBullet);    		
    		}
    	
    		if(G.g_GameInfo.nCurGunStyle ==G.GunStyle.gun_shotgun)	
    		{	    	
	    		// G.nShotGunRepeat sets the spread. A value of 0 fires 2 pellets, 1 fires 4, 2
	    		// fires 5, 3 fires 6, 4 fires 7, and 5 to 9 fire 8. All pellets stay within
	    		// 18 degrees of the aim, and any other value fires nothing.
	    		if(G.nShotGunRepeat == 0)
	    		{	
	    		    
	    		// Level 0 fires along the aim and 7 degrees to one side.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)(sp.getRotation()+7.0f));
	    		pBulletArray.add(pBullet1);
	    		}
	    	
	    		if(G.nShotGunRepeat == 1)
	    		{
	    		// Level 1 fans out at -15, -7, +7 and +15; with rotation 90 the bullets fly at 75,
	    		// 83, 97 and 105 degrees.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)(sp.getRotation()-15.0f));
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)(sp.getRotation()-7.0f));
	    		pBulletArray.add(pBullet2);
	    		
	    		Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)(sp.getRotation()+7.0f));
	    		pBulletArray.add(pBullet3);
	    		
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)(sp.getRotation()+15.0f));
	    		pBulletArray.add(pBullet1);
	    		}
	    	
	    		if(G.nShotGunRepeat == 2)
	    		{
	    		// From level 2 on, the rotation is truncated before the offset is added, while
	    		// level 1 truncates after: rotation 10.5 with -15 gives -4 in level 1 and -5 here.
	    		// Level 2 adds a centre pellet to the level 1 fan.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()- 15);
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation() -7);
	    		pBulletArray.add(pBullet2);
	    		
	    		Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+ 7);
	    		pBulletArray.add(pBullet3);
	    		
	    		Bullet pBullet4 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+15);
	    		pBulletArray.add(pBullet4);
	    		
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
	    		pBulletArray.add(pBullet1);
	    		}
	    	
	    		if(G.nShotGunRepeat == 3)
	    		{
	    		// Level 3 adds one more at -3: -15, -7, -3, 0, +7, +15.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()- 15);
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation() -7);
	    		pBulletArray.add(pBullet2);
	    		
	    		Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+ 7);
	    		pBulletArray.add(pBullet3);
	    		
	    		Bullet pBullet4 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+15);
	    		pBulletArray.add(pBullet4);
	    		
	    		Bullet pBullet5 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()- 3);
	    		pBulletArray.add(pBullet5);
	    		
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
	    		pBulletArray.add(pBullet1);
	    		}
	    	
	    		if(G.nShotGunRepeat == 4)
	    		{
	    		// Level 4 adds +3 and +18 and has no +15: -15, -7, -3, 0, +3, +7, +18.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()- 15);
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation() -7);
	    		pBulletArray.add(pBullet2);
	    		
	    		Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+7);
	    		pBulletArray.add(pBullet3);
	    		
	    		Bullet pBullet4 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()-3);
	    		pBulletArray.add(pBullet4);
	    		
	    		Bullet pBullet5 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+3);
	    		pBulletArray.add(pBullet5);
	    		
	    		Bullet pBullet6 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+18);
	    		pBulletArray.add(pBullet6);
	    	
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
	    		pBulletArray.add(pBullet1);
	    		}
	    	
	    		if(G.nShotGunRepeat == 5||G.nShotGunRepeat==6 || G.nShotGunRepeat ==7 || G.nShotGunRepeat == 8 || G.nShotGunRepeat == 9)
	    		{
	    		// Levels 5 to 9 add -18 to level 4: -18, -15, -7, -3, 0, +3, +7, +18.
	    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()- 15);
	    		pBulletArray.add(pBullet);
	    		
	    		Bullet pBullet2 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation() -7);
	    		pBulletArray.add(pBullet2);
	    		
	    		Bullet pBullet3 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+7);
	    		pBulletArray.add(pBullet3);
	    		
	    		Bullet pBullet4 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()-3);
	    		pBulletArray.add(pBullet4);
	    		
	    		Bullet pBullet5 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+3);
	    		pBulletArray.add(pBullet5);
	    		
	    		Bullet pBullet6 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()+18);
	    		pBulletArray.add(pBullet6);
	    		
	    		Bullet pBullet7 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation()-18);
	    		pBulletArray.add(pBullet7);
	    		
	    		Bullet pBullet1 = new Bullet(G.BulletType.bullet_hero_rifle,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
	    		pBulletArray.add(pBullet1);
	    		}    		
    	
    		}
    		if(G.g_GameInfo.nCurGunStyle==G.GunStyle.gun_flame)
    		{    	
    		// Flame adds a single bullet of type bullet_hero_launcher along the aim.
    		Bullet pBullet = new Bullet(G.BulletType.bullet_hero_launcher,CGPoint.ccp(bulletPos.x, bulletPos.y),(int)sp.getRotation());
    		pBulletArray.add(pBullet);
    		}
		}
	}
	
	/**
	 * Adds one fire_one Fire at the hero's position and truncated rotation to the caller's list;
	 * unlike createBullet it ignores the hero and gun styles.
	 */
	public void createFire(ArrayList<Fire> pFireArray)
	{
		CGPoint firePos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
		Fire pFire= new Fire(G.FireObject.fire_one,CGPoint.ccp(firePos.x, firePos.y), (int)sp.getRotation());

		pFireArray.add(pFire);
		
		
	}
}
