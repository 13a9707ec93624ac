/*
 * Runs one save-and-reload cycle of HotbarConfig's static fields across three load calls, with the
 * dirty flag marking edits that have not yet been written.
 */
package com.dortarix.client.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/**
 * The per-character hotbar file: switching characters (BaseSession loads the layout by the
 * player's nickname) writes the pending changes of the previous one, and loading it again brings
 * them back, while another character starts from the defaults.
 */
public class HotbarConfigTest {

    @Test
    public void switchingCharactersSavesAndLoadsEachLayout() throws Exception {
        // A fresh temporary config directory means no earlier hotbar file exists for these names.
        GameConfig.configDir = Files.createTempDirectory("hotbar").toString() + "/";
        GameConfig.loadConfiguration(null);

        HotbarConfig.load("Ash");
        HotbarConfig.hotbarItemId1 = 17;
        // The ; is dropped from the stored box name, which reads back as Rare.
        HotbarConfig.setBoxName(1, "Ra;re");
        HotbarConfig.addAutoItem((short) 5);
        assertTrue(HotbarConfig.dirty);

        HotbarConfig.load("Misty");
        assertFalse(HotbarConfig.dirty);
        assertEquals(0, HotbarConfig.hotbarItemId1);
        assertTrue(HotbarConfig.parseAutoItemIds().isEmpty());

        // ASH brings back Ash's layout, so the file is found by name regardless of letter case.
        HotbarConfig.load("ASH");
        assertEquals(17, HotbarConfig.hotbarItemId1);
        assertEquals("Rare", HotbarConfig.getBoxName(1));
        assertTrue(HotbarConfig.parseAutoItemIds().contains((short) 5));
    }
}
