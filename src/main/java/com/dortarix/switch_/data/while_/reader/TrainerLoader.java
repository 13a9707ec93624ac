package com.dortarix.switch_.data.while_.reader;

import com.dortarix.errors.AbstractDataReader;
import com.dortarix.ax.battle.MoveCategory;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.try_.model.effect.ListEffect;
import com.dortarix.ax.util.Description;

import java.nio.ByteBuffer;

/**
 * Loads move metadata:
 * <ul>
 * <li>First reads a global {@code count} (short) for the number of move entries
 * <li>For each move entry reads a {@code moveIndex} (short), the category and a bitmask
 *     {@code flags} describing which optional properties follow
 * <li>Uses {@link MoveRepository} to fetch or create the {@code Move} object and updates
 *     the configured metadata (priority, accuracy, target, type, flags, power, damage class
 *     and effects with their descriptions)
 * </ul>
 * {@link #loadTrainers(ByteBuffer)} always returns {@code true}.
 */
public final class TrainerLoader extends AbstractDataReader {
    public TrainerLoader(ByteBuffer buffer) {
        // The buffer is passed to the base reader with offset 0.
        super(buffer, 0);
    }

    /**
     * The lifecycle hooks are empty, so loading happens only through loadTrainers.
     */
    @Override
    protected final void handle() {
    }
    @Override
    protected final void readBody() {
    }
    @Override
    public final void run() {
    }
    public final boolean loadTrainers(ByteBuffer buffer) {
        short count = buffer.getShort();
        for (int i = 0; i < count; i++) {
            short moveIndex = buffer.getShort();
            MoveCategory category = MoveCategory.fromId(buffer.get());
            // Bits 0x01 to 0x40 each add an optional field, read in bit order. Bit 0x80 carries no
            // data.
            short flags = buffer.getShort();
            Move m = MoveRepository.getInstance().getMove(moveIndex);
            // A missing move is created with type NONE and stored, so later entries with the same
            // index update it.
            if (m == null) {
                m = new Move(moveIndex, PokemonType.NONE);
                MoveRepository.getInstance().moves.put(m.id, m);
            }
            // The category is overwritten for every entry, even when no flags are set.
            m.category = category;
            if ((flags & 1) != 0) m.priority = buffer.get();
            if ((flags & 2) != 0) m.accuracy = buffer.getShort();
            if ((flags & 4) != 0) m.target = buffer.get();
            if ((flags & 8) != 0) m.type = PokemonType.fromCode(buffer.get());
            if ((flags & 16) != 0) m.flags = buffer.getShort();
            if ((flags & 32) != 0) m.power = buffer.get();
            if ((flags & 64) != 0) m.damageClass = buffer.get();
            // Assigned on every entry, so a missing 0x80 bit clears an earlier true.
            m.hasExtraEffect = ((flags & 128) != 0);
            // The effect count is a signed byte. A value of 0x80 or more is negative and makes the
            // array allocation throw NegativeArraySizeException.
            ListEffect[] effects = new ListEffect[buffer.get()];
            for (int j = 0; j < effects.length; j++) {
                int effectId = buffer.getInt();
                Description[] data = new Description[buffer.get()];
                for (int l = 0; l < data.length; l++) {
                    data[l] = readConstant();
                }
                effects[j] = new ListEffect(effectId, data);
            }
            // The effects are always replaced. A count of 0 leaves the move with an empty array.
            m.effects = effects;
        }
        return true;
    }
}
