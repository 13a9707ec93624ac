package eu.garrivo.client;


import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.servers.StandInServers;

/**
 * The README's start command (not part of the test run): starts the stand-in servers on 127.0.0.1,
 * points the client's settings at them, starts AndroidLauncher in its Android host and keeps it
 * rendering frames until the process is stopped. ROM files named by -Droms.fr, -Droms.em,
 * -Droms.nds, -Droms.nds2 go into the settings too; with them the saved login in -Dlogin.user and
 * -Dlogin.password is tried at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RunClient
{
    @Test
    public void run() throws Exception
    {
        // The ports written to the file are read back from the servers below, not taken from these
        // arguments.
        StandInServers servers = new StandInServers(0, 0);
        Properties settings = new Properties();
        settings.setProperty("force.ls.host", "127.0.0.1");
        settings.setProperty("force.ls.port", String.valueOf(servers.getLoginPort()));
        settings.setProperty("force.gs.host", "127.0.0.1");
        settings.setProperty("force.gs.port", String.valueOf(servers.getGamePort()));
        for (String kind : new String[] {"fr", "em", "nds", "nds2"})
        {
            String path = System.getProperty("roms." + kind);
            if (path != null)
            {
                // Stored as an absolute path, so a relative -D value is resolved against the
                // working directory of this run.
                settings.setProperty("client.roms." + kind, new File(path).getAbsolutePath());
            }
        }
        settings.setProperty("client.ui.login.username", System.getProperty("login.user", "player"));
        settings.setProperty("client.ui.login.password", System.getProperty("login.password", "secret"));
        // Auto login is switched on even when no ROM property is given, and the name and password
        // fall back to player and secret.
        settings.setProperty("client.ui.login.auto", "true");
        File configDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        configDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(configDir, "standin.properties")))
        {
            settings.store(out, "Written by RunClient: the stand-in servers on this machine");
        }
        System.out.println("Stand-in servers on 127.0.0.1:" + servers.getLoginPort() + " (login) and :"
            + servers.getGamePort() + " (game); the client log follows. Stop with Ctrl-C.");
        AndroidLauncher.JVM_ALREADY_USED = false;
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The default is Long.MAX_VALUE / 1000 so that seconds * 1000 stays within a long: about
        // 9.2e15 seconds times 1000 is just under Long.MAX_VALUE.
        long seconds = Long.getLong("run.seconds", Long.MAX_VALUE / 1000);
        Thread.sleep(seconds * 1000);
    }
}
