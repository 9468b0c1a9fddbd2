/*
 * Runs a scripted boat scene made of scrolling water, a main boat with a boat at each screen edge,
 * animated bow and side spray, opening doors, a crew of Hero sprites and a timed bullet volley
 * that can kill crew members. The constructor adds every sprite to PlayLayer.mPlayLayer, and
 * move() is called once per tick; nTime counts those calls and drives mShipState through go, stop
 * and flow. During go the boats bob and the spray frames cycle. At tick 50 the boats stop, the
 * doors open and bullets sweep through the crew. At tick 100 a flashing go sign ends and
 * everything scrolls down until isAble() turns false.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ship {
	public static final int SHIP_VIBRATION = 20;
	/**
	 * Indexed by G.ShipObj ordinal, so the order of that enum must match these patterns; each %d
	 * takes a 1-based frame number.
	 */
	String[] g_shipFileName = { "door%d.png", "front_water%d.png",
			"side_water%d.png" };
	/**
	 * Frame counts per G.ShipObj ordinal, in the same order as g_shipFileName; changeDoorCCSprite
	 * stops advancing once this count is reached.
	 */
	int[] g_shipFile = { 3, 3, 4 };
	boolean[] bDead = new boolean[5];
	/**
	 * Crew sprites that bullets can hit; entries are removed on a hit, so indices shift and the
	 * slot layout in move() follows list order, not the original seat.
	 */
	ArrayList<Hero> m_HeroArray = new ArrayList<Hero>();
	ArrayList<Bullet> m_BulletArray = new ArrayList<Bullet>();
	ArrayList<KillHero> m_KillHeroArray = new ArrayList<KillHero>();
	/**
	 * Created at field initialisation, so it already exists when the constructor scales and
	 * positions it at the caller's point.
	 */
	CCSprite spWater = CCSprite.sprite("water.png");
	CCSprite spShip1;
	CCSprite spShip2;
	CCSprite spShip3;
	CCSprite spFrontWave;// 船头浪花
	CCSprite spSideWave;// 船侧浪花
	CCSprite spDoor;
	CCSprite spDoor1;
	CCSprite spDoor2;
	/**
	 * Kept outside m_HeroArray, so bullets never test against it and the sway loop never rotates
	 * it.
	 */
	Hero pShipHero;
	CCSprite spGo;
	/**
	 * Tick counter that drives the whole script: 50 stops the boats, 50 to 68 fires bullets, 80 to
	 * 100 flashes the go sign, 100 starts the flow.
	 */
	int nTime;
	/**
	 * Picks spray and door frames; it is reset to 0 at tick 50 so the door animation starts from
	 * its first frame.
	 */
	int nCycle;
	/**
	 * Bob offset in unscaled units; over ticks 0 to 49 it climbs and falls between 0 and 10 and
	 * ends at 10, where the stopped boats stay.
	 */
	int dtY;
	ShipState mShipState;
	/**
	 * One-shot flag: set at tick 80 and cleared by the first visible flash, so the go sound plays
	 * only once.
	 */
	boolean bgo;

	enum ShipState {
		state_go, state_stop, state_flow
	};

	public ship(CGPoint pos) {
		spWater.setScaleX(G.fx);
		spWater.setScaleY(G.fy * 1.4f);
		spWater.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(spWater, 2);

		spShip1 = CCSprite.sprite("ship.png");
		spShip1.setScaleX(G.fx);
		spShip1.setScaleY(G.fy);
		spShip1.setPosition(G.m_rWidth / 2, G.m_rHeight / 3);
		PlayLayer.mPlayLayer.addChild(spShip1, 3);

		spShip2 = CCSprite.sprite("ship.png");
		spShip2.setScaleX(G.fx);
		spShip2.setScaleY(G.fy);
		// The side boats sit at the left and right screen edges, 20 and 40 scaled units below the
		// main boat, so each is partly off screen.
		spShip2.setPosition(-20 * G.fx, spShip1.getPosition().y - 20 * G.fy);
		PlayLayer.mPlayLayer.addChild(spShip2, 3);

		spShip3 = CCSprite.sprite("ship.png");
		spShip3.setScaleX(G.fx);
		spShip3.setScaleY(G.fy);
		spShip3.setPosition(G.m_rWidth + 20 * G.fx, spShip1.getPosition().y
				- 40 * G.fy);
		PlayLayer.mPlayLayer.addChild(spShip3, 3);

		String strFrontWaveName = String.format(
				g_shipFileName[G.ShipObj.ship_front.ordinal()], 1);
		spFrontWave = CCSprite.sprite(strFrontWaveName);
		spFrontWave.setScaleX(G.fx);
		spFrontWave.setScaleY(G.fy);
		// Spray and doors use z-order 2, under the boats at 3, and start at the main boat's top
		// edge (centre plus half its scaled height).
		spFrontWave.setPosition(spShip1.getPosition().x, spShip1.getPosition().y
				+ spShip1.getContentSize().height / 2 * G.fy);
		PlayLayer.mPlayLayer.addChild(spFrontWave, 2);

		String strSideWaveName = String.format(
				g_shipFileName[G.ShipObj.ship_side.ordinal()], 1);
		spSideWave = CCSprite.sprite(strSideWaveName);
		spSideWave.setScaleX(G.fx);
		spSideWave.setScaleY(G.fy);
		spSideWave.setPosition(spShip1.getPosition().x, spShip1.getPosition().y
				+ 0);
		PlayLayer.mPlayLayer.addChild(spSideWave, 2);

		String strDoorWaveName = String.format(
				g_shipFileName[G.ShipObj.ship_door.ordinal()], 1);
		spDoor = CCSprite.sprite(strDoorWaveName);
		spDoor.setScaleX(G.fx);
		spDoor.setScaleY(G.fy);
		spDoor.setPosition(spShip1.getPosition().x, spShip1.getPosition().y
				+ spShip1.getContentSize().height / 2 * G.fy);
		PlayLayer.mPlayLayer.addChild(spDoor, 2);

		spDoor1 = CCSprite.sprite(strDoorWaveName);
		spDoor1.setScaleX(G.fx);
		spDoor1.setScaleY(G.fy);
		spDoor1.setPosition(spShip2.getPosition().x, spShip2.getPosition().y
				+ spShip2.getContentSize().height / 2 * G.fy);
		PlayLayer.mPlayLayer.addChild(spDoor1, 2);

		spDoor2 = CCSprite.sprite(strDoorWaveName);
		spDoor2.setScaleX(G.fx);
		spDoor2.setScaleY(G.fy);
		spDoor2.setPosition(spShip3.getPosition().x, spShip3.getPosition().y
				+ spShip3.getContentSize().height / 2 * G.fy);
		PlayLayer.mPlayLayer.addChild(spDoor2, 2);

		// Set before any Hero in this constructor is created.
		G.g_GameInfo.nCurHeroStyle = G.HeroStyle.hero_normal;
		// pShipHero stands at (+16, +12), which mirrors the seventh crew slot at (-16, +12).
		pShipHero = new Hero();
		pShipHero.sp.setPosition(spShip1.getPosition().x + 16 * G.fx, spShip1
				.getPosition().y + 12 * G.fy);

		spGo = CCSprite.sprite("go.png");
		spGo.setScaleX(G.fx);
		spGo.setScaleY(G.fy);
		spGo.setPosition(spShip1.getPosition().x, spShip1.getPosition().y);
		spGo.setVisible(false);
		PlayLayer.mPlayLayer.addChild(spGo, 3);

		// Seven crew seats in two columns at x minus or plus 16, rows at y +100, +72, +44 and +12;
		// the eighth seat at (+16, +12) belongs to pShipHero.
		for (int i = 0; i < 7; i++) {
			Hero pHeros = new Hero();
			m_HeroArray.add(pHeros);
			if (i == 0) {
				pHeros.sp.setPosition(
						spShip1.getPosition().x - 16 * G.fx,
						spShip1.getPosition().y + 100
								* G.fy);
				pHeros.sp.setRotation(-20);
			}
			if (i == 1) {
				pHeros.sp.setPosition(
						spShip1.getPosition().x + 16 * G.fx,
						spShip1.getPosition().y + 100
								* G.fy);
				pHeros.sp.setRotation(20);
			}
			if (i == 2) {
				pHeros.sp.setPosition(spShip1.getPosition().x - 16 * G.fx,
						spShip1.getPosition().y + 72 * G.fy);
				pHeros.sp.setRotation(-30);
			}
			if (i == 3) {
				pHeros.sp.setPosition(spShip1.getPosition().x + 16 * G.fx,
						spShip1.getPosition().y + 72 * G.fy);
				pHeros.sp.setRotation(25);
			}
			if (i == 4) {
				pHeros.sp.setPosition(spShip1.getPosition().x - 16 * G.fx,
						spShip1.getPosition().y + 44 * G.fy);
				pHeros.sp.setRotation(-17);
			}
			if (i == 5) {
				pHeros.sp.setPosition(spShip1.getPosition().x + 16 * G.fx,
						spShip1.getPosition().y + 44 * G.fy);
				pHeros.sp.setRotation(18);
			}
			if (i == 6) {
				pHeros.sp.setPosition(spShip1.getPosition().x - 16 * G.fx,
						spShip1.getPosition().y + 12 * G.fy);
				pHeros.sp.setRotation(12);
			}

		}
		nTime = 0;
		nCycle = 0;
		dtY = 0;
		mShipState = ShipState.state_go;
		for (int i = 0; i < 5; i++) {
			bDead[i] = false;
		}
	}

	/**
	 * Advances the scene by one tick. The state branch runs first with the old nTime; nTime then
	 * increments and the bullet schedule and KillHero updates use the new value.
	 */
	public void move() {
		// Checked before the state branch, so the tick-50 call already runs the stop logic; the
		// spray sprites are removed because only the go branch recreates them.
		if (nTime == 50) {
			mShipState = ShipState.state_stop;
			nCycle = 0;
			PlayLayer.mPlayLayer.removeChild(spFrontWave, true);
			PlayLayer.mPlayLayer.removeChild(spSideWave, true);
		}
		if (mShipState == ShipState.state_go) {
			// Ticks 0 to 9 of every 20 raise the boat one unit and ticks 10 to 19 lower it, giving
			// a 20-tick bob.
			if (nTime % 20 >= 0 && nTime % 20 < 10) {
				dtY++;
			} else {
				dtY--;
			}
			// The main boat keeps a fixed screen position while the water scrolls down, so the
			// boat looks as if it moves forward.
			spWater.setPosition(spWater.getPosition().x, spWater.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spShip1.setPosition(G.m_rWidth / 2, G.m_rHeight / 3 + dtY * G.fy);
			spFrontWave.setPosition(spShip1.getPosition().x, spShip1
					.getPosition().y
					+ spShip1.getContentSize().height / 2 * G.fy);
			// Spray is positioned first and then rebuilt at that point, because the change methods
			// replace the sprite object.
			changeFrontCCSprite(G.ShipObj.ship_front, CGPoint
					.ccp(spFrontWave.getPosition().x,
							spFrontWave.getPosition().y));
			spSideWave.setPosition(spShip1.getPosition().x, spShip1
					.getPosition().y);
			changeSideCCSprite(G.ShipObj.ship_side, CGPoint
					.ccp(spSideWave.getPosition().x, spSideWave.getPosition().y));
			// Aligns the door's top edge with the boat's top edge: boat centre plus half the boat
			// height minus half the door height.
			spDoor.setPosition(spShip1.getPosition().x, spShip1.getPosition().y
					+ (spShip1.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);

			pShipHero.sp.setPosition(spShip1.getPosition().x + 16 * G.fx, spShip1
					.getPosition().y + 12 * G.fy);

			// The left boat bobs twice as far as the main boat. The right boat uses integer dtY /
			// 2, so it moves in whole steps from 0 to 5.
			spShip2.setPosition(-20 * G.fx, spShip1.getPosition().y
					- 20 * G.fy + dtY * 2 * G.fy);
			spShip3.setPosition(G.m_rWidth + 20 * G.fx, spShip1
					.getPosition().y
					- 40 * G.fy + dtY / 2 * G.fy);
			spDoor1.setPosition(spShip2.getPosition().x, spShip2.getPosition().y
					+ (spShip2.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);
			spDoor2.setPosition(spShip3.getPosition().x, spShip3.getPosition().y
					+ (spShip3.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);
			// Crew follow the main boat each tick; the seat comes from list position, so after a
			// kill the later crew shift into earlier seats.
			for (int i = 0; i < m_HeroArray.size(); i++) {
				Hero pHeros = m_HeroArray.get(i);
				if (pHeros != null) {
					if (i == 0) {
						pHeros.sp.setPosition(spShip1.getPosition().x - 16
								* G.fx, spShip1.getPosition().y + 100
								* G.fy);
					}
					if (i == 1) {
						pHeros.sp.setPosition(spShip1.getPosition().x + 16
								* G.fx, spShip1.getPosition().y + 100
								* G.fy);
					}
					if (i == 2) {
						pHeros.sp.setPosition(
								spShip1.getPosition().x - 16 * G.fx,
								spShip1.getPosition().y + 72 * G.fy);
					}
					if (i == 3) {
						pHeros.sp.setPosition(
								spShip1.getPosition().x + 16 * G.fx,
								spShip1.getPosition().y + 72 * G.fy);
					}
					if (i == 4) {
						pHeros.sp.setPosition(
								spShip1.getPosition().x - 16 * G.fx,
								spShip1.getPosition().y + 44 * G.fy);
					}
					if (i == 5) {
						pHeros.sp.setPosition(
								spShip1.getPosition().x + 16 * G.fx,
								spShip1.getPosition().y + 44 * G.fy);
					}
					if (i == 6) {
						pHeros.sp.setPosition(
								spShip1.getPosition().x - 16 * G.fx,
								spShip1.getPosition().y + 12 * G.fy);
					}
				}
				// Ticks 0 and 1 of every 4 add 3 degrees and ticks 2 and 3 subtract 3, so each
				// hero sways between its start angle and 6 degrees above it.
				if (nTime % 4 == 0 || nTime % 4 == 1) {
					pHeros.sp.setRotation(pHeros.sp.getRotation() + 3);
				} else {
					pHeros.sp.setRotation(pHeros.sp.getRotation() - 3);
				}
			}
		} else if (mShipState == ShipState.state_stop) {
			spWater.setPosition(spWater.getPosition().x, spWater.getPosition().y);
			spShip1.setPosition(G.m_rWidth / 2, G.m_rHeight / 3 + dtY * G.fy);
			spDoor.setPosition(spShip1.getPosition().x, spShip1.getPosition().y
					+ (spShip1.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);
			changeDoorCCSprite(G.ShipObj.ship_door,
					CGPoint.ccp(spDoor.getPosition().x, spDoor.getPosition().y));

			spShip2.setPosition(-20 * G.fx, spShip1.getPosition().y
					- 20 * G.fy + dtY * 2 * G.fy);
			spShip3.setPosition(G.m_rWidth + 20 * G.fx, spShip1
					.getPosition().y
					- 40 * G.fy + dtY / 2 * G.fy);
			spDoor1.setPosition(spShip2.getPosition().x, spShip2.getPosition().y
					+ (spShip2.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);
			spDoor2.setPosition(spShip3.getPosition().x, spShip3.getPosition().y
					+ (spShip3.getContentSize().height / 2 - spDoor
							.getContentSize().height / 2)
					* G.fy);
			spGo.setVisible(false);
			// Bullets move only in the stop state, which is where they are created, starting at
			// tick 50.
			for (int i = 0; i < m_BulletArray.size(); i++) {
				Bullet pBullet = m_BulletArray.get(i);
				if (pBullet != null) {
					pBullet.move();
					for (int j = 0; j < m_HeroArray.size(); j++) {
						Hero pOur = m_HeroArray.get(j);
						// A hit is any crew member within 25 scaled units of the bullet; the hero
						// is replaced by a KillHero effect at its position.
						if (pOur != null
								&& (CGPoint.ccpDistance(CGPoint.ccp(pOur.sp
										.getPosition().x, pOur.sp.getPosition().y), CGPoint
										.ccp(pBullet.sp.getPosition().x,
												pBullet.sp.getPosition().y)) < 25 * G.fy)) {
							KillHero pKill = new KillHero(
									CGPoint.ccp(pOur.sp.getPosition().x,
											pOur.sp.getPosition().y), 0);
							m_KillHeroArray.add(pKill);
							PlayLayer.mPlayLayer.removeChild(pOur.sp,
									true);
							m_HeroArray.remove(pOur);
							PlayLayer.mPlayLayer.removeChild(pBullet.sp,
									true);
							m_BulletArray.remove(pBullet);
							pBullet = null;
							// Stepping i back keeps the next bullet from being skipped after the
							// removal shifts the list; break limits each bullet to one kill.
							i--;
							break;
						}
					}
					// The M_INIT_Y limit is unscaled, unlike the other y values.
					if (pBullet != null && pBullet.sp.getPosition().y < G.M_INIT_Y) {
						PlayLayer.mPlayLayer.removeChild(pBullet.sp, true);
						m_BulletArray.remove(pBullet);
						i--;
					}
				}
			}
			// From tick 80 to 100 the sign shows on ticks where nTime % 5 is 0 to 2, so it is
			// visible 3 ticks out of 5.
			if (nTime >= 80 && nTime <= 100) {
				if (nTime % 5 <= 2) {
					spGo.setVisible(true);
					// bgo is still false at tick 80 because it is set only after this block, so
					// the sound plays on tick 81, the next visible tick.
					if (bgo == true) {
						if (G.bSound) {
							SoundEngine
									.sharedEngine()
									.playEffect(
											CCDirector.sharedDirector()
													.getActivity()
													.getApplicationContext(),
											R.raw.gogo);
						}
						bgo = false;
					}

				} else {
					spGo.setVisible(false);
				}
				// On tick 100 the sign was just made visible (100 % 5 is 0), so it is hidden again
				// before removal; gn_background_conv is set to 1 at the same moment.
				if (nTime == 100) {
					mShipState = ShipState.state_flow;
					G.gn_background_conv = 1;
					spGo.setVisible(false);
					PlayLayer.mPlayLayer.removeChild(spGo, true);
				}
			}
			if (nTime == 80) {
				bgo = true;
			}
		} else if (mShipState == ShipState.state_flow) {
			// In flow, the water, boats and doors all slide down together by the scroll speed.
			spWater.setPosition(spWater.getPosition().x, spWater.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spShip1.setPosition(spShip1.getPosition().x, spShip1
					.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spDoor.setPosition(spDoor.getPosition().x, spDoor.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spShip2.setPosition(spShip2.getPosition().x, spShip2.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spShip3.setPosition(spShip3.getPosition().x, spShip3.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spDoor1.setPosition(spDoor1.getPosition().x, spDoor1.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
			spDoor2.setPosition(spDoor2.getPosition().x, spDoor2.getPosition().y
					- G.M_FLOW_SPEED * G.fy);
		}
		nTime++;
		int nX = 0;
		// With the incremented nTime, bullets spawn every 2 ticks from 50 to 68. The four lanes
		// overlap in pairs: 16 bullets in all, two per tick from 54 to 64.
		if (nTime == 50 || nTime == 54 || nTime == 58 || nTime == 62) {
			nX = -32;
			creatBullet(nX);
		}
		if (nTime == 52 || nTime == 56 || nTime == 60 || nTime == 64) {
			nX = -16;
			creatBullet(nX);
		}
		if (nTime == 54 || nTime == 58 || nTime == 62 || nTime == 66) {
			nX = 16;
			creatBullet(nX);
		}
		if (nTime == 56 || nTime == 60 || nTime == 64 || nTime == 68) {
			nX = 32;
			creatBullet(nX);
		}
		// Each death effect draws once per tick and is freed once it reports that it has finished.
		for (int i = 0; i < m_KillHeroArray.size(); i++) {
			KillHero pKill = m_KillHeroArray.get(i);
			if (pKill != null) {
				pKill.drawKillHero();
				if (pKill.isAble() == false) {
					pKill.removeCache();
					m_KillHeroArray.remove(pKill);
				}
			}
		}
		// Rebuilt each tick from the current main boat position. It starts at the boat centre plus
		// 50 scaled units up and spans 80 by 150 scaled units.
		rectHeroMove = CGRect.make(CGPoint.ccp(spShip1.getPosition().x, spShip1
				.getPosition().y + 50 * G.fy), CGSize.make(80 * G.fx, 150
				* G.fy));
		// Incremented after the frame choices above, so the first change call after a reset sees
		// nCycle 0.
		nCycle++;
	}

	/**
	 * Spawns at x = boat x minus nX, so nX -32 puts the bullet 32 scaled units right of centre,
	 * and 280 scaled units above the boat; 180 is passed as the third Bullet argument.
	 */
	public void creatBullet(int nX) {
		Bullet pBullet = new Bullet(
				G.BulletType.bullet_hero_rifle,
				CGPoint.ccp(spShip1.getPosition().x - nX * G.fx, spShip1.getPosition().y + 280 * G.fy),
				180);
		m_BulletArray.add(pBullet);
	}

	/**
	 * Picks frame 1 to 3 from nCycle modulo the front frame count, e.g. nCycle 7 gives 7 % 3 = 1
	 * and frame 2; the old sprite is removed and a new one added at pos.
	 */
	public void changeFrontCCSprite(G.ShipObj type, CGPoint pos) {
		int n = 0;
		if (nCycle % g_shipFile[type.ordinal()] == 0) {
			n = 1;
		}
		if (nCycle % g_shipFile[type.ordinal()] == 1) {
			n = 2;
		}
		if (nCycle % g_shipFile[type.ordinal()] == 2) {
			n = 3;
		}
		PlayLayer.mPlayLayer.removeChild(spFrontWave, true);
		String strName = String.format(g_shipFileName[type.ordinal()], n);
		spFrontWave = CCSprite.sprite(strName);
		spFrontWave.setScaleX(G.fx);
		spFrontWave.setScaleY(G.fy);
		spFrontWave.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(spFrontWave, 2);
	}

	/**
	 * Same as the front spray but with four frames, e.g. nCycle 6 gives 6 % 4 = 2 and frame 3.
	 */
	public void changeSideCCSprite(G.ShipObj type, CGPoint pos) {
		int n = 0;
		if (nCycle % g_shipFile[type.ordinal()] == 0) {
			n = 1;
		}
		if (nCycle % g_shipFile[type.ordinal()] == 1) {
			n = 2;
		}
		if (nCycle % g_shipFile[type.ordinal()] == 2) {
			n = 3;
		}
		if (nCycle % g_shipFile[type.ordinal()] == 3) {
			n = 4;
		}
		PlayLayer.mPlayLayer.removeChild(spSideWave, true);
		String strName = String.format(g_shipFileName[type.ordinal()], n);
		spSideWave = CCSprite.sprite(strName);
		spSideWave.setScaleX(G.fx);
		spSideWave.setScaleY(G.fy);
		spSideWave.setPosition(pos.x, pos.y);
		PlayLayer.mPlayLayer.addChild(spSideWave, 2);
	}

	/**
	 * After the tick-50 reset, nCycle 0, 5 and 10 load frames 1, 2 and 3. Those are ticks 50, 55
	 * and 60, and the last frame then stays.
	 */
	public void changeDoorCCSprite(G.ShipObj type, CGPoint pos) {
		// advance the door frame every 5 cycles until the last frame is shown
		if (nCycle % 5 == 0 && nCycle / 5 < g_shipFile[type.ordinal()]) {
			PlayLayer.mPlayLayer.removeChild(spDoor, true);
			String strName = String.format(g_shipFileName[type.ordinal()],
					nCycle / 5 + 1);
			spDoor = CCSprite.sprite(strName);
			spDoor.setScaleX(G.fx);
			spDoor.setScaleY(G.fy);
			spDoor.setPosition(pos.x, pos.y);
			PlayLayer.mPlayLayer.addChild(spDoor, 2);
		}

	}

	/**
	 * Assigned only at the end of move(), so hit tests depend on move() having run at least once.
	 */
	CGRect rectHeroMove;

	/**
	 * Point test against the zone above the main boat computed in the last move() call.
	 */
	public boolean isIntersectionCCSprite(CGPoint pt) {
		boolean bFlag = false;
		if (CGRect.containsPoint(rectHeroMove, pt)) {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * Stays true until the water strip's y drops below -204 scaled units, which happens only while
	 * the scene scrolls in flow.
	 */
	public boolean isAble() {
		return !(spWater.getPosition().y < -204 * G.fy);
	}

	/**
	 * Detaches the water, boat and door sprites, then asks the shared cache to drop textures no
	 * longer used by any sprite.
	 */
	public void removeCache() {
		PlayLayer.mPlayLayer.removeChild(spWater, true);
		PlayLayer.mPlayLayer.removeChild(spShip1, true);
		PlayLayer.mPlayLayer.removeChild(spShip2, true);
		PlayLayer.mPlayLayer.removeChild(spShip3, true);
		PlayLayer.mPlayLayer.removeChild(spDoor, true);
		PlayLayer.mPlayLayer.removeChild(spDoor1, true);
		PlayLayer.mPlayLayer.removeChild(spDoor2, true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
