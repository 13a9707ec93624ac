/*
 * Runs ApkUpdater under Robolectric and checks that each failure ends in a showing AlertDialog
 * with a given message. Both tests swap Gdx.files for HeadlessFiles and write static UpdateConfig
 * fields. The @After hook restores Gdx.files, and the second test resets its config flags in a
 * finally block. Dialog work is posted to the main looper, so each test idles that looper before
 * reading ShadowAlertDialog.
 */
package com.dortarix.switch_.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.display.config.UpdateConfig;
import com.dortarix.client.display.update.UpdaterBase;

import eu.garrivo.client.AndroidLauncher;
import eu.garrivo.client.ShadowAndroidApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ApkUpdaterTest
{
    /**
     * Captured when the test instance is created, before any test replaces it, so reset can put
     * the original back.
     */
    private final Files files = Gdx.files;

    @After
    public void reset()
    {
        Gdx.files = files;
    }

    @Test
    public void restartWithUpdatesDisabledShowsTheErrorDialog()
    {
        Gdx.files = new HeadlessFiles();
        Messages.put(901, "Automatic updates are disabled.");
        // With loaded false, restart has to load the configuration itself; the later assertion
        // that loaded is true checks that it did.
        UpdateConfig.loaded = false;
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();

        // What a login that finds a newer revision calls on Globals.updater.
        UpdaterBase updater = new ApkUpdater(launcher);
        updater.restart();
        // Runs the work that was queued on the main thread, so the dialog has been shown before
        // the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UpdateConfig.loaded);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Automatic updates are disabled.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void cancelledDownloadShowsTheErrorDialog() throws Exception
    {
        Gdx.files = new HeadlessFiles();
        UpdateConfig.loaded = true;
        UpdateConfig.enabled = true;
        // Marks the configuration as already loaded and enabled, with loopback updater and mirror
        // addresses, so checkForUpdate works from these values instead of loading its own.
        UpdateConfig.updaterLocations = new String[] {"http://127.0.0.1/updater"};
        UpdateConfig.updaterHash = "00";
        UpdateConfig.apkUpdate = new UpdateConfig.UpdateInfo();
        UpdateConfig.apkUpdate.mirrors = new String[] {"http://127.0.0.1/client.apk"};
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // Grants the install permission in the shadow package manager, so the cancelled download
        // is the failure the test observes.
        shadowOf(launcher.getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadManager downloads = (DownloadManager) launcher.getSystemService(Context.DOWNLOAD_SERVICE);

        // The download runs on its own thread; the user cancels it from its notification.
        Thread updater = new Thread(() -> new ApkUpdater(launcher).checkForUpdate());
        try
        {
            updater.start();
            // Polls every 10 ms until the shadow DownloadManager holds a request or the thread has
            // ended; the isAlive check stops the loop from spinning forever if no download is ever
            // enqueued.
            while (shadowOf(downloads).getRequestCount() == 0 && updater.isAlive())
            {
                Thread.sleep(10);
            }
            Cursor queued = downloads.query(new DownloadManager.Query());
            queued.moveToFirst();
            // Removing the queued download by its id is how the test cancels it, in the same way
            // the notification's cancel would.
            downloads.remove(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
            queued.close();
            // Waits up to five seconds for the updater thread to react to the removal; the test
            // then goes on either way, and the dialog assertions decide the result.
            updater.join(5000);
        }
        finally
        {
            // Runs even if the wait is interrupted, so the static configuration does not carry
            // into other tests.
            UpdateConfig.loaded = false;
            UpdateConfig.enabled = false;
            UpdateConfig.apkUpdate = null;
        }
        // Dialog work posted from the updater thread only runs here, on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("The update download was cancelled.", shadowOf(dialog).getMessage().toString());
    }
}
