package com.cynono;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class PlayLayer extends CCLayer {
	
	/**
	 * Lowest y the hero may scroll to, scaled like other screen values by G.fy.
	 */
	public static final float HERO_MINIPOS = 90.0F * G.fy;
	
	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>(); 
	ArrayList<Solider> m_SoliderArray = new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray = new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray = new ArrayList<Bonus>();
	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>(); 
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();	
	ArrayList<Fire> m_FireArray = new ArrayList<Fire>();
	ArrayList<Hole> m_HoleArray = new ArrayList<Hole>();
	ArrayList<DieSoldier> m_DieSoldierArray = new ArrayList<DieSoldier>();
	ArrayList<Barricade> m_BarricadeArray = new ArrayList<Barricade>(); 
	ArrayList<Blood> m_BloodArray = new ArrayList<Blood>();
	
	boolean bPaused = false;
	
	int nDbgCnt;
	int nfire;
	
	float dtX,dtY;	
	int nC,nCurTime;
	
	CCLabelAtlas spHealth;  		
    CCLabelAtlas spGrenadeCnt;  
    CCLabelAtlas spBulletCnt;
    CCLabelAtlas spScore; 
    
	CCSprite spProgRate = null;
	CCSprite spFingerPos = null;
	ship pShip = null;
	Hero myHero = null;
	boolean bSoldierKill = false,bGameOver = false;	
	boolean bIsFireAble ;	
	boolean bConvertGun;
	boolean bisHeroMove = false;
	boolean bIsKill = false;
	boolean bthrowing = false;
	Tank tank = null;
	EaggleBase eaggleBase = null;
	CCSprite sprtFirstSprt = null;
	KillHero pKillHero = null;
	int M_LIMIT_COIN;

	CGPoint posOldPos;
	
	public void moveMyHeroPos()
	{
		// Probe points 4 units above and below and 12 units left and right of the hero, taken
		// before any move this frame.
		float rUpPos = myHero.sp.getPosition().y + 4 * G.fy;
		float rDownPos = myHero.sp.getPosition().y - 4 * G.fy;
		float rLeftPos = myHero.sp.getPosition().x - 12 * G.fx;
		float rRightPos = myHero.sp.getPosition().x + 12 * G.fx;
		
		// Below HERO_MINIPOS only the vertical input applies: x is held and no scroll drift is
		// subtracted.
		if(myHero.sp.getPosition().y < HERO_MINIPOS){
			myHero.sp.setPosition(myHero.sp.getPosition().x,
									myHero.sp.getPosition().y + dtY);
		}
		else
		{
			myHero.sp.setPosition(myHero.sp.getPosition().x + dtX,
									myHero.sp.getPosition().y + dtY - G.M_FLOW_SPEED * G.fy);
		}

		// At the bottom limit with the finger marker below 58*fy, the vertical step is taken back,
		// so the hero cannot sink further.
		if(myHero.sp.getPosition().y < HERO_MINIPOS && spFingerPos.getPosition().y < 58*G.fy) {
			myHero.sp.setPosition(myHero.sp.getPosition().x,
									myHero.sp.getPosition().y - dtY);
		}
		
		// Keeps x within a 12-unit margin of each screen edge by undoing dtX and applying only the
		// scroll drift.
		if(myHero.sp.getPosition().x < 12*G.fx || myHero.sp.getPosition().x > G.m_rWidth - 12*G.fx)
		{
			myHero.sp.setPosition(myHero.sp.getPosition().x - dtX,
					myHero.sp.getPosition().y - (G.M_FLOW_SPEED * G.fy));
		}
		if(myHero.sp.getPosition().y > G.m_rHeight - 40*G.fy){
			myHero.sp.setPosition(myHero.sp.getPosition().x,
					myHero.sp.getPosition().y - dtY - G.M_FLOW_SPEED * G.fy);
		}
		
		for(int j=0;j<m_FixObjArray.size();j++) {
			FixedObject pFixObject = m_FixObjArray.get(j);
			if(pFixObject != null)
			{				
				if(HelloWorldLayer.m_Hello.isIntersectsSprt(pFixObject.sp, myHero.sp))
				{
					{
						// A vertical block counts only in the direction the finger marker points:
						// the upper probe when it is above 58*fy, the lower one when below.
						if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > 58 * G.fy || 
							pFixObject.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < 58 * G.fy){
							// Snaps to last frame's y (G.g_Point_hero) minus one scroll step, so
							// the hero moves down with the obstacle.
							myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
						}
						
						if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
								pFixObject.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
						{
							// The horizontal direction is read the same way, against 76*fx: left
							// probe with the finger left of it, right probe with it right of it.
							if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < 76 * G.fx)
							{
								myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
							}
							if(pFixObject.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > 76 * G.fx)
							{
								myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
							}
						}							
					}
				}
				
			}
		}
		
		// In rage style the hero passes through the tank and the base.
		if(myHero != null && G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
		{
			if(tank != null)
			{
				if(tank.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > 58 * G.fy || 
						tank.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < 58 * G.fy){
					myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
				}
					
				if(tank.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
						tank.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
				{
					if(tank.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < 76* G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
					if(tank.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > 76* G.fx)
					{	
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
				}		
			}				
			// A base with zero health no longer blocks the hero.
			if(eaggleBase != null && eaggleBase.baseHealth != G.ObjectHealth.health_zero)
			{
				if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rUpPos)) &&  spFingerPos.getPosition().y > 58 * G.fy || 
					eaggleBase.isIntersectionCCSprite(CGPoint.ccp(myHero.sp.getPosition().x, rDownPos)) && spFingerPos.getPosition().y < 58 * G.fy){
					myHero.sp.setPosition(myHero.sp.getPosition().x, G.g_Point_hero.y - G.M_FLOW_SPEED * G.fy);
				}
				
				if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) ||
						eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)))
				{
					if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rLeftPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x < 76 * G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
					if(eaggleBase.isIntersectionCCSprite(CGPoint.ccp(rRightPos, myHero.sp.getPosition().y)) && spFingerPos.getPosition().x > 76 * G.fx)
					{
						myHero.sp.setPosition(G.g_Point_hero.x, myHero.sp.getPosition().y);
					}
				}
											
			}
		}
			for(int i=0;i<m_BarricadeArray.size();i++) {
				Barricade pBarricade = m_BarricadeArray.get(i);
				if(pBarricade != null && myHero != null)
				{
					if(HelloWorldLayer.m_Hello.getBarricadeRect(myHero.sp, pBarricade.sp)) {
						// Returns to the position saved at the end of the previous draw.
						myHero.sp.setPosition(posOldPos.x, posOldPos.y);
					}	
				}
			}
		// keep the hero on the ship's deck while it is moving
		if(pShip != null && pShip.mShipState == ship.ShipState.state_flow)
		{
			// While the ship flows, leaving the deck (past either side edge less a 32-unit inset,
			// or more than 8 units below the ship) puts the hero back on last frame's point.
			if(myHero != null && ((myHero.sp.getPosition().x > 0 && myHero.sp.getPosition().x < pShip.spShip1.getPosition().x - pShip.spShip1.getContentSize().width/2 * G.fx + 32*G.fx &&
				myHero.sp.getPosition().y < pShip.spShip1.getPosition().y + pShip.spShip1.getContentSize().height/2*G.fy) ||
					(myHero.sp.getPosition().x < G.m_rWidth && 
							myHero.sp.getPosition().x > pShip.spShip1.getPosition().x + pShip.spShip1.getContentSize().width/2 * G.fx - 32 * G.fx &&
							myHero.sp.getPosition().y < pShip.spShip1.getPosition().y + pShip.spShip1.getContentSize().height/2 * G.fy) ||
					myHero.sp.getPosition().y < pShip.spShip1.getPosition().y - 8 * G.fy))
			{
				myHero.sp.setPosition(G.g_Point_hero.x, G.g_Point_hero.y);
			}
		}
		
		// Stored last, so next frame's collision snaps use this frame's final position.
		G.g_Point_hero = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);	
	}
	
	
	
	
	public void draw(float dt){
		// Once bGameOver is set the frame stops here, so the life below is lost only once.
		if(bGameOver || bPaused == true) return;
		if(sprtFirstSprt != null)
		{
			sprtFirstSprt.setPosition(sprtFirstSprt.getPosition().x, sprtFirstSprt.getPosition().y - G.M_FLOW_SPEED * G.fy);
			if(sprtFirstSprt.getPosition().y < - sprtFirstSprt.getContentSize().height/2 * G.fy)
			{
				removeChild(sprtFirstSprt, true);
				sprtFirstSprt = null;
			}
		}
		// The hero is taken from the ship once, when it starts flowing.
		if(pShip != null && pShip.mShipState == ship.ShipState.state_flow && !bisHeroMove)
		{
			myHero = pShip.pHeroer;
			bisHeroMove = true;
		}
		
		//To move blood
		for(int i=0;i<m_BloodArray.size();i++){
			Blood pBlood = m_BloodArray.get(i);
			if(pBlood != null)
			{
				pBlood.move();
				if(!pBlood.isAble())
				{
					pBlood.removeCache();
					m_BloodArray.remove(pBlood);
				}
			}
		}	
		
		if(pKillHero != null) {
			pKillHero.drawKillHero();
			if(!pKillHero.isAble())
			{
				bIsKill = true;
				pKillHero.removeCache();
				pKillHero = null;					
			}
		}
		if(bIsKill)
		{
			G.g_GameInfo.nLifeCnt--;
			bPaused = true;
			loadPauseObject(true);
			bGameOver = true;
		}
		
		
		if(myHero != null)
		{
			myHero.sp.setOpacity(255);
			if(!bIsFireAble)	{
				if(myHero.bConvert) {								
					myHero.bConvert = false;
					bSoldierKill = false;
					myHero.convert();
				}
			}
		}
		
		
		if(bIsFireAble == true)
		{
			nC++;	
			if(myHero != null)
			{	
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
				{
					// nC rises every frame the trigger is held, so the maxim fires every third
					// frame.
					if(nC % 3 == 0)
					{
						myHero.createBullet(m_BulletArray);
					}
				}
				else
				{
					myHero.createBullet(m_BulletArray);
				}
				
				if(G.g_GameInfo.nCurHeroStyle != G.HeroStyle.hero_ruge)
				myHero.createFire(m_FireArray);
				
				if(G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)
				{
					// The last round switches to the rifle before the count drops to zero.
					if(G.g_GameInfo.nCurBulletCnt == 1)
					{
						//to convert light-gun
						G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
						G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_rifle;
						convertGun();
					}
					G.g_GameInfo.nCurBulletCnt -= 1;
					spBulletCnt.setString(String.format("%d", G.g_GameInfo.nCurBulletCnt));
				}
			}
			// Only the maxim keeps firing without a new trigger; every other gun fires once per
			// trigger.
			bIsFireAble = false;			
			if(myHero != null && G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_maxim)	
			{
				bIsFireAble = true;
			}
			
		}
		
		if(myHero != null)
		{
			moveMyHeroPos();
			myHero.sp.setVisible(true);
		}
		
		if(bthrowing == true)
		{
			throwingGrenade();
		}
		flowObject();
		gameObjGen();		
		gameDraw();
		verifyObject();
				
		nDbgCnt++;
		if(nDbgCnt == 120)
		{
			nDbgCnt = 0;
		}
		
			
		// posOldPos is the point a barricade hit returns to. When the finger marker is above 58*fy
		// it is lowered by one flow step to stay level with the scrolling barricades.
		if(spFingerPos.getPosition().y < 58 * G.fy){
			posOldPos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y);
		}
		else
		{
			posOldPos = CGPoint.ccp(myHero.sp.getPosition().x, myHero.sp.getPosition().y - G.nObjFlowSpeed);
		}
		
		// Reaching the coin limit starts rage. The current styles and bullet count are kept so the
		// branch at the end of rage can restore them.
		if(G.g_GameInfo.nCoinCnt >= M_LIMIT_COIN)
		{
			G.g_GameInfo.nPrevHeroStyle = G.g_GameInfo.nCurHeroStyle;
			G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
			G.g_GameInfo.nPrevBulletCnt = G.g_GameInfo.nCurBulletCnt;
			G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_ruge;
			G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_knife;
			G.g_GameInfo.nCoinCnt = 0;
			if(myHero!=null && myHero.isCom_Creat == false)
			{
				myHero.convert();
				myHero.nTime = 0;
			}
			
		}
		
		nCurTime++;
		// Only rage sets the knife, so a knife gun means rage time is counted.
		if((myHero != null) && (G.g_GameInfo.nCurGunStyle == G.GunStyle.gun_knife))
		{		
			myHero.nTime++;
			if(myHero.nTime > 100* G.nRageRepeat + 300 && myHero.nTime < 100* G.nRageRepeat + 160)
			{				
				if(myHero.nTime % 2 == 0)
				{
					myHero.sp.setOpacity(0);
				}
				else
				{
					myHero.sp.setOpacity(255);
				}
			}
			// Rage lasts 100*G.nRageRepeat + 160 frames; with nRageRepeat 2 that is 360 frames.
			if(myHero.nTime >= 100* G.nRageRepeat + 160)
			{
				G.g_GameInfo.nCurHeroStyle = G.g_GameInfo.nPrevHeroStyle;
				G.g_GameInfo.nCurGunStyle = G.g_GameInfo.nPrevGunStyle;
				G.g_GameInfo.nCurBulletCnt = G.g_GameInfo.nPrevBulletCnt;
				myHero.convert();
				myHero.bConvert = false;
				myHero.isCom_Creat = false;
			}
		}
		
		// Bar width grows with nCoinCnt as a percentage: 50 coins gives scaleX 0.4*G.fx.
		spProgRate.setScaleX(0.8f * G.fx / 100 * G.g_GameInfo.nCoinCnt);
		spProgRate.setScaleY(0.7f * G.fy);
		// The centre moves by half the scaled width, pinning the left edge at 196 - 0.4*width.
		// With width 100 and 50 coins, x = G.fx*(196 - 40 + 20) = 176*G.fx.
		spProgRate.setPosition((G.fx * (196 - spProgRate.getContentSize().width * 0.8f / 2 + spProgRate.getContentSize().width * 0.8f * G.g_GameInfo.nCoinCnt / 200)),  60 * G.fy);
		
		spHealth.setString(String.format("%d", G.g_GameInfo.nLifeCnt));
		spGrenadeCnt.setString(String.format("%d", G.g_GameInfo.nGrenadeCnt));
		spScore.setString(String.format("%d", G.g_GameInfo.nCurScore));
		
		if(myHero != null)
		{
			// Score gains one point per frame while a hero exists.
			G.g_GameInfo.nCurScore += 1;
		}
		
				
		// A gun switch requested by bConvertGun is applied here, at the end of the frame.
		if(bConvertGun)
		{
			G.g_GameInfo.nPrevGunStyle = G.g_GameInfo.nCurGunStyle;
			G.g_GameInfo.nCurGunStyle = G.GunStyle.gun_rifle;
			convertGun();
			bConvertGun = false;
		}
				
	    
	}

	public void drawGameCoin()
	{ 
		for(int i=0;i<m_CoinArray.size();i++)
		{
			GameCoin gameCoin = m_CoinArray.get(i);
			if(gameCoin != null)
			{
				gameCoin.drawCoin();
			}
		}
	}
	
	public void drawBullet()
	{
		for(int i=0;i<m_BulletArray.size();i++)
		{	
			Bullet bullet = m_BulletArray.get(i);
			if(bullet != null)
			{
				bullet.move();	
			}
			
		}
		
		for(int i=0;i<m_FireArray.size();i++){
			Fire fire = m_FireArray.get(i);
			if(fire != null)
			{
				fire.drawFire();
				if(!fire.isAble(nfire))
				{
					fire.removeCache();
					m_FireArray.remove(fire);
				}
				
			}
		}
		//to draw holes
		for(int i=0;i<m_HoleArray.size();i++){
			Hole phole = m_HoleArray.get(i);
			if(phole != null)
			{
				phole.drawHole();
				if(!phole.isAble())
				{
					phole.removeCache();
					m_HoleArray.remove(phole);
				}
				
			}
		}
		if(G.g_bMultiBullet)
		{
			//to create multi bullet
			for(int i=0;i<8;i++){
				int nMTAngle = 45*i;
				Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle, G.g_Point_tank, nMTAngle);
				m_BulletArray.add(pBullet);
			}
			G.g_bMultiBullet = false;
		}
		
		// Frame counter that Fire.isAble uses to decide expiry.
		nfire++;
	}
	
	public void drawBonus() 
	{ 
		for(int i=0;i<m_BonusArray.size();i++){
			Bonus bonus = m_BonusArray.get(i);
			if(bonus != null)
			{
				if(!bonus.drawBonus())
				{
					bonus.removeCache();
					m_BonusArray.remove(bonus);
				}
			}
		}
	}
	
	public void drawObject() 
	{ 
		for(int i=0;i<m_FixObjArray.size();i++)
		{
			FixedObject obj = m_FixObjArray.get(i);
			if(obj != null)
			{
				if(!obj.isAble())
				{
					obj.removeCache();
					m_FixObjArray.remove(obj);
				}
			}				
		}
	}

	
	public void drawExp()
	{
		for(int i=0;i<m_ExpArray.size();i++){
			Explosion exp = m_ExpArray.get(i);
			if(exp != null)
			{
				exp.drawExp();
				if(!exp.isAble())
				{
					exp.removeCache();
					m_ExpArray.remove(exp);
				}
			}
		}
	}
	public void drawSolider()
	{
		for(int i=0;i<m_SoliderArray.size();i++){
			Solider pSoldier = m_SoliderArray.get(i);
			if(pSoldier == null) continue;
			if(!pSoldier.isAble())
			{
				m_SoliderArray.remove(pSoldier);
				pSoldier.removeCache();
			}
		}
		
		
		for(int i=0;i<m_DieSoldierArray.size();i++){
			DieSoldier pDieSoldier = m_DieSoldierArray.get(i);
			if(pDieSoldier != null)
			{
				pDieSoldier.drawSoldierKill();
				if(!pDieSoldier.isAble())
				{
					pDieSoldier.removeCache();
					m_DieSoldierArray.remove(pDieSoldier);
				}
			}
		}
	}
	
	public void drawBarricade()
	{
		for(int i=0;i<m_BarricadeArray.size();i++){
			Barricade pBarricade = m_BarricadeArray.get(i);
			if(pBarricade != null)
			{
				if(!pBarricade.isAble())
				{
					pBarricade.removeCache();
					m_BarricadeArray.remove(pBarricade);
				}
			}
		}
	}
	
	public void drawOther(Bullet pBullet)
	{
		// The hole is placed at G.g_Point_hole, not at the bullet.
		if(pBullet.m_type == G.BulletType.bullet_nazi_maxim)
		{
			//to generate holes
			Hole pHole = new Hole(G.g_Point_hole);
			m_HoleArray.add(pHole);
		}
		if(pBullet.m_type == G.BulletType.bullet_hero_launcher)
		{
			// The explosion sits 28 units ahead along the hero's rotation: sin gives x and cos
			// gives y, so rotation 0 points up.
			CGPoint posExp = CGPoint.ccp((float)(pBullet.sp.getPosition().x + 28 * G.fx*(Math.sin(myHero.sp.getRotation()*Math.PI/180))), 
			(float)(pBullet.sp.getPosition().y + 28 * G.fy*(Math.cos(myHero.sp.getRotation()*Math.PI/180))));
			Explosion pExp = new Explosion(G.ExplosionType.exp_hero_launcher, posExp);
			m_ExpArray.add(pExp);
		}
		
		if(pBullet.m_type == G.BulletType.bullet_nazi_launcher)
		{
			// Enemy launcher blasts use the bullet's own rotation.
			CGPoint posExp = CGPoint.ccp((float)(pBullet.sp.getPosition().x + 28 * G.fx*(Math.sin(pBullet.sp.getRotation()*Math.PI/180))), 
			(float)(pBullet.sp.getPosition().y + 28 * G.fy*(Math.cos(pBullet.sp.getRotation()*Math.PI/180))));	
			Explosion pExp = new Explosion(G.ExplosionType.exp_nazi_launcher, posExp);
			m_ExpArray.add(pExp);
		}
	}
	
	public void creatCoins(CGPoint pos)
	{
		GameCoin gameCoin = new GameCoin(pos);
		m_CoinArray.add(gameCoin);
	}
	public void creatDieSoldier(Solider pSoldier, CGPoint pos)
	{
		// Only these three soldier types leave a corpse; any other type adds nothing.
		if(pSoldier.type == G.SoliderType.solider_rifle)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_riple,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
		
		if(pSoldier.type == G.SoliderType.solider_commandor)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_commandor,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
		if(pSoldier.type == G.SoliderType.solider_bazzoka)
		{
			DieSoldier dieSoldier = new DieSoldier(G.SoldierKillType.kill_nazi_bazzoka,pos,pSoldier.sp.getRotation());
			m_DieSoldierArray.add(dieSoldier);
		}
	}	
}
