/*
 * Holds a fixed table of per-ROM integer values, keyed by game code and version byte. The table is
 * filled once in the static initializer and read through find. Each entry's numbered fields come
 * from three sources: literals shared by every entry, two slots set to constants, and 43
 * positional constructor arguments copied in order into the rest. Both regionIndex and
 * getRegionCode derive from the isFirstRevision flag.
 */
package com.dortarix.client.rom;

import java.util.HashMap;
import java.util.Map;

public final class RomVersion {

    /**
     * Declared above the static block so the map already exists when register runs. Static
     * initializers run in textual order, so moving this below the block would leave it null there
     * and register would throw NullPointerException.
     */
    private static final Map<String, RomVersion> registry = new HashMap<>();
    static {
        // The arguments after the boolean fill romAddress34 to 45, 47 to 72 and 74 to 78, in that
        // order, 43 values in all. Inserting or dropping one shifts every later field by one slot
        // without any compile error.
        register(new RomVersion("Fire Red v1.0 USA", "BPRE", true
                , 3468172, 3483304, 4123640, 4042792, 375, 2480052, 2427908, 2443168, 2383595, 2388116, 4728884, 4123900, 3972280, 2436048
                , 4565004, 2480056, 2463612, 2433006, 2432184, 4515956, 386, 11, 411, 13, 355, 2968212
                , 3821912, 3800496, 2353904, 2332028, 2333212, 148, 2314412, 2319692, 2323212, 440, 3519960, 2352472, 2421278
                , 4064432, 0, 0, 4014740));

        // Passing false for isFirstRevision gives this entry regionIndex and region code 1. Each 0
        // argument simply sets its matching field to 0.
        register(new RomVersion("Emerald v1.0 USA", "BPEE", false
            , 4726228, 4744568, 0, 5781920, 377, 0, 0, 0, 0, 0, 0
            , 5903484, 0, 0, 0, 0, 0, 0, 0, 0
            , 0, 0, 0, 0, 0, 4060932, 5290952, 5264928, 3211352
            , 3167828, 3168572, 93, 0, 0, 0, 0
            , 4813172, 3210452, 3255990, 5814112, 5921800, 121, 6374416));
    }

    /**
     * Only the static block calls this, so the map is written only during class initialization.
     * Because versionCode is always 0, a second entry with the same game code would replace the
     * first.
     */
    private static void register(RomVersion entry) {
        registry.put(entry.gameCode + "-" + entry.versionCode, entry);
    }

    /**
     * Builds the same key as register, with the byte printed in decimal. A version byte of 0
     * yields a key ending in "-0", and a byte 0xFF reads as -1, giving a key ending in "--1".
     * Since every entry is stored under version 0, any nonzero version finds nothing, and
     * HashMap.get returns null.
     */
    public static RomVersion find(String gameCode, byte versionOffset) {
        return registry.get(gameCode + "-" + versionOffset);
    }

    public final String title; // Rom name (like "Fire Red v1.0 USA")
    public final String gameCode;
    /**
     * Always 0, because the constructor takes no version argument.
     */
    public final byte versionCode;
    /**
     * The only per-entry input that feeds both regionIndex and getRegionCode.
     */
    public final boolean isFirstRevision;
    /**
     * 0 when isFirstRevision is true and 1 otherwise, the same value getRegionCode returns.
     */
    public final int regionIndex;

    public final int romAddress01;
    public final int romAddress02;
    public final int romAddress03;
    public final int romAddress04;
    public final int romAddress05;
    public final int romAddress06;
    public final int romAddress07;
    public final int romAddress08;
    public final int romAddress09;
    public final int romAddress10;
    public final int romAddress11;
    public final int romAddress12;
    public final int romAddress13;
    public final int romAddress14;
    public final int romAddress15;
    public final int romAddress16;
    public final int romAddress17;
    public final int romAddress18;
    public final int romAddress19;
    public final int romAddress20;
    public final int romAddress21;
    public final int romAddress22;
    public final int romAddress23;
    public final int romAddress24;
    public final int romAddress25;
    public final int romAddress26;
    public final int romAddress27;
    public final int romAddress28;
    public final int romAddress29;
    public final int romAddress30;
    public final int romAddress31;
    public final int romAddress32;
    public final int romAddress33;
    public final int romAddress34;
    public final int romAddress35;
    public final int romAddress36;
    public final int romAddress37;
    public final int romAddress38;
    public final int romAddress39;
    public final int romAddress40;
    public final int romAddress41;
    public final int romAddress42;
    public final int romAddress43;
    public final int romAddress44;
    public final int romAddress45;
    public final int romAddress46;
    public final int romAddress47;
    public final int romAddress48;
    public final int romAddress49;
    public final int romAddress50;
    public final int romAddress51;
    public final int romAddress52;
    public final int romAddress53;
    public final int romAddress54;
    public final int romAddress55;
    public final int romAddress56;
    public final int romAddress57;
    public final int romAddress58;
    public final int romAddress59;
    public final int romAddress60;
    public final int romAddress61;
    public final int romAddress62;
    public final int romAddress63;
    public final int romAddress64;
    public final int romAddress65;
    public final int romAddress66;
    public final int romAddress67;
    public final int romAddress68;
    public final int romAddress69;
    public final int romAddress70;
    public final int romAddress71;
    public final int romAddress72;
    public final int romAddress73;
    public final int romAddress74;
    public final int romAddress75;
    /**
     * Unlike every other numbered field, romAddress76 and romAddress77 are not final, so they can
     * be reassigned after construction.
     */
    public int romAddress76;
    public int romAddress77;
    public final int romAddress78;

    /**
     * The parameter names skip 46 and 73 because those two fields are set to constants below. The
     * trailing underscore keeps each parameter name distinct from the field it fills.
     */
    private RomVersion(
        String title
        , String gameCode
        , boolean isFirstRevision

        , int romAddress34_
        , int romAddress35_
        , int romAddress36_
        , int romAddress37_
        , int romAddress38_
        , int romAddress39_
        , int romAddress40_
        , int romAddress41_
        , int romAddress42_
        , int romAddress43_
        , int romAddress44_
        , int romAddress45_
        , int romAddress47_
        , int romAddress48_
        , int romAddress49_
        , int romAddress50_
        , int romAddress51_
        , int romAddress52_
        , int romAddress53_
        , int romAddress54_
        , int romAddress55_
        , int romAddress56_
        , int romAddress57_
        , int romAddress58_
        , int romAddress59_
        , int romAddress60_
        , int romAddress61_
        , int romAddress62_
        , int romAddress63_
        , int romAddress64_
        , int romAddress65_
        , int romAddress66_
        , int romAddress67_
        , int romAddress68_
        , int romAddress69_
        , int romAddress70_
        , int romAddress71_
        , int romAddress72_
        , int romAddress74_
        , int romAddress75_
        , int romAddress76_
        , int romAddress77_
        , int romAddress78_
    ) {
        // Addresses shared by every version
        this.romAddress01 = 4770068;
        // Like romAddress01 above, every value through romAddress33 is a literal. Editing one
        // changes it for all registered entries alike.
        this.romAddress02 = 4011936;
        this.romAddress03 = 4013696;
        this.romAddress04 = 4011840;
        this.romAddress05 = 2312652;
        this.romAddress06 = 2317932;
        this.romAddress07 = 2334724;
        this.romAddress08 = 4603324;
        this.romAddress09 = 4185916;
        this.romAddress10 = 6079088;
        this.romAddress11 = 1801590;
        this.romAddress12 = 1801722;
        this.romAddress13 = 1801579;
        this.romAddress14 = 4291372;
        this.romAddress15 = 4286218;
        this.romAddress16 = 2423880;
        this.romAddress17 = 2421700;
        this.romAddress18 = 4113903;
        this.romAddress19 = 4095890;
        this.romAddress20 = 2842546;
        this.romAddress21 = 4306584;
        this.romAddress22 = 4754906;
        this.romAddress23 = 6193752;
        this.romAddress24 = 6193760;
        this.romAddress25 = 6206986;
        this.romAddress26 = 6206990;
        this.romAddress27 = 6436924;
        this.romAddress28 = 5925672;
        this.romAddress29 = 5925700;
        this.romAddress30 = 5925736;
        this.romAddress31 = 6203543;
        this.romAddress32 = 6198045;
        this.romAddress33 = 6197877;
        this.title = title;
        this.gameCode = gameCode;
        // Fixed here rather than taken from an argument, which is why every registry key ends in
        // "-0".
        this.versionCode = 0;
        this.isFirstRevision = isFirstRevision;
        this.regionIndex = isFirstRevision ? 0 : 1;
        this.romAddress34 = romAddress34_;
        this.romAddress35 = romAddress35_;
        this.romAddress36 = romAddress36_;
        this.romAddress37 = romAddress37_;
        this.romAddress38 = romAddress38_;
        this.romAddress39 = romAddress39_;
        this.romAddress40 = romAddress40_;
        this.romAddress41 = romAddress41_;
        this.romAddress42 = romAddress42_;
        this.romAddress43 = romAddress43_;
        this.romAddress44 = romAddress44_;
        this.romAddress45 = romAddress45_;
        // Set to 0 for every entry; no argument feeds this slot.
        this.romAddress46 = 0;
        this.romAddress47 = romAddress47_;
        this.romAddress48 = romAddress48_;
        this.romAddress49 = romAddress49_;
        this.romAddress50 = romAddress50_;
        this.romAddress51 = romAddress51_;
        this.romAddress52 = romAddress52_;
        this.romAddress53 = romAddress53_;
        this.romAddress54 = romAddress54_;
        this.romAddress55 = romAddress55_;
        this.romAddress56 = romAddress56_;
        this.romAddress57 = romAddress57_;
        this.romAddress58 = romAddress58_;
        this.romAddress59 = romAddress59_;
        this.romAddress60 = romAddress60_;
        this.romAddress61 = romAddress61_;
        this.romAddress62 = romAddress62_;
        this.romAddress63 = romAddress63_;
        this.romAddress64 = romAddress64_;
        this.romAddress65 = romAddress65_;
        this.romAddress66 = romAddress66_;
        this.romAddress67 = romAddress67_;
        this.romAddress68 = romAddress68_;
        this.romAddress69 = romAddress69_;
        this.romAddress70 = romAddress70_;
        this.romAddress71 = romAddress71_;
        this.romAddress72 = romAddress72_;
        // Also constant for every entry, with no argument behind it.
        this.romAddress73 = 0xd;
        this.romAddress74 = romAddress74_;
        this.romAddress75 = romAddress75_;
        this.romAddress76 = romAddress76_;
        this.romAddress77 = romAddress77_;
        this.romAddress78 = romAddress78_;

    }

    /**
     * Recomputes the value from isFirstRevision instead of reading regionIndex, with the same
     * result: 0 for a true flag and 1 for false.
     */
    public final byte getRegionCode() {
        return this.isFirstRevision ? (byte)0 : (byte)1;
    }

}
