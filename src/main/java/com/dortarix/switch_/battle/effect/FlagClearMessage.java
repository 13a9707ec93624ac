/*
 * Cures the target in four steps. It reads the target's status flags, resets its box slot, shows
 * one announcement for each flag that was set, then queues a StatusAilmentAction with 0. An item
 * looked up from the id given at construction supplies the name in every announcement. If the
 * registry returns null, the target is left as it was and nothing is shown or queued.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatusAilmentAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that clears the target's status conditions and announces each cured one.
 */
public final class FlagClearMessage extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final short ef;

    public FlagClearMessage(short effekt) {
        this.ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        boolean sleep;
        boolean paralyze;
        boolean poison;
        boolean toxic;
        boolean burn;
        boolean freeze;
        Item item;

        // The flags are read before setBoxSlot runs, so the announcements describe the target as
        // it was before that call.
        sleep = target.hasStatus();
        paralyze = target.isParalyzed();
        poison = target.isPoisoned();
        toxic = target.isShiny();
        burn = target.isBurned();
        freeze = target.isFlagged();

        // This registry lookup gates the whole cure, including the box slot reset.
        item = ItemRegistry.getInstance().getOrCreateItem(ef);
        if (item != null) {
            target.setBoxSlot((byte) 0);

            // Announcements appear in this order: 920, 917, 929, 926, 923. Several can show in one
            // call; for example, burn and sleep both true gives 920 and then 923.
            if (burn)
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(920, target), target.getDisplayName(), Messages.get(item.nameKey)));
            // Either flag gives key 917, so a target with both flags sees that message only once.
            if (paralyze || freeze)
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(917, target), target.getDisplayName(), Messages.get(item.nameKey)));
            if (poison)
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(929, target), target.getDisplayName(), Messages.get(item.nameKey)));
            if (toxic)
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(926, target), target.getDisplayName(), Messages.get(item.nameKey)));
            if (sleep)
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(923, target), target.getDisplayName(), Messages.get(item.nameKey)));

            // The action is built only when the item was found, after every announcement, with the
            // same game and target and a status value of 0.
            game.enqueueAction(new StatusAilmentAction(game, target, (byte) 0));
        }
    }

    @Override
    public final byte getOrder() {
        return 52;
    }

}
