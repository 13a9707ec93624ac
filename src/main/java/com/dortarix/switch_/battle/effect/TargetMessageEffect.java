package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows item messages that reference the source and, for mode 0,
 * the target Pokemon.
 *
 * <p>The mode byte controls which message is used:
 * <ul>
 *   <li>Mode 0: message naming the source, the target and the item</li>
 *   <li>Mode 1: message naming the source and the item</li>
 * </ul>
 */
public final class TargetMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    private final byte kind;
    private final short slot;

    /**
     * Creates a new TargetMessageEffect with the specified settings.
     *
     * @param messageMode the message type (0 = source and target, 1 = source only)
     * @param itemSlot the item looked up in the registry
     */
    public TargetMessageEffect(byte messageMode, short itemSlot) {
        this.kind = messageMode;
        this.slot = itemSlot;
    }

    /**
     * Displays the item message selected by mode.
     *
     * <p>Nothing is shown if the item is not found or there is no source.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // The lookup runs for every kind, even kinds that then show nothing.
        Item item = ItemRegistry.getInstance().getOrCreateItem(slot);

        // A missing item or source skips the message entirely. Target is not checked, so kind 0
        // needs a non-null target.
        if (item == null || source == null) {
            return;
        }

        switch (kind) {
            case 0:
                // resolvePair picks the key from both source and target, unlike the single-Pokemon
                // resolve used by kind 1.
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countSwitchSteps(1031, source, target),
                        source.getDisplayName(),
                        target.getDisplayName(),
                        Messages.get(item.nameKey)));
                break;

            case 1:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(1038, source),
                        source.getDisplayName(),
                        Messages.get(item.nameKey)));
                break;

            // Any other kind shows nothing, though the item was already looked up.
            default:
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 114;
    }
}
