package com.dortarix.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.ThreadGuard;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.render.config.ClientConfig;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.client.ui.sprite.SpriteCache2;
import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.u.final_.battle.CharacterSelectWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterFrame;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.characterselect.widgets.abstract_.CharacterSelectButton;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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
 * with the stand-in's key trusted by this test's shadow, and enters the game as the user does on
 * the touch screen: the second server's join button and the character are tapped, and the HUD
 * comes up with what the server sent; an NPC's message then shows in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInLoginTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class StandInLoginTest {

    /**
     * Replaces RsaSignature.getPublicKey; instrumentedPackages lets Robolectric rewrite the crypto
     * package so this shadow takes effect.
     */
    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        /**
         * Static, filled in setUp before any connection is made, and null until then.
         */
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
        // Globals are static and shared with later tests, so touch mode is turned off again.
        Globals.forceTouch = false;
    }

    /**
     * Runs the task on the app thread and blocks until it ends; an exception in the task comes
     * back from Future.get wrapped in ExecutionException.
     */
    private static <T> T onApp(Callable<T> task) throws Exception {
        return StandInClient.APP_THREAD.submit(task).get();
    }

    /**
     * Depth-first: the widget itself is checked first, then each child's subtree in index order.
     * The first match wins, and null is returned if there is none.
     */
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

    /**
     * The start's set-up of the UI (touch mode leaves out the online news) on the touch screen,
     * with the user's NDS data if given; then the login, and the second server and the character
     * tapped, as the user does, until the HUD is up with the player.
     */
    private static GameEventHandler enterGame(final SoundArchive ndsData) throws Exception {
        final GameScreen root = onApp(new Callable<GameScreen>() {
            public GameScreen call() throws Exception {
                // The app thread becomes the owner thread because all later UI work is posted to
                // it.
                ThreadGuard.ownerThread = Thread.currentThread();
                Globals.forceTouch = true;
                Globals.errorHandler = new ErrorHandler();
                Globals.errorHandler.romsMissing = true;
                // Null for the tests that need no NDS data.
                Globals.errorHandler.extraSlot = ndsData;
                Globals.screenHost = new ScreenHost();
                (Globals.playerSprites = new SpriteCache2()).init();
                GameSettings.chatTabNames = "All";
                GameSettings.hiddenChatTypes = "";
                GameScreen screen = new GameScreen();
                TouchScreen.show(screen);
                return screen;
            }
        });
        // As the login button starts it.
        Globals.loginSession = new GameLoginSession("ash", "secret", false, null);
        // Runs on the test thread; the polls below wait for its results to show up in the UI.
        Globals.loginSession.verifyState();
        // The stand-in lists two servers; the login screen lists them with a join button each.
        assertTrue(StandInClient.await(() -> onApp(() -> {
            TouchScreen.frame(root.getGUI());
            // Each poll runs TouchScreen.frame first, so widgets the login created since the last
            // poll are laid out before they are counted.
            return root.loginScreen != null && joinButtons(root.loginScreen).size() == 2;
        })));
        onApp(() -> {
            // Index 1 is the second server's join button, in the order joinButtons collects them.
            TouchScreen.tap(joinButtons(root.loginScreen).get(1));
            return null;
        });
        // Logged in on the second server, the login screen connects the game server, whose
        // character list comes up.
        assertTrue(StandInClient.await(() -> onApp(() -> {
            TouchScreen.frame(root.getGUI());
            return find(root, CharacterSelectButton.class) != null;
        })));
        onApp(() -> {
            TouchScreen.tap(find(root, CharacterSelectButton.class));
            return null;
        });
        assertTrue(StandInClient.await(() -> onApp(() -> {
            TouchScreen.frame(root.getGUI());
            // The HUD alone is not enough: the check also waits for the player entity.
            return root.hud != null && Globals.world.primaryEntity != null;
        })));
        // Globals.session is cast, so a session of any other type ends the test with a
        // ClassCastException.
        return (GameEventHandler) Globals.session;
    }

    /**
     * Searches only direct children of the login screen that are ResizableFrames themed
     * "serverselect-window", and every Button inside them counts, so a frame with extra buttons
     * changes the count of 2 the caller waits for.
     */
    private static List<Button> joinButtons(Widget login) {
        List<Button> joins = new ArrayList<Button>();
        for (int i = 0; i < login.getNumChildren(); i++) {
            if (login.getChild(i) instanceof ResizableFrame && "serverselect-window".equals(login.getChild(i).getTheme())) {
                joins.addAll(TouchScreen.all(login.getChild(i), Button.class));
            }
        }
        return joins;
    }

    @Test
    public void pressingTheCharacterEntersTheGameWithTheHud() throws Exception {
        final GameEventHandler game = enterGame(null);
        final GameScreen root = GameScreen.getInstance();
        onApp(new Callable<Void>() {
            public Void call() {
                MainGui hud = root.hud;
                // The character selection widget is gone once the game is entered.
                assertNull(find(root, CharacterSelectWidget.class));
                assertTrue(root.isEnabled());
                // The party frame shows the party the server sent; the bag, PC and daycare are in.
                assertEquals(1, game.getContainer(BoxType.PARTY).getAllMembers().length);
                assertNotNull(game.getWindowSlot(StorageLocation.INVENTORY));
                assertNotNull(game.getContainer(BoxType.PC));
                assertNotNull(game.getContainer(BoxType.DAYCARE));
                assertEquals("ash", Globals.world.primaryEntity.baseName);
                // The layer of the NPCs' messages came with the HUD.
                assertSame(root.messages, Globals.componentHost);
                // The HUD opens the friends window as its child and closes it on the second toggle.
                hud.toggleTooltipPanel();
                // The first toggle creates the panel as a child of the HUD; the second sets the
                // field back to null.
                assertSame(hud, hud.tooltipPanel.getParent());
                hud.toggleTooltipPanel();
                assertNull(hud.tooltipPanel);
                return null;
            }
        });

        // An NPC's message (0xD3, type NDS: text id, speaker -1 for the player, no values), with
        // the text its id has in the user's language profile, shows in a popup.
        Messages.put(64000, "Hello there");
        // Writes 13 bytes: 0, opcode 0xD3, 1, the NDS session id, int 64000, int -1 and 0. flip
        // then limits the buffer to those 13 bytes for the parser.
        ByteBuffer message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        message.put((byte) 0).put((byte) 0xD3).put((byte) 1).put(GameSession.NDS.id).putInt(64000).putInt(-1).put((byte) 0).flip();
        // Parsed against the game's own connection, as if it had arrived on it.
        final InboundMessage dialog = PacketParser.parsePacket(message, game.getConnection());
        assertTrue(dialog.isValid());
        // The message is a Runnable and runs on the app thread, where the widgets live.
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

    /**
     * The user's NDS data: what loading it reads, the record of sprite 1 (the NPC's, one tile high
     * and wide) and the map tables: two map headers (text
     * record 0, matrix 0), a text record, a light track, matrix 0 (1 x 1: map data 0), map data 0
     * (8 x 8 cells; the one at column 5, row 1 blocks) and the blocks' regions (block 0: a warp to
     * map 1 on column 4, row 2).
     */
    private static SoundArchive ndsData() throws Exception {
        // Starts from the sound data that loading reads, then adds the sprite, map and block files
        // under their archive paths. The archive is built on a temp file and fully loaded before
        // it goes to the UI set-up.
        Map<String, byte[]> files = NdsImage.soundData();
        // the overworld sprites' records: sprite 1 (the NPC's), one tile high and wide
        files.put("/a/0/4/8", NdsImage.narc(ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putShort((short) 1)
                .put((byte) 2).put((byte) 0).put((byte) 2).put(new byte[4]).put((byte) 8).put((byte) 0).put((byte) 1)
                .put((byte) 1).put(new byte[3]).putShort((short) 6).array()));
        // Zero-filled files of the sizes the loader reads.
        files.put("/a/0/1/2", NdsImage.narc(new byte[96]));
        files.put("/a/0/1/3", new byte[10]);
        files.put("/a/0/6/1", NdsImage.narc(new byte[15 * 52]));
        files.put("/a/0/0/9", NdsImage.narc(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0).putShort((short) 1).putShort((short) 1).putInt(0).array()));
        // 24 header bytes plus 64 cells of four shorts each: 24 + 8 * 8 * 8 = 536, the capacity
        // that is written twice in the header.
        ByteBuffer data = ByteBuffer.allocate(24 + 8 * 8 * 8).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(214098).putInt(data.capacity()).putInt(20).putInt(data.capacity()).putInt(0);
        data.putShort((short) 8).putShort((short) 8);
        for (int cell = 0; cell < 64; cell++) {
            // Cells are row-major and 8 wide, so index 8 + 5 = 13 is row 1, column 5, the blocking
            // cell. Its fourth short is 1; every other cell has 0.
            data.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) (cell == 8 + 5 ? 1 : 0));
        }
        files.put("/a/0/0/8", NdsImage.narc(data.array()));
        // 28 bytes: count 1, then one record whose position is in sixteenths of a tile. Column 4
        // is 4 << 4 = 64 and row 2 is 2 << 4 = 32, in the same units MapBlockTableTest feeds the
        // block table.
        ByteBuffer warp = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        warp.putInt(1).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 0).putShort((short) 1).putShort((short) 0)
                .put((byte) 1).put((byte) 3).putShort((short) 0).putShort((short) (4 << 4)).putShort((short) 0)
                .putShort((short) (2 << 4)).putShort((short) 1).putShort((short) 1).putShort((short) 0);
        // The narc holds the warp records plus a second 8-byte file that starts with int 1.
        files.put("/a/1/2/5", NdsImage.narc(warp.array(), ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array()));
        SoundArchive archive = new SoundArchive(NdsImage.tree(Files.createTempFile("nds", ".nds").toFile(), "IRBO", files));
        archive.loadAll();
        return archive;
    }

    /** n frames as GameListener.render runs them: the clock, the field's input, the scenes. */
    private static void frames(int n) throws Exception {
        // Each frame is one task on the app thread: the clock moves 50 ticks, then field input and
        // rendering run with the fixed HeadlessGl.DELTA.
        for (int i = 0; i < n; i++) {
            onApp(() -> {
                TimingCounters.tickStampA += 50;
                Globals.inputHandler.updateField();
                Globals.screenHost.render(HeadlessGl.DELTA);
                return null;
            });
        }
    }

    /** A direction key held for n frames. */
    private static void hold(int key, int n) throws Exception {
        // Key down, n frames, then key up, so the key is seen as held for exactly n frames.
        onApp(() -> Globals.inputHandler.keyDown(key));
        frames(n);
        onApp(() -> Globals.inputHandler.keyUp(key));
    }

    /** The player's tile and facing (MapPosition keeps the column in localX, the row in localY). */
    private static String player() throws Exception {
        return onApp(() -> {
            MapPosition p = Globals.world.primaryEntity.position;
            // The result reads as the map, (column,row), then "facing" and the flags, for example
            // "0 (4,1) facing 3".
            return p.mapX + " (" + p.localX + "," + p.localY + ") facing " + p.flags;
        });
    }

    /**
     * With the user's NDS data the stand-in's NDS map comes on entering the game, and the screen
     * host shows the 3D level on it, which plays the moves: a held key turns the player at the
     * stand-in's NPC, walks it tile by tile up to a wall, and a step onto a warp walks on and sends
     * one request, however long the key stays held.
     */
    @Test
    public void heldKeysWalkTheNdsMapUpToTheWallAndOntoTheWarp() throws Exception {
        final GameEventHandler game = enterGame(ndsData());
        // Waits until the primary object is a GameContext, exactly one entity is present and the
        // session reports ready.
        assertTrue(StandInClient.await(() -> onApp(() -> Globals.world.getPrimaryObject() instanceof GameContext
                && Globals.world.entities.size() == 1 && game.isReady())));
        onApp(() -> {
            Globals.inputHandler.reset();
            Globals.soundManager = new SoundManager();
            // A fixed clock start, so each frame's 50-tick step is measured from a known value.
            TimingCounters.tickStampA = 10_000;
            return null;
        });
        frames(1);
        // One frame is enough for the screen host to show an active MapLevel.
        assertTrue(onApp(() -> Globals.screenHost.getCurrentScreen() instanceof MapLevel && Globals.screenHost.getCurrentScreen().isActive()));

        hold(Keys.UP, 20);
        assertEquals("0 (1,1) facing 1", player());
        hold(Keys.RIGHT, 60);
        // 60 frames of RIGHT stop on column 4, one short of the blocking cell at column 5 written
        // in ndsData, however many frames remain.
        assertEquals("0 (4,1) facing 3", player());
        // what the stand-in receives after the steps and bumps so far have arrived
        List<Integer> sent = servers.receivedOpcodes();
        int before;
        // Polls every 300 ms until the count stops growing, so before marks the end of what the
        // earlier moves sent and later packets are counted apart from them.
        do {
            before = sent.size();
            Thread.sleep(300);
        } while (sent.size() != before);
        // DOWN is pressed and never released, so it stays held across both runs of frames and the
        // pause.
        onApp(() -> Globals.inputHandler.keyDown(Keys.DOWN));
        frames(20);
        Thread.sleep(1500);
        frames(20);
        // Column 4, row 2 is the warp cell from ndsData.
        assertEquals("0 (4,2) facing 0", player());
        assertTrue(game.transitionPending);
        // Exactly one opcode 0x06 arrives after the baseline, however long DOWN was held.
        assertEquals(1, Collections.frequency(sent.subList(before, sent.size()), 0x06));
    }

    /**
     * On the touch screen the chat frame starts hidden behind its toggle: a tap shows it, its
     * input takes a tap, and a player's line (0x08) shows in it.
     */
    @Test
    public void chatFrameTakesATapAndShowsAPlayersLine() throws Exception {
        final GameEventHandler game = enterGame(null);
        final MainGui hud = GameScreen.getMainGui();
        onApp(() -> {
            for (Button toggle : TouchScreen.all(hud, Button.class)) {
                // Every button themed "chatframe-hidden" is tapped, since the frame starts hidden
                // behind it.
                if ("chatframe-hidden".equals(toggle.getTheme())) {
                    TouchScreen.tap(toggle);
                }
            }
            TouchScreen.tap(hud.hudPanel.chatInput);
            return null;
        });
        // A laid-out panel and blocked input show that the chat field took the tap.
        assertTrue(onApp(() -> hud.hudPanel.getWidth() > 0 && GameScreen.isInputBlocked(hud)));
        ByteBuffer line = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // 0, opcode 0x08, 0 and int 4242, then each string with a short length in front: 5 for
        // "brock", a 0 byte, then 6 for "hi ash"; 23 bytes in all.
        line.put((byte) 0).put((byte) 0x08).put((byte) 0).putInt(4242).putShort((short) 5).put("brock".getBytes())
                .put((byte) 0).putShort((short) 6).put("hi ash".getBytes()).flip();
        final InboundMessage message = PacketParser.parsePacket(line, game.getConnection());
        assertTrue(message.isValid());
        StandInClient.APP_THREAD.execute(message);
        assertEquals("brock: hi ash", onApp(() -> {
            TouchScreen.frame(hud.getGUI());
            // The first TextArea under the HUD panel; its model is cast to HTMLTextAreaModel and
            // its plain text trimmed.
            return ((HTMLTextAreaModel) find(hud.hudPanel, TextArea.class).getModel()).getPlainText().trim();
        }));
    }

    /**
     * A tap on the party slot opens its menu, whose summary entry opens the member's summary; on
     * its info tab a tap on the name opens the nickname dialog.
     */
    @Test
    public void summaryNameTapOpensTheNicknameDialog() throws Exception {
        // the member's picture comes from the user's NDS data
        enterGame(ndsData());
        // the start's config and ROM message tables (of no ROM here)
        Globals.config = new ClientConfig() {
        };
        // An empty ROM list, so the messages this test needs come only from the puts below.
        MessageTables.getInstance().load(new RomFile[0]);
        // The menu entry is found by the text "Summary", so message 1801 must hold it.
        Messages.put(1801, "Summary");
        Messages.put(150001, "Seedling");
        final MainGui hud = GameScreen.getMainGui();
        final Widget summary = onApp(() -> {
            TouchScreen.tap(find(hud.statusPanel, MonsterSlot.class));
            for (Button entry : TouchScreen.all(hud.getGUI(), Button.class)) {
                if ("Summary".equals(entry.getText())) {
                    TouchScreen.tap(entry);
                }
            }
            // Takes the first window in windowsById, which is the summary only while no other
            // window is open.
            MonsterFrame frame = hud.windowsById.values().iterator().next();
            // Tab 0 is the info tab, whose name value button is tapped next.
            TouchScreen.tap(find(frame, TabbedPane.class).getTab(0).getButton());
            for (Button name : TouchScreen.all(frame, Button.class)) {
                // The first visible button themed "label-monster-value" is taken as the name, and
                // the loop stops there.
                if ("label-monster-value".equals(name.getTheme()) && name.isVisible()) {
                    TouchScreen.tap(name);
                    break;
                }
            }
            return frame;
        });
        // nicknameDialog is private, so it is read by reflection; a non-null value means the
        // dialog opened.
        Field dialog = MonsterFrame.class.getDeclaredField("nicknameDialog");
        dialog.setAccessible(true);
        assertNotNull(dialog.get(summary));
        // Reset because Globals outlive the test.
        Globals.config = null;
    }

    /**
     * Preorder search for a Label whose text equals the given text exactly.
     */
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
