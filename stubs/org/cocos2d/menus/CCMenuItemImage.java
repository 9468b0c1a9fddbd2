// Stand-in for the cocos2d-android engine class org.cocos2d.menus.CCMenuItemImage (a tappable image calling a method of its target).
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCMenuItemImage extends CCSprite {

    private final String selectedFileName;
    private final Object target;
    private final Method method;

    /** Size from the normal image; both images must exist in the assets, and target must have public void selector(). */
    protected CCMenuItemImage(String normal, String selected, Object target, String selector) {
        super(normal);
        this.selectedFileName = selected;
        CCTextureCache.sharedTextureCache().addImage(selected);
        this.target = target;
        try {
            this.method = target.getClass().getMethod(selector);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("CCMenuItemImage: " + target.getClass().getName()
                    + " has no public method " + selector + "()", e);
        }
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }

    @Override
    public List<String> getImageNames() {
        return Arrays.asList(getFileName(), selectedFileName);
    }

    /** Calls the selector on the target (what a tap released inside the item does). */
    public void activate() {
        try {
            method.invoke(target);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
