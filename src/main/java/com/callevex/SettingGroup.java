/*
 * Lays out a panel the size of the camera's viewport: a background, a title with a bar, five
 * labelled toggles and two closing buttons. Each toggle starts from its GamePrefs value, and one
 * shared listener writes back only the toggle that changed. The constructor reads three of
 * PlayScreen's green textures and the camera, so PlayScreen must create those before it builds the
 * panel. Cancel and OK do the same thing: nothing is left to save or undo, so both slide the panel
 * down and then call changedPrefs.
 */
package com.callevex;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welrivo.piano.App;
import com.welrivo.piano.Assets;
import com.welrivo.piano.GamePrefs;

/**
 * Settings panel covering the viewport: one on/off toggle for each GamePrefs setting, stored as
 * soon as it changes. PlayScreen slides it up; the cancel and OK buttons slide it back down and
 * apply the settings through PlayScreen.changedPrefs.
 */
public class SettingGroup extends Group {

    /**
     * Package-visible so that PlayScreen and the tests can reach the toggles directly; the shared
     * store listener also tells them apart by reference.
     */
    Button color, buttonScroll, scroll, vibration, signature, cancel, ok;
    Assets assets;
    private OrthographicCamera camera;
    private PlayScreen playScreen;

    public SettingGroup(App app, PlayScreen playScreen) {
        this.assets = app.assets;
        this.playScreen = playScreen;
        camera = app.getCamera();
        initActors();
    }

    private void initActors() {
        // Sizes come from the camera viewport, not the window, so the layout keeps the same units
        // on any screen.
        float width = camera.viewportWidth;
        float height = camera.viewportHeight;
        GamePrefs prefs = GamePrefs.getInstance();
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.font, Color.WHITE);

        // Added first so that every later child is drawn on top of it, because a Group draws its
        // children in the order they were added.
        Image bg = new Image(assets.bg);
        bg.setSize(width, height);
        addActor(bg);

        Label title = new Label("Settings", labelStyle);
        // Centred horizontally by subtracting half the label's width; on a 640-unit-high viewport
        // the title sits at y = 560.
        title.setPosition(width / 2 - title.getWidth() / 2, height * 7 / 8);
        addActor(title);
        Image bar = new Image(playScreen.greenLight.getTexture());
        // The bar sits 5 units below the title's bottom edge, centred the same way.
        bar.setPosition(width / 2 - bar.getWidth() / 2, title.getY() - bar.getHeight() - 5);
        addActor(bar);

        // Rows run down from 6/8 of the height, in the order PlayScreen.changedPrefs applies them.
        color = addRow(0, "Red colour (off: blue)", prefs.getColor(), labelStyle);
        buttonScroll = addRow(1, "One-step tab scrolling", prefs.getButtonScroll(), labelStyle);
        scroll = addRow(2, "Scroll arrows", prefs.getScroll(), labelStyle);
        vibration = addRow(3, "Vibration", prefs.getVibration(), labelStyle);
        signature = addRow(4, "Note names", prefs.getSignature(), labelStyle);

        // This listener is attached only after every addRow call, so the setChecked calls that
        // restore saved values do not write those values back to the prefs.
        ChangeListener store = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // isChecked already holds the new state when the change event fires, so the value
                // stored is the one the player just chose.
                if (actor == color) prefs.putColor(color.isChecked());
                else if (actor == buttonScroll) prefs.putButtonScroll(buttonScroll.isChecked());
                else if (actor == scroll) prefs.putScroll(scroll.isChecked());
                else if (actor == vibration) prefs.putVibration(vibration.isChecked());
                else if (actor == signature) prefs.putSignature(signature.isChecked());
            }
        };
        // Listeners added here react only to changes made after the panel is built.
        for (Button toggle : new Button[]{color, buttonScroll, scroll, vibration, signature}) {
            toggle.addListener(store);
        }

        cancel = new Button(new TextureRegionDrawable(assets.cancel));
        // Top-right corner, 10 units in from both edges.
        cancel.setPosition(width - cancel.getWidth() - 10, height - cancel.getHeight() - 10);
        // The first drawable is the up state and the second the pressed state.
        ok = new Button(new TextureRegionDrawable(playScreen.greenDark.getTexture()),
                new TextureRegionDrawable(playScreen.greenLightFull.getTexture()));
        ok.add(new Label("OK", labelStyle));
        // Centred near the bottom: height / 16 is 40 on a 640-unit viewport.
        ok.setPosition(width / 2 - ok.getWidth() / 2, height / 16);

        // The toggles are stored as soon as they change, so Cancel keeps them too; both buttons
        // only hide the panel and apply the settings.
        ClickListener close = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Back to the parked position, as the Setting button brought it up.
                addAction(Actions.moveTo(0, -camera.viewportHeight, 0.5f, Interpolation.sineIn));
                // This runs on the click, before the 0.5 s slide has finished, so the new settings
                // take effect while the panel is still moving.
                playScreen.changedPrefs();
            }
        };
        cancel.addListener(close);
        ok.addListener(close);
        addActor(cancel);
        addActor(ok);
    }

    private Button addRow(int row, String text, boolean on, Label.LabelStyle labelStyle) {
        // Row 0 sits at 6/8 of the height and each later row one eighth lower; on 640 units rows 0
        // to 4 land at 480, 400, 320, 240 and 160.
        float y = camera.viewportHeight * (6 - row) / 8;
        // The three drawables are up (off), pressed (none) and checked (on), so the checked state
        // alone decides which image is shown.
        Button toggle = new Button(new TextureRegionDrawable(assets.button_off), null,
                new TextureRegionDrawable(assets.button_on));
        toggle.setChecked(on);
        // Toggles line up in a column at three quarters of the width, for example x = 852 on an
        // 1136-unit viewport.
        toggle.setPosition(camera.viewportWidth * 3 / 4, y);
        Label label = new Label(text, labelStyle);
        // Labels start at one eighth of the width and are centred vertically on their toggle's
        // middle.
        label.setPosition(camera.viewportWidth / 8, y + toggle.getHeight() / 2 - label.getHeight() / 2);
        addActor(label);
        addActor(toggle);
        return toggle;
    }

    /**
     * The panel owns no texture of its own: the atlas and font belong to Assets, and the green
     * textures to PlayScreen.
     */
    public void dispose() {
    }
}
