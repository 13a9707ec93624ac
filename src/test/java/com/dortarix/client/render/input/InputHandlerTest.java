/*
 * Tests the field's input handling on a plain JUnit thread with a headless libGDX application.
 * enterGame builds an in-game session by hand: a small ROM file, a 4x4 map chunk with the player
 * on it, and a GameConnection on a never-connected non-blocking socket channel set to IN_GAME; it
 * then shows the touch-mode HUD. Keys go straight to Globals.inputHandler, frames imitates the
 * render loop, receive feeds server messages through the parser synchronously, and sent reads the
 * connection's private outgoing queue so each test can assert which packets a key or tap produced.
 * Globals are static, so each test calls enterGame first.
 */
package com.dortarix.client.render.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.syntax.offset.ConstantOffset;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.client.ui.settings.Prefs;
import com.dortarix.client.ui.sprite.SpriteCache2;
import com.dortarix.common.battle.Condition;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.switch_.avatar.render.EntityOverlay;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.battle.loader.DataPakLoader;
import com.dortarix.switch_.final_.ui.widgets.MonsterFrame;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.dortarix.switch_.u.final_.bX.bM.items.DraggableItemButton;
import com.dortarix.switch_.u.final_.bX.bM.items.HotkeyBar;
import com.dortarix.switch_.u.final_.bX.bM.items.PartySelectPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.InventoryItemInfoPanel;
import com.dortarix.switch_.u.final_.hud.TouchPad;
import com.dortarix.switch_.u.final_.battle.MessageWidget;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Keys the device reports in the field, once the HUD is up: a held movement key walks the player
 * through the session, the bag key opens the bag (where a tap on an item shows its actions);
 * neither key acts while a text field has the focus.
 * A talks to what the player faces, the hotbar, hide-GUI, team and FAQ keys act on the HUD.
 */
public class InputHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by sent() and receive(), and set in enterGame.
     */
    private GameConnection connection;
    private MainGui hud;

    /** An in-game session with its HUD and the player on a 4x4 map (as in MovementControllerTest). */
    private void enterGame() throws Exception {
        // Starts the headless GL and application before anything that touches Gdx.
        HeadlessGl.start();
        // The render thread, as GameListener sets it; the server's CLOSE clears the popups on it.
        com.dortarix.ax.util.ThreadGuard.ownerThread = Thread.currentThread();
        Globals.forceTouch = true;
        // A fresh folder for each test, ending in a slash because paths are appended to it.
        GameConfig.configDir = tmp.newFolder().toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        GameConfig.owWeatherEnabled = false; // the map has no weather set
        // A 64 KiB little-endian ROM image; only the code at 0xAC and the table at 0x1000 are
        // written.
        ByteBuffer rom = ByteBuffer.allocate(0x10000).order(ByteOrder.LITTLE_ENDIAN);
        rom.position(0xAC);
        rom.put("BPEE".getBytes("US-ASCII"));
        rom.position(0x1000);
        rom.putInt(0).putInt(0x08006000).putInt(0x08005000).putInt(0x08002000).putInt(0).putInt(0x08004000);
        rom.putInt(0).putInt(0x08008000).putInt(0x08007000).putInt(0x08009000).putInt(0).putInt(0x08009020);
        File f = tmp.newFile();
        Files.write(f.toPath(), rom.array());
        RomFile file = new RomFile(f);
        // The tileset table offset points at 0x1000, where the twelve ints above were written.
        file.romType.putOffset(Symbol.tilesetTable, new ConstantOffset(0x1000));
        Globals.screenHost = new ScreenHost();
        Globals.soundManager = new SoundManager();
        Globals.viewHandler = new EntityOverlay();
        (Globals.playerSprites = new SpriteCache2()).init();
        GlobalState.state = 1024; // tileset page size, as GameListener sets it from the GL
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.primary = file;
        Globals.errorHandler.romsMissing = true;

        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        // An empty party, replaced by the test that needs members.
        session.setTeamSlot(new PartyContainer());
        // The bag the server sends on entering the game, empty.
        session.setWindowSlot(StorageLocation.INVENTORY, new ItemBag(StorageLocation.INVENTORY, new RecordEntry[0]));
        // The channel is opened but never connected; outgoing packets are examined only through
        // sent().
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("input", null), session, null);
        // Set directly, so the session acts as in the game without any handshake.
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.session = session;
        Globals.battleState = null; // no battle

        EntityManager world = Globals.world;
        Globals.prefs = new Prefs();
        // A 4 x 4 chunk on map 1/3/7, the same ids used by the player's MapPosition and by the NPC
        // in the talk test.
        MapChunk chunk = new MapChunk((byte) 1, (byte) 3, (byte) 7, (byte) 0, 4, 4, 100, 101, (byte) 4, (byte) 4);
        // 16 = 4 x 4 cell values, all 0, passed to both cell loads.
        chunk.loadInitialCells(new short[16]);
        chunk.loadCells(new short[16]);
        world.addObject(chunk, true);
        // Must match the id spawned next, 5, so the spawned entity becomes primaryEntity.
        world.primaryId = 5;
        // The player stands on (1, 2).
        world.spawn(5, (byte) 0, new ByteRecord(), new Encounter[0], "Red", (byte) 0,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0),
                (byte) 0, Condition.NONE, (short) 0, (byte) 0, 0, "");

        GameScreen root = new GameScreen();
        root.showMainGui();
        hud = root.hud;
        // Added only when no earlier set-up left a component host, because Globals persist across
        // tests in the JVM.
        if (Globals.componentHost == null) {
            root.add(new MessageWidget(root)); // the HUD's NPC message widget, which actors show their bubbles through
        }
        TouchScreen.show(root);
        Globals.inputHandler.reset();
    }

    /** The names of the packets the connection has queued for the server. */
    private List<String> sent() throws Exception {
        // outgoing is private to GameConnection and read by reflection. The names come in the
        // collection's iteration order, each the simple name of the packet's class.
        Field outgoing = GameConnection.class.getDeclaredField("outgoing");
        outgoing.setAccessible(true);
        List<String> names = new ArrayList<String>();
        for (Object packet : (Collection<?>) outgoing.get(connection)) {
            names.add(packet.getClass().getSimpleName());
        }
        return names;
    }

    /** A server message (opcode, then the body) as the connection hands it on: parsed, handled, run with the work it posts. */
    private void receive(int opcode, ByteBuffer body) throws Exception {
        // body is written but not flipped, so its position is its length. The frame adds a 0 byte
        // and the opcode, so the 15-byte bag body in bagKeyOpensAndClosesTheBag becomes a 17-byte
        // frame.
        ByteBuffer frame = ByteBuffer.allocate(body.position() + 2).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 0).put((byte) opcode).put(body.array(), 0, body.position()).flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message.isValid());
        // The private handle method is invoked by reflection, then run, then the headless app's
        // queued runnables are drained, so every effect lands before receive returns.
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
        ((HeadlessApplication) Gdx.app).executeRunnables();
    }

    /**
     * Checks children before the widget itself; either way the answer is true if any Label in the
     * tree has exactly this text.
     */
    private static boolean shows(Widget widget, String text) {
        for (int i = 0; i < widget.getNumChildren(); i++) {
            if (shows(widget.getChild(i), text)) {
                return true;
            }
        }
        return widget instanceof Label && text.equals(((Label) widget).getText());
    }

    /**
     * Down and up with no frame between, so only keys that act on keyDown do anything; walking
     * needs frames.
     */
    private static void press(int key) {
        Globals.inputHandler.keyDown(key);
        Globals.inputHandler.keyUp(key);
    }

    /** One frame as GameListener.render runs it: the clock, the field's input, the scenes. */
    private static void frames(int n) {
        // The same loop as in the login test, but on the calling thread: 50 ticks per frame, then
        // field input and rendering.
        for (int i = 0; i < n; i++) {
            TimingCounters.tickStampA += 50;
            Globals.inputHandler.updateField();
            Globals.screenHost.render(HeadlessGl.DELTA);
        }
    }

    @Test
    public void heldMovementKeyWalksThePlayerThroughTheSession() throws Exception {
        enterGame();
        // A known clock start for the 50-tick frame steps.
        TimingCounters.tickStampA = 10_000;
        EditField field = new EditField();
        hud.add(field);
        // With a text field focused, RIGHT held over one frame must queue nothing.
        field.requestKeyboardFocus();
        Globals.inputHandler.keyDown(Keys.RIGHT);
        frames(1);
        assertTrue("a text field has the focus", sent().isEmpty());
        Globals.inputHandler.keyUp(Keys.RIGHT);
        field.giveupKeyboardFocus();

        // The player faces down: the first frame turns, the frames after the turn step on as
        // long as the key is held, to the map's right edge (x 3).
        Globals.inputHandler.keyDown(Keys.RIGHT);
        frames(1);
        // The first frame only turns the player from facing down to facing right, which queues one
        // ByteOnlyTwoPacket.
        assertEquals("[ByteOnlyTwoPacket]", sent().toString());
        frames(40);
        // Two steps from x 1 to x 3, the last column of the 4-wide map, with one EntryFlagsPacket
        // each; the remaining frames send nothing.
        assertEquals("[ByteOnlyTwoPacket, EntryFlagsPacket, EntryFlagsPacket]", sent().toString());
        assertEquals(3, Globals.world.primaryEntity.position.localX);
        // Released: no more moves.
        Globals.inputHandler.keyUp(Keys.RIGHT);
        frames(40);
        assertEquals(3, sent().size());
    }

    @Test
    public void bagKeyOpensAndClosesTheBag() throws Exception {
        enterGame();
        EditField field = new EditField();
        hud.add(field);
        field.requestKeyboardFocus();
        Globals.inputHandler.keyDown(Keys.B);
        // chatLogPanel holds the bag here, and with the text field focused the key opens nothing.
        assertNull("a text field has the focus", hud.chatLogPanel);
        field.giveupKeyboardFocus();

        Globals.inputHandler.keyDown(Keys.B);
        assertNotNull(hud.chatLogPanel);
        assertEquals(hud, hud.chatLogPanel.getParent());
        Globals.inputHandler.keyUp(Keys.B);
        // A fresh keyDown after the keyUp toggles the bag closed.
        Globals.inputHandler.keyDown(Keys.B);
        assertNull(hud.chatLogPanel);
        Globals.inputHandler.keyUp(Keys.B);

        // The server's bag (0x2E) with 5 of item 40; on the touch screen the bag fills it, and a
        // tap on the item shows its actions.
        ItemRegistry.getInstance().addItem(new Item((short) 40, (short) 40, 90021, 90021, (short) 200, ItemCategory.MAIN));
        ByteBuffer bag = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // The count short is 1, and the single entry carries id 40 and quantity 5, matching the
        // item registered just before.
        receive(0x2E, bag.put((byte) 1).put((byte) 1).putShort((short) 1).putInt(1).putShort((short) 40).putShort((short) 5)
                .put((byte) 0).put((byte) 0).put((byte) -1));
        press(Keys.B);
        // One frame lays the bag out; on the touch screen it takes the screen's full width.
        TouchScreen.frame(hud.getGUI());
        assertEquals(Globals.screenHost.getWidth(), hud.chatLogPanel.getWidth());
        TouchScreen.tap(TouchScreen.all(hud.chatLogPanel, DraggableItemButton.class).get(0));
        Field info = InventoryScreen.class.getDeclaredField("overlayPanel");
        info.setAccessible(true);
        Field drop = InventoryItemInfoPanel.class.getDeclaredField("dropButton");
        drop.setAccessible(true);
        // overlayPanel and dropButton are private and read by reflection; a visible drop button
        // shows that the item's actions came up.
        assertTrue(((Widget) drop.get(info.get(hud.chatLogPanel))).isVisible());
    }

    /**
     * The field uses data.pak gives: Use on the bag's DEFAULT item (5079) sends it, as a tap on
     * the hotbar slot that holds it does; Use on the MONSTER item (5017) asks for the party
     * member, and a tap on the second member sends the use.
     */
    @Test
    public void bagUseAndTheHotbarSendTheFieldUsesOfTheDataPak() throws Exception {
        enterGame();
        // The field uses come from data.pak, so the rest of the test needs it loaded.
        assertTrue(DataPakLoader.loadDataPak());
        MessageTables.getInstance().load(); // as the start loads them, here from no ROM
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        PartyContainer party = new PartyContainer();
        for (int uid = 77; uid <= 78; uid++) {
            PokemonData data = new PokemonData(uid);
            data.speciesId = 1;
            data.heldItem = (short) (uid - 77); // the member's place in the party
            party.addMember(new PartyPokemon(data));
        }
        Globals.session.setTeamSlot(party);
        // The server's bag (0x2E): 3 of item 5079, 2 of item 5017.
        ByteBuffer bag = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) 1).putShort((short) 2);
        // Two entries in the same layout as the single-item bag: an int, then the id and the
        // quantity.
        receive(0x2E, bag.putInt(1).putShort((short) 5079).putShort((short) 3).put((byte) 0).put((byte) 0).put((byte) -1)
                .putInt(2).putShort((short) 5017).putShort((short) 2).put((byte) 0).put((byte) 0).put((byte) -1));
        press(Keys.B);
        TouchScreen.frame(hud.getGUI());
        tapUse((short) 5079);
        // Use on 5079 sends one ShortIntBytePacket at once, without asking for a target.
        assertEquals("[ShortIntBytePacket]", sent().toString());
        // Toggles the bag shut before the hotbar tap.
        press(Keys.B);
        // Slot 0 of the bar gets item 5079; slots is private and read by reflection so the slot
        // can be tapped.
        hud.hotkeyBar.setSlotSkill(0, (short) 5079, 1);
        TouchScreen.frame(hud.getGUI());
        Field slots = HotkeyBar.class.getDeclaredField("slots");
        slots.setAccessible(true);
        TouchScreen.tap(((Widget[]) slots.get(hud.hotkeyBar))[0]);
        assertEquals("[ShortIntBytePacket, ShortIntBytePacket]", sent().toString());

        press(Keys.B);
        TouchScreen.frame(hud.getGUI());
        tapUse((short) 5017);
        // Use on 5017 opens a PartySelectPanel in the bag instead of sending. Tapping the second
        // MonsterFrame sends the use and removes the panel.
        PartySelectPanel members = TouchScreen.all(hud.chatLogPanel, PartySelectPanel.class).get(0);
        TouchScreen.tap(TouchScreen.all(members, MonsterFrame.class).get(1));
        assertEquals(3, sent().size());
        assertNull(members.getParent());
    }

    /** A tap on the bag's item of the id, then on its Use. */
    private void tapUse(short itemId) throws Exception {
        // Matches buttons by comparing item.width with itemId, and taps every match before tapping
        // the Use button of the info panel.
        for (DraggableItemButton button : TouchScreen.all(hud.chatLogPanel, DraggableItemButton.class)) {
            if (button.getItem().item.width == itemId) {
                TouchScreen.tap(button);
            }
        }
        Field info = InventoryScreen.class.getDeclaredField("overlayPanel");
        info.setAccessible(true);
        Field use = InventoryItemInfoPanel.class.getDeclaredField("useButton");
        use.setAccessible(true);
        TouchScreen.tap((Widget) use.get(info.get(hud.chatLogPanel)));
    }

    /**
     * Each part checks the newest entries of sent(), which keeps growing through the test, so the
     * order of the parts matters.
     */
    @Test
    public void fieldKeysTalkUseTheHotbarAndActOnTheHud() throws Exception {
        enterGame();
        // A facing nothing (the player faces down, to (1, 3)): the generic interact.
        press(Keys.Z);
        assertEquals("[EmptyPacket23]", sent().toString());
        // NPC 77 on (1, 3): A sends its code; the answer, its text 64000, shows.
        ByteBuffer npc = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // Id, kind, sprite, facing, speed, variant, outfit, map 1/3/7, tile, form -1 (any), flags, shown.
        npc.putInt(77).put((byte) 0).putShort((short) 1).put(new byte[] {1, 0, 0, 0, 1, 3, 7})
                .putShort((short) 1).putShort((short) 3).put(new byte[] {-1, 1, 8});
        // 0x0B places NPC 77 on tile (1, 3), the tile the player faces, so the next A sends
        // CodePacket.
        receive(0x0B, npc);
        press(Keys.Z);
        assertEquals("[EmptyPacket23, CodePacket]", sent().toString());
        Messages.put(64000, "Hello there");
        ByteBuffer text = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // 0xD3 with session NDS, text 64000 and speaker 77; the popup shows the text put for that
        // id.
        receive(0xD3, text.put((byte) 1).put(GameSession.NDS.id).putInt(64000).putInt(77).put((byte) 0));
        assertTrue(shows(GameScreen.getInstance(), "Hello there"));
        // A CLOSE 0xD3 clears the popup before the hotbar part; its zero ints read the same in
        // either byte order.
        receive(0xD3, ByteBuffer.allocate(16).put((byte) 0).put(GameSession.CLOSE.id).putInt(0).putInt(0).put((byte) 0));

        // Hotbar key 1 uses the item in slot 1, with no tap on the bar first.
        Item potion = new Item((short) 40, (short) 40, 90021, 90021, (short) 200, ItemCategory.MAIN);
        // Registered as usable with target DEFAULT, so F1 sends the use directly.
        potion.setUsable(false, ItemTarget.DEFAULT);
        ItemRegistry.getInstance().items.put(potion.id, potion);
        hud.hotkeyBar.setSlotSkill(0, potion.id, 0);
        press(Keys.F1);
        // Only the last name is checked, because earlier packets stay queued.
        assertEquals("ShortIntBytePacket", sent().get(sent().size() - 1));
        hud.hotkeyBar.setSlotSkill(0, (short) 0, 0);

        press(Keys.F12);
        assertFalse(hud.isVisible());
        press(Keys.F12);
        assertTrue(hud.isVisible());
        // The team key selects the party frame's first slot, the FAQ key opens the support window.
        press(Keys.G);
        assertTrue(hud.statusPanel.isActive());
        press(Keys.H);
        ((HeadlessApplication) Gdx.app).executeRunnables();
        // The support window opens through a posted runnable, so the queue is drained first; the
        // window is the HUD's bankPanel.
        assertEquals(hud, hud.bankPanel.getParent());
        // A resize re-anchors the party frame on the right edge and the hotkey bar on the new bottom.
        Globals.screenHost.resize(640, 480);
        // After resize(640, 480) the party frame's right edge sits on x 640 and the hotkey bar's
        // bottom on y 480.
        assertEquals(640 - hud.statusPanel.getWidth(), hud.statusPanel.getX());
        assertEquals(480 - hud.hotkeyBar.getHeight(), hud.hotkeyBar.getY());
    }

    /**
     * TouchScreen.touch takes a pointer index, so two fingers can hold two buttons at once.
     */
    @Test
    public void touchPadHoldsTheBoundKeysAndFollowsTheSettings() throws Exception {
        enterGame();
        // A fixed clock for the pad's frame steps.
        TimingCounters.tickStampA = 10_000;
        // The controls in order: up, down, left, right, A, B.
        List<Button> pad = TouchScreen.all(TouchScreen.all(hud, TouchPad.class).get(0), Button.class);
        // The d-pad's right held as the right key is: a turn, then steps to the map's edge.
        TouchScreen.touch(pad.get(3), 0, true);
        // Pointer 0 holds the d-pad's right for 40 frames, giving the same turn and two steps as
        // the RIGHT key.
        frames(40);
        TouchScreen.touch(pad.get(3), 0, false);
        frames(40);
        assertEquals("[ByteOnlyTwoPacket, EntryFlagsPacket, EntryFlagsPacket]", sent().toString());
        assertEquals(3, Globals.world.primaryEntity.position.localX);
        // A second finger holds B while the first holds the d-pad's left (the player runs).
        TouchScreen.touch(pad.get(2), 0, true);
        // Pointer 1 holds B while pointer 0 still holds left, so both bound keys are down at once.
        TouchScreen.touch(pad.get(5), 1, true);
        assertTrue(Globals.inputHandler.isKeyDown(GameSettings.keyLeft) && Globals.inputHandler.isKeyDown(GameSettings.keyB));
        TouchScreen.touch(pad.get(5), 1, false);
        // Released in reverse order; once both are up, neither key is down.
        TouchScreen.touch(pad.get(2), 0, false);
        assertFalse(Globals.inputHandler.isKeyDown(GameSettings.keyLeft) || Globals.inputHandler.isKeyDown(GameSettings.keyB));

        // As Save applies them: a d-pad of 1.5 times the size, A and B swapped.
        int side = pad.get(3).getWidth(), aX = pad.get(4).getX(), bX = pad.get(5).getX();
        // Set in GameSettings, then invalidateLayout and one frame lay the pad out again.
        GameSettings.dpadScale = 1.5f;
        GameSettings.abReversed = true;
        hud.invalidateLayout();
        TouchScreen.frame(hud.getGUI());
        // Integer arithmetic: a 64-pixel side, for example, becomes 64 * 3 / 2 = 96.
        assertEquals(side * 3 / 2, pad.get(3).getWidth());
        // With abReversed, A takes B's old x and B takes A's.
        assertEquals(bX, pad.get(4).getX());
        assertEquals(aX, pad.get(5).getX());
    }
}
