/*
 * Drives the game end to end under Robolectric: each test starts the app through the Start helper,
 * feeds taps and drags, and checks which layer is running and what is on screen. The rest of this
 * document replaces the cocos2d engine. Its director runs schedules only when frames are stepped,
 * and it routes touches to menu items or touch-enabled layers. Tests share static game state in G,
 * SettingInfo and the layers. So each test sets the fields it checks before acting on them.
 */
package com.cynono;

import static org.junit.Assert.*;

import android.app.Instrumentation;

import java.util.Calendar;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	/** Title: Play, then lift on the first stage's icon; the loading bar hands on to a round. */
	private static PlayLayer startRound() {
		// Taps are given in Android view coordinates (y down), which the director flips to y up,
		// so this presses the Play button.
		Start.tap(260, 280);
		// A zero-length drag is a press and lift at one spot, which is what picking the stage icon
		// needs.
		Start.drag(160, 232, 160, 232, 1);
		// Two hundred frames give the loading bar's schedules time to finish and replace the scene
		// with a round.
		Start.frames(200);
		assertTrue(Start.running() instanceof PlayLayer);
		return PlayLayer.mPlayLayer;
	}

	@Test
	public void startShowsTheTitleScreen() {
		Start.launch();
		assertTrue(Start.running() instanceof HelloWorldLayer);
		String shown = Start.screen();
		for (String part : new String[] {"bg_first.png", "btn_play!.png", "btn_shop.png", "btn_score.png",
				"btn_help.png", "btn_setting.png", "\"iWar!\""})
			assertTrue(part, shown.contains(part));
	}

	@Test
	public void settingBoardSoundIconFlipsSoundWithOneTap() {
		// Sound is set on first, because G is static and an earlier test may have left it off.
		G.bSound = true;
		Start.launch();
		// Tapping y 456 hits items drawn at y 24, so the screen height is taken to be 480.
		Start.tap(284, 456); // Setting: the board opens
		assertTrue(Start.screen().contains("setting_board.png (200,24)"));
		assertTrue(Start.screen().contains("sound_icon.png (140,24)"));
		assertFalse(Start.screen().contains("sound_off.png"));

		Start.tap(140, 456); // Sound: off, the marker shows
		assertFalse(G.bSound);
		assertTrue(Start.screen().contains("sound_off.png (140,24)"));
		Start.tap(140, 456); // Sound: on again, the marker goes
		assertTrue(G.bSound);
		assertFalse(Start.screen().contains("sound_off.png"));

		Start.tap(140, 456); // off; closing and opening the board keeps the state and the marker
		Start.tap(284, 456);
		// When the board closes it is moved off screen to (-120,-80), not removed. Reopening it
		// must therefore restore the marker from G.bSound.
		assertTrue(Start.screen().contains("setting_board.png (-120,-80)"));
		Start.tap(284, 456);
		assertFalse(G.bSound);
		assertTrue(Start.screen().contains("sound_off.png (140,24)"));
		Start.tap(140, 456);
		assertTrue(G.bSound);
		assertFalse(Start.screen().contains("sound_off.png"));
	}

	@Test
	public void helpScrollsWithinTheImageAndBackReturns() {
		Start.launch();
		Start.tap(260, 400);
		assertTrue(Start.running() instanceof TutorialLayer);
		TutorialLayer help = (TutorialLayer) Start.running();
		assertEquals("help.png", help.bg.getFileName());
		assertEquals(0, help.bg.getPosition().y, 0.01);

		// Each drag moves the finger 200 px upward. The page starts at y 0 and goes to 200.
		Start.drag(160, 300, 160, 100, 5); // finger up: the page moves up
		assertEquals(200, help.bg.getPosition().y, 0.01);
		for (int i = 0; i < 4; i++)
			Start.drag(160, 300, 160, 100, 5);
		// Four more drags would reach 1000, but the position is clamped at 480.
		assertEquals(480, help.bg.getPosition().y, 0.01); // the 960 px page's bottom edge at the screen's bottom
		for (int i = 0; i < 4; i++)
			Start.drag(160, 100, 160, 400, 5);
		// Four drags of 300 px downward would reach -720, but the lower clamp holds the page at 0.
		assertEquals(0, help.bg.getPosition().y, 0.01); // top edge back at the screen's top

		Start.tap(260, 456);
		assertTrue(Start.running() instanceof HelloWorldLayer);
	}

	@Test
	public void highScoresShowTheCoinsAndEachGameInScoreOrderWithItsDate() {
		Start.launch();
		// Two games already on the table.
		SettingInfo.nPlayer = 3;
		SettingInfo.nScore1 = 900; SettingInfo.nMonth1 = 2; SettingInfo.nDay1 = 3;
		SettingInfo.nRank1 = 4; SettingInfo.nStage1 = 2;
		SettingInfo.nScore2 = 100; SettingInfo.nMonth2 = 7; SettingInfo.nDay2 = 8;
		SettingInfo.nRank2 = 5; SettingInfo.nStage2 = 1;

		PlayLayer round = startRound();
		G.nObjectGroup = 0;
		G.g_GameInfo.nCurScore = 500;
		G.g_GameInfo.nCoinScore = 37;
		// Setting the kill flag and stepping two frames is what makes the round's schedule show
		// the game-over menu.
		round.bIsKill = true; // the death animation is over: game over
		Start.frames(2);
		Start.tap(80, 440); // Main
		Start.tap(260, 360); // Score
		assertTrue(Start.running() instanceof ScoreLayer);
		ScoreLayer table = (ScoreLayer) Start.running();

		assertEquals("37", table.coinCnt.getString());
		Calendar now = Calendar.getInstance();
		String today = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH);
		// Rows are sorted by score, giving 900, 500, 100. The rank and stage images are numbered
		// one above the stored value: stored rank 4 shows rank5.png, and stored stage 2 shows
		// stage_3.png. The new game has rank1 and stage_1.
		String[][] rows = {{"900", "2/3", "rank5.png", "stage_3.png"}, {"500", today, "rank1.png", "stage_1.png"},
				{"100", "7/8", "rank6.png", "stage_2.png"}};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], table.nScore[i].getString());
			assertEquals(rows[i][1], table.nDate[i].getString());
			assertEquals(rows[i][2], table.nRank[i].getFileName());
			assertEquals(rows[i][3], table.nStage[i].getFileName());
			// Row numbers are indexed from 1, so label i+1 holds the text of row i.
			assertEquals(String.valueOf(i + 1), table.nNo[i + 1].getString());
			// Rows are 42 px apart from y 354, giving 354, 312 and 270.
			assertEquals(354 - 42 * i, table.nDate[i].getPosition().y, 0.01);
		}
		assertNull(table.nScore[3]);
		int month = Integer.parseInt(table.nDate[1].getString().split("/")[0]);
		// Calendar.MONTH counts from zero. The date must therefore still read as a month between 1
		// and 12.
		assertTrue(month >= 1 && month <= 12);

		Start.tap(260, 456);
		assertTrue(Start.running() instanceof HelloWorldLayer);
	}

	@Test
	public void leavingSavesTheStateAndStopsLoopingSounds() {
		G.bSound = true;
		main activity = Start.launch();
		PlayLayer round = startRound();
		// A ticking time bomb away from the hero loops its sound.
		Bonus bomb = new Bonus(G.BonusType.bonus_time_bomb, CGPoint.make(300, 300), round.m_ExpArray);
		round.m_BonusArray.add(bomb);
		assertTrue(Bonus.plyTime.isPlaying());
		G.M_PLAYER_NUM = 2;
		G.nScore[0] = 700; G.m_Month[0] = 5; G.m_Day[0] = 6; G.m_Rank[0] = 3; G.m_Stage[0] = 1; G.m_Coin[0] = 44;
		G.nScore[1] = 300;
		G.g_GameInfo.nCoinScore = 55;
		G.nObjectGroup = 4; G.bObj1 = true; G.bObj2 = false; G.bObj3 = true;
		G.nHeartRepeat = 2; G.nGrenadeRepeat = 3; G.nAirRepeat = 1;
		Instrumentation host = ShadowInstrumentation.getInstrumentation();

		// Pausing must stop the looping sound and copy the G fields into SettingInfo,
		// ObjectivesInfo and RepeatInfo.
		host.callActivityOnPause(activity);
		assertFalse(Bonus.plyTime.isPlaying());
		assertEquals(700, SettingInfo.nScore1);
		assertEquals(5, SettingInfo.nMonth1);
		assertEquals(6, SettingInfo.nDay1);
		assertEquals(3, SettingInfo.nRank1);
		assertEquals(1, SettingInfo.nStage1);
		assertEquals(44, SettingInfo.nCoinScore1);
		assertEquals(300, SettingInfo.nScore2);
		assertEquals(55, SettingInfo.nCoinScore);
		assertEquals(2, SettingInfo.nPlayer);
		assertEquals(4, ObjectivesInfo.nGroup);
		assertTrue(ObjectivesInfo.bObj1 && !ObjectivesInfo.bObj2 && ObjectivesInfo.bObj3);
		assertEquals(2, RepeatInfo.nHeartRepeatInfo);
		assertEquals(3, RepeatInfo.nGrenadeRepeatInfo);
		assertEquals(1, RepeatInfo.nAirRepeatInfo);
		long frame = CCDirector.sharedDirector().getFrameCount();
		Start.frames(10);
		// Pausing the director removes its frame callback, so stepping frames leaves the count
		// unchanged.
		assertEquals(frame, CCDirector.sharedDirector().getFrameCount()); // the game stands still

		host.callActivityOnResume(activity);
		Start.frames(10);
		assertTrue(CCDirector.sharedDirector().getFrameCount() > frame);
		assertTrue(Start.running() instanceof PlayLayer);

		host.callActivityOnPause(activity);
		host.callActivityOnDestroy(activity);
		// Destroying the activity must empty the shared texture cache.
		assertTrue(CCTextureCache.sharedTextureCache().getTextureNames().isEmpty());
	}

	@Test
	public void comingBackToTheAppKeepsTheRoundAndTheProgress() {
		main activity = Start.launch();
		PlayLayer round = startRound();
		G.nScore[0] = 700; G.m_Coin[0] = 44; G.g_GameInfo.nCoinScore = 55;
		G.nObjectGroup = 4; G.bObj1 = true; G.nGrenadeRepeat = 3;
		Instrumentation host = ShadowInstrumentation.getInstrumentation();

		// Home, then back to the app: the activity stops and starts again.
		host.callActivityOnPause(activity);
		host.callActivityOnStop(activity);
		host.callActivityOnRestart(activity);
		host.callActivityOnStart(activity);
		host.callActivityOnResume(activity);
		Start.frames(10);
		// The stop and restart must keep the same PlayLayer instance, not build a new round.
		assertSame(round, Start.running());
		assertEquals(700, G.nScore[0]);
		assertEquals(44, G.m_Coin[0]);
		assertEquals(55, G.g_GameInfo.nCoinScore);
		assertEquals(4, G.nObjectGroup);
		assertTrue(G.bObj1);
		assertEquals(3, G.nGrenadeRepeat);
	}

	@Test
	public void squareHitRectCoversTheWholeSquareAroundTheSprite() {
		Start.launch();
		CCSprite a = CCSprite.sprite("coin.png"), b = CCSprite.sprite("coin.png"); // 24x24
		a.setPosition(100, 100);
		// Both coins are 24 px wide. Centres 18 px apart on each axis overlap.
		b.setPosition(118, 118); // overlaps the upper right quarter of a's square
		assertTrue(HelloWorldLayer.m_Hello.isIntersectsSquarSprt(a, b));
		// A 25 px gap along x alone is wider than the image, so the boxes miss.
		b.setPosition(125, 100);
		assertFalse(HelloWorldLayer.m_Hello.isIntersectsSquarSprt(a, b));
	}
}
