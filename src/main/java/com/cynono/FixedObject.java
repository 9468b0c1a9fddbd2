/*
 * Builds one fixed scenery sprite on the play layer from an image picked by its type, moves it
 * down the screen step by step, and tests points against a hit rectangle. The constructor and
 * flow() both rebuild recSp from the sprite's centre and its scaled content size, so the rectangle
 * always follows the last position set. Trees get a smaller rectangle at the sprite's centre.
 * isAble() tells whether the sprite is still at or above the scaled bottom cut-off, and
 * removeCache() takes the sprite off the layer and drops its texture.
 */
package com.cynono;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class FixedObject {
	
	/**
	 * Indexed by FixedObjType ordinal, so the order of these names must match the order of the
	 * first thirteen enum constants.
	 */
	String g_strFixFileName[] = { "obstacle.png",
            "obstacle2.png",
            "obstacle1.png",
            "hedgehog_h.png",
            "hedgehog_v.png",
            "green_tree.png",
            "blue_tree.png",
            "one_rock.png",
            "stump.png",
            "stump_stone.png",
            "three_rock.png",
            "little1.png",
            "little2.png",
    };
	
	G.FixedObjType type ;
	CCSprite sp;
	CGRect recSp;
	
	public FixedObject(G.FixedObjType coin_type, CGPoint Pt) {
		type = coin_type;
		sp = CCSprite.sprite(g_strFixFileName[type.ordinal()]);
		sp.setScaleX(G.fx);
		sp.setScaleY(G.fy);
		sp.setPosition(Pt.x, Pt.y);
		PlayLayer.mPlayLayer.addChild(sp, G.M_FIX_OBJ_Z);
		// Full-size box centred on the sprite, e.g. width 40, fx 1.5, centre x 100 gives left edge
		// 100 - 20*1.5 = 70 and width 60.
		recSp = CGRect.make(sp.getPosition().x - (sp.getContentSize().width / 2.0f) * G.fx, sp.getPosition().y - (sp.getContentSize().height / 2.0f) * G.fy, 
				sp.getContentSize().width * G.fx, sp.getContentSize().height * G.fy);
		if (type == G.FixedObjType.fix_obj_greentree || type == G.FixedObjType.fix_obj_bluetree){
			// Trees use a box a quarter of the scaled size, still centred: width 40, fx 1.5, x 100
			// gives left 100 - 5*1.5 = 92.5 and width 15.
			recSp = CGRect.make(sp.getPosition().x - (sp.getContentSize().width / 8.0f) * G.fx, sp.getPosition().y - (sp.getContentSize().height / 8.0f) * G.fy, 
					(sp.getContentSize().width / 4.0f) * G.fx, (sp.getContentSize().height / 4.0f) * G.fy);
		}
	}
	
	public void removeCache(){
		PlayLayer.mPlayLayer.removeChild(sp, true);
		CCTextureCache.sharedTextureCache().removeTexture(g_strFixFileName[type.ordinal()]);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	public void flow(){
		// The sprite moves first and the box is rebuilt after it, so collision tests see the new
		// position.
		sp.setPosition(sp.getPosition().x, sp.getPosition().y - G.M_FLOW_SPEED * G.fy);
		recSp = CGRect.make(sp.getPosition().x - (sp.getContentSize().width / 2.0f) * G.fx, sp.getPosition().y - (sp.getContentSize().height / 2.0f) * G.fy, 
				sp.getContentSize().width * G.fx, sp.getContentSize().height * G.fy);
		if (type == G.FixedObjType.fix_obj_greentree || type == G.FixedObjType.fix_obj_bluetree){
			recSp = CGRect.make(sp.getPosition().x - (sp.getContentSize().width / 8.0f) * G.fx, sp.getPosition().y - (sp.getContentSize().height / 8.0f) * G.fy, 
					(sp.getContentSize().width / 4.0f) * G.fx, (sp.getContentSize().height / 4.0f) * G.fy);
		}
	}
	
	public boolean isAble(){
		boolean bFlag = false;
		// True while y >= M_INIT_Y * fy, so a sprite exactly on the line still counts as in play.
		if (!(sp.getPosition().y < G.M_INIT_Y * G.fy)){
			bFlag = true;
		}
		return bFlag;
	}
	
	public boolean isIntersectionCCSprite(CGPoint myPosition){
		boolean bFlag = false;
		// Uses the rectangle from the last constructor or flow() call, not the sprite's current
		// bounds.
		if (CGRect.containsPoint(recSp, myPosition)){
			bFlag = true;
		}
		return bFlag;
	}
}
