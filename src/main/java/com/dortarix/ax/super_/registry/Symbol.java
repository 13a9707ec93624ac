/*
 * Maps integer token codes to offset resolvers and defines the table of those codes. Callers
 * register resolvers with putOffset, then call withContext to get a copy bound to one RomFile.
 * That copy's getOffset runs the matching resolver against the file through timedResolve. When a
 * code is missing here, a lookup falls back to the parent's own map, one level deep. Each code
 * except tokenCode0 is drawn from a static counter in declaration order, so the codes 0 to 193 are
 * dense and unique.
 */
package com.dortarix.ax.super_.registry;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.aM.textfiles.HexTableParser;
import com.dortarix.ax.super_.syntax.offset.OffsetResolver;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.procedure.TIntObjectProcedure;

/**
 * withContext copies instances shallowly. The copy shares parent and hexTable with its source but
 * gets its own map of resolver copies.
 */
public final class Symbol implements Cloneable {

    public final String source;
    public final String label;
    public final byte kind;
    public final byte flags;
    public final String value;

    /** Fallback for offsets that this symbol does not define itself. */
    Symbol parent;

    boolean isMarked = false;
    boolean isPending = false;

    /**
     * The file that every resolver on this symbol is run against. The constructor never sets it,
     * so it is null until a copy is made with withContext.
     */
    private RomFile context;
    /**
     * Keyed by token code. Its values are copies owned by this symbol, because putOffset and
     * withContext both store copy() results and never the instance the caller passed in.
     */
    private TIntObjectHashMap<OffsetResolver> offsetMap = new TIntObjectHashMap();

    /**
     * parent may be null, and then lookups use only this symbol's own map.
     */
    public Symbol(String source, String label, byte kind, byte flags, Symbol parent, String value) {
        this.source = source;
        this.label = label;
        this.kind = kind;
        this.flags = flags;
        this.value = value;
        this.parent = parent;
    }

    /**
     * Checks this map, then the parent's map directly. The parent's own parent is never consulted,
     * so a chain deeper than one level is not searched. Nothing is resolved, so a pattern that is
     * absent from the file does not make this return false.
     */
    public final boolean hasOffset(int token) {
        return offsetMap.get(token) != null
                || (parent != null && parent.offsetMap.get(token) != null);
    }

    /**
     * A local resolver wins over the parent's for the same code. Both branches resolve against
     * this symbol's context, not the parent's, so a parent resolver is run on the file this copy
     * is bound to. Example: code 92 is absent here but present in the parent, so the parent's
     * resolver runs with this context; if it is absent in both, a RuntimeException is thrown.
     */
    public final int getOffset(int token) {
        OffsetResolver resolver = offsetMap.get(token);
        if (resolver == null) {
            if (parent != null) {
                resolver = parent.offsetMap.get(token);
                if (resolver != null) {
                    return resolver.timedResolve(context);
                }
            }
            throw new RuntimeException("Undefined offset");
        }
        return resolver.timedResolve(context);
    }

    /**
     * Returns a copy bound to romFile whose map holds fresh resolver copies, so resolving and
     * caching through the copy leaves this symbol's resolvers unchanged. copy() duplicates fields
     * as they stand, so a resolver that has already cached a result carries it into the clone.
     */
    public final Symbol withContext(RomFile romFile) {
        Symbol clone;
        try {
            // Object.clone copies every field, parent and hexTable included. Only context and
            // offsetMap are replaced below.
            clone = (Symbol) super.clone();
            clone.context = romFile;

            // Filled completely before it is assigned, so the clone never refers to this symbol's
            // map.
            final TIntObjectHashMap newMap = new TIntObjectHashMap();
            offsetMap.forEachEntry(new TIntObjectProcedure() {
                @Override
                public final boolean execute(int address, Object value) {
                    OffsetResolver resolver = (OffsetResolver) value;
                    newMap.put(address, resolver.copy());
                    // Returning true tells Trove to continue, so every entry is visited.
                    return true;
                }
            });
            clone.offsetMap = newMap;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone = null;
        }
        return clone;
    }

    public HexTableParser hexTable = null;

    /**
     * True once the public hexTable field has been assigned. Any code can set or clear that field,
     * so the answer can change between calls.
     */
    public final boolean hasCursor() {
        return hexTable != null;
    }

    /**
     * Stores a copy, so caching inside the stored resolver is not seen through the caller's
     * instance. A second call with the same token replaces the earlier entry. A null resolver
     * throws NullPointerException at copy().
     */
    public final void putOffset(int token, OffsetResolver resolver) {
        offsetMap.put(token, resolver.copy());
    }

    /**
     * Each initializer below reads this counter and then adds one. Static initializers run in
     * source order, so a code depends on its field's position.
     */
    private static int nextCode = 0;
    /**
     * Fixed at 0 rather than drawn from the counter.
     */
    public static final int tokenCode0 = 0;

    static {
        // Moves the counter past 0 before any code is drawn, so tokenCode1 gets 1 and no drawn
        // code collides with tokenCode0. This block must stay above the first nextCode++ to keep
        // that.
        nextCode = 1;
    }

    /**
     * Post-increment yields the counter's current value, so the codes run 1, 2, 3 and so on in
     * field order: tokenCode1 is 1 and extendsToken is 3. Inserting, removing or moving a field
     * shifts every later code by one.
     */
    public static final int tokenCode1 = nextCode++;
    public static final int tokenCode2 = nextCode++;
    public static final int extendsToken = nextCode++;
    public static final int returnToken = nextCode++;
    public static final int tokenCode5 = nextCode++;
    public static final int tokenCode6 = nextCode++;
    public static final int tokenCode7 = nextCode++;
    public static final int whileToken = nextCode++;
    public static final int tokenCode9 = nextCode++;
    public static final int nativeToken = nextCode++;
    public static final int tokenCode11 = nextCode++;
    public static final int tokenCode12 = nextCode++;
    public static final int synchronizedToken = nextCode++;
    public static final int abstractToken = nextCode++;
    public static final int tokenCode15 = nextCode++;
    public static final int tokenCode16 = nextCode++;
    public static final int tokenCode17 = nextCode++;
    public static final int tokenCode18 = nextCode++;
    // 0x163 = 355 for both families: one mapTable record per move
    public static final int mapCount = nextCode++;
    /**
     * In the same run, mapCount above is 19 and this is 20.
     */
    public static final int tokenCode20 = nextCode++;
    public static final int publicToken = nextCode++;
    public static final int tokenCode22 = nextCode++;
    public static final int charToken = nextCode++;
    public static final int finalToken = nextCode++;
    // Emerald only (0x79 = 121 records of 32 bytes at eventRecordTable)
    public static final int eventRecordCount = nextCode++;
    public static final int eventRecordTable = nextCode++;
    /**
     * eventRecordCount and eventRecordTable above took 25 and 26.
     */
    public static final int tokenCode27 = nextCode++;
    public static final int tokenCode28 = nextCode++;
    public static final int tokenCode29 = nextCode++;
    public static final int tokenCode30 = nextCode++;
    public static final int tokenCode31 = nextCode++;
    public static final int tokenCode32 = nextCode++;
    public static final int tokenCode33 = nextCode++;
    public static final int tokenCode34 = nextCode++;
    public static final int tokenCode35 = nextCode++;
    public static final int tokenCode36 = nextCode++;
    public static final int tokenCode37 = nextCode++;
    public static final int tokenCode38 = nextCode++;
    public static final int tokenCode39 = nextCode++;
    // directly after messageTable in every label (after its 65 records, FireRed; 114, Emerald)
    public static final int extraMessageTable = nextCode++;
    /**
     * extraMessageTable above took 40.
     */
    public static final int tokenCode41 = nextCode++;
    public static final int breakToken = nextCode++;
    public static final int tokenCode43 = nextCode++;
    public static final int tokenCode44 = nextCode++;
    public static final int tokenCode45 = nextCode++;
    public static final int tokenCode46 = nextCode++;
    public static final int packageToken = nextCode++;
    public static final int staticToken = nextCode++;
    public static final int tokenCode49 = nextCode++;
    public static final int continueToken = nextCode++;
    public static final int tokenCode51 = nextCode++;
    public static final int tokenCode52 = nextCode++;
    public static final int tokenCode53 = nextCode++;
    public static final int tokenCode54 = nextCode++;
    public static final int tokenCode55 = nextCode++;
    public static final int tokenCode56 = nextCode++;
    public static final int tokenCode57 = nextCode++;
    public static final int tokenCode58 = nextCode++;
    public static final int tokenCode59 = nextCode++;
    public static final int byteToken = nextCode++;
    public static final int tokenCode61 = nextCode++;
    public static final int caseToken = nextCode++;
    public static final int tokenCode63 = nextCode++;
    public static final int doubleToken = nextCode++;
    public static final int tokenCode65 = nextCode++;
    public static final int longToken = nextCode++;
    /**
     * Holds the 19 consecutive codes from staticToken (48) through longToken (66), in declaration
     * order. Any code outside 48 to 66 is absent from it.
     */
    public static final int[] modifierTokens = new int[]{
            staticToken, tokenCode49, continueToken, tokenCode51, tokenCode52, tokenCode53, tokenCode54, tokenCode55, tokenCode56, tokenCode57,
            tokenCode58, tokenCode59, byteToken, tokenCode61, caseToken, tokenCode63, doubleToken, tokenCode65, longToken
    };
    public static final int tokenCode67 = nextCode++;
    public static final int tokenCode68 = nextCode++;
    public static final int tokenCode69 = nextCode++;
    public static final int tokenCode70 = nextCode++;
    public static final int tokenCode71 = nextCode++;
    public static final int gotoToken = nextCode++;
    public static final int tokenCode73 = nextCode++;
    public static final int tokenCode74 = nextCode++;
    public static final int instanceofToken = nextCode++;
    public static final int tokenCode76 = nextCode++;
    public static final int transientToken = nextCode++;
    public static final int tokenCode78 = nextCode++;
    public static final int forToken = nextCode++;
    public static final int tokenCode80 = nextCode++;
    public static final int tokenCode81 = nextCode++;
    public static final int tokenCode82 = nextCode++;
    public static final int tokenCode83 = nextCode++;
    public static final int tokenCode84 = nextCode++;
    public static final int classToken = nextCode++;
    public static final int intToken = nextCode++;
    public static final int tokenCode87 = nextCode++;
    public static final int ifToken = nextCode++;
    public static final int tokenCode89 = nextCode++;
    public static final int tokenCode90 = nextCode++;
    public static final int tokenCode91 = nextCode++;
    // 8-byte records: list pointer, count; FireRed 0x3E04B0, Emerald 0x58B760
    public static final int messageTable = nextCode++;
    /**
     * messageTable above is 92, and extraMessageWidth below is 94.
     */
    public static final int tokenCode93 = nextCode++;
    // row width in pointers, 12 (FireRed) or 16 (Emerald)
    public static final int extraMessageWidth = nextCode++;
    public static final int tokenCode95 = nextCode++;
    public static final int tokenCode96 = nextCode++;
    /**
     * mapGroupTable and mapLayoutTable take 97 and 98, and tilesetTable below takes 104.
     */
    public static final int mapGroupTable = nextCode++;
    public static final int mapLayoutTable = nextCode++;
    public static final int tokenCode99 = nextCode++;
    public static final int tokenCode100 = nextCode++;
    public static final int tokenCode101 = nextCode++;
    public static final int tokenCode102 = nextCode++;
    public static final int tokenCode103 = nextCode++;
    public static final int tilesetTable = nextCode++;
    public static final int tokenCode105 = nextCode++;
    public static final int elseToken = nextCode++;
    public static final int throwToken = nextCode++;
    public static final int tokenCode108 = nextCode++;
    public static final int tokenCode109 = nextCode++;
    public static final int tokenCode110 = nextCode++;
    public static final int throwsToken = nextCode++;
    public static final int tokenCode112 = nextCode++;
    public static final int tokenCode113 = nextCode++;
    public static final int constToken = nextCode++;
    public static final int tokenCode115 = nextCode++;
    public static final int tokenCode116 = nextCode++;
    public static final int tokenCode117 = nextCode++;
    public static final int tokenCode118 = nextCode++;
    public static final int tokenCode119 = nextCode++;
    public static final int thisToken = nextCode++;
    public static final int tokenCode121 = nextCode++;
    public static final int tokenCode122 = nextCode++;
    public static final int volatileToken = nextCode++;
    public static final int tokenCode124 = nextCode++;
    public static final int tokenCode125 = nextCode++;
    public static final int tokenCode126 = nextCode++;
    public static final int catchToken = nextCode++;
    public static final int tokenCode128 = nextCode++;
    // Emerald only: the four tile group tables are the pointers stored next to 0x0203BC88, in ROM
    // order; each holds 30 or 300 records of 52 bytes, then 45 to 882 of 16 (the deltas between them
    // match in every label). This one sits in the same code beside 0x0203BC8C, before the first.
    public static final int tileAttributeTable = nextCode++;
    /**
     * The four tile group codes are consecutive, 130 to 133, so the nth table's code is
     * firstTileGroupTable + n - 1, and tileAttributeTable sits just before them at 129.
     */
    public static final int firstTileGroupTable = nextCode++;
    public static final int secondTileGroupTable = nextCode++;
    public static final int thirdTileGroupTable = nextCode++;
    public static final int fourthTileGroupTable = nextCode++;
    public static final int tokenCode134 = nextCode++;
    public static final int tokenCode135 = nextCode++;
    public static final int tokenCode136 = nextCode++;
    public static final int tokenCode137 = nextCode++;
    public static final int tokenCode138 = nextCode++;
    public static final int implementsToken = nextCode++;
    public static final int tokenCode140 = nextCode++;
    public static final int tokenCode141 = nextCode++;
    public static final int tokenCode142 = nextCode++;
    // Unregistered: Emerald's table after messageTable, once held here, is extraMessageTable's.
    public static final int tokenCode143 = nextCode++;
    public static final int tokenCode144 = nextCode++;
    public static final int voidToken = nextCode++;
    // Emerald only, 355 (mapCount) 8-byte records up to catchTable in every label
    public static final int mapTable = nextCode++;
    /**
     * Directly follows mapTable, so mapTable is 146 and this is 147.
     */
    public static final int catchTable = nextCode++;
    public static final int tokenCode148 = nextCode++;
    public static final int tokenCode149 = nextCode++;
    public static final int superToken = nextCode++;
    public static final int doToken = nextCode++;
    public static final int shortToken = nextCode++;
    public static final int tokenCode153 = nextCode++;
    /**
     * The last numbered code is 154, which leaves the counter at 155 for the names below.
     */
    public static final int tokenCode154 = nextCode++;

    /**
     * Tokens that the ROM loaders read by name and for which no registered table is known (the
     * readers' other names are the registered codes above). VersionRegistry registers no offset
     * for them, so getOffset throws "Undefined offset" and hasOffset is false.
     */
    public static final int ICON_PALETTE = nextCode++, ICON_TABLE = nextCode++, ICON_TILES = nextCode++, MAP_PALETTES = nextCode++;
    /**
     * Within one declaration the initializers run left to right. The line above took 155 to 158,
     * so MAP_SECTOR is 159 and actionTable is 162.
     */
    public static final int MAP_SECTOR = nextCode++, SPRITE_FRAMES = nextCode++, accessoryPalette = nextCode++, actionTable = nextCode++;
    public static final int backPalette = nextCode++, backTiles = nextCode++, backgroundMap0 = nextCode++, backgroundMap1 = nextCode++;
    public static final int backgroundMap2 = nextCode++, backgroundMap3 = nextCode++, backgroundPalette = nextCode++, backgroundTiles = nextCode++;
    public static final int bankPointers = nextCode++, emblemPalette = nextCode++, emblemTiles = nextCode++, framePalette = nextCode++;
    public static final int frameTiles = nextCode++, frontTiles = nextCode++, iconPalette = nextCode++, iconTiles = nextCode++;
    public static final int indexTable = nextCode++, layoutGrid = nextCode++, moveRowTable = nextCode++, moveTypeTable = nextCode++;
    public static final int overlayTable = nextCode++, packageTable = nextCode++, panelPalette = nextCode++, panelTiles = nextCode++;
    public static final int primaryGraphicsTable = nextCode++, primaryTileMap = nextCode++, secondaryGraphicsTable = nextCode++, spritePalette = nextCode++;
    /**
     * tileMap is 193, the last code. With tokenCode0 the class defines 194 distinct codes with no
     * gaps.
     */
    public static final int spritePointers = nextCode++, spriteTable = nextCode++, tileMap = nextCode++;
}
