/*
 * Runs the real launcher under Robolectric and plays one battle turn against it. A generated ROM
 * image is named in the config file, and the activity is started and waited on until frames are
 * drawn. The session and connection are built on the render thread, and battle messages are fed
 * through PacketParser. Taps are sent through the input multiplexer, and every UI check is polled
 * on the render thread by waitFor. The test thread waits on each stage before the next message,
 * because the messages only take effect once the render thread has run them.
 */
package com.dortarix.switch_.strictfp_.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.BattleActionPacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Widget;

import eu.garrivo.client.AndroidLauncher;
import eu.garrivo.client.ShadowAndroidApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the program's start with the user's sound data: a wild battle (the player, named, against a
 * horde) starts from the server's message; its command request offers Fight, whose move sends the
 * turn; the answer's effect plays, and the battle's end brings the field back. Server messages go
 * through PacketParser as GameConnection hands them on, taps through the input chain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BattleTurnTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set inside the render-thread lambda and read later by receive on the test thread.
     */
    private GameConnection connection;

    @Test
    public void moveSendsTheTurnItsEffectPlaysAndTheEndReturnsToTheField() throws Exception {
        // The static flag is set back to false by reflection before the activity is built, so a
        // value left by an earlier start in the same JVM does not carry over.
        Field used = AndroidLauncher.class.getDeclaredField("JVM_ALREADY_USED");
        used.setAccessible(true);
        used.set(null, false);
        Globals.inputMultiplexer.clear(); // a new process: no earlier start's input handler takes the taps
        // The settings file goes in the application's files directory under config, and its one
        // property points at the image built from soundData.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        config.mkdirs();
        Properties settings = new Properties();
        settings.setProperty("client.roms.nds2", NdsImage.tree(tmp.newFile(), "IRBO", soundData()).getAbsolutePath());
        try (OutputStream out = new FileOutputStream(new File(config, "main.properties"))) {
            settings.store(out, null);
        }
        // setup() takes the activity through create, start and resume, which starts the launcher.
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        try {
            // Waits up to 30 seconds for frame 5 without failing; if frames never come, the
            // waitFor assertions below are the ones that fail.
            long until = System.currentTimeMillis() + 30000;
            while (ShadowAndroidApplication.app.getGraphics().getFrameId() < 5 && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
            // In the game: the session and its connection, the party member (uid 7, move 1, 20 hp).
            final Deque<?> sent = ShadowAndroidApplication.onRenderThread(() -> {
                // Everything in this lambda runs on the render thread, where the game's state is
                // touched.
                GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
                PokemonData data = new PokemonData(7);
                data.speciesId = 1;
                data.moves[0] = 1;
                data.currentHp = 20;
                PartyContainer party = new PartyContainer();
                party.addMember(new PartyPokemon(data));
                session.setTeamSlot(party);
                Globals.session = session;
                SocketChannel channel = SocketChannel.open();
                channel.configureBlocking(false);
                connection = new GameConnection(channel, new NioSelectorThread("test", null), session, null);
                connection.state = GameConnection.ConnectionState.IN_GAME;
                session.setConnection(connection);
                // The private outgoing deque is read by reflection and returned, so the test can
                // later look in it for the packet its tap sends.
                Field outgoing = GameConnection.class.getDeclaredField("outgoing");
                outgoing.setAccessible(true);
                return (Deque<?>) outgoing.get(connection);
            });

            // 0x30: a single wild battle, own side 0 the player (NAMED, look 0) with member 7, side 1
            // a horde with the wild one (uid 9); then 0x3B asks for the own slot's command.
            ByteBuffer start = message(0x30).put((byte) 0).putInt(1).put(new byte[10]).putShort((short) 16).put((byte) 2);
            // Own side: the player entry with the name "Red", then member 7. member appends 22
            // bytes each time to the same buffer.
            member(start.putShort((short) 0).put((byte) 0).putShort((short) 3).put("Red".getBytes(StandardCharsets.UTF_8))
                    .put((byte) 0).put(new byte[18]).put((byte) 0), 7);
            // Side 1 holds the wild member 9, whose hp the later effect message changes.
            member(start.putShort((short) 0).put((byte) 1), 9);
            receive(start);
            // Both the battle state and the scene must exist before the command request is sent.
            assertTrue("the battle view", waitFor(() -> Globals.battleState != null && Globals.screenHost.getBattleScene() != null));
            receive(message(0x3B).put((byte) 0x80));
            // Waits until the buttons are laid out, because tap aims at a button's centre and a
            // width of 0 means it is not placed yet.
            assertTrue("the command request's commands", waitFor(() -> !commands().isEmpty() && commands().get(0).getWidth() > 0));
            assertEquals("Fight", ShadowAndroidApplication.onRenderThread(() -> commands().get(0).getText()));
            tap(ShadowAndroidApplication.onRenderThread(() -> commands().get(0)));
            // Tapping Fight swaps the buttons for the move list, so the first button's text no
            // longer reads "Fight".
            assertTrue("the moves", waitFor(() -> !commands().isEmpty() && !commands().get(0).getText().equals("Fight")
                    && commands().get(0).getWidth() > 0));
            tap(ShadowAndroidApplication.onRenderThread(() -> commands().get(0)));
            // This reads the deque through the reference taken on the render thread.
            assertTrue("the move sent as the turn", sent.stream().anyMatch(p -> p instanceof BattleActionPacket));

            // 0x31: the wild one's hp drops to 0; 0x33: the battle's end (side 0 the winner).
            receive(message(0x31).putInt(9).put((byte) 18).put((byte) 0).putShort((short) 0));
            // slotGrid[1][0] is side 1's first slot, member 9, whose hp goes from 20 to 0.
            assertTrue("the effect played", waitFor(() -> Globals.battleState.slotGrid[1][0].currentHp == 0));
            receive(message(0x33).put(new byte[12]));
            assertTrue("back in the field", waitFor(() -> Globals.battleState == null && Globals.screenHost.getBattleScene() == null
                    && commands().isEmpty()));
        } finally {
            // Runs even when an assertion fails, so the activity is always torn down.
            activity.pause().stop().destroy();
        }
    }

    private static ByteBuffer message(int opcode) {
        // A 256-byte little-endian buffer that starts with flag 0 (not compressed) and the opcode.
        // Callers append the body, and writing past 256 bytes throws.
        return ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) opcode);
    }

    /** A battle member: uid, species 1, gender, name "A", 20 of 20 hp, no flags. */
    private static void member(ByteBuffer m, int uid) {
        // The name is written as a length of 1 followed by its single byte, then 20 hp and 20 max
        // hp, 22 bytes in all.
        m.putInt(uid).putShort((short) 1).put((byte) 0).putShort((short) 1).put((byte) 'A').put(new byte[4])
                .putShort((short) 20).putShort((short) 20).put(new byte[4]);
    }

    /** As GameConnection.handlePacket hands a message on: parsed, handled here, run on the render thread. */
    private void receive(ByteBuffer body) {
        // Parsing and handle happen on the test thread. run is posted to the render thread and
        // takes effect a frame later, which is why every check after receive is polled.
        body.flip();
        InboundMessage message = PacketParser.parsePacket(body, connection);
        assertTrue(message != null && message.isValid());
        message.handle();
        Gdx.app.postRunnable(message);
    }

    /** The battle view's command buttons. */
    private static List<Button> commands() {
        // Only direct children of GameScreen that are BattlePanel2 are searched, and only their
        // visible Button children are collected. Callers run this on the render thread.
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < GameScreen.getInstance().getNumChildren(); i++) {
            Widget panel = GameScreen.getInstance().getChild(i);
            for (int j = 0; panel instanceof BattlePanel2 && j < panel.getNumChildren(); j++) {
                if (panel.getChild(j) instanceof Button && panel.getChild(j).isVisible()) {
                    buttons.add((Button) panel.getChild(j));
                }
            }
        }
        return buttons;
    }

    /** A finger on the button's centre and off again (y down, as touches come). */
    private static void tap(Button button) throws Exception {
        ShadowAndroidApplication.onRenderThread(() -> {
            // The button's centre is in UI coordinates, and the viewport projects it to screen
            // pixels.
            Vector2 at = Globals.screenHost.getViewport().project(new Vector2(button.getX() + button.getWidth() / 2,
                    button.getY() + button.getHeight() / 2));
            // Screen y is flipped because touches count y from the top; for example, at a height
            // of 480 a projected y of 100 becomes 380.
            Globals.inputMultiplexer.touchDown((int) at.x, Gdx.graphics.getHeight() - (int) at.y, 0, Buttons.LEFT);
            Globals.inputMultiplexer.touchUp((int) at.x, Gdx.graphics.getHeight() - (int) at.y, 0, Buttons.LEFT);
            return null;
        });
    }

    /**
     * Runs the condition on the render thread every 50 ms for up to 30 seconds. It returns false
     * on timeout instead of throwing, so each assertTrue message names the stage that stalled.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (ShadowAndroidApplication.onRenderThread(condition)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    // ------------------------------------------------------------------ the user's sound data

    /**
     * The sound data the start reads, with a species, the sound effects' table (list 3: effects 0
     * and 1 on an entry without samples), the battle effects' pictures and the battle stages
     * (models 0-34, 35 the field's animation).
     */
    private static Map<String, byte[]> soundData() {
        // Starts from the default file map and adds or replaces files by their path inside the
        // image.
        Map<String, byte[]> files = NdsImage.soundData();
        // species 1 (its record between an unused first member and the form table), no level-up moves
        byte[] species = new byte[64];
        Arrays.fill(species, 0, 6, (byte) 45);
        files.put("/a/0/1/6", NdsImage.narc(new byte[64], species, new byte[8]));
        files.put("/a/0/1/8", NdsImage.narc(new byte[4], new byte[] {-1, -1, -1, -1}));
        files.put("/a/0/1/9", NdsImage.narc(new byte[42], new byte[42]));
        ByteBuffer s = ByteBuffer.allocate(0x104).order(ByteOrder.LITTLE_ENDIAN);
        s.put("SDAT".getBytes()).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(0x104).putShort((short) 0x40).putShort((short) 3);
        // The block table gives INFO at 0x40 (length 0x58), FAT at 0x98 (length 0x1C) and FILE at
        // 0xB4 (length 0x50). Each block ends where the next one starts: 0x40 + 0x58 = 0x98, 0x98
        // + 0x1C = 0xB4 and 0xB4 + 0x50 = 0x104, the file length.
        s.putInt(0).putInt(0).putInt(0x40).putInt(0x58).putInt(0x98).putInt(0x1C).putInt(0xB4).putInt(0x50);
        s.position(0x40);
        s.put("INFO".getBytes()).putInt(0x58);
        // The eight list offsets count from the INFO block's start. List 3 points to 0x40 + 0x40 =
        // 0x80, and the others point to 0x40 + 0x54 = 0x94, a word left at zero.
        for (int i = 0; i < 8; i++) s.putInt(i == 3 ? 0x40 : 0x54);
        // The table at 0x80 holds two entries, both at offset 0x50.
        s.position(0x80).putInt(2).putInt(0x50).putInt(0x50).putInt(0).putInt(0);
        // The single FAT entry covers 64 bytes from 0xC4, which ends at 0x104, the last byte of
        // the buffer.
        s.position(0x98).put("FAT ".getBytes()).putInt(0x1C).putInt(1).putInt(0xC4).putInt(64).putLong(0);
        s.put("FILE".getBytes()).putInt(0x50).putInt(1);
        files.put("/wb_sound_data.sdat", s.array());
        // the battle effects' pictures: the cell bank (129, 17 cells), the tiles and palette of each atlas (131 + 2n, 132 + 2n)
        byte[][] effects = new byte[165][];
        for (int i = 0; i < effects.length; i++) {
            // Index 129 is the cell bank. Above 130, even indices are palettes and odd ones are
            // tiles, for example 131 tiles and 132 palette; indices 0 to 128 are tiles too. Index
            // 130 gets a tiles file here and is replaced below.
            effects[i] = i == 129 ? NdsImage.cells(17) : i > 130 && i % 2 == 0 ? palette() : tiles();
        }
        // their frame sets (130): five sequences of one frame, picture 0 for 10 time units
        ByteBuffer frames = ByteBuffer.allocate(140).order(ByteOrder.LITTLE_ENDIAN);
        // The first 16 bytes are left for a header, and the block length of 124 is 140 - 16.
        frames.position(16);
        frames.put("KNBA".getBytes()).putInt(124).putShort((short) 5).putShort((short) 0).putInt(0).putInt(104).putInt(112);
        for (int i = 0; i < 5; i++) {
            // Each of the five sequences is 16 bytes, starting at 48, and is given a frame count
            // of 1.
            frames.putInt(48 + i * 16, 1);
        }
        // The value 10 at byte 132 is the frame's time.
        effects[130] = frames.putShort(132, (short) 10).array();
        files.put("/a/0/9/5", NdsImage.narc(effects));
        byte[][] stages = new byte[36][];
        // Arrays.fill puts the same array object into all 36 entries, and entry 35 is then
        // replaced by the animation.
        Arrays.fill(stages, model());
        ByteBuffer animation = ByteBuffer.allocate(96).order(ByteOrder.LITTLE_ENDIAN);
        animation.putInt(0x30414342).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(90).putShort((short) 16)
                .putShort((short) 1).putInt(20);
        animation.putInt(0x30544E4A).put(new byte[28]).put(name("idle"));
        animation.putInt(0x4341004A).putShort((short) 1).putShort((short) 0).putInt(0).putInt(20).putInt(20);
        stages[35] = animation.array();
        files.put("/a/0/1/1", NdsImage.narc(stages));
        return files;
    }

    /** A palette file: one row of 16 colours. */
    private static byte[] palette() {
        ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        // The total of 72 bytes is a 16-byte header plus the 56-byte block. The 32 bytes of colour
        // data hold 16 colours of two bytes each.
        b.put("RLCN".getBytes()).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(72).putShort((short) 16).putShort((short) 1);
        b.put("TTLP".getBytes()).putInt(56).putShort((short) 3).putShort((short) 0).putInt(0).putInt(32).putInt(16);
        return b.array();
    }

    /** A tile graphics file: 4x4 tiles of 4 bits a pixel. */
    private static byte[] tiles() {
        // 4x4 tiles of 8x8 pixels at 4 bits a pixel take 16 x 32 = 512 bytes, added after a
        // 48-byte header.
        ByteBuffer b = ByteBuffer.allocate(48 + 512).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RGCN".getBytes()).putShort((short) 0xFEFF).putShort((short) 0x101).putInt(48 + 512).putShort((short) 16).putShort((short) 1);
        b.put("RAHC".getBytes()).putInt(32 + 512).putShort((short) 4).putShort((short) 4).putInt(3).putInt(0).putInt(0).putInt(512).putInt(24);
        return b.array();
    }

    /** A model file (BMD0) holding one model "stage": one joint without transforms, nothing else. */
    private static byte[] model() {
        ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x30444D42).putInt(196351).putInt(0).putInt((1 << 16) | 16).putInt(20);
        // The block starts at 20, right after five ints; its length is patched at block + 4 once
        // it is known.
        int block = b.position();
        b.putInt(0x304C444D).putInt(0);
        b.put((byte) 0).put((byte) 1).put(new byte[14]).put(new byte[4]).putInt(48).put(name("stage"));
        // the model's offsets: nodes' dictionary at 64, the joint after it, empty materials and polygons
        int nodes = 64, joint = nodes + 40, materials = joint + 4, polygons = materials + 4 + 16, end = polygons + 16;
        b.putInt(end).putInt(materials).putInt(materials).putInt(polygons).putInt(end);
        b.put(new byte[4]).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 0).putInt(4096).putInt(4096);
        b.put(new byte[28]);
        b.put((byte) 0).put((byte) 1).putShort((short) 36).putShort((short) 8).putShort((short) 0).putInt(0).putInt(0)
                .putShort((short) 4).putShort((short) 8).putInt(joint - nodes).put(name("root"));
        b.putShort((short) 7).putShort((short) 0);
        b.putShort((short) 4).putShort((short) 4).put((byte) 0).put((byte) 0).put(new byte[14]);
        b.put((byte) 0).put((byte) 0).put(new byte[14]);
        // The buffer is trimmed to the bytes actually written. The file length at byte 8 and the
        // block length are written only now, since neither is known until the end.
        byte[] out = Arrays.copyOf(b.array(), b.position());
        ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(8, out.length).putInt(block + 4, out.length - block);
        return out;
    }

    private static byte[] name(String n) {
        // Pads the ASCII bytes with zeros to 16, and cuts a longer name down to 16 bytes.
        return Arrays.copyOf(n.getBytes(StandardCharsets.US_ASCII), 16);
    }
}
