/*
 * Builds a GM tool frame with sub-type 101, parses it through the packet parser over an in-game
 * connection, and checks which field each decoded value ends up in. The session and the
 * unconnected, non-blocking channel exist only so that the parser has a connection in the IN_GAME
 * state.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.net.NioSelectorThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A GM tool message (0xB9, sub-type 101) keeps its leading string apart from the note fields
 * that follow it.
 */
public class GmToolPacketTest {

    /**
     * Writes a string as a short byte count followed by UTF-8 bytes. The count is taken from the
     * encoded bytes, not from the characters, and is written little-endian because of the frame's
     * byte order.
     */
    private static void putString(ByteBuffer frame, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        frame.putShort((short) bytes.length).put(bytes);
    }

    @Test
    public void messageKeepsItsLeadingStringAndTheNote() throws Exception {
        // The configuration is loaded from a fresh temporary directory before the session is
        // created.
        GameConfig.configDir = Files.createTempDirectory("gmtool").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("gmtool", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;

        // Sub-type 101, the leading string, then the note layout: id 5, staff, text, time 7.
        ByteBuffer frame = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // Frame type 0xB9, then sub-type 101. Counting 3 + 12 + 4 + 7 + 8 + 4 gives 38 bytes in
        // all, which fits in the 64 allocated.
        frame.put((byte) 0).put((byte) 0xB9).put((byte) 101);
        putString(frame, "Note added");
        frame.putInt(5);
        putString(frame, "Staff");
        putString(frame, "Warned");
        // The flip sets the limit to 38, so the parser sees only the bytes that were written.
        frame.putInt(7).flip();
        GmToolPacket packet = (GmToolPacket) PacketParser.parsePacket(frame, connection);
        assertTrue(packet.isValid());

        // The leading string lands in chatText, the note text in note, and the time in extraValue.
        // The id 5 and "Staff" are not checked.
        assertEquals("Note added", packet.chatText);
        assertEquals("Warned", packet.note);
        assertEquals(7, packet.extraValue);
    }
}
