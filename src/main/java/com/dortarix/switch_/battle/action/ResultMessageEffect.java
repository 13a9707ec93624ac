/*
 * Reports the result of an action on the battle screen, chosen by a small result code. apply first
 * resolves a rank from the item registered under moveId and finds the first occupied battler on
 * the opposing side. It then shows messages and, for codes 0 to 4, queues a ResultAnimation on
 * that battler. Code 4 also removes the battler's species from the state's seen set. For a PC box
 * entry it names the box and pushes the stored monster to the session, either as a queued state
 * event or as a one-shot screen action.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.client.config.HotbarConfig;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.effects.anim.capture.ResultAnimation;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.pokemon.data.SpeciesForm;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

public final class ResultMessageEffect extends Effect {
    /**
     * Side of the acting party; the animation target is searched for on the other side, where 0
     * maps to 1 and any other value maps to 0.
     */
    private final byte side;
    private final short moveId;
    /**
     * Result code: -1 and -2 to -7 only show a message, 0 to 4 also animate, and any other value
     * does nothing.
     */
    private final byte effectCode;
    /**
     * Only read by code 4, whose species and form fields locate the monster in the PC container,
     * so it must be non-null for that code.
     */
    private final SpeciesForm monsterInfo;

    public ResultMessageEffect(final byte side, short moveId, byte effectCode,
                               SpeciesForm monster) {
        this.side = side;
        this.moveId = moveId;
        this.effectCode = effectCode;
        this.monsterInfo = monster;
    }

    @Override
    public final void apply(final GameScreen sess) {
        Item m = ItemRegistry.getInstance().getOrCreateItem(this.moveId);
        // Rank falls back to 3 when the registry returns no item for moveId.
        byte rank = 3;
        if (m != null) {
            rank = m.rank;
        }

        // first battler present on the other side
        com.dortarix.switch_.battle.context.PartyPokemon target = null;
        // If the row has no slots or every slot is null, target ends up null and is still handed
        // to ResultAnimation below.
        for (byte ni = 0; ni < Globals.battleState
                .getRowLength(side == 0
                        ? (byte) 1
                        : (byte) 0);
             ni++) {
            target = Globals.battleState.getBattler(side == 0
                            ? (byte) 1
                            : (byte) 0,
                    ni);
            if (target != null) {
                break;
            }
        }

        switch (this.effectCode) {
            case -1: {
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 15, 67));
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3: {
                ResultAnimation anim = new ResultAnimation(target,
                        rank, this.effectCode);
                sess.enqueueAction(new AnimationByIndexAction(anim));
                // Codes 0 to 3 map onto consecutive message ids, so code 2 shows message 63.
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 15,
                        61 + this.effectCode));
                break;
            }
            case 4: {
                ResultAnimation anim = new ResultAnimation(target,
                        rank, this.effectCode);
                sess.enqueueAction(new AnimationByIndexAction(anim));
                // Species stays empty when no opposing battler was found, so the formatted
                // messages below still get a non-null argument.
                String species = "";
                if (target != null) {
                    species = target.getSpeciesName();
                }
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 15, 65,
                        species));

                if (target != null) {
                    BattleState bs =
                            sess.getState();
                    short targetId = target.speciesId;

                    // The follow-up message appears only when the species id was actually present
                    // in seenIds, so a repeat result for the same species does not show it again.
                    if (bs.seenIds.remove(targetId)) {
                        sess.showMessage(Messages.format(MessageMode.MESSAGES, 15, 66,
                                species));
                    }
                }

                if (monsterInfo.species == BoxType.PC) {
                    // form / 60 selects the box name while the full form value later indexes the
                    // slot array, so form 125 names box 2 and reads slot 125.
                    String boxName = HotbarConfig.getBoxName(monsterInfo.form / 60);
                    sess.showMessage(Messages.format(MessageMode.MESSAGES, 234, 176,
                            species, boxName));
                }

                // In slot mode nothing is pushed to the session; outside it, a non-PC result
                // leaves droppedMon null and also skips the push.
                if (!sess.getState().isSlotMode()) {
                    PartyPokemon droppedMon = null;
                    if (monsterInfo.species == BoxType.PC) {
                        PokemonContainer box = Globals.session
                                .getContainer(BoxType.PC);
                        droppedMon = box.getSlots()[monsterInfo.form];
                    }
                    if (droppedMon != null) {
                        if (Globals.isTouchInput()) {
                            // Touch input defers the update as a queued state event; the local
                            // copy gives the anonymous class an effectively final reference.
                            PartyPokemon captured = droppedMon;
                            sess.getState().addQueuedEvent(
                                    new Effect() {
                                        @Override
                                        public final void apply(final GameScreen session) {
                                            Globals.session.onPokemonUpdate(
                                                    captured);
                                        }
                                    });
                        } else {
                            PartyPokemon shown = droppedMon;
                            sess.getActionQueue().add(
                                    new BattleAction() {
                                        // Guards execute so onPokemonUpdate runs once even if
                                        // execute is called again; isFinished turns true only
                                        // after that first run.
                                        private boolean done = false;

                                        @Override
                                        public ActionType getType() {
                                            return ActionType.SHOW_MONSTER_FRAME;
                                        }

                                        @Override
                                        public boolean isFinished() {
                                            return done;
                                        }

                                        @Override
                                        public void execute() {
                                            if (!done) {
                                                done = true;
                                                Globals.session.onPokemonUpdate(
                                                        shown);
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
            }
            case -2: {
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 17, 45));
                break;
            }
            case -3: {
                sess.showMessage(Messages.get(6907));
                break;
            }
            case -4: {
                // Codes -4 and -7 format the same message.
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 17, 47));
                break;
            }
            case -5: {
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 15, 196));
                break;
            }
            case -6: {
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 17, 44));
                break;
            }
            case -7: {
                sess.showMessage(Messages.format(MessageMode.MESSAGES, 17, 47));
                break;
            }
            default:
                break;
        }
    }
}
