/*
 * Shows a message naming a party member, with a text looked up from poolIndex. The sign of kind
 * picks between two message keys, and a negative kind also queues a LearnSkillAction that carries
 * this action. In a DUMMY_BATTLE, the scene overlay is replaced before the message. equals
 * compares poolIndex, kind and the pokemon's index.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.LearnSkillAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.animation.DecalAnimation;
import com.dortarix.switch_.u.l.animation.EffectGroup;

public final class FaintAction extends Effect {
    public short poolIndex;
    public PartyPokemon pokemon;
    private byte kind;

    public FaintAction(PartyPokemon incoming, byte kind, short poolIndex) {
        this.pokemon = incoming;
        this.kind = kind;
        this.poolIndex = poolIndex;
    }

    @Override
    public final void apply(GameScreen screen) {
        // In DUMMY_BATTLE, a decal animation becomes the battle scene's overlay before the
        // message.
        if (screen.getState().rules == BattleType.DUMMY_BATTLE) {
            EffectGroup group = new DecalAnimation(this.pokemon).init(true);
            Globals.screenHost.getBattleScene().setOverlay(group);
        }

        // Only a negative kind queues the follow-up action; zero and positive values just show the
        // other message.
        if (kind < 0) {
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 157, 32, pokemon.getName(), this.getMessage()));
            screen.enqueueAction(new LearnSkillAction(this));
        } else {
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 157, 41, pokemon.getName(), this.getMessage()));
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof FaintAction) {
            FaintAction other = (FaintAction) object;
            // The pokemon parts match when both references are the same, including both null, or
            // when both are non-null with equal index; if exactly one is null they do not match.
            return other.poolIndex == this.poolIndex
                    && other.kind == this.kind
                    && (this.pokemon == other.pokemon ||
                    (this.pokemon != null && other.pokemon != null && this.pokemon.index == other.pokemon.index));
        } else {
            return false;
        }
    }

    /**
     * Text keys are offset by 110000, so a poolIndex of 5 reads key 110005.
     */
    public final String getMessage() {
        return Messages.get(110000 + this.poolIndex);
    }
}
