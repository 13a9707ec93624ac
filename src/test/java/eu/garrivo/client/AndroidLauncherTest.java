package eu.garrivo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.aM.tilemap.TileTable;
import com.dortarix.client.ui.backend.GameListener;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.LoginScreen;
import com.dortarix.switch_.u.final_.battle.RomLoaderDialog;

import de.matthiasmann.twl.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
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
        AndroidLauncher.JVM_ALREADY_USED = false;
        // The settings name an Emerald image, whose event records and tile groups the start reads.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        config.mkdirs();
        Properties settings = new Properties();
        settings.setProperty("client.roms.em", emeraldImage(new File(config, "emerald.gba")).getAbsolutePath());
        try (OutputStream out = new FileOutputStream(new File(config, "main.properties")))
        {
            settings.store(out, null);
        }
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        try
        {
            assertTrue(ShadowAndroidApplication.listener instanceof GameListener);
            assertNotNull(Globals.config);
            // The UI is read on the render thread, after some frames have run.
            final boolean[] found = new boolean[2];
            final CountDownLatch seen = new CountDownLatch(1);
            long until = System.currentTimeMillis() + 30000;
            while (ShadowAndroidApplication.app.getGraphics().getFrameId() < 10 && System.currentTimeMillis() < until)
            {
                Thread.sleep(20);
            }
            ShadowAndroidApplication.app.postRunnable(() -> {
                found[0] = contains(GameScreen.getInstance(), LoginScreen.class);
                found[1] = contains(GameScreen.getInstance(), RomLoaderDialog.class);
                seen.countDown();
            });
            assertTrue("no frames rendered", seen.await(30, TimeUnit.SECONDS));
            assertTrue("login screen", found[0]);
            assertTrue("ROM dialog (no sound data is set)", found[1]);
            assertTrue(Globals.errorHandler.romsMissing);
            assertEquals("No", EventRecordRegistry.getInstance().getRecord((short) 5).getName());
            assertNotNull(TileTable.getInstance().getGroup((byte) 3).getFrame((short) 29));
        }
        finally
        {
            activity.pause().stop().destroy();
        }
    }

    /**
     * A sparse Emerald image with the tables at the registered offsets: event record 5 named "No"
     * at 0x5A5C08, the tile group tables zeroed up to the end of the fourth (0x5DF084), their
     * entry lists pointing at 0, where a negative short ends them.
     */
    private static File emeraldImage(File f) throws Exception
    {
        try (RandomAccessFile out = new RandomAccessFile(f, "rw"))
        {
            out.writeShort(-1);
            out.seek(0xAC);
            out.writeBytes("BPEE");
            out.seek(0x100);
            out.write(new byte[]{(byte) 0xC8, (byte) 0xE3, (byte) 0xFF});
            out.seek(0x5A5C08);
            out.write(5);
            out.seek(0x5A5C08 + 24);
            out.writeInt(Integer.reverseBytes(0x08000100));
            out.setLength(0x5DF084 + 30 * 52 + 45 * 16);
        }
        return f;
    }

    private static boolean contains(Widget widget, Class<?> type)
    {
        if (type.isInstance(widget))
        {
            return true;
        }
        for (int i = 0; i < widget.getNumChildren(); i++)
        {
            if (contains(widget.getChild(i), type))
            {
                return true;
            }
        }
        return false;
    }
}
