/*
 * Sets the target's HP to the health value given to the constructor, queues an HP bar update and
 * shows an announcement naming an item found by id. The health value is handed to SwitchInEffect
 * through super, and the hp read in apply comes from that superclass.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that sets the target's HP, updates its HP bar and announces it with an item name.
 */
public final class RelocateMessage extends SwitchInEffect {
    private final short ef;

    public RelocateMessage(short effekt, short health) {
        super(health);
        this.ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        Item item;

        item = ItemRegistry.getInstance().getOrCreateItem(ef);
        // A null item skips every step, so the target's HP stays unchanged.
        if (item != null) {
            // HP is written before the HpUpdateAction is built, so the new value is already set
            // when the action is created. The action also receives noSpeedBonus unchanged and the
            // target's settings from the game.
            target.setHp(hp);

            game.enqueueAction(new HpUpdateAction(target, game.getSettings(target), noSpeedBonus));
            game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(908, target), target.getDisplayName(), Messages.get(item.nameKey)));
        }
    }

    @Override
    public final byte getOrder() {
        return 55;
    }

}
