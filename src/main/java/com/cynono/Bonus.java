package com.cynono;

import android.media.MediaPlayer;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * A pickup icon that blinks between a normal and a cool image while it flows down the screen.
 */
public class Bonus extends CCLayer {
	// Bonus icon
	CCSprite sp;
	CCSprite spCool;
	
	// Bonus type
	G.BonusType m_type;
	int nTimeBombCycle;
	
	public final static int M_TIMEBOMB_CYCLE = 50;
	
	ArrayList<Explosion> m_ExpArray = new ArrayList<Explosion>();

	// Bonus icon file names
	String[] g_bonusFileName
	= {	"mine.png", "time_bomb.png", "icon_maxim.png", "hand_grenade.png", "iron_cap.png",
			"icon_launcher.png", "red_cross.png", "icon_flame.png", "icon_shotgun.png"
	};
	
	/**
	 * Indexed by the BonusType ordinal like g_bonusFileName, so both arrays must follow the enum
	 * order.
	 */
	String[] g_bonusCoolFileName
	= {	"mine_cool.png", "time_bomb_cool.png", "icon_maxim_cool.png", "hand_grenade_cool.png", "iron_cap_cool.png",
			"icon_launcher_cool.png", "red_cross_cool.png", "icon_flame_cool.png", "icon_shotgun_cool.png"
	};
	
    /**
     * The latest time bomb's player, which the game stops on pause and game over. Each time bomb
     * keeps its own in plyBomb, created only while sound is on, and releases it when removed.
     */
    public static MediaPlayer plyTime;
    MediaPlayer plyBomb;
	
	public Bonus(G.BonusType _type, CGPoint ptPos, ArrayList<Explosion> pExpArray)
	{
		super();
		m_type = _type;
		m_ExpArray = pExpArray;
		
		sp = CCSprite.sprite(g_bonusFileName[_type.ordinal()]);
		// setScale sets both axes, and the next line then overrides Y with fy.
		sp.setScale(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(ptPos.x, ptPos.y);
		PlayLayer.mPlayLayer.addChild(sp, 3);
		
		spCool = CCSprite.sprite(g_bonusCoolFileName[_type.ordinal()]);
		spCool.setScale(G.fx);
		spCool.setScaleY(G.fy);
		spCool.setPosition(ptPos.x, ptPos.y);
		PlayLayer.mPlayLayer.addChild(spCool, 3);
		spCool.setVisible(false);
		
		if(m_type == G.BonusType.bonus_time_bomb ||
				m_type == G.BonusType.bonus_mine)
		{
			m_ExpArray = pExpArray;
		}
		nTimeBombCycle = 0;
		if(m_type == G.BonusType.bonus_time_bomb && G.bSound)
		{
            plyTime = plyBomb = MediaPlayer.create(	CCDirector.sharedDirector().getActivity().getApplicationContext(),
					R.raw.time );
            plyTime.setLooping(true);
            plyTime.setVolume(1.0f, 1.0f);
            plyTime.start();
		}
	}
	/**
	 * Returns false when the bonus should be removed: a time bomb on its 50th call, after queuing
	 * its explosion, or once below y G.M_INIT_Y.
	 */
	public boolean drawBonus()
	{
		// Draw cool bonus and normal bonus alternately
		if(sp.getVisible())
		{
			sp.setVisible(false);
			spCool.setVisible(true);
		}
		else
		{
			spCool.setVisible(false);
			sp.setVisible(true);
		}
		// Time bomb
		if(m_type == G.BonusType.bonus_time_bomb)
		{
			nTimeBombCycle++;
			if(nTimeBombCycle == M_TIMEBOMB_CYCLE)
			{
				Explosion expEff = new Explosion(
						G.ExplosionType.exp_time_bomb,
						CGPoint.ccp(sp.getPosition().x, sp.getPosition().y)
						);
				m_ExpArray.add(expEff);
				return false;
			}
		}// Mine
		else if(m_type == G.BonusType.bonus_mine)
		{
			
		}
		if(sp.getPosition().y < G.M_INIT_Y)
			return false;
		return true;
	}
	public void flow()
	{
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.nObjFlowSpeed * G.fy);
		spCool.setPosition(spCool.getPosition().x, spCool.getPosition().y - G.nObjFlowSpeed * G.fy);
	}
	
	public void removeCache()
	{	
		if(G.bSound)
		{
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.slide);
		}
		if(plyBomb != null)
        {
			plyBomb.stop();
			plyBomb.release();
			if(plyTime == plyBomb)
				plyTime = null;
        }
		
		// Destroy the CCSprite
		PlayLayer.mPlayLayer.removeChild(sp, true);
		PlayLayer.mPlayLayer.removeChild(spCool, true);

		CCTextureCache.sharedTextureCache().removeTexture(g_bonusFileName[m_type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeTexture(g_bonusCoolFileName[m_type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
