package com.dortarix.switch_.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.client.net.ServerConnector;
import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.render.ClientData;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.servers.StandInServers;

/**
 * A line typed into the debug console reaches its command handler: "cmd give 5" makes the
 * logged-in session send "//give 5" to the (stand-in) game server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HandlerRegistryTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class HandlerRegistryTest {

    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        static PublicKey trusted;

        @Implementation
        public static PublicKey getPublicKey() {
            return trusted;
        }
    }

    @Test
    public void cmdTypedIntoConsoleIsSentToTheServer() throws Exception {
        final StandInServers servers = new StandInServers(0, 0);
        try {
            ShadowRsaSignature.trusted = servers.getPublicKey();
            GameConfig.forceLsHost = GameConfig.forceGsHost = "127.0.0.1";
            GameConfig.forceLsPort = servers.getLoginPort();
            GameConfig.forceGsPort = servers.getGamePort();
            GameConfig.configDir = Files.createTempDirectory("console").toString() + "/";
            final ExecutorService appThread = Executors.newSingleThreadExecutor();
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("postRunnable")) {
                        appThread.execute((Runnable) args[0]);
                    }
                    return method.getName().equals("getType") ? Application.ApplicationType.HeadlessDesktop : null;
                }
            });
            Globals.saveData = new ClientData();
            Globals.errorHandler = new ErrorHandler();

            final LoginSession login = new GameLoginSession("ash", "secret", false, null);
            login.verifyState();
            assertTrue(await(new Callable<Boolean>() {
                public Boolean call() {
                    return login.getState() == LoginSession.State.SLOTS_RECEIVED;
                }
            }));
            login.selectSlot(login.getSlots()[0].kind);
            assertTrue(await(new Callable<Boolean>() {
                public Boolean call() {
                    return login.getState() == LoginSession.State.LOGGED_IN;
                }
            }));
            final GameEventHandler game = (GameEventHandler) login.createPacket();
            assertTrue(ServerConnector.connectGameServer(game));
            assertTrue(await(new Callable<Boolean>() {
                public Boolean call() {
                    return game.getChatFeed().slots.size() == 1;
                }
            }));
            game.sendIntOnlyThree(game.getChatFeed().iterator().next().instance.trainerId);
            assertTrue(await(new Callable<Boolean>() {
                public Boolean call() {
                    return game.getConnectionState() == GameConnection.ConnectionState.IN_GAME;
                }
            }));
            Globals.platformInfo = game;

            Widget root = new Widget();
            GUI gui = new GUI(root, null);
            DebugConsole console = DebugConsole.getInstance();
            root.add(console);
            console.getInputField().requestKeyboardFocus();
            for (char c : "cmd give 5".toCharArray()) {
                gui.handleKey(Event.KEY_NONE, c, true);
            }
            gui.handleKey(Event.KEY_RETURN, '\0', true);

            assertEquals("", console.getInputField().getText());
            assertTrue(await(new Callable<Boolean>() {
                public Boolean call() {
                    return servers.receivedChat().contains("//give 5");
                }
            }));
        } finally {
            servers.stop();
        }
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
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
