/*
 * Boots the game by building one camera, one sprite batch and one asset manager, handing the
 * manager to Assets so loading is queued, and opening LoadingScreen first. Screens reach the
 * shared batch, camera and manager through the getters rather than creating their own.
 * changeScreen disposes the outgoing screen before switching. dispose releases the current screen,
 * then the batch, manager and font holder.
 */
package com.welrivo.piano;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.common.AdShower;
import com.welvatia.LoadingScreen;

public class App extends Game {
    private SpriteBatch batcher;
    private OrthographicCamera camera;
    private AssetManager manager;
    public Assets assets;
    public AdShower adShower = null;
    /**
     * Width stays 1136 world units; create replaces the height with one derived from the display's
     * aspect ratio, so 640 holds only until then.
     */
    private Vector2 viewport = new Vector2(1136, 640);

    @Override
    public void create() {
        fixViewPort();
        camera = new OrthographicCamera(viewport.x, viewport.y);
        // Putting the camera at half the viewport makes world (0,0) the bottom-left corner of the
        // screen.
        camera.position.set(viewport.x / 2f, viewport.y / 2f, 0);
        camera.update();
        batcher = new SpriteBatch();
        manager = new AssetManager();
        assets = new Assets(manager);
        // Assets must be built before the loading screen, because its constructor queues the files
        // that LoadingScreen drives through manager.update.
        setScreen(new LoadingScreen(this));

        System.out.println("scr->" + Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight());
        System.out.println("cam->" + camera.viewportWidth + " x " + camera.viewportHeight);
    }

    private void fixViewPort() {
        // Keeps the width and scales the height to the screen's proportions: a 1920x1080 display
        // gives 1136*1080/1920 = 639.
        viewport.y = viewport.x * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
    }

    @Override
    public Screen getScreen() {
        return super.getScreen();
    }

    /**
     * The old screen is disposed before setScreen runs, so the caller must not touch it
     * afterwards.
     */
    public void changeScreen(Screen oldScreen, Screen newScreen) {
        oldScreen.dispose();
        setScreen(newScreen);
    }

    @Override
    public void dispose() {
        if (getScreen() != null) {
            getScreen().dispose();
        }
        batcher.dispose();
        manager.dispose();
        assets.dispose();

        super.dispose();
    }

    public Vector2 getViewport() {
        return viewport;
    }

    public SpriteBatch getBatcher() {
        return batcher;
    }

    public AssetManager getManager() {
        return manager;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public void setAdShower(AdShower adShower) {
        this.adShower = adShower;
    }
}
