/*
 * Checks that a raw position-update frame moves a stored monster inside the PC. The test builds a
 * session with party and PC containers and one extra box, and puts a monster with entry id 11 into
 * the PC. It then parses an 11-byte frame through PacketParser on an in-game connection and runs
 * the message on the test thread. Afterwards the monster is in slot 75 instead of slot 3, and it
 * can still be found by entry id.
 */
package com.dortarix.switch_.pokemon.party.switch_;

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
import com.dortarix.switch_.render.Globals;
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
 * A stored monster moved inside the PC by the server's position update changes slot, into a slot
 * that exists only through the account's extra box.
 */
public class PcContainerTest {

    @Test
    public void positionUpdateMovesAStoredMonsterIntoAnExtraBox() throws Exception {
        GameConfig.configDir = Files.createTempDirectory("pc").toString() + "/";
        GameConfig.loadConfiguration(null);
        // Registers species 25, the id that the monster's data names below.
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        Globals.session = session;
        // Both containers are attached before getContainer(BoxType.PC) is called.
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new PcContainer(0));
        // One extra box, as the session init packet reports it: 60 + 60 slots.
        session.getAccount().slotCount = 1;
        // Entry id 11 is the id that the frame carries and that getSlot(11) looks up at the end.
        PokemonData data = new PokemonData(11);
        data.speciesId = 25;
        data.speciesData = BoxType.PC;
        data.heldItem = 3;
        PartyPokemon stored = new PartyPokemon(data);
        PokemonContainer pc = session.getContainer(BoxType.PC);
        pc.addMember(stored);
        // addMember puts the monster in slot 3, and this is the slot it must leave.
        assertSame(stored, pc.getSlots()[3]);

        // The channel is never connected; parsing only needs the connection object and its state.
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("pc", null), session, null);
        // IN_GAME is set because the parser drops opcodes that the connection's state does not
        // accept.
        connection.state = GameConnection.ConnectionState.IN_GAME;
        // Position update (0x4F): entry 11, mask FLAG_POSITION, box code 1 (PC), slot 75.
        ByteBuffer frame = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        // Byte count: flag 1 + opcode 1 + entry id 4 + mask 2 + box code 1 + slot 2 = 11, which
        // fills the buffer. Slot 75 is written as 0x4B 0x00 in little-endian order, and flip makes
        // the frame readable from its start.
        frame.put((byte) 0).put((byte) 0x4F).putInt(11).putShort((short) 0x40).put((byte) 1).putShort((short) 75).flip();
        InboundMessage update = PacketParser.parsePacket(frame, connection);
        assertTrue(update.isValid());
        update.run();

        PartyPokemon[] slots = pc.getSlots();
        // Slot 75 lies past the first 60 slots, so it exists only because of the extra box set
        // above.
        assertSame(stored, slots[75]);
        assertNull(slots[3]);
        // getSlot takes an entry id, not a slot index, and it still finds the monster after the
        // move.
        assertSame(stored, pc.getSlot(11));
    }
}
