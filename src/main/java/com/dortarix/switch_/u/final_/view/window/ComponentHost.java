package com.dortarix.switch_.u.final_.view.window;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.client.battle.pokemon.party.PartyMember;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;

/**
 * Places Components at x, y positions and opens windows that report back through a Handler.
 */
public interface ComponentHost {
    void addComponent(Component component, int x, int y);

    void moveTo(int x, int y);

    void setPokemon(byte slot, short id, byte state, PartyMember member);

    void setValues(String name, short first, short second, short third);

    void reset();

    /**
     * Arguments run value, min, max; the value comes first, not last.
     */
    void setProgress(int value, int min, int max);

    long getTimestamp();

    void showDialog(DialogPacket packet);

    void setDelay(short delay);

    Component getRoot();

    void close();

    void openWindow(String title, GameSession session, Handler handler);

    void setDuration(short duration);

    boolean isVisibleAt(int index);

    void setTitle(String title);

    /**
     * Same as openWindow with an int index added before the Handler.
     */
    void openWindowAt(String title, GameSession session, int index, Handler handler);

    boolean isActive();
}
