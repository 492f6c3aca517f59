/*
 * Holds the game's shared atlas regions, font, colours and note sounds. The constructor only
 * queues the sound files and the atlas on the AssetManager, but builds the font at once. The
 * caller must let the manager finish loading and then call init, which copies the atlas regions
 * and sounds into the public fields. Until init runs those fields are null. dispose frees only the
 * font, because the atlas and sounds stay owned by the manager.
 */
package com.welrivo.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable {
    private AssetManager manager;
    private TextureAtlas atlas;

    public TextureAtlas.AtlasRegion arrow_left;
    public TextureAtlas.AtlasRegion arrow_right;

    public TextureAtlas.AtlasRegion bg;
    public TextureAtlas.AtlasRegion button_off;
    public TextureAtlas.AtlasRegion button_on;
    public TextureAtlas.AtlasRegion cancel;
    public TextureAtlas.AtlasRegion keyboard;
    public TextureAtlas.AtlasRegion more;

    public TextureAtlas.AtlasRegion key_black_down;
    public TextureAtlas.AtlasRegion key_right_down;
    public TextureAtlas.AtlasRegion key_right_up;

    public TextureAtlas.AtlasRegion key_middle_down;
    public TextureAtlas.AtlasRegion key_middle_up;

    public TextureAtlas.AtlasRegion key_left_down;
    public TextureAtlas.AtlasRegion key_left_up;
    public TextureAtlas.AtlasRegion key_black_up;

    public TextureAtlas.AtlasRegion rate;
    public TextureAtlas.AtlasRegion scroll_bar;
    public TextureAtlas.AtlasRegion setting;
    public TextureAtlas.AtlasRegion tab;

    public BitmapFont font;

    /**
     * Each channel is written as a 0-255 value and divided by 255 to get the 0..1 float Color
     * expects.
     */
    public final Color redDark = new Color(0xd3 / 255f, 0x2f / 255f, 0x2f / 255f, 1f);
    public final Color redLight = new Color(0xf4 / 255f, 0x43 / 255f, 0x36 / 255f, 1f);

    public final Color blueDark = new Color(0x02 / 255f, 0x88 / 255f, 0xd1 / 255f, 1f);
    public final Color blueLight = new Color(0x03 / 255f, 0xa9 / 255f, 0xf4 / 255f, 1f);

    public final Color greenDark = new Color(0x38 / 255f, 0x8e / 255f, 0x3c / 255f, 1f);
    public final Color greenLight = new Color(0x4c / 255f, 0xaf / 255f, 0x50 / 255f, 1f);

    /**
     * Index i holds sounds/(i+1).mp3, so index 0 is file 1 and index 87 is file 88.
     */
    public Sound[] sounds = new Sound[88];

    public Assets(AssetManager manager) {
        this.manager = manager;
        loadAssets();
    }

    private void loadAssets() {
        // The loop counts from 1 so the counter matches the file numbers directly.
        for (int i = 1; i <= sounds.length; i++) {
            manager.load("sounds/" + i + ".mp3", Sound.class);
        }

        manager.load("play/data.atlas", TextureAtlas.class);

        // The font is generated synchronously instead of through the manager, so it is usable
        // before loading finishes.
        font = getFont(40);
    }

    public void init() {
        // AssetManager.get throws if the atlas has not finished loading, so init must only run
        // after manager.update has returned true.
        atlas = manager.get("play/data.atlas", TextureAtlas.class);

        arrow_left = atlas.findRegion("arrow_left");
        arrow_right = atlas.findRegion("arrow_right");

        bg = atlas.findRegion("bg");
        button_off = atlas.findRegion("button_off");
        button_on = atlas.findRegion("button_on");
        cancel = atlas.findRegion("cancel");
        keyboard = atlas.findRegion("keyboard");
        more = atlas.findRegion("more");

        // Field names and region names are crossed here: the key_right fields take the press_left
        // regions and the key_left fields take the press_right regions. findRegion returns null
        // for any name missing from the atlas.
        key_black_down = atlas.findRegion("press_down");
        key_right_down = atlas.findRegion("press_left_down");
        key_right_up = atlas.findRegion("press_left_up");
        key_middle_down = atlas.findRegion("press_middle_down");
        key_middle_up = atlas.findRegion("press_middle_up");
        key_left_down = atlas.findRegion("press_right_down");
        key_left_up = atlas.findRegion("press_right_up");
        key_black_up = atlas.findRegion("press_up");

        rate = atlas.findRegion("rate");
        scroll_bar = atlas.findRegion("scroll_bar");
        setting = atlas.findRegion("setting");
        tab = atlas.findRegion("tab");

        for (int i = 0; i < sounds.length; i++) {
            sounds[i] = manager.get("sounds/" + (i + 1) + ".mp3", Sound.class);
        }
    }

    private BitmapFont getFont(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/cnr.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The size scales with height over width using integer arithmetic, so 40 on a 1920x1080
        // screen gives 43200/1920 = 22 after truncation.
        parameter.size = size * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        parameter.color = Color.WHITE;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 1;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        // Only the generator is freed; the returned font keeps its own texture until dispose.
        generator.dispose();
        return font;
    }

    @Override
    public void dispose() {
        // The atlas and sounds are not freed here; they are released when App disposes the
        // manager.
        font.dispose();
    }
}
