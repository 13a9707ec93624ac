/*
 * Turns a kind byte, a list of short parameters, an int value and a text into display text:
 * getDescription switches on the kind and looks the parameters up in item, species, move, map,
 * event, section and message registries, or formats them directly. Each of the three constructors
 * fills one form of input: an int value that is also kept as one truncated parameter, a text with
 * no parameters, or a non-empty short array. The public mutable mode field is read only by kinds
 * 15, 16 and 19, so it must be set before getDescription is called for those kinds.
 */
package com.dortarix.ax.util;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.data.tables.PackageEntry;
import com.dortarix.ax.super_.data.tables.TableLoader;
import com.dortarix.ax.super_.map.MapHeader;
import com.dortarix.ax.super_.map.MapRegistry;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.text.Messages;

import java.text.NumberFormat;

/**
 * A parameterised description that resolves to display text depending on its kind.
 */
public final class Description {
    /**
     * Shared empty array used by the text constructor, so text descriptions have no parameters and
     * param returns 0 for them.
     */
    public static final short[] EMPTY_SHORTS = new short[0];
    public static final short[] ZERO_SHORTS = {0};
    /** The description type. */
    public final byte type;
    /** The description kind; selects how the text is resolved. */
    private final byte kind;
    /** The parameters for the description. The amount varies per kind. */
    private final short[] params;
    /** The integer value of the description. */
    private final int value;
    /** The text of the description. */
    private final String text;
    /** Extra context used by some kinds when resolving the text. */
    public byte mode;

    /**
     * The full int is kept in value for kinds 9, 10 and 17, while params gets it cast to short;
     * for example 70000 becomes the parameter 4464.
     */
    public Description(final byte type, final byte kind, final int intParam) {
        this.mode = 0;
        this.type = type;
        this.kind = kind;
        this.value = intParam;
        this.params = new short[]{(short) value};
        this.text = "";
    }
    /**
     * Kinds 5 and 18 read the text; with no parameters, param(i) yields 0 for every index.
     */
    public Description(final byte type, final byte kind, final String text) {
        this.mode = 0;
        this.type = type;
        this.kind = kind;
        this.value = 0;
        this.params = EMPTY_SHORTS;
        this.text = text;
    }
    /**
     * At least one parameter is required and an empty array throws; the given array is stored as
     * is, not copied.
     */
    public Description(final byte type, final byte kind, final short ... shortParams) {
        this.mode = 0;
        this.type = type;
        this.kind = kind;
        this.value = 0;
        if (shortParams.length <= 0) {
            throw new RuntimeException();
        }
        this.params = shortParams;
        this.text = "";
    }
    /** Gets the parameter at a given point; out-of-range indices fall back to the first one. */
    private short param(int i) {
        // With params {5}, param(1) yields 5 rather than failing, and an empty array yields 0 for
        // any index.
        return params.length <= 0? 0 : params[0 <= i && i < params.length? i : 0];
    }
    /**
     * Kinds outside 0 to 25 resolve to an empty string.
     */
    public final String getDescription() {
        switch(kind) {
            case 0: return Messages.get(ItemRegistry.getInstance().getOrCreateItem(param(0)).nameKey);
            case 1: {
                final Species spe = PokemonTable.getInstance().getSpecies(param(0));
                return (spe == null)? "???" : spe.getName();
            }
            case 2: return Messages.get(MoveRepository.getInstance().getMove(param(0)).nameKey);
            case 3: return ""+param(0);
            case 4: return "Badge #"+param(0);
            case 5: return text;
            case 6: {
                final MapHeader mapBlock = MapRegistry.getInstance().getBlock(param(0));
                return (mapBlock == null)? "ERROR" : mapBlock.getMapName();
            }
            case 7: return PokemonType.fromCode((byte) param(0)).toString();
            case 8: {
                final ChatType chatType = ChatType.fromValue((byte) param(0));
                return (chatType == null)? "ERROR" : Messages.get(chatType.messageId);
            }
            case 9: return Messages.get(value);
            case 10: return BufferUtils2.formatNumber(value);
            // Fixed offset into the message ids; parameter 7 gives message 210007.
            case 11: return Messages.get(210000+param(0));
            case 12: {
                final EventRecord eventRecord = EventRecordRegistry.getInstance().getRecord(param(0));
                return (eventRecord == null)? "" : eventRecord.getDescription();
            }
            case 13: return Messages.get(270500+param(0));
            case 14: return Messages.get(270600+param(0));
            // Each mode owns a block of 120 ids; mode 2 with parameter 5 gives message 190245.
            case 15: return Messages.get(190000+mode*120+param(0));
            case 16: {
                final SectionEntry section = SectionRegistry.getInstance().getEntry(mode, param(0));
                return (section == null)? "ERROR" : section.getName();
            }
            // Unlike kind 10, this formats the full value with the default locale's NumberFormat,
            // which may add grouping separators.
            case 17: return ""+NumberFormat.getInstance().format(value);
            case 18: return Messages.localize(text);
            case 19: return MessageTables.getInstance().getString(mode, (byte) param(0), param(1));
            case 20: {
                final PackageEntry pak = TableLoader.getInstance().getPackage((byte) param(0));
                // A positive second parameter selects the package name, while zero or negative
                // selects its file name.
                return (pak == null)? "ERROR" : (param(1) > 0? pak.name : pak.fileName);
            }
            case 21: return PokemonType.fromIndex((byte) param(0)).toString();
            case 22: return ItemRegistry.getInstance().getOrCreateItem(param(0)).getDisplayName();
            case 23: return "1x "+Messages.get(ItemRegistry.getInstance().getOrCreateItem(param(0)).nameKey);
            // The count comes from the second parameter and the item from the first; params {id,
            // 3} give "3x " followed by the item name.
            case 24: return NumberFormat.getInstance().format(param(1))+"x "+Messages.get(ItemRegistry.getInstance().getOrCreateItem(param(0)).nameKey);
            case 25: return Messages.get(ItemRegistry.getInstance().getOrCreateItem(param(0)).category.nameId);
            default: {
                return "";
            }
        }
    }
}
