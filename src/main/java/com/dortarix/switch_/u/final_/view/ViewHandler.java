package com.dortarix.switch_.u.final_.view;

import com.dortarix.shared.battle.DrawStyle;

/**
 * Drawing, text, overlay and sound operations of a view; every position is passed as int x and y.
 */
public interface ViewHandler {
    void drawSprite(int x, int y, int spriteId, DrawStyle style);

    void setMode(int mode);

    void hide();

    void show();

    void setMessage(int id, String message);

    void drawText(int x, int y, String text, int width, int height, DrawStyle style);

    void setVisible(boolean visible);

    void flashScreen(int duration);

    void playSound(int soundId, int channel, short flags);

    void addOverlay(int id, DrawStyle style);
}
