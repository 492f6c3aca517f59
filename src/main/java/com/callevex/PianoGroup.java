/*
 * Builds a scrollable on-screen keyboard of 88 buttons, each of which plays its own sound and can
 * vibrate when touched. The constructor loads one note name per key from a text file, picks each
 * key's artwork from a fixed character pattern, and lays the white keys edge to edge with the
 * black keys straddling their seams. Note-name labels sit in their own group on top of the keys.
 * After construction, the public width field tells the owner how far the keyboard extends, and
 * setVibration can be changed at any time.
 */
package com.callevex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.welrivo.piano.App;
import com.welrivo.piano.Assets;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PianoGroup extends Group {

    /**
     * Sum of the white key widths, set at the end of initActors; the keyboard's total horizontal
     * extent, used by the owner to compute how far it can scroll.
     */
    public float width = 0;
    Assets assets;
    Slider slider;
    OrthographicCamera camera;
    public Group labelGroup;

    public PianoGroup(App app, Slider slider) {

        this.assets=app.assets;
        this.slider = slider;
        labelGroup = new Group();
        // The note names are only drawn; touches pass through them to the keys below.
        labelGroup.setTouchable(Touchable.disabled);
        initActors();
    }


    /**
     * Each character chooses the artwork for the key at the same index: 'B' is a black key, while
     * 'L', 'R' and 'M' pick the key_left, key_right and key_middle white-key images. The loop
     * reads indexes 0 to 87, so the string must have at least 88 characters.
     */
    private final String keyPattern = "RBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLR";

    private void initActors() {

        // Line n of the file becomes the label text of key n, in keyboard order.
        String[] noteNames = new String[88];
        FileHandle fileHandle = Gdx.files.internal("play/sname.txt");
        BufferedReader br = new BufferedReader(fileHandle.reader());

        int i = 0;
        try {
            while (true) {
                String line = br.readLine();
                // A null line means end of file. An IOException stops reading early and leaves
                // later entries null; the reader is closed in both cases.
                if (line == null) break;
                noteNames[i++] = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(br);
        }

        // One up/down drawable pair per key shape, shared by every key of that shape.
        TextureRegionDrawable leftUpDrawable = getDrawable(assets.key_left_up);
        TextureRegionDrawable leftDownDrawable = getDrawable(assets.key_left_down);
        TextureRegionDrawable rightUpDrawable = getDrawable(assets.key_right_up);
        TextureRegionDrawable rightDownDrawable = getDrawable(assets.key_right_down);
        TextureRegionDrawable blackUpDrawable = getDrawable(assets.key_black_up);
        TextureRegionDrawable blackDownDrawable = getDrawable(assets.key_black_down);
        TextureRegionDrawable midUpDrawable = getDrawable(assets.key_middle_up);
        TextureRegionDrawable midDownDrawable = getDrawable(assets.key_middle_down);

        // x advances only for white keys, which keep their default y of 0; y is used only to lift
        // black keys to 80 + 69 = 149.
        float x = 0;
        float y = 80;

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.font, Color.WHITE);

        List<Button> blackKeysToPlace = new ArrayList<Button>(); //For putting at end

        for (int id = 0; id < 88; id++) {
            Button btn = null;

            switch (keyPattern.charAt(id)) {
                case 'R':
                    btn = new Button(rightUpDrawable, rightDownDrawable);
                    break;
                case 'B':
                    btn = new Button(blackUpDrawable, blackDownDrawable);
                    break;
                case 'M':
                    btn = new Button(midUpDrawable, midDownDrawable);
                    break;
                case 'L':
                    btn = new Button(leftUpDrawable, leftDownDrawable);
                    break;
            }
            // Final copy of the loop index so the listener plays sounds[id], the sound matching
            // this key's position.
            final int soundId = id;
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    assets.sounds[soundId].play();
                    // Vibrates for 50 ms, but only while vibration is enabled and not when running
                    // on desktop.
                    if (vibration && Gdx.app.getType() != Application.ApplicationType.Desktop)
                        Gdx.input.vibrate(50);
                }
            });
            Label label = new Label(noteNames[id], labelStyle);

            // At this point x is the right edge of the previous white key, so centring the black
            // key on x makes it straddle the seam, shifted 1 px to the right. For example, two 60
            // px white keys give x = 120, and a 40 px black key lands at 120 - 20 + 1 = 101. Black
            // keys are held back in a list rather than added straight away.
            if (keyPattern.charAt(id) == 'B') {
                btn.setX(x - btn.getWidth() / 2 + 1);
                btn.setY(y + 69);
                blackKeysToPlace.add(btn);
                label.setPosition(btn.getX() + btn.getWidth() / 2 - label.getWidth() / 2, btn.getY() + btn.getHeight() / 2);
            } else {
                btn.setX(x);
                x += btn.getWidth();
                label.setPosition(btn.getX() + btn.getWidth() / 2 - label.getWidth() / 2,
                        btn.getY() + btn.getHeight() / 2 - 100);
                addActor(btn);
            }
            labelGroup.addActor(label);
        }

        // Adding black keys after all the white ones makes them draw on top. Because scene2d
        // hit-tests children from last to first, they also take the touch wherever they overlap a
        // white key.
        for (Button blackKey : blackKeysToPlace) {
            addActor(blackKey);
        }
        // Added last, so the labels draw above every key.
        addActor(labelGroup);
        width = x;
    }

    TextureRegionDrawable getDrawable(TextureRegion textureRegion) {
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * Read inside each click listener, so a change takes effect on the next key press.
     */
    private boolean vibration;

    public void setVibration(boolean b) {
        vibration = b;
    }
}
