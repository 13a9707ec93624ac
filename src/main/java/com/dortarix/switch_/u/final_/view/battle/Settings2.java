/*
 * Object that GameScreen hands out per PartyPokemon or per side and slot, and which takes a
 * PartyPokemon through apply or update.
 */
package com.dortarix.switch_.u.final_.view.battle;

import com.dortarix.switch_.battle.context.PartyPokemon;

public interface Settings2 {
    void setFlag(boolean flag);

    boolean isActive();

    int getIndex();

    boolean isReady();

    void apply(PartyPokemon pokemon);

    void update(PartyPokemon pokemon, boolean flag);

    void setLevel(short level);

    void setScale(float scale);
}
