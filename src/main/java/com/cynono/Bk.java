/*
 * Scrolls one of eleven decoration images down the play layer at z order 1, above Background's -1.
 * It uses the same start position, per-call downward step and exit test as Background, and
 * removeCache frees its sprite and texture.
 */
package com.cynono;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class Bk extends CCLayer {
	
	String[] g_strBkFileName
	= {	"bkk1.png", "bkk2.png", "bkk3.png", "bkk4.png", "bkk5.png",
			"bkk6.png", "bkk7.png", "bkk8.png", "bkk9.png", "bkk10.png", "bkk11.png"
	};
	
	CCSprite sp;
	
	G.BkType m_type;
	
	public Bk(G.BkType _type, float x, float rRotation)
	{
		super();
		m_type = _type;
		// Ordinals at or past bk_count map to the last image, which keeps the file index in range.
		if(m_type.ordinal() >= G.BkType.bk_count.ordinal())
			m_type = G.BkType.bk_bk11;
		
		sp = CCSprite.sprite(g_strBkFileName[m_type.ordinal()]);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(x * G.fx, (480.0f + sp.getContentSize().height / 2) * G.fy);
		sp.setRotation(rRotation);
		
		PlayLayer.mPlayLayer.addChild(sp, 1);
	}
	
	public void flow()
	{
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.M_FLOW_SPEED * G.fy);
	}
	
	public boolean isAble()
	{
		if(sp.getPosition().y < -sp.getContentSize().height / 2 * G.fy)
			return false;
		return true;
	}
	
	public void removeCache()
	{
		// Destroy the CCSprite
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeTexture(g_strBkFileName[m_type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
