// Stand-in for the cocos2d-android engine class org.cocos2d.menus.CCMenu (holds menu items; the director routes taps to them).
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {

    public CCMenu() {
    }

    /** A menu at (0, 0) holding the items as children; the items keep their own positions. */
    public static CCMenu menu(CCMenuItemImage... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items) {
            menu.addChild(item);
        }
        return menu;
    }
}
