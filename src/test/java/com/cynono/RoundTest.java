/*
 * Drives main through Start's touch and frame helpers: selecting a stage, loading it, moving and
 * firing, throwing a grenade, spawns from scrolling, pausing and the game-over summary. Each test
 * first launches main, directly or through select, then sets the static fields it needs in G,
 * SettingInfo and RepeatInfo just before the step that reads them. Taps are in screen pixels with
 * y from the top, while screen() prints game positions with y from the bottom: the tap at
 * (160,232) lands on game (160,248), where the stage icon is shown.
 */
package com.cynono;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5-9, 15 and 16: stage select, a round of each stage, pause and game over. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	/** Title, Play, and a swipe left per stage past the first; the rank that unlocks the stage. */
	static void select(int stage) {
		Start.launch();
		// The rank group comes from the stage: 0, 9 or 15. Per the note in Start, 9 unlocks stage
		// 2 and 15 unlocks stage 3, so select(2) sets group 15 and then swipes twice.
		G.bMachine = G.bshotgun = G.brocket = G.bflame = false;
		G.nObjectGroup = new int[] {0, 9, 15}[stage];
		// The title's Play button, which opens stage select.
		Start.tap(260, 280);
		for (int i = 0; i < stage; i++) {
			// A left swipe across the icon row with no held frames. The 20 frames after it let the
			// next stage settle before another swipe or a tap.
			Start.drag(240, 232, 0, 232, 0);
			Start.frames(20);
		}
	}

	/** Lifts on the stage's icon and runs until the hero is on the field (stage 1: off the ship). */
	static PlayLayer round(int stage) {
		select(stage);
		return play();
	}

	static PlayLayer play() {
		Start.tap(160, 232);
		Start.frames(30);
		PlayLayer layer = PlayLayer.mPlayLayer;
		// Polls up to 20 times 10 frames, so at most 200 frames. The layer is returned even if the
		// hero has not landed, and hero() would then fail on the null hero.
		for (int i = 0; i < 20 && layer.myHero == null; i++)
			Start.frames(10);
		return layer;
	}

	static CGPoint hero(PlayLayer layer) {
		return CGPoint.ccp(layer.myHero.sp.getPosition().x, layer.myHero.sp.getPosition().y);
	}

	static void kill(PlayLayer layer) {
		// Leaves one life and no helmet, so killHero takes the last life and the round heads for
		// game over, which the callers wait for.
		G.g_GameInfo.nLifeCnt = 1;
		G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_easy;
		layer.killHero();
	}

	@Test
	public void stageSelectSwipesShowsLockRankObjectivesCoins() {
		Start.launch();
		G.g_GameInfo.nCoinScore = 250;
		Start.tap(260, 280);
		String s = Start.screen();
		// Each part is matched as screen() prints it: an image or quoted label text, then its game
		// position.
		for (String part : new String[] {"1_omaha_beach.png (160,248)", "rank1.png (274,102)", "\"250\" (220,372)",
				"\"10 ENEMY KILLS WITH GUN\" (60,100)", "2_btn_shop.png", "2_btn_back.png"})
			assertTrue(part, s.contains(part));
		// The stage select's Shop button. The shop's Back at (260,456) must lead back to stage
		// select, not to the title.
		Start.tap(40, 456);
		assertTrue(Start.running() instanceof ShopLayer);
		Start.tap(260, 456);
		assertTrue(Start.running() instanceof SecondPlayLayer);

		Start.drag(240, 232, 0, 232, 0);
		Start.frames(20);
		assertEquals(G.GameStyle.stage2_cerisy_forest, G.g_GameInfo.nCurStage);
		assertTrue(Start.screen().contains("locked.png (160,248)"));
		// Stage 2 is still locked at rank group 0, so tapping its icon leaves stage select
		// running.
		Start.tap(160, 232);
		assertTrue(Start.running() instanceof SecondPlayLayer);

		// All three objectives of rank 9 done: rank 10 unlocks stage 2.
		G.nObjectGroup = 8;
		G.bObj1 = G.bObj2 = G.bObj3 = true;
		// No tap is needed here: while the select layer runs, it advances the group on its own
		// once all three objectives are set.
		Start.frames(5);
		assertEquals(9, G.nObjectGroup);
		s = Start.screen();
		assertTrue(s.contains("rank10.png") && !s.contains("locked.png (160,248)"));
		// And of the last group: the rank stays the last one.
		G.nObjectGroup = 17;
		G.bObj1 = G.bObj2 = G.bObj3 = true;
		Start.frames(5);
		assertEquals(17, G.nObjectGroup);
		assertTrue(Start.screen().contains("rank18.png (274,102)"));
		// The stage select's Back button, which leads to the title.
		Start.tap(267, 456);
		assertTrue(Start.running() instanceof HelloWorldLayer);
	}

	@Test
	public void startingAStageLoadsItsRoundWithShopCounts() {
		String[] bg = {"bg1.png", "bg2_1.png", "bk3_1.png"};
		for (int stage = 0; stage < 3; stage++) {
			select(stage);
			// Each count is set in both RepeatInfo and G, so the round starts from these values
			// whichever copy it reads.
			RepeatInfo.nHeartRepeatInfo = G.nHeartRepeat = 2;
			RepeatInfo.nGrenadeRepeatInfo = G.nGrenadeRepeat = 1;
			Start.tap(160, 232);
			LoadingLayer loading = (LoadingLayer) Start.running();
			// The bar's width is read before any frame runs, so the comparison shows that the load
			// advances over the next five frames.
			float bar = loading.progress_rate.getScaleX();
			Start.frames(5);
			assertTrue(loading.progress_rate.getScaleX() > bar);
			Start.frames(25);
			assertTrue(Start.running() instanceof PlayLayer);
			assertEquals(stage, G.g_GameInfo.nCurStage.ordinal());
			String s = Start.screen();
			// The starting counts raised by the shop values above. The label at (256,40) is the
			// grenade count that the grenade test also reads.
			assertTrue(s, s.contains(bg[stage]) && s.contains("\"6\" (64,440)") && s.contains("\"5\" (256,40)"));
		}
	}

	@Test
	public void dragInThePadTurnsAndWalksTheHeroObstaclesBlock() {
		PlayLayer layer = round(1);
		CGPoint from = hero(layer);
		// From the pad centre (76,422), the drag goes 30 pixels right and 30 pixels up on screen,
		// so the hero should turn to 45 degrees and move right.
		Start.drag(76, 422, 106, 392, 10);
		assertEquals(45, layer.myHero.sp.getRotation(), 0.5);
		assertTrue(hero(layer).x > from.x + 20);

		from = hero(layer);
		// The rock is placed 40 game units above the hero, directly in the path of the straight-up
		// drag that follows.
		FixedObject rock = new FixedObject(G.FixedObjType.fix_obj_onerock, CGPoint.ccp(from.x, from.y + 40));
		layer.m_FixObjArray.add(rock);
		Start.drag(76, 422, 76, 382, 20);
		assertTrue(hero(layer).y < rock.sp.getPosition().y - 10); // held below it as they both scroll
	}

	/**
	 * Counts hero bullets that are not in the snapshot, so bullets already in flight before the
	 * tap are ignored.
	 */
	static int freshHeroBullets(PlayLayer layer, ArrayList<Bullet> old) {
		int n = 0;
		for (Bullet b : layer.m_BulletArray)
			if (b.isHeroBullet() && !old.contains(b))
				n++;
		return n;
	}

	@Test
	public void gunFiresPickupsSwitchWeaponsEmptyGoesBackToRifle() {
		PlayLayer layer = round(2);
		// (256,100) is where the bullet count label appears for every gun except the rifle.
		assertFalse(Start.screen().contains("(256,100)")); // the rifle shows no bullet count
		ArrayList<Bullet> old = new ArrayList<Bullet>(layer.m_BulletArray);
		Start.tap(276, 392);
		assertEquals(1, freshHeroBullets(layer, old));
		assertTrue(Start.screen().contains("hero_bullet_2.png"));

		G.nShotGunRepeat = 8; // all eight shotgun upgrades
		// Each row holds a bonus, the gun it gives and the bullet count expected after pickup. The
		// shotgun's 47 assumes the eight upgrades set just above.
		Object[][] picks = {{G.BonusType.bonus_maxim, G.GunStyle.gun_maxim, 50},
				{G.BonusType.bonus_launcher, G.GunStyle.gun_launcher, 6}, {G.BonusType.bonus_flame, G.GunStyle.gun_flame, 10},
				{G.BonusType.bonus_shotgun, G.GunStyle.gun_shotgun, 47}};
		for (Object[] p : picks) {
			layer.m_BonusArray.add(new Bonus((G.BonusType) p[0], hero(layer), layer.m_ExpArray));
			Start.frames(1);
			assertEquals(p[1], G.g_GameInfo.nCurGunStyle);
			assertEquals(p[2], G.g_GameInfo.nCurBulletCnt);
			String s = Start.screen();
			assertTrue(s, s.contains(layer.g_strGunName[((G.GunStyle) p[1]).ordinal()] + " (276,88)") && s.contains("\"" + p[2] + "\" (256,100)"));
		}
		old = new ArrayList<Bullet>(layer.m_BulletArray);
		Start.tap(276, 392);
		// A single shotgun shot adds eight hero bullets.
		assertEquals(8, freshHeroBullets(layer, old));
		// Game y grows upward, so a larger y after three frames means the hero's flame travels up
		// the field.
		Bullet flame = new Bullet(G.BulletType.bullet_hero_flame, hero(layer), 0); // a type no gun fires yet
		layer.m_BulletArray.add(flame);
		float y = flame.sp.getPosition().y;
		Start.frames(3);
		assertTrue(flame.sp.getPosition().y > y);

		// A second finger down on the pad while the fire button is held fires nothing more.
		Start.touch(MotionEvent.ACTION_DOWN, 276, 392);
		int left = G.g_GameInfo.nCurBulletCnt;
		MotionEvent.PointerProperties[] id = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		id[1].id = 1;
		at[0].x = 276; at[0].y = 392; at[1].x = 76; at[1].y = 422;
		long now = SystemClock.uptimeMillis();
		// The action encodes a second finger going down with pointer index 1, with two pointers:
		// the fire button held at index 0 and the pad at index 1.
		MotionEvent second = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				2, id, at, 0, 0, 1, 1, 0, 0, 0, 0);
		CCDirector.sharedDirector().getView().dispatchTouchEvent(second);
		assertEquals(left, G.g_GameInfo.nCurBulletCnt);
		Start.touch(MotionEvent.ACTION_UP, 276, 392);

		for (G.BonusType bonus : new G.BonusType[] {G.BonusType.bonus_flame, G.BonusType.bonus_maxim}) {
			layer.m_BonusArray.add(new Bonus(bonus, hero(layer), layer.m_ExpArray));
			Start.frames(1);
		}
		assertFalse(G.bFLAME); // the maxim leaves the flame behind

		// With one round left, the next shot empties the gun, and the game should fall back to the
		// rifle and hide the count.
		G.g_GameInfo.nCurBulletCnt = 1;
		Start.tap(276, 392);
		assertEquals(G.GunStyle.gun_rifle, G.g_GameInfo.nCurGunStyle);
		String s = Start.screen();
		assertTrue(s.contains("btn_rifle.png (276,88)") && !s.contains("(256,100)"));
	}

	@Test
	public void bombTwiceAimsThrowsAndBlasts() {
		PlayLayer layer = round(1);
		// Screen (276,448) is game (276,32), the grenade button. The first tap only aims, showing
		// the red focus.
		Start.tap(276, 448);
		assertTrue(Start.screen().contains("red_focus.png"));
		// The aim should be 180 game units above the hero, allowing a tolerance of 5.
		assertEquals(180, layer.spRedFocus.getPosition().y - hero(layer).y, 5);
		Start.tap(276, 448);
		assertNull(layer.spRedFocus);
		String s = Start.screen();
		assertTrue(s.contains("grenade.png") && s.contains("\"3\" (256,40)"));
		boolean blast = false;
		// Polls up to 40 frames for a grenade explosion in the explosion list.
		for (int i = 0; i < 40 && !blast; i++) {
			Start.frames(1);
			for (Explosion e : layer.m_ExpArray)
				blast |= e.type == G.ExplosionType.exp_grenade;
		}
		assertTrue(blast);
		assertFalse(layer.bthrowing);
	}

	@Test
	public void scrollingSpawnsABonusAndGunnersAsEachTilePassesItsMark() {
		PlayLayer layer = round(0);
		// bg1 is placed 480 units above bg2, so the two background tiles stay stacked. Only the
		// scroll mark changes between the four calls.
		G.gn_background_conv = 52;
		float[] mark = {-80, -180, -120, -40};
		int[] bonuses = {1, 0, 0, 0}, gunners = {0, 1, 2, 1};
		for (int k = 0; k < mark.length; k++) {
			// Cleared before every call so that each call starts from the same flags.
			G.g_bTank = G.g_bEaggleBase = false;
			layer.bg1.setPosition(160, mark[k] + 480);
			layer.bg2.setPosition(160, mark[k]);
			int b = layer.m_BonusArray.size(), f = layer.m_FixObjArray.size();
			layer.flowObject();
			assertEquals(b + bonuses[k], layer.m_BonusArray.size());
			assertEquals(f + gunners[k], layer.m_FixObjArray.size());
		}
		boolean random = false;
		// Ten draws: the check fails only if every draw returns 32.
		for (int k = 0; k < 10; k++)
			random |= layer.getRandomX() != 32;
		assertTrue(random);
	}

	@Test
	public void pauseShowsScoreObjectivesResumeGivesABonusShop() {
		PlayLayer layer = round(0);
		G.nObjectGroup = 8; // the rank's objectives all done: Resume advances it to 9
		G.bObj1 = G.bObj2 = G.bObj3 = true;
		SettingInfo.nPlayer = G.M_PLAYER_NUM = 2; // two saved rows, which a pause leaves alone
		SettingInfo.nScore1 = 500;
		SettingInfo.nScore2 = 300;
		G.g_GameInfo.nCurScore = 400;
		// The pause button. The saved score rows must be unchanged immediately after the pause.
		Start.tap(16, 40);
		assertArrayEquals(new int[] {2, 500, 300}, new int[] {SettingInfo.nPlayer, SettingInfo.nScore1, SettingInfo.nScore2});
		String s = Start.screen();
		assertTrue(s, s.contains("\"500\" (160,282)"));
		assertTrue(s, s.contains("txt_pause.png") && s.contains("\"" + G.g_GameInfo.nCurScore + "\" (160,323)")
				&& s.contains("\"" + G.strFirst + "\" (60,180)"));
		int score = G.g_GameInfo.nCurScore, bonuses = layer.m_BonusArray.size();
		Start.frames(10);
		assertEquals(score, G.g_GameInfo.nCurScore);

		// Split up instead of tap, so the checks below run right after the finger lifts, before
		// any further frames run.
		Start.touch(MotionEvent.ACTION_DOWN, 160, 380);
		Start.frames(1);
		Start.touch(MotionEvent.ACTION_UP, 160, 380);
		assertFalse(layer.bPaused);
		assertEquals(9, G.nObjectGroup);
		s = Start.screen();
		assertFalse(s, s.contains("pause_bg.png") || s.contains("checkbox.png") || s.contains("ENEMY KILLS"));
		assertEquals(bonuses + 1, layer.m_BonusArray.size());
		Bonus bonus = layer.m_BonusArray.get(bonuses);
		// The bonus given on resume appears at the hero's position.
		assertEquals(hero(layer).x, bonus.sp.getPosition().x, 0.01);
		assertEquals(hero(layer).y, bonus.sp.getPosition().y, 0.01);

		// Resuming in the last group with its objectives done keeps the last rank.
		G.nObjectGroup = 17;
		G.bObj1 = G.bObj2 = G.bObj3 = true;
		Start.tap(16, 40);
		Start.tap(160, 380);
		assertEquals(17, G.nObjectGroup);

		Start.frames(5);
		Start.tap(16, 40);
		// The pause screen's Shop button.
		Start.tap(240, 440);
		assertTrue(Start.running() instanceof ShopLayer);
	}

	@Test
	public void lastLifeEndsInASummaryRankedIntoTheTablePlayMain() {
		PlayLayer layer = round(2);
		SettingInfo.nPlayer = 3;
		// Three saved rows, each with a score, a month and a day. The round's 300 should rank
		// between the 500 and the 100.
		SettingInfo.nScore1 = 500; SettingInfo.nMonth1 = 1; SettingInfo.nDay1 = 2;
		SettingInfo.nScore2 = 100; SettingInfo.nMonth2 = 3; SettingInfo.nDay2 = 4;
		kill(layer);
		G.g_GameInfo.nCurScore = 300;
		for (int i = 0; i < 60 && !layer.bGameOver; i++)
			Start.frames(5);
		String s = Start.screen();
		assertTrue(s, s.contains("txt_gameover.png") && s.contains("\"300\" (160,323)") && s.contains("\"500\" (160,282)")
				&& s.contains("\"" + G.strFirst + "\" (60,180)") && s.contains("rank16.png (226,24)"));
		// The new score takes the second row, stamped with the current month. The old second row
		// moves to the third.
		assertEquals(4, SettingInfo.nPlayer);
		assertArrayEquals(new int[] {500, 1, 2, 300, Calendar.getInstance().get(Calendar.MONTH) + 1, 100, 3, 4},
				new int[] {SettingInfo.nScore1, SettingInfo.nMonth1, SettingInfo.nDay1, SettingInfo.nScore2,
						SettingInfo.nMonth2, SettingInfo.nScore3, SettingInfo.nMonth3, SettingInfo.nDay3});

		// The game-over screen's Play button returns to stage select, still on the stage just
		// played, so play() can start the same stage again.
		Start.tap(160, 380);
		assertTrue(Start.running() instanceof SecondPlayLayer);
		layer = play();
		kill(layer);
		for (int i = 0; i < 60 && !layer.bGameOver; i++)
			Start.frames(5);
		// The game-over screen's other button, which leads to the title.
		Start.tap(80, 440);
		assertTrue(Start.running() instanceof HelloWorldLayer);
	}

	@Test
	public void roundRunsWithoutAHeroBeforeLandingAndAfterTheLastDeath() {
		PrintStream err = System.err;
		ByteArrayOutputStream traces = new ByteArrayOutputStream();
		// Traces printed to System.err are captured, so an exception that was caught and printed
		// still fails the test.
		System.setErr(new PrintStream(traces, true));
		try {
			select(0);
			G.g_GameInfo.nCurBulletCnt = 1; // left by a weapon emptied in an earlier round
			Start.tap(160, 232);
			Start.frames(30);
			PlayLayer layer = PlayLayer.mPlayLayer;
			assertNull(layer.myHero); // still on the landing ship
			int score = G.g_GameInfo.nCurScore;
			// The fire button is tapped while the hero is still on the landing ship.
			Start.tap(276, 392);
			Start.frames(100);
			assertNotNull(layer.myHero);
			assertTrue(G.g_GameInfo.nCurScore > score);

			// The last life goes with a rocket in flight and a tank on the field.
			layer.m_BonusArray.add(new Bonus(G.BonusType.bonus_launcher, hero(layer), layer.m_ExpArray));
			Start.frames(1);
			// A fresh tank that shares the layer's bullet list, so its bullets are in play when
			// the hero dies.
			layer.tank = new Tank();
			layer.tank.setBulletArray(layer.m_BulletArray);
			Start.tap(276, 392);
			kill(layer);
			for (int i = 0; i < 60 && !layer.bGameOver; i++)
				Start.frames(5);
			assertTrue(Start.screen().contains("txt_gameover.png"));
		} finally {
			System.setErr(err);
		}
		// Checked only after System.err has been restored. The message shows the captured traces.
		assertFalse(traces.toString(), traces.toString().contains("Exception"));
	}
}
