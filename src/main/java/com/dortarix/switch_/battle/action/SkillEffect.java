/*
 * Applies one item-based effect to a battler found by object id, showing an error text when a
 * selectable effect finds no target.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.try_.model.item.Item;

public final class SkillEffect extends Effect {

    /**
     * Not final: when the effect has flag 1, apply overwrites it with the effect's cost, and the
     * new id stays for any later call.
     */
    private int objectId;
    private final Item effect;

    public SkillEffect(int objectId, Item effect) {
        this.objectId = objectId;
        this.effect = effect;
    }

    @Override
    public final void apply(final GameScreen sess) {
        if (this.effect.hasFlag((byte) 1)) {
            this.objectId = this.effect.cost;
        }
        PartyPokemon target = sess.getState().findImportById(objectId);
        if (target == null && this.effect.isSelectable()) {
            sess.showMessage("Error 942421. Error finding target for SkillEffect");
        } else {
            // Source and target are the same battler; for a non-selectable effect this call is
            // reached even when the lookup returned null.
            sess.applyMove(target, target, this.effect, false,
                    (short) 0, false, null);
        }
    }
}
