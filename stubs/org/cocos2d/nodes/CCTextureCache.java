// Stand-in for the cocos2d-android engine class org.cocos2d.nodes.CCTextureCache (names and sizes of loaded images).
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.Activity;

import org.cocos2d.types.CGSize;

public class CCTextureCache {

    private static final CCTextureCache INSTANCE = new CCTextureCache();

    private final Map<String, CGSize> textures = new LinkedHashMap<>();

    private CCTextureCache() {
    }

    public static CCTextureCache sharedTextureCache() {
        return INSTANCE;
    }

    /**
     * Loads (or finds) the image of that name in the app's assets and returns its size in pixels.
     * Only the bounds are read. A missing or unreadable file throws a RuntimeException.
     */
    public CGSize addImage(String name) {
        CGSize size = textures.get(name);
        if (size == null) {
            size = readImageSize(name);
            textures.put(name, size);
        }
        return new CGSize(size.width, size.height);
    }

    public void removeTexture(String name) {
        textures.remove(name);
    }

    /** Drops every image that no node in the running scene uses. */
    public void removeUnusedTextures() {
        Set<String> used = new HashSet<>();
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        if (scene != null) {
            List<CCNode> nodes = new ArrayList<>();
            scene.collect(nodes);
            for (CCNode n : nodes) {
                if (n instanceof CCSprite) {
                    used.addAll(((CCSprite) n).getImageNames());
                } else if (n instanceof CCLabelAtlas) {
                    used.add(((CCLabelAtlas) n).getCharMapFile());
                }
            }
        }
        textures.keySet().retainAll(used);
    }

    public void removeAllTextures() {
        textures.clear();
    }

    /** Names of the images currently held (a copy, in load order). */
    public Set<String> getTextureNames() {
        return new LinkedHashSet<>(textures.keySet());
    }

    private static CGSize readImageSize(String name) {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) {
            throw new IllegalStateException("cocos2d: cannot load " + name
                    + ": CCDirector has no activity (attachInView not called)");
        }
        try (InputStream in = activity.getAssets().open(name)) {
            // PNG: 8-byte signature, then the IHDR chunk (length, "IHDR", width, height).
            byte[] head = new byte[24];
            DataInputStream data = new DataInputStream(in);
            data.readFully(head);
            boolean png = (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G'
                    && head[12] == 'I' && head[13] == 'H' && head[14] == 'D' && head[15] == 'R';
            if (!png) {
                throw new RuntimeException("cocos2d: not a PNG image: " + name);
            }
            return new CGSize(readInt(head, 16), readInt(head, 20));
        } catch (FileNotFoundException e) {
            throw new RuntimeException("cocos2d: image not found in assets: " + name, e);
        } catch (IOException e) {
            throw new RuntimeException("cocos2d: cannot read image " + name, e);
        }
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
                | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }
}
