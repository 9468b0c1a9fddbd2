// Stand-in for the cocos2d-android engine class org.cocos2d.sound.SoundEngine (plays raw-resource effects with SoundPool).
package org.cocos2d.sound;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundEngine {

    private static final SoundEngine INSTANCE = new SoundEngine();

    private SoundPool pool;
    /** raw resource id -> SoundPool sound id */
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private final Set<Integer> loaded = new HashSet<>();
    private final Set<Integer> playWhenLoaded = new HashSet<>();

    private SoundEngine() {
    }

    public static SoundEngine sharedEngine() {
        return INSTANCE;
    }

    /** Plays the raw resource; the first call loads it and plays it once loading completes. */
    public synchronized void playEffect(Context context, int rawResId) {
        if (pool == null) {
            pool = new SoundPool.Builder()
                    .setMaxStreams(8)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            pool.setOnLoadCompleteListener((p, soundId, status) -> onLoaded(p, soundId, status));
        }
        Integer soundId = soundIds.get(rawResId);
        if (soundId == null) {
            soundId = pool.load(context, rawResId, 1);
            soundIds.put(rawResId, soundId);
        }
        if (loaded.contains(soundId)) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            playWhenLoaded.add(soundId);
        }
    }

    private synchronized void onLoaded(SoundPool p, int soundId, int status) {
        if (status != 0) {
            playWhenLoaded.remove(soundId);
            return;
        }
        loaded.add(soundId);
        if (playWhenLoaded.remove(soundId)) {
            p.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
