/*
 * Builds an in-memory species table from three tree archives in a SoundArchive and from tables in
 * ROM files, and answers lookups by id or by per-species record id. load runs first: it refills
 * speciesById with base stats, learnsets and evolutions, derives nationalDex, links pre-evolutions
 * and numbers alternate forms. readSpeciesRecords then fills two record-id slots from each RomFile
 * and relinks pre-evolutions, refusing an empty table unless allowEmpty is set. Callers share one
 * table through getInstance.
 */
package com.dortarix.ax.super_.species;

import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.EvolutionType;
import com.dortarix.ax.battle.GrowthRate;
import com.dortarix.ax.battle.PokemonColor;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.try_.pokemon.data.MoveIdMapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PokemonTable {


    private final static Logger log = LoggerFactory.getLogger(PokemonTable.class);

    private static PokemonTable instance = new PokemonTable();


    /**
     * When false, readSpeciesRecords throws if no species has been loaded.
     */
    public static boolean allowEmpty = false;

    /**
     * Keeps national-dex species with a positive record id in the given slot, in ascending order
     * of that id; an index outside 0 to 2 falls back to species ids.
     */
    public final Collection<Species> getSpeciesSortedByIndex(final byte index) {
        final List<Species> result = new ArrayList<>();

        for (final Species species : this.nationalDex.values()) {
            if (species.getRecordId(index) > 0) {
                result.add(species);
            }
        }

        Collections.sort(result, new Comparator<Species>() {
            @Override
            public final int compare(final Species a, final Species b) {
                // Both values are shorts, so the difference cannot overflow; record ids 4 and 12
                // give -8, putting the first species earlier.
                return a.getRecordId(index) - b.getRecordId(index);
            }
        });

        return result;
    }

    private Map<Short, Species> speciesById = new HashMap<>();

    private Map<Short, Species> nationalDex = new HashMap<>();

    /**
     * Targets missing from speciesById are skipped; if two species list the same target, the one
     * visited later in map order wins.
     */
    private void linkPreEvolutions() {
        for (final Species species : this.speciesById.values()) {
            for (final Evolution evolution : species.evolutions) {
                final Species subjectSpecies = getSpecies(evolution.speciesId);
                if (subjectSpecies != null) {
                    subjectSpecies.preEvolution = species;
                }
            }
        }
    }

    public static PokemonTable getInstance() {
        if (PokemonTable.instance == null) {
            PokemonTable.instance = new PokemonTable();
        }

        return PokemonTable.instance;
    }

    public final Collection<Species> getAllSpecies() {
        return this.speciesById.values();
    }

    public final Species getSpecies(final short id) {
        return this.speciesById.get(id);
    }

    /**
     * Each non-null file throws while speciesById is empty unless allowEmpty is set, so load must
     * run first. Slot 0 is filled only for region 0; slot 1 is filled for every file.
     */
    public final void readSpeciesRecords(final RomFile... romFiles) {
        for (final RomFile file : romFiles) {
            if (file == null) continue;
            if (this.speciesById.isEmpty() && !allowEmpty) {
                throw new RuntimeException();
            }

            final ByteBuffer bytes = file.getBuffer();


            // Used as an entry count, not an offset: at most this many shorts are read below.
            final int specialTableSize = file.romType.getOffset(Symbol.extendsToken);

            if (file.getRegion() == 0) {

                for (short i = 1; i < 152; ++i) {

                    // Indexes 1 to 151 pass through MoveIdMapper.remapMoveId; the first index with
                    // no species ends the loop.
                    final Species species = this.speciesById.get(MoveIdMapper.remapMoveId(i));
                    if (species == null) {
                        break;
                    }
                    species.recordIds[0] = i;
                }
            }

            ((Buffer) bytes).position(file.romType.getOffset(Symbol.tokenCode7));

            for (short i = 1; i < specialTableSize + 1; ++i) {

                // The species check comes before getShort, so a missing species stops reading
                // without consuming its entry.
                final Species species = this.speciesById.get(MoveIdMapper.remapMoveId(i));
                if (species == null) {
                    break;
                }
                final short recordNumber = bytes.getShort();

                species.recordIds[1] = recordNumber;
            }

            linkPreEvolutions();
        }
    }

    /**
     * Builds fresh Species objects, so record ids set by an earlier readSpeciesRecords call are
     * lost and that call must be repeated.
     */
    public final void load(final SoundArchive archive) {
        this.speciesById.clear();


        addSpecies(new Species((short) 0));

        // Sections 1 to size-2 are per-species stats records; the last section is the list read
        // into record slot 2.
        Section statsArchive = archive.getTree().getFile("/a/0/1/6");
        Folder treeArchiveRoot = new TreeArchiveReader().parse(archive, statsArchive);

        // An archive with 3 sections yields only species 1.
        for (short i = 1; i < treeArchiveRoot.sections.size() - 1; ++i) {
            final Species instance = new Species(i);
            this.speciesById.put(i, instance);

            final Section tnaArchive = treeArchiveRoot.sections.get(i);

            instance.archive = archive;

            final ByteBuffer sourceChunk = tnaArchive.openBuffer(false);

            // Masking with 0xFF keeps values 128 to 255 positive.
            instance.hp = sourceChunk.get() & 0xFF;
            instance.attack = sourceChunk.get() & 0xFF;
            instance.defense = sourceChunk.get() & 0xFF;
            instance.speed = sourceChunk.get() & 0xFF;
            instance.spAttack = sourceChunk.get() & 0xFF;
            instance.spDefense = sourceChunk.get() & 0xFF;

            instance.primaryGrowth = PokemonType.fromIndex(sourceChunk.get());
            instance.secondaryGrowth = PokemonType.fromIndex(sourceChunk.get());

            instance.catchRate = sourceChunk.get() & 0xFF;
            instance.baseExp = sourceChunk.get() & 0xFF;

            instance.evYieldBits = sourceChunk.getShort();


            instance.heldItems[0] = sourceChunk.getShort();
            instance.heldItems[1] = sourceChunk.getShort();
            instance.heldItems[2] = sourceChunk.getShort();

            // Only positive ids are shifted, so 0 stays 0 and item 45 becomes 5045; item-based
            // evolution parameters get the same offset.
            for (int a = 0; a < instance.heldItems.length; a++) {
                if (instance.heldItems[a] > 0) {
                    instance.heldItems[a] += 5000;
                }
            }


            instance.happiness = sourceChunk.get() & 0xFF;

            instance.baseFriendship = sourceChunk.get();
            instance.eggCycles = sourceChunk.get() & 0xFF;


            instance.growthRate = GrowthRate.fromCode(sourceChunk.get());

            instance.eggGroup1 = EggGroup.fromId(sourceChunk.get());
            instance.eggGroup2 = EggGroup.fromId(sourceChunk.get());

            instance.abilities[0] = (short) (sourceChunk.get() & 0xFF);
            instance.abilities[1] = (short) (sourceChunk.get() & 0xFF);
            instance.abilities[2] = (short) (sourceChunk.get() & 0xFF);

            instance.genderRatio = sourceChunk.get();
            instance.firstFormId = sourceChunk.getShort();
            instance.relatedId = sourceChunk.getShort();
            instance.formCount = sourceChunk.get();


            // Only the low four bits choose the color, so a byte of 0x83 gives code 3.
            instance.color = PokemonColor.fromCode((byte) (sourceChunk.get() & 0xF));

            instance.weight = sourceChunk.getShort();
            instance.height = sourceChunk.getShort();

            instance.experienceYield = sourceChunk.getShort();


            // two bits per stat
            for (final Stat stat : Stat.ALL) {
                if (!stat.ignored) {
                    // With bits 0x0030, the stat at index 2 gets 3 and the one at index 1 gets 0;
                    // ignored stats keep 0.
                    instance.evYields[stat.index] = (byte) (instance.evYieldBits >> (stat.index * 2) & 3);
                }
            }
        }

        final Section genderFormArchive = treeArchiveRoot.sections.get(treeArchiveRoot.sections.size() - 1);
        final ByteBuffer genderBuffer = genderFormArchive.openBuffer(false);

        // Entry i belongs to species i, starting at the placeholder 0; values outside 1 to 998 are
        // skipped but still advance i, and reading stops when fewer than two bytes remain.
        for (short i = 0; i < this.speciesById.size() && genderBuffer.remaining() > 1; ++i) {
            final short internalPokemonId = genderBuffer.getShort();
            if (internalPokemonId < 999 && internalPokemonId > 0) {
                final Species instance = this.speciesById.get(i);
                if (instance != null) {
                    instance.recordIds[2] = internalPokemonId;
                }
            }
        }

        Section learnsetArchive = archive.getTree().getFile("/a/0/1/8");
        Folder learnsetRoot = new TreeArchiveReader().parse(archive, learnsetArchive);

        for (short i = 1; i < learnsetRoot.sections.size(); ++i) {
            final Species instance = this.speciesById.get(i);
            if (instance == null) {
                break;
            }


            final ByteBuffer sourceChunk = learnsetRoot.sections.get(i).openBuffer(false);
            // Entries are a move id and a level, two shorts each; a -1 in either ends the list,
            // and the level is narrowed to a byte.
            while (sourceChunk.remaining() > 4) {
                final short moveId = sourceChunk.getShort();
                final short level = sourceChunk.getShort();

                if (moveId == -1 || level == -1) {
                    break;
                }

                instance.learnableMoves.add(new LevelMove(moveId, (byte) level));
            }
        }

        {
            // Each species section has seven fixed entries of three shorts: type, parameter and
            // target id.
            Section evolutionBank = archive.getTree().getFile("/a/0/1/9");
            Folder evolutionBankRoot = new TreeArchiveReader().parse(archive, evolutionBank);
            for (short i = 1; i < evolutionBankRoot.sections.size(); ++i) {
                final Species instance = this.speciesById.get(i);
                if (instance == null) {
                    break;
                }

                final ByteBuffer sourceChunk = evolutionBankRoot.sections.get(i).openBuffer(false);

                for (int a = 0; a < 7; ++a) {
                    final EvolutionType evolutionByte = EvolutionType.fromCode((byte) sourceChunk.getShort());
                    // Read as unsigned, so 0xFFFF gives 65535 rather than -1.
                    int evolutionParameter = sourceChunk.getShort() & (0xFFFF);
                    final short targetDexId = sourceChunk.getShort();

                    switch (evolutionByte) {
                        case ITEM:
                        case LEVEL_ITEM_DAY:
                        case ITEM_FEMALE:
                        case ITEM_MALE:
                        case LEVEL_ITEM_NIGHT:
                        case TRADE_WITH_ITEM:
                            // Item triggers take the held-item offset, so item 80 becomes 5080.
                            evolutionParameter += 5000;
                        default:
                            break;
                    }

                    // A target of 0 or less marks an empty entry; a trade-with-item entry on
                    // species 349 is also dropped.
                    if (targetDexId > 0 && !(i == 349 && evolutionByte == EvolutionType.TRADE_WITH_ITEM)) {
                        instance.evolutions.add(new Evolution(evolutionByte, evolutionParameter, targetDexId));
                    }
                }
            }
        }


        // Stops at the first gap: if species 200 is missing, only 1 to 199 are kept.
        this.nationalDex.clear();
        for (short i = 1; i < 650; ++i) {
            final Species instance = this.speciesById.get(i);
            if (instance == null) {
                break;
            }

            this.nationalDex.put(i, instance);
        }

        linkPreEvolutions();

        // Multi-form species get start ids from 651 in map order, each advancing by formCount-1:
        // species with 3 and then 2 forms get 651 and 653.
        short currentStartId = 651;
        for (final Species instance : this.nationalDex.values()) {
            if (instance.formCount >= 2) {
                instance.formStartId = currentStartId;

                if (instance.firstFormId > 0) {
                    // With firstFormId 700 and formCount 3, species 700 gets formIndex 1 and 701
                    // gets 2, both pointing back to this species.
                    for (int a = 0; a < instance.formCount - 1; ++a) {
                        final Species form = getSpecies((short) (instance.firstFormId + a));
                        if (form != null) {
                            form.baseForm = instance;
                            form.formIndex = (byte) (a + 1);
                        }
                    }
                }
                currentStartId += instance.formCount - 1;
            }
        }
    }

    /**
     * Replaces any species already stored under the same id.
     */
    public final void addSpecies(final Species subject) {
        this.speciesById.put(subject.id, subject);
    }
}
