package com.callevex;

/**
 * Receives the toolbar clicks that ButtonClickListener reports.
 */
public interface ButtonCallback {
    void clicked(PlayScreen.ButtonId id);
}
