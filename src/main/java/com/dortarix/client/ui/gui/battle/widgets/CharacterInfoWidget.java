/*
 * Builds a confirmation widget whose text is the note's name, with a confirm callback that does
 * nothing itself, and hides its cancelButton; the screen and character id are not read.
 */
package com.dortarix.client.ui.gui.battle.widgets;

import com.dortarix.game.model.ban.Note;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;

/**
 * Tells why a character on the character select screen cannot be chosen: the note the server
 * attached to it. Its only button closes it.
 */
public final class CharacterInfoWidget extends ConfirmWidget {

    public CharacterInfoWidget(GameScreen screen, int characterId, Note note) {
        super(note.name, new Runnable() {
            public final void run() {
            }
        }, null);
        this.cancelButton.setVisible(false);
    }
}
