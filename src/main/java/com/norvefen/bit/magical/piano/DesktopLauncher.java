package com.norvefen.bit.magical.piano;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welrivo.piano.App;

/**
 * Desktop start: runs the game in a 1136 x 640 window, with no AdShower.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(1136, 640);
        new Lwjgl3Application(new App(), config);
    }
}
