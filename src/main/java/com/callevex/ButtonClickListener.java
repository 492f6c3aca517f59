package com.callevex;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Reports its button's id to the callback each time the button is clicked.
 */
public class ButtonClickListener extends ClickListener {
    PlayScreen.ButtonId id;
    ButtonCallback callback;

    public ButtonClickListener(Button button, PlayScreen.ButtonId id, ButtonCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        callback.clicked(id);
    }
}
