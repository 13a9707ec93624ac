/*
 * Connects the client to the login server or a game server over NIO. Each public connect method
 * first makes sure the shared selector pool in Globals is running. connectTo then builds an
 * ordered list of candidate socket addresses and drives a ConnectionAttempt, polling it every 100
 * ms on the calling thread until it reports success or gives up. ConnectionAttempt tries the
 * addresses in turn, hands an open channel to a selector handler wrapped in a ServerConnection or
 * GameConnection, and judges readiness from that connection's state.
 */
package com.dortarix.client.net;

import com.net.AcceptHandler;
import com.net.ClientConnection;
import com.net.ListenerConfig;
import com.net.NioSelectorThread;
import com.net.PollingSelectorThread;
import com.net.SelectorHandler;
import com.net.SelectorPool;
import com.net.TaskExecutor;
import com.dortarix.ax.weighted.WeightedItem;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

/**
 * Opens client connections to the login and game servers. It uses the SelectorPool in
 * Globals.selectorPool and starts that pool on first use.
 */
public class ServerConnector {
    private static final Logger LOG = LoggerFactory.getLogger(ServerConnector.class);

    /**
     * Returns true once a connection has reached a ready state. The forced host and port from
     * GameConfig win when both are set; otherwise the port, host name, raw address and weighted
     * bindings come from handler.getClock().
     */
    public static boolean connectGameServer(BaseSession handler) {
        if (!ensureNetworkStarted()) {
            return false;
        }
        try {
            return (!GameConfig.forceGsHost.isEmpty() && GameConfig.forceGsPort > 0)
                    ? connectTo(GameConfig.forceGsPort, GameConfig.forceGsHost, null, null, null, handler) != null
                    : connectTo(handler.getClock().amount, handler.getClock().label, handler.getClock().data, handler.getClock().items, null, handler) != null;
        } catch (Exception e) {
            LOG.error("Cant connect to GameServer: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Same flow as connectGameServer, but the fallback is the configured login host and port, with
     * no raw address or bindings.
     */
    public static boolean connectLoginServer(LoginSession handler) {
        if (!ensureNetworkStarted()) return false;
        try {
            return (!GameConfig.forceLsHost.isEmpty() && GameConfig.forceLsPort > 0)
                    ? connectTo(GameConfig.forceLsPort, GameConfig.forceLsHost, null, null, handler, null) != null
                    : connectTo(GameConfig.loginPort, GameConfig.loginHost, null, null, handler, null) != null;
        } catch (Exception e) {
            LOG.error("Cant connect to LoginServer: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Starts the pool at most once. A failed start clears Globals.selectorPool, so the next call
     * rebuilds it.
     */
    private static boolean ensureNetworkStarted() {
        // A pool that exists but never finished starting is discarded and replaced by a new one.
        if (Globals.selectorPool == null || !Globals.selectorPool.started) {
            try {
                // Setup SelectionPool
                SelectorPool pool = new SelectorPool(ThreadManager.getInstance());
                Globals.selectorPool = pool;
                try {
                    if (pool.started) {
                        SelectorPool.LOG.error("Already Started.");
                    }
                    int readWriteThreads = pool.count;
                    TaskExecutor executor = pool.executor;
                    // With no read/write threads, one dispatcher does all the work; otherwise a
                    // polling thread only accepts and count NIO threads share reads and writes.
                    if (readWriteThreads <= 0) {
                        // A single dispatcher handles accepting, reading and writing
                        pool.fallbackHandler = new NioSelectorThread("AcceptReadWrite Dispatcher", executor);
                        pool.fallbackHandler.start();
                    } else {
                        pool.fallbackHandler = new PollingSelectorThread("Accept Dispatcher");
                        pool.fallbackHandler.start();
                        pool.handlers = new SelectorHandler[readWriteThreads];
                        for (int i = 0; i < pool.handlers.length; i++) {
                            pool.handlers[i] = new NioSelectorThread("ReadWrite-" + i + " Dispatcher", executor);
                            pool.handlers[i].start();
                        }
                    }
                    // Each configured listener gets a non-blocking server channel registered with
                    // the accept dispatcher, and its key is kept in pool.keys.
                    for (ListenerConfig listener : pool.configs) {
                        ServerSocketChannel serverChannel = ServerSocketChannel.open();
                        serverChannel.configureBlocking(false);
                        InetSocketAddress bindAddress;
                        // "*" binds the port on every local address; any other value is bound as
                        // given.
                        if ("*".equals(listener.address)) {
                            bindAddress = new InetSocketAddress(listener.port);
                            SelectorPool.LOG.info("Server listening on all available IPs on Port " + listener.port + " for "
                                    + listener.name);
                        } else {
                            bindAddress = new InetSocketAddress(listener.address, listener.port);
                            SelectorPool.LOG.info("Server listening on IP: " + listener.address + " Port " + listener.port + " for "
                                    + listener.name);
                        }
                        serverChannel.socket().bind(bindAddress);
                        SelectionKey key = pool.fallbackHandler.register(serverChannel,
                                new AcceptHandler(listener.handler, pool, listener.secure));
                        pool.keys.add(key);
                    }
                    // Set only after every dispatcher is running and every listener is bound, so a
                    // partial start stays unstarted.
                    pool.started = true;
                } catch (Exception e) {
                    SelectorPool.LOG.error(MarkerFactory.getMarker("FATAL"),
                            "NIO Initialization Error: ".concat(String.valueOf(e)), e);
                    // The outer catch turns this into a false return after clearing
                    // Globals.selectorPool. It does not propagate.
                    throw new Error("NIO Initialization Error", e);
                }
            } catch (Error e) {
                Globals.selectorPool = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Candidate order puts the bindings first, reordered by weight, then the host's IPv4 addresses
     * in random order, then its IPv6 addresses if allowed; rawIp is used only when both give
     * nothing. Returns null when there is no address at all, otherwise the attempt's connection,
     * which is null if every try failed.
     */
    private static ClientConnection connectTo(int port, String host, byte[] rawIp, WeightedItem[] bindings, LoginSession loginHandler, BaseSession gameHandler) throws UnknownHostException {
        List<SocketAddress> addresses = new ArrayList<SocketAddress>();
        if (bindings != null && bindings.length > 0) for (WeightedItem binding : WeightedItem.shuffleByWeight(bindings)) {
            addresses.add(new InetSocketAddress(binding.name, binding.score));
        }
        // A host that does not resolve is ignored here, leaving the other sources.
        if (host != null && !host.isEmpty()) {
            try {
                final InetAddress[] resolved = InetAddress.getAllByName(host);
                // Shuffle
                Collections.shuffle(Arrays.asList(resolved));
                // IPv4
                for (InetAddress address : resolved) {
                    if (address instanceof Inet4Address)
                        addresses.add(new InetSocketAddress(address, port));
                }
                // IPv6
                for (InetAddress address : resolved) {
                    if (address instanceof Inet6Address && GameConfig.allowIpv6)
                        addresses.add(new InetSocketAddress(address, port));
                }
            } catch (UnknownHostException e) {}
        }
        // InetAddress.getByAddress throws UnknownHostException for a byte array that is not 4 or
        // 16 long, which is why connectTo declares it.
        if (addresses.isEmpty() && rawIp != null) addresses.add(new InetSocketAddress(InetAddress.getByAddress(rawIp), port));


        if (addresses.isEmpty()) {
            return null;
        } else {
            // Make connection attempt
            ConnectionAttempt attempt = new ConnectionAttempt(
                    addresses.toArray(new SocketAddress[addresses.size()]),
                    loginHandler,
                    gameHandler
                    );
            // Each isReady call can itself make the next connection try, so this loop both drives
            // and waits for the attempt.
            while (!attempt.isReady()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {}
            }
            return attempt.connection;
        }
    }

    /**
     * Walks the address list, trying each address twice in a row, over two passes, and counts the
     * tries in attemptCount. connection holds the current try's connection while it is pending or
     * ready.
     */
    public final static class ConnectionAttempt {
        private SocketAddress[] addresses;
        private LoginSession loginHandler;
        private BaseSession gameHandler;
        private int attemptCount = 0;
        ClientConnection connection = null;
        private long lastAttemptTime = 0;

        private ConnectionAttempt(SocketAddress[] addresses, LoginSession loginHandler, BaseSession gameHandler) {
            this.addresses = addresses;
            this.loginHandler = loginHandler;
            this.gameHandler = gameHandler;
        }

        /**
         * Clears only when the given connection is the current one, so a report about an older
         * connection cannot wipe a newer one; the next isReady then moves on to another try.
         */
        public final void clearConnection(ClientConnection connection) {
            if (this.connection == connection) this.connection = null;
        }

        private void tryNextAddress() {
            // Index and pass both come from attemptCount / 2. With two addresses, tries 0-1 use
            // the first, 2-3 the second, and 4-7 repeat them in the second pass; at 8 the pass
            // number is 2, so it stops.
            if (attemptCount / 2 / addresses.length > 1) {
                return; //Tried everything, give up
            }

            SocketAddress address = addresses[attemptCount / 2 % addresses.length];
            int over = attemptCount / 2 / addresses.length;

            try {
                boolean second = over > 0;
                SocketChannel channel = SocketChannel.open();
                // Connects while blocking, with a 10 s timeout in the first pass and 30 s in the
                // second, then switches to non-blocking before the channel goes to a selector.
                channel.socket().connect(address, second ? 30000 : 10000);
                channel.configureBlocking(false);

                try {
                    // Failing to set TCP_NODELAY does not fail the try.
                    channel.socket().setTcpNoDelay(ClientFlags.tcpNoDelay);
                } catch (Exception exc) {}

                // Counted only after the socket connected; a failure is counted in the catch
                // instead.
                attemptCount += 1;
                if (loginHandler != null) {
                    SelectorHandler nio = Globals.selectorPool.nextHandler();
                    lastAttemptTime = System.currentTimeMillis();
                    connection = new ServerConnection(channel, nio, loginHandler, this);
                    loginHandler.setConnection((ServerConnection) connection);
                }
                if (gameHandler != null) {
                    SelectorHandler nio = Globals.selectorPool.nextHandler();
                    lastAttemptTime = System.currentTimeMillis();
                    connection = new GameConnection(channel, nio, gameHandler, this);
                    gameHandler.setConnection((GameConnection) connection);
                }
            } catch (Exception ex) {
                // isReady, while no connection is set, goes straight on to the next address,
                // recursing until a try connects or the tries run out.
                attemptCount += 1;
                isReady();
            }
        }

        public final boolean isReady() {
            // The last try is waited for like the others: giving up needs every try spent and
            // no connection still pending.
            if (connection == null && attemptCount / 2 / addresses.length > 1) {
                return true; //Tried everything, give up
            } else if (connection == null) {
                tryNextAddress();
                return false;
            } else {
                // Connecting and handshaking states mean wait, while connected and authenticated
                // states mean done. Any state not listed falls through to false, so the caller
                // keeps waiting.
                if (connection instanceof ServerConnection) {
                    switch (((ServerConnection) connection).state) {
                        case RSA_HANDSHAKE:
                        case CONNECTING: {
                            return false;
                        }
                        case CONNECTED:
                        case AUTHED:
                        case AUTHED_HALF:
                            return true;
                    }
                }
                if (connection instanceof GameConnection) {
                    switch (((GameConnection) connection).state) {
                        case RSA_HANDSHAKE:
                        case CONNECTING: {
                            return false;
                        }
                        case CONNECTED:
                        case AUTHED:
                        case IN_GAME:
                            return true;
                    }
                }

                return false;
            }
        }
    }
}
