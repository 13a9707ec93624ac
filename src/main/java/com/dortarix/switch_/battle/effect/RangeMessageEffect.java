package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatChangeAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows stat change messages and queues the stat change update.
 *
 * <p>The message variant is determined by the stat and the magnitude
 * of the change (capped at 3).
 *
 * @see StatChangeAction
 * @see com.dortarix.ax.battle.Stat
 */
public final class RangeMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    private final short slot;
    private final Stat range;
    /**
     * Stored uncapped. The cap of 3 applies only to the message key, and StatChangeAction receives
     * the raw value.
     */
    private byte maxLevel;
    private byte minLevel;

    /**
     * Creates a range-based stat change effect.
     *
     * @param itemSlot the item looked up in the registry
     * @param statType the stat being changed (affects message variant)
     * @param changeLevel the stored level value
     * @param matchResult the magnitude of the stat change
     */
    public RangeMessageEffect(short itemSlot, Stat statType,
                              byte changeLevel, byte matchResult) {
        this.slot = itemSlot;
        this.range = statType;
        this.minLevel = changeLevel;
        this.maxLevel = matchResult;
    }

    /**
     * Shows the stat change message and queues the update, if the item
     * exists and the target's HP is not zero.
     *
     * <p>The message variant is calculated using:
     * - Base index: 938
     * - Stat offset: (range.index - 1) * 3
     * - Level offset: (min(maxLevel, 3) - 1) * 21
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        ItemRegistry registry = ItemRegistry.getInstance();
        Item item = registry.getOrCreateItem(slot);

        // A missing item or a target at 0 HP skips both the message and the stat change action.
        if (item != null && target.currentHp != 0) {
            // Each stat step spans 3 keys and each level spans 21. For stat index 2 and level 5:
            // 938 + 3 + 42 = 983. Only high levels are capped, so level 0 gives an offset of -21.
            int messageIndex = 938 +
                    ((range.index - 1) * 3) +
                    ((Math.min(maxLevel, 3) - 1) * 21);

            context.showMessage(Messages.format(
                    MessageMode.MESSAGES, 14,
                    context.getState().countForImport(messageIndex, target),
                    target.getDisplayName(),
                    Messages.get(item.nameKey)));

            // Update stat display
            context.enqueueAction(new StatChangeAction(
                    target, target, range, maxLevel));
        }
    }

    @Override
    public final byte getOrder() {
        return 56;
    }
}
