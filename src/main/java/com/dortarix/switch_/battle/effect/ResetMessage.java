package com.dortarix.switch_.battle.effect;

import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that applies the effect type packed into its byte and cannot be selected.
 */
public final class ResetMessage extends Item implements BattleEffect {

    protected final byte typeA;
    protected final byte typeB;


    /**
     * Create a new ResetMessage from a packed effect byte.
     * @param effect Contains the typeA and typeB packed into 1 byte
     */
    public ResetMessage(byte effect) {
        // Unpack type A and type b
        Pair type = Pair.fromByte(effect);

        // Pair.fromByte splits the single byte into kind and index. They are stored as typeA and
        // typeB for use in apply.
        typeA = type.kind;
        typeB = type.index;
    }

    /**
     * This effect is never selectable.
     */
    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        // Apply the unpacked effect
        game.setSlotState(typeA, typeB, (short) 0, (byte) 0, false, true);

        // The unpacked effect is applied even when target is null. Only the box slot reset needs a
        // target.
        if (target != null)
            target.setBoxSlot((byte) 0);
    }

    @Override
    public final byte getOrder() {
        return 84;
    }
}
