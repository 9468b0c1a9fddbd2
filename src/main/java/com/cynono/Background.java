/*
 * Scrolls one background image down the play layer. The constructor picks a file by type and adds
 * a scaled sprite behind other children. Each flow call moves the sprite down until isAble reports
 * it has left the bottom, and removeCache then frees it.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class Background {
	
	String[] g_strBackgroundFileName
	= {	"bk1.png", "bk2.png", "bk3.png", "bk4.png"
	};
	
	CCSprite sp;
	
	G.BackgroundType m_type;
	
	public Background(G.BackgroundType _type, float x, float rRotation)
	{
		m_type = _type;
		// Out-of-range types, including the count marker, fall back to the last image, so the
		// array index stays valid.
		if(m_type.ordinal() >= G.BackgroundType.background_count.ordinal())
			m_type = G.BackgroundType.background_bk4;
		
		sp = CCSprite.sprite(g_strBackgroundFileName[m_type.ordinal()]);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		// Starts with its center half a sprite height above y 480, so it scrolls in from the top.
		sp.setPosition(x * G.fx, (480.0f + sp.getContentSize().height / 2) * G.fy);
		sp.setRotation(rRotation);
		
		PlayLayer.mPlayLayer.addChild(sp, -1);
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
		CCTextureCache.sharedTextureCache().removeTexture(g_strBackgroundFileName[m_type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
