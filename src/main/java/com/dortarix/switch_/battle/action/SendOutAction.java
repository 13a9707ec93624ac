/*
 * Announces the battler entering at slot (move.kind, move.index) and queues its spawn animation,
 * then binds nextAction to that slot on the screen. The message and animation run only when a
 * battler exists there and has not fainted, but the binding happens in every case.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.util.Rng;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.ui.effects.int_.DecalSpawnAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

public final class SendOutAction extends Effect {
    private final Pair move;
    private final PartyPokemon nextAction;

    public SendOutAction(Pair move, PartyPokemon nextAction) {
        this.move = move;
        this.nextAction = nextAction;
    }

    @Override
    public final void apply(GameScreen screen) {
        PartyPokemon incoming = screen.getState().getBattler(move.kind, move.index);

        if (incoming != null && !incoming.isFainted()) {
            if (move.kind == screen.getState().getOwnSide()) {
                // On the own side, the message index is drawn from Rng.nextIntRange(25, 29), so
                // the wording varies between sends. The other side instead uses message 31 with
                // the slot's description and the species name.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, Rng.nextIntRange(25, 29), incoming.getDisplayName()));
            } else {
                MessageMode mode = MessageMode.MESSAGES;
                int messageIndex = 31;
                String description = screen.getState().getSlotAt(move.kind, move.index).getDescription();
                String speciesName = incoming.getSpeciesName();
                screen.showMessage(Messages.format(mode, 15, messageIndex, description, speciesName));
            }

            screen.enqueueAction(new AnimationByIndexAction(new DecalSpawnAnimation(incoming)));
        }

        screen.bindPair(nextAction, move);
    }
}
