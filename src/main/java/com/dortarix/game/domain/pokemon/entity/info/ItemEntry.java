/*
 * Extends Creature with a public appearance field. The constructor passes every value unchanged
 * and in the same order to Creature.
 */
package com.dortarix.game.domain.pokemon.entity.info;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.try_.av.package_.data.Creature;
import com.dortarix.ax.try_.av.package_.data.Envelope;

/**
 * A battle record (the Creature fields: format, rating and the counters) of one player, with that
 * player's appearance, as the server lists them per format.
 */
public final class ItemEntry extends Creature {
    /**
     * The constructor never sets it, so it stays null until a caller assigns it.
     */
    public Envelope appearance;

    public ItemEntry(int monsterId, BattleFormat template, float rate, short code, int hp, int maxHp, int exp,
            int attack, int defense, int spAttack, int spDefense, int speed, int accuracy, int evasion,
            int critical, int power, int priority) {
        // The order of the arguments must match Creature's constructor exactly, since several
        // neighbouring parameters share the type int.
        super(monsterId, template, rate, code, hp, maxHp, exp, attack, defense, spAttack, spDefense, speed,
                accuracy, evasion, critical, power, priority);
    }
}
