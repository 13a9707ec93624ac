/*
 * Animates a TWL progress bar toward a target value in steps of 0.01 per 20 ms while painting, and
 * loops a sound effect while it moves. setTargetValue sets both values together, so the bar jumps
 * without animating. Animation runs when the public targetValue field is raised above
 * currentValue. When both values reach 1, the bar wraps to zero and keeps the excess, then
 * increments the owner's hpValue and rewrites its levelLabel.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.gui.screen.battle.slot.BattleSlotWidget;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ProgressBar;

public final class AnimatedProgressBar extends ProgressBar {
    public float targetValue;
    public float currentValue;
    /**
     * Base time for the 20 ms steps; after a wrap it is set into the future to pause stepping.
     */
    public long lastUpdateTime;
    private boolean soundLoop = false;
    private BattleSlotWidget owner;

    public AnimatedProgressBar(BattleSlotWidget owner) {
        this.owner = owner;
        targetValue = 0f;
        currentValue = 0f;
    }

    @Override
    protected final void beforeRemoveFromGUI(GUI gui) {
        super.beforeRemoveFromGUI(gui);

        // Stops the looping effect if the bar is removed while it is still animating.
        if (soundLoop) {
            Globals.soundManager.stopSoundEffects((short) 1389);
        }
    }

    /**
     * Both values become equal, so paint takes the idle branch and the bar shows the new value at
     * once.
     */
    public final void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
        this.currentValue = targetValue;
        this.setValue(this.targetValue);
    }

    @Override
    protected final void paint(GUI gui) {
        super.paint(gui);
        if (MathUtils.isEqual(currentValue, (targetValue)) == false) {
            long curTime = System.currentTimeMillis();
            // one animation step every 20 ms
            if (curTime - lastUpdateTime >= 20L) {
                // make the sound
                if (soundLoop == false) {
                    soundLoop = true;
                    Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1389, false);
                }

                // addon counts whole 20 ms periods since the last step, and the remainder is
                // subtracted from the new base. For example, 47 ms gives 2 steps (0.02) and sets
                // lastUpdateTime 7 ms back, so the leftover time counts toward the next step.
                int addon = (int) ((curTime - lastUpdateTime) / 20L);
                long reduceDeviation = (curTime - lastUpdateTime) % 20L;
                lastUpdateTime = System.currentTimeMillis();
                lastUpdateTime -= reduceDeviation;
                // wrap around when the bar is full
                if (currentValue >= 1f && targetValue >= 1f) {
                    currentValue = 0f;
                    targetValue = targetValue - 1f;
                    Globals.soundManager.stopSoundEffects((short) 1389);
                    soundLoop = false;
                    // play next
                    Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1390, false);
                    // stop it for some time
                    lastUpdateTime = System.currentTimeMillis() + 250;
                    // update owner as well
                    owner.hpValue++;
                    owner.levelLabel.setText(Messages.get(59) + " " + owner.hpValue);
                }

                // On reaching or overshooting the target, the bar shows the target, and
                // targetValue is set to currentValue so the next paint sees them equal and stays
                // idle.
                if (MathUtils.isEqual(currentValue, targetValue) || currentValue > targetValue) {
                    setValue(targetValue);
                    targetValue = currentValue;
                    Globals.soundManager.stopSoundEffects((short) 1389);
                    soundLoop = false;
                } else {
                    currentValue += 0.01f * addon;
                    setValue(currentValue);
                }
            }
        } else {
            soundLoop = false;
        }
    }
}
