/*
 * Shows a coin with a shadow below it on the play layer and animates them once per drawCoin()
 * call. The coin is placed relative to its shadow, so flow() only has to move both sprites down.
 * For the first four calls the coin spins a quarter turn at a time and then stops spinning. The
 * coin bobs up and down while the shadow grows and shrinks with it. isAble() checks the coin
 * against the unscaled cut-off, and removeCache() takes both sprites off the layer.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class GameCoin {
	CCSprite sp = CCSprite.sprite("icon_coin_cool.png");
	CCSprite spShadow;
	int nCoinPos;
	boolean bIsIncrease;
	int nAngle;
	boolean bRotate;
	
	public GameCoin(CGPoint ptPos) {
		super();
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(ptPos.x, ptPos.y);
		PlayLayer.mPlayLayer.addChild(sp, 6);
		spShadow = CCSprite.sprite("icon_coin_shape.png");
		spShadow.setScaleX(G.fx/2.0f);
		spShadow.setScaleY(G.fy/3.0f);
		spShadow.setPosition(ptPos.x, ptPos.y-12*G.fy);
		PlayLayer.mPlayLayer.addChild(spShadow, 5);
		nCoinPos = 0;
		nAngle = 0;
		bIsIncrease = true;
		bRotate = true;
	}
	
	
	public void drawCoin(){
		// Placing the coin from the shadow's position makes it follow the shadow after flow()
		// moves both.
		sp.setPosition(spShadow.getPosition().x, spShadow.getPosition().y+12*G.fy-nCoinPos);
		if(bRotate){
			sp.setPosition(spShadow.getPosition().x, spShadow.getPosition().y+20*G.fy-nCoinPos);
			sp.setRotation(nAngle);
			// Rotation is set to 0, 90, 180, then 270; after the fourth call nAngle reaches 360
			// and spinning stops.
			nAngle += 90;
			if(nAngle==360){
				bRotate = false;
				sp.setPosition(spShadow.getPosition().x, spShadow.getPosition().y+30*G.fy-nCoinPos);
			}
		}
		
		if (bIsIncrease ){
			nCoinPos++;
			spShadow.setScaleX((float) (spShadow.getScaleX()+0.1*G.fx));
			spShadow.setScaleY((float) (spShadow.getScaleY()+0.1*G.fy));
			// nCoinPos runs 0 up to 8, then back down to -1 and turns around; each step changes
			// the shadow scale by 0.1 times fx or fy, so a full cycle leaves the shadow at its
			// start size.
			if(nCoinPos > 7){
				bIsIncrease = false;
			}	
		}
		else {
			nCoinPos--;
			spShadow.setScaleX((float) (spShadow.getScaleX()-0.1*G.fx));
			spShadow.setScaleY((float) (spShadow.getScaleY()-0.1*G.fy));
			if(nCoinPos < 0){
				bIsIncrease = true;
			}
		}			
	}
	
	public void flow(){
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.nObjFlowSpeed * G.fy);
		spShadow.setPosition(spShadow.getPosition().x, spShadow.getPosition().y - G.nObjFlowSpeed * G.fy);
	}
	
	public boolean isAble(){
		boolean bFlag = false;
		// Compares with M_INIT_Y not multiplied by fy, unlike FixedObject.
		if (!(sp.getPosition().y < G.M_INIT_Y)){
			bFlag = true;
		}
		return bFlag;
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sp, true);
		PlayLayer.mPlayLayer.removeChild(spShadow, true);	
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	
	
	
}
