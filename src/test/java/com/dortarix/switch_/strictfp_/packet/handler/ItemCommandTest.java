/*
 * Builds a session whose party holds member 11 with held item 3, runs one 0x52 frame through
 * PacketParser on a connection set straight to IN_GAME, and checks two things: the member found
 * under id 11 now reports held item 9, and the party's changed flag is raised again.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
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
 * A party member the server sends again (0x52) replaces the one in the party, so the party frame
 * shows it.
 */
public class ItemCommandTest {

    @Test
    public void resentMemberReplacesThePartysOwn() throws Exception {
        GameConfig.configDir = Files.createTempDirectory("party").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        // The session is published in Globals as well as handed to the connection below, so code
        // reaching it either way sees the same object.
        Globals.session = session;
        session.setTeamSlot(new PartyContainer());
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        PokemonData data = new PokemonData(11);
        data.speciesId = 25;
        data.heldItem = 3;
        PokemonContainer party = session.getContainer(BoxType.PARTY);
        party.addMember(new PartyPokemon(data));
        // Taking the flag here clears the change left by addMember, so the assertTrue at the end
        // holds only if running the update raises it anew.
        party.takeChangedFlag();

        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("party", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        // The member record: id 11, slot 0, box code 0 (party), held item 9, species 25, then
        // zeros and two empty strings (95 bytes in all).
        ByteBuffer frame = ByteBuffer.allocate(2 + 95).order(ByteOrder.LITTLE_ENDIAN);
        // The body is 4 (id) + 4 (slot) + 1 (box code) + 2 (held item) + 2 (species) + 82 zeros =
        // 95 bytes, after the two header bytes 0 and 0x52. flip then sets the limit to 97 and the
        // position to 0 for the parser.
        frame.put((byte) 0).put((byte) 0x52).putInt(11).putInt(0).put((byte) 0).putShort((short) 9).putShort((short) 25).put(new byte[82]).flip();
        InboundMessage update = PacketParser.parsePacket(frame, connection);
        assertTrue(update.isValid());
        update.run();

        // The party is looked up by the member's id 11, not by the record's slot 0. The value 9
        // differs from the 3 set above, so this shows the resent data replaced the old.
        assertEquals(9, party.getSlot(11).getData().getHeldItem());
        assertTrue(party.takeChangedFlag());
    }
}
