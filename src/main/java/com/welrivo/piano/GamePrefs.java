/*
 * Wraps the libGDX preferences store named pianoSettings, which holds five boolean settings. Each
 * getter returns a fixed default when its key is absent. Each setter writes and flushes in one
 * step, so the change is persisted immediately.
 */
package com.welrivo.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePrefs {
    private final String KEY_SCROLL = "scroll";
    private final String KEY_BUTTON_SCROLL = "button";
    private final String KEY_VIBRATION = "vibe";
    private final String KEY_COLOR = "color";
    private final String KEY_SIGNATURE = "sign";

    private Preferences prefs;
    private static GamePrefs gamePrefs;

    public GamePrefs() {
        prefs = Gdx.app.getPreferences("pianoSettings");
    }

    public static GamePrefs getInstance() {
        if (gamePrefs != null) return gamePrefs;
        return new GamePrefs();
    }

    /**
     * Defaults when unset: colour on, button scroll off, scroll on, vibration off, signature on.
     */
    public boolean getColor() {
        return prefs.getBoolean(KEY_COLOR, true);
    }

    public boolean getButtonScroll() {
        return prefs.getBoolean(KEY_BUTTON_SCROLL, false);
    }

    public boolean getScroll() {
        return prefs.getBoolean(KEY_SCROLL, true);
    }

    public boolean getVibration() {
        return prefs.getBoolean(KEY_VIBRATION, false);
    }

    public boolean getSignature() {
        return prefs.getBoolean(KEY_SIGNATURE, true);
    }

    /**
     * putBoolean returns the Preferences object, so flush can be chained; every single setter call
     * therefore costs one write to storage.
     */
    public void putColor(boolean on) {
        prefs.putBoolean(KEY_COLOR, on).flush();
    }

    public void putButtonScroll(boolean on) {
        prefs.putBoolean(KEY_BUTTON_SCROLL, on).flush();
    }

    public void putScroll(boolean on) {
        prefs.putBoolean(KEY_SCROLL, on).flush();
    }

    public void putVibration(boolean on) {
        prefs.putBoolean(KEY_VIBRATION, on).flush();
    }

    public void putSignature(boolean on) {
        prefs.putBoolean(KEY_SIGNATURE, on).flush();
    }
}
