/*
 * Holds a creature's stats next to its BattleFormat template. The full constructor fills each stat
 * and marks the creature ready, while the template-only constructor leaves the stats at zero and
 * ready false.
 */
package com.dortarix.ax.try_.av.package_.data;

import com.dortarix.ax.battle.BattleFormat;

public class Creature {
    public BattleFormat template;
    public short code;
    public float rate;
    private int level;
    public int hp;
    public int maxHp;
    private int exp;

    private int attack;
    public int defense;
    public int speed;
    private int spAttack;
    private int spDefense;

    public int accuracy;
    public int evasion;
    private int critical;
    private int power;
    private int priority;

    private long timestamp;
    private boolean locked;
    private boolean ready;

    public Creature(int monsterId,
                    BattleFormat template,
                    float rate,
                    short code,
                    int hp,
                    int maxHp,
                    int exp,
                    int attack,
                    int defense,
                    int spAttack,
                    int spDefense,
                    int speed,
                    int accuracy,
                    int evasion,
                    int critical,
                    int power,
                    int priority) {
        // These presets are replaced a few lines down by the arguments, so only locked keeps its
        // preset value.
        this.template = null;
        this.code = -1;
        this.locked = false;

        this.level = monsterId;
        this.template = template;
        this.rate = rate;
        this.code = code;
        this.hp = hp;
        this.maxHp = maxHp;
        this.exp = exp;
        this.attack = attack;
        this.defense = defense;
        this.speed = spAttack;
        this.spAttack = spDefense;
        this.spDefense = speed;
        this.accuracy = accuracy;
        this.evasion = evasion;
        this.critical = critical;
        this.power = power;
        this.priority = priority;
        // Every creature built this way starts with timestamp 0 and ready true.
        this.timestamp = 0;
        this.ready = true;
    }

    /**
     * hp, maxHp and the other int stats keep the default 0, code is -1 and rate is 500.0F;
     * template is the only argument.
     */
    public Creature(BattleFormat template) {
        this.template = null;

        this.code = -1;
        this.level = 0;
        this.locked = false;

        this.template = template;
        this.rate = 500.0F;
        this.ready = false;
    }
}
