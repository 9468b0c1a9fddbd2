// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCSprite (an image node; size from its PNG, not drawn).
package org.cocos2d.nodes;

import java.util.Collections;
import java.util.List;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {

    private final String fileName;
    private int opacity = 255;

    /** Reads the image's size from the app's assets; a missing file throws. Placed by its centre. */
    protected CCSprite(String fileName) {
        this.fileName = fileName;
        CGSize size = CCTextureCache.sharedTextureCache().addImage(fileName);
        setContentSize(size.width, size.height);
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCSprite sprite(String fileName) {
        return new CCSprite(fileName);
    }

    /** The asset name the sprite was made from. */
    public String getFileName() {
        return fileName;
    }

    /** Every image name this node uses (the texture cache keeps these on removeUnusedTextures). */
    public List<String> getImageNames() {
        return Collections.singletonList(fileName);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    /** Colour is not drawn here. */
    public void setColor(ccColor3B c) {
    }

}
