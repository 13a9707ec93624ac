package com.dortarix.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;

import java.security.PublicKey;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.servers.StandInServers;

/**
 * Logs in through the client's own LoginSession and ServerConnector against the stand-in servers,
 * with the stand-in's key trusted by this test's shadow, until the game connection is IN_GAME.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInLoginTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class StandInLoginTest {

    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        static PublicKey trusted;

        @Implementation
        public static PublicKey getPublicKey() {
            return trusted;
        }
    }

    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new StandInServers(0, 0);
        ShadowRsaSignature.trusted = servers.getPublicKey();
        StandInClient.pointAt(servers);
        // The species table comes from the user's game data; the party member is species 1.
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    @Test
    public void logsInAndEntersTheGame() throws Exception {
        final LoginSession login = new GameLoginSession("ash", "secret", false, null);
        login.verifyState();
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.getState() == LoginSession.State.SLOTS_RECEIVED;
            }
        }));
        assertEquals(1, login.getSlots().length);
        assertEquals(0, login.selectSlot(login.getSlots()[0].kind));
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.getState() == LoginSession.State.LOGGED_IN;
            }
        }));

        final GameEventHandler game = (GameEventHandler) login.createPacket();
        assertTrue(ServerConnector.connectGameServer(game));
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return game.getChatFeed().slots.size() == 1;
            }
        }));
        game.sendIntOnlyThree(game.getChatFeed().iterator().next().instance.trainerId);
        assertTrue(StandInClient.await(new Callable<Boolean>() {
            public Boolean call() {
                return game.getConnectionState() == GameConnection.ConnectionState.IN_GAME
                        && game.getContainer(BoxType.PARTY) != null
                        && game.getWindowSlot(StorageLocation.INVENTORY) != null;
            }
        }));
        assertEquals("ash", game.getPlayer().nickname);
        assertEquals(1, game.getContainer(BoxType.PARTY).getAllMembers().length);
        assertNotNull(game.getWindowSlot(StorageLocation.INVENTORY));
    }
}
