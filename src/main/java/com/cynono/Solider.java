/*
 * An enemy soldier sprite that moves down the screen with the scroll, steps around fixed objects
 * and barricades, and shoots at the hero. The constructor builds the body sprite and two hidden
 * fire sprites and adds all three to PlayLayer.mPlayLayer. The three set...Array methods must be
 * called before move, which reads the fixed-object and barricade lists and passes the bullet list
 * to createBullet. Each move call advances the counters, picks a direction, moves and rotates the
 * body, fires while standing, then rebuilds the collision rectangle. isAble reports when the
 * soldier is below the play area, and removeCache detaches the sprites and drops their textures.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import com.cynono.G.SoliderDirect;
import com.cynono.G.SoliderType;

public class Solider 
{

	/**
	 * The hero sprite from the latest move call; createBullet aims at it, so it needs move to have
	 * run at least once.
	 */
	CCSprite spHero;
	
	ArrayList<FixedObject>  m_FixObjArray;
	ArrayList<Barricade>  m_BarricadeArray;
	ArrayList<Bullet>  m_BulletArray;

	
	/**
	 * Indexed by type.ordinal(), so these entries must follow the declaration order of
	 * G.SoliderType.
	 */
	String g_strSoliderFileName[] = {
		"nazi_riple.png",
		"nazi_maxim.png",
		"nazi_commandor_attack.png",
		"nazi_bazzoka.png"
	};	
	
	
	/////////CONSTANT///////
	public static final int SOLDIER_MOVE_TIME = 200;

	/**
	 * Selects life, speed, movement style and the bullet that createBullet fires.
	 */
	G.SoliderType type;
	//sprite
	CCSprite sp;
	CCSprite spRifle1;
	CCSprite spBazzoka1;
	

	
	//////attribute/////////
	//Rect
	CGRect recSp;
	//life
	int nLife;
	//speed
	float rSpeed;
	

	//Count
	int nGunCycle;
	/**
	 * Counts move calls; taken modulo SOLDIER_MOVE_TIME, it drives the walk/stand cycle and the
	 * 20-frame reset of bright/bleft.
	 */
	int nSpeedWaitTime;
	/**
	 * Frames since the last shot: createBullet zeroes it, move uses it to hide the fire sprite
	 * after 5 frames and to wobble the commander.
	 */
	int nTime;
	/**
	 * Counts move calls; a shot is fired when it is 1 modulo 90 while the soldier stands still.
	 */
	int nGunTime;
	
	
	G.SoliderDirect  directType;
	


	/**
	 * Set when an obstacle pushes the soldier sideways; in the commander branch, while either is
	 * set, the soldier walks straight down instead of along its rotation.
	 */
	boolean bright;
	boolean bleft;
	

	
	public Solider(G.SoliderType typeParam,CGPoint pos)
	{
		
		//sprite
		type = typeParam;
		
		sp = CCSprite.sprite(g_strSoliderFileName[type.ordinal()]);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(pos.x,pos.y);
	
		// The fire sprites sit on the body and stay hidden until createBullet shows the one that
		// matches the type.
		spRifle1 = CCSprite.sprite("nazi_riple_fire.png");
		spRifle1.setScaleX(G.fx);
		spRifle1.setScaleY(G.fy);		
		spRifle1.setPosition(pos.x,pos.y);	
		spRifle1.setVisible(false);
		
		spBazzoka1 = CCSprite.sprite("nazi_bazzoka_fire2.png");
		spBazzoka1.setScaleX(G.fx);
		spBazzoka1.setScaleY(G.fy);		
		spBazzoka1.setPosition(pos.x,pos.y);	
		spBazzoka1.setVisible(false);

		
		//collision rect is a thin band around the sprite's centre
		recSp = CGRect.make( sp.getPosition().x - sp.getContentSize().width/2 * G.fx, 
    			 			 sp.getPosition().y - sp.getContentSize().height/8 * G.fy, 
    			 			 sp.getContentSize().width *G.fx, 
    			 			 sp.getContentSize().height/4 *G.fy);
				
		
		
		// The commander takes two hits and uses its own speed; every other type has one life.
		if(type == SoliderType.solider_commandor)
		{
			//life
			nLife = 2;

			//speed
			rSpeed = G.M_COMMANDOR_SPEED;
		}
		else
		{
			//life
			nLife = 1;

			//speed
			rSpeed = G.M_SOLIDER_SPEED;
		}
		
		
		//Count
			//resetting 
			nGunCycle = (int) (Math.random()*10000%279);	//load
			// Math.random()*10000%279 truncates to 0..278, and this clamp lifts it into 100..278.
			if(nGunCycle < 100)
				nGunCycle = 100;
		
		nSpeedWaitTime = 0;
		nTime = 0;
		nGunTime = 0;
		
		
		// A new soldier starts out walking forward.
		directType = SoliderDirect.isFront;
		bright = false;
		bleft = false;
		
		
		////////add scene///////////
		PlayLayer.mPlayLayer.addChild(sp,3);
		PlayLayer.mPlayLayer.addChild(spRifle1,3);
		PlayLayer.mPlayLayer.addChild(spBazzoka1,3);
	}	
	
	public void setFixArray(ArrayList<FixedObject> pArray)
	{
		m_FixObjArray = pArray;
	}
	
	public void setBulletArray(ArrayList<Bullet> pArray)
	{
		m_BulletArray = pArray;
	}	
	
	public void setBarricadeArray(ArrayList<Barricade> pArray)
	{
		m_BarricadeArray = pArray;
	}		
	public void move(CCSprite pHero)
	{
    	// Angle from atan2(dx, dy), where dx and dy are the soldier's position minus the hero's,
    	// in degrees: 0 when the hero is straight below, 90 when the hero is level and to the
    	// left.
    	float nAngle;		
		
		//speed wait counter
		nSpeedWaitTime++;

		//gun fire cycle
		nTime++;	//bullet load
		nGunTime++;	// bullet fire cycle
		spHero = pHero;
	
    
			//angle towards the hero
    		nAngle = (float) (Math.atan2(sp.getPosition().x - spHero.getPosition().x, sp.getPosition().y - spHero.getPosition().y)*180/Math.PI );
    	
        	////////////////////////////////////////////////////////////SETTING/////////////////

        	//walk forward for the first half of the cycle, stand still for the second
        	if(nSpeedWaitTime%SOLDIER_MOVE_TIME >= 0 && nSpeedWaitTime%SOLDIER_MOVE_TIME < SOLDIER_MOVE_TIME/2) 
        	{
        		// With SOLDIER_MOVE_TIME 200, counts whose remainder is 0..99 walk; e.g. count 150
        		// gives remainder 150 and falls to the next check, which makes it stand.
        		directType = SoliderDirect.isFront;
        	}
        	if(nSpeedWaitTime%SOLDIER_MOVE_TIME >= SOLDIER_MOVE_TIME/2) 
        	{
        		directType = SoliderDirect.noDirection;
        	}			
        	
        	//stop near the screen edges
        	if(sp.getPosition().x < G.EDGE_LEFT * G.fx)
        	{
        		// Later checks overwrite directType, so edge, distance and obstacle rules override
        		// the walk/stand cycle in that order.
        		directType = SoliderDirect.noDirection;
        	}	
        
        	if(sp.getPosition().x > G.m_rWidth-G.EDGE_RIGHT * G.fx)
        	{
        		directType = SoliderDirect.noDirection;
        	}	        	
        	
        	
        	//stop when close to the hero
        	if(CGPoint.ccpDistance( CGPoint.ccp(sp.getPosition().x,sp.getPosition().y), CGPoint.ccp(spHero.getPosition().x,spHero.getPosition().y)) < 140 * G.fx)
        	{
        		// Standing still near the hero also enables firing, which happens only with
        		// noDirection.
        		directType = SoliderDirect.noDirection;
        	}	
        	   
        	
        	// Obstacles are checked last, so a collision always wins over the stop rules above: an
        	// object left of screen centre pushes the soldier right, one on the right pushes it
        	// left.
        	for(int i=0; i<m_FixObjArray.size();i++)
        	{
        		FixedObject pFixObj = m_FixObjArray.get(i);
        		
        		if( pFixObj != null) 
        		{
        			if( CGRect.intersects(pFixObj.recSp, recSp) )
        			{
        				if( pFixObj.sp.getPosition().x < G.m_rWidth/2 )
        				{
        					directType = SoliderDirect.isRight;
        					bright = true;
        				}
        				else if( pFixObj.sp.getPosition().x >= G.m_rWidth/2 )
        				{
        					directType = SoliderDirect.isLeft;
        					bleft = true;
        					
        				}
        				else if( CGRect.containsPoint(pFixObj.recSp, CGPoint.ccp(sp.getPosition().x,sp.getPosition().y - sp.getContentSize().height/8 * G.fy )) )
        				{
        				
        				}
        				else
        				{
        					directType = SoliderDirect.isFront;
        				}
        			}
        		}
        	}
        	
    		for(int i=0; i<m_BarricadeArray.size();i++)
    		{
    			Barricade pBarricade = m_BarricadeArray.get(i);
    			
    			if( pBarricade != null) 
    			{
    				
    				// Barricades are tested sprite-against-sprite through HelloWorldLayer.m_Hello
    				// rather than through recSp.
    				if( HelloWorldLayer.m_Hello.isIntersectsSprt(pBarricade.sp, sp) )
    				{
    					if( pBarricade.sp.getPosition().x < G.m_rWidth/2 )
    					{
    						directType = SoliderDirect.isRight;
    						bright = true;
    					}
    					else if( pBarricade.sp.getPosition().x >= G.m_rWidth/2 )
    					{
    						directType = SoliderDirect.isLeft;
    						bleft = true;
    					}

    				}
    			}
    		}        	
        	
        	
        	//hide the fire sprites a few frames after shooting
        	if(nTime >= 5)
        	{
        		// Five frames after a shot, the body reappears and both fire sprites hide again.
        		if(!sp.getVisible())
        		{
        			sp.setVisible(true);
        			spBazzoka1.setVisible(false);
        			spRifle1.setVisible(false);
        		}	
        	}
    	
        	
        	////////////ACTION///////////////
        	
        	
        	if(type == SoliderType.solider_commandor)
        	{

        		// The commander faces the hero, then wobbles: +10 degrees when nTime%4 is 1,
        		// otherwise -10.
        		sp.setRotation(nAngle);
        		
        		/////rotation cmd
        		if(nTime%4 == 1) 
        		{
        			sp.setRotation( sp.getRotation() + 10);
        		}
        		else
        		{
        			sp.setRotation( sp.getRotation() - 10);
        		}
        		
        		
        		if(directType == SoliderDirect.isRight)
        		{
        			// Sideways steps still sink by the scroll speed, so the soldier keeps pace
        			// with the background.
        			sp.setPosition(sp.getPosition().x + rSpeed,  sp.getPosition().y -G.nObjFlowSpeed * G.fy);
        			sp.setRotation(-90);
        		}
        		else if(directType == SoliderDirect.isLeft)
        		{
        			sp.setPosition(sp.getPosition().x - rSpeed,  sp.getPosition().y -G.nObjFlowSpeed * G.fy);	
        			sp.setRotation(90);
        		}
        		else
        		{
        			
        			//after sidestepping an obstacle, walk straight down for a while
        			if(bright || bleft)
        			{
        				sp.setRotation(0);							
        				sp.setPosition(sp.getPosition().x,  sp.getPosition().y - rSpeed -G.nObjFlowSpeed * G.fy );
        				// The straight-down walk ends at the next count that is a multiple of 20,
        				// i.e. within 20 frames.
        				if(nSpeedWaitTime%20 == 0)
        				{
                			bright = false;
                			bleft = false;        					
        				}
        			}
        			else
        			{
	    				//close to the hero: only drift with the scroll, otherwise charge along the rotation
	    				if(CGPoint.ccpDistance( CGPoint.ccp(sp.getPosition().x,sp.getPosition().y), CGPoint.ccp(spHero.getPosition().x,spHero.getPosition().y)) < 14*G.fx)
	    				{
	    					sp.setPosition(sp.getPosition().x,  sp.getPosition().y -  G.nObjFlowSpeed * G.fy );
	    				}
	    				else
	    				{
	    					// Steps rSpeed along the rotation: at 0 the soldier moves straight
	    					// down by rSpeed, at 90 it moves left by rSpeed, so it charges toward
	    					// the hero.
	    					sp.setPosition((float) (sp.getPosition().x - rSpeed *Math.sin(sp.getRotation() * Math.PI / 180)), (float) (sp.getPosition().y - rSpeed * Math.cos(sp.getRotation() * Math.PI / 180) -  G.nObjFlowSpeed * G.fy) );
	    				}

        			}
        	}
        }        	
    	else
    	{
    		if(directType == SoliderDirect.isRight)
    		{
    			sp.setPosition(sp.getPosition().x + rSpeed,  sp.getPosition().y-G.nObjFlowSpeed * G.fy);
    			sp.setRotation(-90);
    		}
    		else if(directType == SoliderDirect.isLeft)
    		{
    			sp.setPosition(sp.getPosition().x - rSpeed,  sp.getPosition().y-G.nObjFlowSpeed * G.fy);	
    			sp.setRotation(90);
    		}
    		else if(directType == SoliderDirect.isFront)
    		{

    			if(type != G.SoliderType.solider_commandor)
    				sp.setPosition(sp.getPosition().x,  sp.getPosition().y - rSpeed -G.nObjFlowSpeed * G.fy);

    			sp.setRotation(0);

       		}
    		else if(directType == SoliderDirect.noDirection)
    		{
    			// While standing, the soldier only drifts with the scroll and turns to face the
    			// hero.
    			sp.setPosition(sp.getPosition().x,  sp.getPosition().y - G.nObjFlowSpeed * G.fy);	
    			sp.setRotation(nAngle);
    		}
    		
    		


    	}

    	
    	// fire only while standing still
    	if(directType == SoliderDirect.noDirection)
    		if(nGunTime%90 == 1 )	
    		{
    			//fire
    			createBullet(m_BulletArray);
    		}
    	
    	
    	//////End/////////////////////////////////////////////////////////////////////////////SETTING


    	spRifle1.setPosition(sp.getPosition().x,  sp.getPosition().y);	
    	// The fire sprites follow the body every frame, so whichever one createBullet shows
    	// appears in place.
    	spBazzoka1.setPosition(sp.getPosition().x,  sp.getPosition().y);	

    	
    	spRifle1.setRotation(sp.getRotation());
    	spBazzoka1.setRotation(sp.getRotation());
		
    				
    	// Same band as in the constructor: full width, one quarter of the height, centred on the
    	// sprite.
    	recSp = CGRect.make( sp.getPosition().x - sp.getContentSize().width/2 * G.fx, 
				 			 sp.getPosition().y - sp.getContentSize().height/8 * G.fy, 
				 			 sp.getContentSize().width *G.fx, 
				 			 sp.getContentSize().height/4 *G.fy);	    	
	}	

	/**
	 * Turns the body toward the hero and, for rifle and bazooka soldiers, swaps the body for the
	 * fire sprite. It zeroes nTime so move hides that sprite five frames later, then appends one
	 * bullet to pBulletArray, whose type and angle depend on the soldier type.
	 */
	public void createBullet(ArrayList<Bullet> pBulletArray)
	{
    	float nAngle;		
		
		Bullet pBullet;

		CGPoint bulletPos = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
		
			//angle towards the hero
	    	nAngle = (float) (Math.atan2(sp.getPosition().x - spHero.getPosition().x, sp.getPosition().y - spHero.getPosition().y)*180/Math.PI );
	    		    	

        	sp.setRotation(nAngle);
        	spRifle1.setRotation(sp.getRotation());
	    	spBazzoka1.setRotation(sp.getRotation());
	    	

	    	//show the firing sprite
	    	if(type == SoliderType.solider_rifle)
	    	{
	    		sp.setVisible(false);
	    		spRifle1.setVisible(true);
	    	}
	    	else if(type == SoliderType.solider_bazzoka)
	    	{
	    		sp.setVisible(false);
	    		spBazzoka1.setVisible(true);
	    	}
	    	spRifle1.setPosition(sp.getPosition().x,  sp.getPosition().y);		
	    	spBazzoka1.setPosition(sp.getPosition().x,  sp.getPosition().y);		


        	// Restarts the five-frame count that move uses to restore the body sprite.
        	nTime = 0;


     	    //the launcher's bullet is rotated by 180 degrees
     	   if(type == SoliderType.solider_rifle)
     	   {
     		   pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, bulletPos, (int)(sp.getRotation())); 
     		   pBulletArray.add(pBullet);
     	   }
     	   if(type == SoliderType.solider_bazzoka)
     	   {
     		   // For example, a body rotation of 30 gives a launcher angle of -150; the int cast
     		   // truncates fractional degrees.
     		   pBullet = new Bullet(G.BulletType.bullet_nazi_launcher, bulletPos, (int)(sp.getRotation()-180));
     		   pBulletArray.add(pBullet);
     	   }
     	   if(type == SoliderType.solider_commandor)
     	   {
     		   pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, bulletPos, (int)(sp.getRotation()));
     		   pBulletArray.add(pBullet);
     	   }
     	   if(type == SoliderType.solider_maxim)
     	   {
     		   pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, bulletPos, (int)(sp.getRotation())); 
     		   pBulletArray.add(pBullet);
     	   }
	}	
	
	//////////////////////
	public void removeCache()
	{
		///remove
		PlayLayer.mPlayLayer.removeChild(sp, true);
		
		PlayLayer.mPlayLayer.removeChild(spRifle1, true);
		CCTextureCache.sharedTextureCache().removeTexture("nazi_riple_fire.png");
		
		PlayLayer.mPlayLayer.removeChild(spBazzoka1, true);
		CCTextureCache.sharedTextureCache().removeTexture("nazi_bazzoka_fire2.png");
		
		
		// The body texture is found by the same ordinal index as in the constructor;
		// removeUnusedTextures then clears any other texture no longer referenced.
		CCTextureCache.sharedTextureCache().removeTexture(g_strSoliderFileName[type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}	
	
	/**
	 * Returns false once the soldier has drifted below y = G.M_INIT_Y*G.fy.
	 */
	public boolean isAble()
	{
		boolean bReturn = true;
		
		if(sp.getPosition().y < G.M_INIT_Y*G.fy)
			bReturn = false;
		
		return bReturn;
		
		
	}
	
}
