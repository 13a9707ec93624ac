/*
 * Builds and serves a static registry of game versions. `initialize` creates two root Symbols, one
 * per family, and a set of regional or revision Symbols that point at them. It then attaches an
 * offset resolver per code to whichever Symbols a label (and optionally a kind) selects, rebuilds
 * the parent links, and calls the entry registrar. Lookups key the map by label, a dash and kind,
 * so "BPRE-1" selects the Fire Red v1.1 USA entry and "BPR--1" selects the Fire Red root. Only
 * `getVersion` initializes on demand; every other public method reads `versionMap` directly and
 * needs `initialize` to have run first.
 */
package com.dortarix.ax.super_.registry;

import com.dortarix.ax.super_.aM.textfiles.HexTableParser;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.syntax.offset.ChainedPatternOffset;
import com.dortarix.ax.super_.syntax.offset.ConstantOffset;
import com.dortarix.ax.super_.syntax.offset.DirectOffset;
import com.dortarix.ax.super_.syntax.offset.OffsetResolver;
import com.dortarix.ax.super_.syntax.offset.PatternIntOffset;
import com.dortarix.ax.super_.syntax.offset.PatternOffset;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so the whole program shares one registry held in `versionMap`.
 */
public final class VersionRegistry {

    /**
     * Stays null until `initialize` runs; each call to `initialize` replaces it with a fresh map.
     * Keys are built the same way by `register`, `getVersion`, `hasVersion` and `attachInfo`.
     */
    private static Map<String, Symbol> versionMap = null;

    /**
     * Returns the map's values view rather than a separate collection, and throws
     * `NullPointerException` if `initialize` has not run yet.
     */
    public static Collection<Symbol> getAllVersions() {
        return versionMap.values();
    }

    /**
     * Runs after every offset has been attached, so each parent Symbol already holds its full
     * offset set when its link is rebuilt. For each Symbol that has a parent, it swaps the parent
     * reference for the result of `withContext(null)`, the same call `getVersion` makes with a
     * real `RomFile`. Root Symbols have a null parent and are skipped.
     */
    private static void resolveLinks() {
        for (Symbol v : versionMap.values()) {
            if (v.parent != null) {
                v.parent = v.parent.withContext(null);
            }
        }
    }

    /**
     * Order matters in this method. Every Symbol must be registered before the first patch call,
     * because the patch helpers only reach Symbols already in the map. Roots must be built before
     * their children, because each child takes its root object in the constructor. `resolveLinks`
     * and the entry registrar come last.
     */
    public static void initialize() {
        versionMap = new HashMap<>();

        // Root Symbols use kind -1, so their keys end in "--1", the suffix `hasVersion` looks for.
        // Their fourth argument, 0 or 1, is the `flags` value that `findPrimary` matches.
        Symbol vFrBpr = new Symbol("Fire Red", "BPR", (byte) -1, (byte) 0, null, "");
        // Only the two roots set `isPending`, and `findPrimary` selects a Symbol by this field.
        vFrBpr.isPending = true;
        Symbol vEmBpe = new Symbol("Emerald", "BPE", (byte) -1, (byte) 1, null, "");
        vEmBpe.isPending = true;

        register(vFrBpr);
        register(vEmBpe);

        // FireRed
        Symbol vFrUsa = new Symbol("Fire Red v1.0 USA", "BPRE", (byte) 0, (byte) 0, vFrBpr, "en");
        // Only the v1.0 USA entry of each family is marked.
        vFrUsa.isMarked = true;
        register(vFrUsa);
        // This entry shares the label "BPRE" with v1.0 USA but has kind 1, so it is stored under
        // "BPRE-1" instead of overwriting "BPRE-0".
        register(new Symbol("Fire Red v1.1 USA", "BPRE", (byte) 1, (byte) 0, vFrBpr, "en"));
        register(new Symbol("Fire Red v1.0 FR", "BPRF", (byte) 0, (byte) 0, vFrBpr, "fr"));
        register(new Symbol("Fire Red v1.0 DE", "BPRD", (byte) 0, (byte) 0, vFrBpr, "de"));
        register(new Symbol("Fire Red v1.0 ES", "BPRS", (byte) 0, (byte) 0, vFrBpr, "es"));
        register(new Symbol("Fire Red v1.0 IT", "BPRI", (byte) 0, (byte) 0, vFrBpr, "it"));

        // Emerald
        Symbol vEmUsa = new Symbol("Emerald v1.0 USA", "BPEE", (byte) 0, (byte) 1, vEmBpe, "en");
        vEmUsa.isMarked = true;
        register(vEmUsa);
        register(new Symbol("Emerald v1.0 FR", "BPEF", (byte) 0, (byte) 1, vEmBpe, "fr"));
        register(new Symbol("Emerald v1.0 DE", "BPED", (byte) 0, (byte) 1, vEmBpe, "de"));
        register(new Symbol("Emerald v1.0 ES", "BPES", (byte) 0, (byte) 1, vEmBpe, "es"));
        register(new Symbol("Emerald v1.0 IT", "BPEI", (byte) 0, (byte) 1, vEmBpe, "it"));

        // `applyPatchToCodes` compares the labels exactly. The three-letter keys "BPR" and "BPE"
        // therefore reach only the two root Symbols, not the four-letter regional ones. Per-root
        // offsets are stated once for the whole family here.
        applyPatchToCodes(Symbol.tokenCode0, new DirectOffset(0x1BC), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode1, new DirectOffset(0x144), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode2, new ConstantOffset(0xB), "BPR", "BPE");
        applyPatchToCodes(Symbol.extendsToken, new ConstantOffset(0x19B), "BPR", "BPE");
        applyPatchToCodes(Symbol.whileToken, new ConstantOffset(0x1B8), "BPR", "BPE");
        applyPatchToCodes(Symbol.nativeToken, new DirectOffset(0x138), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode9, new DirectOffset(0x13C), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode11, new DirectOffset(0x128), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode12, new DirectOffset(0x12C), "BPR", "BPE");
        applyPatchToCodes(Symbol.synchronizedToken, new DirectOffset(0x130), "BPR", "BPE");
        // These two calls use the same pattern and the same first three arguments and differ only
        // in the last one, 0 versus 1.
        applyPatchToCodes(Symbol.abstractToken, new PatternIntOffset("40180004000C01498000XXE0", false, 0, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode15, new PatternIntOffset("40180004000C01498000XXE0", false, 0, 1), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode16, new PatternIntOffset("CE204000844203D9004803E0", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.returnToken, new PatternIntOffset("09180868104008E0", false, 0), "BPR", "BPE");

        // `applyPatch` also matches on kind. This line reaches only "BPRE-0" (v1.0 USA), and the
        // next reaches only "BPRE-1" (v1.1 USA), so the two revisions get different constants for
        // the same code.
        applyPatch(Symbol.tokenCode5, new ConstantOffset(0x25D7B4), "BPRE", (byte) 0);
        applyPatch(Symbol.tokenCode5, new ConstantOffset(0x25D824), "BPRE", (byte) 1);
        // A four-letter label with no kind reaches every Symbol with that label. Each non-English
        // Fire Red label is registered once, so exactly one Symbol gets each of these values.
        applyPatchToCodes(Symbol.tokenCode5, new ConstantOffset(0x257C04), "BPRF");
        applyPatchToCodes(Symbol.tokenCode5, new ConstantOffset(0x25D6D8), "BPRD");
        applyPatchToCodes(Symbol.tokenCode5, new ConstantOffset(0x258F7C), "BPRS");
        applyPatchToCodes(Symbol.tokenCode5, new ConstantOffset(0x256894), "BPRI");

        applyPatchToCodes(Symbol.tokenCode5, new ConstantOffset(0x32937C), "BPEE");

        applyPatchToCodes(Symbol.tokenCode6, new PatternIntOffset("032D00DDXXE100220192014BBE00XXE1", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode7, new PatternIntOffset("0448814208D0481C0004000C05E00000", false, 0, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode17, new DirectOffset(0x148), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode18, new ConstantOffset(0xD), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode18, new ConstantOffset(0x8), "BPRJ", "BPEJ");
        applyPatchToCodes(Symbol.mapCount, new ConstantOffset(0x163), "BPR", "BPE");
        applyPatchToCodes(Symbol.publicToken, new DirectOffset(0x1CC), "BPR", "BPE");
        // The same code gets a different constant on each root: 0x177 for Fire Red and 0x179 for
        // Emerald.
        applyPatchToCodes(Symbol.tokenCode22, new ConstantOffset(0x177), "BPR");
        applyPatchToCodes(Symbol.tokenCode22, new ConstantOffset(0x179), "BPE");
        applyPatchToCodes(Symbol.charToken, new DirectOffset(0x1C8), "BPR", "BPE");
        applyPatchToCodes(Symbol.finalToken, new PatternIntOffset("40180349C00B4018008870470000DFFE", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.eventRecordCount, new ConstantOffset(0x79), "BPE");
        applyPatchToCodes(Symbol.eventRecordTable, new DirectOffset(0x14C), "BPE");
        // From here on, many codes are attached to only one family's root, so the other root has
        // no entry for them.
        applyPatchToCodes(Symbol.tokenCode20, new PatternIntOffset("6C31000088310000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode27, new PatternIntOffset("AC470000AE470000B0470000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode27, new PatternIntOffset("C078288030BC01BC00470000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode28, new DirectOffset(0x1C0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode29, new ConstantOffset(0xD), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode30, new ConstantOffset(0x4E), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode31, new DirectOffset(0x1C4), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode32, new PatternOffset("6E0000003200270059000000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode32, new PatternOffset("950100000000050094010000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode33, new ConstantOffset(0xD), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode34, new PatternIntOffset("083c0602021c400202", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode34, new PatternIntOffset("0830060202D4440202", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode35, new PatternIntOffset("0881A0E2000001010000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode35, new PatternIntOffset("0881A4E200006F010000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode36, new PatternIntOffset("A0B0030284420202D01C0202F01C0202XXXXXX08181D0202", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode37, new PatternIntOffset("1621FFF0XXXX8DE0", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode38, new PatternIntOffset("D9E00000582F0202682F0202", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode39, new PatternIntOffset("30B50204110C0948814229D0", true, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.extraMessageTable, new PatternIntOffset("10B581680C780131", true, 0, 6), "BPR");

        // Each Fire Red region and revision gets its own pair of constants for these two codes,
        // selected by label and kind together.
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x41B698), "BPRE", (byte) 0);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x488DDA), "BPRE", (byte) 0);
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x415E41), "BPRE", (byte) 1);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x488E3A), "BPRE", (byte) 1);
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x40E5C1), "BPRF", (byte) 0);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x47EEF2), "BPRF", (byte) 0);
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x415BBA), "BPRD", (byte) 0);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x4872FA), "BPRD", (byte) 0);
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x410529), "BPRS", (byte) 0);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x47F671), "BPRS", (byte) 0);
        applyPatch(Symbol.tokenCode41, new ConstantOffset(0x40D34D), "BPRI", (byte) 0);
        applyPatch(Symbol.breakToken, new ConstantOffset(0x47C87A), "BPRI", (byte) 0);

        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x1B0194), "BPRE", (byte) 0);
        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x1B020C), "BPRE", (byte) 1);
        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x17D6F2), "BPRF", (byte) 0);
        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x1B3207), "BPRD", (byte) 0);
        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x17DD47), "BPRS", (byte) 0);
        applyPatch(Symbol.tokenCode43, new ConstantOffset(0x17D2EC), "BPRI", (byte) 0);

        applyPatchToCodes(Symbol.tokenCode45, new PatternIntOffset("08470000787003023C060202", false, 0, 1), "BPR");
        applyPatchToCodes(Symbol.tokenCode46, new PatternIntOffset("02BC0847787003023C060202", false, 0), "BPR");
        applyPatchToCodes(Symbol.packageToken, new PatternIntOffset("BC02BC0847041D0202", false, 0), "BPR");
        applyPatchToCodes(Symbol.staticToken, new ConstantOffset(0x445), "BPR");
        applyPatchToCodes(Symbol.tokenCode49, new ConstantOffset(0x410), "BPR");
        applyPatchToCodes(Symbol.continueToken, new ConstantOffset(0x44B), "BPR");
        applyPatchToCodes(Symbol.tokenCode51, new ConstantOffset(0x43C), "BPR");
        applyPatchToCodes(Symbol.tokenCode52, new ConstantOffset(0x426), "BPR");
        applyPatchToCodes(Symbol.tokenCode53, new ConstantOffset(0x40A), "BPR");
        applyPatchToCodes(Symbol.tokenCode54, new ConstantOffset(0x461), "BPR");
        applyPatchToCodes(Symbol.tokenCode55, new ConstantOffset(0x41F), "BPR");
        applyPatchToCodes(Symbol.tokenCode56, new ConstantOffset(0x446), "BPR");
        applyPatchToCodes(Symbol.tokenCode58, new ConstantOffset(0x45A), "BPR");
        applyPatchToCodes(Symbol.tokenCode59, new ConstantOffset(0x45F), "BPR");
        applyPatchToCodes(Symbol.byteToken, new ConstantOffset(0x41C), "BPR");
        applyPatchToCodes(Symbol.tokenCode61, new ConstantOffset(0x439), "BPR");
        applyPatchToCodes(Symbol.caseToken, new ConstantOffset(0x40E), "BPR");
        applyPatchToCodes(Symbol.tokenCode63, new ConstantOffset(0x420), "BPR");
        applyPatchToCodes(Symbol.doubleToken, new ConstantOffset(0x43E), "BPR");
        applyPatchToCodes(Symbol.tokenCode65, new ConstantOffset(0x400), "BPR");

        // These entries go on regional Symbols, separate from the "BPR" root entries set just
        // above for the same codes. For example, `caseToken` is 0x40E on the Fire Red root and
        // 0x400 on the French, Spanish and Italian Symbols. How the two levels combine is left to
        // `Symbol`.
        applyPatchToCodes(Symbol.caseToken, new ConstantOffset(0x400), "BPRF", "BPRS", "BPRI");
        applyPatchToCodes(Symbol.tokenCode49, new ConstantOffset(0x632), "BPRS");
        applyPatchToCodes(Symbol.tokenCode67, new ConstantOffset(0x2419C1), "BPRF");
        applyPatchToCodes(Symbol.tokenCode67, new ConstantOffset(0x44B13C), "BPRS");
        applyPatchToCodes(Symbol.tokenCode67, new ConstantOffset(0x447878), "BPRI");

        applyPatchToCodes(Symbol.tokenCode69, new PatternIntOffset("000E06B018BC9846A146F0BC02BC0847", false, 0), "BPR", "BPE");
        // Shares the pattern of the previous line and differs only in the third argument, 4 versus
        // 0.
        applyPatchToCodes(Symbol.tokenCode68, new PatternIntOffset("000E06B018BC9846A146F0BC02BC0847", false, 4), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode70, new ConstantOffset(0x94), "BPR");
        applyPatchToCodes(Symbol.tokenCode70, new ConstantOffset(0x5D), "BPE");
        applyPatchToCodes(Symbol.tokenCode71, new PatternIntOffset("0820FFF757FB12E0", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode71, new PatternIntOffset("FEF704F9044830E0", false, 0), "BPE");
        applyPatchToCodes(Symbol.gotoToken, new PatternIntOffset("40188018006802BC08470000", false, 4), "BPR");
        applyPatchToCodes(Symbol.gotoToken, new PatternIntOffset("40188018006802BC08470000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode73, new PatternIntOffset("0649009401200022002336F0XXXX4BE0", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode74, new PatternIntOffset("F7XXXX201C40210222XXXXXXXX6DE0", false, 0), "BPR");
        applyPatchToCodes(Symbol.instanceofToken, new PatternIntOffset("XX990302024803490968034A16E00000", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode76, new PatternIntOffset("XX990302D6040000024803490968034A", true, 0), "BPR");
        applyPatchToCodes(Symbol.transientToken, new PatternIntOffset("XX99030286090000034804490968044A", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode78, new PatternIntOffset("XX990302360E00000348044A8918XXF1", true, 0), "BPR");

        // On Emerald these three codes share one pattern and differ only in the third argument: 0,
        // 76 and 176.
        applyPatchToCodes(Symbol.tokenCode73, new PatternIntOffset("02490022009220E044A10302", false, 0), "BPE");
        applyPatchToCodes(Symbol.forToken, new PatternIntOffset("02490022009220E044A10302", false, 76), "BPE");
        applyPatchToCodes(Symbol.tokenCode74, new PatternIntOffset("02490022009220E044A10302", false, 176), "BPE");

        applyPatchToCodes(Symbol.tokenCode80, new PatternIntOffset("01BC0047E4990302", false, 0, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode81, new PatternIntOffset("01BC0047E4990302", false, 0, 1), "BPR");
        applyPatchToCodes(Symbol.tokenCode82, new PatternIntOffset("0AD0032D0CD01FE0004B0AE0", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode82, new PatternIntOffset("800018184018007802BC0847", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode83, new PatternIntOffset("00470000EC9903026C040000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode84, new PatternIntOffset("00470000EC9903026C040000", false, 4), "BPR");
        applyPatchToCodes(Symbol.classToken, new PatternIntOffset("F0BC01BC00470000EC990302", false, 0), "BPR");
        applyPatchToCodes(Symbol.intToken, new PatternIntOffset("5FFF70BC01BC0047D47E0302", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode87, new PatternOffset("443D0202B4990302", false, 0), "BPR");
        applyPatchToCodes(Symbol.ifToken, new PatternOffset("31F7XXXX19E00000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode89, new PatternOffset("844202021A7F0302XXXXXX08", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode90, new PatternOffset("00470000423F0000782902027A290202", false, 0, 3), "BPR");
        applyPatchToCodes(Symbol.tokenCode91, new PatternOffset("19E00000423F00001A7F0302", false, 0), "BPR");
        applyPatchToCodes(Symbol.messageTable, new PatternIntOffset("0E2000900197414602910020", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode93, new PatternIntOffset("01BC0047189a0302149A0302", false, 0), "BPR");
        applyPatchToCodes(Symbol.extraMessageWidth, new ConstantOffset(0xC), "BPR");

        applyPatchToCodes(Symbol.messageTable, new PatternIntOffset("F0B54F464646C0B40006000E804609060F0E1206", true, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode93, new PatternIntOffset("6CAB030264AB03026AAB0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.extraMessageWidth, new ConstantOffset(0x10), "BPE");
        applyPatchToCodes(Symbol.tokenCode95, new PatternIntOffset("401880000149401870470000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode96, new ConstantOffset(0x183), "BPR");
        applyPatchToCodes(Symbol.mapGroupTable, new PatternIntOffset("80180068890B091808687047", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.mapLayoutTable, new PatternIntOffset("89000918086802BC08470000", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode99, new PatternIntOffset("89000918086802BC08470000", false, 0, 1), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode100, new PatternIntOffset("21F801BC00470000FF110000", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode101, new PatternIntOffset("080403XXXXXX080403XXXXXX080407", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tokenCode103, new PatternIntOffset("0348211C2A1CFFF7XXFFXXXXXXXXXXXX", false, 0), "BPR", "BPE");
        applyPatchToCodes(Symbol.tilesetTable, new PatternIntOffset("DD0572042800000028000000XXXXXX08XXXXXX08", false, 0), "BPR");
        applyPatchToCodes(Symbol.tilesetTable, new PatternIntOffset("DC05DD051E0000001E000000XXXXXX08XXXXXX08", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode105, new PatternIntOffset("024803490968034A29E00000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode105, new PatternIntOffset("034A32E0E89C03022A050000", false, 0), "BPE");
        applyPatchToCodes(Symbol.elseToken, new PatternIntOffset("302131E0A497030257040000", false, 0), "BPR");
        applyPatchToCodes(Symbol.elseToken, new PatternIntOffset("29E00000E89C03022A050000XXXXXX0835050000", false, 0), "BPE");
        applyPatchToCodes(Symbol.throwToken, new PatternOffset("9F02FF7F7B6F0000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode108, new PatternIntOffset("BA230000FF310000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode109, new PatternIntOffset("08080000004000040000", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode110, new PatternIntOffset("FF110010800040001A000000", false, 84), "BPR");
        applyPatchToCodes(Symbol.throwsToken, new PatternIntOffset("50D7000050D750D7", true, 8), "BPR");
        applyPatchToCodes(Symbol.tokenCode112, new PatternIntOffset("50D7000050D750D7", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode113, new PatternOffset("60FF4001120007000C000A00", false, 0), "BPR");
        applyPatchToCodes(Symbol.constToken, new PatternIntOffset("F873030208000004347F0302", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode115, new PatternIntOffset("3C0602020B4A1168B800C823", true, 4), "BPR");
        applyPatchToCodes(Symbol.tokenCode116, new PatternOffset("BFF6XXXX49E0000000C00006", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode117, new PatternIntOffset("002809D000F01AF8012006E0", false, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode118, new PatternIntOffset("0080000600D0000630B50004", true, 0), "BPR");
        applyPatchToCodes(Symbol.tokenCode119, new PatternIntOffset("002CECDA29E00000XXXXXX08", false, 0), "BPE");
        applyPatchToCodes(Symbol.thisToken, new PatternOffset("F7D910BC01BC004711010000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode121, new PatternOffset("F0110000E1010000DE21000000000000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode122, new PatternIntOffset("A146AA46F0BC01BC00470000C41F0202", false, 0), "BPE");
        applyPatchToCodes(Symbol.volatileToken, new PatternIntOffset("FF18E072A103024CA10302", false, 8), "BPE");
        // Each regional Emerald Symbol gets its own constant for this code. The Spanish and German
        // ones also get a value for `tokenCode125`.
        applyPatchToCodes(Symbol.tokenCode124, new ConstantOffset(0x2B5FB2), "BPEE");
        applyPatchToCodes(Symbol.tokenCode124, new ConstantOffset(0x2BEFAC), "BPEF");
        applyPatchToCodes(Symbol.tokenCode124, new ConstantOffset(0x2BC65B), "BPES");
        applyPatchToCodes(Symbol.tokenCode125, new ConstantOffset(0xf), "BPES");
        applyPatchToCodes(Symbol.tokenCode124, new ConstantOffset(0x2C9F31), "BPED");
        applyPatchToCodes(Symbol.tokenCode125, new ConstantOffset(0xb), "BPED");
        applyPatchToCodes(Symbol.tokenCode124, new ConstantOffset(0x2B7346), "BPEI");
        applyPatchToCodes(Symbol.tokenCode126, new PatternOffset("4A484B494C4A0000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode128, new PatternOffset("D20089180878013086E10000", false, 0), "BPE");
        applyPatchToCodes(Symbol.catchToken, new PatternOffset("0003F01BF01BF003F01B9003", false, 0), "BPE");
        applyPatchToCodes(Symbol.tileAttributeTable, new PatternIntOffset("00470000444702028CBC0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.firstTileGroupTable, new PatternIntOffset("0847000088BC0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.secondTileGroupTable, new PatternIntOffset("CF40000088BC0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.thirdTileGroupTable, new PatternIntOffset("03481CE088BC0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.fourthTileGroupTable, new PatternIntOffset("03480CE088BC0302", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode134, new PatternIntOffset("0449800040180168201CXXF1XXXX04E0", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode135, new PatternIntOffset("8018006830BC02BC0847", false, 0), "BPE");
        // Emerald-only entries here mix `ChainedPatternOffset` with the pattern-based resolvers.
        // Paired codes again share one pattern and differ by the final argument, 0 versus 4.
        applyPatchToCodes(Symbol.tokenCode136, new ChainedPatternOffset("18C9000068401810BC02BC0847XXXXXX08", 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode137, new ChainedPatternOffset("613E31087804221043087010BC01BC0047", 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode138, new ChainedPatternOffset("613E31087804221043087010BC01BC0047", 4), "BPE");
        applyPatchToCodes(Symbol.implementsToken, new PatternIntOffset("00B50820DEF6XXXX01BC004730B50006050EFDF7F3", true, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode140, new ChainedPatternOffset("088030E11CFFFF7F3E3F0000", 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode141, new PatternIntOffset("088030E11CFFFF7F3E3F0000", false, 4), "BPE");
        applyPatchToCodes(Symbol.tokenCode102, new PatternOffset("00B50006010EEF29", true, 12), "BPE");
        applyPatchToCodes(Symbol.tokenCode142, new PatternIntOffset("12FE19B008BC9846F0BC01BC0047", false, 0), "BPE");
        applyPatchToCodes(Symbol.extraMessageTable, new PatternIntOffset("10B581680C7801318160FDF7F5FD0004", true, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode144, new ChainedPatternOffset("01BC00473650000014500000", 0), "BPE");
        applyPatchToCodes(Symbol.voidToken, new PatternIntOffset("34A00302012809D10348006800", true, 0), "BPE");
        applyPatchToCodes(Symbol.mapTable, new PatternIntOffset("082825D8800004494018006887460000", false, 4), "BPE");
        applyPatchToCodes(Symbol.catchTable, new PatternIntOffset("082825D8800004494018006887460000", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode148, new PatternOffset("0134032CF1DD30BC01BC0047", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode149, new ChainedPatternOffset("12190649116030BC02BC0847", 0), "BPE");
        applyPatchToCodes(Symbol.superToken, new PatternIntOffset("12190649116030BC02BC0847", false, 4), "BPE");
        applyPatchToCodes(Symbol.doToken, new ChainedPatternOffset("91888905890DD18502BC0847", 0), "BPE");
        applyPatchToCodes(Symbol.shortToken, new ChainedPatternOffset("91888905890DD18502BC0847", 4), "BPE");
        applyPatchToCodes(Symbol.tokenCode153, new PatternIntOffset("1A2E0202349F030200040005", false, 0), "BPE");
        applyPatchToCodes(Symbol.tokenCode154, new PatternOffset("14DA094D002812DA023510E0", false, 0), "BPE");
        // Placed after the last patch call so the rebuilt parent links see every offset that was
        // attached.
        resolveLinks();
        // Runs once the registry is fully populated and linked.
        EntryRegistrar.registerEntries();
    }

    /**
     * The `flags` argument is matched against the kind part of the key, not the `Symbol.flags`
     * field. For example, `getVersion("BPRE", (byte) 1, rom)` looks up "BPRE-1", and
     * `getVersion("BPR", (byte) -1, rom)` returns the Fire Red root.
     */
    public static Symbol getVersion(String key, byte flags, RomFile romFile) {
        // This is the only entry point that initializes on demand, so the first lookup builds the
        // whole registry.
        if (versionMap == null) initialize();
        Symbol out = versionMap.get(key + "-" + flags);
        // An unknown label or kind combination yields null instead of throwing.
        if (out == null) return null;
        // Returns whatever `withContext` produces for this ROM, not the stored registry Symbol
        // itself.
        return out.withContext(romFile);
    }

    /* package-internal */ static void applyPatch(int code, OffsetResolver loc, String key, byte flags) {
        // Loops over every registered Symbol and attaches `loc` to those whose label and kind both
        // match. Since each label and kind pair is a unique map key, at most one Symbol matches. A
        // pair that was never registered leaves the registry unchanged.
        for (Symbol v : versionMap.values()) {
            if (v.label.equals(key) && v.kind == flags) {
                v.putOffset(code, loc);
            }
        }
    }

    /**
     * Loops over every registered Symbol and attaches `loc` to each one whose label equals any of
     * the given keys. A Symbol is matched once per equal key, so listing the same key twice would
     * put the offset twice. Keys that match no registered label have no effect.
     */
    private static void applyPatchToCodes(int code, OffsetResolver loc, String... keys) {
        for (Symbol v : versionMap.values()) {
            for (String key : keys) {
                if (v.label.equals(key)) {
                    v.putOffset(code, loc);
                }
            }
        }
    }

    /**
     * Reduces the key to its first three characters and checks for the matching root entry. For
     * example, "BPRE" becomes "BPR" and hits "BPR--1". A key of three characters or fewer is used
     * as given, so "BP" checks "BP--1" and returns false. It needs `initialize` to have run.
     */
    public static boolean hasVersion(String key) {
        String base = key.length() > 3 ? key.substring(0, 3) : key;
        return versionMap.containsKey(base + "--1");
    }

    private static void register(Symbol v) {
        // The key is the label, a dash and the kind. Registering two Symbols with the same label
        // and kind would leave only the later one in the map.
        versionMap.put(v.label + "-" + v.kind, v);
    }

    /**
     * Finds the primary root symbol for a given generation/platform.
     * @param flags The generation flag (0 for FR, 1 for Em).
     * @return The root symbol, or null if not found.
     */
    public static Symbol findPrimary(byte flags) {
        // Returns the first `isPending` Symbol whose `flags` field matches. In the registry built
        // by `initialize`, only the two roots are pending, so `findPrimary((byte) 1)` returns the
        // Emerald root and any other value returns null. It needs `initialize` to have run.
        for (Symbol v : versionMap.values()) {
            if (v.isPending && v.flags == flags) return v;
        }
        return null;
    }

    public static void attachInfo(HexTableParser info) {
        // Builds the same label, dash and kind key as `register`. For example, a parser with
        // signature "BPEE" and version 0 is looked up under "BPEE-0".
        Symbol v = versionMap.get(info.signature + "-" + info.version);
        // A parser whose key matches no registered Symbol is ignored without error. A matching
        // Symbol's previous table is replaced.
        if (v != null) {
            v.hexTable = info;
        }
    }
}
