// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCDirector (runs the scene: frame loop, schedules, touches).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;

public class CCDirector {

    /** Game time each frame advances. */
    public static final float FRAME_DT = 1f / 60f;
    /** Delay between frames on the main Looper. */
    public static final long FRAME_MS = 16;

    private static final CCDirector INSTANCE = new CCDirector();

    private CCGLSurfaceView view;
    private Activity activity;
    private CCScene runningScene;

    private Handler handler;
    private boolean loopRunning;
    private long frameCount;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!loopRunning) {
                return;
            }
            handler.postDelayed(this, FRAME_MS);
            drawFrame();
        }
    };

    /** pointer id -> the menu item that took that pointer's touch */
    private final Map<Integer, CCMenuItemImage> menuTouches = new HashMap<>();

    private CCDirector() {
    }

    public static CCDirector sharedDirector() {
        return INSTANCE;
    }

    // ---- view, activity, loop ----

    /** Keeps the view and its Activity and starts the frame loop. */
    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
        this.activity = findActivity(view.getContext());
        startLoop();
    }

    public Activity getActivity() {
        return activity;
    }

    public CCGLSurfaceView getView() {
        return view;
    }

    /** Stops the frame loop. */
    public void pause() {
        stopLoop();
    }

    /** Restarts the frame loop (once a view is attached). */
    public void resume() {
        if (view != null) {
            startLoop();
        }
    }

    /** Number of frames run so far. */
    public long getFrameCount() {
        return frameCount;
    }

    private void startLoop() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        loopRunning = true;
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    private void stopLoop() {
        loopRunning = false;
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }

    private void drawFrame() {
        frameCount++;
        CCScene scene = runningScene;
        if (scene == null) {
            return;
        }
        List<CCNode> nodes = new ArrayList<>();
        ((CCNode) scene).collect(nodes);
        for (CCNode n : nodes) {
            n.tickSchedules(FRAME_DT);
        }
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    // ---- scenes ----

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** Makes scene the running one; the old scene's schedules stop. */
    public void replaceScene(CCScene scene) {
        CCScene old = runningScene;
        runningScene = scene;
        menuTouches.clear();
        if (old != null && old != scene) {
            ((CCNode) old).stopSchedulesRecursively();
        }
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    // ---- coordinates ----

    /** From Android view coordinates (y down) to cocos2d coordinates (y up): (x, screen height - y). */
    public CGPoint convertToGL(CGPoint p) {
        return new CGPoint(p.x, screenHeight() - p.y);
    }

    private float screenHeight() {
        if (activity == null) {
            return 0f;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // ---- touches ----

    /**
     * Takes one MotionEvent from the view (coordinates as Android gives them). Visible menus get it
     * first: a DOWN on an item is taken by it, and the UP of that pointer inside the item calls the
     * item's selector; touches a menu took reach no layer. Otherwise every visible touch-enabled
     * CCLayer of the running scene gets it (DOWN -> ccTouchesBegan, MOVE -> ccTouchesMoved,
     * UP/CANCEL -> ccTouchesEnded).
     */
    public void handleTouch(MotionEvent event) {
        CCScene scene = runningScene;
        if (scene == null) {
            menuTouches.clear();
            return;
        }
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                menuTouches.clear();
                // fall through
            case MotionEvent.ACTION_POINTER_DOWN: {
                CGPoint p = convertToGL(new CGPoint(event.getX(index), event.getY(index)));
                CCMenuItemImage item = menuItemAt(scene, p);
                if (item != null) {
                    menuTouches.put(pointerId, item);
                    return;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (allPointersTaken(event)) {
                    return;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                CCMenuItemImage item = menuTouches.remove(pointerId);
                if (action == MotionEvent.ACTION_UP) {
                    menuTouches.clear();
                }
                if (item != null) {
                    CGPoint p = convertToGL(new CGPoint(event.getX(index), event.getY(index)));
                    if (item.isInRunningScene() && shownInScene(item) && screenBox(item, p)) {
                        item.activate();
                    }
                    return;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                boolean taken = allPointersTaken(event);
                menuTouches.clear();
                if (taken) {
                    return;
                }
                break;
            }
            default:
                return;
        }

        List<CCLayer> layers = new ArrayList<>();
        collectTouchLayers(scene, layers);
        for (CCLayer layer : layers) {
            if (!layer.isInRunningScene()) {
                continue; // removed, or the scene was replaced, by an earlier handler
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    layer.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    layer.ccTouchesMoved(event);
                    break;
                default:
                    layer.ccTouchesEnded(event);
                    break;
            }
        }
    }

    private boolean allPointersTaken(MotionEvent event) {
        if (menuTouches.isEmpty()) {
            return false;
        }
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (!menuTouches.containsKey(event.getPointerId(i))) {
                return false;
            }
        }
        return true;
    }

    /** The topmost visible menu item (in a visible menu) whose screen box holds p, or null. */
    private static CCMenuItemImage menuItemAt(CCNode scene, CGPoint p) {
        List<CCMenu> menus = new ArrayList<>();
        collectVisible(scene, CCMenu.class, menus);
        for (int m = menus.size() - 1; m >= 0; m--) {
            List<CCNode> items = menus.get(m).getChildren();
            for (int i = items.size() - 1; i >= 0; i--) {
                CCNode n = items.get(i);
                if (n instanceof CCMenuItemImage && n.getVisible() && screenBox(n, p)) {
                    return (CCMenuItemImage) n;
                }
            }
        }
        return null;
    }

    /** Visible nodes of type cls, walking only visible subtrees, in drawing order. */
    private static <T> void collectVisible(CCNode node, Class<T> cls, List<T> out) {
        if (!node.getVisible()) {
            return;
        }
        if (cls.isInstance(node)) {
            out.add(cls.cast(node));
        }
        for (CCNode c : node.getChildren()) {
            collectVisible(c, cls, out);
        }
    }

    private static void collectTouchLayers(CCNode scene, List<CCLayer> out) {
        List<CCLayer> all = new ArrayList<>();
        collectVisible(scene, CCLayer.class, all);
        for (CCLayer l : all) {
            if (l.isTouchEnabled_ && !(l instanceof CCMenu)) {
                out.add(l);
            }
        }
    }

    /** True when the node and all its ancestors are visible. */
    private static boolean shownInScene(CCNode node) {
        for (CCNode n = node; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether p (cocos2d screen coordinates) lies in the node's box: its anchor point on screen is
     * its position plus its ancestors' positions (containers are placed by their origin), and the
     * box spans content size x scale around it by the anchor.
     */
    private static boolean screenBox(CCNode node, CGPoint p) {
        float x = 0f;
        float y = 0f;
        for (CCNode n = node; n != null; n = n.getParent()) {
            CGPoint pos = n.getPosition();
            x += pos.x;
            y += pos.y;
        }
        float w = node.getContentSize().width * Math.abs(node.getScaleX());
        float h = node.getContentSize().height * Math.abs(node.getScaleY());
        CGPoint a = node.getAnchorPoint();
        float left = x - a.x * w;
        float bottom = y - a.y * h;
        return p.x >= left && p.x <= left + w && p.y >= bottom && p.y <= bottom + h;
    }
}
