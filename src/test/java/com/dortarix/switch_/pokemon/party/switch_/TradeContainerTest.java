package com.dortarix.switch_.pokemon.party.switch_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.net.NioSelectorThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A trade as the game server drives it: a party member offered through the position update lands
 * in the local side's trade container, LOCKED marks the local side, and CANCEL drops the trade.
 */
public class TradeContainerTest {

    private static void deliver(GameConnection connection, ByteBuffer frame) {
        frame.flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message != null && message.isValid());
        message.run();
    }

    /** A session in game whose party holds the member with the given data, as entry 7. */
    private static GameConnection connectWithMember(PokemonData data) throws Exception {
        GameConfig.configDir = Files.createTempDirectory("trade").toString() + "/";
        GameConfig.loadConfiguration(null);
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        data.speciesId = 25;
        data.speciesData = BoxType.PARTY;
        session.getContainer(BoxType.PARTY).addMember(new PartyPokemon(data));

        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("test", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        return connection;
    }

    @Test
    public void offeredMemberMovesIntoTheTradeUntilItIsCancelled() throws Exception {
        GameConnection connection = connectWithMember(new PokemonData(7));
        GameEventHandler session = (GameEventHandler) connection.game;
        PartyPokemon member = session.getContainer(BoxType.PARTY).getSlot(7);
        session.createBattle((byte) 0, "Misty");

        // Position update (0x4F): entry 7, mask FLAG_POSITION, to box code 4 (trade), slot 2.
        deliver(connection, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x4F).putInt(7).putShort((short) 0x40).put((byte) 4).putShort((short) 2));
        assertSame(member, session.getContainer(BoxType.TRADE).getSlots()[2]);
        assertNull(session.getContainer(BoxType.PARTY).getSlot(7));
        assertEquals(0, session.getBattle().getOtherSlotSet().getAllMembers().length);

        // Trade mode (0x71): LOCKED (4) marks only the local side, CANCEL (2) ends the trade.
        deliver(connection, ByteBuffer.allocate(3).put((byte) 0).put((byte) 0x71).put((byte) 4));
        assertTrue(session.getBattle().dirty[0]);
        assertFalse(session.getBattle().dirty[1]);
        deliver(connection, ByteBuffer.allocate(3).put((byte) 0).put((byte) 0x71).put((byte) 2));
        assertNull(session.getBattle());
        assertNull(session.getContainer(BoxType.TRADE));
    }

    @Test
    public void memberMovedToTheTradeBoxWithoutATradeKeepsTheRestOfTheUpdate() throws Exception {
        PokemonData data = new PokemonData(7);
        GameConnection connection = connectWithMember(data);

        // No trade is open. Position update (0x4F): entry 7, mask FLAG_POSITION | FLAG_HP, to box
        // code 4 (trade), slot 2, then the HP group's value 80.
        deliver(connection, ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x4F).putInt(7).putShort((short) 0x240).put((byte) 4).putShort((short) 2).putShort((short) 80));
        assertSame(BoxType.TRADE, data.speciesData);
        assertEquals(80, data.ability);
    }
}
