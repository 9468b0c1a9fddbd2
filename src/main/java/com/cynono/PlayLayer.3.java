package com.cynono;

import static com.cynono.G.*;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

/*
 * Game layer: sets up the round's objects and bonuses, spawns explosions and
 * coins when targets fall, and runs the per-frame draw and update pass.
 */
public class PlayLayer extends CCLayer{
	Hero myHero;
	int nBkRandom;
	int nDbgCnt;
	
	//动态添加的对象
	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>();//子弹列表每次创建子弹添加到列表中
	ArrayList<Solider> m_SoliderArray = new ArrayList<Solider>();
	ArrayList<GameCoin> m_CoinArray = new ArrayList<GameCoin>();
	ArrayList<Bonus> m_BonusArray = new ArrayList<Bonus>();
	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>();
	
	//固定的对象
	ArrayList<FixedObject> m_FixObjArray = new ArrayList<FixedObject>();
	ArrayList<Barricade> m_BarricadeArray = new ArrayList<Barricade>();
	ArrayList<Bk> m_BkArray = new ArrayList<Bk>();
	
	int nKillTankNum;
	int nKillEaglebaseNum;
	CCSprite bg2;
	boolean bEaggleMultiCoin;
	DutchPlane dutchPlane;
	Tank tank;
	EaggleBase eaggleBase;
	DieTank dietank;
	MultiCoin pMultiCoin;
	ship pShip;
	Bk bk;
	
	public void initRoundDraw(){
		// Stage 1 places its carried-weapon bonuses at y = 659; other stages use 459, and the
		// launcher uses (280, 359). All of these are scaled by fx/fy. The Bk positions are passed
		// unscaled.
		if (g_GameInfo.nCurStage == GameStyle.stage1_omaha_beach) {
			//已获得的武器在关卡开始时作为道具放置
			if(bflame){
				Bonus gunBonus = new Bonus(BonusType.bonus_flame,CGPoint.ccp(fx * 60 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bMachine){
				Bonus gunBonus = new Bonus(BonusType.bonus_maxim,CGPoint.ccp(fx * 120 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bshotgun){
				Bonus gunBonus = new Bonus(BonusType.bonus_shotgun,CGPoint.ccp(fx * 180 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(brocket){
				Bonus gunBonus = new Bonus(BonusType.bonus_launcher,CGPoint.ccp(fx * 240 , fy * 659),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			FixedObject fixObj = new FixedObject(FixedObjType.fix_obj_obstacle,CGPoint.ccp(fx * 80 , 620 * fy));
			m_FixObjArray.add(fixObj);
			
			bk = new Bk(getBkType(nBkRandom),80,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),120,1350);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),200,1250);
			m_BkArray.add(bk);
			
			// bg2 must be set before this call, because the ship starts at its position.
			pShip = new ship(CGPoint.ccp(bg2.getPosition().x , bg2.getPosition().y));			
		}else{
			//已获得的武器在关卡开始时作为道具放置
			if(bflame){
				Bonus gunBonus = new Bonus(BonusType.bonus_flame,CGPoint.ccp(fx * 60 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bMachine){
				Bonus gunBonus = new Bonus(BonusType.bonus_maxim,CGPoint.ccp(fx * 120 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(bshotgun){
				Bonus gunBonus = new Bonus(BonusType.bonus_shotgun,CGPoint.ccp(fx * 180 , fy * 459),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			if(brocket){
				Bonus gunBonus = new Bonus(BonusType.bonus_launcher,CGPoint.ccp(fx * 280 , fy * 359),m_ExpArray);
				m_BonusArray.add(gunBonus);
			}
			FixedObject fixObj = new FixedObject(FixedObjType.fix_obj_greentree,CGPoint.ccp(fx * 80 , 220 * fy));
			m_FixObjArray.add(fixObj);
			FixedObject fixObj1 = new FixedObject(FixedObjType.fix_obj_bluetree,CGPoint.ccp(fx * 160 , 120 * fy));
			m_FixObjArray.add(fixObj1);
			FixedObject fixObj2 = new FixedObject(FixedObjType.fix_obj_stump,CGPoint.ccp(fx * 200 , 530 * fy));
			m_FixObjArray.add(fixObj2);
			FixedObject fixObj3 = new FixedObject(FixedObjType.fix_obj_stumpstone,CGPoint.ccp(fx * 120 , 780 * fy));
			m_FixObjArray.add(fixObj3);
			
			Solider pSoldier1 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 200 , 320 * fy));
			m_SoliderArray.add(pSoldier1);
			Solider pSoldier2 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 120 , 480 * fy));
			m_SoliderArray.add(pSoldier2);
			Solider pSoldier3 = new Solider(SoliderType.solider_rifle,CGPoint.ccp(fx * 120 , 540 * fy));
			m_SoliderArray.add(pSoldier3);
			
			bk = new Bk(getBkType(nBkRandom),80,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),120,1250);
			m_BkArray.add(bk);
			bk = new Bk(getBkType(nBkRandom),200,1250);
			m_BkArray.add(bk);
			
			// The hero is created only when none exists, so an existing hero keeps its current
			// position.
			if(myHero == null){
				myHero = new Hero();
				myHero.sp.setPosition(m_rWidth / 2, 140 * fy);
			}
		}
	}
	
	//游戏对象的产生和消亡
	public void gameObjGen(){
		if (eaggleBase != null) {
			eaggleBase.setBulletArray(m_BulletArray);
			if ((bEaggleMultiCoin) && (eaggleBase.nLife <= 0)) {
				// Runs once per base death: bEaggleMultiCoin is cleared at the end of this block
				// and set again only after the dead base is released below. The burst is placed
				// around the base, e.g. a base at (200, 400) with fx = 1 puts the first two blasts
				// at (188, 400) and (212, 400).
				Explosion pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 12 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 12 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y - 20 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y + 20 * fx));
				m_ExpArray.add(pExp);
				
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y - 38 * 8 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 28 * fx, eaggleBase.sprt.getPosition().y)); 
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x - 28 * fx, eaggleBase.sprt.getPosition().y));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(eaggleBase.sprt.getPosition().x + 36 * fx, eaggleBase.sprt.getPosition().y + 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_mine,CGPoint.ccp( eaggleBase.sprt.getPosition().x + 36 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp( eaggleBase.sprt.getPosition().x - 36 * fx, eaggleBase.sprt.getPosition().y - 28 * fy));
				m_ExpArray.add(pExp);
				
				pMultiCoin = new MultiCoin(CGPoint.ccp(eaggleBase.sprt.getPosition().x, eaggleBase.sprt.getPosition().y));
				
				nKillEaglebaseNum++;
				estimateObjectives();
				bEaggleMultiCoin = false;
			}
			// This check follows the burst, so a base that dies and becomes unusable in the same
			// frame still gets its explosions and coins before the reference is dropped.
			if (!eaggleBase.isAble()) {
				eaggleBase.removeCache();

				eaggleBase = null;
				// Re-arms the death burst for the next eagle base assigned to this field.
				bEaggleMultiCoin = true;
			}
		}
		// The tank's count goes up before estimateObjectives, so the objectives are checked
		// against the new total.
		if (tank != null && !tank.isAble()) {
			nKillTankNum++;
			estimateObjectives();
			
			// The wreck is placed at the tank's last position, and the explosions use the wreck's
			// sprite as their centre.
			dietank = new DieTank(CGPoint.ccp(tank.sprt.getPosition().x, tank.sprt.getPosition().y));
			Explosion pExp = new Explosion(ExplosionType.exp_time_bomb,CGPoint.ccp(dietank.sp.getPosition().x - 10 * fx, dietank.sp.getPosition().y));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_mine, CGPoint.ccp(dietank.sp.getPosition().x + 10 * fx, dietank.sp.getPosition().y));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y - 10 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y + 10 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x - 14 * fx, dietank.sp.getPosition().y - 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x - 14 * fx, dietank.sp.getPosition().y + 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x + 14 * fx, dietank.sp.getPosition().y - 14 * fy));
			m_ExpArray.add(pExp);
			pExp = new Explosion(ExplosionType.exp_time_bomb, CGPoint.ccp(dietank.sp.getPosition().x + 14 * fx, dietank.sp.getPosition().y + 14 * fy));
			m_ExpArray.add(pExp);
			
			// If the eagle base and the tank die in the same frame, this replaces the eagle base's
			// MultiCoin reference.
			pMultiCoin = new MultiCoin(CGPoint.ccp(dietank.sp.getPosition().x, dietank.sp.getPosition().y));
			tank.removeCache();
			g_bTank = false;
			tank = null;
		}
	}
	
	//绘画游戏对象
	public void gameDraw(){
		// Coins are drawn only when nDbgCnt is a multiple of 3, and bonuses only when it is a
		// multiple of 10.
		if (nDbgCnt % 3 == 0) {
			drawGameCoin();
		}
		
		drawBullet();
		drawSolider();
		drawExp();

		drawObject();
		drawBarricade();
		if (nDbgCnt % 10 == 0) {
			drawBonus();
		}

		if (eaggleBase != null) {
			eaggleBase.setBulletArray(m_BulletArray);
			eaggleBase.draw();
		}
		
		

		int i=0;
		while (i < m_BarricadeArray.size()) {
			Barricade pBarricade =m_BarricadeArray.get(i);
			if (pBarricade != null) {
				pBarricade.draw();
			}
			i++;
		}
		
		if(tank != null){
			tank.move(myHero.sp);
		}
		if (dietank != null) {
			dietank.move();
			if (!dietank.isAble()) {
				dietank.removeCache();
				dietank = null;
			}
		}
		if (pMultiCoin != null) {
			pMultiCoin.drawMultiCoin(m_CoinArray);
			if (!pMultiCoin.isAble()) {
				pMultiCoin.removeCache();
				pMultiCoin = null;
			}
		}

		i = 0;
		// The current lists are passed to each soldier every frame, so soldiers see objects added
		// since the last frame. Soldiers move only while a hero exists.
		while (i < m_SoliderArray.size()) {
			Solider soldierObj = m_SoliderArray.get(i);
			if (soldierObj != null) {
				soldierObj.setFixArray(m_FixObjArray);
				soldierObj.setBulletArray(m_BulletArray);
				soldierObj.setBarricadeArray(m_BarricadeArray);
				if(myHero != null){
					soldierObj.move(myHero.sp);
				}
			}
			i++;
		}

		//分数达到特定值时出现飞机
		if (g_GameInfo.nCurScore % 3000 == 2999) {
			dutchPlane = new DutchPlane(m_BulletArray);
		}
		if (dutchPlane != null) {
			dutchPlane.move();
			if (!dutchPlane.isAble()) {
				// Frees the textures no longer in use once the plane is finished, then drops the
				// plane.
				CCTextureCache.sharedTextureCache().removeUnusedTextures();
				dutchPlane = null;
			}
		}
	}

}
