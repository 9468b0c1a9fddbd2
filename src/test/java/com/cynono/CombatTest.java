package com.cynono;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 10-14 and 18: enemies, coins and rage, pickups, damage and death, objectives and rank, air support. */
@RunWith(RobolectricTestRunner.class)
public class CombatTest {

	/** Starts a round of the stage as the stage select does, runs it until the hero is on the field
	 * and takes off the soldiers it brought, so no stray round decides a test. */
	static PlayLayer round(int stage) {
		Start.launch();
		G.g_GameInfo.nCurStage = G.GameStyle.values()[stage];
		CCScene scene = CCScene.node();
		scene.addChild(new LoadingLayer());
		CCDirector.sharedDirector().replaceScene(scene);
		Start.frames(25);
		PlayLayer p = PlayLayer.mPlayLayer;
		assertSame(p, Start.running());
		for (int i = 0; i < 200 && p.myHero == null; i++)
			Start.frames(1);
		for (Solider s : p.m_SoliderArray)
			s.removeCache();
		p.m_SoliderArray.clear();
		return p;
	}

	static boolean shown(String part) {
		return Start.screen().contains(part);
	}

	static CGPoint hero(PlayLayer p, float dy) {
		return CGPoint.ccp(p.myHero.sp.getPosition().x, p.myHero.sp.getPosition().y + dy);
	}

	static Bonus pick(PlayLayer p, G.BonusType type) {
		Bonus b = new Bonus(type, hero(p, 0), p.m_ExpArray);
		p.m_BonusArray.add(b);
		Start.frames(1);
		return b;
	}

	/** An enemy maxim round (a barricade gunner's) arriving at the hero; it is spent on him. */
	static void hit(PlayLayer p) {
		Bullet b = new Bullet(G.BulletType.bullet_nazi_maxim, hero(p, 28), 0);
		p.m_BulletArray.add(b);
		Start.frames(3);
		assertFalse(p.m_BulletArray.contains(b));
	}

	@Test
	public void enemiesAppearShootAndDieToHitsInEachStage() {
		for (int stage = 0; stage < 3; stage++) {
			PlayLayer p = round(stage);
			Solider s = new Solider(G.SoliderType.solider_rifle, hero(p, 100));
			p.m_SoliderArray.add(s);
			Start.frames(2);
			assertTrue(shown("nazi_riple_fire.png") && shown("round_10.png"));
			Start.tap(76, 402); // aim up
			Start.tap(276, 392); // fire
			Start.frames(8);
			assertFalse(p.m_SoliderArray.contains(s));
			assertEquals(1, p.nKillSoldierNumber);
			assertTrue(shown("nazi_riple_kill") && shown("icon_coin_cool.png"));
			G.g_GameInfo.nCurScore = 2999; // the bomber's turn
			Start.frames(14);
			assertTrue(shown("dutch_plane.png") && shown("big_bomb"));
			if (stage > 0) { // the sniper stays out of the beach
				G.g_GameInfo.nCurScore = 1844;
				Start.frames(1);
				assertTrue(shown("sniper_cool.png"));
			}
		}
	}

	@Test
	public void tankAndEagleBaseDieToHitsThatJumpPastTheirSmoke() {
		PlayLayer p = round(2);
		G.nObjectGroup = 3; // BLOW UP 1 TANK, BLOW UP 1 EAGLEBASE, GETS 100 COINS
		G.gn_background_conv = 15; // the field's turn for a tank
		Start.frames(2);
		assertTrue(shown("tank_body.png"));
		// the hero in rage rams it with no bullet in flight
		G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_ruge;
		p.bSoldierKill = true;
		for (Bullet b : p.m_BulletArray)
			b.removeCache();
		p.m_BulletArray.clear();
		p.myHero.sp.setPosition(p.tank.sprt.getPosition().x, p.tank.sprt.getPosition().y);
		int hits = p.tank.nHitCnt;
		p.verifyObject();
		assertEquals(hits + 1, p.tank.nHitCnt);
		MediaPlayer engine = Tank.musicTank;
		// a rocket and its blast in one frame took the hits from 9 past 10: no smoke was made
		p.tank.nHitCnt = Tank.M_MAX_TANK_LIFE;
		Start.frames(2);
		assertNull(p.tank);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine).getState()); // its engine stops with it
		assertTrue(shown("tank_full_broken.png"));
		assertEquals(1, p.nKillTankNum);
		assertTrue(G.bObj1);
		G.gn_background_conv = 26; // and for an eagle base
		Start.frames(1);
		assertTrue(shown("_base.png"));
		p.eaggleBase.nLife = 11; // damaged past 12 without smoke
		Start.frames(1);
		assertTrue(shown("_base_broken.png"));
		p.eaggleBase.nHitCnt = 11;
		Start.frames(2);
		assertEquals(G.ObjectHealth.health_zero, p.eaggleBase.baseHealth);
		assertFalse(G.g_bEaggleBase);
		assertEquals(1, p.nKillEaglebaseNum);
		assertTrue(G.bObj2);
	}

	@Test
	public void theBombersBombShrinksAWhileBeforeItBlasts() {
		PlayLayer p = round(0);
		Bullet bomb = new Bullet(G.BulletType.bullet_big_bomb, hero(p, 100), 0);
		p.m_BulletArray.add(bomb);
		Start.frames(5);
		assertTrue(p.m_BulletArray.contains(bomb));
		for (int i = 0; i < 40 && p.m_BulletArray.contains(bomb); i++)
			Start.frames(1);
		assertFalse(p.m_BulletArray.contains(bomb));
		assertTrue(shown("exp_big_bomb"));
	}

	@Test
	public void theTankTurnsLeftOrRightOnceItHasDrivenDownAThird() {
		PlayLayer p = round(2);
		G.gn_background_conv = 15; // the field's turn for a tank
		Start.frames(2);
		boolean left = false, right = false;
		for (int i = 0; i < 40 && !(left && right); i++) {
			p.tank.tankDirect = G.DirectType.direct_down;
			p.tank.sprt.setPosition(160, G.m_rHeight * 2 / 3 - 1);
			Start.frames(1);
			left |= p.tank.tankDirect == G.DirectType.direct_left;
			right |= p.tank.tankDirect == G.DirectType.direct_right;
		}
		assertTrue(left && right);
	}

	@Test
	public void coinsRaiseTheCountAndBalanceAndAtTheLimitTheHeroRagesAWhile() {
		for (int stage = 0; stage < 3; stage++) {
			PlayLayer p = round(stage);
			int balance = G.g_GameInfo.nCoinScore;
			G.HeroStyle style = G.g_GameInfo.nCurHeroStyle;
			p.creatCoins(hero(p, 0));
			Start.frames(3);
			assertEquals(1, G.g_GameInfo.nCoinCnt);
			assertEquals("" + (balance + 1), p.spCoinCnt.getString());
			NoCoin mark = p.m_NoCoinArray.get(0); // sinks where the coin was, through its frames
			for (int i = 0; i < 20 && !mark.sp.getFileName().equals("nocool3.png"); i++)
				Start.frames(1);
			assertEquals("nocool3.png", mark.sp.getFileName());
			assertEquals(hero(p, 0).x, mark.sp.getPosition().x, 1);
			G.g_GameInfo.nCoinCnt = p.nLimitCoin - 1;
			p.creatCoins(hero(p, 0));
			Start.frames(3);
			assertEquals(G.HeroStyle.hero_ruge, G.g_GameInfo.nCurHeroStyle);
			assertTrue(shown("hero_commandor.png") && shown("frame"));
			Start.frames(165);
			assertEquals(style, G.g_GameInfo.nCurHeroStyle);
			assertEquals(G.GunStyle.gun_rifle, G.g_GameInfo.nCurGunStyle);
			assertEquals(balance + 2, G.g_GameInfo.nCoinScore);
		}
	}

	@Test
	public void walkingOntoAGrenadeBonusAddsAGrenadeInEachStage() {
		for (int stage = 0; stage < 3; stage++) {
			PlayLayer p = round(stage);
			Bonus b = new Bonus(G.BonusType.bonus_grenade, hero(p, 40), p.m_ExpArray);
			p.m_BonusArray.add(b);
			Start.drag(76, 422, 76, 382, 20); // push the pad up
			assertFalse(p.m_BonusArray.contains(b));
			assertEquals("5", p.spGrenadeCnt.getString());
		}
	}

	@Test
	public void pickupsGrenadeRedCrossIronCapAndTimeBomb() {
		PlayLayer p = round(1); // the hero starts without his helmet
		pick(p, G.BonusType.bonus_grenade);
		assertEquals(5, G.g_GameInfo.nGrenadeCnt);
		pick(p, G.BonusType.bonus_red_cross);
		assertEquals("5", p.spHealth.getString());
		G.g_GameInfo.nLifeCnt = 8;
		pick(p, G.BonusType.bonus_red_cross);
		assertEquals(8, G.g_GameInfo.nLifeCnt);
		pick(p, G.BonusType.bonus_iron_cap);
		assertEquals(G.HeroStyle.hero_normal, G.g_GameInfo.nCurHeroStyle);
		assertTrue(shown("hero2.png") && shown("hero_normal_rifle.png"));
		Bonus cap = pick(p, G.BonusType.bonus_iron_cap); // already has one: it stays
		assertTrue(p.m_BonusArray.contains(cap));
		cap.removeCache();
		p.m_BonusArray.remove(cap);
		int lives = G.g_GameInfo.nLifeCnt;
		Bonus bomb = pick(p, G.BonusType.bonus_time_bomb);
		assertEquals(G.HeroStyle.hero_easy, G.g_GameInfo.nCurHeroStyle);
		assertTrue(shown("exp_mine1.png"));
		assertFalse(p.m_BonusArray.contains(bomb)); // it fires once, not each frame he stands on it
		Start.frames(3);
		assertEquals(lives, G.g_GameInfo.nLifeCnt);
	}

	@Test
	public void eachTimeBombStopsTickingWhenItBlasts() {
		PlayLayer p = round(0);
		Bonus first = new Bonus(G.BonusType.bonus_time_bomb, hero(p, 150), p.m_ExpArray);
		MediaPlayer ticking = Bonus.plyTime;
		p.m_BonusArray.add(first);
		p.m_BonusArray.add(new Bonus(G.BonusType.bonus_time_bomb, hero(p, 200), p.m_ExpArray));
		first.nTimeBombCycle = Bonus.M_TIMEBOMB_CYCLE - 1;
		Start.frames(12);
		assertFalse(p.m_BonusArray.contains(first));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ticking).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Bonus.plyTime).getState()); // the other still ticks
	}

	@Test
	public void hitsTakeTheHelmetThenLivesAndTheLastEndsInDeathAndGameOver() {
		PlayLayer p = round(0); // the hero lands with his helmet
		assertEquals(G.HeroStyle.hero_normal, G.g_GameInfo.nCurHeroStyle);
		G.g_GameInfo.nLifeCnt = 2;
		hit(p);
		assertEquals(G.HeroStyle.hero_easy, G.g_GameInfo.nCurHeroStyle);
		assertTrue(shown("hero1.png") && shown("hero_easy_rifle.png"));
		assertEquals(2, G.g_GameInfo.nLifeCnt);
		hit(p);
		assertEquals("1", p.spHealth.getString());
		assertTrue(shown("bloody_bg.png"));
		hit(p);
		assertNull(p.myHero);
		assertTrue(shown("kill1.png"));
		Start.frames(45);
		assertTrue(p.bGameOver);
		assertTrue(shown("txt_gameover.png"));
		assertEquals("0", p.spHealth.getString());
	}

	@Test
	public void theFieldGoesOnWithoutTheHeroDuringTheDeathAnimation() {
		PlayLayer p = round(1);
		G.gn_background_conv = 15; // a tank on the field
		pick(p, G.BonusType.bonus_launcher);
		for (int i = 0; i < 4; i++)
			Start.tap(276, 392); // 6 rockets, 2 left
		Start.frames(25);
		Solider s = new Solider(G.SoliderType.solider_rifle, hero(p, 100));
		p.m_SoliderArray.add(s);
		Start.tap(276, 392); // a rocket on its way, the last one left
		G.g_GameInfo.nLifeCnt = 1;
		p.killHero();
		assertNull(p.myHero);
		Start.frames(10);
		assertEquals(1, p.nKillSoldierNumber); // the rocket still lands
		Start.tap(276, 392); // the empty launcher goes back to the rifle
		assertTrue(shown("btn_rifle.png"));
		Start.frames(40);
		assertTrue(p.bGameOver);
	}

	@Test
	public void killingTenSoldiersTicksAnObjectiveAndAllThreeAdvanceTheRankAtGameOver() {
		PlayLayer p = round(1); // rank group 0: 10 ENEMY KILLS WITH GUN and two more
		G.bObj2 = G.bObj3 = true; // met in earlier rounds
		for (int i = 0; i < 10; i++)
			p.m_SoliderArray.add(new Solider(G.SoliderType.solider_rifle, hero(p, 100)));
		Start.tap(76, 402); // aim up
		for (int i = 0; i < 10; i++)
			Start.tap(276, 392);
		Start.frames(8);
		assertEquals(10, p.nKillSoldierNumber);
		assertTrue(G.bObj1);
		G.g_GameInfo.nLifeCnt = 1;
		p.killHero();
		Start.frames(45);
		assertTrue(shown("txt_gameover.png"));
		assertEquals(3, Start.screen().split("checked.png").length - 1);
		Start.tap(160, 380); // Play
		assertEquals(1, G.nObjectGroup);
		assertEquals(1, ObjectivesInfo.nGroup);
		assertFalse(G.bObj1 || G.bObj2 || G.bObj3);
		assertTrue(shown("rank2.png"));
	}

	@Test
	public void theRankAdvancesOnlyWhenAllThreeObjectivesAreMet() {
		PlayLayer p = round(1);
		G.nObjectGroup = 3; // BLOW UP 1 TANK, BLOW UP 1 EAGLEBASE, GETS 100 COINS
		p.nKillTankNum = 1;
		p.nGetCoinNum = 100;
		p.estimateObjectives();
		assertTrue(G.bObj1 && G.bObj3 && !G.bObj2);
		p.saveSettings();
		assertEquals(3, G.nObjectGroup);
		p.nKillEaglebaseNum = 1;
		p.estimateObjectives();
		p.saveSettings();
		assertEquals(4, G.nObjectGroup);
		assertEquals(4, ObjectivesInfo.nGroup);
		assertFalse(G.bObj1 || G.bObj2 || G.bObj3);
	}

	@Test
	public void airSupportBoughtInTheShopClimbsUpTheFieldFiring() {
		Start.launch();
		Start.tap(260, 320); // Shop
		assertTrue(Start.running() instanceof ShopLayer);
		G.nAirRepeat += 1; // what buying the air row does
		G.bair = true;
		Start.tap(260, 456); // Back
		Start.tap(260, 280); // Play
		Start.tap(160, 232); // the beach
		Start.frames(25);
		PlayLayer p = PlayLayer.mPlayLayer;
		assertSame(p, Start.running());
		for (int i = 0; i < 200 && p.m_OurPlaneArray.isEmpty(); i++)
			Start.frames(1);
		assertEquals(1, p.m_OurPlaneArray.size());
		OurPlane plane = p.m_OurPlaneArray.get(0);
		float y = plane.spPlane.getPosition().y;
		Start.frames(10);
		assertTrue(plane.spPlane.getPosition().y > y + 60);
		assertTrue(shown(" plane.png") && shown("hero_bullet_2.png"));
		Start.frames(80);
		assertTrue(p.m_OurPlaneArray.isEmpty());
	}
}
