// Stand-in for the cocos2d-android engine class org.cocos2d.types.CGRect (origin + size, both never null).
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = new CGPoint();
    public CGSize size = new CGSize();

    public CGRect() {
    }

    public CGRect(float x, float y, float w, float h) {
        origin.x = x;
        origin.y = y;
        size.width = w;
        size.height = h;
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    /** Copies the point and the size, so later changes to them do not move the rectangle. */
    public static CGRect make(CGPoint origin, CGSize size) {
        return new CGRect(origin.x, origin.y, size.width, size.height);
    }

    private float minX() { return Math.min(origin.x, origin.x + size.width); }
    private float maxX() { return Math.max(origin.x, origin.x + size.width); }
    private float minY() { return Math.min(origin.y, origin.y + size.height); }
    private float maxY() { return Math.max(origin.y, origin.y + size.height); }

    /** True when the point lies inside the rectangle or on its edge. */
    public static boolean containsPoint(CGRect rect, CGPoint point) {
        return point.x >= rect.minX() && point.x <= rect.maxX()
                && point.y >= rect.minY() && point.y <= rect.maxY();
    }

    /** True when the two rectangles overlap (touching edges count). */
    public static boolean intersects(CGRect a, CGRect b) {
        return !(a.maxX() < b.minX() || b.maxX() < a.minX()
                || a.maxY() < b.minY() || b.maxY() < a.minY());
    }

}
