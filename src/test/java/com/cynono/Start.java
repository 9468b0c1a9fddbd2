package com.cynono;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs com.cynono.main in Robolectric, its host, on a 320x480 screen. The steps come
 * from -Dsteps, in screen pixels (y from the top): "tap:X,Y", "drag:X1,Y1:X2,Y2[:HELD_FRAMES]",
 * "wait:FRAMES", and "rank:GROUP" to stand for ranks earned earlier (9 unlocks stage 2, 15 stage
 * 3). After the start and after each step it prints the running layer and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts main as Android does and runs its first frames. */
	public static main launch() {
		// The host's part: MediaPlayer.create gives a player for every raw sound. It lasts an hour,
		// so a looping one (time bomb, tank) never ends in a run: at each end Robolectric restarts
		// a looping player twice over, which doubles its events until the looper never idles.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		main activity = Robolectric.buildActivity(main.class).setup().get();
		frames(2);
		return activity;
	}

	/** Runs the director's loop for about n frames. */
	public static void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CCDirector.FRAME_MS * n));
	}

	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		CCDirector.sharedDirector().getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Presses at the first point, moves to the second in ten frames, holds there, lifts. */
	public static void drag(float x1, float y1, float x2, float y2, int held) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		frames(held);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** The running scene's layer. */
	public static CCNode running() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The running layer's class, then each visible sprite's image and position and each label's text. */
	public static String screen() {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		StringBuilder out = new StringBuilder();
		for (CCNode layer : scene.getChildren())
			out.append(layer.getClass().getSimpleName()).append('\n');
		list(scene, out);
		return out.toString();
	}

	private static void list(CCNode node, StringBuilder out) {
		for (CCNode child : node.getChildren()) {
			if (!child.getVisible())
				continue;
			String at = String.format(" (%.0f,%.0f)", child.getPosition().x, child.getPosition().y);
			if (child instanceof CCSprite)
				out.append("  ").append(((CCSprite) child).getFileName()).append(at).append('\n');
			else if (child instanceof CCLabel)
				out.append("  \"").append(((CCLabel) child).getString()).append('"').append(at).append('\n');
			else if (child instanceof CCLabelAtlas)
				out.append("  \"").append(((CCLabelAtlas) child).getString()).append('"').append(at).append('\n');
			list(child, out);
		}
	}

	@Test
	public void run() {
		launch();
		System.out.println("== start\n" + screen());
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty())
				continue;
			String[] part = step.split(":");
			if (part[0].equals("wait")) {
				frames(Integer.parseInt(part[1]));
			} else if (part[0].equals("rank")) {
				G.nObjectGroup = Integer.parseInt(part[1]);
			} else {
				String[] a = part[1].split(",");
				float x = Float.parseFloat(a[0]), y = Float.parseFloat(a[1]);
				if (part[0].equals("tap")) {
					tap(x, y);
				} else {
					String[] b = part[2].split(",");
					drag(x, y, Float.parseFloat(b[0]), Float.parseFloat(b[1]),
							part.length > 3 ? Integer.parseInt(part[3]) : 30);
				}
			}
			System.out.println("== " + step + "\n" + screen());
		}
	}
}
