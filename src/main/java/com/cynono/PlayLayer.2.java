package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class PlayLayer extends CCLayer {
	
	Hero myHero;	
	/**
	 * 90 scaled by G.fy. Below this height the hero stops all scrolling.
	 */
	public static final float HERO_MINIPOS = 90 * G.fy; 

	int nBkRandom;
	int nSoldierRand;
	int nSoliderCreatTime;
	int nStage;

	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>();
	ArrayList<Solider> m_SoliderArray = new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray = new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray = new ArrayList<Bonus>();

	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>();// 爆炸数组
	
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();// 固定物
	ArrayList<Barricade> m_BarricadeArray = new ArrayList<Barricade>();
	
	ArrayList<Bk> m_BkArray = new ArrayList<Bk>();
	ArrayList<Background> m_BackArray = new ArrayList<Background>();
	ArrayList<NoCoin> m_NoCoinArray = new ArrayList<NoCoin>();
	ArrayList<OurPlane> m_OurPlaneArray = new ArrayList<OurPlane>();

	int nCreatTime_Fix;
	
	CCSprite bg1;
	CCSprite bg2;

	boolean bIsGameFlow;
	boolean btank;
	
	Bk bk;
	
	EaggleBase eaggleBase;
	
	Tank tank;
	ship pShip;
	sniper pSniper;
	NoCoin pNoCoin;
	int nFixobj;
	int nRandFixPos;
	
	public void flowObject()
	{

		if(this.bIsGameFlow)
		{	
			int i;
			int nBackgroundRandom;
			float rRandomX;
			float rRandomY;
			G.BackgroundType backgroundtype;	
			float rBackgroundX ;
			float rBackgroundRotation;	
			
			/*BK类*/
			G.BkType bktype;
			float rBkRandomX;
			float rBk_RandomX;
			float rBk_RandomY;
		  
			this.getStage();
			
			// Flowing and spawning of the objects below happen only once the pass count reaches
			// nStage, which getStage sets.
			if(G.gn_background_conv >= nStage)
			{
				//弹币
				for(i = 0;i < m_CoinArray.size();i++)
				{
					GameCoin pCoinObj = m_CoinArray.get(i);	
					pCoinObj.flow();
				}
				
				//Bonus 
				for (i = 0; i < m_BonusArray.size(); i++) {
					Bonus pObj = m_BonusArray.get(i);
					pObj.flow();
				}
				
				for (i = 0; i < m_FixObjArray.size(); i++) {// Fixed对象信息
					FixedObject pFixObj = m_FixObjArray.get(i);
					if(pFixObj != null)
           			{
						pFixObj.flow();
           			}
				}

				//方块
				for (i = 0; i < m_BarricadeArray.size(); i++) {
					Barricade pBarricade = m_BarricadeArray.get(i);
					if(pBarricade != null)
           			{
						pBarricade.flow();
           			}
					
				}
				
				
				// 背景小群山
				nBackgroundRandom = (int) ((Math.random() * 100000) / 453);

				rRandomX = (float) ((Math.random() * 100000) / 300);
				rRandomY = (float) ((Math.random() * 100000) / 239);

				backgroundtype = getBackgroundType(nBackgroundRandom);	

				rBackgroundX = getBackgroundXPos(rRandomX);
				rBackgroundRotation = getBackgroundRotation(rRandomY);
				
				/*BK类*/
				this.nBkRandom = (int) ((Math.random()*1000000)/341);	
				bktype = getBkType(nBkRandom);					
				rBkRandomX = (float) (Math.random() * 100000);
				rBk_RandomX = getBkXPos(rBkRandomX);

				rBk_RandomY = (float) (Math.random()*334526 / 157);
				float rBkRotat = getBkRotation(rBk_RandomY);
				// Nothing is spawned while scrolling is stopped.
				if (G.M_FLOW_SPEED != 0) {
					// Every 120 score steps two backgrounds spawn. The second is 120 units left of
					// the first and rotated 30 more.
					if (G.g_GameInfo.nCurScore % 120 == 119) {
						Background pBackObj = new Background(backgroundtype,
								rBackgroundX, rBackgroundRotation);
						this.m_BackArray.add(pBackObj);

						pBackObj = new Background(
								G.BackgroundType.background_bk3,
								rBackgroundX - 120,rBackgroundRotation+30);
						this.m_BackArray.add(pBackObj);
					}

					// Every 60 score steps a row of five Bk spawns at, X, X+160 and
					// X+320. The last four call getBkType again with the same nBkRandom.
					if (G.g_GameInfo.nCurScore % 60 == 59)// 播放背景小群山
					{
						this.bk = new Bk(bktype, rBk_RandomX, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX + 160, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX + 320, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX - 160, rBkRotat);
						this.m_BkArray.add(bk);

						bk = new Bk(getBkType(this.nBkRandom),
								rBk_RandomX - 320, rBkRotat);
						this.m_BkArray.add(bk);
					}
				}
				
				for(i = 0;i < m_BackArray.size();i++)
				{
					Background pBackObj = m_BackArray.get(i);
					if(pBackObj != null)
           			{
						pBackObj.flow();
						if(!pBackObj.isAble())
						{
							pBackObj.removeCache();
							m_BackArray.remove(pBackObj);
						}
           			}
					
				}
				/*BK类*/
				for (i = 0; i < m_BkArray.size(); i++)
				{
					bk = m_BkArray.get(i);
					if (bk != null)
					{
						bk.flow();	
						
						if(!bk.isAble())
						{
							bk.removeCache();
							m_BkArray.remove(bk);
							bk = null;
						}
					}

				}
				
				// nFixobj is 0..5 and nRandFixPos is 0..319.
				nFixobj = (int) (Math.random()*1000000 % 6);
				nRandFixPos = (int) (Math.random()*1000000%320);
                if (G.gn_background_conv > 1)
                {
                    // The eagle base comes at counts 26, 51, 76 and so on, only if none exists,
                    // with a hedgehog added at each screen edge.
                    if (( G.gn_background_conv % 25) == 1)
                    {
                       if (eaggleBase == null)
                       {
						G.nEagle += 1;
						CGPoint pos3 = CGPoint
								.ccp(G.m_rWidth / 2, 440*G.fy);
						eaggleBase = new EaggleBase(pos3);
						G.g_bEaggleBase = true;
						FixedObject fixObj = new FixedObject(G.FixedObjType.fix_obj_hedgehog_h,CGPoint.ccp(0,440*G.fy));//左边的障碍
        	        	m_FixObjArray.add(fixObj);
        	        	FixedObject fixObj1 = new FixedObject(G.FixedObjType.fix_obj_hedgehog_h,CGPoint.ccp(G.m_rWidth,440*G.fy));//右边的障碍
        	        	m_FixObjArray.add(fixObj1);
                       }
                    }
                }
                    
                // The tank needs btank, armed at %25 == 3 and cleared here, so there is at most
                // one tank attempt per 25 passes. Counts 15, 40, 65 and so on qualify.
                if((G.gn_background_conv  > 1)&&(( G.gn_background_conv % 25) == 15)&& btank == true ){
                	if (tank == null)
                    {
                		tank = new Tank();
                		tank.setBulletArray(m_BulletArray);
                		G.g_bTank = true;
                    }
                	btank = false;
                }
                if (( G.gn_background_conv % 25) == 3)
                {
                	btank = true;
                }
                    
				if (G.gn_background_conv > 0)
				{	
					// Regular spawns skip the counts just before the eagle base (%25 == 1) and the
					// tank (%25 == 15), and pause while either is active.
					if( (G.gn_background_conv % 25 != 0)&&(G.gn_background_conv % 25 != 14)){
						if(!G.g_bTank&&!G.g_bEaggleBase){
							if (G.M_FLOW_SPEED != 0) {
								int nR = getRandomX();
								int nFixPos  = getFixObjXPos(nRandFixPos);	
								G.FixedObjType fixtype;
								fixtype = getFixObjType(nFixobj);
								G.BonusType type;
								type = getBonusType();
											
								if(G.g_GameInfo.nCurHeroStyle ==G.HeroStyle.hero_ruge){
									
									// This counter advances only on frames that reach this branch.
									// Fixed objects spawn at 0, 22, 53 and 80 of each 160-frame
									// cycle. At 53 a second one is placed 180 units toward the
									// other half of the screen.
									nCreatTime_Fix += 1;
									if((nCreatTime_Fix % 160) == 0)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
									if((nCreatTime_Fix % 160) == 22)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
									int n_Fix =  (nCreatTime_Fix % 160);
									if((nCreatTime_Fix % 160) == 53)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										if(getFixObjXPos(nRandFixPos) < G.m_rWidth/2)
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos+180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
										else
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos-180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
												
									}
									
									if((nCreatTime_Fix % 160) == 80)
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
									}
								}					
								else{						
									// Each window is M_FLOW_SPEED*G.fy wide, the same as one
									// frame's background step, so a tile lands in it on exactly
									// one frame per pass. These checks use tile positions from
									// before this frame's move. With speed 1 and fy 1 the first
									// window is y in [140, 141).
									if(bg1.getPosition().y >= 140*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 140)*G.fy || (bg2.getPosition().y >= 140*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + 140)*G.fy))//Bonus
									{
										Bonus pObj = new Bonus(type,CGPoint.ccp(
												(nR * G.fx), (768 * G.fy)),m_ExpArray);											
										m_BonusArray.add(pObj);
									
										// The cast comes before the division, so the offset is
										// integer 3/5 of the width: 480 gives 96*3 = 288.
										int n = (int)G.m_rWidth/5*3;
										Bonus pObj1 = new Bonus(type, CGPoint.ccp(
												(nR * G.fx + n), (768 * G.fy)),m_ExpArray);
										m_BonusArray.add(pObj1);
									}
									if((bg1.getPosition().y >= -80*G.fy && bg1.getPosition().y <-(G.M_FLOW_SPEED + 80)*G.fy || (bg2.getPosition().y >= -80*G.fy && bg2.getPosition().y <-(G.M_FLOW_SPEED + 80)*G.fy)))//Bonus
									{
										Bonus pObj = new Bonus(type, CGPoint.ccp(
												(nR * G.fx), (768 * G.fy)),m_ExpArray);
										m_BonusArray.add(pObj);
									}
									if((bg1.getPosition().y >= 40*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy || (bg2.getPosition().y >= 40*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy)))//左方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos+80)*G.fx, 500*G.fy));
											m_FixObjArray.add(fixObj);
										}
									}
									if(bg2.getPosition().y >= 320*G.fy && bg2.getPosition().y <(G.M_FLOW_SPEED + 320)*G.fy)//方块
									{
										
										
										Barricade pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5*4, 520*G.fy));
										m_BarricadeArray.add(pBarricade);
										pBarricade.setBulletArray(m_BulletArray);	
										
										int nRandomB = (int)Math.random();
										if(nRandomB%2 == 0)
										{
											int nR1 = (int)Math.random();
											if(nR1%2 == 0)
											{
												pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5, 520*G.fy));
												m_BarricadeArray.add(pBarricade);
												pBarricade.setBulletArray(m_BulletArray);	
											}
											else 
											{
												pBarricade = new Barricade(CGPoint.ccp(G.m_rWidth/5, 525*G.fy));
												m_BarricadeArray.add(pBarricade);
												pBarricade.setBulletArray(m_BulletArray);	
											}
										}
										
									}
									
									if(bg2.getPosition().y >= -180*G.fy && bg2.getPosition().y <-(G.M_FLOW_SPEED + 180)*G.fy)//右方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos-80)*G.fx, 490*G.fy));
											m_FixObjArray.add(fixObj);
										}
									}
									if(bg1.getPosition().y >= 120*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 120)*G.fy || (bg2.getPosition().y >= -120*G.fy && bg2.getPosition().y <-(G.M_FLOW_SPEED + 120)*G.fy))//两边的枪兵枪头
									{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp(nFixPos*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										if(nFixPos < G.m_rWidth/2)
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos+180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
										else
										{
											FixedObject fixObj1 = new FixedObject(fixtype, CGPoint.ccp((nFixPos-180)*G.fx, 480*G.fy));
											m_FixObjArray.add(fixObj1);
										}
									}
									if((bg1.getPosition().y >= 40*G.fy && bg1.getPosition().y <(G.M_FLOW_SPEED + 40)*G.fy || bg2.getPosition().y == -40*G.fy && bg2.getPosition().y== -(G.M_FLOW_SPEED+40)*G.fy))//左方枪兵枪头
									{
										if(G.g_GameInfo.nCurStage == G.GameStyle.stage1_omaha_beach)//第一关
										{
										FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos)*G.fx, 480*G.fy));
										m_FixObjArray.add(fixObj);
										}
										else
										{
											FixedObject fixObj = new FixedObject(fixtype, CGPoint.ccp((nFixPos+80)*G.fx, 490*G.fy));
											m_FixObjArray.add(fixObj);
										}

									}
								}
							}	
							
							// 生成士兵
							nSoliderCreatTime += 1;
							// nSoldierRand lies between 2849*433 = 1233617 and 2850*433 = 1234050.
							nSoldierRand = (int) ((Math.random() + 2849) * 433);

							float rX_N = (float) (Math.random() * 1000 % 240);

							// An ordinary soldier spawns on calls 1, 101, 201 and so on, and a
							// commander once per 2000 calls.
							if (nSoliderCreatTime % 100 == 1) {
								Solider soliderObj = new Solider(getSoliderType(),
										getSoldierPos(rX_N));
								m_SoliderArray.add(soliderObj);
							}
							
							if (nSoliderCreatTime % 2000 == 1999) {
								Solider soliderObj = new Solider(
										G.SoliderType.solider_commandor,
										getSoldierPos(rX_N));
								m_SoliderArray.add(soliderObj);
							}
						}
					}
				}
				
			}
			
			// NoCoin items are drawn even before the pass count reaches nStage.
			for(i = 0;i < m_NoCoinArray.size();i++)
			{
				pNoCoin = m_NoCoinArray.get(i);
				if(pNoCoin != null)
       			{
					pNoCoin.drawNoCoin();
					if(!pNoCoin.isAble())
					{
						pNoCoin.removeCache();
						m_NoCoinArray.remove(pNoCoin);
						pNoCoin = null;
					}
       			}
				
			}
			
			//狙击手
			if(G.g_GameInfo.nCurScore%1850 == 1844&& G.g_GameInfo.nCurStage != G.GameStyle.stage1_omaha_beach && myHero != null)
			{
				pSniper = new sniper(this.myHero.sp.getPosition());
			}
				
			
			if(pSniper != null && myHero != null)
			{
				
				pSniper.draw(this.myHero.sp.getPosition());
				
				// The hit test uses the position of spStar, only while it is visible.
				if(pSniper.spStar.getVisible())//判断是否击中主角
				{
					if(HelloWorldLayer.m_Hello.isContainPoint(this.myHero.sp,CGPoint.ccp(pSniper.spStar.getPosition().x, pSniper.spStar.getPosition().y)))//激光击中主角
					{
						killHero();
					}
				}
						
				if(!pSniper.isAble())
				{
					pSniper.removeCache();
					pSniper = null;
				}
			}
			
			//雷电戦机
			if(G.nAirRepeat == 1)
			{
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 1)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
			}
			if(G.nAirRepeat == 2)
			{
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 1)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
				if(G.bair && G.g_GameInfo.nCurScore%1800 == 100)
				{
					OurPlane pOurPlane = new OurPlane(m_BulletArray);
					this.m_OurPlaneArray.add(pOurPlane);
				}
			}
			for(i = 0;i < m_OurPlaneArray.size();i++)
			{
				OurPlane plane = m_OurPlaneArray.get(i);	
				if(plane != null)
           		{
					plane.move();
					if(!plane.isAble())
					{
						m_OurPlaneArray.remove(plane);
						plane.removeCache();
					}
           		}
			}
			
			
			// With no eagle base and no tank, the knife gun scrolls at 3 and everything else at 1.
			// With either boss present, scrolling stays at 1 until its sprite passes below 360*fy
			// (eagle) or 480*fy (tank), then stops at 0.
			if(!G.g_bEaggleBase && !G.g_bTank)
			{
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife)
				{
					G.M_FLOW_SPEED  = 3;
					G.nObjFlowSpeed = G.M_FLOW_SPEED;
				}
				else 
				{
					G.M_FLOW_SPEED  = 1;
				}
			}
			else
			{
				if(G.g_bEaggleBase && eaggleBase.sprt.getPosition().y > 360*G.fy)
				{
					G.M_FLOW_SPEED = 1;	
				}
				else if(G.g_bTank && tank.sprt.getPosition().y >480*G.fy )
				{
					G.M_FLOW_SPEED = 1;	
				}
				else
				{
					G.M_FLOW_SPEED = 0;
				}
				
			}		
			
			
			
			
			// A ship overrides the earlier speed: 4 while in state_go, 0 in state_stop and 1 in
			// state_flow.
			if(pShip != null){
				
				if(pShip.mShipState == ship.ShipState.state_go)//巡洋舰滑行
				{
					G.M_FLOW_SPEED = 4;	
				}
				
				if(pShip.mShipState == ship.ShipState.state_stop)//巡洋舰停止
				{

					G.M_FLOW_SPEED = 0;	
				}
				
				if(pShip.mShipState == ship.ShipState.state_flow)//巡洋舰盘旋
				{
					G.M_FLOW_SPEED = 1;	
				}

				
				// Unless the ship is in state_flow, bonuses and fixed objects get a second flow()
				// call in this same frame.
				if(pShip.mShipState != ship.ShipState.state_flow)
				{
					//Bonus 
					for (i = 0; i < m_BonusArray.size(); i++) {
						Bonus pObj = m_BonusArray.get(i);
						if(pObj != null)
               			{
							pObj.flow();
               			}
					}
					
					for (i = 0; i < m_FixObjArray.size(); i++) {// Fixed对象信息
						FixedObject pFixObj = m_FixObjArray.get(i);	
						if(pFixObj != null)
               			{
							pFixObj.flow();
               			}	
						
					}
				}
				
				if(myHero != null)
				{
					if(myHero.sp.getPosition().y < HERO_MINIPOS)
					{
						G.M_FLOW_SPEED = 0;
					}
				}
				pShip.move();
				
				
				if(!pShip.isAble())
				{
					pShip.removeCache();
					pShip = null;
				}
			}
			
			if(myHero != null)
			{
				// A hero below HERO_MINIPOS stops scrolling and overrides every speed chosen
				// above, including the ship's.
				if(myHero.sp.getPosition().y < HERO_MINIPOS)
				{
					G.nObjFlowSpeed = 0;
					G.M_FLOW_SPEED = 0;//停止流动
					G.nObjFlowSpeed = G.M_FLOW_SPEED;
				}
			}
			
			// Objects read nObjFlowSpeed, so it is copied only after every rule above has settled
			// the speed for this frame.
			G.nObjFlowSpeed = G.M_FLOW_SPEED;
			
			/*背景往下流动*/
		 	bg1.setPosition(G.m_rWidth / 2, bg1.getPosition().y - G.M_FLOW_SPEED*G.fy );
			bg2.setPosition(G.m_rWidth / 2, bg2.getPosition().y - G.M_FLOW_SPEED*G.fy );
			
			// Once bg1 reaches the screen middle, bg2 is restacked 480*fy above it so the two
			// tiles keep covering the screen. gn_background_conv counts a pass only in the step
			// that crosses the middle, or the first step above 0.
			if(bg1.getPosition().y <= G.m_rHeight/2)
			{	
				bg2.setPosition(G.m_rWidth / 2, bg1.getPosition().y + 480*G.fy);
				
				if(bg1.getPosition().y > G.m_rHeight/2 - G.M_FLOW_SPEED*G.fy &&bg1.getPosition().y <= G.m_rHeight/2 
						|| bg1.getPosition().y <= G.M_FLOW_SPEED*G.fy && bg1.getPosition().y > 0)
				{
						G.gn_background_conv +=1;			
				}
			}
			if(bg2.getPosition().y <= G.m_rHeight/2)
			{	
				bg1.setPosition(G.m_rWidth / 2,  bg2.getPosition().y + 480*G.fy);
				
				if(bg2.getPosition().y > G.m_rHeight/2 - G.M_FLOW_SPEED*G.fy &&bg2.getPosition().y <= G.m_rHeight/2
						|| (bg2.getPosition().y <= G.M_FLOW_SPEED*G.fy && bg2.getPosition().y > 0))
				{
						G.gn_background_conv +=1;
				}
			}	
		}
	}
	 	
	public void getBonus(CGPoint rPos) {}
}
