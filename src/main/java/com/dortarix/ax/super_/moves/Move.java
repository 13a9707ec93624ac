/*
 * Holds one move's battle data: type, PP, category, accuracy, power, priority, target, effect
 * fields, three stat-change slots and flag bits, which MoveRepository fills field by field. The
 * name and description keys are derived from the id, and names are fetched from Messages. The
 * classification methods read damageClass, the hit counts and the flags.
 */
package com.dortarix.ax.super_.moves;

import com.dortarix.ax.battle.MoveCategory;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.try_.model.effect.ListEffect;
import com.dortarix.ax.super_.data.tables.MapEntry;
import com.dortarix.ax.super_.data.tables.TableLoader;
import com.dortarix.ax.super_.text.Messages;

public final class Move {

    private static final ListEffect[] EMPTY = new ListEffect[0];

    public final short id;
    public int nameKey;
    public int descKeyValue;

    public short accuracy;
    public PokemonType type;
    public byte priority;
    public byte target;
    public byte damageClass;
    public short power;
    public short flags;
    public MoveCategory category = MoveCategory.PHYSICAL;
    public byte[] statChanges = new byte[3];
    public byte[] statStages = new byte[3];
    public byte[] statTargets = new byte[3];
    public boolean hasExtraEffect = false;
    public ListEffect[] effects = EMPTY;
    short recoil;
    byte contestType;
    byte maxHits;
    byte healing;
    byte contestEffect;
    byte minHits;
    byte flinchChance;
    byte critRate;
    short effectParam;
    byte statChance;
    public byte pp;
    byte effect;

    public Move(final short id) {
        this.id = id;
        // Move 33 gets name key 110033 and description key 120033.
        this.nameKey = 110000 + id;
        this.descKeyValue = 120000 + id;
    }

    /**
     * Fields not set here keep their defaults: zero, category PHYSICAL, an empty effects array and
     * three zeroed stat slots.
     */
    public Move(final short id, PokemonType type) {
        this.id = id;
        this.nameKey = 110000 + id;
        this.descKeyValue = 120000 + id;
        this.recoil = 0;
        this.accuracy = 0;
        this.type = type;
        this.priority = 0;
        this.target = 0;
        this.damageClass = 0;
    }

    public final String getName() {
        return Messages.get(this.nameKey);
    }

    public final PokemonType getType() {
        return this.type;
    }

    public final MapEntry getMoveData() {
        return TableLoader.getInstance().getMapEntry(this.id);
    }

    public final short getMoveId() {
        return this.id;
    }

    public final byte getTarget() {
        return this.target;
    }

    /**
     * Classes 4, 5, 6, 8, 10, 11 and 12 count as damaging; isDirectDamage accepts only 4, 5, 6 and
     * 8.
     */
    public final boolean isDamaging() {
        switch (this.damageClass) {
            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
            case 11:
            case 12:
                return true;
            default:
                return false;
        }
    }

    public final boolean isDirectDamage() {
        switch (this.damageClass) {
            case 4:
            case 5:
            case 6:
            case 8:
                return true;
            default:
                return false;
        }
    }

    /**
     * A positive hit count or bit 4096 in flags is enough. Hit counts are signed bytes, so
     * negative values do not count.
     */
    public final boolean hasSideEffect() {
        // 4096 is bit 12 of the move flags
        return this.minHits > 0 || this.maxHits > 0 || this.hasFlag((short) 4096);
    }

    /**
     * True when any bit of the mask is set: flags 0x1001 with mask 0x1100 gives 0x1000, so the
     * result is true.
     */
    public final boolean hasFlag(final short flag) {
        return (this.flags & flag) != 0;
    }

    public final boolean isSpecialCase() {
        return this.id == 374 || this.id == 363;
    }

    @Override
    public final String toString() {
        return Messages.get(this.nameKey);
    }
}
