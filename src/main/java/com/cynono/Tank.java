/*
 * Runs one enemy tank on a cocos2d play layer. The constructor places its sprites just above the
 * top edge. After that, move is called once per frame with the hero sprite and drives a direction
 * state machine: drive down, turn to a side, pause at the edge to fire the cannon, then drive
 * back, while the rifle tracks the hero. Every pose change goes through movingTank or rotateTank,
 * which keep the hidden hit-flash copies and the two smoke points aligned with the visible
 * sprites. Shots are appended as Bullet objects to a list the caller can share through
 * setBulletArray. Callers poll isAble and then call removeCache.
 */
package com.cynono;

import android.media.MediaPlayer;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

/**
 * Hit count drives damage: at exactly 10 hits the sprites turn half broken and smoke appears, and
 * at nLife hits isAble reports the tank finished.
 */
public class Tank {
    public static final int TANK_MOVE_TIME = 30;
    /**
     * Hits the tank can take before isAble returns false; copied into nLife at construction.
     */
    public static final int M_MAX_TANK_LIFE = 24;
    /**
     * Number of move calls between rifle shots; m_rifleCycle counts up to it and is reset to 0.
     */
    public static final int M_RIFLE_CYCLE = 80;
    /**
     * Cannon period in move calls: moveBullet fires when nBulletCycle is a multiple of it, and
     * during the edge pause the cannon fires when the counter reaches it.
     */
    public static final int M_TANK_BULLET_CYCLE = 100;
    /**
     * State of the movement machine in move; direct_pause matches no branch of movingTank, so the
     * tank stands still while in it.
     */
    G.DirectType tankDirect;
    /**
     * Receives every shot; it is the tank's own list until setBulletArray swaps in the caller's.
     */
    ArrayList<Bullet> m_pBulletArray = new ArrayList<Bullet>();
    ArrayList<Fire> m_pFireArray = new ArrayList<Fire>();
    float m_speed;
    CCSprite sprt;
    CCSprite sprtMan;
    /**
     * Where the smoke and explosion-smoke effects are drawn; shifted with each move step and
     * recomputed from the body on each rotation.
     */
    CGPoint posSmoke1, posSmoke2;
    /**
     * The *Cool sprites are hit-flash copies, hidden at start and kept at their counterpart's
     * position and rotation, so move can swap visibility for a single frame.
     */
    CCSprite sprtBarrel, sprtBarrelFire, sprtCool, sprtManCool, sprtBarrelCool, sprtBarrelFireCool;
    int m_rifleCycle;
    G.ObjectHealth tankHealth;
    /**
     * Cannon frame counter; reset to 0 when the tank reaches a side edge so the pause timing
     * starts fresh.
     */
    int nBulletCycle;
    int nLife;
    /**
     * Set once the damage smoke exists, so it is created only once.
     */
    boolean bSmoke;
    Smoke pSmoke, pSmoke1;
    ExpSmoke pExpSmoke, pExpSmoke1;
    /**
     * nHitCnt is the hit total; nPrevHitCount holds its value from the previous move, so a
     * difference means a new hit.
     */
    int nHitCnt, nTime, nPrevHitCount;
    CCSprite spHero;
    public static MediaPlayer musicTank;
    int nTankMoveBodyTime = 0;

    public Tank() {
        sprt = CCSprite.sprite("tank_body.png");
        sprt.setScaleX(G.fx);
        sprt.setScaleY(G.fy);
        PlayLayer.mPlayLayer.addChild(sprt, G.M_TANK_Z);
        // Start centred horizontally, one full scaled body height above the screen top, so the
        // tank enters by driving down.
        CGPoint initPt = CGPoint.ccp(G.m_rWidth / 2.0f, G.m_rHeight + sprt.getContentSize().height * G.fy);
        sprt.setPosition(initPt.x, initPt.y);
        sprtMan = CCSprite.sprite("tank_rifle.png");
        sprtMan.setScaleX(G.fx);
        sprtMan.setScaleY(G.fy);
        // Rifle, barrel and flash offsets from the body form the upright layout that rotateTank's
        // side turns build on.
        sprtMan.setPosition(initPt.x - G.fx * 8, initPt.y - 14 * G.fy);
        // Sets the pivot the rifle turns around when move aims it at the hero.
        sprtMan.setAnchorPoint(0.5f, 0.6f);
        PlayLayer.mPlayLayer.addChild(sprtMan, 4);

        // Smoke points sit on the body at the same upright offsets that rotateTank's upright case
        // uses.
        posSmoke1 = CGPoint.ccp(initPt.x + G.fx * 8, initPt.y + 6 * G.fy);
        posSmoke2 = CGPoint.ccp(initPt.x - G.fx * 8, initPt.y + 14 * G.fy);

        sprtBarrel = CCSprite.sprite("tank_barrel.png");
        sprtBarrel.setScaleX(G.fx);
        sprtBarrel.setScaleY(G.fy);
        sprtBarrel.setPosition(initPt.x, initPt.y - 36 * G.fy);
        PlayLayer.mPlayLayer.addChild(sprtBarrel, G.M_TANK_Z);

        sprtBarrelFire = CCSprite.sprite("tank_barrel_fire.png");
        sprtBarrelFire.setScaleX(G.fx);
        sprtBarrelFire.setScaleY(G.fy);
        sprtBarrelFire.setPosition(initPt.x, initPt.y - 60 * G.fy);
        PlayLayer.mPlayLayer.addChild(sprtBarrelFire, G.M_TANK_Z);
        // The muzzle flash starts hidden and is shown only on a frame when the cannon fires.
        sprtBarrelFire.setVisible(false);

        sprtCool = CCSprite.sprite("tank_body_cool.png");
        sprtCool.setScaleX(G.fx);
        sprtCool.setScaleY(G.fy);
        PlayLayer.mPlayLayer.addChild(sprtCool, G.M_TANK_Z);
        // Each cool copy starts at its normal sprite's pose and stays hidden until a hit.
        sprtCool.setPosition(sprt.getPosition().x, sprt.getPosition().y);
        sprtCool.setVisible(false);

        sprtManCool = CCSprite.sprite("tank_rifle_cool.png");
        sprtManCool.setScaleX(G.fx);
        sprtManCool.setScaleY(G.fy);
        sprtManCool.setPosition(sprtMan.getPosition().x, sprtMan.getPosition().y);
        sprtManCool.setAnchorPoint(sprtMan.getAnchorPoint().x, sprtMan.getAnchorPoint().y);
        PlayLayer.mPlayLayer.addChild(sprtManCool, 4);
        sprtManCool.setVisible(false);

        sprtBarrelCool = CCSprite.sprite("tank_barrel_cool.png");
        sprtBarrelCool.setScaleX(G.fx);
        sprtBarrelCool.setScaleY(G.fy);
        sprtBarrelCool.setPosition(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y);
        PlayLayer.mPlayLayer.addChild(sprtBarrelCool, G.M_TANK_Z);
        sprtBarrelCool.setVisible(false);

        sprtBarrelFireCool = CCSprite.sprite("tank_barrel_fire_cool.png");
        sprtBarrelFireCool.setScaleX(G.fx);
        sprtBarrelFireCool.setScaleY(G.fy);
        sprtBarrelFireCool.setPosition(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y);
        PlayLayer.mPlayLayer.addChild(sprtBarrelFireCool, G.M_TANK_Z);
        sprtBarrelFireCool.setVisible(false);

        // Initial state: driving down into view, full life, no hits, no smoke.
        tankDirect = G.DirectType.direct_down;
        m_speed = G.M_TANK_SPEED;
        nLife = M_MAX_TANK_LIFE;
        nHitCnt = 0;
        nTime = 0;
        bSmoke = false;
        pSmoke = null;
        pSmoke1 = null;
        pExpSmoke = null;
        pExpSmoke1 = null;

        // musicTank is static and shared by all tanks. It is assigned only when G.bSound is set,
        // loops until stopped elsewhere, and is released by removeCache.
        if (G.bSound) {
            musicTank = MediaPlayer.create(CCDirector.sharedDirector()
                    .getActivity().getApplicationContext(), R.raw.ene_tank);
            musicTank.setLooping(true);
            musicTank.setVolume(1.0f, 1.0f);
            musicTank.start();
        }

    }

    /**
     * Shifts the body, rifle, barrel, flash and both smoke points by m_speed * G.fy in the given
     * direction, then snaps the four cool copies onto them. Any other direction, such as
     * direct_pause, moves nothing but still resyncs the copies. Example: with m_speed 2 and G.fy
     * 1.5, direct_up raises each part by 3.
     */
    public void movingTank(G.DirectType direct) {

        if (direct == G.DirectType.direct_up) {
            sprt.setPosition(sprt.getPosition().x, sprt.getPosition().y + m_speed * G.fy);
            sprtMan.setPosition(sprtMan.getPosition().x, sprtMan.getPosition().y + m_speed * G.fy);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y + m_speed * G.fy);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y + m_speed * G.fy);
            posSmoke1 = CGPoint.ccp(posSmoke1.x, posSmoke1.y + m_speed * G.fy);
            posSmoke2 = CGPoint.ccp(posSmoke2.x, posSmoke2.y + m_speed * G.fy);
        } else if (direct == G.DirectType.direct_down) {
            sprt.setPosition(sprt.getPosition().x, sprt.getPosition().y - m_speed * G.fy);
            sprtMan.setPosition(sprtMan.getPosition().x, sprtMan.getPosition().y - m_speed * G.fy);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y - m_speed * G.fy);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y - m_speed * G.fy);
            posSmoke1 = CGPoint.ccp(posSmoke1.x, posSmoke1.y - m_speed * G.fy);
            posSmoke2 = CGPoint.ccp(posSmoke2.x, posSmoke2.y - m_speed * G.fy);
        } else if (direct == G.DirectType.direct_left) {
            sprt.setPosition(sprt.getPosition().x - m_speed * G.fy, sprt.getPosition().y);
            sprtMan.setPosition(sprtMan.getPosition().x - m_speed * G.fy, sprtMan.getPosition().y);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x - m_speed * G.fy, sprtBarrel.getPosition().y);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x - m_speed * G.fy, sprtBarrelFire.getPosition().y);
            posSmoke1 = CGPoint.ccp(posSmoke1.x - m_speed * G.fy, posSmoke1.y);
            posSmoke2 = CGPoint.ccp(posSmoke2.x - m_speed * G.fy, posSmoke2.y);
        } else if (direct == G.DirectType.direct_right) {
            sprt.setPosition(sprt.getPosition().x + m_speed * G.fy, sprt.getPosition().y);
            sprtMan.setPosition(sprtMan.getPosition().x + m_speed * G.fy, sprtMan.getPosition().y);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x + m_speed * G.fy, sprtBarrel.getPosition().y);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x + m_speed * G.fy, sprtBarrelFire.getPosition().y);
            posSmoke1 = CGPoint.ccp(posSmoke1.x + m_speed * G.fy, posSmoke1.y);
            posSmoke2 = CGPoint.ccp(posSmoke2.x + m_speed * G.fy, posSmoke2.y);
        }

        // The copies follow after the step, so a hit flash on a later frame appears exactly where
        // the tank now is.
        sprtCool.setPosition(sprt.getPosition().x, sprt.getPosition().y);
        sprtManCool.setPosition(sprtMan.getPosition().x, sprtMan.getPosition().y);
        sprtBarrelCool.setPosition(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y);
        sprtBarrelFireCool.setPosition(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y);
    }

    /**
     * Tests whether pt lies strictly inside the body's unrotated box, half the content size scaled
     * by G.fx and G.fy on each side of the centre. Example: content 100 by 60, scale 1.5, centre
     * (300, 200) gives x in (225, 375) and y in (155, 245); a point on an edge counts as outside.
     * Rotation is not applied, so a sideways tank is tested with its upright box.
     */
    public boolean isIntersectionCCSprite(CGPoint pt) {
        boolean bFlag = false;
        if (pt.x > (sprt.getPosition().x - (sprt.getContentSize().width / 2) * G.fx)
                && pt.x < (sprt.getPosition().x + (sprt.getContentSize().width / 2) * G.fx)
                && pt.y > (sprt.getPosition().y - (sprt.getContentSize().height / 2) * G.fy)
                && pt.y < (sprt.getPosition().y + (sprt.getContentSize().height / 2) * G.fy)) {
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * Turns the tank to face right (270), left (90) or upright (0). The side turns shift rifle,
     * barrel and flash from where they are now, so they expect the upright layout; move turns
     * upright first before a side turn. The upright case places the parts at fixed offsets from
     * the body, so repeating it gives the same pose. Smoke points are recomputed from the body in
     * each case, and the cool copies take the final positions and rotations.
     */
    public void rotateTank(G.TankOrient ori) {
        if (ori == G.TankOrient.front_right) {
            sprt.setRotation(270);
            sprtBarrel.setRotation(270);

            // Example with G.fx = G.fy = 1: a rifle at body offset (-8, -14) moves to (16, -10).
            sprtMan.setPosition(sprtMan.getPosition().x + 24 * G.fx, sprtMan.getPosition().y + 4 * G.fy);
            sprtBarrelFire.setRotation(270);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x + 42 * G.fx, sprtBarrel.getPosition().y + 36 * G.fy);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x + 56 * G.fx, sprtBarrelFire.getPosition().y + 50 * G.fy);

            posSmoke1 = CGPoint.ccp(sprt.getPosition().x - 6 * G.fx, sprt.getPosition().y + 8 * G.fy);
            posSmoke2 = CGPoint.ccp(sprt.getPosition().x - 14 * G.fx, sprt.getPosition().y - 8 * G.fy);

        } else if (ori == G.TankOrient.front_left) {
            sprt.setRotation(90);
            sprtMan.setPosition(sprtMan.getPosition().x - 8 * G.fx, sprtMan.getPosition().y + 20 * G.fy);
            sprtBarrel.setRotation(90);
            sprtBarrel.setPosition(sprtBarrel.getPosition().x - 42 * G.fx, sprtBarrel.getPosition().y + 36 * G.fy);
            sprtBarrelFire.setRotation(90);
            sprtBarrelFire.setPosition(sprtBarrelFire.getPosition().x - 56 * G.fx, sprtBarrelFire.getPosition().y + 50 * G.fy);

            posSmoke1 = CGPoint.ccp(sprt.getPosition().x + 6 * G.fx, sprt.getPosition().y - 8 * G.fy);
            posSmoke2 = CGPoint.ccp(sprt.getPosition().x + 14 * G.fx, sprt.getPosition().y + 8 * G.fy);
        } else if (ori == G.TankOrient.left_front || ori == G.TankOrient.right_front) {
            // Both names lead to the same upright pose.
            sprt.setRotation(0);
            sprtMan.setPosition(sprt.getPosition().x - 8 * G.fx, sprt.getPosition().y - 14 * G.fy);
            sprtBarrel.setRotation(0);
            sprtBarrel.setPosition(sprt.getPosition().x, sprt.getPosition().y - 36 * G.fy);
            sprtBarrelFire.setRotation(0);
            sprtBarrelFire.setPosition(sprt.getPosition().x, sprt.getPosition().y - 50 * G.fy);

            posSmoke1 = CGPoint.ccp(sprt.getPosition().x + 8 * G.fx, sprt.getPosition().y + 6 * G.fy);
            posSmoke2 = CGPoint.ccp(sprt.getPosition().x - 8 * G.fx, sprt.getPosition().y + 14 * G.fy);

        }

        sprtCool.setPosition(sprt.getPosition().x, sprt.getPosition().y);
        sprtManCool.setPosition(sprtMan.getPosition().x, sprtMan.getPosition().y);
        sprtBarrelCool.setPosition(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y);
        sprtBarrelFireCool.setPosition(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y);

        // The rifle copy takes the rifle's current aim as well, so a flash does not snap the rifle
        // to another angle.
        sprtCool.setRotation(sprt.getRotation());
        sprtManCool.setRotation(sprtMan.getRotation());
        sprtBarrelCool.setRotation(sprtBarrel.getRotation());
        sprtBarrelFireCool.setRotation(sprtBarrelFire.getRotation());
    }

    /**
     * Replaces the bullet list with the caller's, so later shots from moveBullet and move land in
     * it; bullets already in the old list stay there.
     */
    public void setBulletArray(ArrayList<Bullet> pArray) {
        m_pBulletArray = pArray;
    }

    public void setFireArray(ArrayList<Fire> pArray) {
        m_pFireArray = pArray;
    }

    /**
     * Fires the cannon at angle 0 from the flash position and shows the flash when nBulletCycle is
     * a multiple of M_TANK_BULLET_CYCLE; otherwise hides the flash. move calls it before
     * incrementing the counter, so while driving up or down a shot comes at counts 0, 100, 200 and
     * so on. Both branches hide the barrel, but move sets the barrel's visibility again later in
     * the same frame.
     */
    public void moveBullet() {
        if (nBulletCycle % M_TANK_BULLET_CYCLE == 0) {
            sprtBarrelFire.setVisible(true);
            sprtBarrel.setVisible(false);
            Bullet pBullet = new Bullet(G.BulletType.bullet_tank, CGPoint.ccp(sprtBarrelFire.getPosition().x,
                    sprtBarrelFire.getPosition().y), 0);
            m_pBulletArray.add(pBullet);
        } else {
            sprtBarrelFire.setVisible(false);
            sprtBarrel.setVisible(false);
        }
    }

    /**
     * Advances the tank by one frame: chooses a direction, steps, aims and fires the rifle, runs
     * the edge pause, shows the hit flash and applies damage smoke. All cycles are counted in
     * calls to this method.
     */
    public void move(CCSprite pHero) {
        spHero = pHero;
        // atan2(dx, dy) in degrees, with dx and dy from hero to rifle, measures from straight
        // down: a hero directly below gives 0, and one level and to the left gives 90. Example:
        // rifle (200, 400), hero (100, 300) gives atan2(100, 100) = 45.
        float nAngle = (float) (Math.atan2(sprtMan.getPosition().x - spHero.getPosition().x,
                sprtMan.getPosition().y - spHero.getPosition().y) * 180 / Math.PI);

        // When the body is less than 80 scaled units above the hero, or below it, the tank
        // switches to driving up; a sideways tank is first turned upright because the up state
        // uses rotation 0.
        if (sprt.getPosition().y - spHero.getPosition().y < 80 * G.fy) {
            if (tankDirect == G.DirectType.direct_left || tankDirect == G.DirectType.direct_right) {
                rotateTank(G.TankOrient.right_front);
            }
            tankDirect = G.DirectType.direct_up;
        }

        if (tankDirect == G.DirectType.direct_up) {
            // Turns back down once the body's upper half would pass the screen top.
            if (sprt.getPosition().y > G.m_rHeight - sprt.getContentSize().height * G.fy / 2)
                tankDirect = G.DirectType.direct_down;
            moveBullet();
        } else if (tankDirect == G.DirectType.direct_down) {
            moveBullet();
            // Below two thirds of the screen height, a side is picked at random: Math.random() * 2
            // truncates to 0 or 1, each about half the time.
            if (sprt.getPosition().y < G.m_rHeight * 2.0f / 3.0f) {
                int dir = (int) (Math.random() * 2);
                if (dir == 0) {
                    tankDirect = G.DirectType.direct_right;
                    rotateTank(G.TankOrient.front_right);
                } else {
                    tankDirect = G.DirectType.direct_left;
                    rotateTank(G.TankOrient.front_left);
                }
            }

        } else if (tankDirect == G.DirectType.direct_left) {
            // Sideways the sprite is rotated 90 degrees, so its content height is its horizontal
            // extent; the tank stops when its near side reaches the left edge, turns upright and
            // restarts nBulletCycle for the pause.
            if (sprt.getPosition().x < sprt.getContentSize().height * G.fx / 2) {
                rotateTank(G.TankOrient.left_front);
                tankDirect = G.DirectType.direct_pause;
                nBulletCycle = 0;
            }
        } else if (tankDirect == G.DirectType.direct_right) {
            // Same stop at the right edge, using the same rotated extent.
            if (sprt.getPosition().x > G.m_rWidth - sprt.getContentSize().height * G.fx / 2) {
                rotateTank(G.TankOrient.right_front);
                tankDirect = G.DirectType.direct_pause;
                nBulletCycle = 0;
            }
        }

        movingTank(tankDirect);

        // The rifle follows the hero every frame, 5 degrees off the computed angle.
        sprtMan.setRotation(nAngle - 5);

        m_rifleCycle++;
        // The rifle fires at the hero every M_RIFLE_CYCLE calls in every state, with the angle
        // truncated to int; for example 45.7 becomes 45.
        if (m_rifleCycle == M_RIFLE_CYCLE) {
            Bullet pBullet = new Bullet(G.BulletType.bullet_nazi_rifle,
                    CGPoint.ccp(sprtMan.getPosition().x, sprtMan.getPosition().y), (int) (nAngle));
            m_pBulletArray.add(pBullet);
            m_rifleCycle = 0;
        }

        // While paused at the edge: fire the cannon once, then turn and drive back
        nBulletCycle++;
        // The counter was set to 0 on arrival and is 1 on that frame, so the cannon fires aimed at
        // the hero at count 100, and at 103 the flash is hidden and the tank heads for the half of
        // the screen it is not in. Counts 101 and 102 do nothing.
        if (tankDirect == G.DirectType.direct_pause && nBulletCycle > M_TANK_BULLET_CYCLE - 1) {
            if (nBulletCycle == M_TANK_BULLET_CYCLE) {
                sprtBarrelFire.setVisible(true);
                sprtBarrel.setVisible(false);
                Bullet pBullet = new Bullet(G.BulletType.bullet_tank, CGPoint.ccp(sprtBarrelFire.getPosition().x,
                        sprtBarrelFire.getPosition().y), (int) (nAngle));
                m_pBulletArray.add(pBullet);
            } else if (nBulletCycle == M_TANK_BULLET_CYCLE + 3) {
                sprtBarrel.setVisible(true);
                sprtBarrelFire.setVisible(false);

                // Upright first, because the side turns offset the parts from their current places
                // and expect the upright layout.
                rotateTank(G.TankOrient.right_front);
                if (sprt.getPosition().x < G.m_rWidth / 2.0f) {
                    rotateTank(G.TankOrient.front_right);
                    tankDirect = G.DirectType.direct_right;
                } else {
                    rotateTank(G.TankOrient.front_left);
                    tankDirect = G.DirectType.direct_left;
                }

                movingTank(tankDirect);
            }
        }

        // If nHitCnt changed since the last call, the cool copies replace body, rifle and barrel
        // for this one frame; the next call sees equal counts and switches back.
        if (nPrevHitCount == nHitCnt) {
            sprt.setVisible(true);
            sprtCool.setVisible(false);
            sprtMan.setVisible(true);
            sprtManCool.setVisible(false);
            sprtBarrel.setVisible(true);
            sprtBarrelCool.setVisible(false);
        } else {
            sprt.setVisible(false);
            sprtCool.setVisible(true);
            sprtMan.setVisible(false);
            sprtManCool.setVisible(true);
            sprtBarrel.setVisible(false);
            sprtBarrelCool.setVisible(true);
        }

        nPrevHitCount = nHitCnt;

        // The test is for exactly 10, so changeTank rebuilds the half-broken sprites on each call
        // while the count stays at 10, and bSmoke limits smoke creation to the first such call.
        if (nHitCnt == 10) {
            changeTank();
            if (!bSmoke) {
                pExpSmoke = new ExpSmoke(CGPoint.ccp(posSmoke1.x, posSmoke1.y));
                pExpSmoke1 = new ExpSmoke(CGPoint.ccp(posSmoke2.x, posSmoke2.y));
                pSmoke = new Smoke(CGPoint.ccp(posSmoke1.x, posSmoke1.y));
                pSmoke1 = new Smoke(CGPoint.ccp(posSmoke2.x, posSmoke2.y));
                bSmoke = true;
            }
        }

        // Each smoke that exists follows its smoke point every frame, until removeCache releases
        // it once finished.
        if (pSmoke != null) {
            pSmoke.move(posSmoke1);
        }
        if (pSmoke1 != null) {
            pSmoke1.move(posSmoke2);
        }
        if (pExpSmoke != null) {
            pExpSmoke.move(posSmoke1);
        }
        if (pExpSmoke1 != null) {
            pExpSmoke1.move(posSmoke2);
        }

    }

    /**
     * Swaps the body, barrel and flash sprites and their cool copies for half-broken textures
     * while keeping each one's position and rotation. Old sprites are removed with cleanup, then
     * the new ones are scaled, posed and added; the rifle pair is kept. Both flash sprites end
     * hidden, while the others keep the sprite default of visible until move next sets the
     * hit-flash pair.
     */
    public void changeTank() {
        // Poses are captured first, because the fields are about to point at new sprites.
        CGPoint ptOldSprtPos = CGPoint.ccp(sprt.getPosition().x, sprt.getPosition().y);
        CGPoint ptOldSprtBarrelFirePos = CGPoint.ccp(sprtBarrelFire.getPosition().x, sprtBarrelFire.getPosition().y);
        CGPoint ptOldSprtBarrelPos = CGPoint.ccp(sprtBarrel.getPosition().x, sprtBarrel.getPosition().y);
        CGPoint ptOldSprtCoolPos = CGPoint.ccp(sprtCool.getPosition().x, sprtCool.getPosition().y);
        CGPoint ptOldSprtBarrelFireCoolPos = CGPoint.ccp(sprtBarrelFireCool.getPosition().x,
                sprtBarrelFireCool.getPosition().y);
        CGPoint ptOldSprtBarrelCoolPos = CGPoint.ccp(sprtBarrelCool.getPosition().x, sprtBarrelCool.getPosition().y);
        float rSprt = sprt.getRotation();
        float rSprtCool = sprtCool.getRotation();
        float rSprtBarrel = sprtBarrel.getRotation();
        float rSprtBarrelCool = sprtBarrelCool.getRotation();
        float rSprtBarrelFire = sprtBarrelFire.getRotation();
        float rSprtBarrelFireCool = sprtBarrelFireCool.getRotation();

        PlayLayer.mPlayLayer.removeChild(sprt, true);
        PlayLayer.mPlayLayer.removeChild(sprtCool, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrel, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelCool, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelFire, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelFireCool, true);

        sprt = CCSprite.sprite("tank_half_broken_body.png");
        sprtCool = CCSprite.sprite("tank_half_broken_body_cool.png");
        sprtBarrel = CCSprite.sprite("tank_half_broken_barrel.png");
        sprtBarrelCool = CCSprite.sprite("tank_half_broken_barrel_cool.png");
        sprtBarrelFire = CCSprite.sprite("tank_half_broken_barrel_fire.png");
        sprtBarrelFireCool = CCSprite.sprite("tank_half_broken_barrel_fire_cool.png");

        sprt.setScaleX(G.fx);
        sprt.setScaleY(G.fy);
        sprtCool.setScaleX(G.fx);
        sprtCool.setScaleY(G.fy);
        sprtBarrel.setScaleX(G.fx);
        sprtBarrel.setScaleY(G.fy);
        sprtBarrelCool.setScaleX(G.fx);
        sprtBarrelCool.setScaleY(G.fy);
        sprtBarrelFire.setScaleX(G.fx);
        sprtBarrelFire.setScaleY(G.fy);
        sprtBarrelFireCool.setScaleX(G.fx);
        sprtBarrelFireCool.setScaleY(G.fy);

        sprt.setPosition(ptOldSprtPos.x, ptOldSprtPos.y);
        sprtCool.setPosition(ptOldSprtCoolPos.x, ptOldSprtCoolPos.y);
        sprtBarrel.setPosition(ptOldSprtBarrelPos.x, ptOldSprtBarrelPos.y);
        sprtBarrelCool.setPosition(ptOldSprtBarrelCoolPos.x, ptOldSprtBarrelCoolPos.y);
        sprtBarrelFire.setPosition(ptOldSprtBarrelFirePos.x, ptOldSprtBarrelFirePos.y);
        sprtBarrelFireCool.setPosition(ptOldSprtBarrelFireCoolPos.x, ptOldSprtBarrelFireCoolPos.y);

        sprt.setRotation(rSprt);
        sprtCool.setRotation(rSprtCool);
        sprtBarrel.setRotation(rSprtBarrel);
        sprtBarrelCool.setRotation(rSprtBarrelCool);
        sprtBarrelFire.setRotation(rSprtBarrelFire);
        sprtBarrelFireCool.setRotation(rSprtBarrelFireCool);

        sprtBarrelFire.setVisible(false);
        sprtBarrelFireCool.setVisible(false);

        // Same z-order M_TANK_Z as at construction, so the rifle at 4 stays on top.
        PlayLayer.mPlayLayer.addChild(sprt, G.M_TANK_Z);
        PlayLayer.mPlayLayer.addChild(sprtCool, G.M_TANK_Z);
        PlayLayer.mPlayLayer.addChild(sprtBarrel, G.M_TANK_Z);
        PlayLayer.mPlayLayer.addChild(sprtBarrelFire, G.M_TANK_Z);
        PlayLayer.mPlayLayer.addChild(sprtBarrelCool, G.M_TANK_Z);
        PlayLayer.mPlayLayer.addChild(sprtBarrelFireCool, G.M_TANK_Z);

    }

    /**
     * Returns false once hits reach nLife, clamps nHitCnt to nLife and marks all four smokes dead.
     * Hits that jump past 10 in one frame make no smoke, so a missing one is skipped here and in
     * removeCache.
     */
    public boolean isAble() {
        boolean bFlag = true;
        // Example: with nLife 24, a count of 26 becomes 24 and false is returned; later calls keep
        // returning false.
        if (nHitCnt >= nLife) {
            nHitCnt = nLife;
            if (pSmoke != null) pSmoke.bDead = true;
            if (pSmoke1 != null) pSmoke1.bDead = true;
            if (pExpSmoke != null) pExpSmoke.bDead = true;
            if (pExpSmoke1 != null) pExpSmoke1.bDead = true;
            bFlag = false;
        }

        return bFlag;
    }

    /**
     * Each smoke is released and nulled only if it reports it has finished. All tank sprites,
     * including the rifle pair, are taken off the layer, and the engine loop's player is released.
     * Textures are evicted by name, then removeUnusedTextures drops whatever else no sprite still
     * uses.
     */
    public void removeCache() {
        if (pSmoke != null && !pSmoke.isAble()) {
            pSmoke.removeCache();
            pSmoke = null;
        }
        if (pSmoke1 != null && !pSmoke1.isAble()) {
            pSmoke1.removeCache();
            pSmoke1 = null;
        }
        if (pExpSmoke != null && !pExpSmoke.isAble()) {
            pExpSmoke.removeCache();
            pExpSmoke = null;
        }
        if (pExpSmoke1 != null && !pExpSmoke1.isAble()) {
            pExpSmoke1.removeCache();
            pExpSmoke1 = null;
        }
        // musicTank is static and is reassigned by each construction with sound on, so this
        // releases whichever player it holds; nulling it stops a second call from releasing it
        // again.
        if (musicTank != null) {
            musicTank.release();
            musicTank = null;
        }

        PlayLayer.mPlayLayer.removeChild(sprt, true);
        PlayLayer.mPlayLayer.removeChild(sprtMan, true);
        PlayLayer.mPlayLayer.removeChild(sprtManCool, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrel, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelFire, true);
        PlayLayer.mPlayLayer.removeChild(sprtCool, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelCool, true);
        PlayLayer.mPlayLayer.removeChild(sprtBarrelFireCool, true);

        // Only the half-broken and rifle textures are named; the upright body, barrel and flash
        // textures are left to removeUnusedTextures.
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_body.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_rifle.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_rifle_cool.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_body_cool.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_barrel.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_barrel_cool.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_barrel_fire.png");
        CCTextureCache.sharedTextureCache().removeTexture("tank_half_broken_barrel_fire_cool.png");
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
    }
}
