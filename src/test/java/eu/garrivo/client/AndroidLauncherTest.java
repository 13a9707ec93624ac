/*
 * Starts AndroidLauncher under Robolectric with settings and files prepared in the app's files
 * directory, then checks what the game loaded. ShadowAndroidApplication records the listener and
 * application that the launcher hands over. The tests wait for rendered frames, then read UI state
 * on the render thread through postRunnable and latches. emeraldImage writes a sparse image at the
 * offsets the loaders read, soundData builds the archives of the second image, and saveSettings
 * writes the file that names both.
 */
package eu.garrivo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.super_.aM.tilemap.TileTable;
import com.dortarix.ax.super_.map.MapRegistry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.client.ui.backend.GameListener;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.dortarix.switch_.u.final_.battle.LoginScreen;
import com.dortarix.switch_.u.final_.battle.RomLoaderDialog;

import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The program's start: Android builds AndroidLauncher, whose onCreate hands GameListener to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest
{
    @Test
    public void startsTheGameAndShowsTheLoginScreenWithTheRomDialog() throws Exception
    {
        // Cleared before each start, since both tests build the activity in the same JVM and the
        // flag is static.
        AndroidLauncher.JVM_ALREADY_USED = false;
        // The settings name an Emerald image, whose registered tables the start reads (no sound
        // data is named, so the species are not read).
        saveSettings(emeraldImage(new File(configDir(), "emerald.gba")), null);
        // The imported profile of the saved language (en) gives the texts by id.
        File profiles = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profiles");
        profiles.mkdirs();
        // The profile maps id 1110 to "Close", which the assertion on Messages.get(1110) later
        // reads back.
        Files.write(new File(profiles, "en.properties").toPath(), "1110=Close\n".getBytes(StandardCharsets.UTF_8));
        // setup runs the activity through create, start and resume, so onCreate has handed the
        // listener to the shadow before the first assertion.
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        try
        {
            assertTrue(ShadowAndroidApplication.listener instanceof GameListener);
            assertNotNull(Globals.config);
            // The UI is read on the render thread, after some frames have run.
            final boolean[] found = new boolean[2];
            final CountDownLatch seen = new CountDownLatch(1);
            // Both waits are bounded by 30 seconds, so a stalled render loop fails the test
            // instead of hanging it.
            long until = System.currentTimeMillis() + 30000;
            // Waiting for frame 10 gives the render loop time to build the first screens before
            // they are searched.
            while (ShadowAndroidApplication.app.getGraphics().getFrameId() < 10 && System.currentTimeMillis() < until)
            {
                Thread.sleep(20);
            }
            ShadowAndroidApplication.app.postRunnable(() -> {
                found[0] = find(GameScreen.getInstance(), LoginScreen.class) != null;
                Widget dialog = find(GameScreen.getInstance(), RomLoaderDialog.class);
                // as on the device, the touch layout: the dialog fills the screen
                found[1] = dialog != null && dialog.getWidth() == Globals.screenHost.getWidth()
                    && dialog.getHeight() == Globals.screenHost.getHeight();
                seen.countDown();
            });
            // If no frame ran the runnable, await returns false after 30 seconds and the message
            // names the cause.
            assertTrue("no frames rendered", seen.await(30, TimeUnit.SECONDS));
            assertTrue("login screen", found[0]);
            assertTrue("ROM dialog on the touch layout (no sound data is set)", found[1]);
            // A tap on the frame's close control, through the input chain the program hands libGDX:
            // without the sound data the dialog stays, and says so in a dialog of its own.
            ShadowAndroidApplication.app.postRunnable(
                () -> TouchScreen.tap(find(find(GameScreen.getInstance(), RomLoaderDialog.class), Button.class)));
            final CountDownLatch refused = new CountDownLatch(1);
            // Posted after the tap, this check runs after it on the render thread; it counts down
            // only if a ConfirmWidget and the ROM dialog are both present, otherwise the await
            // below times out.
            ShadowAndroidApplication.app.postRunnable(() -> {
                GameScreen root = GameScreen.getInstance();
                if (find(root, ConfirmWidget.class) != null && find(root, RomLoaderDialog.class) != null)
                {
                    refused.countDown();
                }
            });
            assertTrue("the close control's refusal", refused.await(30, TimeUnit.SECONDS));
            // romsMissing stays true, and the remaining assertions read back the records the image
            // placed at its registered offsets.
            assertTrue(Globals.errorHandler.romsMissing);
            assertEquals("Close", Messages.get(1110));
            assertEquals("No", EventRecordRegistry.getInstance().getRecord((short) 5).getName());
            assertNotNull(TileTable.getInstance().getGroup((byte) 3).getFrame((short) 29));
            assertEquals("No", SectionRegistry.getInstance().getEntry((byte) 1, (short) 0).getName());
            assertEquals(ItemCategory.MAIN, ItemRegistry.getInstance().sortedItems.get((short) 5).category);
            assertEquals(1, MapRegistry.getInstance().getBlock((short) 50).blockId);
            assertTrue(PixmapCache.getInstance().normalFrames.containsKey((short) 0));
            assertNotNull(TileRegistry.getInstance().getTile((byte) 1, (byte) 5));
        }
        finally
        {
            // Tearing the activity down in finally stops its render loop even when an assertion
            // fails.
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void readsTheSpeciesRecordNumbersWithTheSoundDataAndEmeraldAlone() throws Exception
    {
        AndroidLauncher.JVM_ALREADY_USED = false;
        // The second image is built by NdsImage.tree from soundData's archives, and its path is
        // saved under client.roms.nds2.
        saveSettings(emeraldImage(new File(configDir(), "emerald.gba")),
            NdsImage.tree(new File(configDir(), "sound.nds"), "IRBO", soundData()));
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        try
        {
            long until = System.currentTimeMillis() + 30000;
            // Five rendered frames are waited for before the loaded tables are read.
            while (ShadowAndroidApplication.app.getGraphics().getFrameId() < 5 && System.currentTimeMillis() < until)
            {
                Thread.sleep(20);
            }
            // The int written at 0x31D94C is byte-reversed, so the file holds the shorts 7 then 9,
            // and species 2 gets the second, 9.
            assertEquals(9, PokemonTable.getInstance().getSpecies((short) 2).getRecordId((byte) 1));
            // the next reader, TableLoader, stops at the offset that Emerald has no table for
            String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "console.log").toPath()), StandardCharsets.UTF_8);
            // The console log in the app's files directory records where the next reader stopped.
            assertTrue(log.contains("TableLoader.load"));
        }
        finally
        {
            activity.pause().stop().destroy();
        }
    }

    private static File configDir()
    {
        // mkdirs does nothing when the directory already exists, so every caller can use the
        // returned path directly.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        config.mkdirs();
        return config;
    }

    /** The settings the ROM dialog saves: the Emerald image and, where given, the sound data. */
    private static void saveSettings(File emerald, File sound) throws Exception
    {
        Properties settings = new Properties();
        settings.setProperty("client.roms.em", emerald.getAbsolutePath());
        // A null sound file leaves client.roms.nds2 out of the settings, which is the first test's
        // case.
        if (sound != null)
        {
            settings.setProperty("client.roms.nds2", sound.getAbsolutePath());
        }
        // try-with-resources closes the file after store has written it.
        try (OutputStream out = new FileOutputStream(new File(configDir(), "main.properties")))
        {
            settings.store(out, null);
        }
    }

    /**
     * The sound data's archives that the start reads before the species' record numbers: species 1
     * and 2, two items' data and pictures, the item pictures' table and the move-learner tools'
     * table (each found by its marker).
     */
    private static Map<String, byte[]> soundData()
    {
        // Starts from NdsImage.soundData's archive map and adds or replaces entries by their path.
        Map<String, byte[]> files = NdsImage.soundData();
        files.put("/a/0/1/6", NdsImage.narc(new byte[44], new byte[44], new byte[44], new byte[8]));
        byte[] noMoves = {-1, -1, -1, -1, 0, 0};
        files.put("/a/0/1/8", NdsImage.narc(noMoves, noMoves, noMoves));
        files.put("/a/0/1/9", NdsImage.narc(new byte[42], new byte[42], new byte[42]));
        files.put("/a/0/2/4", NdsImage.narc(new byte[36], new byte[36]));
        files.put("/a/0/2/5", NdsImage.narc(new byte[48], NdsImage.cells(1)));
        // allocate zeroes the buffer, so after the four little-endian ints of the 16-byte head
        // come 626 zeroed four-byte entries; array returns the whole buffer.
        files.put("/a/9/9/8", ByteBuffer.allocate(16 + 626 * 4).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(19071103).putInt(16318992).putInt(555).putInt(65668073).array());
        files.put("/a/0/8/3", NdsImage.narc());
        files.put("/a/0/7/8", NdsImage.narc());
        // Same layout: a four-int head followed by a 400-byte zeroed body.
        files.put("/a/9/9/9", ByteBuffer.allocate(16 + 400).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(56165208).putInt(56492888).putInt(59114373).putInt(59245447).array());
        return files;
    }

    /**
     * A sparse Emerald image with the tables at the registered offsets: event record 5 named "No"
     * at 0x5A5C08, the tile group tables zeroed up to the end of the fourth (0x5DF084), their
     * entry lists pointing at 0, where a negative short ends them; section 0 named "No"; the 377
     * items in the main pocket, the first with id 5; 99 layouts at 0x200 and one map group whose
     * header points at that layout; one item picture and one palette at 0x100; the species' record
     * numbers at 0x31D94C, 7 and 9.
     */
    private static File emeraldImage(File f) throws Exception
    {
        try (RandomAccessFile out = new RandomAccessFile(f, "rw"))
        {
            // The image starts with a short of -1, and a four-byte code follows at 0xAC.
            out.writeShort(-1);
            out.seek(0xAC);
            out.writeBytes("BPEE");
            out.seek(0x100);
            out.write(new byte[]{(byte) 0xC8, (byte) 0xE3, (byte) 0xFF});
            out.seek(0x5A5C08);
            out.write(5);
            out.seek(0x5A5C08 + 24);
            // RandomAccessFile writes ints big-endian, so reverseBytes makes the stored bytes
            // little-endian.
            out.writeInt(Integer.reverseBytes(0x08000100));
            out.seek(0x310030 + 4);
            out.write(new byte[]{(byte) 0xC8, (byte) 0xE3, (byte) 0xFF});
            // Writes continue from the file position, so the 0xFF below lands right after this
            // pointer, at 0x310030 + 40.
            pointer(out, 0x310030 + 36, 0x08000100);
            out.write(0xFF);
            for (int i = 0; i < 377; i++)
            {
                // Item records are 44 bytes apart; byte 26 of each of the 377 is set to 1, and
                // below, byte 14 of the first record is set to 5.
                out.seek(0x5839A0 + i * 44 + 26);
                out.write(1);
            }
            out.seek(0x5839A0 + 14);
            out.write(5);
            for (int i = 0; i < 99; i++)
            {
                // All 99 pointers name 0x08000200, the address form of offset 0x200 used by every
                // pointer here.
                pointer(out, 0x481DD4 + i * 4, 0x08000200);
            }
            // Lands directly after the 99th pointer, at 0x481DD4 + 396.
            out.writeInt(-1);
            pointer(out, 0x200 + 8, 0x08000100);
            out.writeInt(Integer.reverseBytes(0x08000100));
            // Forms the chain 0x486578 to 0x486574 to 0x220 to the layout at 0x200.
            pointer(out, 0x486578, 0x08486574);
            pointer(out, 0x486574, 0x08000220);
            pointer(out, 0x220, 0x08000200);
            pointer(out, 0x614410, 0x08000100);
            out.writeInt(Integer.reverseBytes(0x08000100));
            pointer(out, 0x50BBC8, 0x08000100);
            out.seek(0x31D94C);
            out.writeInt(Integer.reverseBytes(0x00090007));
            // setLength extends the file to the end of its last table; the gaps between writes
            // read as zeros.
            out.setLength(0x616040 + 58 * 2);
        }
        return f;
    }

    /**
     * Stores to as a little-endian int at offset at, leaving the file position just after it.
     */
    private static void pointer(RandomAccessFile out, long at, int to) throws Exception
    {
        out.seek(at);
        out.writeInt(Integer.reverseBytes(to));
    }

    /**
     * Depth-first pre-order search: the widget itself is checked before its children, the first
     * match in child order wins, and null comes back when nothing matches.
     */
    private static Widget find(Widget widget, Class<?> type)
    {
        if (type.isInstance(widget))
        {
            return widget;
        }
        for (int i = 0; i < widget.getNumChildren(); i++)
        {
            Widget found = find(widget.getChild(i), type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
