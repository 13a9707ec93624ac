package com.dortarix.switch_.u.final_.view.battle;

import com.dortarix.switch_.battle.model.style.StyledEntry;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Extends GameScreen with slot count, speed, lock and freeze state and timing.
 */
public interface BattleScreen extends GameScreen {
    int getSlotCount();

    void setSpeed(short speed);

    void setHidden(boolean hidden);

    void setEnabled(boolean enabled);

    boolean isLocked();

    short getLevel();

    void setData(byte[] data);

    StyledEntry getStyleEntry();

    void setVisible(boolean visible);

    boolean isFrozen();

    /**
     * short layout[][] is the C-style form of short[][]; both declare the same type.
     */
    void setLayout(short layout[][]);

    long getElapsedTime();

    /** True once the text box has shown all of its text. */
    boolean isTextDone();

    void setExpanded(boolean expanded);

    void setOverlayShown(boolean shown);

    /** Highlights one entry of the shown list; -1 highlights none. */
    void showIndex(short index);

    /** The list panel of this screen. */
    BattleScreen getPanel();

    void select(byte index);

    short getHighlightIndex();

    byte getSelectedIndex();

    /** The TimingCounters tick at which the highlight was last shown. */
    long getStartTime();

    boolean isBlinking();
}
