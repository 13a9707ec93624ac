/*
 * Runs the debug console end to end under Robolectric against local servers from StandInServers.
 * The shadow makes RsaSignature hand out the servers' public key, and the client is pointed at
 * those servers. A session then connects and is waited on until it is IN_GAME. Keys typed into a
 * console placed in a bare TWL GUI are submitted with Return, and the test passes once the game
 * server has received the translated chat line. The servers are stopped in finally whatever
 * happens.
 */
package com.dortarix.switch_.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.client.config.GameConfig;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.client.net.ServerConnector;
import com.dortarix.client.net.StandInClient;
import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.nio.file.Files;
import java.security.PublicKey;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.servers.StandInServers;

/**
 * A line typed into the debug console reaches its command handler: "cmd give 5" makes the
 * logged-in session send "//give 5" to the (stand-in) game server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HandlerRegistryTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class HandlerRegistryTest {

    /**
     * Robolectric swaps this shadow in for RsaSignature; that works because the Config lists
     * com.dortarix.crypto as instrumented.
     */
    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        /**
         * Static, so the test can set it before any code asks for the key.
         */
        static PublicKey trusted;

        @Implementation
        public static PublicKey getPublicKey() {
            return trusted;
        }
    }

    @Test
    public void cmdTypedIntoConsoleIsSentToTheServer() throws Exception {
        final StandInServers servers = new StandInServers(0, 0);
        try {
            // Set first, so every later getPublicKey call returns the servers' key.
            ShadowRsaSignature.trusted = servers.getPublicKey();
            GameConfig.configDir = Files.createTempDirectory("console").toString() + "/";
            GameConfig.loadConfiguration(null);
            StandInClient.pointAt(servers);

            // The game session a login hands over (the game stand-in needs no login session).
            final GameEventHandler game = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
            // The account's slots fill asynchronously, so the test polls with StandInClient.await
            // until exactly one slot is present.
            assertTrue(ServerConnector.connectGameServer(game));
            assertTrue(StandInClient.await(new Callable<Boolean>() {
                public Boolean call() {
                    return game.getAccount().slots.size() == 1;
                }
            }));
            // The first slot's trainerId is sent next, and the test waits until the connection
            // state is IN_GAME before using the session.
            game.sendIntOnlyThree(game.getAccount().iterator().next().instance.trainerId);
            assertTrue(StandInClient.await(new Callable<Boolean>() {
                public Boolean call() {
                    return game.getConnectionState() == GameConnection.ConnectionState.IN_GAME;
                }
            }));
            Globals.session = game;

            Widget root = new Widget();
            // The GUI around a bare root widget delivers key events to whichever widget has
            // keyboard focus, here the console's input field.
            GUI gui = new GUI(root, null);
            DebugConsole console = DebugConsole.getInstance();
            root.add(console);
            console.getInputField().requestKeyboardFocus();
            for (char c : "cmd give 5".toCharArray()) {
                // Each character goes in as a key press with no key code; Return then submits the
                // whole line.
                gui.handleKey(Event.KEY_NONE, c, true);
            }
            gui.handleKey(Event.KEY_RETURN, '\0', true);

            // Submitting the line clears the input field.
            assertEquals("", console.getInputField().getText());
            assertTrue(StandInClient.await(new Callable<Boolean>() {
                public Boolean call() {
                    // The typed "cmd give 5" must reach the server as "//give 5"; delivery is
                    // asynchronous, so the check is polled.
                    return servers.receivedChat().contains("//give 5");
                }
            }));
        } finally {
            servers.stop();
        }
    }
}
