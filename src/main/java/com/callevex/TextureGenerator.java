package com.callevex;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/**
 * A plain texture of one shape in one colour, drawn on a Pixmap.
 */
public class TextureGenerator implements Disposable {

    public enum Shape {
        SQUARE
    }

    private Texture texture;
    private int height;

    public TextureGenerator(Shape shape, int width, int height, Color color, boolean filled) {
        this.height = height;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        if (filled) {
            pixmap.fillRectangle(0, 0, width, height);
        } else {
            pixmap.drawRectangle(0, 0, width, height);
        }
        texture = new Texture(pixmap);
        pixmap.dispose();
    }

    public Texture getTexture() {
        return texture;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void dispose() {
        texture.dispose();
    }
}
