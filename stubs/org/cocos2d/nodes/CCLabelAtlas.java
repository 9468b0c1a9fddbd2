// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCLabelAtlas (text from a character-map image; keeps its text, not drawn).
package org.cocos2d.nodes;

public class CCLabelAtlas extends CCNode {

    private String text;
    private final String charMapFile;
    private final int itemWidth;
    private final int itemHeight;
    private int opacity = 255;

    /** The character map must exist in the app's assets (a missing file throws). */
    protected CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        this.charMapFile = charMapFile;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        CCTextureCache.sharedTextureCache().addImage(charMapFile);
        setString(text);
    }

    public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight, startChar);
    }

    /** Sets the text; the content size is text length x item width by item height. */
    public void setString(String text) {
        this.text = text == null ? "" : text;
        setContentSize(this.text.length() * itemWidth, itemHeight);
    }

    public String getString() {
        return text;
    }

    public String getCharMapFile() {
        return charMapFile;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

}
