/*
 * Drives AndroidPlatform's ROM chooser under Robolectric through the whole Android flow: a
 * permission request, the user's grant, a list dialog of matching files, and a tap that delivers
 * the file. Gdx.files and Gdx.app are replaced by reflection proxies so file lookups land in a
 * temporary folder. The @After hook restores the originals and clears Globals.fileDialog for later
 * tests. The main looper is idled after each step so that work queued on the main thread runs
 * before the asserts.
 */
package com.dortarix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.dortarix.switch_.render.Globals;

import eu.garrivo.client.AndroidLauncher;
import eu.garrivo.client.ShadowAndroidApplication;

import java.io.File;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** ROM import on Android: storage permission first, then the chooser, then the chosen file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidPlatformTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These fields are captured when the test instance is created, before the test body replaces
     * the statics, so reset can put them back.
     */
    private final Files files = Gdx.files;
    private final Application app = Gdx.app;

    @After
    public void reset()
    {
        Gdx.files = files;
        Gdx.app = app;
        Globals.fileDialog = null;
    }

    @Test
    public void grantedPermissionOpensTheChooserAndTheChosenFileReachesTheCallback() throws Exception
    {
        final File storage = tmp.newFolder("sdcard");
        File rom = new File(storage, "firered.gba");
        // Sixteen zero bytes are enough, because only the file's name and path are checked, never
        // its contents.
        java.nio.file.Files.write(rom.toPath(), new byte[16]);
        // A second file that does not end in .gba shows whether the extension filter is applied.
        java.nio.file.Files.write(new File(storage, "notes.txt").toPath(), new byte[1]);
        // External storage is the temporary folder; runnables posted to the GL thread run at once.
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Files.class },
            (p, m, a) -> m.getName().equals("external") ? new FileHandle(new File(storage, (String) a[0]))
                : m.getName().equals("getExternalStoragePath") ? storage.getPath() : null);
        // Every other method of both proxies returns null; postRunnable runs its argument on the
        // calling thread, so GL-thread work finishes inside the call that posted it.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
            (p, m, a) -> {
                if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
                return null;
            });

        // get() returns the activity without driving it through its lifecycle.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AndroidPlatform platform = new AndroidPlatform(launcher);
        // Installed as the global file dialog as well, which reset clears again.
        Globals.fileDialog = platform;
        final List<File> chosen = new ArrayList<>();

        // Without the permission the launcher asks for it and the chooser waits.
        platform.openFileChooser(null, file -> chosen.add(file), "gba");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
            shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The user grants it: the waiting callback opens the chooser, filtered to .gba files.
        shadowOf(launcher.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The request code is reused from the launcher's own request so the waiting callback
        // matches it, and result 0 is PackageManager.PERMISSION_GRANTED.
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
            new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, new int[] { 0 });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) shadowOf(dialog).getView();
        // notes.txt is left out, yet the adapter has two rows with the ROM at position 1, so row 0
        // is not a file from the folder.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("firered.gba", list.getAdapter().getItem(1));

        // Tapping the ROM hands it to the FileSelectCallback.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chosen.size());
        assertEquals(rom.getAbsolutePath(), chosen.get(0).getAbsolutePath());
        // The dialog is dismissed once a file has been chosen.
        assertTrue(!dialog.isShowing());
    }
}
