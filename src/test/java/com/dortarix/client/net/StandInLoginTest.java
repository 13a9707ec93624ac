package com.dortarix.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.ThreadGuard;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.u.final_.battle.CharacterSelectWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.characterselect.widgets.abstract_.CharacterSelectButton;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.PublicKey;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.servers.StandInServers;

/**
 * Logs in through the client's own LoginSession and ServerConnector against the stand-in servers,
 * with the stand-in's key trusted by this test's shadow, and enters the game as the user does: the
 * character is pressed in the character select, and the HUD comes up with what the server sent;
 * an NPC's message then shows in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInLoginTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class StandInLoginTest {

    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        static PublicKey trusted;

        @Implementation
        public static PublicKey getPublicKey() {
            return trusted;
        }
    }

    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new StandInServers(0, 0);
        ShadowRsaSignature.trusted = servers.getPublicKey();
        HeadlessGl.start();
        StandInClient.pointAt(servers);
        // The species table comes from the user's game data; the party member is species 1.
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        Globals.forceTouch = false;
    }

    private static <T> T onApp(Callable<T> task) throws Exception {
        return StandInClient.APP_THREAD.submit(task).get();
    }

    private static <T extends Widget> T find(Widget widget, Class<T> type) {
        if (type.isInstance(widget)) {
            return type.cast(widget);
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            T found = find(widget.getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pressingTheCharacterEntersTheGameWithTheHud() throws Exception {
        // The start's set-up of the UI, on the app thread (touch mode leaves out the online news).
        final GameScreen root = onApp(new Callable<GameScreen>() {
            public GameScreen call() {
                ThreadGuard.ownerThread = Thread.currentThread();
                Globals.forceTouch = true;
                Globals.errorHandler = new ErrorHandler();
                Globals.errorHandler.romsMissing = true;
                Globals.sound = new ScreenHost();
                GameSettings.chatTabNames = "All";
                GameSettings.hiddenChatTypes = "";
                return new GameScreen();
            }
        });
        final LoginSession login = new GameLoginSession("ash", "secret", false, null);
        login.verifyState();
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.getState() == LoginSession.State.SLOTS_RECEIVED;
            }
        }));
        assertEquals(0, login.selectSlot(login.getSlots()[0].kind));
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.getState() == LoginSession.State.LOGGED_IN;
            }
        }));
        // As the login screen does once logged in.
        final GameEventHandler game = (GameEventHandler) login.createPacket();
        game.gameContainer = root;
        Globals.platformInfo = game;
        assertTrue(ServerConnector.connectGameServer(game));
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return onApp(new Callable<Boolean>() {
                    public Boolean call() {
                        return find(root, CharacterSelectWidget.class) != null;
                    }
                });
            }
        }));

        onApp(new Callable<Void>() {
            public Void call() {
                find(root, CharacterSelectButton.class).getModel().fireActionCallback();
                return null;
            }
        });
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return onApp(new Callable<Boolean>() {
                    public Boolean call() {
                        return root.hud != null && Globals.world.primaryEntity != null;
                    }
                });
            }
        }));
        onApp(new Callable<Void>() {
            public Void call() {
                MainGui hud = root.hud;
                assertNull(find(root, CharacterSelectWidget.class));
                assertTrue(root.isEnabled());
                // The party frame shows the party the server sent; the bag, PC and daycare are in.
                assertEquals(1, game.getContainer(BoxType.PARTY).getAllMembers().length);
                assertNotNull(game.getWindowSlot(StorageLocation.INVENTORY));
                assertNotNull(game.getContainer(BoxType.PC));
                assertNotNull(game.getContainer(BoxType.DAYCARE));
                assertEquals("ash", Globals.world.primaryEntity.baseName);
                // The layer of the NPCs' messages came with the HUD.
                assertSame(root.messages, Globals.textures);
                // The HUD opens the friends window as its child and closes it on the second toggle.
                hud.toggleTooltipPanel();
                assertSame(hud, hud.tooltipPanel.getParent());
                hud.toggleTooltipPanel();
                assertNull(hud.tooltipPanel);
                return null;
            }
        });

        // An NPC's message (0xD3, type NDS: text id, speaker -1 for the player, no values), with
        // the text its id has in the user's language profile, shows in a popup.
        Messages.put(64000, "Hello there");
        ByteBuffer message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        message.put((byte) 0).put((byte) 0xD3).put((byte) 1).put(GameSession.NDS.id).putInt(64000).putInt(-1).put((byte) 0).flip();
        final InboundMessage dialog = PacketParser.parsePacket(message, game.getConnection());
        assertTrue(dialog.isValid());
        StandInClient.APP_THREAD.execute(dialog);
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return onApp(new Callable<Boolean>() {
                    public Boolean call() {
                        return shows(root, "Hello there");
                    }
                });
            }
        }));
    }

    private static boolean shows(Widget widget, String text) {
        if (widget instanceof Label && text.equals(((Label) widget).getText())) {
            return true;
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            if (shows(widget.getChild(i), text)) {
                return true;
            }
        }
        return false;
    }
}
