/*
 * Party member view over a PokemonData record. The index is the data's uid, and species is
 * resolved from PokemonTable at construction, possibly replaced by a form entry. A StatCalculator
 * reads stats back from this object. Names, gender, ability and egg state are derived from the
 * data and species on each call.
 */
package com.dortarix.switch_.pokemon.party;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.pokemon.ObjectBase;
import com.dortarix.switch_.pokemon.party.stats.StatCalculator;
import com.dortarix.switch_.render.Globals;

public final class PartyPokemon extends ObjectBase {

    public PokemonData data;
    public Species baseSpecies;
    /**
     * May differ from baseSpecies when setSpecies picks a form entry.
     */
    public Species species;
    public StatCalculator stats;
    public short cooldown = 0;

    public PartyPokemon(PokemonData data) {
        super(data.uid);
        this.data = data;
        this.stats = new StatCalculator(this);
        this.setSpecies(PokemonTable.getInstance().getSpecies(data.speciesId));
    }

    public final Species getSpecies() {
        return this.species;
    }

    public final StatCalculator getStats() {
        return this.stats;
    }

    public final boolean isLevelCapped() {
        // True while data.pokerus is at or below the level cap of the current map's region.
        return this.data.pokerus <= Globals.session.getSessionData().getLevel(Globals.world.currentKind);
    }

    public final Species getBaseSpecies() {
        return this.baseSpecies;
    }

    public final boolean isEgg() {
        return this.data.hasFlagBit0();
    }

    public final byte getGender() {
        byte result = -1;
        if (this.species == null) {
            return result;
        }
        // happiness acts as a threshold here. 255 gives -1, 0 always gives 0, 254 always gives 1,
        // and other values compare the personality byte: a threshold of 127 gives 0 for a byte of
        // 200 and 1 for a byte of 100.
        switch (this.species.happiness) {
            case 255:
                break;
            case 0:
                result = 0;
                break;
            case 254:
                result = 1;
                break;
            default:
                // Low byte of the personality value, read unsigned
                if (((byte)this.data.personality & 0xff) >= this.species.happiness) {
                    result = 0;
                } else {
                    result = 1;
                }
                break;
        }
        return result;
    }

    public final PokemonType getExperience() {
        return this.data.getCachedKey();
    }

    public final String getDisplayName() {
        // Unlike getName, this never returns originalTrainer.
        if (this.data.hasFlagBit0()) {
            return this.species.getName() + " EGG";
        }
        return this.species.getName();
    }

    public final void setSpecies(Species species) {
        this.species = species;
        this.baseSpecies = species;
        // Form ids run on from firstFormId, with abilityIndex 1 selecting the first: firstFormId
        // 500 and abilityIndex 2 give species 501. A zero on either side keeps the base species.
        if (species.firstFormId > 0 && this.data.abilityIndex > 0) {
            this.species = PokemonTable.getInstance().getSpecies((short)(species.firstFormId + this.data.abilityIndex - 1));
        }
    }

    public final short getSpeciesId() {
        return this.data.speciesId;
    }

    public final short getAbilityId() {
        short abilityId = this.species.getAbility(this.data.metAt);
        // An ability id of 0 from the metAt slot falls back to slot 0.
        if (abilityId == 0) {
            abilityId = this.species.getAbility(0);
        }
        return abilityId;
    }

    public final boolean isMythical() {
        return this.data.speciesId == 150 || this.data.speciesId == 384;
    }

    @Override
    public final String getName() {
        // Order of preference: the egg label, then a non-empty originalTrainer, then the species
        // name, with ??? when species is null.
        if (this.data.hasFlagBit0()) {
            return this.species.getName() + " EGG";
        }
        if (!this.data.originalTrainer.isEmpty()) {
            return this.data.originalTrainer;
        }
        if (this.species == null) {
            return "???";
        }
        return this.species.getName();
    }

    public final PokemonData getData() {
        return this.data;
    }
}
