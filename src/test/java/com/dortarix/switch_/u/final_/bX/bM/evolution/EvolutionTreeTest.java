/*
 * Links three species 901, 902 and 903 by hand, builds an EvolutionTree from the middle one, and
 * checks that its levels, keyed relative to that start, hold the whole line. It then builds
 * EvolutionButtons for the last step against the session's BitSet2 and checks that the tooltip
 * hides the step until bit 903 of flag 0 is set.
 */
package com.dortarix.switch_.u.final_.bX.bM.evolution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.EvolutionType;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.super_.species.Evolution;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;

import java.nio.file.Files;

import org.junit.Test;

/**
 * The dex's evolution tab: the tree built from a middle stage holds the whole line, and each
 * evolution step hides its condition until the session's seen bit (flag 0) for the target is set.
 */
public class EvolutionTreeTest {

    @Test
    public void treeFromMiddleStageAndStepsFollowSessionSeenBits() throws Exception {
        HeadlessGl.start();
        GameConfig.configDir = Files.createTempDirectory("dex").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        // A three-stage line as PokemonTable.load links it: evolutions lists + preEvolution.
        Species base = new Species((short) 901);
        Species mid = new Species((short) 902);
        Species last = new Species((short) 903);
        // Targets are given only as ids, and all three species go into PokemonTable before the
        // tree is built.
        Evolution toMid = new Evolution(EvolutionType.LEVEL, 16, (short) 902);
        Evolution toLast = new Evolution(EvolutionType.LEVEL, 36, (short) 903);
        base.evolutions.add(toMid);
        mid.evolutions.add(toLast);
        mid.preEvolution = base;
        last.preEvolution = mid;
        PokemonTable.getInstance().addSpecies(base);
        PokemonTable.getInstance().addSpecies(mid);
        PokemonTable.getInstance().addSpecies(last);

        EvolutionTree tree = new EvolutionTree(mid);
        // Species and steps alternate: -2 base, -1 toMid, 0 mid (the start), 1 toLast, 2 last.
        // Even keys hold species and odd keys hold evolutions, in ascending key order.
        assertArrayEquals(new Object[] { -2, -1, 0, 1, 2 }, tree.levels.keySet().toArray());
        assertArrayEquals(new Species[] { base }, tree.levels.get(-2).getSpecies());
        assertArrayEquals(new Evolution[] { toMid }, tree.levels.get(-1).getLearns());
        assertArrayEquals(new Species[] { last }, tree.levels.get(2).getSpecies());
        // Level 0, the species the tree was built from, reports 1; level 2 reports 0.
        assertEquals(1, tree.getLevelFlags(0));
        assertEquals(0, tree.getLevelFlags(2));

        // The bits the dex reads come from the session (MainGui.toggleTargetPanel).
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setParentScreen(new BitSet2());
        // The buttons get the very object the session returns, so a bit set afterwards is seen by
        // a button built after it.
        BitSet2 bits = session.getParentScreen();
        assertEquals("???", new EvolutionButton(toLast, bits).getTooltipContent());
        bits.trySetBit((byte) 0, (short) 903);
        assertNotEquals("???", new EvolutionButton(toLast, bits).getTooltipContent());
    }
}
