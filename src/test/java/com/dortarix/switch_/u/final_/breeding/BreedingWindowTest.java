/*
 * Sets up a headless in-game session like the shop tests, adds a daycare container, then opens the
 * daycare window with the server's simple action 5. The window is then worked by direct calls, by
 * taps through TouchScreen and by the B key. The window's first slot is backed by the session's
 * daycare container. Each parent pick goes through a list the GUI adds as its last child, filled
 * from the party members the tests add.
 */
package com.dortarix.switch_.u.final_.breeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The daycare window the server opens: it shows in the HUD with its slots on the daycare
 * container, refuses an egg as a parent, takes a parent by taps, and cancelling closes it again.
 */
public class BreedingWindowTest {
    /**
     * Kept so the tests can send it actions and keys and add members to its containers.
     */
    private GameEventHandler session;
    private GameScreen root;

    @Before
    public void enterGame() throws Exception {
        HeadlessGl.start();
        // The real application is held in a local that the proxy forwards to.
        final Application app = Gdx.app;
        // Posted work runs at once, in place of the render loop.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    // Unwrapping InvocationTargetException lets the real exception reach the test
                    // instead of a reflection wrapper.
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        // A new temp directory each time, so configuration written here stays out of other runs.
        GameConfig.configDir = Files.createTempDirectory("daycare").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        // Species 25 is registered because every Pokemon these tests create uses it.
        PokemonTable.getInstance().addSpecies(new Species((short) 25));

        session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        // Both containers are set on the session; the window's slots use the one returned by
        // getContainer(BoxType.DAYCARE).
        session.setTeamSlot(new DaycareContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("daycare", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.session = session;
        root = new GameScreen();
        root.showMainGui();
    }

    @Test
    public void serverOpenedWindowRefusesAnEggAndClosesOnCancel() throws Exception {
        MainGui hud = root.hud;

        // Simple action 5 opens the daycare window, which lands in hud.chatPanel as a child of the
        // HUD.
        session.onSimpleAction((byte) 5);
        BreedingWindow window = hud.chatPanel;
        assertSame(hud, window.getParent());
        // The first slot must hold the session's daycare container itself, compared by reference.
        assertSame(session.getContainer(BoxType.DAYCARE), window.slots[0].slots);

        PokemonData eggData = new PokemonData(9);
        eggData.speciesId = 25;
        // Bit 1 of flags is set, which the test treats as an egg; placing it must leave slot 0
        // empty.
        eggData.flags |= 1;
        window.placePokemon(new PartyPokemon(eggData), (short) 0);
        assertNull(window.slots[0].getMonster());

        // On the touch screen the window fills it; a tap on the first parent slot lists the party,
        // and a tap on its second member places it.
        PartyPokemon[] members = addPartyMembers();
        // The members are added before the tap, so the list it opens has exactly two entries.
        TouchScreen.show(root);
        assertEquals(Globals.screenHost.getWidth(), window.getWidth());
        TouchScreen.tap(window.slots[0]);
        // The list is the GUI's last child; its Buttons are the party entries in paint order.
        List<Button> entries = TouchScreen.all(root.getGUI().getChild(root.getGUI().getNumChildren() - 1), Button.class);
        assertEquals(2, entries.size());
        TouchScreen.tap(entries.get(1));
        assertSame(members[1], window.slots[0].getMonster());

        // Cancelling must clear hud.chatPanel and take the window off the HUD.
        window.cancelBreeding();
        assertNull(hud.chatPanel);
        assertNull(window.getParent());
    }

    /**
     * After B takes back the first parent, the second parent slot stays shown; a tap on it lists
     * the party and places the chosen member there.
     */
    @Test
    public void secondSlotTakesAParentAfterTheFirstWasTakenBack() throws Exception {
        session.onSimpleAction((byte) 5);
        BreedingWindow window = root.hud.chatPanel;
        PartyPokemon[] members = addPartyMembers();
        GUI gui = TouchScreen.show(root);
        TouchScreen.tap(window.slots[0]);
        // The first listed entry places members[0].
        TouchScreen.tap(TouchScreen.all(gui.getChild(gui.getNumChildren() - 1), Button.class).get(0));
        assertSame(members[0], window.slots[0].getMonster());

        // A press and release of the configured B key takes the first parent back out of slot 0.
        Globals.inputHandler.dispatchKey(GameSettings.keyB, true);
        Globals.inputHandler.dispatchKey(GameSettings.keyB, false);
        assertNull(window.slots[0].getMonster());
        // slots[2] is the second parent slot, which must still be visible to take a tap.
        assertTrue(window.slots[2].isVisible());
        TouchScreen.tap(window.slots[2]);
        List<Button> entries = TouchScreen.all(gui.getChild(gui.getNumChildren() - 1), Button.class);
        assertEquals(2, entries.size());
        TouchScreen.tap(entries.get(1));
        assertSame(members[1], window.slots[2].getMonster());
    }

    /** Adds two party members of species 25, each holding its party position. */
    private PartyPokemon[] addPartyMembers() {
        PartyPokemon[] members = new PartyPokemon[2];
        // Data ids 10 and 11 keep the members apart from the egg's 9.
        for (short i = 0; i < 2; i++) {
            PokemonData data = new PokemonData(10 + i);
            data.speciesId = 25;
            data.heldItem = i; // party position
            members[i] = new PartyPokemon(data);
            // Each member is appended to the session's party container.
            session.getContainer(BoxType.PARTY).addMember(members[i]);
        }
        return members;
    }
}
