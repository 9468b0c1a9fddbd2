// Stand-in for the cocos2d-android engine class org.cocos2d.types.ccColor3B (an RGB colour, 0-255 each).
package org.cocos2d.types;

public class ccColor3B {
    public int r;
    public int g;
    public int b;

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public String toString() {
        return "rgb(" + r + ", " + g + ", " + b + ")";
    }
}
