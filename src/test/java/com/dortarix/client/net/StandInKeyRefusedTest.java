package com.dortarix.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.movement.LoginSession;

import org.junit.Test;

import standin.servers.StandInServers;

/**
 * Without the test's key in place the client checks the stand-in's key against its built-in
 * trusted key, refuses it, sends no session key and gives the login server up.
 */
public class StandInKeyRefusedTest {

    @Test
    public void refusesTheStandInKey() throws Exception {
        StandInServers servers = new StandInServers(0, 0);
        servers.setHandshakeTimeout(300);
        try {
            StandInClient.pointAt(servers);
            LoginSession login = new GameLoginSession("ash", "secret", false, null);
            assertFalse(ServerConnector.connectLoginServer(login));
            // The session never gets past waiting on the key.
            assertEquals(LoginSession.State.KEY_PENDING, login.getState());
        } finally {
            servers.stop();
        }
    }
}
