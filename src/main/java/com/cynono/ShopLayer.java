/*
 * Runs a two-tab shop screen on a cocos2d layer: an item tab whose nine rows scroll and sell
 * upgrades for coins, and a coin tab with four savings slots that take deposits up to a cap and
 * pay out in full. The constructor copies saved values from SettingInfo and RepeatInfo into the
 * shared fields of G, builds every node, then schedules draw. Each tick, draw moves the rows and
 * recomputes counters, buyability, prices and tap rectangles from G. Touch handlers turn drags
 * into scrolling and short taps into purchases or slot moves, and write the balance back to
 * SettingInfo at once. Each button press copies the shop's state of G back through savedItem.
 */
package com.cynono;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Each of the nine items has its own set of parallel fields, numbered 1 to 9 from the top row
 * down. Any change to one item's handling has to be repeated in every method that lists them.
 */
public class ShopLayer extends CCLayer
{
	/**
	 * Layout constants are in unscaled units and are multiplied by G.fx or G.fy where used.
	 * M_ICON_X shifts item icons left of centre, and M_NAME_X does the same for names (0 means
	 * centred). M_PRICE_X and M_PRICE_Y place prices from the right edge and above the row.
	 * M_REPEAT_X and M_REPEAT_Y place the n/max counter from the right edge and below the row.
	 */
	public static float M_ITEM_X = 182;
	/**
	 * M_COIN_X and M_ITEM_X also place hideBar, which sits 13 units right of the tab that is not
	 * selected. It is at the coin tab on load and after onItemMask, and at the item tab after
	 * onCoinMask.
	 */
	public static float M_COIN_X = 257;
	/**
	 * Horizontal stretch for row backgrounds, icons and name sprites; setRect sizes the row tap
	 * rectangles with G.fx alone.
	 */
	public static float M_CHANGEX = 1.2f;
	/**
	 * Minimum vertical travel between two move events for a drag to set a scroll direction; the
	 * no-movement test in ccTouchesMoved multiplies it by G.fy.
	 */
	public static float M_TOUCH = 2.0f;
	public static int M_ICON_X = 110;
	public static int M_NAME_X = 0;
	public static int M_PRICE_X = 60;
	public static int M_PRICE_Y = 6;
	public static int M_REPEAT_X = 40;
	public static int M_REPEAT_Y = 14;
	/**
	 * Horizontal scale of the nine price labels, applied on top of G.fx.
	 */
	public static float M_COIN_CHANGE = 0.8f;
	
	CCSprite bg;
	CCMenuItemImage btnBack;
	CCMenu menu;
	CCMenuItemImage itemMask, coinMask;
	CCMenu menuMask;
	/**
	 * ccTouchesMoved sets these to the direction of the last drag step. draw adds rAccler to
	 * rStepY while bUp holds, subtracts it while bDown holds, and clears both once rAccler falls
	 * below zero.
	 */
	boolean bUp = false;
	boolean bDown = false;
	/**
	 * ccTouchesBegan sets bTouchBegin for touches inside the list area, and any move inside that
	 * area sets bTouchMove. ccTouchesEnded buys only when bTouchBegin is true and bTouchMove is
	 * false, then clears both.
	 */
	boolean bTouchBegin = true;
	boolean bTouchMove = false;
	/**
	 * rAccler is the coasting speed: it starts at the size of the last drag step and loses 0.3 on
	 * each draw tick. rStepY is the running per-tick offset added to the list centre. Example with
	 * bUp: rAccler 1.0 becomes 0.7, 0.4 and 0.1 while rStepY becomes 0.7, 1.1 and 1.2, so the list
	 * rises 3.0*G.fy over three ticks. The fourth tick drops rAccler below zero and resets
	 * everything.
	 */
	float rAccler = 0.0f;
	float rStepY = 0.0f;
	/**
	 * Last touch point inside the list area, in GL coordinates; move steps are measured from it.
	 */
	CGPoint prePos = CGPoint.ccp(0, 0);
	/**
	 * Shows G.g_GameInfo.nCoinScore; draw rewrites its text every tick.
	 */
	CCLabelAtlas coinCnt;
	CCSprite iconCoin;
	CCSprite hideBar;
	/**
	 * spFlow's y is the scroll position. Every row is placed relative to it, ccTouchesMoved moves
	 * it to the finger, and draw coasts and clamps it.
	 */
	CCSprite spFlow;
	/**
	 * Row backgrounds, 1 at the top to 9 at the bottom; their opacity doubles as the buyable flag
	 * that ccTouchesEnded reads.
	 */
	CCSprite shopCCLabel1, shopCCLabel2, shopCCLabel3, shopCCLabel4;
	CCSprite shopCCLabel5, shopCCLabel6, shopCCLabel7, shopCCLabel8, shopCCLabel9;
	CCSprite spHeart, spMedicine, spMachine, spShotGun, spRocket, spFlame, spGrenade, spRage, spAir;
	CCSprite spHeartV, spMedicineV, spMachineV, spShotGunV, spRocketV, spFlameV, spGrenadeV, spRageV, spAirV;
	CCLabelAtlas coinCnt1, coinCnt2, coinCnt3, coinCnt4, coinCnt5, coinCnt6, coinCnt7, coinCnt8, coinCnt9;
	CCLabel pHeartRepeat, pMedicineRepeat, pMachineRepeat, pShotGunRepeat;
	CCLabel pRocketRepeat, pFlameRepeat, pGrenadeRepeat, pRageRepeat, pAirRepeat;
	/**
	 * Current price of each item, derived from its purchase count in G. loadOther sets these, and
	 * reSetRepeat updates each one while its count is below the cap.
	 */
	int nHeartCoin = 0, nMedicineCoin = 0, nMachineCoin = 0, nShotGunCoin = 0;
	int nRocketCoin = 0, nFlameCoin = 0, nGrenadeCoin = 0, nRageCoin = 0, nAirCoin = 0;
	/**
	 * Tap rectangles for the nine rows, rebuilt on every draw tick because the rows scroll.
	 */
	CGRect recShopCCLabel1, recShopCCLabel2, recShopCCLabel3, recShopCCLabel4, recShopCCLabel5;
	CGRect recShopCCLabel6, recShopCCLabel7, recShopCCLabel8, recShopCCLabel9;
	CCSprite coinTab;
	/**
	 * Coin tab nodes for the four savings slots; setSaveCoin shows a slot's sprite and label only
	 * while that slot holds coins.
	 */
	CCSprite coinsave1, coinsave2, coinsave3, coinsave4;
	CCLabel coinCCLabel1, coinCCLabel2, coinCCLabel3, coinCCLabel4;
	/**
	 * A tap in a recCoin rectangle withdraws the slot's whole content into the balance, and a tap
	 * in a recCollect rectangle deposits the balance into the slot. setRect sets all of them as
	 * fixed screen areas.
	 */
	CGRect recCoin1, recCoin2, recCoin3, recCoin4;
	CGRect recCollect1, recCollect2, recCollect3, recCollect4;
	
	/**
	 * Builds every sprite and label of both tabs at its starting position. The z orders put the
	 * background (2) and the header nodes (3) above the rows (0) and their icons, names and
	 * numbers (1). It must run after the constructor has copied RepeatInfo into G, because
	 * loadOther derives prices and counters from the G counts. It must also run before draw is
	 * scheduled, since draw uses every node created here.
	 */
	public void loadCCSprite()
	{
		bg = CCSprite.sprite("bg_shop.png");
		bg.setScaleX(G.fx);
		bg.setScaleY(G.fy);
		bg.setPosition(G.m_rWidth / 2, G.m_rHeight / 2);
		addChild(bg, 2);

		// The balance label is a glyph atlas of 13 by 16 glyphs starting at '0', so the text it is
		// given is expected to be digits.
		String strCoinCnt = String.format("%d", G.g_GameInfo.nCoinScore);
		coinCnt = CCLabelAtlas.label(strCoinCnt, "yellow_33_42.png", 13, 16, '0');
		coinCnt.setScaleX(G.fx);
		coinCnt.setScaleY(G.fy);
		coinCnt.setPosition(250*G.fx, 440*G.fy);
		addChild(coinCnt, 3);

		hideBar = CCSprite.sprite("hide_bar.png");
		hideBar.setScaleX(G.fx);
		hideBar.setScaleY(G.fy);
		hideBar.setPosition((M_COIN_X + 13)*G.fx, 401*G.fy);
		addChild(hideBar, 3);

		// spFlow is stretched 1.2 times vertically, but the row offsets below use its unscaled
		// content height times G.fy.
		spFlow = CCSprite.sprite("bg1.png");
		spFlow.setScaleX(G.fx);
		spFlow.setScaleY(G.fy*1.2f);
		spFlow.setPosition(G.m_rWidth/2, G.m_rHeight/2);
		addChild(spFlow);

		// Rows are spaced one eighth of spFlow's content height apart: row 1 is 4 eighths above
		// the centre, row 5 is on it and row 9 is 4 eighths below. With a 480-high image the
		// spacing is 60*G.fy. draw repeats these formulas every tick.
		shopCCLabel1 = CCSprite.sprite("shop_label1.png");
		shopCCLabel1.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel1.setScaleY(G.fy);
		shopCCLabel1.setPosition(G.m_rWidth/2, (spFlow.getPosition().y+spFlow.getContentSize().height/8*4*G.fy));
		addChild(shopCCLabel1, 0);

		shopCCLabel2 = CCSprite.sprite("shop_label1.png");
		shopCCLabel2.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel2.setScaleY(G.fy);
		shopCCLabel2.setPosition(G.m_rWidth/2, (spFlow.getPosition().y+spFlow.getContentSize().height/8*3*G.fy));
		addChild(shopCCLabel2, 0);

		shopCCLabel3 = CCSprite.sprite("shop_label1.png");
		shopCCLabel3.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel3.setScaleY(G.fy);
		shopCCLabel3.setPosition(G.m_rWidth/2, (spFlow.getPosition().y+spFlow.getContentSize().height/8*2*G.fy));
		addChild(shopCCLabel3, 0);

		shopCCLabel4 = CCSprite.sprite("shop_label1.png");
		shopCCLabel4.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel4.setScaleY(G.fy);
		shopCCLabel4.setPosition(G.m_rWidth/2, (spFlow.getPosition().y+spFlow.getContentSize().height/8*G.fy));
		addChild(shopCCLabel4, 0);

		shopCCLabel5 = CCSprite.sprite("shop_label1.png");
		shopCCLabel5.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel5.setScaleY(G.fy);
		shopCCLabel5.setPosition(G.m_rWidth/2, spFlow.getPosition().y);
		addChild(shopCCLabel5, 0);

		shopCCLabel6 =  CCSprite.sprite("shop_label1.png");
		shopCCLabel6.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel6.setScaleY(G.fy);
		shopCCLabel6.setPosition(G.m_rWidth/2, (spFlow.getPosition().y-spFlow.getContentSize().height/8*G.fy));
		addChild(shopCCLabel6, 0);

		shopCCLabel7 = CCSprite.sprite("shop_label1.png");
		shopCCLabel7.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel7.setScaleY(G.fy);
		shopCCLabel7.setPosition(G.m_rWidth/2, (spFlow.getPosition().y-spFlow.getContentSize().height/8*2*G.fy));
		addChild(shopCCLabel7, 0);

		shopCCLabel8 = CCSprite.sprite("shop_label1.png");
		shopCCLabel8.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel8.setScaleY(G.fy);
		shopCCLabel8.setPosition(G.m_rWidth/2, (spFlow.getPosition().y-spFlow.getContentSize().height/8*3*G.fy));
		addChild(shopCCLabel8, 0);

		shopCCLabel9 = CCSprite.sprite("shop_label1.png");
		shopCCLabel9.setScaleX(G.fx*M_CHANGEX);
		shopCCLabel9.setScaleY(G.fy);
		shopCCLabel9.setPosition(G.m_rWidth/2, (spFlow.getPosition().y-spFlow.getContentSize().height/8*4*G.fy));
		addChild(shopCCLabel9, 0);

		// Icons sit M_ICON_X*G.fx left of the screen centre, each on its row background's y.
		spHeart = CCSprite.sprite("shopitem_life@2x.png");
		spHeart.setScaleX(G.fx*M_CHANGEX);
		spHeart.setScaleY(G.fy);
		spHeart.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel1.getPosition().y);
		addChild(spHeart, 1);

		spMedicine = CCSprite.sprite("shopitem_medi@2x.png");
		spMedicine.setScaleX(G.fx*M_CHANGEX);
		spMedicine.setScaleY(G.fy);
		spMedicine.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel2.getPosition().y);
		addChild(spMedicine, 1);

		spMachine = CCSprite.sprite("shopitem_machine@2x.png");
		spMachine.setScaleX(G.fx*M_CHANGEX);
		spMachine.setScaleY(G.fy);
		spMachine.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel3.getPosition().y);
		addChild(spMachine, 1);

		spShotGun = CCSprite.sprite("shopitem_shot@2x.png");
		spShotGun.setScaleX(G.fx*M_CHANGEX);
		spShotGun.setScaleY(G.fy);
		spShotGun.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel4.getPosition().y);
		addChild(spShotGun, 1);

		spRocket = CCSprite.sprite("shopitem_rocket@2x.png");
		spRocket.setScaleX(G.fx*M_CHANGEX);
		spRocket.setScaleY(G.fy);
		spRocket.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel5.getPosition().y);
		addChild(spRocket, 1);

		spFlame = CCSprite.sprite("shopitem_flame@2x.png");
		spFlame.setScaleX(G.fx*M_CHANGEX);
		spFlame.setScaleY(G.fy);
		spFlame.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel6.getPosition().y);
		addChild(spFlame, 1);

		spGrenade = CCSprite.sprite("shopitem_grenade@2x.png");
		spGrenade.setScaleX(G.fx*M_CHANGEX);
		spGrenade.setScaleY(G.fy);
		spGrenade.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel7.getPosition().y);
		addChild(spGrenade, 1);

		spRage = CCSprite.sprite("shopitem_rage@2x.png");
		spRage.setScaleX(G.fx*M_CHANGEX); 
		spRage.setScaleY(G.fy);
		spRage.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel8.getPosition().y);
		addChild(spRage, 1);

		spAir = CCSprite.sprite("shopitem_air@2x.png");
		spAir.setScaleX(G.fx*M_CHANGEX);
		spAir.setScaleY(G.fy);
		spAir.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel9.getPosition().y);
		addChild(spAir, 1);

		loadOther();

		// The coin tab background starts hidden; onCoinMask shows it and onItemMask hides it.
		coinTab = CCSprite.sprite("shop_coin.png");
		coinTab.setScaleX(G.fx);
		coinTab.setScaleY(G.fy);
		coinTab.setPosition(G.m_rWidth/2, G.m_rHeight/2-30*G.fy);
		addChild(coinTab, 3);
		coinTab.setVisible(false);

		// The four slot sprites form a 2 by 2 grid around the screen centre; setSaveCoin controls
		// their visibility.
		coinsave1 = CCSprite.sprite("save1.png");
		coinsave1.setScaleX(G.fx);
		coinsave1.setScaleY(G.fy);
		coinsave1.setPosition(G.m_rWidth/2 - 92*G.fx, G.m_rHeight/2 + 68*G.fy);
		addChild(coinsave1, 3);

		coinsave2 = CCSprite.sprite("save1.png");
		coinsave2.setScaleX(G.fx);
		coinsave2.setScaleY(G.fy);
		coinsave2.setPosition(G.m_rWidth/2 + 53*G.fx, G.m_rHeight/2 + 68*G.fy);
		addChild(coinsave2, 3);

		coinsave3 = CCSprite.sprite("save1.png");
		coinsave3.setScaleX(G.fx);
		coinsave3.setScaleY(G.fy);
		coinsave3.setPosition(G.m_rWidth/2 - 92*G.fx, G.m_rHeight/2 - 63*G.fy);
		addChild(coinsave3, 3);

		coinsave4 = CCSprite.sprite("save1.png");
		coinsave4.setScaleX(G.fx);
		coinsave4.setScaleY(G.fy);
		coinsave4.setPosition(G.m_rWidth/2 + 52*G.fx, G.m_rHeight/2 - 63*G.fy);
		addChild(coinsave4, 3);

		// These numbers are only the starting text. While the coin tab is visible, setSaveCoin
		// replaces them every tick with each slot's fill percentage.
		String strCoinCCLabel1 = String.format("%d", 60);
		coinCCLabel1 = CCLabel.makeLabel(strCoinCCLabel1, "Arial", 12);
		coinCCLabel1.setScaleX(G.fx);
		coinCCLabel1.setScaleY(G.fy);
		coinCCLabel1.setPosition(coinsave1.getPosition().x, coinsave1.getPosition().y+13*G.fy);
		// Slot labels are rotated 45 degrees and placed 13*G.fy above their slot sprite's centre.
		coinCCLabel1.setRotation(-45.0f);
		addChild(coinCCLabel1, 3);

		String strCoinCCLabel2 = String.format("%d", 2);
		coinCCLabel2 = CCLabel.makeLabel(strCoinCCLabel2, "Arial", 12);
		coinCCLabel2.setScaleX(G.fx);
		coinCCLabel2.setScaleY(G.fy);
		coinCCLabel2.setPosition(coinsave2.getPosition().x, coinsave2.getPosition().y+13*G.fy);
		coinCCLabel2.setRotation(-45.0f);
		addChild(coinCCLabel2, 3);

		String strCoinCCLabel3 = String.format("%d", 30);
		coinCCLabel3 = CCLabel.makeLabel(strCoinCCLabel3, "Arial", 12);
		coinCCLabel3.setScaleX(G.fx);
		coinCCLabel3.setScaleY(G.fy);
		coinCCLabel3.setPosition(coinsave3.getPosition().x, coinsave3.getPosition().y+13*G.fy);
		coinCCLabel3.setRotation(-45.0f);
		addChild(coinCCLabel3, 3);

		String strCoinCCLabel4 = String.format("%d", 0);
		coinCCLabel4 = CCLabel.makeLabel(strCoinCCLabel4, "Arial", 12);
		coinCCLabel4.setScaleX(G.fx);
		coinCCLabel4.setScaleY(G.fy);
		coinCCLabel4.setPosition(coinsave4.getPosition().x, coinsave4.getPosition().y+13*G.fy);
		coinCCLabel4.setRotation(-45.0f);
		addChild(coinCCLabel4, 3);

		// Everything on the coin tab starts hidden, so the screen opens on the item tab.
		coinsave1.setVisible(false);
		coinsave2.setVisible(false);
		coinsave3.setVisible(false);
		coinsave4.setVisible(false);
		coinCCLabel1.setVisible(false);
		coinCCLabel2.setVisible(false);
		coinCCLabel3.setVisible(false);
		coinCCLabel4.setVisible(false);

		iconCoin = CCSprite.sprite("coin.png");
		iconCoin.setScaleX(G.fx);
		iconCoin.setScaleY(G.fy);
		iconCoin.setPosition(230*G.fx, 448*G.fy);
		coinCCLabel1.setRotation(-45.0f);
		addChild(iconCoin, 3);
	}
	/**
	 * Adds the name sprite, price label and n/max counter for each of the nine rows, using the
	 * purchase counts in G. Each price rises linearly with its count. Example: the heart row costs
	 * G.nHeartRepeat*1000+1000, which is 1000 with no purchases and 3000 after two. The machine
	 * row costs G.nMachineRepeat*200+500, which runs from 500 up to 2100 at a count of eight.
	 */
	public void loadOther()
	{
		spHeartV = CCSprite.sprite("label_life.png");
		spHeartV.setScaleX(G.fx*M_CHANGEX);
		spHeartV.setScaleY(G.fy);
		// Name sprites share each row's y and sit M_NAME_X*G.fx left of centre; with M_NAME_X at
		// 0, that is the centre itself.
		spHeartV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel1.getPosition().y);
		addChild(spHeartV, 1);

		spMedicineV = CCSprite.sprite("label_medikit.png");
		spMedicineV.setScaleX(G.fx*M_CHANGEX);
		spMedicineV.setScaleY(G.fy);
		spMedicineV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel2.getPosition().y);
		addChild(spMedicineV, 1);

		spMachineV = CCSprite.sprite("label_machine.png");
		spMachineV.setScaleX(G.fx*M_CHANGEX);
		spMachineV.setScaleY(G.fy);
		spMachineV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel3.getPosition().y);
		addChild(spMachineV, 1);

		spShotGunV = CCSprite.sprite("lable_shot.png");
		spShotGunV.setScaleX(G.fx*M_CHANGEX);
		spShotGunV.setScaleY(G.fy);
		spShotGunV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel4.getPosition().y);
		addChild(spShotGunV, 1);

		spRocketV = CCSprite.sprite("label_rocket.png");
		spRocketV.setScaleX(G.fx*M_CHANGEX);
		spRocketV.setScaleY(G.fy);
		spRocketV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel5.getPosition().y);
		addChild(spRocketV, 1);

		spFlameV = CCSprite.sprite("label_frame.png");
		spFlameV.setScaleX(G.fx*M_CHANGEX);
		spFlameV.setScaleY(G.fy);
		spFlameV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel6.getPosition().y);
		addChild(spFlameV, 1);

		spGrenadeV = CCSprite.sprite("label_grenade.png");
		spGrenadeV.setScaleX(G.fx*M_CHANGEX);
		spGrenadeV.setScaleY(G.fy);
		spGrenadeV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel7.getPosition().y);
		addChild(spGrenadeV, 1);

		spRageV = CCSprite.sprite("label_rage.png");
		spRageV.setScaleX(G.fx*M_CHANGEX);
		spRageV.setScaleY(G.fy);
		spRageV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel8.getPosition().y);
		addChild(spRageV, 1);

		spAirV = CCSprite.sprite("label_air.png");
		spAirV.setScaleX(G.fx*M_CHANGEX);
		spAirV.setScaleY(G.fy);
		spAirV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel9.getPosition().y);
		addChild(spAirV, 1);

		// These price formulas must match the ones in reSetRepeat, which recomputes prices after
		// purchases; the two sets are written separately.
		nHeartCoin = G.nHeartRepeat*1000+1000;
		String strCoinCnt1 = String.format("%d", nHeartCoin);
		coinCnt1 = CCLabelAtlas.label(strCoinCnt1, "yellow_33_42.png", 13, 16, '0');
		coinCnt1.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt1.setScaleY(G.fy);
		coinCnt1.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel1.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt1, 1);

		nMedicineCoin = G.nMedicineRepeat*1000+1000;
		String strCoinCnt2 = String.format("%d", nMedicineCoin);
		coinCnt2 = CCLabelAtlas.label(strCoinCnt2, "yellow_33_42.png", 13, 16, '0');
		coinCnt2.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt2.setScaleY(G.fy);
		coinCnt2.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel2.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt2, 1);

		nMachineCoin = G.nMachineRepeat*200+500;
		String strCoinCnt3 = String.format("%d", nMachineCoin);
		coinCnt3 = CCLabelAtlas.label(strCoinCnt3, "yellow_33_42.png", 13, 16, '0');
		coinCnt3.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt3.setScaleY(G.fy);
		coinCnt3.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel3.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt3, 1);

		nShotGunCoin = G.nShotGunRepeat*200+500;
		String strCoinCnt4 = String.format("%d", nShotGunCoin);
		coinCnt4 = CCLabelAtlas.label(strCoinCnt4, "yellow_33_42.png", 13, 16, '0');
		coinCnt4.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt4.setScaleY(G.fy);
		coinCnt4.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel4.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt4, 1);

		nRocketCoin = G.nRocketRepeat*200+500;
		String strCoinCnt5 = String.format("%d", nRocketCoin);
		coinCnt5 = CCLabelAtlas.label(strCoinCnt5, "yellow_33_42.png", 13, 16, '0');
		coinCnt5.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt5.setScaleY(G.fy);
		coinCnt5.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel5.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt5, 1);

		nFlameCoin = G.nFlameRepeat*150+250;
		String strCoinCnt6 = String.format("%d", nFlameCoin);
		coinCnt6 = CCLabelAtlas.label(strCoinCnt6, "yellow_33_42.png", 13, 16, '0');
		coinCnt6.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt6.setScaleY(G.fy);
		coinCnt6.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel6.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt6, 1);

		nGrenadeCoin = G.nGrenadeRepeat*200+100;
		String strCoinCnt7 = String.format("%d", nGrenadeCoin);
		coinCnt7 = CCLabelAtlas.label(strCoinCnt7, "yellow_33_42.png", 13, 16, '0');
		coinCnt7.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt7.setScaleY(G.fy);
		coinCnt7.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel7.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt7, 1);

		nRageCoin = G.nRageRepeat*100+100;
		String strCoinCnt8 = String.format("%d", nRageCoin);
		coinCnt8 = CCLabelAtlas.label(strCoinCnt8, "yellow_33_42.png", 13, 16, '0');
		coinCnt8.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt8.setScaleY(G.fy);
		coinCnt8.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel8.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt8, 1);

		nAirCoin = G.nAirRepeat*150+50;
		String strCoinCnt9 = String.format("%d", nAirCoin);
		coinCnt9 = CCLabelAtlas.label(strCoinCnt9, "yellow_33_42.png", 13, 16, '0');
		coinCnt9.setScaleX(M_COIN_CHANGE*G.fx);
		coinCnt9.setScaleY(G.fy);
		coinCnt9.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel9.getPosition().y + M_PRICE_Y*G.fy);
		addChild(coinCnt9, 1);

		// Counters read count/max. Each max is the same cap that setIsItemDisable and reSetRepeat
		// test: 3 for heart, 2 for medicine, 9 for machine, shotgun, rocket and flame, 5 for
		// grenade, 4 for rage and 2 for air.
		String strCoinCnt11 = String.format("%d/%d", G.nHeartRepeat, 3);
		pHeartRepeat = CCLabel.makeLabel(strCoinCnt11, "Arial", 12);
		pHeartRepeat.setScaleX(G.fx);
		pHeartRepeat.setScaleY(G.fy);
		pHeartRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel1.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pHeartRepeat, 1);

		String strCoinCnt21 = String.format("%d/%d", G.nMedicineRepeat, 2);
		pMedicineRepeat = CCLabel.makeLabel(strCoinCnt21, "Arial", 12);
		pMedicineRepeat.setScaleX(G.fx);
		pMedicineRepeat.setScaleY(G.fy);
		pMedicineRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel2.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pMedicineRepeat, 1);

		String strCoinCnt31 = String.format("%d/%d", G.nMachineRepeat, 9);
		pMachineRepeat = CCLabel.makeLabel(strCoinCnt31, "Arial", 12);
		pMachineRepeat.setScaleX(G.fx);
		pMachineRepeat.setScaleY(G.fy);
		pMachineRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel3.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pMachineRepeat, 1);

		String strCoinCnt41 = String.format("%d/%d", G.nShotGunRepeat, 9);
		pShotGunRepeat = CCLabel.makeLabel(strCoinCnt41, "Arial", 12);
		pShotGunRepeat.setScaleX(G.fx);
		pShotGunRepeat.setScaleY(G.fy);
		pShotGunRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel4.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pShotGunRepeat, 1);

		String strCoinCnt51 = String.format("%d/%d", G.nRocketRepeat, 9);
		pRocketRepeat = CCLabel.makeLabel(strCoinCnt51, "Arial", 12);
		pRocketRepeat.setScaleX(G.fx);
		pRocketRepeat.setScaleY(G.fy);
		pRocketRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel5.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pRocketRepeat, 1);

		String strCoinCnt61 = String.format("%d/%d", G.nFlameRepeat, 9);
		pFlameRepeat = CCLabel.makeLabel(strCoinCnt61, "Arial", 12);
		pFlameRepeat.setScaleX(G.fx);
		pFlameRepeat.setScaleY(G.fy);
		pFlameRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel6.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pFlameRepeat, 1);

		String strCoinCnt71 = String.format("%d/%d", G.nGrenadeRepeat, 5);
		pGrenadeRepeat = CCLabel.makeLabel(strCoinCnt71, "Arial", 12);
		pGrenadeRepeat.setScaleX(G.fx);
		pGrenadeRepeat.setScaleY(G.fy);
		pGrenadeRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel7.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pGrenadeRepeat, 1);

		String strCoinCnt81 = String.format("%d/%d", G.nRageRepeat, 4);
		pRageRepeat = CCLabel.makeLabel(strCoinCnt81, "Arial", 12);
		pRageRepeat.setScaleX(G.fx);
		pRageRepeat.setScaleY(G.fy);
		pRageRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel8.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pRageRepeat, 1);

		String strCoinCnt91 = String.format("%d/%d", G.nAirRepeat, 2);
		pAirRepeat = CCLabel.makeLabel(strCoinCnt91, "Arial", 12);
		pAirRepeat.setScaleX(G.fx);
		pAirRepeat.setScaleY(G.fy);
		pAirRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel9.getPosition().y - M_REPEAT_Y*G.fy);
		addChild(pAirRepeat, 1);
	}
	/**
	 * Rewrites the nine n/max counters from the counts in G. draw calls it every tick, so a
	 * purchase made in ccTouchesEnded shows on the next frame. The maxima here must stay in step
	 * with loadOther, setIsItemDisable and reSetRepeat.
	 */
	public void setRepeat()
	{
		String strCoinCnt11 = String.format("%d/%d", G.nHeartRepeat, 3);
		pHeartRepeat.setString(strCoinCnt11);

		String strCoinCnt21 = String.format("%d/%d", G.nMedicineRepeat, 2);
		pMedicineRepeat.setString(strCoinCnt21);

		String strCoinCnt31 = String.format("%d/%d", G.nMachineRepeat, 9);
		pMachineRepeat.setString(strCoinCnt31);

		String strCoinCnt41 = String.format("%d/%d", G.nShotGunRepeat, 9);
		pShotGunRepeat.setString(strCoinCnt41);

		String strCoinCnt51 = String.format("%d/%d", G.nRocketRepeat, 9);
		pRocketRepeat.setString(strCoinCnt51);

		String strCoinCnt61 = String.format("%d/%d", G.nFlameRepeat, 9);
		pFlameRepeat.setString(strCoinCnt61);

		String strCoinCnt71 = String.format("%d/%d", G.nGrenadeRepeat, 5);
		pGrenadeRepeat.setString(strCoinCnt71);

		String strCoinCnt81 = String.format("%d/%d", G.nRageRepeat, 4);
		pRageRepeat.setString(strCoinCnt81);

		String strCoinCnt91 = String.format("%d/%d", G.nAirRepeat, 2);
		pAirRepeat.setString(strCoinCnt91);
	}
	/**
	 * Creates the back button and the two tab buttons. Each menu sits at the origin, so item
	 * positions are screen coordinates. The buttons name their handler methods by string, so
	 * renaming onBack, onItemMask or onCoinMask breaks them.
	 */
	public void loadMenu()
	{
		btnBack = CCMenuItemImage.item("2_btn_back.png", "2_btn_back.png", this, "onBack");
		btnBack.setScaleX(G.fx);
		btnBack.setScaleY(G.fy);
		btnBack.setPosition(260*G.fx, 24*G.fy);
		
		menu = CCMenu.menu(btnBack);
		menu.setPosition(0, 0);
		addChild(menu, 1);
		
		itemMask = CCMenuItemImage.item("item_mask.png", "item_mask.png", this, "onItemMask");
		itemMask.setScaleX(G.fx);
		itemMask.setScaleY(G.fy);
		itemMask.setPosition(M_ITEM_X*G.fx, G.fy*406);
		
		coinMask = CCMenuItemImage.item("coin_mask.png", "coin_mask.png", this, "onCoinMask");
		coinMask.setScaleX(G.fx);
		coinMask.setScaleY(G.fy);
		coinMask.setPosition(M_COIN_X*G.fx, G.fy*406);
		
		// The tab buttons have their own menu, added at z -1, beneath the background sprite at z
		// 2.
		menuMask = CCMenu.menu(itemMask, coinMask);
		menuMask.setPosition(0, 0);
		addChild(menuMask, -1);
	}

	/**
	 * Copies the shop's state in G back into RepeatInfo and SettingInfo: the nine purchase counts,
	 * the per-player records, the balance, the four slot balances and the player count. It mirrors
	 * the first part of the constructor and runs on every button press.
	 */
	public void savedItem()
	{
		RepeatInfo.nHeartRepeatInfo = G.nHeartRepeat;
		RepeatInfo.nMedicineRepeatInfo = G.nMedicineRepeat;
		RepeatInfo.nMachineRepeatInfo = G.nMachineRepeat;
		RepeatInfo.nShotGunRepeatInfo = G.nShotGunRepeat;
		RepeatInfo.nRocketRepeatInfo = G.nRocketRepeat;
		RepeatInfo.nFlameRepeatInfo = G.nFlameRepeat;
		RepeatInfo.nGrenadeRepeatInfo = G.nGrenadeRepeat;
		RepeatInfo.nRageRepeatInfo = G.nRageRepeat;
		RepeatInfo.nAirRepeatInfo = G.nAirRepeat;
		
		// SettingInfo keeps each player in numbered fields, so each index is mapped by hand. The
		// loop handles indices 0 to 4 and skips any higher index.
		for (int i = 0; i< G.M_PLAYER_NUM; i++) {
			if (i == 0) {
				SettingInfo.nScore1 = G.nScore[i];
				SettingInfo.nStage1 = G.m_Stage[i];
				SettingInfo.nRank1 =  G.m_Rank[i];
				SettingInfo.nMonth1 = G.m_Month[i];
				SettingInfo.nDay1 = G.m_Day[i];
				SettingInfo.nCoinScore1 = G.m_Coin[i];
			}
			if (i == 1) {
				SettingInfo.nScore2 = G.nScore[i];
				SettingInfo.nStage2 = G.m_Stage[i];
				SettingInfo.nRank2 =  G.m_Rank[i];
				SettingInfo.nMonth2 = G.m_Month[i];
				SettingInfo.nDay2 = G.m_Day[i];
				SettingInfo.nCoinScore2 = G.m_Coin[i];
			}
			if (i == 2) {
				SettingInfo.nScore3 = G.nScore[i];
				SettingInfo.nStage3 = G.m_Stage[i];
				SettingInfo.nRank3 =  G.m_Rank[i];
				SettingInfo.nMonth3 = G.m_Month[i];
				SettingInfo.nDay3 = G.m_Day[i];
				SettingInfo.nCoinScore3 = G.m_Coin[i];
			}
			if (i == 3) {
				SettingInfo.nScore4 = G.nScore[i];
				SettingInfo.nStage4 = G.m_Stage[i];
				SettingInfo.nRank4 =  G.m_Rank[i];
				SettingInfo.nMonth4 = G.m_Month[i];
				SettingInfo.nDay4 = G.m_Day[i];
				SettingInfo.nCoinScore4 = G.m_Coin[i];
			}
			if (i == 4) {
				SettingInfo.nScore5 = G.nScore[i];
				SettingInfo.nStage5 = G.m_Stage[i];
				SettingInfo.nRank5 =  G.m_Rank[i];
				SettingInfo.nMonth5 = G.m_Month[i];
				SettingInfo.nDay5 = G.m_Day[i];
				SettingInfo.nCoinScore5 = G.m_Coin[i];
			}
		}		
		// The balance copied here is the live value, which ccTouchesEnded has already written to
		// SettingInfo after each purchase or slot move.
		SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
		SettingInfo.nSaveCoin1 = G.nSaveCoin1;
		SettingInfo.nSaveCoin2 = G.nSaveCoin2;
		SettingInfo.nSaveCoin3 = G.nSaveCoin3;
		SettingInfo.nSaveCoin4 = G.nSaveCoin4;
		SettingInfo.nPlayer = G.M_PLAYER_NUM;
	}
	
	/**
	 * Saves state and plays the click when sound is on. It then replaces the scene according to
	 * G.g_prevGameLayer: HelloWorldLayer for FirstLayer and SecondPlayLayer for SecondLayer.
	 */
	public void onBack()
	{
		// Saving comes first so that SettingInfo and RepeatInfo hold the current values before the
		// scene changes.
		savedItem();
		if ( G.bSound )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		
		if (G.g_prevGameLayer == G.GameLayerStyle.FirstLayer ) {
			CCScene sceneMain = CCScene.node();
			CCLayer mainLayer = new HelloWorldLayer();
			sceneMain.addChild(mainLayer);
			CCDirector.sharedDirector().replaceScene(sceneMain);
		}
		else if (G.g_prevGameLayer == G.GameLayerStyle.SecondLayer ) {
			CCScene scene = CCScene.node();
			CCLayer layer = new SecondPlayLayer();
			scene.addChild(layer);			
			CCDirector.sharedDirector().replaceScene(scene);
		}
		else if (G.g_prevGameLayer == G.GameLayerStyle.GameOverLayer ) {
		}
	}
	/**
	 * Switches to the item tab. It moves hideBar to the coin tab's x, hides the coin tab
	 * background, slots and labels, and shows all nine rows.
	 */
	public void onItemMask()
	{
		savedItem();
		if ( G.bSound )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		hideBar.setPosition((M_COIN_X + 13)*G.fx, 401*G.fy);
		
		coinTab.setVisible(false);
		coinsave1.setVisible(false);
		coinsave2.setVisible(false);
		coinsave3.setVisible(false);
		coinsave4.setVisible(false);
		coinCCLabel1.setVisible(false);
		coinCCLabel2.setVisible(false);
		coinCCLabel3.setVisible(false);
		coinCCLabel4.setVisible(false);
		showItemTab(true);
	}
	/**
	 * Switches to the coin tab. It moves hideBar to the item tab's x, shows the coin tab
	 * background, hides the rows, and calls setSaveCoin to show only the slots that hold coins.
	 * coinTab has to be made visible first, because setSaveCoin does nothing while it is hidden.
	 */
	public void onCoinMask()
	{
		savedItem();
		if ( G.bSound )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
		hideBar.setPosition((M_ITEM_X + 13)*G.fx, 401*G.fy);
		
		coinTab.setVisible(true);
		showItemTab(false);
		setSaveCoin();
	}
	/**
	 * Acts only while the coin tab is visible. A slot's sprite and label are shown when the slot
	 * holds more than zero coins. Otherwise they are hidden, and a negative slot balance is set to
	 * zero.
	 */
	public void setSaveCoin()
	{
		if (coinTab.getVisible() == true) {
			if (G.nSaveCoin1 > 0) {
				coinsave1.setVisible(true);
				coinCCLabel1.setVisible(true);
			}
			else {
				G.nSaveCoin1 = 0;
				coinsave1.setVisible(false);
				coinCCLabel1.setVisible(false);
			}
			if (G.nSaveCoin2 > 0) {
				coinsave2.setVisible(true);
				coinCCLabel2.setVisible(true);
			}
			else {
				G.nSaveCoin2 = 0;
				coinsave2.setVisible(false);
				coinCCLabel2.setVisible(false);
			}
			if (G.nSaveCoin3 > 0) {
				coinsave3.setVisible(true);
				coinCCLabel3.setVisible(true);
			}
			else {
				G.nSaveCoin3 = 0;
				coinsave3.setVisible(false);
				coinCCLabel3.setVisible(false);
			}
			if (G.nSaveCoin4 > 0) {
				coinsave4.setVisible(true);
				coinCCLabel4.setVisible(true);
			}
			else {
				G.nSaveCoin4 = 0;
				coinsave4.setVisible(false);
				coinCCLabel4.setVisible(false);
			}

			// Each label shows an integer percentage of its slot's cap; the caps match
			// ccTouchesEnded: 100000, 30000, 10000 and 4000. Example: 25000 in slot 2 gives
			// 25000*100/30000 = 83 after truncation, and 4000 in slot 4 gives 100. Multiplying
			// before dividing keeps the percentage precise, and at these caps the product stays
			// far below the int limit.
			String strCoinCCLabel1 = String.format("%d", G.nSaveCoin1*100/100000);
			coinCCLabel1.setString(strCoinCCLabel1);

			String strCoinCCLabel2 = String.format("%d", G.nSaveCoin2*100/30000);
			coinCCLabel2.setString(strCoinCCLabel2);

			String strCoinCCLabel3 = String.format("%d", G.nSaveCoin3*100/10000);
			coinCCLabel3.setString(strCoinCCLabel3);

			String strCoinCCLabel4 = String.format("%d", G.nSaveCoin4*100/4000);
			coinCCLabel4.setString(strCoinCCLabel4);
		}
	}
	/**
	 * Shows or hides every node of the nine rows: backgrounds, icons, names, prices and counters.
	 * Hidden rows keep their opacity and tap rectangles, so ccTouchesEnded checks coinTab's
	 * visibility, not this, to ignore row taps while the coin tab is shown.
	 */
	public void showItemTab(boolean isVisible)
	{
		shopCCLabel1.setVisible(isVisible);
		shopCCLabel2.setVisible(isVisible);
		shopCCLabel3.setVisible(isVisible);
		shopCCLabel4.setVisible(isVisible);
		shopCCLabel5.setVisible(isVisible);
		shopCCLabel6.setVisible(isVisible);
		shopCCLabel7.setVisible(isVisible);
		shopCCLabel8.setVisible(isVisible);
		shopCCLabel9.setVisible(isVisible);
		
		spHeart.setVisible(isVisible);
		spMedicine.setVisible(isVisible);
		spMachine.setVisible(isVisible);
		spShotGun.setVisible(isVisible);
		spRocket.setVisible(isVisible);
		spFlame.setVisible(isVisible);
		spGrenade.setVisible(isVisible);
		spRage.setVisible(isVisible);
		spAir.setVisible(isVisible);
		
		spHeartV.setVisible(isVisible);
		spMedicineV.setVisible(isVisible);
		spMachineV.setVisible(isVisible);
		spShotGunV.setVisible(isVisible);
		spRocketV.setVisible(isVisible);
		spFlameV.setVisible(isVisible);
		spGrenadeV.setVisible(isVisible);
		spRageV.setVisible(isVisible);
		spAirV.setVisible(isVisible);
		
		coinCnt1.setVisible(isVisible);
		coinCnt2.setVisible(isVisible);
		coinCnt3.setVisible(isVisible);
		coinCnt4.setVisible(isVisible);
		coinCnt5.setVisible(isVisible);
		coinCnt6.setVisible(isVisible);
		coinCnt7.setVisible(isVisible);
		coinCnt8.setVisible(isVisible);
		coinCnt9.setVisible(isVisible);
		
		pHeartRepeat.setVisible(isVisible);
		pMedicineRepeat.setVisible(isVisible);
		pMachineRepeat.setVisible(isVisible);
		pShotGunRepeat.setVisible(isVisible);
		pRocketRepeat.setVisible(isVisible);
		pFlameRepeat.setVisible(isVisible);
		pGrenadeRepeat.setVisible(isVisible);
		pRageRepeat.setVisible(isVisible);
		pAirRepeat.setVisible(isVisible);
	}
	// An item row is buyable only while its label opacity is 255
	public void setIsItemDisable()
	{
		// A row is enabled, with all five of its nodes at opacity 255, only when its price is at
		// most the balance and its count is below the cap; failing either test dims it. Example:
		// with 1200 coins and G.nHeartRepeat at 1, the heart price is 2000, so row 1 is dimmed. A
		// price equal to the balance counts as affordable.
		G.g_GameInfo.nCoinScore = SettingInfo.nCoinScore;
		// The prices compared here are the ones left by the previous reSetRepeat call, because
		// draw calls reSetRepeat after this method.
		if (nHeartCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nHeartRepeat < 3) {
				shopCCLabel1.setOpacity(255);
				spHeart.setOpacity(255);
				spHeartV.setOpacity(255);
				coinCnt1.setOpacity(255);
				pHeartRepeat.setOpacity(255);
			}
			else {
				// Dimmed backgrounds use 235. ccTouchesEnded reads only an exact 255 as buyable,
				// so the dim values are purely visual.
				shopCCLabel1.setOpacity(235);
				spHeart.setOpacity(55);
				spHeartV.setOpacity(35);
				coinCnt1.setOpacity(55);
				pHeartRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel1.setOpacity(235);
			spHeart.setOpacity(55);
			spHeartV.setOpacity(35);
			coinCnt1.setOpacity(55);
			pHeartRepeat.setOpacity(55);
		}

		if (nMedicineCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nMedicineRepeat < 2) {
				shopCCLabel2.setOpacity(255);
				spMedicine.setOpacity(255);
				spMedicineV.setOpacity(255);
				coinCnt2.setOpacity(255);
				pMedicineRepeat.setOpacity(255);
			}
			else {
				shopCCLabel2.setOpacity(235);
				spMedicine.setOpacity(55);
				spMedicineV.setOpacity(35);
				coinCnt2.setOpacity(55);
				pMedicineRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel2.setOpacity(235);
			spMedicine.setOpacity(55);
			spMedicineV.setOpacity(35);
			coinCnt2.setOpacity(55);
			pMedicineRepeat.setOpacity(55);
		}

		if (nMachineCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nMachineRepeat < 9) {
				shopCCLabel3.setOpacity(255);
				spMachine.setOpacity(255);
				spMachineV.setOpacity(255);
				coinCnt3.setOpacity(255);
				pMachineRepeat.setOpacity(255);
			}
			else {
				shopCCLabel3.setOpacity(235);
				spMachine.setOpacity(55);
				spMachineV.setOpacity(35);
				coinCnt3.setOpacity(55);
				pMachineRepeat.setOpacity(35);
			}
		}
		else {
			shopCCLabel3.setOpacity(235);
			spMachine.setOpacity(55);
			spMachineV.setOpacity(35);
			coinCnt3.setOpacity(55);
			pMachineRepeat.setOpacity(55);
		}

		if (nShotGunCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nShotGunRepeat < 9) {
				shopCCLabel4.setOpacity(255);
				spShotGun.setOpacity(255);
				spShotGunV.setOpacity(255);
				coinCnt4.setOpacity(255);
				pShotGunRepeat.setOpacity(255);
			}
			else {
				shopCCLabel4.setOpacity(235);
				spShotGun.setOpacity(35);
				spShotGunV.setOpacity(35);
				coinCnt4.setOpacity(55);
				pShotGunRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel4.setOpacity(235);
			spShotGun.setOpacity(55);
			spShotGunV.setOpacity(35);
			coinCnt4.setOpacity(55);
			pShotGunRepeat.setOpacity(55);
		}

		if (nRocketCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nRocketRepeat < 9) {
				shopCCLabel5.setOpacity(255);
				spRocket.setOpacity(255);
				spRocketV.setOpacity(255);
				coinCnt5.setOpacity(255);
				pRocketRepeat.setOpacity(255);
			}
			else {
				shopCCLabel5.setOpacity(235);
				spRocket.setOpacity(55);
				spRocketV.setOpacity(35);
				coinCnt5.setOpacity(55);
				pRocketRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel5.setOpacity(235);
			spRocket.setOpacity(55);
			spRocketV.setOpacity(35);
			coinCnt5.setOpacity(55);
			pRocketRepeat.setOpacity(55);
		}

		if (nFlameCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nFlameRepeat < 9) {
				shopCCLabel6.setOpacity(255);
				spFlame.setOpacity(255);
				spFlameV.setOpacity(255);
				coinCnt6.setOpacity(255);
				pFlameRepeat.setOpacity(255);
			}
			else {
				shopCCLabel6.setOpacity(235);
				spFlame.setOpacity(55);
				spFlameV.setOpacity(35);
				coinCnt6.setOpacity(55);
				pFlameRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel6.setOpacity(235);
			spFlame.setOpacity(55);
			spFlameV.setOpacity(35);
			coinCnt6.setOpacity(55);
			pFlameRepeat.setOpacity(55);
		}

		if (nGrenadeCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nGrenadeRepeat < 5) {
				shopCCLabel7.setOpacity(255);
				spGrenade.setOpacity(255);
				spGrenadeV.setOpacity(255);
				coinCnt7.setOpacity(255);
				pGrenadeRepeat.setOpacity(255);
			}
			else {
				shopCCLabel7.setOpacity(235);
				spGrenade.setOpacity(55);
				spGrenadeV.setOpacity(35);
				coinCnt7.setOpacity(55);
				pGrenadeRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel7.setOpacity(235);
			spGrenade.setOpacity(55);
			spGrenadeV.setOpacity(35);
			coinCnt7.setOpacity(55);
			pGrenadeRepeat.setOpacity(55);
		}

		if (nRageCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nRageRepeat < 4) {
				shopCCLabel8.setOpacity(255);
				spRage.setOpacity(255);
				spRageV.setOpacity(255);
				coinCnt8.setOpacity(255);
				pRageRepeat.setOpacity(255);
			}
			else {
				shopCCLabel8.setOpacity(235);
				spRage.setOpacity(55);
				spRageV.setOpacity(35);
				coinCnt8.setOpacity(55);
				pRageRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel8.setOpacity(235);
			spRage.setOpacity(55);
			spRageV.setOpacity(35);
			coinCnt8.setOpacity(55);
			pRageRepeat.setOpacity(55);
		}

		if (nAirCoin <= G.g_GameInfo.nCoinScore) {
			if (G.nAirRepeat < 2) {
				shopCCLabel9.setOpacity(255);
				spAir.setOpacity(255);
				spAirV.setOpacity(255);
				coinCnt9.setOpacity(255);
				pAirRepeat.setOpacity(255);
			}
			else {
				shopCCLabel9.setOpacity(235);
				spAir.setOpacity(55);
				spAirV.setOpacity(35);
				coinCnt9.setOpacity(55);
				pAirRepeat.setOpacity(55);
			}
		}
		else {
			shopCCLabel9.setOpacity(235);
			spAir.setOpacity(55);
			spAirV.setOpacity(35);
			coinCnt9.setOpacity(55);
			pAirRepeat.setOpacity(55);
		}
	}
	/**
	 * Rebuilds the tap rectangles. Each row rectangle is centred on its background's current
	 * position and sized from its content size times G.fx and G.fy, so it follows the scroll. The
	 * slot and deposit rectangles are fixed screen areas scaled by G.fx and G.fy.
	 */
	public void setRect()
	{
		recShopCCLabel1 = CGRect.make(shopCCLabel1.getPosition().x - (shopCCLabel1.getContentSize().width/2) * G.fx,
									  shopCCLabel1.getPosition().y - (shopCCLabel1.getContentSize().height/2) * G.fy,
									  shopCCLabel1.getContentSize().width * G.fx, shopCCLabel1.getContentSize().height * G.fy);

		recShopCCLabel2 = CGRect.make(shopCCLabel2.getPosition().x - (shopCCLabel2.getContentSize().width/2) * G.fx,
									  shopCCLabel2.getPosition().y - (shopCCLabel2.getContentSize().height/2) * G.fy,
									  shopCCLabel2.getContentSize().width * G.fx, shopCCLabel2.getContentSize().height * G.fy);

		recShopCCLabel3 = CGRect.make(shopCCLabel3.getPosition().x - (shopCCLabel3.getContentSize().width/2) * G.fx,
									  shopCCLabel3.getPosition().y - (shopCCLabel3.getContentSize().height/2) * G.fy,
									  shopCCLabel3.getContentSize().width * G.fx, shopCCLabel3.getContentSize().height * G.fy);

		recShopCCLabel4 = CGRect.make(shopCCLabel4.getPosition().x - (shopCCLabel4.getContentSize().width/2) * G.fx,
									  shopCCLabel4.getPosition().y - (shopCCLabel4.getContentSize().height/2) * G.fy,
									  shopCCLabel4.getContentSize().width * G.fx, shopCCLabel4.getContentSize().height * G.fy);

		recShopCCLabel5 = CGRect.make(shopCCLabel5.getPosition().x - (shopCCLabel5.getContentSize().width/2) * G.fx,
									  shopCCLabel5.getPosition().y - (shopCCLabel5.getContentSize().height/2) * G.fy,
									  shopCCLabel5.getContentSize().width * G.fx, shopCCLabel5.getContentSize().height * G.fy);

		recShopCCLabel6 = CGRect.make(shopCCLabel6.getPosition().x - (shopCCLabel6.getContentSize().width/2) * G.fx,
									  shopCCLabel6.getPosition().y - (shopCCLabel6.getContentSize().height/2) * G.fy,
									  shopCCLabel6.getContentSize().width * G.fx, shopCCLabel6.getContentSize().height * G.fy);

		recShopCCLabel7 = CGRect.make(shopCCLabel7.getPosition().x - (shopCCLabel7.getContentSize().width/2) * G.fx,
									  shopCCLabel7.getPosition().y - (shopCCLabel7.getContentSize().height/2) * G.fy,
									  shopCCLabel7.getContentSize().width * G.fx, shopCCLabel7.getContentSize().height * G.fy);

		recShopCCLabel8 = CGRect.make(shopCCLabel8.getPosition().x - (shopCCLabel8.getContentSize().width/2) * G.fx,
									  shopCCLabel8.getPosition().y - (shopCCLabel8.getContentSize().height/2) * G.fy,
									  shopCCLabel8.getContentSize().width * G.fx, shopCCLabel8.getContentSize().height * G.fy);

		recShopCCLabel9 = CGRect.make(shopCCLabel9.getPosition().x - (shopCCLabel9.getContentSize().width/2) * G.fx,
									  shopCCLabel9.getPosition().y - (shopCCLabel9.getContentSize().height/2) * G.fy,
									   shopCCLabel9.getContentSize().width * G.fx, shopCCLabel9.getContentSize().height * G.fy);

		// Before scaling, the slot rectangles cover a 2 by 2 grid: the left column starts at x 32
		// and the right at 176, the top row at y 268 and the bottom at 114. Each is 101 by 103.
		recCoin1 = CGRect.make(32*G.fx, 268*G.fy, 101*G.fx, 103*G.fy);
		recCoin2 = CGRect.make(176*G.fx, 268*G.fy, 101*G.fx, 103*G.fy);
		recCoin3 = CGRect.make(32*G.fx, 114*G.fy, 101*G.fx, 103*G.fy);
		recCoin4 = CGRect.make(176*G.fx, 114*G.fy, 101*G.fx, 103*G.fy);

		// Before scaling, the deposit rectangles are 66 by 25 strips below each slot's area.
		// ccTouchesEnded checks them separately from the recCoin rectangles.
		recCollect1 = CGRect.make(60*G.fx, 200*G.fy, 66*G.fx, 25*G.fy);
		recCollect2 = CGRect.make(191*G.fx, 200*G.fy, 66*G.fx, 25*G.fy);
		recCollect3 = CGRect.make(60*G.fx, 74*G.fy, 66*G.fx, 25*G.fy);
		recCollect4 = CGRect.make(191*G.fx, 74*G.fy, 66*G.fx, 25*G.fy);
	}
	/**
	 * Returns false for any point and changes no state.
	 */
	public boolean commonDrag(CGPoint touchPoint)
	{
		return false;
	}

	/**
	 * Recomputes each price from its purchase count with the same formulas as loadOther and
	 * updates the price label. It does so only while the count is below its cap, so at the cap the
	 * last price stays. Example: the heart row at G.nHeartRepeat 3 keeps 3000, the price computed
	 * at count 2.
	 */
	public void reSetRepeat()
	{
		if (G.nHeartRepeat < 3) {
			nHeartCoin = G.nHeartRepeat*1000+1000;
			String strCoinCnt1 = String.format("%d", nHeartCoin);
			coinCnt1.setString(strCoinCnt1);
		}

		if (G.nMedicineRepeat < 2) {
			nMedicineCoin = G.nMedicineRepeat*1000+1000;
			String strCoinCnt2 = String.format("%d", nMedicineCoin);
			coinCnt2.setString(strCoinCnt2);
		}

		if (G.nMachineRepeat < 9) {
			nMachineCoin = G.nMachineRepeat*200+500;
			String strCoinCnt3 = String.format("%d", nMachineCoin);
			coinCnt3.setString(strCoinCnt3);
		}

		if (G.nShotGunRepeat < 9) {
			nShotGunCoin = G.nShotGunRepeat*200+500;
			String strCoinCnt4 = String.format("%d", nShotGunCoin);
			coinCnt4.setString(strCoinCnt4);
		}

		if (G.nRocketRepeat < 9) {
			nRocketCoin = G.nRocketRepeat*200+500;
			String strCoinCnt5 = String.format("%d", nRocketCoin);
			coinCnt5.setString(strCoinCnt5);
		}

		if (G.nFlameRepeat < 9) {
			nFlameCoin = G.nFlameRepeat*150+250;
			String strCoinCnt6 = String.format("%d", nFlameCoin);
			coinCnt6.setString(strCoinCnt6);
		}

		if (G.nGrenadeRepeat < 5) {
			nGrenadeCoin = G.nGrenadeRepeat*200+100;
			String strCoinCnt7 = String.format("%d", nGrenadeCoin);
			coinCnt7.setString(strCoinCnt7);
		}

		if (G.nRageRepeat < 4) {
			nRageCoin = G.nRageRepeat*100+100;
			String strCoinCnt8 = String.format("%d", nRageCoin);
			coinCnt8.setString(strCoinCnt8);
		}

		if (G.nAirRepeat < 2) {
			nAirCoin = G.nAirRepeat*150+50;
			String strCoinCnt9 = String.format("%d", nAirCoin);
			coinCnt9.setString(strCoinCnt9);
		}
	}
	/**
	 * Restores G from SettingInfo and RepeatInfo first, because loadCCSprite and loadOther build
	 * the prices, counters and balance label from G. Touch input is enabled before the nodes are
	 * built. draw is scheduled last, every 0.01 seconds, because it uses every node.
	 */
	public ShopLayer()
	{
		// G.M_PLAYER_NUM is set first because the loop below uses it as its bound; the loop copies
		// only indices 0 to 4 and mirrors the loop in savedItem.
		G.M_PLAYER_NUM = SettingInfo.nPlayer;
		G.g_GameInfo.nCoinScore = SettingInfo.nCoinScore;
		G.nSaveCoin1 = SettingInfo.nSaveCoin1;
		G.nSaveCoin2 = SettingInfo.nSaveCoin2;
		G.nSaveCoin3 = SettingInfo.nSaveCoin3;
		G.nSaveCoin4 = SettingInfo.nSaveCoin4;

		for (int i = 0; i < G.M_PLAYER_NUM; i++) {
			if (i == 0) {
				G.nScore[i] = SettingInfo.nScore1;
				G.m_Stage[i] = SettingInfo.nStage1;
				G.m_Rank[i] =  SettingInfo.nRank1;
				G.m_Month[i] = SettingInfo.nMonth1;
				G.m_Day[i] = SettingInfo.nDay1;
				G.m_Coin[i] = SettingInfo.nCoinScore1;
			}
			if (i == 1) {
				G.nScore[i] = SettingInfo.nScore2;
				G.m_Stage[i] = SettingInfo.nStage2;
				G.m_Rank[i] =  SettingInfo.nRank2;
				G.m_Month[i] = SettingInfo.nMonth2;
				G.m_Day[i] = SettingInfo.nDay2;
				G.m_Coin[i] = SettingInfo.nCoinScore2;
			}
			if (i == 2) {
				G.nScore[i] = SettingInfo.nScore3;
				G.m_Stage[i] = SettingInfo.nStage3;
				G.m_Rank[i] =  SettingInfo.nRank3;
				G.m_Month[i] = SettingInfo.nMonth3;
				G.m_Day[i] = SettingInfo.nDay3;
				G.m_Coin[i] = SettingInfo.nCoinScore3;
			}
			if (i == 3) {
				G.nScore[i] = SettingInfo.nScore4;
				G.m_Stage[i] = SettingInfo.nStage4;
				G.m_Rank[i] =  SettingInfo.nRank4;
				G.m_Month[i] = SettingInfo.nMonth4;
				G.m_Day[i] = SettingInfo.nDay4;
				G.m_Coin[i] = SettingInfo.nCoinScore4;
			}
			if (i == 4) {
				G.nScore[i] = SettingInfo.nScore5;
				G.m_Stage[i] = SettingInfo.nStage5;
				G.m_Rank[i] =  SettingInfo.nRank5;
				G.m_Month[i] = SettingInfo.nMonth5;
				G.m_Day[i] = SettingInfo.nDay5;
				G.m_Coin[i] = SettingInfo.nCoinScore5;
			}
		}	
		// Purchase counts come from RepeatInfo. ccTouchesEnded increments the copies in G, and
		// savedItem writes them back.
		G.nHeartRepeat = RepeatInfo.nHeartRepeatInfo;
		G.nMedicineRepeat = RepeatInfo.nMedicineRepeatInfo;
		G.nMachineRepeat = RepeatInfo.nMachineRepeatInfo;
		G.nShotGunRepeat = RepeatInfo.nShotGunRepeatInfo;
		G.nRocketRepeat = RepeatInfo.nRocketRepeatInfo;
		G.nFlameRepeat = RepeatInfo.nFlameRepeatInfo;
		G.nGrenadeRepeat = RepeatInfo.nGrenadeRepeatInfo;
		G.nRageRepeat = RepeatInfo.nRageRepeatInfo;
		G.nAirRepeat = RepeatInfo.nAirRepeatInfo;
		
		this.isTouchEnabled_ = true;
		loadCCSprite();
		loadMenu();
		// schedule finds draw(float) by name, so that method's name and signature must stay as
		// they are.
		schedule("draw", 0.01f);
	}

	/**
	 * Runs every tick. It applies the coasting scroll, repositions all row nodes from spFlow, then
	 * refreshes counters, buyability, tap rectangles, slot visibility, the balance label and
	 * prices, in that order.
	 */
	public void draw(float dt)
	{
		// Subtracting first means a fresh drag speed loses 0.3 before it is used. Once the speed
		// drops below zero, direction and step are cleared and the list stops.
		rAccler -= 0.3f;
		if (rAccler < 0.0f) {
			rAccler = 0.0f;
			bUp = false;
			bDown = false;
			rStepY = 0.0f;
		}

		if (bUp == true) {
			rStepY += rAccler;
		}
		if (bDown == true) {
			rStepY -= rAccler;
		}

		// The offset is rStepY, which grows by rAccler each tick, so the list moves by that
		// running sum rather than by rAccler itself.
		spFlow.setPosition(spFlow.getPosition().x, spFlow.getPosition().y+rStepY*G.fy);
		// The list centre is kept between 60*G.fy and 350*G.fy. At 60 the first row (240 above the
		// centre with the 480-high bg1.png) comes down to 300, inside the tap area's top at 325.
		if (spFlow.getPosition().y < 60*G.fy) {
			spFlow.setPosition(spFlow.getPosition().x, 60*G.fy);
		}
		if (spFlow.getPosition().y > 350*G.fy) {
			spFlow.setPosition(spFlow.getPosition().x, 350*G.fy);
		}

		//shopCCLabel

		shopCCLabel1.setPosition(G.m_rWidth/2, spFlow.getPosition().y+spFlow.getContentSize().height/8*4*G.fy);
		shopCCLabel2.setPosition(G.m_rWidth/2, spFlow.getPosition().y+spFlow.getContentSize().height/8*3*G.fy);
		shopCCLabel3.setPosition(G.m_rWidth/2, spFlow.getPosition().y+spFlow.getContentSize().height/8*2*G.fy);
		shopCCLabel4.setPosition(G.m_rWidth/2, spFlow.getPosition().y+spFlow.getContentSize().height/8*G.fy);
		shopCCLabel5.setPosition(G.m_rWidth/2, spFlow.getPosition().y);
		shopCCLabel6.setPosition(G.m_rWidth/2, spFlow.getPosition().y-spFlow.getContentSize().height/8*G.fy);
		shopCCLabel7.setPosition(G.m_rWidth/2, spFlow.getPosition().y-spFlow.getContentSize().height/8*2*G.fy);
		shopCCLabel8.setPosition(G.m_rWidth/2, spFlow.getPosition().y-spFlow.getContentSize().height/8*3*G.fy);
		shopCCLabel9.setPosition(G.m_rWidth/2, spFlow.getPosition().y-spFlow.getContentSize().height/8*4*G.fy);

		//shopItem
		spHeart.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel1.getPosition().y);
		spMedicine.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel2.getPosition().y);
		spMachine.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel3.getPosition().y);
		spShotGun.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel4.getPosition().y);
		spRocket.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel5.getPosition().y);
		spFlame.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel6.getPosition().y);
		spGrenade.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel7.getPosition().y);
		spRage.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel8.getPosition().y);
		spAir.setPosition(G.m_rWidth/2 - M_ICON_X*G.fx, shopCCLabel9.getPosition().y);

		//shopItemV
		spHeartV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel1.getPosition().y);
		spMedicineV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel2.getPosition().y);
		spMachineV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel3.getPosition().y);
		spShotGunV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel4.getPosition().y);
		spRocketV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel5.getPosition().y);
		spFlameV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel6.getPosition().y);
		spGrenadeV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel7.getPosition().y);
		spRageV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel8.getPosition().y);
		spAirV.setPosition(G.m_rWidth/2 - M_NAME_X*G.fx, shopCCLabel9.getPosition().y);

		//shopItemC
		coinCnt1.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel1.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt2.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel2.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt3.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel3.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt4.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel4.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt5.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel5.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt6.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel6.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt7.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel7.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt8.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel8.getPosition().y + M_PRICE_Y*G.fy);
		coinCnt9.setPosition(G.m_rWidth - M_PRICE_X*G.fx, shopCCLabel9.getPosition().y + M_PRICE_Y*G.fy);

		//shopItemRepeat
		pHeartRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel1.getPosition().y - M_REPEAT_Y*G.fy);
		pMedicineRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel2.getPosition().y - M_REPEAT_Y*G.fy);
		pMachineRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel3.getPosition().y - M_REPEAT_Y*G.fy);
		pShotGunRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel4.getPosition().y - M_REPEAT_Y*G.fy);
		pRocketRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel5.getPosition().y - M_REPEAT_Y*G.fy);
		pFlameRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel6.getPosition().y - M_REPEAT_Y*G.fy);
		pGrenadeRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel7.getPosition().y - M_REPEAT_Y*G.fy);
		pRageRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel8.getPosition().y - M_REPEAT_Y*G.fy);
		pAirRepeat.setPosition(G.m_rWidth - M_REPEAT_X*G.fx, shopCCLabel9.getPosition().y - M_REPEAT_Y*G.fy);

		// These run after the rows are repositioned, so setRect sees this tick's positions.
		// reSetRepeat comes last, so the prices it writes are the ones setIsItemDisable uses on
		// the next tick.
		setRepeat();
		setIsItemDisable();
		setRect();
		setSaveCoin();

		// Refreshed from G, which setIsItemDisable has just reloaded from SettingInfo.
		String strCoinCnt = String.format("%d", G.g_GameInfo.nCoinScore);
		coinCnt.setString(strCoinCnt);
		reSetRepeat();
	}
	
	/**
	 * Turns a drag inside the list area into scrolling. For each pointer in the area, it sets the
	 * scroll direction and speed from the vertical step since prePos. It then moves spFlow's
	 * centre straight to the finger's y and stores the point as the new prePos. Points outside the
	 * area are ignored.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			CGPoint touchPoint = CGPoint.make(event.getX(i), event.getY(i));
			touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
			
			CGRect recTouch;
			// Before scaling, the list area spans x 13 to 290 and y 53 to 325; ccTouchesBegan and
			// ccTouchesEnded build the same rectangle.
			recTouch = CGRect.make(13*G.fx, 53*G.fy, 277*G.fx, 272*G.fy);
			if (CGRect.containsPoint(recTouch, touchPoint)) {
				bTouchMove = true;
				// Example with G.fy at 1: prePos.y 100 and a touch at y 105 give a step of 5,
				// above M_TOUCH 2, so bUp is set and rAccler becomes 5. A step of 2 or less falls
				// into the third test and stops the coasting.
				if ((prePos.y < touchPoint.y) && (Math.abs(touchPoint.y - prePos.y) > M_TOUCH)) {
					bUp = true;
					bDown = false;
					bTouchBegin = false;
					rAccler = Math.abs(touchPoint.y - prePos.y);
				}
				if ((prePos.y > touchPoint.y) && (Math.abs(touchPoint.y - prePos.y) > M_TOUCH)) {
					bUp = false;
					bDown = true;
					bTouchBegin = false;
					rAccler = Math.abs(touchPoint.y - prePos.y);
				}
				if (Math.abs(touchPoint.y - prePos.y) <= (M_TOUCH * G.fy)) {
					bUp = false;
					bDown = false;
					bTouchBegin = true;
					rAccler = 0.0f;
				}
				// Whichever branch ran above, bTouchBegin ends false and bTouchMove true. Any move
				// event inside the area therefore turns the touch into a drag and prevents a
				// purchase on release.
				bTouchBegin = false;

				// The finger sets the list centre directly, and draw clamps it to the 60 to 350
				// range on its next tick.
				spFlow.setPosition(spFlow.getPosition().x, touchPoint.y);

				prePos = touchPoint;
			}
		}
		return true;
	}
	/**
	 * Acts on a tap, meaning a touch that began inside the list area and had no move events there.
	 * On the item tab, it buys each row whose background is at opacity 255 and whose rectangle
	 * holds the point. On the coin tab, it deposits to or withdraws from the slot whose rectangle
	 * holds the point. The end of each pointer clears bTouchBegin and bTouchMove.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			CGPoint touchPoint = CGPoint.make(event.getX(i), event.getY(i));
			touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
			
			CGRect recTouch = CGRect.make(13*G.fx, 53*G.fy, 277*G.fx, 272*G.fy);
			if (CGRect.containsPoint(recTouch, touchPoint) && bTouchBegin && !bTouchMove) {
				if (coinTab.getVisible() == false) {
					// A purchase subtracts the price, adds one to the count and plays the click.
					// Some rows also set a flag in G and play an item sound. The price and counter
					// labels change on the next draw tick.
					if (shopCCLabel1.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel1, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nHeartCoin;
							G.nHeartRepeat += 1;
							if (G.bSound)
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
						}
					}

					if (shopCCLabel2.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel2, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nMedicineCoin;
							G.nMedicineRepeat += 1;
							if (G.bSound)
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
						}
					}

					if (shopCCLabel3.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel3, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nMachineCoin;
							G.nMachineRepeat += 1;
							G.bMachine = true;
							if (G.bSound) {
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.item_machine);
							}
						}
					}

					if (shopCCLabel4.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel4, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nShotGunCoin;
							G.nShotGunRepeat += 1;
							G.bshotgun = true;
							if (G.bSound) {
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.item_shot);
							}
						}
					}

					if (shopCCLabel5.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel5, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nRocketCoin;
							G.nRocketRepeat += 1;
							G.brocket = true;
							if (G.bSound) {
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.item_rocket);
							}
						}
					}

					if (shopCCLabel6.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel6, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nFlameCoin;
							G.nFlameRepeat += 1;
							G.bflame = true;
							if (G.bSound) {
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.item_flame);
							}
						}
					}

					if (shopCCLabel7.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel7, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nGrenadeCoin;
							G.nGrenadeRepeat += 1;
							if (G.bSound) {
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.item_gre);
							}
						}
					}

					if (shopCCLabel8.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel8, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nRageCoin;
							G.nRageRepeat += 1;
							G.brage = true;
							if (G.bSound)
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
						}
					}

					if (shopCCLabel9.getOpacity() == 255) {
						if (CGRect.containsPoint(recShopCCLabel9, touchPoint)) {
							G.g_GameInfo.nCoinScore -= nAirCoin;
							G.nAirRepeat += 1;
							G.bair = true;
							if (G.bSound)
								SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);
						}
					}
					// setIsItemDisable reloads the balance from SettingInfo every frame, so a purchase is
					// kept there at once, as the coin tab does.
					SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
				}
				else if (coinTab.getVisible() == true) {

					// This deposits the whole balance into slot 1, capped at 100000. Under the
					// cap, the balance drops to 0. Over it, the slot is set to the cap and what
					// did not fit stays in the balance.
					if (CGRect.containsPoint(recCollect1, touchPoint)) {
						G.nSaveCoin1 += G.g_GameInfo.nCoinScore;
						if (G.nSaveCoin1 > 100000) {
							G.g_GameInfo.nCoinScore = G.nSaveCoin1 - 100000;
							G.nSaveCoin1 = 100000;
							if (G.g_GameInfo.nCoinScore < 0)
								G.g_GameInfo.nCoinScore = 0;
						}
						else {
							G.g_GameInfo.nCoinScore = 0;
						}
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						SettingInfo.nSaveCoin1 = G.nSaveCoin1;
					}
					// A withdrawal moves the slot's whole content into the balance and empties the
					// slot, and both values go to SettingInfo at once. The checks on this tab are
					// separate ifs, so a point inside several rectangles runs each matching action
					// in the order written.
					if (CGRect.containsPoint(recCoin1, touchPoint)) {
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						G.g_GameInfo.nCoinScore += G.nSaveCoin1;
						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						G.nSaveCoin1 = 0;
						SettingInfo.nSaveCoin1 = G.nSaveCoin1;
					}
					if (CGRect.containsPoint(recCoin2, touchPoint)) {
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						G.g_GameInfo.nCoinScore += G.nSaveCoin2;
						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						G.nSaveCoin2 = 0;
						SettingInfo.nSaveCoin2 = G.nSaveCoin2;
					}
					if (CGRect.containsPoint(recCoin3, touchPoint)) {
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						G.g_GameInfo.nCoinScore += G.nSaveCoin3;
						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						G.nSaveCoin3 = 0;
						SettingInfo.nSaveCoin3 = G.nSaveCoin3;
					}
					if (CGRect.containsPoint(recCoin4, touchPoint)) {
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						G.g_GameInfo.nCoinScore += G.nSaveCoin4;
						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						G.nSaveCoin4 = 0;
						SettingInfo.nSaveCoin4 = G.nSaveCoin4;
					}
					// Same deposit rule as slot 1, with a cap of 30000. Example: a balance of 5000
					// with 28000 saved makes 33000, so the slot becomes 30000 and 3000 returns to
					// the balance. With 20000 saved, the slot becomes 25000 and the balance 0.
					if (CGRect.containsPoint(recCollect2, touchPoint)) {
						G.nSaveCoin2 += G.g_GameInfo.nCoinScore;
						if (G.nSaveCoin2 > 30000) {
							G.g_GameInfo.nCoinScore = G.nSaveCoin2 - 30000;
							G.nSaveCoin2 = 30000;
							if (G.g_GameInfo.nCoinScore < 0)
								G.g_GameInfo.nCoinScore = 0;
						}
						else {
							G.g_GameInfo.nCoinScore = 0;
						}
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						SettingInfo.nSaveCoin2 = G.nSaveCoin2;
					}
					// Cap of 10000; otherwise the same as slot 2.
					if (CGRect.containsPoint(recCollect3, touchPoint)) {
						G.nSaveCoin3 += G.g_GameInfo.nCoinScore;
						if (G.nSaveCoin3 > 10000) {
							G.g_GameInfo.nCoinScore = G.nSaveCoin3 - 10000;
							G.nSaveCoin3 = 10000;
							if (G.g_GameInfo.nCoinScore < 0)
								G.g_GameInfo.nCoinScore = 0;
						}
						else {
							G.g_GameInfo.nCoinScore = 0;
						}
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						SettingInfo.nSaveCoin3 = G.nSaveCoin3;
					}
					// Cap of 4000; otherwise the same as slot 2.
					if (CGRect.containsPoint(recCollect4, touchPoint)) {
						G.nSaveCoin4 += G.g_GameInfo.nCoinScore;
						if (G.nSaveCoin4 > 4000) {
							G.g_GameInfo.nCoinScore = G.nSaveCoin4 - 4000;
							G.nSaveCoin4 = 4000;
							if (G.g_GameInfo.nCoinScore < 0)
								G.g_GameInfo.nCoinScore = 0;
						}
						else {
							G.g_GameInfo.nCoinScore = 0;
						}
						if (G.bSound)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click);

						SettingInfo.nCoinScore = G.g_GameInfo.nCoinScore;
						SettingInfo.nSaveCoin4 = G.nSaveCoin4;
					}
				}
				bTouchBegin = false;
			}
			// Cleared for every pointer, inside the area or not, so the next tap needs a new
			// ccTouchesBegan inside the area.
			bTouchBegin = false;
			bTouchMove = false;
		}		
		return true;
	}
	/**
	 * Sets bTouchBegin and the drag origin for each pointer that lands inside the list area.
	 * Touches outside the area leave bTouchBegin and prePos as they were.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			CGPoint touchPoint = CGPoint.make(event.getX(i), event.getY(i));
			touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
			
			CGRect recTouch = CGRect.make(13*G.fx, 53*G.fy, 277*G.fx, 272*G.fy);
			if (CGRect.containsPoint(recTouch, touchPoint))
			{
				bTouchBegin = true;
				prePos = touchPoint;
			}
		}
		return true;
	}
}
