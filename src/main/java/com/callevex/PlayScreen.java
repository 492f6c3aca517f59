/*
 * Runs the play screen as a scene2d Stage that draws itself in render. It builds the coloured
 * toolbar with its buttons and a 0–100 slider, the PianoGroup keyboard, and a SettingGroup that
 * starts hidden below the screen. The slider value is the single source of scroll position. The
 * tab and arrow buttons, a drag on the keyboard and the slider itself all change it, and render
 * turns it into the keyboard's x offset every frame. Each button's ButtonClickListener reports
 * back through clicked(ButtonId), and changedPrefs reapplies the stored preferences to visibility,
 * scroll step, vibration, labels and colour.
 */
package com.callevex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.AdShower;
import com.welrivo.piano.App;
import com.welrivo.piano.Assets;
import com.welrivo.piano.GamePrefs;

public class PlayScreen extends Stage implements Screen, ButtonCallback {


    Button tab_left, tab_right, more, setting, rate, scroll_left, scroll_right;
    Group group;
    Label scrollText;
    public TextureGenerator greenLight, greenDark, greenLightFull;
    public Slider slider;
    public TextureGenerator redStripDark, redStripLight, blueStripDark, blueStripLight;
    Image toolbarDark, toolbarLight, stripDark, stripLight;
    /**
     * Slider units moved per tab click; changedPrefs sets it to 1 or 7.
     */
    int scrollingFactor = 1;
    private OrthographicCamera camera;
    Assets assets;
    private AdShower adShower;
    SettingGroup settingGroup;
    PianoGroup pianoGroup;

    /**
     * The construction order matters. initTextures must run before initActors, whose layout uses
     * the strip heights. initActors must run before PianoGroup is created, because it creates the
     * slider. changedPrefs must run last, because it touches both the buttons and pianoGroup.
     */
    public PlayScreen(App app) {
        camera = app.getCamera();
        this.assets = app.assets;
        this.adShower = app.adShower;
        assets.init();
        camera.position.set(app.getViewport().x / 2, app.getViewport().y / 2, 0);
        getViewport().setCamera(camera);
        // Makes this stage the receiver of all input.
        Gdx.input.setInputProcessor(this);

        // The whole stage starts fully transparent and fades in over 0.5 s.
        addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));

        initTextures();
        initActors();

        settingGroup = new SettingGroup(app, this);
        // Parked one screen height below the view; the Setting button slides it up to y 0.
        settingGroup.setPosition(0, -camera.viewportHeight);
        addActor(pianoGroup = new PianoGroup(app, slider));
        addActor(settingGroup);

        changedPrefs();
        // Converts a horizontal drag on the keyboard into a slider change when the drag ends.
        pianoGroup.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                startx = x;
                super.dragStart(event, x, y, pointer);
            }

            float startx;

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Drag distance is scaled so that one full viewport width equals 100 slider units.
                // For example, dragging 400 px left on an 800 px viewport adds 50. Slider.setValue
                // clamps the result to 0–100.
                slider.setValue(slider.getValue() + 100 * (startx - x) / camera.viewportWidth);
                super.dragStop(event, x, y, pointer);
            }
        });
    }

    /**
     * The red and blue strips are generated at full viewport width, 15 px tall for the dark ones
     * and 80 px for the light ones.
     */
    private void initTextures() {
        redStripDark = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                (int) camera.viewportWidth, 15, assets.redDark, true);
        redStripLight = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                (int) camera.viewportWidth, 80, assets.redLight, true);
        blueStripDark = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                (int) camera.viewportWidth, 15, assets.blueDark, true);
        blueStripLight = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                (int) camera.viewportWidth, 80, assets.blueLight, true);
        greenDark = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                200, 40, assets.greenDark, true);
        greenLight = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                200, 10, assets.greenLight, true);
        greenLightFull = new TextureGenerator(TextureGenerator.Shape.SQUARE,
                200, 40, assets.greenLight, true);
    }

    private void initActors() {

        group = new Group();

        setting = new Button(getDrawable(assets.setting));
        rate = new Button(getDrawable(assets.rate));
        more = new Button(getDrawable(assets.more));
        tab_right = new Button(getDrawable(assets.tab));
        tab_left = new Button(getDrawable(assets.tab));
        scroll_left = new Button(getDrawable(assets.arrow_left));
        scroll_right = new Button(getDrawable(assets.arrow_right));

        // Vertically centres the setting button within the light toolbar strip, which sits just
        // under the dark strip at the top.
        setting.setPosition(10, camera.viewportHeight - redStripLight.getHeight() / 2 -
                redStripDark.getHeight() - setting.getHeight() / 2);

        rate.setPosition(setting.getX() + rate.getWidth() * 1.5f, setting.getY());

        more.setPosition(camera.viewportWidth - more.getWidth() * 2, setting.getY());

        // The tab buttons form a second row 1.5 button heights below setting and rate, and the
        // scroll controls a third row below that.
        tab_left.setPosition(setting.getX(),
                setting.getY() - tab_left.getHeight() * 1.5f);
        tab_right.setPosition(rate.getX(),
                rate.getY() - tab_right.getHeight() * 1.5f);

        scroll_left.setPosition(tab_left.getX() + 15,
                tab_left.getY() - scroll_left.getHeight() * 1.5f);

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.font, Color.WHITE);

        scrollText = new Label("Scroll", labelStyle);
        scrollText.setPosition(scroll_left.getX() + scroll_left.getWidth(), scroll_left.getY());
        scroll_right.setPosition(scrollText.getX() + scrollText.getWidth(),
                tab_right.getY() - scroll_right.getHeight() * 1.5f);

        // Each listener carries its ButtonId and this screen as the callback, so every press ends
        // up in clicked.
        setting.addListener(new ButtonClickListener(setting, ButtonId.Setting, this));
        rate.addListener(new ButtonClickListener(rate, ButtonId.Rate, this));
        more.addListener(new ButtonClickListener(more, ButtonId.More, this));
        tab_left.addListener(new ButtonClickListener(tab_left, ButtonId.Tab_left, this));
        tab_right.addListener(new ButtonClickListener(tab_right, ButtonId.Tab_Right, this));
        scroll_left.addListener(new ButtonClickListener(scroll_left, ButtonId.Scroll_Left, this));
        scroll_right.addListener(new ButtonClickListener(scroll_right, ButtonId.Scroll_Right, this));

        Image sliderBackground = new Image(assets.keyboard);
        Image sliderKnob = new Image(assets.scroll_bar);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(sliderBackground.getDrawable(), sliderKnob.getDrawable());

        // Horizontal range 0–100 with step 1; render treats the value as a percentage of the
        // scroll distance.
        slider = new Slider(0, 100, 1, false, sliderStyle);
        slider.setSize(sliderBackground.getWidth(), sliderBackground.getHeight());
        slider.setPosition(camera.viewportWidth / 2 - sliderBackground.getWidth() / 3, scroll_left.getY());

        toolbarDark = new Image(redStripDark.getTexture());
        toolbarDark.setPosition(0, camera.viewportHeight - redStripDark.getHeight());

        toolbarLight = new Image(redStripLight.getTexture());
        toolbarLight.setPosition(0, toolbarDark.getY() - toolbarLight.getHeight());

        stripDark = new Image(redStripDark.getTexture());
        stripDark.setPosition(0, scroll_left.getY() - redStripDark.getHeight() - 8);

        stripLight = new Image(redStripLight.getTexture());
        // Scaled to a quarter of its height and lowered by that same quarter, so its visible top
        // edge meets the bottom of stripDark.
        stripLight.setPosition(0, stripDark.getY() - redStripLight.getHeight() * 0.25f);
        stripLight.setScaleY(0.25f);

        // Children draw in the order added, so the strips are behind the buttons.
        group.addActor(toolbarDark);
        group.addActor(toolbarLight);
        group.addActor(setting);
        group.addActor(rate);
        group.addActor(more);
        group.addActor(tab_left);
        group.addActor(tab_right);
        group.addActor(scroll_left);
        group.addActor(scroll_right);
        group.addActor(slider);
        group.addActor(scrollText);

        addActor(group);
    }

    Drawable getDrawable(TextureRegion textureRegion) {
        return new TextureRegionDrawable(textureRegion);
    }

    Drawable getDrawable(Texture texture) {
        return new TextureRegionDrawable(new TextureRegion(texture));
    }

    @Override
    public void render(float delta) {
        GL20 gl = Gdx.graphics.getGL20();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Because the clear colour is set after glClear, it applies to the next frame's clear.
        gl.glClearColor(0, 0, 0, 1);
        // Maps slider percent to a left shift over the part of the keyboard wider than the view.
        // For example, width 2000, viewport 800 and value 50 give x = -0.5 × 1200 = -600.
        pianoGroup.setX(-slider.getValue() / 100 * (pianoGroup.width - camera.viewportWidth));

        // The keyboard position is updated before act and draw, so the frame shows the current
        // slider value.
        act();
        draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void clicked(ButtonId id) {
        switch (id) {
            case Setting:
                settingGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineIn));
                break;
            case Rate:
                if (adShower != null)
                    adShower.rateApp();
                break;
            case More:
                if (adShower != null)
                    adShower.moreApps();
                break;
            // The arrow buttons always move the slider by 1, while the tab buttons move it by
            // scrollingFactor. setValue clamps at 0 and 100.
            case Scroll_Left:
                slider.setValue(slider.getValue() - 1);
                break;
            case Tab_left:
                System.out.println("left");
                slider.setValue(slider.getValue() - scrollingFactor);
                break;
            case Scroll_Right:
                slider.setValue(slider.getValue() + 1);
                break;
            case Tab_Right:
                slider.setValue(slider.getValue() + scrollingFactor);
                break;
        }
    }

    public void changedPrefs() {
        GamePrefs prefs = GamePrefs.getInstance();

        scroll_left.setVisible(prefs.getScroll());
        scroll_right.setVisible(prefs.getScroll());
        scrollText.setVisible(prefs.getScroll());
        // Moves 1 unit per tab click when button scroll is on, otherwise 7.
        scrollingFactor = prefs.getButtonScroll() ? 1 : 7;

        pianoGroup.setVibration(prefs.getVibration());
        pianoGroup.labelGroup.setVisible(prefs.getSignature());

        // true selects the red strips and false the blue ones. Each call wraps the same textures
        // in new drawables.
        if (prefs.getColor()) {
            toolbarDark.setDrawable(getDrawable(redStripDark.getTexture()));
            toolbarLight.setDrawable(getDrawable(redStripLight.getTexture()));
            stripDark.setDrawable(getDrawable(redStripDark.getTexture()));
            stripLight.setDrawable(getDrawable(redStripLight.getTexture()));
        } else {
            toolbarDark.setDrawable(getDrawable(blueStripDark.getTexture()));
            toolbarLight.setDrawable(getDrawable(blueStripLight.getTexture()));
            stripDark.setDrawable(getDrawable(blueStripDark.getTexture()));
            stripLight.setDrawable(getDrawable(blueStripLight.getTexture()));
        }
        // Shows a full-page ad on every call when an AdShower is present, including the call from
        // the constructor.
        if (adShower != null) adShower.showFullPage();
    }

    @Override
    public void dispose() {
        redStripDark.dispose();
        redStripLight.dispose();
        blueStripDark.dispose();
        blueStripLight.dispose();
        settingGroup.dispose();
        greenLight.dispose();
        super.dispose();
    }

    /**
     * One constant per toolbar button, passed through ButtonClickListener to clicked.
     */
    enum ButtonId {
        Setting, Rate, More, Tab_left, Tab_Right, Scroll_Left, Scroll_Right;
    }
}
