/*
 * Moves a monster's HP bar to the HP the monster had when the action was built, either at once or
 * after a 250 ms delay, and invalidates the party container. isFinished needs both the new level
 * applied and the bar reporting active. On the immediate path, when the bar started above that HP,
 * the sprite also flashes once.
 */
package com.dortarix.switch_.u.final_.actions;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.switch_.u.final_.view.battle.Settings2;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.sprite.Sprite2;

public final class HpUpdateAction extends BattleAction {
    private PartyPokemon monster;
    Settings2 hpBar;
    private boolean done = false;
    boolean hpApplied = false;
    /**
     * Holds a snapshot of currentHp taken at construction; later HP changes on the monster do not
     * change what this action shows.
     */
    short hp;
    private boolean delayed;
    private boolean reached = false;

    public HpUpdateAction(PartyPokemon monster, Settings2 hpBar) {
        this(monster, hpBar, false);
    }

    public HpUpdateAction(PartyPokemon monster, Settings2 hpBar, boolean delayed) {
        this.hp = monster.currentHp;
        // reached starts true when the bar index is already at or below the new HP, and that skips
        // the flash. For example, index 30 with HP 40 skips it, while index 50 with HP 40 keeps
        // it.
        if (hpBar.getIndex() <= monster.currentHp) {
            this.reached = true;
        }

        this.hpBar = hpBar;
        this.monster = monster;
        this.delayed = delayed;
    }

    @Override
    public final ActionType getType() {
        return ActionType.HP_UPDATE;
    }

    @Override
    public final boolean isFinished() {
        return this.hpApplied && this.hpBar.isActive();
    }

    @Override
    public final void execute() {
        // done makes execute act only once, even if it is called repeatedly.
        if (!this.done) {
            this.done = true;
            if (this.delayed) {
                ThreadManager.getInstance().scheduleDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on the scheduler after 250 ms; hpApplied is set only at its end, so
                        // isFinished stays false until then.
                        HpUpdateAction.this.hpBar.setLevel(HpUpdateAction.this.hp);
                        Globals.session.getContainer(BoxType.PARTY).invalidate();
                        HpUpdateAction.this.hpApplied = true;
                    }
                }, 250L);
            } else {
                this.hpBar.setLevel(this.hp);
                Globals.session.getContainer(BoxType.PARTY).invalidate();
                this.hpApplied = true;
            }

            if (this.hpApplied && !this.reached) {
                AnimationController.flash(this.monster.getSprite(), 0, 2, 50);
                this.reached = true;

                Sprite2 sprite = this.monster.getSprite();
                float hpValue = this.hp;
                sprite.rotation.set(Vector3.Y, hpValue);
                sprite.transformDirty = false;
            }
        }
    }
}
