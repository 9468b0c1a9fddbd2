/*
 * A help screen whose enlarged image is dragged vertically, plus a back button that opens a new
 * HelloWorldLayer scene. ccTouchesBegan stores the touch y, ccTouchesMoved moves the image by the
 * change in y and clamps it between 0 and the scaled image height minus the screen height, and
 * ccTouchesEnded clears the stored y.
 */
package com.cynono;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class TutorialLayer extends CCLayer
{
	float m_prevY;
	float m_fHeight;
	CCSprite bg;
	CCMenuItemImage btnBack;
	CCMenu menu;  
	
	public TutorialLayer()
	{
		// Without this the ccTouches handlers below receive no events.
		isTouchEnabled_ = true;
		
        bg = CCSprite.sprite("help.png");
        bg.setScaleX(G.fx * 2.0f);
        bg.setScaleY(G.fy * 2.0f);
        
        m_fHeight = bg.getContentSize().height * bg.getScaleY();
        
        // Centred horizontally, with y 0 at the start; the move handler keeps y within its clamp
        // range.
        bg.setPosition(G.m_rWidth/2, 0);

        addChild(bg,0);   
		
		loadMenu();
	}
	
    public void loadMenu()
    {

		// The selector is looked up by name, so renaming onMenuItem breaks the button.
		btnBack = CCMenuItemImage.item("2_btn_back.png", "2_btn_back.png", this, "onMenuItem" );
    	
		btnBack.setScaleX(G.fx);
		btnBack.setScaleY(G.fy);
		
		btnBack.setPosition(260*G.fx, 24*G.fy);

    	menu = CCMenu.menu(
    			btnBack);
    	
    	// With the menu at the origin, btnBack's position is in layer coordinates.
    	menu.setPosition(0,0);
    	
		addChild(menu, 1);    	
    }	
	
    public void onMenuItem()
    {
    	
    	CCScene scene = CCScene.node();
		scene.addChild(new HelloWorldLayer());
		CCDirector.sharedDirector().replaceScene(scene);    	
    	
    	
    }
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
		CGPoint touchPosition = CGPoint.make(event.getX(), event.getY());
		// Converts from view coordinates, where y grows downward, to GL coordinates, where y grows
		// upward, as ccTouchesMoved expects.
		touchPosition = CCDirector.sharedDirector().convertToGL(touchPosition);
			
		m_prevY = touchPosition.y;
	
		return true;
    }
	@Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
		float dist = 0;
		boolean bReturn = false;
		
		CGPoint touchPosition = CGPoint.make(event.getX(), event.getY());
		touchPosition = CCDirector.sharedDirector().convertToGL(touchPosition);
		
		if( m_prevY != touchPosition.y )
		{
			// For example, prev 100 and now 130 give dist -30, so bg.y - dist moves the image up
			// by 30.
			dist = m_prevY - touchPosition.y;

			//dragging up: scroll down, clamped at the bottom of the image
			if( m_prevY < touchPosition.y )	
			{
				if( bg.getPosition().y > bg.getContentSize().height*bg.getScaleY() - G.m_rHeight )
				{
					// Snaps to the limit; the stored y is still updated below.
					bg.setPosition(bg.getPosition().x, bg.getContentSize().height*bg.getScaleY() - G.m_rHeight );
				}
				else
					bg.setPosition(bg.getPosition().x, bg.getPosition().y - dist);
			}
			//dragging down: scroll up, clamped at the top
			else
			{

				// Below 0 the image snaps back and the call returns false.
				if( bg.getPosition().y < 0 )
				{
					bg.setPosition(bg.getPosition().x, 0);
					// The next move measures from here, not from the older position.
					m_prevY = touchPosition.y;
					return bReturn;
				}
				else	
					bg.setPosition(bg.getPosition().x, bg.getPosition().y - dist);
				
			}
		
			bReturn = true;
			
			m_prevY = touchPosition.y;
			
		}
		
		return bReturn;

    }
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean bReturn = false;
		
		CGPoint touchPosition = CGPoint.make(event.getX(), event.getY());
		
		touchPosition = CCDirector.sharedDirector().convertToGL(touchPosition);
		
		// ccTouchesBegan sets the value again before the next drag.
		m_prevY = 0;
		bReturn = true;
	
    	return bReturn;
	}
}
