package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * This layer owns the lists of live game objects, the HUD labels and the objective counters
 * checked by estimateObjectives.
 */
public class PlayLayer extends CCLayer 
{ 

	ArrayList<Bullet> m_BulletArray 	= new ArrayList<Bullet>();
	ArrayList<Solider> m_SoliderArray 	= new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray 	= new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray 		= new ArrayList<Bonus>();
	ArrayList<Explosion> m_ExpArray 	= new ArrayList<Explosion>();
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();
	ArrayList<DieSoldier> m_DieSoldierArray = new ArrayList<DieSoldier>();
	ArrayList<Barricade> m_BarricadeArray 	= new ArrayList<Barricade>();
	ArrayList<HeroRuge> m_HeroRugeArray 	= new ArrayList<HeroRuge>();
	ArrayList<NoCoin> m_NoCoinArray 		= new ArrayList<NoCoin>();
	
	/**
	 * This gates the hero's contact kills and damage while in rage.
	 */
	boolean bSoldierKill	= false;
	
	Hero					myHero;
	
	CCLabelAtlas spHealth;
	CCLabelAtlas spGrenadeCnt;  
	
	CCLabelAtlas spCoinCnt;
	
	int nKillSoldierNumber		= 0;
	int nKillwithGrenade		= 0;
	int nKillwithLauncher		= 0;
	int nKillCommandorNum		= 0;
	int nTotalKillwithGrenade	= 0;
	int nGetCoinNum				= 0;
	
	boolean bEliminateMachinGunner = false;	
	boolean bEliMach_grenade	= false;
	boolean bba					= false;
	boolean bsh					= false;
	boolean bthrowing			= false;
	
	Tank tank		= null;
	EaggleBase eaggleBase 	= null;
	NoCoin pNoCoin 						= null;

	int M_LIMIT_COIN;
	
	// Per-frame collision checks between the hero, coins, bonuses, bullets,
	// fixed objects, explosions, soldiers, barricades, the tank and the base.
	public void verifyObject()
	{
		Bonus bonus;
		int i, j;
			
		GameCoin gameCoin;
		
		CGPoint posMach = CGPoint.ccp(0,0);
		float rMachRotation = 0.0f;
		
		CGRect rtRifle = CGRect.make(0, 0, 0, 0);
		
		CGRect rtHero	= HelloWorldLayer.m_Hello.getSprtRect(myHero.sp);
		HeroRuge pHeroRuge = null;
		
		// bsh is cleared at the start so a deferred gunner from an earlier call is never created
		// again.
		bsh			= false;		
		
		for(i = 0; i < m_CoinArray.size(); i++)
		{
			gameCoin = m_CoinArray.get(i);
			
			if(gameCoin != null)
			{
				HelloWorldLayer.m_Hello.getSprtRect(gameCoin.sp);				
				
				// Coins are picked up within 16 * fx of the hero. A NoCoin marker is left at the
				// coin's spot.
				if(CGPoint.ccpDistance(CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y), CGPoint.ccp(gameCoin.sp.getPosition().x, gameCoin.sp.getPosition().y)) < 16 * G.fx)
				{	
					nGetCoinNum ++;
					estimateObjectives();
					G.g_GameInfo.nCoinCnt ++;
					G.g_GameInfo.nCoinScore ++;
					
					spCoinCnt.setString(String.format("%d", G.g_GameInfo.nCoinScore));
					
					// nCoinCnt is not reset here, so once it reaches M_LIMIT_COIN every further
					// pickup adds another HeroRuge.
					if(G.g_GameInfo.nCoinCnt >= M_LIMIT_COIN)
					{
						pHeroRuge = new HeroRuge();
						m_HeroRugeArray.add(pHeroRuge);
					}
					
					pNoCoin = new NoCoin(CGPoint.ccp(gameCoin.sp.getPosition().x, gameCoin.sp.getPosition().y));
					m_NoCoinArray.add(pNoCoin);
					
					m_CoinArray.remove(gameCoin);
					gameCoin.removeCache();
					// Nulling gameCoin skips the isAble removal below for a coin already taken.
					gameCoin = null;
				}
			}
			
			if(gameCoin !=null)
			{
				if(!gameCoin.isAble())
				{
					m_CoinArray.remove(gameCoin);
					gameCoin.removeCache();
				}
			}
		}
		
		for(i = 0; i < m_HeroRugeArray.size(); i++)
		{
			pHeroRuge = m_HeroRugeArray.get(i);
						
			if(pHeroRuge != null)
			{
				pHeroRuge.drawHeroRuge();
				
				if(!pHeroRuge.isAble())
				{
					pHeroRuge.removeCache();
					m_HeroRugeArray.remove(pHeroRuge);
				}
			}
		}
		
		for(i = 0; i < m_BonusArray.size(); i++)
		{	
			bonus = m_BonusArray.get(i);		
			
			if(CGRect.containsPoint(rtHero, CGPoint.ccp(bonus.sp.getPosition().x, bonus.sp.getPosition().y)))
			{
				if(myHero != null && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					Explosion explosion = null;
					
					switch (bonus.m_type)
					{
						case bonus_health:
							// The health bonus applies only when nLifeCnt is not 15. It adds
							// nMedicineRepeat + 1 and caps the result at 8. For example, 7 plus 3
							// gives 10, which is capped to 8.
							if(G.g_GameInfo.nLifeCnt != 15)
							{
								G.g_GameInfo.nLifeCnt += (G.nMedicineRepeat + 1);
								
								if(G.g_GameInfo.nLifeCnt > 8)
								{
									G.g_GameInfo.nLifeCnt = 8;
								}
								
								spHealth.setString(String.format("%d",G.g_GameInfo.nLifeCnt));
								break;
							}
							// the bonus stays on the field
							continue;
							
						case bonus_time_bomb:
							explosion = new Explosion(G.ExplosionType.exp_mine, CGPoint.ccp(bonus.sp.getPosition().x, bonus.sp.getPosition().y));
							m_ExpArray.add(explosion);							
							killHero();
							break;
							
						case bonus_maxim:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_maxim;
							// With nMachineRepeat = 2 this gives 70 rounds. The previous gun is
							// saved first in nPrevGunStyle.
							G.g_GameInfo.nCurBulletCnt = 10 * G.nMachineRepeat + 50;
							convertGun();				
							break; 
								
						case bonus_shotgun:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_shotgun;
							
							// With nShotGunRepeat = 1 this gives 26 rounds.
							G.g_GameInfo.nCurBulletCnt = 3 * G.nShotGunRepeat + 23;
							
							convertGun();
							break;
								
						case bonus_launcher:  
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_launcher;
							// With nRocketRepeat = 3 this gives 12 rounds.
							G.g_GameInfo.nCurBulletCnt = 2 * G.nRocketRepeat + 6;
							convertGun();
							break;
								
						case bonus_flame:
							G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
							G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_flame;
							// With nFlameRepeat = 0 this gives 10 rounds.
							G.g_GameInfo.nCurBulletCnt = 2* G.nFlameRepeat + 10;						
							convertGun();
							break;
								
						case bonus_grenade:
							G.g_GameInfo.nGrenadeCnt ++;	
							spGrenadeCnt.setString(String.format("%d", G.g_GameInfo.nGrenadeCnt));	
							break;
							
						case bonus_ruge:
							
							// This switches a hero who is not normal back to normal. If the hero
							// is already normal, the bonus is left in place.
							if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_normal)
							{
								G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_normal;
								convertHero();
								break;
							}
							// the bonus stays on the field
							continue;
					}						
				}
				
				// A time bomb is never removed here, even after it fires. Every other bonus
				// touched by the hero is removed, including one picked up in rage, which is
				// consumed with no effect.
				if(bonus.m_type != G.BonusType.bonus_time_bomb){
					bonus.removeCache();
					m_BonusArray.remove(bonus);
				}
			}
		}
				
		// bba is reset once per call and read by the explosion loop further down.
		bba	= false;
		
		Bullet pBullet = null;
			
		for(i = 0; i < m_BulletArray.size(); i++)
		{
			pBullet = m_BulletArray.get(i);
			
			if(pBullet != null)
			{
				// bullets fired by the hero
				if(pBullet.isHeroBullet())
				{
					// bullet and eagle base
					if(eaggleBase != null)
					{	
						if (HelloWorldLayer.m_Hello.isContainPoint(eaggleBase.sprt,CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
						{
							// only while the base is not destroyed
							if(eaggleBase.baseHealth != G.ObjectHealth.health_zero)
							{
								eaggleBase.nHitCnt++;
								drawOther(pBullet);
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								
								// This break leaves the outer bullet loop, not just the base
								// check, so the remaining bullets are not examined until the next
								// call.
								break;
							}							
						}
					}
					
					// bullet and barricade
					for(j = 0; j < m_BarricadeArray.size(); j++)
					{
						Barricade pBarricade = m_BarricadeArray.get(j);
						
						if(pBarricade != null)
						{
							if(HelloWorldLayer.m_Hello.getBarricadeRect(pBullet.sp, pBarricade.sp))
							{
								drawOther(pBullet);
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								break;
							}	
						}
					}
					
					// bullet and tank
					if(tank != null && pBullet != null && HelloWorldLayer.m_Hello.isContainPoint(tank.sprt, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
					{
						tank.nHitCnt ++;
						drawOther(pBullet);
						pBullet.removeCache();
						m_BulletArray.remove(pBullet);
						pBullet = null;
						// As with the base hit, this break ends the whole bullet loop for this
						// call.
						break;
					}
					
					// bullet and enemy soldier
					for(j = 0; j < m_SoliderArray.size(); j++)
					{
						Solider pSoldier = m_SoliderArray.get(j);
						
						if(pSoldier != null && pBullet != null)
						{
							// Launcher rounds hit within 32 * fx and all others within 24 * fx. At
							// fx = 1.5 that is 48 and 36 units.
							int n = 32;
							
							if(pBullet.m_type == G.BulletType.bullet_hero_launcher){								
								n = (int) (32 * G.fx);
							}
							else{
								n = (int) (24 * G.fx);
							}
							
							if(CGPoint.ccpDistance(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y), CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)) < n)
							{ 
								drawOther(pBullet);
								pSoldier.nLife --;
								
								// The clamp at zero makes the death branch run once, when the
								// soldier first reaches zero.
								if(pSoldier.nLife < 0){
									pSoldier.nLife = 0;
								}
								
								if(pSoldier.nLife == 0)
								{									
									creatCoins(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y));
									
									if(pSoldier.type == G.SoliderType.solider_commandor)
									{
										// A commander drops a second coin 20 * fy above the first.
										creatCoins(CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y + 20 * G.fy));
										nKillCommandorNum ++;
										estimateObjectives();
									}					
									
									if(pBullet.m_type == G.BulletType.bullet_hero_launcher){
										nKillwithLauncher	++;
										estimateObjectives();
									}
									
									nKillSoldierNumber ++;
									estimateObjectives();
									
									// While bthrowing is set, a bullet kill also counts as a
									// grenade kill.
									if(bthrowing){
										nKillwithGrenade ++;
										estimateObjectives();
									}
									
									creatDieSoldier(pSoldier, CGPoint.ccp(pSoldier.sp.getPosition().x, pSoldier.sp.getPosition().y));
									m_SoliderArray.remove(pSoldier);
									pSoldier.removeCache();	
								}
								
								pBullet.removeCache();
								m_BulletArray.remove(pBullet);
								pBullet = null;
								break;	
								
							}
						}		
					}
					
					// bullet and machine gunner behind a barricade
					if(pBullet != null)
					{
						for(j = 0; j < m_BarricadeArray.size(); j++)
						{
							Barricade pBarricade = m_BarricadeArray.get(j);
							
							if(pBarricade.spMan != null)
							{	
								if(CGPoint.ccpDistance(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)) < 24 * G.fx)
								{
									if(pBullet.m_type == G.BulletType.bullet_hero_launcher)
									{
										bEliminateMachinGunner = true;
										estimateObjectives();
									}
									nKillSoldierNumber	= nKillSoldierNumber+1;
									estimateObjectives();
									
									drawOther(pBullet);
									creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y));
									creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y + 20 * G.fy));
									
									// A shotgun kill creates the dead gunner at once. Other
									// weapons defer it through bsh.
									if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_shotgun)
									{
										DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), pBarricade.spMan.getRotation());
										m_DieSoldierArray.add(pDS);
									}
									else
									{
										// the dead gunner is created after the bullet loop
										bsh	= true;
										posMach = CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y);											 
										rMachRotation = pBarricade.spMan.getRotation();
									}
									
									if(pBullet.m_type != G.BulletType.bullet_hero_rifle && pBullet.m_type != G.BulletType.bullet_hero_maxim)
									{
										bba	= true;
									}
									
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									// Setting spMan to null marks the gunner as gone, and every
									// later gunner check requires spMan to be non-null.
									removeChild(pBarricade.spMan, true);
									pBarricade.spMan	= null; 
									break;
								}						
							}
						}
					}
					
					// bullet that is no longer able to fly
					if(pBullet != null) 
					{
						for(j = 0; j < m_SoliderArray.size(); j++)
						{
							Solider pSoldierN = m_SoliderArray.get(j);
					
							if(pSoldierN != null && pBullet != null)
							{
								// A hero bullet is dropped as soon as isAble is false against any
								// soldier. With no soldiers this check never runs.
								if(!pBullet.isAble(myHero.sp,pSoldierN.sp))
								{
									drawOther(pBullet);
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;
								}
							}
						}	
					}				
				}
				
				// enemy bullet
				if(pBullet != null && !pBullet.isHeroBullet() && !pBullet.isAble(myHero.sp, null))
				{			
					if(pBullet.m_type == G.BulletType.bullet_big_bomb)
					{
						Explosion pExp = new Explosion(G.ExplosionType.exp_big_bomb, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y));
						m_ExpArray.add(pExp);
					}
					
					// bKill is cleared after use so the same bullet cannot call killHero again.
					if(pBullet.bKill)
					{
						killHero();
						pBullet.bKill	= false;
					}
					
					drawOther(pBullet);
					pBullet.removeCache();
					m_BulletArray.remove(pBullet);
					pBullet = null;
				}
				// bullet and fixed objects
				for(j = 0; j < m_FixObjArray.size(); j++)
				{
					FixedObject pFixObj = m_FixObjArray.get(j);

					if(pFixObj != null && pBullet != null)
					{
						if(pFixObj.type == G.FixedObjType.fix_obj_greentree || pFixObj.type == G.FixedObjType.fix_obj_bluetree)
						{
							// Trees stop bullets by their recSp rectangle. Other fixed objects use
							// sprite intersection, and hedgehog_h lets bullets pass.
							if(CGRect.containsPoint(pFixObj.recSp, CGPoint.ccp(pBullet.sp.getPosition().x, pBullet.sp.getPosition().y)))
							{	
								if(pFixObj.type != G.FixedObjType.fix_obj_hedgehog_h)
								{									
									Explosion pExp = null;
									
									if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
									{										
										// This offsets the explosion 28 units along the bullet's
										// heading, with rotation in degrees. For example, at
										// rotation 90 and fx = 1 it lands 28 units to the right,
										// with no change in y.
										CGPoint posExp = CGPoint.ccp((float) (pBullet.sp.getPosition().x + 28 * G.fx * Math.sin(pBullet.sp.getRotation() * 3.141592653589793 / 180)), (float) (pBullet.sp.getPosition().y + 28 * G.fy * Math.cos(pBullet.sp.getRotation() * 3.141592653589793 / 180)));
										pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);			
										m_ExpArray.add(pExp);										
									}
									
									drawOther(pBullet);										
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;
									
								}
							}
						}
						else
						{
							if(HelloWorldLayer.m_Hello.isIntersectsSprt(pFixObj.sp, pBullet.sp))
							{
								if(pFixObj.type != G.FixedObjType.fix_obj_hedgehog_h)
								{
									Explosion pExp = null;
									
									if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
									{										
										CGPoint posExp = CGPoint.ccp((float) (pBullet.sp.getPosition().x + 28 * G.fx * Math.sin(pBullet.sp.getRotation() * 3.141592653589793 / 180)), (float) (pBullet.sp.getPosition().y + 28 * G.fy * Math.cos(pBullet.sp.getRotation() * 3.141592653589793 / 180)));
									
										pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);	
										
										m_ExpArray.add(pExp);									
									}
									
									drawOther(pBullet);										
									pBullet.removeCache();
									m_BulletArray.remove(pBullet);
									pBullet = null;
									break;	
								}								
							}
						}
					}
				}					
			}	
		
			if(bsh)
			{ 
				DieSoldier pDS = new DieSoldier(G.SoldierKillType.kill_nazi_maxim, posMach, rMachRotation);
				m_DieSoldierArray.add(pDS);	
				
				bsh = false;
				// The break leaves the whole bullet loop, so only one deferred gunner body is
				// created per call and the remaining bullets wait for the next call.
				break;
			}
		}
		
		boolean misGreen	=false;
		
		Solider soldier 	= null;
		FixedObject pFix 	= null;
		boolean rc;
		
		// enemy soldiers under trees are drawn half transparent
		for(j = 0; j < m_SoliderArray.size(); j++)
		{
			soldier = m_SoliderArray.get(j);
			
			if(soldier != null)
			{
				if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest || G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp)
				{	
					misGreen	= false; 
					
					for(int k = 0; k < m_FixObjArray.size();k++)
					{
						pFix	= m_FixObjArray.get(k); 
						
						if(pFix != null)
						{
							if(pFix.type == G.FixedObjType.fix_obj_greentree ||pFix.type == G.FixedObjType.fix_obj_bluetree)
							{
								// Opacity is reset to full before each tree test and set to 120 of
								// 255 at the first tree covering any of the three sprites.
								// misGreen starts false for every soldier.
								soldier.spRifle1.setOpacity(255);
								soldier.spBazzoka1.setOpacity(255);
								soldier.sp.setOpacity(255);
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.spRifle1.getPosition().x, soldier.spRifle1.getPosition().y))) 
								{
									misGreen	= true;										
								}
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.spBazzoka1.getPosition().x, soldier.spBazzoka1.getPosition().y))) 
								{
									misGreen	= true;		
								}
								
								if(HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, CGPoint.ccp(soldier.sp.getPosition().x, soldier.sp.getPosition().y)))
								{
									misGreen	= true;		
								}
								
								if(misGreen)
								{
									soldier.spRifle1.setOpacity(120);
									soldier.spBazzoka1.setOpacity(120);
									soldier.sp.setOpacity(120);
								
									break;
								}
							}
						}
					}
				}
			}
		}
		
		// the hero under a tree is drawn half transparent
		for(i = 0; i < m_FixObjArray.size();i++)
		{
			pFix	= m_FixObjArray.get(i);
			
			if(pFix != null)
			{			
				if(pFix.type == G.FixedObjType.fix_obj_greentree ||pFix.type == G.FixedObjType.fix_obj_bluetree)
				{ 
					if(myHero != null)
					{
						if(G.g_GameInfo.nCurStage == G.GameStyle.stage2_cerisy_forest || G.g_GameInfo.nCurStage == G.GameStyle.stage3_base_camp)
						{
							// The hero is reset to full opacity for each tree, and the loop stops
							// at the first tree that contains him.
							myHero.sp.setOpacity(255);
							
							CGPoint pos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);							
							
							rc = HelloWorldLayer.m_Hello.isContainPoint(pFix.sp, pos);
							
							if(rc) 
							{
								myHero.sp.setOpacity(120);
								break;													
							}						
						}
					}
				}
			}
		} 
		
		Explosion pExplosion = null;
		G.SoldierKillType pSoldierKillType;		

		// explosions and the hero, gunners, soldiers, tank and base
		for(i = 0; i < m_ExpArray.size(); i++)
		{
			pExplosion = m_ExpArray.get(i);
			
			if(pExplosion != null)
			{
				// an explosion kills the hero only once
				if(CGPoint.ccpDistance(pExplosion.sp.getPosition(), myHero.sp.getPosition()) < 28 * G.fx && pExplosion.bEffect && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					killHero();
					pExplosion.bEffect	= false;
				}
				
				// explosion and machine gunner behind a barricade
				for(j = 0; j < m_BarricadeArray.size(); j++)
				{
					Barricade pBarr = m_BarricadeArray.get(j);
					
					if(pBarr != null && pBarr.spMan != null)
					{
						if(pExplosion.type == G.ExplosionType.exp_hero_launcher ||pExplosion.type == G.ExplosionType.exp_grenade)
						{
							// Launcher and grenade blasts reach 48 * fx, which is 28 plus 20. At
							// fx = 1.5 that is 72 units.
							if(CGPoint.ccpDistance(CGPoint.ccp(pExplosion.sp.getPosition().x, pExplosion.sp.getPosition().y), CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y)) < (28 * G.fx + 20 * G.fx))
							{
								if(pExplosion.type == G.ExplosionType.exp_hero_launcher)
								{								
									bEliminateMachinGunner = true;
									estimateObjectives();
								}
								
								if(pExplosion.type == G.ExplosionType.exp_grenade)
								{
									bEliMach_grenade	= true;
									estimateObjectives();
								}								
								
								creatCoins(CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y));
								creatCoins(CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y + 20 * G.fy));
								
								// bba is set when a non-rifle, non-maxim bullet killed a gunner
								// this frame. In that case the explosion does not add a second
								// dead-gunner body.
								if(!bba)
								{
									pSoldierKillType = G.SoldierKillType.kill_nazi_maxim;
									DieSoldier pDS = new DieSoldier(pSoldierKillType, CGPoint.ccp(pBarr.spMan.getPosition().x, pBarr.spMan.getPosition().y), pBarr.spMan.getRotation());
									m_DieSoldierArray.add(pDS);
								}
								
								removeChild(pBarr.spMan, true);
								pBarr.spMan	= null;
							}
						}
					}	
				}
				
				// explosion and enemy soldiers
				for(j = 0; j < m_SoliderArray.size(); j++)
				{
					Solider pSol = m_SoliderArray.get(j);
					
					if(pSol != null)
					{
						if(pExplosion.type == G.ExplosionType.exp_hero_launcher ||pExplosion.type == G.ExplosionType.exp_grenade)
						{
							if(CGPoint.ccpDistance(CGPoint.ccp(pExplosion.sp.getPosition().x, pExplosion.sp.getPosition().y), CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y)) < (28 * G.fx + 20 * G.fx))
							{
								if(pExplosion.type == G.ExplosionType.exp_hero_launcher){
									nKillwithLauncher	++;
									estimateObjectives();
								}
								
								if(pExplosion.type == G.ExplosionType.exp_grenade){
									nKillwithGrenade	++;
									estimateObjectives();
									nTotalKillwithGrenade ++;
									estimateObjectives();
								}						
								
								nKillSoldierNumber	++;							
								creatCoins(CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y));
								creatDieSoldier(pSol, CGPoint.ccp(pSol.sp.getPosition().x, pSol.sp.getPosition().y));
								
								m_SoliderArray.remove(pSol);
								pSol.removeCache();							
							}
						}
					}
				}
				
				// A grenade kill total below 2 is cleared after every explosion. For example, one
				// kill gives 1 and is reset to 0, two kills give 2 and are kept, and one more kill
				// later gives 3.
				if(nKillwithGrenade < 2)
				{
					nKillwithGrenade	= 0;
				}
				
				estimateObjectives();
				
				// explosion and tank
				if(tank != null && HelloWorldLayer.m_Hello.isIntersectsSprt(tank.sprt, pExplosion.sp) && G.g_GameInfo.nCurScore % 3 == 0){
					tank.nHitCnt ++;
				}
				
				// explosion and eagle base
				if(eaggleBase != null && HelloWorldLayer.m_Hello.isIntersectsSprt(eaggleBase.sprt, pExplosion.sp) && G.g_GameInfo.nCurScore % 3 == 0)
				{	
					eaggleBase.nHitCnt ++;
				}
			}
		}
		
		// soldiers touched by the hero in rage die
		Solider pSoldierObj = null;
		
		for(i = 0; i < m_SoliderArray.size(); i++)
		{
			pSoldierObj = m_SoliderArray.get(i);
			
			if(pSoldierObj != null && myHero != null)
			{
				if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge)
				{
					// Rage kills happen only while bSoldierKill is set.
					if(bSoldierKill)
					{
						// The hero box is centred on his position and scaled by fx and fy. For
						// example, content 32x48 at (100,100) with fx = fy = 1.5 gives origin
						// (76,64) and size 48x72.
						if(CGRect.intersects(pSoldierObj.recSp, CGRect.make(myHero.sp.getPosition().x - (myHero.sp.getContentSize().width/2) * G.fx, myHero.sp.getPosition().y - (myHero.sp.getContentSize().height/2) * G.fy, myHero.sp.getContentSize().width * G.fx, myHero.sp.getContentSize().height * G.fy)))
						{
							creatCoins(CGPoint.ccp(pSoldierObj.sp.getPosition().x, pSoldierObj.sp.getPosition().y));
							creatDieSoldier(pSoldierObj, CGPoint.ccp(pSoldierObj.sp.getPosition().x, pSoldierObj.sp.getPosition().y));
							pSoldierObj.removeCache();
							m_SoliderArray.remove(pSoldierObj);
						}
					}				
				}
			}
		}
		
		// a commander touching the hero without rage kills him
		for(i = 0; i < m_SoliderArray.size(); i++)
		{
			Solider pS = m_SoliderArray.get(i);
			
			if(pS != null && myHero != null)
			{
				if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				{
					if(pS.type == G.SoliderType.solider_commandor)
					{
						// A commander overlapping a hero who is not in rage calls killHero on
						// every check while they touch.
						if(CGRect.intersects(pS.recSp, CGRect.make(myHero.sp.getPosition().x - (myHero.sp.getContentSize().width/2) * G.fx, myHero.sp.getPosition().y - (myHero.sp.getContentSize().height/2) * G.fy, myHero.sp.getContentSize().width * G.fx, myHero.sp.getContentSize().height * G.fy)))
						{
							
							killHero();
						}
					}
				}
			}
		}
		
		// the hero in rage damages the base, gunners and tank he touches
		if(G.g_GameInfo.nCurHeroStyle == G.HeroStyle.hero_ruge){
			if(bSoldierKill)
			{
				if(eaggleBase != null)
				{						
					if(HelloWorldLayer.m_Hello.isContainPoint(eaggleBase.sprt, CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)))
					{
						eaggleBase.nHitCnt ++;						
					}
				}
				
				for(i = 0; i < m_BarricadeArray.size(); i++)
				{
					Barricade pBarricade = m_BarricadeArray.get(i);
					
					if(pBarricade != null && myHero != null && pBarricade.spMan != null)
					{	
						if(CGPoint.ccpDistance(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)) < 24 * G.fx)
						{
							creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y));
							creatCoins(CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y + 20 * G.fy));
							
							pSoldierKillType = G.SoldierKillType.kill_nazi_maxim;
							DieSoldier pDS = new DieSoldier(pSoldierKillType, CGPoint.ccp(pBarricade.spMan.getPosition().x, pBarricade.spMan.getPosition().y), pBarricade.spMan.getRotation());
							m_DieSoldierArray.add(pDS);
							
							removeChild(pBarricade.spMan, true);
							pBarricade.spMan	= null;
							
							break;
						}	
					}
				}
				
				if(tank != null && pBullet != null)
				{
					if(HelloWorldLayer.m_Hello.isContainPoint(tank.sprt, CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y)))
					{
						tank.nHitCnt ++;
					}
				}
			}
		} 
	}
	
}
