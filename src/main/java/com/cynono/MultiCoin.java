/*
 * Bursts twelve coin sprites outward from one point and then turns them into collectible coins.
 * The constructor stacks tiny sprites at the start point. Each drawMultiCoin call is one tick: ten
 * idle ticks, then 21 ticks of spreading, spinning and growing, the last adding a GameCoin at each
 * sprite to the caller's list. isAble reports that hand-off, after which removeCache detaches the
 * sprites.
 */
package com.cynono;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class MultiCoin {
	CCSprite[] spCoin;
	public static final int  NUM_COINS = 12;
	/**
	 * Computed once when the class initializes, from whatever G.fx holds at that moment.
	 */
	public static final float STEP_COIN = .8f * G.fx;
	public static final int MAX_TIME = 20;
	int nCoinsTime;
	int nWaitTime;
	int nAngle;
	float rRadiuse;
	public MultiCoin(CGPoint ptPos) {
		spCoin = new CCSprite[NUM_COINS];
		for (int i = 0; i < NUM_COINS; i++) {
			spCoin[i] = CCSprite.sprite("icon_coin_cool.png");
			spCoin[i].setScaleX(.1f * G.fx);
			spCoin[i].setScaleY(.1f * G.fy);
			spCoin[i].setPosition(ptPos.x, ptPos.y);
			PlayLayer.mPlayLayer.addChild(spCoin[i], 4);
		}
		nCoinsTime = 0;
		nWaitTime = 0;
		nAngle = 0;
		rRadiuse = 0;
	}
	
	public void  drawMultiCoin(ArrayList<GameCoin> m_CoinArray){
		if(nWaitTime == 10)
			nCoinsTime = 0;
		
		if(nWaitTime >= 10){
			int i;
			for (i = 0; i < NUM_COINS; i++) {
				// Spokes are 30 degrees apart, and sin on x with cos on y points spoke 0 straight
				// up. Each tick adds the current radius, which lags one tick, so a coin ends
				// 0.4*G.fx*(0+1+...+19) = 76*G.fx from the start.
				nAngle = i * (360/NUM_COINS);
				spCoin[i].setPosition(
						(float) (spCoin[i].getPosition().x + rRadiuse * Math.sin(nAngle * Math.PI / 180.0)),
						(float) (spCoin[i].getPosition().y + rRadiuse * Math.cos(nAngle * Math.PI / 180.0))
						);
				spCoin[i].setRotation(nCoinsTime * nAngle);
				spCoin[i].setScaleX(G.fx * .05f * nCoinsTime);
				spCoin[i].setScaleY(G.fy * .05f * nCoinsTime);
			}
			
			rRadiuse = STEP_COIN * nCoinsTime / 2.0f;
			if(nCoinsTime == MAX_TIME){
				for (i = 0; i < NUM_COINS; i++) {
					GameCoin pCoins = new GameCoin(CGPoint.ccp(spCoin[i].getPosition().x , spCoin[i].getPosition().y));
					m_CoinArray.add(pCoins);
					
				}
			}
		}
		
		nCoinsTime++;
		nWaitTime++;
		
	}
	
	public boolean isAble(){
		// False only when nCoinsTime is 21, the value it reaches right after the tick that spawned
		// the GameCoins.
		if(nCoinsTime != MAX_TIME + 1)
			return true;
		else 
			return false;
	}
	
	public void removeCache(){
		for(int i = 0; i < NUM_COINS; i++)
		{
			PlayLayer.mPlayLayer.removeChild(spCoin[i], true);
		}
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}

}
