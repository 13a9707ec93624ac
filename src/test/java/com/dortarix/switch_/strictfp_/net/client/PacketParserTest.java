/*
 * Checks how PacketParser turns a raw frame into an InboundMessage. A leading flag says whether
 * the body is deflated, a compressed length past the frame's end gives null, and opcodes the
 * connection state does not accept also give null. The later tests give the connection a session
 * and run the parsed message on the test thread, checking that its data reaches the NPC colour,
 * the chat history, the saved language setting and the dialog's IdMap.
 */
package com.dortarix.switch_.strictfp_.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.net.packet.handler.ExitModePacket;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.network.chat.ChatHistory;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.net.NioSelectorThread;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.zip.Deflater;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game-server decoder: the compression flag, a bad compressed length and opcodes the
 * connection's state does not accept.
 */
public class PacketParserTest {

    /**
     * Shared by every test in the class, with a null session. Each test sets its state first,
     * because the state stays from whichever test ran before.
     */
    private static GameConnection connection;

    @BeforeClass
    public static void openConnection() throws Exception {
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("test", null), null, null);
    }

    private static ByteBuffer frame(int... bytes) {
        // Each int is cast to a byte, so 0xFF becomes -1, and the buffer is flipped, ready to be
        // read.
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
        // Flag 0 means not compressed; the body is opcode 0xFF followed by 0.
        InboundMessage plain = PacketParser.parsePacket(frame(0, 0xFF, 0), connection);
        assertTrue(plain instanceof ExitModePacket);

        byte[] out = new byte[64];
        // With nowrap set to true the output is raw deflate without a zlib header. It compresses
        // the same two body bytes as the plain frame.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(new byte[]{(byte) 0xFF, 0});
        deflater.finish();
        int length = deflater.deflate(out);
        ByteBuffer compressed = ByteBuffer.allocate(3 + length).order(ByteOrder.LITTLE_ENDIAN);
        // Flag 1, then the compressed length as a little-endian short, then the compressed bytes.
        compressed.put((byte) 1).putShort((short) length).put(out, 0, length).flip();
        InboundMessage inflated = PacketParser.parsePacket(compressed, connection);
        assertTrue(inflated instanceof ExitModePacket);
        assertTrue(inflated.isValid());
    }

    @Test
    public void dropsACompressedLengthBeyondTheFrame() {
        connection.state = GameConnection.ConnectionState.IN_GAME;
        // Only two bytes follow the length of 40, and 0xFFFF is far past the frame, so both frames
        // give null.
        assertNull(PacketParser.parsePacket(frame(1, 40, 0, 0x78, 0x9C), connection));
        assertNull(PacketParser.parsePacket(frame(1, 0xFF, 0xFF, 0x78, 0x9C), connection));
    }

    @Test
    public void dropsOpcodesTheStateDoesNotAccept() {
        connection.state = GameConnection.ConnectionState.CONNECTING;
        // Opcode 0x01 is dropped while CONNECTING, and 0x03 while IN_GAME, with null returned
        // instead of a message.
        assertNull(PacketParser.parsePacket(frame(0, 0x01, 1), connection));
        connection.state = GameConnection.ConnectionState.IN_GAME;
        assertNull(PacketParser.parsePacket(frame(0, 0x03, 0), connection));
    }

    @Test
    public void colourRowReachesTheEntity() throws Exception {
        HeadlessGl.start();
        GameConfig.configDir = Files.createTempDirectory("colour").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        WanderingNpc npc = new WanderingNpc(7, (short) 40, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -1, (byte) -1,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0), (short) 0, (byte) 0, false);
        // The NPC is stored under key 7, the index that the frame carries.
        session.getWorld().entities.put(7, npc);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection game = new GameConnection(channel, new NioSelectorThread("colour", null), session, null);
        game.state = GameConnection.ConnectionState.IN_GAME;

        // 0x14: entity index 7, colour code 3.
        InboundMessage colour = PacketParser.parsePacket(frame(0, 0x14, 7, 0, 0, 0, 3), game);
        assertTrue(colour.isValid());
        // The frame's index reads 7, 0, 0, 0 as a little-endian int; run on this thread sets the
        // colour code to 3.
        colour.run();
        assertEquals(3, npc.color.code);
    }

    @Test
    public void playersChatLineReachesTheChatHistory() throws Exception {
        GameConfig.configDir = Files.createTempDirectory("chat").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection game = new GameConnection(channel, new NioSelectorThread("chat", null), session, null);
        game.state = GameConnection.ConnectionState.IN_GAME;

        // 0x08: a whisper (4) from player 4242, "brock", text "hi".
        InboundMessage line = PacketParser.parsePacket(frame(0, 0x08, 4, 0x92, 0x10, 0, 0, 5, 0, 'b', 'r', 'o', 'c', 'k',
                2, 0, 'h', 'i'), game);
        // The frame reads 0x92, 0x10, 0, 0 as little-endian 0x1092 = 4242. Each string is preceded
        // by a two-byte length: 5 before "brock" and 2 before "hi".
        assertTrue(line.isValid());
        line.run();
        List<ChatMessage> messages = ChatHistory.getInstance().getMessages();
        ChatMessage last = messages.get(messages.size() - 1);
        assertEquals(ChatType.WHISPER, last.source);
        assertEquals("brock", last.sender);
        assertEquals("hi", last.text);
        // After this whisper, getNext(null) gives its sender.
        assertEquals("brock", ChatHistory.getInstance().getNext(null));
    }

    /** A session in the game on a connection of its own, with the settings of a new config directory. */
    private static GameConnection inGame(String name) throws Exception {
        // A new temporary config directory each time, so settings saved by one test are not seen
        // by the next.
        GameConfig.configDir = Files.createTempDirectory(name).toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection game = new GameConnection(channel, new NioSelectorThread(name, null), session, null);
        game.state = GameConnection.ConnectionState.IN_GAME;
        return game;
    }

    private static void deliver(GameConnection game, int... bytes) {
        // frame flips the buffer itself, and the message is checked as valid before it runs on the
        // test thread.
        InboundMessage message = PacketParser.parsePacket(frame(bytes), game);
        assertTrue(message.isValid());
        message.run();
    }

    @Test
    public void languageAnswerSavesTheLanguageAndShowsItsNotice() throws Exception {
        GameConnection game = inGame("language");
        // Gives id 6070 a text, so the notice can be formatted with the language name in place of
        // {0}.
        Messages.put(6070, "Language: {0}");
        // 0xF4: French (1) confirmed, no channel (-1), the first notices, not silent
        deliver(game, 0, 0xF4, 1, 0xFF, 0, 0);
        Properties saved = new Properties();
        // Reads back the file in the config directory, showing that the answer was written to disk
        // and not only kept in memory.
        try (InputStream in = new FileInputStream(GameConfig.configDir + "main.properties")) {
            saved.load(in);
        }
        assertEquals("fr", saved.getProperty("client.ui.chat.language.current_language"));
        List<ChatMessage> messages = ChatHistory.getInstance().getMessages();
        assertEquals("Language: Français", messages.get(messages.size() - 1).text);
    }

    @Test
    public void dialogIndexReachesTheIdMap() throws Exception {
        GameConnection game = inGame("index");
        // The IdMap has to be set as the dialog before the frame arrives, because the index is
        // written into it.
        game.game.setDialog(new IdMap(1));
        // 0x9A: index 7
        deliver(game, 0, 0x9A, 7, 0, 0, 0);
        assertEquals(7, game.game.getDialog().index);
    }
}
