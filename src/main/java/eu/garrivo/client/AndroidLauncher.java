/*
 * An Android activity that starts the game, then hands control to the libGDX backend through
 * initialize with a GameListener. onCreate kills the process if a static flag shows onCreate
 * already ran in it. Otherwise it sets up logging, shared Globals and configuration from bundled
 * assets before the hand-off. The activity also runs runtime permission requests by storing each
 * callback under a generated request code until Android reports the result. It forwards on-screen
 * keyboard height changes to the UI. The keyboard provider is attached to the activity only
 * between onResume and onPause.
 */
package eu.garrivo.client;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.OperatingSystem;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.display.CrashHandler;
import com.dortarix.switch_.display.AndroidDialogs;
import com.dortarix.switch_.display.RevisionInfo;
import com.dortarix.switch_.display.TaskRunner;
import com.dortarix.client.display.keyboard.KeyboardHeightListener;
import com.dortarix.client.display.keyboard.KeyboardHeightProvider;
import com.dortarix.switch_.launcher.LauncherBinder;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.client.AndroidPlatform;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.client.ui.backend.GameListener;

import de.matthiasmann.twl.EditField;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.security.MessageDigest;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class AndroidLauncher extends AndroidApplication implements KeyboardHeightListener
{
    private static final Logger log = LoggerFactory.getLogger(AndroidLauncher.class);

    /**
     * Static, so it outlives a destroyed activity for as long as the process lives; the first
     * onCreate sets it, and any later onCreate in the same process ends the process.
     */
    static boolean JVM_ALREADY_USED = false;
    /**
     * Created in onCreate; onKeyboardHeightChanged reads useImmersiveMode from it, so that
     * callback depends on onCreate having finished.
     */
    public AndroidApplicationConfiguration config;
    public KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Pending permission callbacks keyed by request code; an entry is removed when its result
     * arrives, and a stored value may be null.
     */
    private TIntObjectHashMap<Runnable> permissionCallbacks = new TIntObjectHashMap<>();
    /**
     * Each request that needs the system dialog takes the next value, starting at 0, so codes stay
     * distinct within one activity instance.
     */
    private volatile int requestCodeGenerator = 0;

    /**
     * Replaces any existing logback setup: the root logger writes to a console.log file and to
     * logcat, while the "mod" logger writes only to logcat, and java.util.logging output is routed
     * into SLF4J.
     */
    private void configureLogbackDirectly()
    {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        context.reset();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern("[%level %date{yyyy-MM-dd HH:mm:ss zzz}][%thread] %lo:%L - %m%n");
        encoder.start();

        // Stored on TaskRunner so other code can locate the log file in the app's private files
        // directory.
        TaskRunner.consoleLogPath = getFileStreamPath("console.log").getAbsolutePath();

        FileAppender<ILoggingEvent> consoleAppender = new FileAppender<>();
        consoleAppender.setContext(context);
        consoleAppender.setFile(TaskRunner.consoleLogPath);
        // Not appending, so the file is truncated on every launch and holds only the current run.
        consoleAppender.setAppend(false);
        consoleAppender.setEncoder(encoder);
        consoleAppender.start();

        PatternLayoutEncoder android_encoder = new PatternLayoutEncoder();
        android_encoder.setContext(context);
        // Shorter pattern than the file encoder, since logcat already records its own time and
        // priority for each line.
        android_encoder.setPattern("[%thread] %msg%n");
        android_encoder.start();

        LogcatAppender logCatAppender = new LogcatAppender();
        logCatAppender.setContext(context);
        logCatAppender.setEncoder(android_encoder);
        logCatAppender.start();

        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(
            Logger.ROOT_LOGGER_NAME);
        root.detachAndStopAllAppenders();
        root.addAppender(consoleAppender);
        root.addAppender(logCatAppender);

        ch.qos.logback.classic.Logger modLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("mod");
        modLogger.detachAndStopAllAppenders();
        // Non-additive, so "mod" events stop here and never reach the root's file appender.
        modLogger.setAdditive(false);
        modLogger.addAppender(logCatAppender);

        // Removing the JUL root handlers before installing the bridge keeps JUL records from being
        // printed twice.
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();
    }

    /**
     * Height hidden by the navigation bar, as real minus usable display height; for example 2340
     * real and 2210 usable gives 130, and 0 when real is not larger.
     */
    private int getSoftButtonsBarHeight()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
        {
            return realHeight - usableHeight;
        }
        else
        {
            return 0;
        }
    }

    public void askForPermissions(String permission, Runnable callback)
    {
        askForPermissions(new String[] { permission }, callback);
    }

    /**
     * An empty array does nothing and the callback never runs. If all permissions are held, the
     * callback runs at once on the calling thread. Otherwise it runs later from
     * onRequestPermissionsResult, whatever the user chose, so it must check the grant itself.
     */
    public void askForPermissions(final String[] permissions, Runnable callback)
    {
        if (permissions.length > 0)
        {
            boolean wereGranted = true;

            for (String permission : permissions)
            {
                if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED)
                {
                    // One missing permission is enough to request the whole set.
                    wereGranted = false;
                }
            }

            if (wereGranted)
            {
                if (callback != null)
                {
                    callback.run();
                }
            }
            else
            {
                final int requestCode = requestCodeGenerator++;
                permissionCallbacks.put(requestCode, callback);

                ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                // The whole array is requested, including permissions that are already held.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }

    /**
     * Returns the installed APK's publicSourceDir, or null if the lookup throws.
     */
    public String getApkPath()
    {
        String packageName = getApplicationContext().getPackageName();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        String apkPath = null;
        try
        {
            apkPath = packageManager.getApplicationInfo(packageName, 0).publicSourceDir;
        }
        catch (Throwable e)
        {
        }
        return apkPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        /**
         * Detect reattaches.
         * If this JVM already ran onCreate, the application is forcibly killed.
         */
        if (JVM_ALREADY_USED)
        {
            log.info("Temporary hotfix: Detected reused JVM, forcibly killing app.");
            restart();
            return;
        }

        // Set right after the check, so even a later failure in this method marks the process as
        // used.
        JVM_ALREADY_USED = true;

        configureLogbackDirectly();

        try
        {
            // Sets the JVM-wide HTTP user agent with the revision and the detected OS identifier;
            // any failure leaves the default agent.
            System.setProperty("http.agent", "Mozilla/5.0 (GarriVo; Client " + "r" +
                RevisionInfo.revision + "; " + OperatingSystem.detect().identifier + ")");
        }
        catch (Exception e)
        {
        }

        keyboardHeightProvider = new KeyboardHeightProvider(this);

        log.info("Starting GarriVo Client. Client revision: " + RevisionInfo.revision +
            (RevisionInfo.hasNewerRevision ? " (From File)" : ""));
        log.info("https://game.example");
        TaskRunner.initialize();
        TaskRunner.pid = android.os.Process.myPid();
        Globals.messageBox = new AndroidDialogs(this);

        // Installed for every thread in the process, including libGDX's render thread started
        // later.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // Stores the SHA-256 digest (32 bytes) of the first signing certificate; on failure the
        // trace is printed and signatureHash is left as it was.
        try
        {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures.length > 0)
            {
                Signature signature = packageInfo.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(signature.toByteArray());
                Globals.saveData.signatureHash = md.digest();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        log.info("Software Keyboard " + Settings.Secure.getString(getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD));
        log.info("Hardware Keyboard Type: " + getResources().getConfiguration().keyboard);

        /*
         * Setup configuration files
         */
        getFilesDir();
        String path = getFilesDir().getAbsolutePath();

        // Ensures a trailing slash, so configDir becomes ".../files/config/".
        if (!path.endsWith("/"))
        {
            path = path + '/';
        }

        GameConfig.configDir = path + "config/";

        // Each file under assets/config is loaded into its own Properties in listed order; an
        // exception stops further loading, but files already read are kept.
        Array<Properties> configPropertyList = new Array<>(Properties.class);
        try
        {
            String[] files = getAssets().list("config");

            for (int i = 0; i < files.length; i++)
            {
                Properties properties = new Properties();
                properties.load(getAssets().open("config/" + files[i]));
                configPropertyList.add(properties);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The Array was built with Properties.class, so toArray returns a real Properties[] and
        // the cast holds.
        GameConfig.loadConfiguration((Properties[]) configPropertyList.toArray());

        GameSettings.theme = "android";

        Globals.config = new LauncherBinder(this);
        Globals.fileDialog = new AndroidPlatform(this);


        // Must be created before initialize, and kept in the field for the keyboard callback.
        config = new AndroidApplicationConfiguration();
        config.numSamples = GameSettings.msaaSamples;


        config.useImmersiveMode = GameSettings.immersiveMode;
        // Starts the libGDX application; GameListener receives this activity as its platform
        // handle.
        initialize(new GameListener(this), config);
    }

    @Override
    protected void onDestroy()
    {
        // Clears static UI state so a later activity instance does not reuse objects tied to this
        // one.
        FadeController.releaseInstance();
        Skin.current = null;

        super.onDestroy();

        // Cleared before dismiss so no height callback reaches a destroyed activity.
        keyboardHeightProvider.activity = null;
        keyboardHeightProvider.dismiss();

    }

    /**
     * Callback for keyboardHeightProvider
     *
     * @param pHeight        the keyboard height in pixels. 0 indicates the keyboard is closed.
     *                       In immersive mode the soft navigation bar height is added to it.
     * @param pImmersiveMode not used.
     */
    @Override
    public void onKeyboardHeightChanged(int pHeight, int pImmersiveMode)
    {
        // In immersive mode the navigation bar height is added, for example 700 plus 130 gives 830
        // pixels passed to EditField.
        if (config.useImmersiveMode)
        {
            pHeight += getSoftButtonsBarHeight();
        }
        EditField.onScreenKeyboardHeightChanged(pHeight);
    }

    @Override
    protected void onPause()
    {
        new StringBuilder("Doing onPause from thread ").append(Thread.currentThread());

        // Only changed settings are written; Android may kill a paused process without further
        // callbacks, so unsaved changes would otherwise be lost.
        if (GameSettings.dirty)
        {
            GameSettings.saveMainProperties();
        }

        if (HotbarConfig.dirty)
        {
            HotbarConfig.save();
        }

        super.onPause();

        // Detached while paused and reattached in onResume.
        keyboardHeightProvider.activity = null;
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
        final int[] grantResults)
    {
        // Removing the entry makes each callback run at most once; unknown codes are ignored, and
        // grantResults are not inspected.
        final Runnable callback = permissionCallbacks.remove(requestCode);

        if (callback != null)
        {
            callback.run();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        keyboardHeightProvider.activity = this;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Ends the current process; System.exit is the fallback if killProcess throws.
     */
    public void restart()
    {
        try
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        System.exit(0);
    }

}
