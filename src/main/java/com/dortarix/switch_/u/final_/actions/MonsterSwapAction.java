/*
 * Sends a monster into a battle slot. It replaces the grid entry, turns off input on the battle
 * screen and shows a send-out message worded by side. It then queues the throw animation and an
 * optional shiny blink, and refreshes the monster's info box. The action counts as finished as
 * soon as execute has run.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.animation.battle.capture.ThrowAnimation;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.Settings2;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Pair;

public final class MonsterSwapAction extends BattleAction {
    private PartyPokemon monster;
    private Pair position;
    private boolean done = false;

    public MonsterSwapAction(PartyPokemon monster, Pair position) {
        this.monster = monster;
        this.position = position;
    }

    @Override
    public final ActionType getType() {
        return ActionType.MONSTER_SWAP;
    }

    @Override
    public final boolean isFinished() {
        return this.done;
    }

    @Override
    public final void execute() {
        boolean ownSide = this.position.kind == Globals.battleState.getOwnSide();
        BattleState state = Globals.battleState;
        byte side = this.position.kind;
        byte index = this.position.index;
        // An existing occupant's sprites are disposed before its slot is overwritten.
        if (state.slotGrid[side][index] != null) {
            state.slotGrid[side][index].disposeSprites();
        }
        state.slotGrid[side][index] = this.monster;
        this.monster.moveStage = index;
        GameScreen battleScreen = Globals.screenHost.getBattleScene().getMessageLog();
        battleScreen.setInputEnabled(false, true);
        this.done = true;

        if (ownSide) {
            // The send-out message depends on how much HP the opposing monster has left
            PartyPokemon opponent = Globals.battleState.getBattler(this.position.kind == 0 ? (byte) 1 : (byte) 0, this.position.index);
            // A null opponent, or one at 75% HP or more, gives message 11; otherwise the message
            // is 21 from 50%, 22 from 25% and 24 below that. For maxHp 100 and currentHp 40, the
            // HP fails the 75 and 50 tests but passes the 25 test, so 22 is used.
            int messageType = opponent != null && !(opponent.currentHp >= opponent.maxHp * 0.75)
                    ? opponent.currentHp >= opponent.maxHp * 0.5 ? 21 : opponent.currentHp >= opponent.maxHp * 0.25 ? 22 : 24
                    : 11;
            battleScreen.showMessage(Messages.format(MessageMode.MESSAGES, 15, messageType, this.monster.getDisplayName()));
        } else {
            // Opposing send-outs use message 17 with the name from getSlotAt for this slot and the
            // monster's display name.
            battleScreen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 17,
                    Globals.battleState.getSlotAt(this.position.kind, this.position.index).getName(),
                    this.monster.getDisplayName()));
        }

        // Add throw animation
        battleScreen.enqueueAction(new AnimationByIndexAction(new ThrowAnimation(this.monster, ownSide)));

        // Shiny monsters get an extra blink action queued after the throw.
        if (this.monster.isShiny()) {
            battleScreen.enqueueAction(new CreateAnimationAction(this.monster));
        }

        // The info box may be null, and then no box is updated.
        Settings2 infoBox = battleScreen.getSettings(this.monster);
        if (infoBox != null) {
            infoBox.setFlag(true);
            infoBox.apply(this.monster);
        }
    }
}
