package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import org.junit.Test;

/**
 * The HUD that replaces the login screen opens the friends window as its child and closes it
 * again on the second toggle (the side menu's and the window's close path).
 */
public class MainGuiTest {

    @Test
    public void friendsWindowOpensAndClosesInTheHud() {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";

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
