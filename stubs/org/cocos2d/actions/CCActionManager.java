// Stand-in for the cocos2d-android engine class org.cocos2d.actions.CCActionManager (holds no actions).
package org.cocos2d.actions;

public class CCActionManager {

    private static final CCActionManager INSTANCE = new CCActionManager();

    private CCActionManager() {
    }

    public static CCActionManager sharedManager() {
        return INSTANCE;
    }

    public void removeAllActions() {
        // the stand-in runs no actions, so there is nothing to remove
    }
}
