package com.dortarix.switch_.u.final_.view;

import com.dortarix.common.battle.Condition;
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

    /** Places the nameplate of map entity index (name, gender colour, condition mark) at x, y. */
    void drawEntity(int index, byte gender, String name, int x, int y, Condition condition);

    /** Places the talk bubble of map entity index at x, y. */
    void drawTalkBubble(int index, int x, int y, Condition condition);

    /** Hides what is shown for map entity index while it is off screen. */
    void release(int index);

    /** Drops what is shown for map entity index once it left the map. */
    void unloadEntity(int index);

    /** Shows sprite spriteId facing direction (-1: none) for object id instead of its own. */
    void setOverride(int id, int direction, short spriteId);

    /** Drops the registration of a widget slot. */
    void unregister(int slot);

    /** Redraws after the chat lines changed. */
    void refresh();
}
