/*
 * Shows the outcome of an escape attempt, but only when the escaping battler's side
 * (attacker.kind) is the screen's own side; attempts by the other side produce no output. Each
 * EscapeResult case maps to fixed message text, and a normal success also plays a sound effect.
 * Any result value not listed in the switch shows nothing.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.EscapeResult;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class EscapeResultAction extends Effect {
    private final Pair attacker;
    private final EscapeResult result;

    public EscapeResultAction(Pair attacker, EscapeResult result) {
        this.attacker = attacker;
        this.result = result;
    }


    @Override
    public final void apply(GameScreen screen) {
        if (attacker.kind == screen.getState().getOwnSide()) {
            switch (result) {
                case NORMAL_SUCCESS:
                    Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1386, false);

                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 72));
                    break;

                case NORMAL_FAIL:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 74));
                    break;

                case HORDE_CANT_ESCAPE:
                    screen.showMessage(Messages.get(5023));
                    break;

                case ITEM_GOT_AWAY:
                    // The battler is found by its side and index. If none is there, an empty name
                    // is used, and the same message as a normal success follows.
                    PartyPokemon pokemon = screen.getState().getBattler(attacker.kind, attacker.index);

                    screen.showMessage(Messages.format(6067, (pokemon != null ? pokemon.getDisplayName() : "")));
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 72));
                    break;
            }
        }
    }
}
