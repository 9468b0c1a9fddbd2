package com.cynono;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17, the shop. Game points (x, y) are tapped at (x, 480-y). With the list at rest, the rows
 * sit at game y 300 (shotgun), 240 (rocket), 180 (flame), 120 (grenade).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** Starts main with this balance and opens the shop from the title's Shop button. */
	static ShopLayer openFromTitle(int coins) {
		Start.launch();
		SettingInfo.nCoinScore = coins;
		SettingInfo.nSaveCoin1 = 0;
		SettingInfo.nSaveCoin4 = 0;
		Start.tap(260, 320);
		return (ShopLayer) Start.running();
	}

	@Test
	public void buyingSpendsTheBalanceAndCountsTheItemThenBackReturnsToTheTitle() {
		ShopLayer shop = openFromTitle(1000);
		assertEquals("1000", shop.coinCnt.getString());

		Start.tap(160, 360); // grenade, 100 coins
		assertEquals("900", shop.coinCnt.getString());
		assertEquals("1/5", shop.pGrenadeRepeat.getString());
		assertEquals("300", shop.coinCnt7.getString()); // the next one costs more

		Start.tap(260, 456); // Back
		assertTrue(Start.running() instanceof HelloWorldLayer);
		assertEquals(900, SettingInfo.nCoinScore);
		assertEquals(1, RepeatInfo.nGrenadeRepeatInfo);

		Start.tap(260, 320); // the next visit keeps both
		shop = (ShopLayer) Start.running();
		assertEquals("900", shop.coinCnt.getString());
		assertEquals("1/5", shop.pGrenadeRepeat.getString());
	}

	@Test
	public void aRowTooDearOrAtItsCapGreysOutAndCannotBeBought() {
		Start.launch();
		RepeatInfo.nShotGunRepeatInfo = 8; // 2100 coins, under its cap of 9
		RepeatInfo.nFlameRepeatInfo = 9;   // at its cap, last price 1600
		RepeatInfo.nGrenadeRepeatInfo = 4; // 900 coins, one short of its cap of 5
		SettingInfo.nCoinScore = 2000;
		Start.tap(260, 320);
		ShopLayer shop = (ShopLayer) Start.running();

		assertNotEquals(255, shop.shopCCLabel4.getOpacity());
		assertNotEquals(255, shop.shopCCLabel6.getOpacity());
		assertEquals(255, shop.shopCCLabel7.getOpacity());
		Start.tap(160, 180); // shotgun
		Start.tap(160, 300); // flame
		assertEquals(8, G.nShotGunRepeat);
		assertEquals(9, G.nFlameRepeat);
		assertEquals("2000", shop.coinCnt.getString());

		Start.tap(160, 360); // grenade reaches its cap
		assertEquals("1100", shop.coinCnt.getString());
		assertEquals("5/5", shop.pGrenadeRepeat.getString());
		assertNotEquals(255, shop.shopCCLabel7.getOpacity());
		Start.tap(160, 360);
		assertEquals(5, G.nGrenadeRepeat);
		assertEquals("1100", shop.coinCnt.getString());
	}

	@Test
	public void draggingTheListBringsTheFirstAndLastRowsWithinReach() {
		ShopLayer shop = openFromTitle(5000);

		Start.drag(160, 200, 160, 420, 30); // list down: life comes into the window
		assertEquals(0, G.nHeartRepeat); // a drag buys nothing
		Start.tap(160, 180);
		assertEquals(1, G.nHeartRepeat);
		assertEquals("4000", shop.coinCnt.getString());

		Start.frames(90); // let the first drag's momentum die out
		Start.drag(160, 400, 160, 160, 30); // list up: air support comes into the window
		Start.tap(160, 370);
		assertEquals(1, G.nAirRepeat);
		assertEquals("3950", shop.coinCnt.getString());
	}

	@Test
	public void coinTabDepositsIntoASlotAndWithdrawsFromIt() {
		ShopLayer shop = openFromTitle(5000);

		Start.tap(257, 74); // Coins tab
		assertTrue(shop.coinTab.getVisible());
		assertFalse(shop.shopCCLabel1.getVisible());
		assertFalse(shop.coinsave1.getVisible());

		Start.tap(93, 260); // deposit into slot 1 (cap 100000): all of it
		assertEquals("0", shop.coinCnt.getString());
		assertEquals(5000, SettingInfo.nSaveCoin1);
		assertTrue(shop.coinsave1.getVisible());
		assertEquals("5", shop.coinCCLabel1.getString()); // percent of the cap

		Start.tap(80, 160); // withdraw slot 1
		assertEquals("5000", shop.coinCnt.getString());
		assertEquals(0, SettingInfo.nSaveCoin1);
		assertFalse(shop.coinsave1.getVisible());

		Start.tap(224, 394); // deposit into slot 4: only up to its cap of 4000
		assertEquals(4000, SettingInfo.nSaveCoin4);
		assertEquals(1000, SettingInfo.nCoinScore);
		Start.tap(224, 394); // again: nothing more fits, so the balance keeps it
		assertEquals(4000, SettingInfo.nSaveCoin4);
		assertEquals(1000, SettingInfo.nCoinScore);
		Start.tap(226, 320); // withdraw slot 4
		assertEquals("5000", shop.coinCnt.getString());

		Start.tap(182, 74); // Items tab
		assertFalse(shop.coinTab.getVisible());
		assertTrue(shop.shopCCLabel1.getVisible());
	}

	@Test
	public void backReturnsToStageSelectWhenOpenedFromThereOrFromARound() {
		Start.launch();
		Start.tap(260, 280); // Play
		Start.tap(40, 456);  // stage select: Shop
		assertTrue(Start.running() instanceof ShopLayer);
		Start.tap(260, 456);
		assertTrue(Start.running() instanceof SecondPlayLayer);

		Start.tap(160, 232); // stage 1
		Start.frames(300);
		assertTrue(Start.running() instanceof PlayLayer);
		Start.tap(16, 40);   // Pause
		Start.tap(240, 440); // Shop
		assertTrue(Start.running() instanceof ShopLayer);
		Start.tap(260, 456); // the round is gone: Back leads to stage select
		assertTrue(Start.running() instanceof SecondPlayLayer);
	}
}
