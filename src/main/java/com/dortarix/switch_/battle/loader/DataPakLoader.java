/*
 * Loads the game's data package into the shared game tables. The bundled file is read whole,
 * gunzipped and read as little-endian. After a fixed header, the file holds a run of typed
 * sections. Each known type is handed to its reader, and unknown types are skipped by their
 * declared size. Callers learn only success or failure; the result is false on a version mismatch
 * or any exception.
 */
package com.dortarix.switch_.battle.loader;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.species.LevelMove;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.util.GzipUtil;
import com.dortarix.switch_.data.while_.reader.EntryLoader;
import com.dortarix.switch_.data.while_.reader.FormChangeLoader;
import com.dortarix.switch_.data.while_.reader.FormStatsLoader;
import com.dortarix.switch_.data.while_.reader.SpeciesArrayLoader;
import com.dortarix.switch_.data.while_.reader.SpeciesStatsLoader;
import com.dortarix.switch_.data.while_.reader.TrainerLoader;
import com.dortarix.switch_.data.while_.reader.ZoneLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataPakLoader {
    private static final Logger LOG = LoggerFactory.getLogger(DataPakLoader.class);

    public static boolean loadDataPak() {
        try {
            // The compressed length is passed along with the bytes, so the whole file is
            // decompressed into one buffer before any section is read.
            byte[] bytes = Gdx.files.internal("data/data.pak").readBytes();
            ByteBuffer data = ByteBuffer.wrap(GzipUtil.decompress(bytes, bytes.length)).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) data).position(data.position() + 8);
            // The eight bytes skipped just above are not checked. The format version must be
            // exactly 101, or loading stops before any section is applied.
            int version = data.getInt();
            if (101 != version) {
                LOG.error("Mismatched data.pak version. Expected 101 got " + version);
                return false;
            }

            // The count is a signed byte, so a stored value above 127 reads as negative and the
            // loop runs zero times.
            byte sectionCount = data.get();

            for (int i = 0; i < sectionCount; i++) {
                byte sectionType = data.get();
                // The size is used only to skip unknown types. Known sections are parsed by their
                // readers, so each reader must consume exactly its section's bytes or every later
                // header is misread.
                int sectionSize = data.getInt();

                switch (sectionType) {
                    case 1:
                        // Level-up moves per species
                        short speciesCount = data.getShort();
                        // Each species record is a short id, a byte move count, then three bytes
                        // per move (short move id, byte level). For example, a species with 2
                        // moves takes 2 + 1 + 2×3 = 9 bytes.
                        for (int j = 0; j < speciesCount; j++) {
                            short speciesId = data.getShort();
                            byte moveCount = data.get();

                            List<LevelMove> moves = new ArrayList<>();
                            for (int k = 0; k < moveCount; k++) {
                                short moveId = data.getShort();
                                byte level = data.get();
                                moves.add(new LevelMove(moveId, level));
                            }

                            // The record's bytes are read even when the species is unknown, which
                            // keeps the buffer aligned; in that case the list is dropped. A known
                            // species has its move list replaced, not merged.
                            Species species = PokemonTable.getInstance().getSpecies(speciesId);
                            if (species != null) {
                                species.learnableMoves = moves;
                            }
                        }
                        break;

                    case 2:
                        SpeciesArrayLoader.loadSpeciesArrays(data);
                        break;

                    case 3:
                        FormChangeLoader.loadFormChanges(data);
                        break;

                    case 4:
                        // The buffer goes to both the constructor and loadTrainers.
                        TrainerLoader trainerLoader = new TrainerLoader(data);
                        trainerLoader.loadTrainers(data);
                        break;

                    case 5:
                        ZoneLoader.loadZones(data);
                        break;

                    case 6:
                        SpeciesStatsLoader.loadSpeciesStats(data);
                        break;

                    case 7:
                        FormStatsLoader.loadFormStats(data);
                        break;

                    case 8:
                        EntryLoader.loadEntries(data);
                        break;

                    default:
                        // Skip unknown sections
                        ((Buffer) data).position(data.position() + sectionSize);
                        break;
                }
            }

            return true;
        } catch (Exception e) {
            // Any failure lands here, such as a missing file, bad gzip data or reading past the
            // end. Sections applied before the failure stay applied.
            LOG.error("Error loading data package", e);
            return false;
        }
    }
}
