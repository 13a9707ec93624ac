package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.final_.ui.widgets.MoveSelectPanel;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.Test;

/**
 * The move re-learner's slot picker over its move list: a tap on an empty, disabled '-' slot stops
 * there (the list beneath keeps its pick, nothing is sent), and a tap on the disabled new-move
 * slot shows that move's tooltip.
 */
public class DisabledControlTapTest {

    @Test
    public void aTapOnADisabledSlotReachesNothingBehindItAndShowsItsTooltip() throws Exception {
        HeadlessGl.start();
        Application app = Gdx.app;
        // Work posted to the render thread runs at once.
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
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("disabled").toString() + "/";
        GameConfig.loadConfiguration(null);
        MessageTables.getInstance().load(new RomFile[0]);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        Globals.platformInfo = session;
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        PokemonData data = new PokemonData(77);
        data.speciesId = 1;
        data.moves[0] = 33;
        PartyContainer party = new PartyContainer();
        party.addMember(new PartyPokemon(data));
        session.setTeamSlot(party);
        for (short id = 33; id <= 40; id++) {
            MoveRepository.getInstance().moves.put(id, new Move(id, PokemonType.values()[1]));
        }
        GameScreen root = new GameScreen();
        root.showMainGui();
        MainGui hud = root.hud;
        GUI gui = TouchScreen.show(root);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("test", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);

        // Dialog (0xD3) 9, MOVE_RETEACHER: party member 77, eight moves (33 to 40), no options.
        ByteBuffer dialog = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xD3).put((byte) 9)
                .put((byte) GameSession.MOVE_RETEACHER.ordinal()).putInt(77).putInt(0).put((byte) 8);
        for (short id = 33; id <= 40; id++) {
            dialog.putShort(id);
        }
        dialog.put((byte) 0).flip();
        InboundMessage message = PacketParser.parsePacket(dialog, connection);
        assertTrue(message.isValid());
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
        TouchScreen.frame(gui);
        Widget tutor = hud.battlePanel;
        TouchScreen.tap(TouchScreen.all(tutor, Button.class).stream().filter(b -> "LEARN".equals(b.getText())).findFirst().get());
        MoveSelectPanel picker = WidgetHelper.findChildOfType(tutor, MoveSelectPanel.class);
        assertNotNull(picker);
        Button[] slots = (Button[]) field(picker, "moveButtons");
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
        assertSame(slots[4].getTooltipContent(), field(gui, GUI.class, "tooltipWidget"));
    }

    private static Object field(Object target, String name) throws Exception {
        return field(target, target.getClass(), name);
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
