/*
 * Starts the real App on libGDX's headless backend, with a Mockito GL that makes every shader
 * compile and link, a fixed 1136 x 640 MockGraphics, and preferences kept under target/prefs. Each
 * test drives the loading screen until PlayScreen takes over, then presses actors through the
 * stage's own touch methods and checks the results on the screen, in the preferences and on mocked
 * sounds, Input and AdShower. The settings file is cleared before each test, and the App is
 * disposed after it.
 */
package com.callevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.AdShower;
import com.welrivo.piano.App;
import com.welvatia.LoadingScreen;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/**
 * Runs the game on libGDX's headless backend with a mocked GL, a 1136 x 640 screen and the real
 * assets, touching it through its stages as a player would.
 */
public class PianoGameTest {

    static final String PREFS_DIR = "target/prefs";
    App app;

    @BeforeClass
    public static void startBackend() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The headless backend resolves preference paths as external files under the user's home
        // directory, so the absolute target path is made relative to that home.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get(PREFS_DIR).toAbsolutePath()).toString();
        // An empty listener is enough, because the backend is only needed to set up Gdx.app,
        // Gdx.files and the preferences.
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // A bare mock returns 0 from every call, and a zero shader or program handle would count
        // as a failed creation.
        final GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // The third argument of the get-iv calls is the result buffer; writing 1 there reports
        // that compiling or linking succeeded.
        Answer<Void> succeeded = invocation -> {
            invocation.getArgument(2, IntBuffer.class).put(0, 1);
            return null;
        };
        doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Assigned after the backend starts, which replaces the GL it installed.
        Gdx.gl = Gdx.gl20 = gl;
        // Fixes the screen at 1136 x 640 to match the desktop window, and every frame advances by
        // 0.1 s.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1136;
            }

            @Override
            public int getHeight() {
                return 640;
            }

            @Override
            public GL20 getGL20() {
                return gl;
            }

            @Override
            public float getDeltaTime() {
                return 0.1f;
            }
        };
    }

    @Before
    public void clearSettings() {
        // The backend is static and shared by every test, so the file is cleared and flushed to
        // disk before each one, and each App starts from the default settings.
        Gdx.app.getPreferences("pianoSettings").clear();
        Gdx.app.getPreferences("pianoSettings").flush();
    }

    @After
    public void disposeApp() {
        if (app != null) app.dispose();
    }

    /** Starts the game as a backend does and renders until the loading screen hands over. */
    private PlayScreen startGame(AdShower adShower) {
        app = new App();
        app.setAdShower(adShower);
        app.create();
        // A 30 s cap makes a stuck load fail, because the cast below then throws instead of the
        // loop spinning forever.
        long end = System.currentTimeMillis() + 30000;
        while (!(app.getScreen() instanceof PlayScreen) && System.currentTimeMillis() < end) {
            app.render();
        }
        return (PlayScreen) app.getScreen();
    }

    private static Vector2 centre(Actor actor) {
        // Gives the actor's middle in stage coordinates, whatever groups it is nested in.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private static void touch(Stage stage, Vector2 at) {
        // Stage touch methods take screen coordinates with y pointing down, so y is flipped
        // against the 640-pixel height; this relies on stage units matching screen pixels.
        stage.touchDown((int) at.x, 640 - (int) at.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) at.x, 640 - (int) at.y, 0, Input.Buttons.LEFT);
    }

    @Test
    public void loadingShowsThePercentThenHandsOverToPlay() {
        app = new App();
        app.create();
        LoadingScreen loading = (LoadingScreen) app.getScreen();
        Label percent = (Label) ((Group) loading.getActors().first()).getChild(0);
        String shown = "";
        // The text is read before each render, so after the loop shown holds the last value the
        // loading screen displayed.
        while (app.getScreen() == loading) {
            shown = percent.getText().toString();
            app.render();
        }
        assertEquals("100 %", shown);
        assertTrue(app.getScreen() instanceof PlayScreen);
        // Index 87 is the last of the 88 key sounds.
        assertNotNull(app.assets.sounds[87]);
        assertNotNull(app.assets.key_black_up);
    }

    @Test
    public void eachKeyPlaysItsOwnSoundWhenTouchedOnItsName() throws IOException {
        PlayScreen play = startGame(null);
        // One key name per line, in key order; sharps carry a '#'.
        String[] names = Gdx.files.internal("play/sname.txt").readString().split("\n");
        Sound[] sounds = app.assets.sounds;
        // Swapped in after loading, so every play() a key makes lands on a mock and can be
        // verified.
        for (int id = 0; id < 88; id++) sounds[id] = mock(Sound.class);
        PianoGroup piano = play.pianoGroup;

        for (int id = 0; id < 88; id++) {
            Actor label = piano.labelGroup.getChild(id);
            // Scrolls the key near the middle of the screen.
            play.slider.setValue(100 * (label.getX() - 500) / (piano.width - 1136));
            // Rendering applies the slider value to the piano's position before the hit test.
            play.render(0);
            Vector2 at = centre(label);
            Button key = (Button) play.hit(at.x, at.y, true);
            boolean black = ((TextureRegionDrawable) key.getStyle().up).getRegion() == app.assets.key_black_up;
            // A key must be black exactly when its name contains '#'.
            assertEquals(names[id], names[id].contains("#"), black);
            touch(play, at);
            verify(sounds[id]).play();
        }
        // Makes sure no key also played another key's sound.
        verifyNoMoreInteractions((Object[]) sounds);
    }

    @Test
    public void arrowsTabsAndDragScrollTheKeyboard() {
        PlayScreen play = startGame(null);
        touch(play, centre(play.scroll_right));
        // A scroll arrow moves the slider by 1 and, with default settings, a tab moves it by 7;
        // the next two touches undo both.
        assertEquals(1, play.slider.getValue(), 0);
        touch(play, centre(play.tab_right));
        assertEquals(8, play.slider.getValue(), 0);
        touch(play, centre(play.tab_left));
        touch(play, centre(play.scroll_left));
        assertEquals(0, play.slider.getValue(), 0);

        // A drag 400 px to the left, on the keys, adds 100 * 400 / 1136 = 35.
        play.touchDown(800, 500, 0, Input.Buttons.LEFT);
        // The expected 35 matches the 400 px from this point to the release, not the 420 px from
        // the touch-down, so the scroll is measured from the first dragged point.
        play.touchDragged(780, 500, 0);
        play.touchDragged(380, 500, 0);
        play.touchUp(380, 500, 0, Input.Buttons.LEFT);
        assertEquals(35, play.slider.getValue(), 0);
        play.render(0);
        // Slider 35 puts the piano 35 % of its overflow to the left.
        assertEquals(-0.35f * (play.pianoGroup.width - 1136), play.pianoGroup.getX(), 0.01f);
    }

    @Test
    public void settingsPanelStoresAndAppliesTheSettings() {
        PlayScreen play = startGame(null);
        SettingGroup panel = play.settingGroup;
        touch(play, centre(play.setting));
        // Advances actions by a full second, long enough for the slide to finish.
        play.act(1);
        assertEquals(0, panel.getY(), 0.01f);

        // One touch flips each setting away from its default, so by the assertions below the
        // defaults are names shown, arrows shown, red colour and vibration off.
        touch(play, centre(panel.signature));
        touch(play, centre(panel.scroll));
        touch(play, centre(panel.color));
        touch(play, centre(panel.vibration));
        touch(play, centre(panel.ok));
        play.act(1);
        // Input is mocked only now, so the vibrate call comes from touching a key with vibration
        // just switched on.
        Gdx.input = mock(Input.class);
        touch(play, centre(play.pianoGroup.getChild(0)));
        verify(Gdx.input).vibrate(50);

        // Closing parks the panel one viewport height below the screen.
        assertEquals(-640, panel.getY(), 0.01f);
        assertFalse(play.pianoGroup.labelGroup.isVisible());
        assertFalse(play.scroll_left.isVisible());
        assertFalse(play.scroll_right.isVisible());
        // Only the arrows hide; the tabs stay visible.
        assertTrue(play.tab_right.isVisible());
        // The default of true means a missing key would fail, so false proves that the toggle
        // stored its value.
        assertFalse(Gdx.app.getPreferences("pianoSettings").getBoolean("sign", true));
        assertFalse(Gdx.app.getPreferences("pianoSettings").getBoolean("scroll", true));
        assertSame(play.blueStripDark.getTexture(),
                ((TextureRegionDrawable) play.toolbarDark.getDrawable()).getRegion().getTexture());
    }

    @Test
    public void toolbarRateAndMoreAskTheAndroidStart() {
        // The mock records the calls that the toolbar buttons make through App's AdShower.
        AdShower adShower = mock(AdShower.class);
        PlayScreen play = startGame(adShower);
        touch(play, centre(play.rate));
        touch(play, centre(play.more));
        verify(adShower).rateApp();
        verify(adShower).moreApps();
    }

    @Test
    public void settingsChosenBeforeShowOnTheNextStart() throws IOException {
        PlayScreen play = startGame(null);
        touch(play, centre(play.setting));
        play.act(1);
        // One-step tab scrolling is off by default, so this touch turns it on.
        touch(play, centre(play.settingGroup.buttonScroll));

        Properties stored = new Properties();
        // The headless backend saves preferences as an XML properties file named after the
        // preferences.
        try (FileInputStream in = new FileInputStream(PREFS_DIR + "/pianoSettings")) {
            stored.loadFromXML(in);
        }
        assertEquals("true", stored.getProperty("button"));

        // Disposed by hand because app is reassigned next; @After then disposes the second App.
        app.dispose();
        PlayScreen next = startGame(null);
        assertTrue(next.settingGroup.buttonScroll.isChecked());
        touch(next, centre(next.tab_right));
        // With one-step tab scrolling restored from disk, a tab moves the slider by 1 instead of
        // 7.
        assertEquals(1, next.slider.getValue(), 0);
    }
}
