/*
 * Paints a rectangle, either filled or as an outline, in one colour onto a Pixmap and uploads it
 * as a Texture that this object owns until dispose.
 */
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

    public TextureGenerator(Shape shape, int width, int height, Color color, boolean filled) {
        // RGBA8888 keeps the colour's alpha, so the colour may be partly transparent.
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        if (filled) {
            // A filled rectangle covers the whole pixmap; drawRectangle paints only its one-pixel
            // border and leaves the inside transparent.
            pixmap.fillRectangle(0, 0, width, height);
        } else {
            pixmap.drawRectangle(0, 0, width, height);
        }
        texture = new Texture(pixmap);
        // The Texture has already uploaded the pixmap's pixels, so the pixmap can be freed
        // straight away.
        pixmap.dispose();
    }

    public Texture getTexture() {
        return texture;
    }

    public int getHeight() {
        return texture.getHeight();
    }

    @Override
    public void dispose() {
        // Getters hand out this same texture, so nothing may draw with it after this call.
        texture.dispose();
    }
}
