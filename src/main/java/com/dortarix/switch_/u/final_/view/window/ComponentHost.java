/*
 * Host that places Component popups and nameplates, keeps keyed map labels, and opens dialogs and
 * message windows whose results come back through a Handler.
 */
package com.dortarix.switch_.u.final_.view.window;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;

public interface ComponentHost {
    void positionPopup(Component component, int x, int y);

    void moveNameplate(int x, int y);

    void openMoveSelect(byte dialogId, short move, byte slot, PartyPokemon pokemon);

    /**
     * The key given here is what removeLabel takes later to drop this label.
     */
    void addLabel(String text, short key, short tileX, short tileY);

    void clearAll();

    /**
     * Arguments run id, x, y; the id comes first.
     */
    void updatePopupPosition(int id, int x, int y);

    long getTimestamp();

    /**
     * Takes a whole DialogPacket, unlike openMoveSelect, which receives the dialog id, move, slot
     * and monster separately.
     */
    void handleDialog(DialogPacket packet);

    void showNameplate(short dialogId);

    Component getActiveComponent();

    void closeCurrent();

    void showMessage(String text, GameSession session, Handler handler);

    void removeLabel(short key);

    boolean dispatchKey(int keyCode);

    void showClientMessage(String text);

    /**
     * Same as showMessage with an int index added before the Handler.
     */
    void showEntityMessage(String text, GameSession session, int index, Handler handler);

    boolean hasOpenDialogs();
}
