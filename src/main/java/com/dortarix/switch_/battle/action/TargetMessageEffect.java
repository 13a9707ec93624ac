/*
 * Announces an item use by a battle slot, then names and applies effects for each target bucket.
 * Each bucket's capacity serves as an object id, looked up first among battle battlers and then in
 * the party container to pick a display name. Battlers found in battle get an item-use animation
 * and have every entry applied. For absent ones, selectable entries only produce text, while
 * non-selectable entries are still passed to applyMove.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.item.ItemUseAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

public final class TargetMessageEffect extends Effect {
    private byte slot;
    private short speciesId;
    private short levelBase;
    private String fallbackName;
    private Bucket[] targets;

    public TargetMessageEffect(byte slot, short speciesId, short levelBase,
                               final String fallbackName,
                               final Bucket[] targets) {
        this.slot = slot;
        this.speciesId = speciesId;
        this.levelBase = levelBase;
        this.fallbackName = fallbackName;
        this.targets = targets;
    }

    @Override
    public final void apply(final GameScreen session) {
        BattleUnit unit = session.getState().getSlot(slot);
        // speciesId is used as the item registry key; the item's name fills the announcement
        // beside the slot's description.
        Item item = ItemRegistry.getInstance().getOrCreateItem(this.speciesId);

        String itemName = Messages.get(item.nameKey);
        session.showMessage(Messages.format(MessageMode.MESSAGES, 15, 33,
                unit.getDescription(),
                itemName));

        // An empty target array yields a single fallback message and no effects.
        if (this.targets.length == 0) {
            session.showMessage(Messages.format(MessageMode.MESSAGES, 15, 68));
        } else {
            for (Bucket tgt : targets) {
                com.dortarix.switch_.battle.context.PartyPokemon battlePokemon = session.getState().findImportById(tgt.capacity);

                String name;
                // Name order: battle display name, party slot name, fallbackName when non-empty,
                // then message 150000 + levelBase (levelBase 25 gives 150025); fallbackName must
                // be non-null for this check.
                if (battlePokemon == null) {
                    PartyPokemon pokemon = Globals.session
                            .getContainer(BoxType.PARTY)
                            .getSlot(tgt.capacity);
                    if (pokemon != null) {
                        name = pokemon.getName();
                    } else if (!this.fallbackName.isEmpty()) {
                        name = this.fallbackName;
                    } else {
                        name = Messages.get(150000 + this.levelBase);
                    }
                } else {
                    name = battlePokemon.getDisplayName();
                }

                if (battlePokemon != null) {
                    session.enqueueAction(new AnimationByIndexAction((byte) 0,
                            new ItemUseAnimation(battlePokemon).setTarget(battlePokemon)));
                }

                // All entries are scanned first, so an order-84 entry anywhere in the bucket
                // changes the message for every order-0 entry in the loop below.
                boolean isRevive = false;
                for (com.dortarix.ax.try_.model.item.Item entry : tgt.items) {
                    if (entry.getOrder() == 84) {
                        isRevive = true;
                    }
                }
                for (com.dortarix.ax.try_.model.item.Item entry : tgt.items) {
                    if (battlePokemon == null && entry.isSelectable()) {
                        // Only order-0 selectable entries produce text; other selectable entries
                        // for an absent battler are skipped without output.
                        if (entry.getOrder() == 0) {
                            if (isRevive) {
                                // Here the message index comes from countForImport(3,
                                // battlePokemon), and battlePokemon is always null in this branch.
                                session.showMessage(
                                        Messages.format(MessageMode.MESSAGES, 14,
                                                session.getState().countForImport(3, battlePokemon),
                                                name));
                            } else {
                                session.showMessage(
                                        Messages.format(MessageMode.MESSAGES, 14, 387,
                                                name));
                            }
                        }
                    } else {
                        // Reached for every entry of a battler in battle, and for non-selectable
                        // entries even when battlePokemon is null; the bucket travels with each
                        // entry.
                        session.applyMove(
                                battlePokemon,
                                battlePokemon,
                                entry,
                                false,
                                (short) 0,
                                true,
                                tgt);
                    }
                }
            }
        }
    }
}
