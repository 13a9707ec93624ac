/*
 * Carries traffic between the client and the game server. sendPacket adds outgoing messages to a
 * first-in-first-out queue under the shared lock, and handleMessage takes them out one at a time.
 * Each incoming packet is unwrapped with the same codec that wraps outgoing ones, parsed by
 * PacketParser, and handled on the network thread. It is then posted to the app thread. A
 * repeating task sends ResetButtonsPacket until the connection is closing or onReadable cancels
 * it.
 */
package com.dortarix.switch_.strictfp_.net.client;

import com.badlogic.gdx.Gdx;
import com.net.ClientConnection;
import com.net.SelectorHandler;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.client.net.ServerConnector;
import com.dortarix.switch_.strictfp_.bw.outgoing.ResetButtonsPacket;
import com.dortarix.crypto.stream.AesCtrCodec;
import com.dortarix.crypto.stream.StreamCodec;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameConnection extends ClientConnection {

    private static final Logger log = LoggerFactory.getLogger(GameConnection.class);

    /**
     * Used under lock by sendPacket and handleMessage. The oldest message is written first.
     */
    private final Deque<OutboundMessage> outgoing = new ArrayDeque<OutboundMessage>();

    /**
     * Starts as CONNECTING. onReadable reads it to decide whether to notify the connection attempt
     * or the session.
     */
    public ConnectionState state = ConnectionState.CONNECTING;

    /**
     * One codec instance does both jobs: OutboundMessage.writeTo wraps with it, and handlePacket
     * unwraps with it.
     */
    public final StreamCodec checksum = new AesCtrCodec((byte) 4);

    public BaseSession game;

    private ServerConnector.ConnectionAttempt handler;

    private ScheduledFuture<?> keepAliveTask;

    public enum ConnectionState {
        CONNECTING,
        RSA_HANDSHAKE,
        CONNECTED,
        AUTHED,
        IN_GAME,
        DISCONNECTED;
    }

    public GameConnection(SocketChannel channel, SelectorHandler selectorHandler, BaseSession game, ServerConnector.ConnectionAttempt handler) throws ClosedChannelException {
        super(channel, selectorHandler);
        this.game = game;
        this.handler = handler;
        // First run after a delay of 15000, then every 120000, in ThreadManager's units.
        keepAliveTask = ThreadManager.getInstance().scheduleRepeating(new Runnable() {

            @Override
            public void run() {
                // Once the connection is closing, the task cancels itself and clears the field so
                // it stops firing.
                if (isClosing()) {
                    if (keepAliveTask != null) {
                        keepAliveTask.cancel(false);
                        keepAliveTask = null;
                    }
                }
                else if (state != ConnectionState.RSA_HANDSHAKE) {
                    sendPacket(new ResetButtonsPacket());
                }
            }

        }, 15000L, 120000L);
        // Called last so that game and handler are already set for any callback after
        // registration.
        register();
    }

    @Override
    protected final void flush() {
        scheduleFlush();
    }

    public final void sendPacket(final OutboundMessage message) {
        // When addLatency is above zero, the enqueue is delayed. isClosing is checked when the
        // delayed task runs, so a message is dropped if the connection closed in the meantime.
        if (GameConfig.addLatency > 0) {
            ThreadManager.getInstance().scheduleDelayed(new Runnable() {

                @Override
                public void run() {
                    synchronized (lock) {
                        if (!isClosing()) {
                            outgoing.addLast(message);
                            enableWriteInterest();
                        }
                    }
                }

            }, GameConfig.addLatency);
        }
        else {
            // Messages sent while the connection is closing are dropped without notice.
            synchronized (lock) {
                if (!isClosing()) {
                    outgoing.addLast(message);
                    enableWriteInterest();
                }
            }
        }
    }

    @Override
    protected final boolean handleMessage(ByteBuffer buffer) {
        synchronized (lock) {
            // Writes one message per call and returns false once the queue is empty.
            OutboundMessage message = outgoing.pollFirst();
            if (message == null) return false;
            message.writeTo(this, buffer);
            return true;
        }
    }

    @Override
    protected final boolean isWriteComplete() {
        return outgoing.isEmpty();
    }

    @Override
    protected final void onReadable() {
        if (keepAliveTask != null) {
            keepAliveTask.cancel(false);
            keepAliveTask = null;
        }
        // A disconnect before the handshake goes to the connection attempt. A disconnect from any
        // later state goes to the session.
        if (state == ConnectionState.CONNECTING || state == ConnectionState.RSA_HANDSHAKE) {
            handler.clearConnection(this);
        }
        else {
            game.onDisconnected();
        }
    }

    @Override
    public final boolean handlePacket(ByteBuffer buffer) {
        boolean ok = true;
        // A failed unwrap logs a warning, flushes, and returns false before any parsing.
        if (!checksum.unwrap(buffer)) {
            log.warn("Wrong checksum from server: " + this);
            ok = false;
        }
        if (!ok) {
            scheduleFlush();
            return false;
        }

        InboundMessage message = PacketParser.parsePacket(buffer, this);
        // A null or invalid message is skipped, but the method still returns true.
        if (message != null && message.isValid()) {
            // An exception from handle is only logged, so the message is still posted afterwards.
            try {
                message.handle();
            }
            catch (Throwable e) {
                InboundMessage.log.warn("error handling gs message " + message, e);
            }
            // On the app thread, InboundMessage.run calls process and logs any exception it
            // throws.
            Gdx.app.postRunnable(message);
        }
        return true;
    }

}
