/*
 * Supplies the Android side of the platform hooks: immersive mode, a storage file chooser, a
 * device-derived hash, a battery reading, a storage permission check and an activity restart.
 * Android views are touched only inside runOnUiThread. Results meant for the game, such as a
 * chosen file, are posted back with Gdx.app.postRunnable so they run on the render thread. Opening
 * the chooser calls runNow and isEnabled on Globals.fileDialog; this class's own versions of those
 * two methods request and check read access to external storage.
 */
package com.dortarix.client;

import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.display.FileSelectCallback;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.BaseFileChooser;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Widget;

import eu.garrivo.client.AndroidLauncher;

import java.io.File;
import java.security.MessageDigest;

public final class AndroidPlatform extends BaseFileChooser {
    /**
     * The launcher activity whose config, permission requests and UI thread every method here goes
     * through.
     */
    AndroidLauncher activity;

    public AndroidPlatform(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreate() {
        // Called on the GL thread (the settings' Save); only the UI thread may touch the decor view.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // GameSettings.immersiveMode is read when the runnable runs on the UI thread, not
                // when onCreate was called.
                AndroidPlatform.this.activity.useImmersiveMode(GameSettings.immersiveMode);
            }
        });
    }

    @Override
    public final boolean openFileChooser(Widget widget, final FileSelectCallback callback, final String... extensions) {
        // The whole body runs through runNow on Globals.fileDialog, and isEnabled then decides
        // between the chooser and a message.
        Globals.fileDialog.runNow(new Runnable() {
            @Override
            public final void run() {
                if (Globals.fileDialog.isEnabled()) {
                    // An external storage root that lists no files skips the dialog and hands off
                    // to runOnGlThread instead.
                    if (Gdx.files.external("").list().length <= 0) {
                        AndroidPlatform.this.runOnGlThread();
                    } else {
                        AndroidPlatform.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The dialog is built and shown on the UI thread, starting at the
                                // external storage path.
                                ChooserDialog builder = new ChooserDialog().with(AndroidPlatform.this.activity).withStartFile(Gdx.files.getExternalStoragePath());
                                // A filter is applied only when extensions were passed, so an
                                // empty varargs shows every file.
                                if (extensions.length > 0) {
                                    builder.withFilter(false, extensions);
                                }

                                builder
                                        .withChosenListener(new ChooserDialog.Result() {
                                            @Override
                                            public final void onChoosePath(String path, final File pathFile) {
                                                // The chooser reports on the UI thread, so the
                                                // selection is posted to the render thread before
                                                // the callback receives the File.
                                                Gdx.app.postRunnable(
                                                        new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                callback.onFileSelected(pathFile);
                                                            }
                                                        }
                                                );
                                            }
                                        })
                                        .withNavigateUpTo(
                                                new ChooserDialog.CanNavigateUp() {
                                                    @Override
                                                    public final boolean canUpTo(File dir) {
                                                        return true;
                                                    }
                                                }
                                        ).build().show();
                            }
                        });
                    }
                } else {
                    // Without access, the message keyed 1167 is shown through GameScreen and
                    // nothing is opened.
                    GameScreen.getInstance().showMessage(Messages.get(1167), -1);
                }
            }
        });
        // Always returns true, because the dialog, if any, opens asynchronously after this call
        // returns.
        return true;
    }

    @Override
    public final String[] getFileExtensions() {
        return new String[]{"android", "default"};
    }

    // Hash of the device's Android ID; empty on failure.
    @Override
    public final byte[] loadBytes() {
        byte[] d;
        try {
            // The algorithm name comes from the byte array; an unknown name, or a null Android ID
            // making getBytes throw, lands in the catch.
            MessageDigest digest = MessageDigest.getInstance(new String(new byte[]{83, 72, 65, 45, 50, 53, 54}));
            String androidId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
            // getBytes uses the platform default charset, so the hash depends on that charset as
            // well as on the ID.
            d = digest.digest(androidId.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields an empty array, never null.
            d = new byte[0];
        }

        return d;
    }

    @Override
    public final void setProgress(int progress) {
        // Writes the value straight into the activity config's numSamples; nothing here bounds it.
        this.activity.config.numSamples = progress;
    }

    @Override
    public final int getLimit() {
        // Queries the BatteryManager integer property 4 and returns it unchanged.
        return ((BatteryManager) this.activity.getContext().getSystemService("batterymanager")).getIntProperty(4);
    }

    @Override
    public final void runNow(Runnable runnable) {
        // Hands the runnable to the activity together with the read-storage permission request, so
        // the activity decides when it runs.
        this.activity.askForPermissions("android.permission.READ_EXTERNAL_STORAGE", runnable);
    }

    @Override
    public final void doOpen() {
        // Restarts the activity.
        this.activity.restart();
    }

    @Override
    public final boolean isEnabled() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so this is true only when read
        // access to external storage is already granted.
        return ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }
}
