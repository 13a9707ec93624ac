/*
 * Drives the client side of the login-server handshake as an int state machine over State's
 * constants. The state checks chain the steps: sendEncryptedKey, sendHandshake, then onServerInfo,
 * optionally onChallenge and tryAck, then onSlots, selectSlot and onAuthResult. Each guarded step
 * ignores calls that arrive in the wrong state. Outgoing packets go through one ServerConnection,
 * which closeConnection drops once login succeeds. Subclasses supply the follow-on session through
 * createPacket and decide how messages are shown.
 */
package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.dortarix.game.model.ban.BanEntry;
import com.dortarix.game.state.result.AuthResult;
import com.dortarix.switch_.display.PasswordHasher;
import com.dortarix.switch_.display.RevisionInfo;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.client.display.config.UpdateConfig;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.net.ServerConnector;
import com.dortarix.switch_.strictfp_.net.outgoing.DataPacket;
import com.dortarix.switch_.strictfp_.net.outgoing.KeepAlivePacket;
import com.dortarix.switch_.strictfp_.net.outgoing.LoginPacket;
import com.dortarix.switch_.strictfp_.net.outgoing.MovePacket;
import com.dortarix.switch_.strictfp_.net.outgoing.NamePacket;
import com.dortarix.switch_.strictfp_.net.outgoing.PositionPacket;
import com.dortarix.switch_.strictfp_.net.outgoing.SizePacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.client.ui.screens.battle.UpdateBanner;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LoginSession {
    private static final Logger log = LoggerFactory.getLogger(LoginSession.class);
    /**
     * Starts at KEY_PENDING, the state sendEncryptedKey requires, rather than at INITIAL.
     */
    protected int state = State.KEY_PENDING;
    protected int clientNonce = -1;
    protected int sessionId;
    protected String username;
    protected String password;
    protected boolean autoLogin;
    protected Identifier authConfig;
    protected int version;
    protected AuthResult authState = null;
    protected BanEntry callback = null;
    protected int slot = -1;
    /**
     * Empty rather than null, so a findSlot before onSlots simply finds nothing.
     */
    protected ItemEntry[] slots = new ItemEntry[0];
    protected ItemEntry selected = null;
    protected ServerConnection connection;
    public byte updateKind = 0;
    public String errorMessage = "";
    public String challenge;
    public byte errorCode;
    public ItemEntry pendingPacket;
    public byte[] payload;
    public int keyIndex;
    protected int authMajor;
    protected int authMinor;

    public LoginSession(String username, String password, boolean autoLogin, Identifier authConfig) {
        this.username = username;
        // Only the hashed password is kept; onServerInfo later blanks it along with the username.
        this.password = PasswordHasher.hashPassword(password);
        this.autoLogin = autoLogin;
        this.authConfig = authConfig;
    }

    public final int getState() {
        return this.state;
    }

    public final void onChallenge(byte code, String challenge) {
        // A challenge counts only right after AUTHED; its code and text are kept for tryAck and
        // for display.
        if (this.state == State.AUTHED) {
            this.errorCode = code;
            this.challenge = challenge;
            this.state = State.CHALLENGED;
        }
    }

    public final void onSlots(int slot, ItemEntry[] slots) {
        // Slots are accepted after AUTHED, either directly or after a challenge, and replace any
        // earlier list.
        if (this.state == State.AUTHED || this.state == State.CHALLENGED || this.state == State.POSITION_SENT) {
            this.state = State.SLOTS_RECEIVED;
            this.slot = slot;
            this.slots = slots;
        }
    }

    /**
     * A linear scan that returns the first entry whose kind matches; with duplicate kinds the
     * earlier entry wins, and no match gives null.
     */
    public final ItemEntry findSlot(byte slot) {
        ItemEntry[] slots;
        int length = (slots = this.slots).length;

        for (int i = 0; i < length; ++i) {
            ItemEntry entry = slots[i];
            if (entry.kind == slot) {
                return entry;
            }
        }

        return null;
    }

    public final void onAuthResult(AuthResult authResult, int authMajor, int authMinor) {
        // The result and the version pair are stored whatever the state, for createPacket and
        // getAuthState.
        this.authState = authResult;
        this.authMajor = authMajor;
        this.authMinor = authMinor;

        // For example, SLOT_SELECTED with AUTHED moves to LOGGED_IN and closes the connection; the
        // check below then sees AUTHED and leaves the state alone.
        if (this.state == State.SLOT_SELECTED) {
            if (authResult == AuthResult.AUTHED) {
                this.state = State.LOGGED_IN;
                this.closeConnection();
            } else {
                this.state = State.AUTH_FAILED;
            }
        }

        // Once the session is logged in or active, any later non-AUTHED result demotes it to
        // AUTH_FAILED.
        if ((this.state == State.LOGGED_IN || this.state == State.SESSION_ACTIVE) && authResult != AuthResult.AUTHED) {
            this.state = State.AUTH_FAILED;
        }
    }

    public final void onError(byte kind, String message) {
        // Error details are recorded only for a half-authenticated session.
        if (this.state == State.AUTH_HALF) {
            this.updateKind = kind;
            this.errorMessage = message;
            this.state = State.ERROR;
        }
    }

    public final void sendPacket(String message) {
        // Needs a live connection, one set by setConnection and not yet cleared by
        // closeConnection.
        this.connection.sendPacket(new NamePacket(message));
    }

    public final int getSlot() {
        return this.slot;
    }

    public final BanEntry getCallback() {
        return this.callback;
    }

    public final void setConnection(ServerConnection connection) {
        this.connection = connection;
    }

    public final void onServerInfo(AuthResult authResult, int sessionId, int version) {
        this.authState = authResult;
        this.sessionId = sessionId;
        this.version = version;
        // Credentials are cleared whatever the result, so packets built from them afterward carry
        // empty strings.
        this.username = "";
        this.password = "";
        if (authResult == AuthResult.AUTHED) {
            this.state = State.AUTHED;
            // A newer client revision is available: show the update banner and restart.
            if (!UpdateConfig.loaded) {
                // The update config is loaded lazily on the first AUTHED reply, so the revision
                // check below has data.
                UpdateConfig.load();
            }
            // For example, running revision 10 while UpdateConfig.revision is 12 and updates are
            // enabled takes the update path; otherwise the session carries on.
            if (RevisionInfo.revision < UpdateConfig.revision && UpdateConfig.enabled) {
                this.showMessage("Update available, will update to r" + UpdateConfig.revision);
                // After a delay of 1000, the UI changes go to the render thread and the restart
                // goes to the thread pool, which keeps the restart off the render thread.
                ThreadManager.getInstance().scheduleDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                GameScreen instance = GameScreen.getInstance();
                                if (instance.loginScreen != null) {
                                    instance.removeChild(instance.loginScreen);
                                }

                                // The null check keeps a second banner from being added.
                                if (instance.updateBanner == null) {
                                    instance.updateBanner = new UpdateBanner(instance, 4);
                                    instance.add(instance.updateBanner);
                                }

                            }
                        });
                        ThreadManager.getInstance().runInPool(new Runnable() {
                            @Override
                            public final void run() {
                                Globals.updater.restart();
                            }
                        });
                    }
                }, 1000L);
            } else {
                // Without an update, the session id and version go back to the server in a
                // SizePacket.
                this.connection.sendPacket(new SizePacket(sessionId, version));
            }
        } else if (authResult == AuthResult.AUTHED_HALF) {
            // A half authentication waits in AUTH_HALF, the one state where onError records a
            // reason.
            this.state = State.AUTH_HALF;
        } else {
            // Any other result ends in DENIED.
            this.state = State.DENIED;
        }

    }

    /**
     * Returns 0 on success, 1 when slots have not arrived or one is already chosen, 2 when no slot
     * has that kind, and 4 when the slot is named PTS in any letter case. Only a 0 result changes
     * the state and sends a MovePacket.
     */
    public final byte selectSlot(byte kind) {
        if (this.state != State.SLOTS_RECEIVED) {
            return 1;
        } else {
            ItemEntry entry = this.findSlot(kind);
            if (entry == null) {
                return 2;
            } else if ("PTS".equalsIgnoreCase(entry.name)) {
                return 4;
            } else {
                this.selected = entry;
                this.state = State.SLOT_SELECTED;
                this.connection.sendPacket(new MovePacket(this.sessionId, this.version, kind));
                return 0;
            }
        }
    }

    /**
     * A hook with no base behaviour, for subclasses to override.
     */
    public void onUpdate() {
    }

    // Sends the client's public key, RSA-encrypted with the server's key.
    public final void sendEncryptedKey(int clientNonce) {
        // The nonce is stored even when the state check below rejects the call.
        this.clientNonce = clientNonce;
        if (this.state == State.KEY_PENDING) {
            this.state = State.KEY_SENT;
            // The connection's checksum is rekeyed with the new key before the key is encrypted
            // and sent.
            byte[] publicKey = this.connection.checksum.keySource.newKey();
            this.connection.checksum.rekey(publicKey, (byte) -1);

            try {
                // Encrypted with the server key held by the connection, using PKCS#1 v1.5 padding.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, this.connection.serverKey);
                byte[] encrypted = cipher.doFinal(publicKey);
                this.connection.sendPacket(new DataPacket(encrypted));
            } catch (GeneralSecurityException e) {
                log.error("GeneralSecurityExcepton", e);
            }
        }

    }

    public final void setCallback(BanEntry callback) {
        this.callback = callback;
    }

    public final void verifyState() {
        // A false return from connectLoginServer sets CONNECTING; true leaves the state as it was.
        if (!ServerConnector.connectLoginServer(this)) {
            this.state = State.CONNECTING;
        }

    }

    public final void sendHandshake() {
        // Sends the credentials once, only after the key step has moved the state to KEY_SENT; the
        // third LoginPacket argument is false here and true in sendFinalPacket.
        if (this.state == State.KEY_SENT) {
            this.state = State.HANDSHAKE_SENT;
            this.connection.sendPacket(new LoginPacket(this.username, this.password, false, this.autoLogin, this.authConfig));
        }

    }

    public final void setState(int state) {
        // An unchecked setter: it bypasses every transition guard, so any constant can be forced.
        this.state = state;
    }

    public final ItemEntry[] getSlots() {
        return this.slots;
    }

    public final AuthResult getAuthState() {
        return this.authState;
    }

    public final void onPacket(int keyIndex, byte[] payload, ItemEntry pendingPacket) {
        // Accepted after the handshake and in the authenticated states; a pending entry named PTS,
        // in any letter case, triggers sendFinalPacket at once.
        if (this.state == State.HANDSHAKE_SENT || this.state == State.AUTHED || this.state == State.CHALLENGED || this.state == State.POSITION_SENT) {
            this.state = State.PACKET_RECEIVED;
            this.keyIndex = keyIndex;
            this.payload = payload;
            this.pendingPacket = pendingPacket;
            if ("PTS".equalsIgnoreCase(pendingPacket.name)) {
                this.sendFinalPacket();
            }
        }

    }

    public abstract BaseSession createPacket();

    public final void sendFinalPacket() {
        // Runs only with a connection and in PACKET_RECEIVED or FINAL_READY, resending the stored
        // credentials with the third argument true.
        if (this.connection != null && (this.state == State.PACKET_RECEIVED || this.state == State.FINAL_READY)) {
            this.connection.sendPacket(new LoginPacket(this.username, this.password, true, this.autoLogin, this.authConfig));
        }

    }

    public final boolean tryAck() {
        // Acknowledges a pending challenge once, echoing the stored code in a PositionPacket; a
        // second call returns false.
        if (this.state == State.CHALLENGED) {
            this.state = State.POSITION_SENT;
            this.connection.sendPacket(new PositionPacket(this.sessionId, this.version, this.errorCode));
            return true;
        } else {
            return false;
        }
    }

    public final void closeConnection() {
        // A KeepAlivePacket goes out through sendExclusive before the reference is dropped;
        // repeated calls do nothing.
        if (this.connection != null) {
            this.connection.sendExclusive(new KeepAlivePacket());
            this.connection = null;
        }

    }

    public abstract void showMessage(String message);

    /**
     * Login states as int constants 1 to 18; values lists all 18, and getValues hands out a copy
     * so callers cannot change it.
     */
    public static final class State {
        public static final int INITIAL = 1;
        public static final int CONNECTING = 2;
        public static final int KEY_PENDING = 3;
        public static final int KEY_SENT = 4;
        public static final int HANDSHAKE_SENT = 5;
        public static final int AUTH_HALF = 6;
        public static final int AUTHED = 7;
        public static final int DENIED = 8;
        public static final int CHALLENGED = 9;
        public static final int POSITION_SENT = 10;
        public static final int SLOTS_RECEIVED = 11;
        public static final int SLOT_SELECTED = 12;
        public static final int LOGGED_IN = 13;
        public static final int AUTH_FAILED = 14;
        public static final int SESSION_ACTIVE = 15;
        public static final int PACKET_RECEIVED = 16;
        public static final int FINAL_READY = 17;
        public static final int ERROR = 18;
        private static final int[] values = new int[]{INITIAL, CONNECTING, KEY_PENDING, KEY_SENT, HANDSHAKE_SENT, AUTH_HALF, AUTHED, DENIED, CHALLENGED, POSITION_SENT, SLOTS_RECEIVED, SLOT_SELECTED, LOGGED_IN, AUTH_FAILED, SESSION_ACTIVE, PACKET_RECEIVED, FINAL_READY, ERROR};

        protected State() {
        }

        public static int[] getValues() {
            return (int[]) values.clone();
        }
    }
}
