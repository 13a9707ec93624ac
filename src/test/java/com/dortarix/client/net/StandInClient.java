package com.dortarix.client.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.render.BaseFileChooser;
import com.dortarix.switch_.render.ClientData;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.servers.StandInServers;

/**
 * Test set-up shared by the login tests: the client's settings bound with the stand-in servers in
 * force.ls/force.gs, and an app thread that runs what the client posts to Gdx.app.
 */
public final class StandInClient {

    /**
     * One thread only, so posted runnables run one at a time in the order posted; it is never shut
     * down and serves every test in the JVM.
     */
    public static final ExecutorService APP_THREAD = Executors.newSingleThreadExecutor();

    public static void pointAt(StandInServers servers) {
        try {
            // The trailing slash matters because other paths are appended to configDir.
            GameConfig.configDir = java.nio.file.Files.createTempDirectory("standin").toString() + "/";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The settings the start binds, with the stand-ins' addresses in force.ls / force.gs.
        Properties settings = new Properties();
        settings.setProperty("force.ls.host", "127.0.0.1");
        settings.setProperty("force.ls.port", String.valueOf(servers.getLoginPort()));
        settings.setProperty("force.gs.host", "127.0.0.1");
        settings.setProperty("force.gs.port", String.valueOf(servers.getGamePort()));
        GameConfig.loadConfiguration(new Properties[]{settings});
        // Only postRunnable, getType, hashCode and equals are answered; every other call returns
        // null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("postRunnable")) {
                    APP_THREAD.execute((Runnable) args[0]);
                } else if (method.getName().equals("getType")) {
                    return Application.ApplicationType.Android;
                } else if (method.getName().equals("hashCode")) {
                    // libGDX keys its managed GL resources by the application.
                    return System.identityHashCode(proxy);
                } else if (method.getName().equals("equals")) {
                    // Identity equality, matching the identity hash code above.
                    return proxy == args[0];
                }
                return null;
            }
        });
        // Kept when already set, so state from an earlier test carries over; the file dialog
        // below, by contrast, is always replaced.
        if (Globals.saveData == null) {
            Globals.saveData = new ClientData();
        }
        if (Globals.errorHandler == null) {
            Globals.errorHandler = new ErrorHandler();
        }
        Globals.fileDialog = new BaseFileChooser() {
            public String[] getFileExtensions() {
                return new String[0];
            }

            public void setProgress(int pct) {
            }

            public byte[] loadBytes() {
                return new byte[32];
            }

            public void doOpen() {
            }
        };
    }

    /** Waits up to 20 s for the condition, checked every 20 ms. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms ahead. The condition is checked at least once, an exception
        // from it propagates, and false means it never held in time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
