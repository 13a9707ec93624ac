package com.dortarix.switch_.strictfp_.net.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.client.net.packet.handler.ExitModePacket;
import com.net.NioSelectorThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.zip.Deflater;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game-server decoder: the compression flag, a bad compressed length and opcodes the
 * connection's state does not accept.
 */
public class PacketParserTest {

    private static GameConnection connection;

    @BeforeClass
    public static void openConnection() throws Exception {
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("test", null), null, null);
    }

    private static ByteBuffer frame(int... bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int b : bytes) {
            buffer.put((byte) b);
        }
        buffer.flip();
        return buffer;
    }

    @Test
    public void readsPlainAndDeflatedBodies() {
        connection.state = GameConnection.ConnectionState.IN_GAME;
        InboundMessage plain = PacketParser.parsePacket(frame(0, 0xFF, 0), connection);
        assertTrue(plain instanceof ExitModePacket);

        byte[] out = new byte[64];
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(new byte[]{(byte) 0xFF, 0});
        deflater.finish();
        int length = deflater.deflate(out);
        ByteBuffer compressed = ByteBuffer.allocate(3 + length).order(ByteOrder.LITTLE_ENDIAN);
        compressed.put((byte) 1).putShort((short) length).put(out, 0, length).flip();
        InboundMessage inflated = PacketParser.parsePacket(compressed, connection);
        assertTrue(inflated instanceof ExitModePacket);
        assertTrue(inflated.isValid());
    }

    @Test
    public void dropsACompressedLengthBeyondTheFrame() {
        connection.state = GameConnection.ConnectionState.IN_GAME;
        assertNull(PacketParser.parsePacket(frame(1, 40, 0, 0x78, 0x9C), connection));
        assertNull(PacketParser.parsePacket(frame(1, 0xFF, 0xFF, 0x78, 0x9C), connection));
    }

    @Test
    public void dropsOpcodesTheStateDoesNotAccept() {
        connection.state = GameConnection.ConnectionState.CONNECTING;
        assertNull(PacketParser.parsePacket(frame(0, 0x01, 1), connection));
        connection.state = GameConnection.ConnectionState.IN_GAME;
        assertNull(PacketParser.parsePacket(frame(0, 0x03, 0), connection));
    }
}
