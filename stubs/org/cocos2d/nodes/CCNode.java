// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCNode (scene-graph node; no rendering).
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {

    /** One schedule("name", interval): the method is called when interval has passed. */
    static final class Schedule {
        final String selector;
        final Method method;
        float interval;
        float elapsed;
        boolean active = true;

        Schedule(String selector, Method method, float interval) {
            this.selector = selector;
            this.method = method;
            this.interval = interval;
        }
    }

    private CCNode parent;
    private final List<CCNode> children = new ArrayList<>();
    private int zOrder;

    private final CGPoint position = new CGPoint();
    private final CGPoint anchorPoint = new CGPoint();
    private final CGSize contentSize = new CGSize();
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotation;
    private boolean visible = true;

    private final List<Schedule> schedules = new ArrayList<>();

    public CCNode() {
    }

    // ---- tree ----

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    /** Adds child in z order; among equal z the later one comes after (is drawn on top). */
    public void addChild(CCNode child, int z) {
        if (child == null) {
            throw new IllegalArgumentException("addChild: child is null");
        }
        if (child.parent != null) {
            System.err.println("cocos2d stand-in: addChild of a node that already has a parent ("
                    + child + "); moving it");
            child.parent.children.remove(child);
            child.parent = null;
        }
        child.zOrder = z;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        child.parent = this;
    }

    /** Detaches node if it is a child of this node; with cleanup its (and its subtree's) schedules stop. */
    public void removeChild(CCNode node, boolean cleanup) {
        if (node == null || node.parent != this) {
            return;
        }
        children.remove(node);
        node.parent = null;
        if (cleanup) {
            node.stopSchedulesRecursively();
        }
    }

    /** Children in z order (read-only view). */
    public List<CCNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public CCNode getParent() {
        return parent;
    }

    // ---- geometry ----

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    /** A copy of the position. */
    public CGPoint getPosition() {
        return new CGPoint(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.x = x;
        anchorPoint.y = y;
    }

    public CGPoint getAnchorPoint() {
        return new CGPoint(anchorPoint.x, anchorPoint.y);
    }

    public CGSize getContentSize() {
        return new CGSize(contentSize.width, contentSize.height);
    }

    protected void setContentSize(float width, float height) {
        contentSize.width = width;
        contentSize.height = height;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float r) {
        rotation = r;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    // ---- scheduling ----

    /**
     * Calls this node's public void selector(float dt) from the director's frame loop whenever
     * interval seconds have passed, while the node is in the running scene.
     */
    public void schedule(String selector, float interval) {
        Method m;
        try {
            m = getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("schedule: " + getClass().getName()
                    + " has no public method " + selector + "(float)", e);
        }
        for (Schedule s : schedules) {
            if (s.selector.equals(selector)) {
                s.interval = interval;
                return;
            }
        }
        schedules.add(new Schedule(selector, m, interval));
    }

    /** True when the parent chain reaches the director's running scene. */
    public boolean isInRunningScene() {
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        if (scene == null) {
            return false;
        }
        for (CCNode n = this; n != null; n = n.parent) {
            if (n == scene) {
                return true;
            }
        }
        return false;
    }

    void stopSchedulesRecursively() {
        for (Schedule s : schedules) {
            s.active = false;
        }
        schedules.clear();
        for (CCNode c : new ArrayList<>(children)) {
            c.stopSchedulesRecursively();
        }
    }

    /** Adds this node and its subtree (pre-order, z order) to out. */
    void collect(List<CCNode> out) {
        out.add(this);
        for (CCNode c : children) {
            c.collect(out);
        }
    }

    /** One frame of game time for this node's schedules. */
    void tickSchedules(float dt) {
        if (schedules.isEmpty()) {
            return;
        }
        for (Schedule s : new ArrayList<>(schedules)) {
            if (!s.active || !isInRunningScene()) {
                continue;
            }
            s.elapsed += dt;
            if (s.elapsed + 1e-6f < s.interval) {
                continue;
            }
            float passed = s.elapsed;
            s.elapsed = 0f;
            try {
                s.method.invoke(this, passed);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
