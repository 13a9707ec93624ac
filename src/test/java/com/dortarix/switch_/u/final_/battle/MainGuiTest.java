package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;

import java.nio.file.Files;

import org.junit.Test;

/**
 * The HUD that replaces the login screen opens the friends window as its child and closes it
 * again on the second toggle (the side menu's and the window's close path).
 */
public class MainGuiTest {

    @Test
    public void friendsWindowOpensAndClosesInTheHud() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("hud").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";

        // The HUD is built for a game session (the one a login creates; not connected here).
        Globals.platformInfo = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        // The party container the enter-game packet sets up (LocationEntriesReader).
        Globals.platformInfo.setTeamSlot(new PartyContainer());
        GameScreen root = new GameScreen();
        root.showMainGui();
        MainGui hud = root.hud;
        assertSame(hud, MainGui.getInstance());

        hud.toggleTooltipPanel();
        assertSame(hud, hud.tooltipPanel.getParent());
        hud.toggleTooltipPanel();
        assertNull(hud.tooltipPanel);
    }
}
