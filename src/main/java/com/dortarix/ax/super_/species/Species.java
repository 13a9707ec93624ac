/*
 * Holds one species' loaded data: base stats, types, abilities, breeding and form fields,
 * learnable moves, evolutions and links to its base form and pre-evolution. PokemonTable.load
 * fills most fields and sets the form links, linkPreEvolutions sets preEvolution, and
 * readSpeciesRecords fills two of the record ids. getName walks baseForm links to the base
 * species' message, and canLearnMove walks preEvolution links so moves of earlier stages count
 * too.
 */
package com.dortarix.ax.super_.species;

import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.GrowthRate;
import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.ax.battle.PokemonColor;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.text.Messages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class Species {

    public short id;

    /**
     * Message key used by getName: 150000 plus the id, so species 25 uses 150025.
     */
    private int sortKey;

    public Species(final short id) {
        this.id = id;
        this.sortKey = (150000 + id);
    }

    public final PokemonType getPrimaryGrowth() {
        return this.primaryGrowth;
    }

    public final short getDexId() {
        // -1 is always out of range for getRecordId, so this returns the species id.
        return getRecordId((byte) -1);
    }

    public final short[] getTypeMoves(final MoveLearnMethod method) {
        // Each method's slot starts as an empty array until replaced.
        return this.typeMoves[method.id];
    }

    public final String getName() {
        // Species 0, or a chain reaching it, gives "???"; a form whose base is species 3, with no
        // base of its own, gives Messages.get(150003).
        Species result = this;

        // the name comes from the base form at the end of the chain
        while (result.id != 0) {
            if (result.baseForm == null) {
                return Messages.get(result.sortKey);
            }
            result = result.baseForm;
        }

        return "???";
    }


    public short firstFormId;
    public short relatedId;
    public int hp = 0;
    public int attack = 0;
    public int defense = 0;
    public int speed = 0;
    public int spAttack = 0;
    public int spDefense = 0;
    public PokemonType primaryGrowth = PokemonType.NORMAL;
    public PokemonType secondaryGrowth = PokemonType.NORMAL;
    int catchRate = 0;

    public final short getAbility(final int index) {
        // Indices outside 0 to 2 give 0 instead of throwing.
        if (index >= 0 && index <= 2) {
            return this.abilities[index];
        }

        return 0;
    }

    public final EggGroup[] getEggGroups() {
        // Equal groups are reported once, in a one-element array.
        if (this.eggGroup1 == this.eggGroup2) {
            return new EggGroup[]{this.eggGroup1};
        }
        return new EggGroup[]{this.eggGroup1, this.eggGroup2};
    }

    int baseExp = 0;
    byte formCount;
    int weight = 0;

    public final void setGrowth(final PokemonType primaryGrowth, final PokemonType secondaryGrowth) {
        this.primaryGrowth = primaryGrowth;
        this.secondaryGrowth = secondaryGrowth;
    }

    public final void setAbility(final int pos, final short value) {
        // Out-of-range positions are ignored.
        if (pos >= 0 && pos <= 2) {
            this.abilities[pos] = value;
        }
    }

    short[] heldItems = new short[3];
    public int happiness = 0;
    byte baseFriendship = 0;
    int eggCycles = 0;

    /**
     * 指定した種別のレコードID。範囲外の場合は種族IDを返す
     *
     * @param index レコードの種別序数
     * @return id
     */
    public final short getRecordId(final byte index) {
        // Slot 0 is set only for region 0 ROM files, slot 1 from the ROM table and slot 2 by load;
        // unset slots read 0.
        if (index >= 0 && index < this.recordIds.length) {
            return this.recordIds[index];
        }
        return this.id;
    }

    public final PokemonType getSecondaryGrowth() {
        return secondaryGrowth;
    }

    public final byte getEvYield(final Stat stat) {
        return this.evYields[stat.index];
    }

    public final int getStat(final Stat stat) {
        // Stats without a case here give 0.
        switch (stat) {
            case HP:
                return hp;
            case ATTACK:
                return attack;
            case DEFENSE:
                return defense;
            case SPEED:
                return speed;
            case SP_ATTACK:
                return spAttack;
            case SP_DEFENSE:
                return spDefense;
            default:
                return 0;
        }
    }

    public GrowthRate growthRate = GrowthRate.ERRATIC;

    public EggGroup eggGroup1 = EggGroup.CANT_BREED;
    public EggGroup eggGroup2 = EggGroup.CANT_BREED;

    public final GrowthRate getGrowthRate() {
        return this.growthRate;
    }

    short[] abilities = new short[3];
    byte genderRatio = 0;
    /**
     * formStartId and formIndex stay -1 unless load finds this species has multiple forms or is an
     * extra form.
     */
    short formStartId = -1;
    public Species baseForm = null;
    byte formIndex = -1;
    short evYieldBits = 0;
    PokemonColor color = PokemonColor.BLACK;
    short height = 0;

    public short experienceYield = 0;

    public final boolean hasTypeMove(final MoveLearnMethod method, final short moveId) {
        for (final short m : this.typeMoves[method.id]) {
            if (m == moveId) {
                return true;
            }
        }

        return false;
    }

    public List<LevelMove> learnableMoves = new ArrayList<>();
    public List<Evolution> evolutions = new ArrayList<>();
    short[] recordIds = new short[3];
    public boolean enabled = false;
    /**
     * One two-bit yield per stat, indexed by Stat.index.
     */
    byte[] evYields = new byte[6];
    public Tier rarity = Tier.NEVER_USED;
    public HashSet<Tier> rarityTags = new HashSet<>();
    public short[][] typeMoves = new short[MoveLearnMethod.values().length][0];
    /**
     * Set when another species lists this one as an evolution target.
     */
    public Species preEvolution = null;


    /**
     * Checks whether this species can learn the supplied move up to the given level or by any learn method.
     * Also recursively checks the moves available by any pre-evolutions this pokemon might have.
     */
    public final boolean canLearnMove(final short moveId, final byte level) {
        // A level-up move counts only at or below the given level, so one learned at 20 fails for
        // level 15; other learn methods count at any level.
        Species specChain = this;

        for (final LevelMove levelMove : this.learnableMoves) {
            if (levelMove.moveId == moveId && levelMove.level <= level) {
                return true;
            }
        }

        for (final MoveLearnMethod method : MoveLearnMethod.values()) {
            if (hasTypeMove(method, moveId)) {
                return true;
            }
        }

        final List<Species> checkedSpecies = new ArrayList<>();

        // Each pre-evolution gets a full recursive check that also walks its own earlier stages;
        // checkedSpecies stops this loop from revisiting a species.
        while (specChain.preEvolution != null && !checkedSpecies.contains(specChain.preEvolution)) {
            specChain = specChain.preEvolution;

            if (specChain.canLearnMove(moveId, level)) {
                return true;
            }

            checkedSpecies.add(specChain);
        }

        return false;

    }

    /**
     * Set by load to the archive this species was read from.
     */
    SoundArchive archive = null;
}
