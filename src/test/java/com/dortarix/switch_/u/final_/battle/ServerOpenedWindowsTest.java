/*
 * Drives the game's HUD through whole server messages and asserts which windows open, close or
 * react to keys and taps. The setup builds a headless session with the player spawned, a main GUI
 * and an in-game connection over an unconnected channel. Each test then encodes a frame by hand
 * and passes it to deliver, which parses it, handles it and runs it the way the connection would.
 * The test then reads the result back from HUD fields, from the widget tree or from the
 * connection's outgoing queue. Private state is reached by reflection through field and answers.
 * Every frame starts with a zero byte and then the opcode; little-endian order is set wherever a
 * field is wider than a byte.
 */
package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.display.KeyMapper;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.common.battle.Condition;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.evolution.SpeciesButton;
import com.dortarix.switch_.u.final_.bX.bM.instance.InstanceTable;
import com.dortarix.switch_.u.final_.bX.bM.items.PcFrame;
import com.dortarix.switch_.u.final_.dialog.SeedPlantDialog3;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.pokemon.party.switch_.PcContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.avatar.render.EntityOverlay;
import com.dortarix.switch_.final_.ui.battle.movetutor.TextPopup;
import com.dortarix.switch_.final_.ui.widgets.MoveSelectPanel;
import com.dortarix.switch_.final_.guild.ui.ConfirmDialog;
import com.dortarix.switch_.friends.final_.member.ui.MemberWindow;
import com.dortarix.switch_.battle.loader.DataPakLoader;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytePairPacketB;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntShortPacketB;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringPairWithSuffixPacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.u.final_.matchmaking.MonsterDexButton;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.TableModel;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Windows that a server message opens in the HUD: the trade start opens the trade window on the
 * new trade and a cancel closes it; the storage list opens the PC window.
 */
public class ServerOpenedWindowsTest {
    /**
     * Rebuilt before every test, so no session, connection or HUD state carries from one test into
     * the next.
     */
    private GameEventHandler session;
    private GameConnection connection;
    private MainGui hud;

    @Before
    public void enterGame() throws Exception {
        HeadlessGl.start();
        // Work posted to the render thread runs at once.
        Application app = Gdx.app;
        // The original application is captured first, so the proxy forwards every other call to it
        // instead of to itself; without the synchronous postRunnable, the windows a handler posts
        // to the render thread would not yet exist when the assertions run.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    return method.invoke(app, args);
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        Globals.soundManager = new SoundManager();
        // The trailing slash is kept because the config directory is used as a path prefix; a
        // fresh temporary directory keeps the runs apart from one another.
        GameConfig.configDir = Files.createTempDirectory("windows").toString() + "/";
        GameConfig.loadConfiguration(null);
        // One chat tab named All that hides no line types; the chat test replaces both values and
        // refreshes the panel.
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        Globals.session = session;
        // The party and the PC container are both registered before any message arrives, because
        // handlers such as the storage list and the move dialogs look them up on the session.
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new PcContainer(0));
        // The player's own entity, as the server spawns it on entering the game.
        Globals.world.primaryId = 5;
        Globals.world.spawn(5, (byte) 0, new ByteRecord(), new Encounter[0], "Red", (byte) 0,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0),
                (byte) 0, Condition.NONE, (short) 0, (byte) 0, 0, "");
        GameScreen root = new GameScreen();
        root.showMainGui();
        hud = root.hud;

        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        // The channel is opened but never connected; the tests only parse frames and inspect the
        // queue of outgoing packets, so nothing goes over the network.
        connection = new GameConnection(channel, new NioSelectorThread("test", null), session, null);
        // The state is set directly, since no handshake runs over this channel.
        connection.state = GameConnection.ConnectionState.IN_GAME;
    }

    /** A server message as the connection hands it on: read, handled, then run. */
    private void deliver(ByteBuffer frame) throws Exception {
        // Every put advanced the position, so flip sets the limit to the bytes actually written
        // and rewinds to 0; buffers allocated larger than their content, such as the 40-byte bag
        // holding 39 bytes, are therefore read without their unused tail.
        frame.flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message != null && message.isValid());
        // handle is not public, so it is called by reflection; running it before run keeps the
        // order the connection uses, and a failed lookup or invoke fails the test.
        java.lang.reflect.Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
    }

    @Test
    public void tradeStartOpensTheTradeWindowAndCancelClosesIt() throws Exception {
        // Five UTF-8 bytes, so the 5-byte header (zero, opcode, side, short length) gives 10 bytes
        // exactly.
        byte[] partner = "Misty".getBytes(StandardCharsets.UTF_8);
        // Trade start (0xB6): local side 1, the partner's name.
        deliver(ByteBuffer.allocate(5 + partner.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0xB6).put((byte) 1).putShort((short) partner.length).put(partner));
        assertEquals("Misty", session.getBattle().label);
        assertEquals(1, session.getBattle().side);
        // The window counts as open only when the HUD itself is its parent.
        assertSame(hud, hud.equipmentPanel.getParent());

        // Trade mode (0x71) CANCEL (2): the trade ends and its window goes.
        deliver(ByteBuffer.allocate(3).put((byte) 0).put((byte) 0x71).put((byte) 2));
        // On cancel the trade is cleared from the session and the HUD's field is set to null
        // rather than only detached.
        assertNull(session.getBattle());
        assertNull(hud.equipmentPanel);
    }

    @Test
    public void storageListOpensThePcWindow() throws Exception {
        // Storage list (0x56): one entry, id 7 with count 2.
        deliver(ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x56).putShort((short) 1).putInt(7).putShort((short) 2));
        // One stored entry; the same message also attaches the PC frame to the HUD.
        assertEquals(1, session.getStorage().size());
        assertSame(hud, hud.getTrackPanel().getParent());
    }

    @Test
    public void dialogsOpenTheMoveTutorAndBerryBlend() throws Exception {
        // Species 1 and move 33 are registered before the dialog, so the re-teacher finds both for
        // party member 77, whose id matches the int in the frame.
        Species species = new Species((short) 1);
        PokemonTable.getInstance().addSpecies(species);
        PokemonData data = new PokemonData(77);
        data.speciesId = 1;
        MoveRepository.getInstance().moves.put((short) 33, new Move((short) 33));
        PartyContainer party = new PartyContainer();
        party.addMember(new PartyPokemon(data));
        session.setTeamSlot(party);
        // Dialog (0xD3) 9, MOVE_RETEACHER: party member 77, one move (33), no options.
        deliver(dialog(9, GameSession.MOVE_RETEACHER, 16).putInt(77).putInt(0).put((byte) 1).putShort((short) 33).put((byte) 0));
        assertSame(hud, hud.battlePanel.getParent());
        // BERRY_BLEND_DIALOG: the two ints of the default layout.
        deliver(dialog(11, GameSession.BERRY_BLEND_DIALOG, 13).putInt(0).putInt(0).put((byte) 0));
        // The blend dialog has no HUD field, so it is found by type in the widget tree.
        assertSame(hud, WidgetHelper.findChildOfType(hud, SeedPlantDialog3.class).getParent());
    }

    /**
     * The blend window lists the bag's two berries that data.pak gives blend data (1133 and 1134),
     * not its other item; a tap on a slot, then on a berry, fills it, and Blend sends both.
     */
    @Test
    public void berryBlendListsTheBagsTwoBerriesAndBlendSendsThem() throws Exception {
        // Without the connection on the session, Blend would have nowhere to queue its packet and
        // the outgoing check at the end would find nothing.
        session.setConnection(connection);
        assertTrue(DataPakLoader.loadDataPak());
        // The server's bag (0x2E): 2 of 1133, 1 of 1134, 1 of 5079.
        ByteBuffer bag = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0x2E).put((byte) 1)
                .put((byte) 1).putShort((short) 3);
        // Each entry takes 11 bytes (int id, short id, short count, three single bytes), so the 6
        // header bytes plus 3 × 11 = 39 fit the 40 allocated; only 1133 gets a count of 2.
        for (short id : new short[] {1133, 1134, 5079}) {
            bag.putInt(id).putShort(id).putShort((short) (id == 1133 ? 2 : 1)).put((byte) 0).put((byte) 0).put((byte) -1);
        }
        deliver(bag);
        // The touch screen is shown before the dialog opens, so the dialog is built for touch
        // input.
        TouchScreen.show(GameScreen.getInstance());
        deliver(dialog(11, GameSession.BERRY_BLEND_DIALOG, 13).putInt(0).putInt(0).put((byte) 0));
        SeedPlantDialog3 blend = WidgetHelper.findChildOfType(hud, SeedPlantDialog3.class);
        TouchScreen.frame(hud.getGUI());
        Button[] slots = (Button[]) field(blend, "slots");
        // Menu labels start with the berry's count: the first slot is filled with the berry held
        // twice (1133), the second with the one held once (1134).
        String[] berries = {"2x ", "1x "};
        for (int i = 0; i < 2; i++) {
            TouchScreen.tap(slots[i]);
            // The GUI's last child is the topmost widget, here the slot's berry menu; exactly two
            // buttons show that 5079 is left out.
            List<Button> menu = TouchScreen.all(hud.getGUI().getChild(hud.getGUI().getNumChildren() - 1), Button.class);
            assertEquals(2, menu.size());
            for (Button entry : menu) {
                if (entry.getText().equals(berries[i])) {
                    TouchScreen.tap(entry);
                }
            }
        }
        TouchScreen.tap((Button) field(blend, "confirmButton"));
        // Only the first queued packet is read, so Blend must be the first thing sent in this
        // test; its payload bytes are compared as they stand.
        Object sent = ((Collection<?>) field(connection, "outgoing")).iterator().next();
        assertEquals("[-123, -122]", java.util.Arrays.toString((byte[]) field(sent, "data")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dexStateOpensInTheDexAndASpeciesSeenShowsInIt() throws Exception {
        // Species 1 to 3 in the dex's table, as PokemonTable.load puts the sound data's.
        Field table = PokemonTable.class.getDeclaredField("nationalDex");
        table.setAccessible(true);
        for (short id = 1; id <= 3; id++) {
            Species species = new Species(id);
            species.enabled = true;
            ((Map<Short, Species>) table.get(PokemonTable.getInstance())).put(id, species);
        }
        // Dex state (0x99): seen (row 0) species 1 and 2, caught (row 1) species 1, row 2 empty.
        deliver(ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0x99)
                .putShort((short) 1).put((byte) 0x06).putShort((short) 1).put((byte) 0x02).putShort((short) 0));
        // Key dispatch goes through the input handler's GUI, so a GUI over the game screen is
        // installed before the codex key is pressed.
        Globals.inputHandler.gui = new de.matthiasmann.twl.GUI(GameScreen.getInstance(), Globals.screenHost.renderer, Globals.inputHandler);
        Globals.inputHandler.dispatchKey(GameSettings.codexKey, true);
        // Two buttons, one per seen species; species 3 is in the table but not yet seen.
        assertEquals(2, speciesButtons(hud.targetPanel));
        // Status (0x46): species 3 seen; the open dex lists it.
        deliver(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0x46).put((byte) 0).putShort((short) 3));
        assertEquals(3, speciesButtons(hud.targetPanel));
    }

    /**
     * Counts depth-first: the widget itself counts 1 if it is a SpeciesButton, plus the count of
     * every descendant, so buttons nested inside panels are included.
     */
    private static int speciesButtons(de.matthiasmann.twl.Widget widget) {
        int n = widget instanceof SpeciesButton ? 1 : 0;
        for (int i = 0; i < widget.getNumChildren(); i++) {
            n += speciesButtons(widget.getChild(i));
        }
        return n;
    }

    /**
     * Writes the 4-byte dialog header and returns the buffer positioned after it; length must
     * cover header and payload, or the caller's puts overflow, while spare capacity is harmless
     * because deliver flips. The type travels as its enum ordinal, so reordering GameSession
     * changes the byte sent.
     */
    private static ByteBuffer dialog(int id, GameSession type, int length) {
        return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xD3).put((byte) id)
                .put((byte) type.ordinal());
    }

    /**
     * The shops the server opens fill the touch screen: a tap on the NPC shop's second item (0x69)
     * selects it, as a tap on the prize corner's second prize (dialog COINS_SHOP_MONSTERS) does.
     */
    @Test
    public void shopsTheServerOpensTakeATapOnTheirSecondItem() throws Exception {
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        PokemonTable.getInstance().addSpecies(new Species((short) 2));
        // Items 5000 and 5001 must be in the registry, or the shop frame names items the client
        // cannot show.
        ItemRegistry.getInstance().addItem(new Item((short) 5000, (short) 5000, 0, 0, (short) 200, ItemCategory.MAIN));
        ItemRegistry.getInstance().addItem(new Item((short) 5001, (short) 5001, 0, 0, (short) 800, ItemCategory.MAIN));
        // The bag the server sends on entering the game, empty.
        session.setWindowSlot(StorageLocation.INVENTORY, new ItemBag(StorageLocation.INVENTORY, new RecordEntry[0]));
        TouchScreen.show(GameScreen.getInstance());
        // Shop 9 (0x69): two items for money, 200 and 800.
        deliver(ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0x69).put((byte) 1)
                .put((byte) 0).put((byte) 0).putInt(0).putInt(0).putInt(0).putInt(9).put((byte) 2)
                .putShort((short) 5000).put((byte) 0).putInt(200).put((byte) 1)
                .putShort((short) 5001).put((byte) 0).putInt(800).put((byte) 1));
        TouchScreen.frame(hud.getGUI());
        // Full screen width shows that the shop fills the touch screen.
        assertEquals(Globals.screenHost.getWidth(), hud.bubblePanel.getWidth());
        TouchScreen.tap(((Button[]) field(hud.bubblePanel, "shopButtons"))[1]);
        assertEquals(800, ((Recipe) field(hud.bubblePanel, "selectedItem")).getLevel());
        // The first shop is closed before the prize corner opens, so the second lookup reads the
        // prize corner and not the NPC shop.
        hud.closeSuperPanel();
        // Dialog 4, COINS_SHOP_MONSTERS: species 1 and 2 for 100 and 5000 coins.
        deliver(dialog(4, GameSession.COINS_SHOP_MONSTERS, 24).putInt(0).putInt(0).put((byte) 2).putShort((short) 1)
                .putShort((short) 2).put((byte) 2).putShort((short) 100).putShort((short) 5000).put((byte) 0));
        TouchScreen.frame(hud.getGUI());
        TouchScreen.tap(((Button[]) field(hud.mailPanel, "prizeButtons"))[1]);
        assertEquals(5000, ((Recipe) field(hud.mailPanel, "selectedPrize")).getLevel());
    }

    /**
     * Looks only in the runtime class's own declared fields, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * The game menu key opens the in-game menu, B closes it; on the touch screen its Logout takes a
     * tap and asks first.
     */
    @Test
    public void gameMenuKeyOpensTheGameMenuAndBClosesIt() throws Exception {
        session.setConnection(connection);
        GameScreen root = GameScreen.getInstance();
        TouchScreen.show(root);
        Globals.inputHandler.dispatchKey(GameSettings.gameMenuKey, true);
        assertTrue(root.activePopup instanceof GameMenuWidget);
        assertSame(root, root.activePopup.getParent());
        // Every press gets its release before the next key, so one key press is never read as two
        // keys held together.
        Globals.inputHandler.dispatchKey(GameSettings.gameMenuKey, false);
        Globals.inputHandler.dispatchKey(GameSettings.keyB, true);
        // B detaches the popup, but activePopup keeps its reference, so the same menu is checked
        // and reattached next.
        assertNull(root.activePopup.getParent());
        Globals.inputHandler.dispatchKey(GameSettings.keyB, false);
        Globals.inputHandler.dispatchKey(GameSettings.gameMenuKey, true);
        assertSame(root, root.activePopup.getParent());
        TouchScreen.frame(root.getGUI());
        TouchScreen.tap(((GameMenuWidget) root.activePopup).abandonButton);
        // Logout does not log out at once: its menu closes and a confirmation widget takes its
        // place.
        assertNull(root.activePopup.getParent());
        assertTrue(WidgetHelper.findChildOfType(root, com.dortarix.switch_.u.final_.appearance.ConfirmWidget.class) != null);
    }

    /**
     * Each chat tab shows the lines whose types it does not list: Local hides battle lines (18),
     * Battle hides players' lines (0); a player's line (0x08) and a battle line show each under
     * its tab after a tap on it.
     */
    @Test
    public void chatTabsShowTheLinesWhoseTypesTheyDoNotList() throws Exception {
        GameSettings.chatTabNames = "Local;Battle";
        GameSettings.hiddenChatTypes = "18;0";
        // The tabs are built from the settings, so the panel is refreshed after they change.
        hud.hudPanel.refresh();
        Globals.viewHandler = new EntityOverlay();
        TouchScreen.show(GameScreen.getInstance());
        // Tapping every button with the chatframe-hidden theme brings up the chat frame, so its
        // tabs and text area can take taps.
        for (Button button : TouchScreen.all(hud, Button.class)) {
            if ("chatframe-hidden".equals(button.getTheme())) {
                TouchScreen.tap(button);
            }
        }
        deliver(chatLine(0, "brock", "hi"));
        deliver(chatLine(18, "", "won"));
        List<ToggleButton> tabs = TouchScreen.all(hud.hudPanel, ToggleButton.class);
        // Tabs follow chatTabNames order: index 0 is Local, index 1 is Battle.
        TouchScreen.tap(tabs.get(1));
        // Battle hides type 0, so only the channel-18 line shows; Local below hides 18 and shows
        // only the player's line.
        assertTrue(chatText().endsWith("won") && !chatText().contains("brock: hi"));
        TouchScreen.tap(tabs.get(0));
        assertTrue(chatText().endsWith("brock: hi") && !chatText().contains("won"));
    }

    /** A player's chat line (0x08): channel, sender id and name, language where the channel has one, text. */
    private static ByteBuffer chatLine(int channel, String sender, String text) {
        byte[] name = sender.getBytes(StandardCharsets.UTF_8);
        byte[] line = text.getBytes(StandardCharsets.UTF_8);
        // 12 fixed bytes = 1 + 1 + 1 + 4 + 2 + 1 + 2; the language byte is written only for
        // channel 0, so other channels leave one spare byte that the flip drops.
        ByteBuffer frame = ByteBuffer.allocate(12 + name.length + line.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x08).put((byte) channel).putInt(42).putShort((short) name.length).put(name);
        if (channel == 0) {
            frame.put((byte) 0);
        }
        return frame.putShort((short) line.length).put(line);
    }

    private String chatText() {
        // Reads the first text area in the HUD panel and takes its plain text, so the HTML markup
        // does not enter the comparisons.
        return ((HTMLTextAreaModel) TouchScreen.all(hud.hudPanel, TextArea.class).get(0).getModel()).getPlainText();
    }

    /**
     * The friend-list key opens the Social menu, as the HUD's button for that key does; its
     * Members entry opens the member window, and the window's close control closes it and opens
     * no other.
     */
    @Test
    public void friendListKeyOpensTheMemberWindowThatItsCloseControlCloses() throws Exception {
        GUI gui = TouchScreen.show(GameScreen.getInstance());
        // The Members entry is found by its text, so its label is set first.
        Messages.put(1649, "Members");
        Globals.inputHandler.dispatchKey(GameSettings.friendListKey, true);
        TouchScreen.frame(gui);
        for (Button entry : TouchScreen.all(gui, Button.class)) {
            if ("Members".equals(entry.getText())) {
                TouchScreen.tap(entry);
            }
        }
        assertSame(hud, hud.tooltipPanel.getParent());
        for (Button close : TouchScreen.all(hud.tooltipPanel, Button.class)) {
            if ("closeButton".equals(close.getTheme())) {
                TouchScreen.tap(close);
            }
        }
        // Closing clears the HUD's field, and no MemberWindow remains anywhere under the HUD.
        assertNull(hud.tooltipPanel);
        assertTrue(TouchScreen.all(hud, MemberWindow.class).isEmpty());
    }

    /** The dialog answers (id:value) queued for the server. */
    private List<String> answers() throws Exception {
        Field outgoing = GameConnection.class.getDeclaredField("outgoing");
        Field first = BytePairPacketB.class.getDeclaredField("first");
        Field second = BytePairPacketB.class.getDeclaredField("second");
        outgoing.setAccessible(true);
        first.setAccessible(true);
        second.setAccessible(true);
        List<String> answers = new ArrayList<String>();
        // Walks the queue in send order and keeps only BytePairPacketB entries, as first:second,
        // so the order of answers is checked as well as the values.
        for (Object packet : (Collection<?>) outgoing.get(connection)) {
            if (packet instanceof BytePairPacketB) {
                answers.add(first.get(packet) + ":" + second.get(packet));
            }
        }
        return answers;
    }

    /**
     * An NPC's NDS text takes key A before the field keys, which answers and closes it; a yes/no
     * the server asks on the next open text offers Yes and No as its buttons, and No answers 1.
     */
    @Test
    public void npcTextTakesKeyAAndItsYesNoOffersTheAnswers() throws Exception {
        session.setConnection(connection);
        GameScreen root = GameScreen.getInstance();
        Globals.inputHandler.gui = new de.matthiasmann.twl.GUI(root, Globals.screenHost.renderer, Globals.inputHandler);
        // Yes and No are the button labels looked up later, so they are set before the yes/no
        // opens.
        Messages.put(50, "Yes");
        Messages.put(51, "No");
        // Dialog (0xD3) 1, NDS: text 0 said by the player (-1), no values.
        deliver(dialog(1, GameSession.NDS, 15).putInt(0).putInt(-1).put((byte) 0));
        TextPopup text = WidgetHelper.findChildOfType(root.messages, TextPopup.class);
        // A press goes to the open text before any field key and answers dialog 1 with 0.
        Globals.inputHandler.keyDown(KeyMapper.toGdxKey(GameSettings.keyA));
        assertTrue(text.closed);
        assertEquals("[1:0]", answers().toString());

        deliver(dialog(2, GameSession.NDS, 15).putInt(0).putInt(-1).put((byte) 0));
        // The yes/no reuses dialog id 2 from the text just opened; it goes on that text's bubble
        // instead of opening a new popup.
        deliver(dialog(2, GameSession.NDS_INPUT_YESNO, 15).putInt(0).putInt(-1).put((byte) 0));
        text = WidgetHelper.findChildOfType(root.messages, TextPopup.class);
        // Child 0 of the bubble is the text, 1 is Yes and 2 is No; firing No's callback answers
        // 2:1.
        assertEquals("Yes", ((Button) text.bubble.getChild(1)).getText());
        ((Button) text.bubble.getChild(2)).getModel().fireActionCallback();
        assertEquals("[1:0, 2:1]", answers().toString());
    }

    /**
     * Key A answers an open question with its focused answer, which down moves: Yes (0) on a
     * yes/no, No (1) after a move down, and a multiple choice's first choice (its index, 0).
     */
    @Test
    public void keyAAnswersTheFocusedChoice() throws Exception {
        session.setConnection(connection);
        Globals.inputHandler.gui = new de.matthiasmann.twl.GUI(GameScreen.getInstance(), Globals.screenHost.renderer, Globals.inputHandler);
        int a = KeyMapper.toGdxKey(GameSettings.keyA);
        // Three rounds, each a text then a question of the same id: A on the default focus, then
        // down and A, then A on a three-way choice.
        deliver(dialog(1, GameSession.NDS, 15).putInt(0).putInt(-1).put((byte) 0));
        deliver(dialog(1, GameSession.NDS_INPUT_YESNO, 15).putInt(0).putInt(-1).put((byte) 0));
        Globals.inputHandler.keyDown(a);
        deliver(dialog(2, GameSession.NDS, 15).putInt(0).putInt(-1).put((byte) 0));
        deliver(dialog(2, GameSession.NDS_INPUT_YESNO, 15).putInt(0).putInt(-1).put((byte) 0));
        Globals.inputHandler.keyDown(KeyMapper.toGdxKey(GameSettings.keyDown));
        Globals.inputHandler.keyDown(a);
        deliver(dialog(3, GameSession.NDS, 15).putInt(0).putInt(-1).put((byte) 0));
        // 4 + 4 + 1 + 1 + 6 + 1 = 17: a choice count of 3, then three shorts.
        deliver(dialog(3, GameSession.NDS_INPUT_MULTICHOICE, 17).putInt(0).put((byte) 0).put((byte) 3)
                .putShort((short) 60).putShort((short) 61).putShort((short) 62).put((byte) 0));
        Globals.inputHandler.keyDown(a);
        // Yes is 0, No after moving down is 1, and the first choice is index 0.
        assertEquals("[1:0, 2:1, 3:0]", answers().toString());
    }

    /**
     * The move tutor's move choice for the first party member: down twice reaches the fifth
     * button (the move to learn), right stays there, and A on that disabled button answers
     * nothing; B then cancels with -1.
     */
    @Test
    public void moveChoiceRightFromTheFifthButtonStaysAndKeyAAnswersNothing() throws Exception {
        session.setConnection(connection);
        Globals.inputHandler.gui = new de.matthiasmann.twl.GUI(GameScreen.getInstance(), Globals.screenHost.renderer, Globals.inputHandler);
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        MoveRepository.getInstance().moves.put((short) 33, new Move((short) 33, PokemonType.NORMAL));
        PokemonData data = new PokemonData(77);
        data.speciesId = 1;
        // All four move slots are filled, so the move to learn takes the fifth button.
        data.moves = new short[] {33, 33, 33, 33};
        PartyContainer party = new PartyContainer();
        party.addMember(new PartyPokemon(data));
        session.setTeamSlot(party);
        // Dialog (0xD3) 4, MOVE_TUTOR_FIRST_IN_PARTY: move 33 to learn, shown at the player (-1).
        deliver(dialog(4, GameSession.MOVE_TUTOR_FIRST_IN_PARTY, 13).putInt(33).putInt(-1).put((byte) 0));
        // The queue is checked to be empty before each key, so no key up to B answers; B alone
        // sends the cancel.
        for (int key : new int[] {GameSettings.keyDown, GameSettings.keyDown, GameSettings.keyRight, GameSettings.keyA, GameSettings.keyB}) {
            assertEquals("[]", answers().toString());
            Globals.inputHandler.keyDown(KeyMapper.toGdxKey(key));
            Globals.inputHandler.keyUp(KeyMapper.toGdxKey(key));
        }
        assertEquals("[4:-1]", answers().toString());
    }

    /**
     * The PC window on the touch screen, opened by the server's storage list: a tap on a monster in
     * box 1 opens the box menu, and its entry (box 2) sends the swap of that monster to box 2's first
     * slot.
     */
    @Test
    public void tapOnABoxedMonsterOpensTheBoxMenuWhoseEntrySendsTheSwap() throws Exception {
        session.setConnection(connection);
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        Messages.put(1119, "Box {0}");
        // One extra box, as the session init packet reports it: box 1 and box 2.
        session.getAccount().slotCount = 1;
        // Two monsters in box 1, in its slots 0 and 1.
        for (short i = 0; i < 2; i++) {
            PokemonData data = new PokemonData(11 + i);
            data.speciesId = 25;
            data.speciesData = BoxType.PC;
            // The loop index (0 or 1) goes into heldItem, matching the slots given above.
            data.heldItem = i;
            session.getContainer(BoxType.PC).addMember(new PartyPokemon(data));
        }
        GUI gui = TouchScreen.show(GameScreen.getInstance());

        // Storage list (0x56): one entry, id 7 with count 2; it opens the PC window.
        deliver(ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x56).putShort((short) 1).putInt(7).putShort((short) 2));
        TouchScreen.frame(gui);
        PcFrame pc = hud.getTrackPanel();

        // Slot 1 of the first box holds the second monster, id 12, which the swap check at the end
        // expects.
        TouchScreen.tap(pc.boxes[0].slots[1]);
        List<Button> entries = TouchScreen.all(gui.getChild(gui.getNumChildren() - 1), Button.class);
        // The menu lists only the other box; the box the monster is in is not offered.
        assertEquals(1, entries.size());
        assertEquals("Box 2", entries.get(0).getText());
        TouchScreen.tap(entries.get(0));

        List<String> swaps = new ArrayList<String>();
        for (Object packet : (Collection<?>) field(connection, "outgoing")) {
            if (packet instanceof IntShortPacketB) {
                // Each swap reads as its int value, an arrow, then its short value.
                swaps.add(field(packet, "value") + "->" + field(packet, "shortValue"));
            }
        }
        // monster 12 to box 2's first slot (60)
        assertEquals("[12->60]", swaps.toString());
    }

    /**
     * The move re-learner's slot picker over its move list: a tap on an empty, disabled '-' slot stops
     * there (the list beneath keeps its pick, nothing is sent), and a tap on the disabled new-move
     * slot shows that move's tooltip.
     */
    @Test
    public void aTapOnADisabledSlotReachesNothingBehindItAndShowsItsTooltip() throws Exception {
        session.setConnection(connection);
        // Message tables are loaded from no ROM files at all, so the move texts the picker asks
        // for come from empty tables.
        MessageTables.getInstance().load(new RomFile[0]);
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        PokemonData data = new PokemonData(77);
        data.speciesId = 1;
        // Only the first move is set, so slots 1 to 3 show '-' and the new move still takes slot
        // 4.
        data.moves[0] = 33;
        PartyContainer party = new PartyContainer();
        party.addMember(new PartyPokemon(data));
        session.setTeamSlot(party);
        for (short id = 33; id <= 40; id++) {
            MoveRepository.getInstance().moves.put(id, new Move(id, PokemonType.values()[1]));
        }
        GUI gui = TouchScreen.show(GameScreen.getInstance());

        // Dialog (0xD3) 9, MOVE_RETEACHER: party member 77, eight moves (33 to 40), no options.
        ByteBuffer reteacher = dialog(9, GameSession.MOVE_RETEACHER, 40).putInt(77).putInt(0).put((byte) 8);
        for (short id = 33; id <= 40; id++) {
            reteacher.putShort(id);
        }
        deliver(reteacher.put((byte) 0));
        TouchScreen.frame(gui);
        Widget tutor = hud.battlePanel;
        TouchScreen.tap(TouchScreen.all(tutor, Button.class).stream().filter(b -> "LEARN".equals(b.getText())).findFirst().get());
        MoveSelectPanel picker = WidgetHelper.findChildOfType(tutor, MoveSelectPanel.class);
        assertNotNull(picker);
        Button[] slots = (Button[]) field(picker, "moveButtons");
        // The current pick and queue size are recorded before the tap, so the checks below prove
        // the tap reached nothing under the slot.
        Object pick = field(tutor, "selectedIndex");
        int sent = ((Collection<?>) field(connection, "outgoing")).size();

        // slot 3: empty ('-') and disabled, above the re-learner's move list
        TouchScreen.tap(slots[3]);
        assertFalse(slots[3].isEnabled());
        assertSame(tutor, picker.getParent());
        assertEquals(pick, field(tutor, "selectedIndex"));
        assertEquals(sent, ((Collection<?>) field(connection, "outgoing")).size());

        // slot 4: the new move, disabled, with the move's details as its tooltip (shown at once)
        slots[4].setTooltipDelay(0);
        TouchScreen.tap(slots[4]);
        // The GUI keeps its tooltip in a private field; it must be the very widget the slot offers
        // as its content.
        assertSame(slots[4].getTooltipContent(), field(gui, "tooltipWidget"));
    }

    /** The instance window's and the guild founding form's texts, as a language profile gives them. */
    private static void instanceAndGuildTexts() {
        // Ids paired with texts: instance names, element names, the status Open, a runs counter,
        // the form buttons and the founding question.
        String[][] texts = {{"250001", "Cave"}, {"250002", "Tower"}, {"7920", "Crystal"}, {"7921", "Ember"}, {"7910", "Open"},
            {"7911", "{0} runs"}, {"2708", "OK"}, {"53", "Cancel"}, {"50", "Yes"}, {"2726", "Found {0}?"}};
        for (String[] text : texts) {
            Messages.put(Integer.parseInt(text[0]), text[1]);
        }
    }

    /**
     * Reads columns 0 to 4 of one row; a cell that is not a String fails the cast.
     */
    private static String[] row(TableModel model, int row) {
        String[] cells = new String[5];
        for (int column = 0; column < 5; column++) {
            cells[column] = (String) model.getCell(row, column);
        }
        return cells;
    }

    /**
     * The instance window lists data.pak's two instance records, sorts them by a header tap and
     * shows a server update.
     */
    @Test
    public void instanceWindowListsDataPaksRecordsSortsThemAndShowsAnUpdate() throws Exception {
        session.setConnection(connection);
        instanceAndGuildTexts();
        GUI gui = TouchScreen.show(GameScreen.getInstance());
        // The effect registry is emptied before data.pak loads, so effects left by an earlier test
        // do not stay in it.
        EffectRegistry.getInstance().effects.clear();
        assertTrue(DataPakLoader.loadDataPak());
        // This toggle opens the instance window inside mapPanel, where its table is looked up.
        hud.togglePartyPanel();
        TouchScreen.frame(gui);
        InstanceTable table = TouchScreen.all(hud.mapPanel, InstanceTable.class).get(0);
        TableModel model = table.getModel();
        assertEquals(2, model.getNumRows());
        // Columns: name, element, level, status, runs; both records start Open with 0 runs.
        assertArrayEquals(new String[] {"Cave", "Crystal", "50+", "Open", "0 runs"}, row(model, 0));
        assertArrayEquals(new String[] {"Tower", "Ember", "60+", "Open", "0 runs"}, row(model, 1));

        // A tap on the ID header, the sorted column, turns the order round.
        Vector2 at = new Vector2(table.getInnerX() + table.getColumnWidth(0) / 2, table.getInnerY() + 4);
        Globals.screenHost.getViewport().project(at);
        int x = Math.round(at.x);
        // project gives coordinates with y counted from the bottom, while touch input counts y
        // from the top, so y is flipped against the screen height.
        int y = Math.round(Gdx.graphics.getHeight() - at.y);
        Globals.inputHandler.touchDown(x, y, 0, Input.Buttons.LEFT);
        Globals.inputHandler.touchUp(x, y, 0, Input.Buttons.LEFT);
        TouchScreen.frame(gui);
        // The order is reversed by the tap: Tower is now first.
        assertEquals("Tower", model.getCell(0, 0));

        // The server's update (0xC3) of kind 1: an hour left, level 3.
        int expiry = (int) (System.currentTimeMillis() / 1000) + 3600;
        deliver(ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xC3).put((byte) 1).putInt(expiry)
                .putShort((short) 3));
        String[] updated = row(model, 1);
        // After the reverse sort Cave is in row 1, so update kind 1 reaches Cave's record.
        assertEquals("Cave", updated[0]);
        // Only a non-empty status other than Open is required, since the remaining time shown
        // depends on the clock.
        assertTrue(updated[3], !updated[3].equals("Open") && !updated[3].isEmpty());
        assertEquals("3 runs", updated[4]);
    }

    /**
     * The guild founding form closes through MainGui, so Guild opens it again at once, and its OK
     * and the confirmation's Yes send the founding request.
     */
    @Test
    public void guildFormClosesThroughTheHudAndFoundsTheGuild() throws Exception {
        session.setConnection(connection);
        instanceAndGuildTexts();
        GUI gui = TouchScreen.show(GameScreen.getInstance());
        // as the Social menu's Guild entry does
        hud.toggleGuildPanel(true);
        ConfirmDialog form = TouchScreen.all(hud, ConfirmDialog.class).get(0);
        TouchScreen.frame(gui);
        // Cancel must close the form through the HUD; the check that no form remains, and the
        // reopen below, show that the HUD does not still hold the old one.
        TouchScreen.tap((Widget) field(form, "cancelButton"));
        assertTrue(TouchScreen.all(hud, ConfirmDialog.class).isEmpty());
        // Guild again: the form at the first tap.
        hud.toggleGuildPanel(true);
        form = TouchScreen.all(hud, ConfirmDialog.class).get(0);
        TouchScreen.frame(gui);

        // Money (0xC1) above the cost; a name and code typed; OK, then the confirmation's Yes.
        deliver(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xC1).putInt(20000));
        ((EditField) field(form, "nameField")).setText("Cerulean");
        ((EditField) field(form, "codeField")).setText("CER");
        TouchScreen.tap((Widget) field(form, "okButton"));
        Deque<?> outgoing = (Deque<?>) field(connection, "outgoing");
        // Everything queued so far is dropped, so peekLast can only be what the confirmation's Yes
        // queued.
        outgoing.clear();
        TouchScreen.tap((Button) field(TouchScreen.all(GameScreen.getInstance(), ConfirmWidget.class).get(0), "confirmButton"));
        Object request = outgoing.peekLast();
        assertTrue(request instanceof StringPairWithSuffixPacket);
        assertEquals("Cerulean", field(request, "first"));
        assertEquals("CER", field(request, "second"));
        // The form closes once the request is sent.
        assertTrue(TouchScreen.all(hud, ConfirmDialog.class).isEmpty());
    }

    /**
     * The rental choice the server opens with nine entries, two rows, and the first entry put in
     * the one slot (flag 0x08): that entry, in the first row, is dimmed and takes no click, and
     * the other eight stay enabled.
     */
    @Test
    public void rentalChoiceDimsThePickedEntryInItsFirstRow() throws Exception {
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        PartyPokemon[] rentals = new PartyPokemon[9];
        for (int i = 0; i < rentals.length; i++) {
            PokemonData data = new PokemonData(20 + i);
            data.speciesId = 25;
            data.setHp(20);
            rentals[i] = new PartyPokemon(data);
        }
        // Nine rentals, each with 20 HP; the last argument, 8, is the flag that puts the first
        // entry in the one slot.
        session.onPartyChanged((byte) 0, (byte) 1, (byte) 1, (byte) 8, rentals);
        List<MonsterDexButton> entries = TouchScreen.all(hud.contextMenu, MonsterDexButton.class);
        assertEquals(9, entries.size());
        for (MonsterDexButton entry : entries) {
            // Compared by identity: only the button holding rentals[0] is disabled, and the other
            // eight stay enabled.
            assertEquals(field(entry, "monster") != rentals[0], entry.isEnabled());
        }
    }
}
