/*
 * Tests how GameConfig loads properties into the static fields of LoginConfig, GameConfig,
 * GameSettings and SavedCredentials, and how settings and chat tabs survive a save and reload.
 * Before each test, configDir is pointed at a fresh temporary folder, so no test reads another's
 * files. The expected precedence is a value from a file over a shipped set, and a shipped value
 * over a built-in default.
 */
package com.dortarix.client.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.config.core.ConfigException;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.switch_.network.chat.Channel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Both loadConfiguration and the save methods use this directory, and main.properties is
        // expected to appear in it.
        GameConfig.configDir = tmp.getRoot().getAbsolutePath() + File.separator;
    }

    /**
     * A split limit of 2 keeps any later = signs inside the value.
     */
    private void writeConfig(String name, String... lines) throws IOException {
        Properties p = new Properties();
        for (String line : lines) {
            String[] kv = line.split("=", 2);
            p.setProperty(kv[0], kv[1]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), name))) {
            p.store(out, null);
        }
    }

    @Test
    public void bindsAllFourClassesWithFilesOverShippedSetsAndDefaultsForTheRest() throws IOException {
        Properties shipped = new Properties();
        shipped.setProperty("client.ui.login.username", "shipped");
        shipped.setProperty("client.ui.theme", "dark");
        // The file overrides the shipped username, theme exists only in the shipped set, and keyB
        // and autoLogin are set nowhere.
        writeConfig("user.properties", "client.ui.login.username=ash", "client.gpu.profile=1",
                "client.controls.key_a=30", "client.saved_credentials.lastusername=misty");

        GameConfig.loadConfiguration(new Properties[]{shipped});

        assertEquals("ash", LoginConfig.username);
        assertFalse(LoginConfig.autoLogin);
        // The file's value 1 is read as true.
        assertTrue(GameConfig.gpuProfile);
        assertEquals(30, GameSettings.keyA);
        // keyB is set nowhere, so 45 is its default.
        assertEquals(45, GameSettings.keyB);
        assertEquals("dark", GameSettings.theme);
        assertEquals("misty", SavedCredentials.lastUsername);
    }

    @Test
    public void aValueItsConverterRejectsStopsTheStart() throws IOException {
        writeConfig("user.properties", "client.gpu.profile=maybe");
        try {
            GameConfig.loadConfiguration(null);
            fail("bad boolean accepted");
        } catch (Error e) {
            assertTrue(e.getCause() instanceof ConfigException);
        }
    }

    @Test
    public void savedMainPropertiesLoadBack() {
        GameConfig.loadConfiguration(null);
        // Values changed in memory after loading are what saveMainProperties writes to
        // main.properties.
        GameSettings.keyA = 77;
        // Accented letters and the ; separator check that the text passes through the file's
        // encoding unchanged.
        GameSettings.chatTabNames = "Local;Ünïcode tab";
        assertTrue(GameSettings.saveMainProperties());
        assertTrue(new File(tmp.getRoot(), "main.properties").isFile());

        // Overwriting the fields first proves that the values seen after the reload come from the
        // file and not from memory.
        GameSettings.keyA = 44;
        GameSettings.chatTabNames = "";
        GameConfig.loadConfiguration(null);

        assertEquals(77, GameSettings.keyA);
        assertEquals("Local;Ünïcode tab", GameSettings.chatTabNames);
    }

    @Test
    public void savedChatTabsWithAnEmptyLastGroupLoadBack() {
        GameConfig.loadConfiguration(null);
        // The last channel has no members and must still come back as a tab with an empty set.
        GameSettings.saveChatTabs(Arrays.asList(
                new Channel("Local", new HashSet<ChatType>(Collections.singleton(ChatType.SHOUT))),
                new Channel("All", new HashSet<ChatType>())));

        List<Channel> tabs = GameSettings.loadChatTabs();

        assertEquals(2, tabs.size());
        assertEquals("All", tabs.get(1).name);
        assertTrue(tabs.get(1).members.isEmpty());
    }
}
