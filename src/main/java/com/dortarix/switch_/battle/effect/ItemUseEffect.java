/*
 * Extends SwitchInEffect and passes hp to its constructor; kind 1 reads it back as the inherited
 * hp field. apply looks up a move by itemId once, up front. A switch on kind then chooses one of
 * three paths, each ending in a single MESSAGES group 14 line. Kinds other than 0 to 2 do nothing.
 * getOrder returns 24.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

/**
 * Battle effect keyed by kind:
 * 0: a message whose template depends on the id;
 * 1: sets the battle reference pokemon's HP, queues an HP update and shows a message;
 * 2: shows a message only.
 */
public final class ItemUseEffect extends SwitchInEffect {

    private final byte kind;
    private final short itemId;

    public ItemUseEffect(byte kind, short itemId, short hp) {
        super(hp);
        this.kind = kind;
        this.itemId = itemId;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        // May be null; kinds 1 and 2 fall back to an empty string, and kind 0 reads it only for id
        // 1003.
        Move moveObj = MoveRepository.getInstance().getMove(itemId);
        switch (kind) {
            case 0 -> {
                int template;
                boolean commander;
                // Maps the id to a template and to which state lookup to use; for example, id 250
                // gives template 824 through countForImport, while id 128 gives 817 through
                // countSwitchSteps. Ids 35 and 1003 share template 810, and any unlisted id gets
                // 803.
                switch (itemId) {
                    case 35, 1003 -> { template = 810; commander = false; }
                    case 83    -> { template = 827; commander = true;  }
                    case 128   -> { template = 817; commander = false; }
                    case 250   -> { template = 824; commander = true;  }
                    case 328   -> { template = 833; commander = true;  }
                    case 463   -> { template = 830; commander = true;  }
                    default   -> { template = 803; commander = false; }
                }
                // countForImport takes only the battle reference pokemon; countSwitchSteps also
                // takes the effect pokemon, after the battle reference pokemon.
                int id = commander ? screen.getState().countForImport(template, battleReference) : screen.getState().countSwitchSteps(template, battleReference, effectPokemon);
                // The second name argument is the move's name for id 1003 and the effect pokemon's
                // name for every other id.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, id, battleReference.getDisplayName(),
                        (itemId == 1003) ? Messages.get(moveObj.nameKey) : effectPokemon.getDisplayName()));
            }
            case 1 -> {
                // HP is assigned before the HpUpdateAction is built from the pokemon and its
                // screen settings, and before the message is shown.
                battleReference.setHp(hp);
                screen.enqueueAction(new HpUpdateAction(battleReference, screen.getSettings(battleReference)));
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(372, battleReference),
                        battleReference.getDisplayName(), (moveObj == null) ? "" : Messages.get(moveObj.nameKey)));
            }
            case 2 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(375, battleReference),
                    battleReference.getDisplayName(), (moveObj == null) ? "" : Messages.get(moveObj.nameKey)));
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 24;
    }
}
