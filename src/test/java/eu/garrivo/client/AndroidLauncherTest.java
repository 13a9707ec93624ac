package eu.garrivo.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.client.ui.backend.GameListener;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.LoginScreen;
import com.dortarix.switch_.u.final_.battle.RomLoaderDialog;

import de.matthiasmann.twl.Widget;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
            assertTrue("ROM dialog (no ROMs are set)", found[1]);
            assertTrue(Globals.errorHandler.romsMissing);
        }
        finally
        {
            activity.pause().stop().destroy();
        }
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
