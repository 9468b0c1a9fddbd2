// Stand-in for the cocos2d-android engine class org.cocos2d.opengl.CCGLSurfaceView (a plain View that hands touches to the director).
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {

    public CCGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCDirector.sharedDirector().handleTouch(event);
        return true;
    }
}
