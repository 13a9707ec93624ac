package com.dortarix.switch_.battle.action;

import com.dortarix.client.game.battle.BattlePokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.common.model.battle.effect.EffectEntry;

public final class SkillEffect extends Effect {

    private int objectId;
    private final EffectEntry effect;

    public SkillEffect(int objectId, EffectEntry effect) {
        this.objectId = objectId;
        this.effect = effect;
    }

    @Override
    public final void apply(final GameScreen sess) {
        if (this.effect.hasFlag((byte) 1)) {
            this.objectId = this.effect.cost;
        }
        BattlePokemon target = sess.getBattleState().findImportById(objectId);
        if (target == null && this.effect.isSelectable()) {
            sess.addMessage("Error 942421. Error finding target for SkillEffect");
        } else {
            sess.applyItem(target, target, this.effect, false,
                    (short) 0, false, null);
        }
    }
}
