/*
 * Loads every move record from one folder of a SoundArchive into a shared map keyed by move id,
 * and answers lookups from it. load parses the archive entry at a fixed path into a Folder, then
 * decodes each section as one Move whose id is the section's position. The instance is created
 * when the class loads; getInstance also creates one if the field is null.
 */
package com.dortarix.ax.super_.moves;

import com.dortarix.ax.battle.MoveCategory;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoveRepository {

	private static final Logger logger = LoggerFactory.getLogger(MoveRepository.class);
	private static MoveRepository instance;

	static {
		instance = new MoveRepository();
	}

	public static MoveRepository getInstance() {
        if (instance == null) {
            instance = new MoveRepository();
        }

        return instance;
    }

    /**
     * Public and mutable; getMoves returns a live view of its values, so a later load changes what
     * callers already hold.
     */
    public Map<Short, Move> moves = new HashMap<Short, Move>();

    /**
     * Returns null for an id that was not loaded; the short id is boxed to match the Short keys.
     */
    public final Move getMove(short id) {
        return this.moves.get(id);
    }

    public final void load(final SoundArchive archive) {
        TreeArchiveReader dec = new TreeArchiveReader();

        Section dir = archive.getTree().getFile("/a/0/2/1");

        Folder folder = dec.parse(archive, dir);

        // Because the map is cleared first, a failure partway through leaves only the moves
        // decoded before it.
        this.moves.clear();

        // Each section must hold at least 34 bytes in the order read below; section 0 becomes move
        // 0.
        for (short i = 0; i < folder.sections.size(); ++i) {
            Move move = new Move(i);

            ByteBuffer data = folder.sections.get(i).openBuffer(false);

            move.type = PokemonType.fromIndex(data.get());
            move.pp = data.get();
            move.category = MoveCategory.fromLegacyId(data.get());
            // Accuracy and power are masked to 0..255, so byte 0xFF gives 255, not -1. The other
            // single-byte fields stay signed, -128..127.
            move.accuracy = (short) (data.get() & 0xFF);
            move.priority = data.get();
            move.target = data.get();
            move.power = (short) (data.get() & 0xFF);
            move.effect = data.get();
            move.effectParam = data.getShort();
            move.contestType = data.get();
            move.contestEffect = data.get();
            move.critRate = data.get();
            move.healing = data.get();
            move.flinchChance = data.get();
            move.statChance = data.get();
            move.recoil = data.getShort();
            move.minHits = data.get();
            move.maxHits = data.get();
            move.damageClass = data.get();
            move.statChanges[0] = data.get();
            move.statChanges[1] = data.get();
            move.statChanges[2] = data.get();
            move.statStages[0] = data.get();
            move.statStages[1] = data.get();
            move.statStages[2] = data.get();
            move.statTargets[0] = data.get();
            move.statTargets[1] = data.get();
            move.statTargets[2] = data.get();
            // These two bytes lie between the stat targets and the flags and are not kept.
            data.get();
            data.get();
            move.flags = data.getShort();

            this.moves.put(move.id, move);
        }
    }

    public final Collection<Move> getMoves() {
        return this.moves.values();
    }

}
