/*
 * Sets the target's HP to the stored value and announces it as triggered by item 5281. After
 * queueing an HP bar update, it queues an ItemActivatedAnimation from actor to target. It then
 * shows message base 914, resolved against the actor, naming the actor and the item.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.item.ItemActivatedAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

public final class ReturnSwitchEffect extends SwitchInEffect {
    public ReturnSwitchEffect(short hp) {
        super(hp);
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        target.setHp(this.hp);
        // Uses the two-argument HpUpdateAction, so isSpread is not passed on, and none of the
        // parent's sounds or faint text play.
        screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
        Item item = ItemRegistry.getInstance().getOrCreateItem((short)5281);
        screen.enqueueAction(new AnimationByIndexAction((byte)0, (new ItemActivatedAnimation(actor)).setTarget(target)));
        int messageId = screen.getState().countForImport(914, actor);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{actor.getDisplayName(), Messages.get(item.nameKey)}));
    }

    @Override
    public final byte getOrder() {
        return 112;
    }
}
