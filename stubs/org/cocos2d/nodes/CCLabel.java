// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCLabel (a text node; keeps its text, not drawn).
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {

    private String text;
    private final float fontSize;
    private int opacity = 255;

    protected CCLabel(String text, String fontName, float fontSize) {
        this.fontSize = fontSize;
        setAnchorPoint(0.5f, 0.5f);
        setString(text);
    }

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, fontName, fontSize);
    }

    /** Sets the text; the content size is a rough estimate from the text length and font size. */
    public void setString(String text) {
        this.text = text == null ? "" : text;
        setContentSize(this.text.length() * fontSize * 0.6f, fontSize * 1.2f);
    }

    public String getString() {
        return text;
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
