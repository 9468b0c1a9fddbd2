// Stand-in for the cocos2d-android engine class org.cocos2d.layers.CCLayer (a node that can take touches).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {

    /** When true, and the layer is visible in the running scene, the director hands it touches. */
    public boolean isTouchEnabled_ = false;

    public CCLayer() {
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
