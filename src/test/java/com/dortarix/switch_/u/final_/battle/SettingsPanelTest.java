package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.BaseFileChooser;
import com.dortarix.switch_.render.ClientData;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Widget;

import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * A setting changed in the settings window opened from the root is written to main.properties
 * when the window's save button is pressed.
 */
public class SettingsPanelTest {

    @Test
    public void saveWritesChangedSettingToMainProperties() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.saveData = new ClientData();
        Globals.sound = new ScreenHost();
        Globals.soundManager = new SoundManager();
        Globals.fileDialog = new BaseFileChooser() {
            public String[] getFileExtensions() {
                return new String[]{"android", "default"};
            }

            public void setProgress(int pct) {
            }

            public byte[] loadBytes() {
                return new byte[0];
            }

            public void doOpen() {
            }
        };
        GameConfig.configDir = Files.createTempDirectory("settings").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.wordFilter = true;
        Messages.put(54, "Save");
        // The ROM message tables (loaded with the ROMs at start), here with no ROM entries.
        MessageTables.getInstance().load();

        GameScreen root = new GameScreen();
        root.showSettings(false);
        SettingsPanel panel = (SettingsPanel) root.getChild(root.getNumChildren() - 1);
        panel.wordFilterToggle.setActive(false);
        Button save = findButton(panel, "Save");
        assertNotNull(save);
        save.getModel().fireActionCallback();

        Properties saved = new Properties();
        try (FileReader reader = new FileReader(GameConfig.configDir + "main.properties")) {
            saved.load(reader);
        }
        assertEquals("false", saved.getProperty("client.ui.chat.word_filter.enabled"));
    }

    private static Button findButton(Widget widget, String text) {
        if (widget instanceof Button && text.equals(((Button) widget).getText())) {
            return (Button) widget;
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            Button found = findButton(widget.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
