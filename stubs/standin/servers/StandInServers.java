// Stand-in for the game's login and game servers (not the real servers, which are not part of
// this project): two small TCP servers on 127.0.0.1 that speak the client's framing, wrapping and
// RSA key exchange with their own key pair and answer the login sequence up to entering the game.
package standin.servers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Starts both servers. The key pair is made at start; each server announces its public key with a
 * SHA1withRSA signature made by that same pair, so a client that trusts only its built-in key
 * refuses it. Accounts are made on first login: the game server names the character after the
 * login name and gives it one party member, one bag item, empty PC boxes and daycare, and a place
 * on a map of the NDS data.
 *
 * Start: java standin.servers.StandInServers [loginPort [gamePort]] (defaults 2106 and 2107; 0
 * picks a free port). Point the client at it with force.ls.host=127.0.0.1, force.ls.port,
 * force.gs.host=127.0.0.1 and force.gs.port.
 */
public final class StandInServers {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final KeyPair keyPair;
    private final byte[] signature;
    private final ServerSocket loginSocket;
    private final ServerSocket gameSocket;
    /** Login session id -> login name, handed from the login server to the game server. */
    final Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
    final AtomicInteger nextId = new AtomicInteger(1000);
    /** Every chat line (opcode 0x08) a game client sent, in order. */
    final java.util.List<String> chat = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /** The opcode of every message a game client sent once the keys were exchanged, in order. */
    final java.util.List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
    /** How long a client may take to answer the key; then the connection is closed. */
    int handshakeTimeoutMillis = 10000;

    public StandInServers(int loginPort, int gamePort) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(keyPair.getPublic().getEncoded());
        signature = signer.sign();
        loginSocket = new ServerSocket(loginPort, 50, LOOPBACK);
        gameSocket = new ServerSocket(gamePort, 50, LOOPBACK);
        accept(loginSocket, true);
        accept(gameSocket, false);
    }

    public PublicKey getPublicKey() {
        return keyPair.getPublic();
    }

    public int getLoginPort() {
        return loginSocket.getLocalPort();
    }

    public int getGamePort() {
        return gameSocket.getLocalPort();
    }

    /** The chat lines the game server received, commands ("//...") included. */
    public java.util.List<String> receivedChat() {
        return chat;
    }

    /** The opcodes of the messages the game server received (0x06 a step or warp request, ...). */
    public java.util.List<Integer> receivedOpcodes() {
        return received;
    }

    public void setHandshakeTimeout(int millis) {
        handshakeTimeoutMillis = millis;
    }

    public void stop() throws IOException {
        loginSocket.close();
        gameSocket.close();
    }

    private void accept(final ServerSocket server, final boolean login) {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread session = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (login) {
                                        new LoginStandIn(StandInServers.this, socket).run();
                                    } else {
                                        new GameStandIn(StandInServers.this, socket).run();
                                    }
                                } catch (Exception e) {
                                    // the client went away or sent what this stand-in cannot read
                                } finally {
                                    try {
                                        socket.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }, (login ? "stand-in login " : "stand-in game ") + socket.getPort());
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, login ? "stand-in login server" : "stand-in game server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** u16 length + X.509 public key, u16 length + signature. */
    void writeKey(Wire wire) {
        byte[] key = keyPair.getPublic().getEncoded();
        wire.h(key.length).bytes(key).h(signature.length).bytes(signature);
    }

    /** Reads u16 length + RSA/PKCS#1 block and returns the client's AES seed. */
    byte[] readSeed(ByteBuffer body) throws GeneralSecurityException {
        byte[] block = new byte[body.getShort() & 0xFFFF];
        body.get(block);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return cipher.doFinal(block);
    }

    static String readString(ByteBuffer body) {
        byte[] data = new byte[body.getShort() & 0xFFFF];
        body.get(data);
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int loginPort = args.length > 0 ? Integer.parseInt(args[0]) : 2106;
        int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 2107;
        StandInServers servers = new StandInServers(loginPort, gamePort);
        System.out.println("Stand-in login server on 127.0.0.1:" + servers.getLoginPort()
                + ", game server on 127.0.0.1:" + servers.getGamePort());
        Thread.currentThread().join();
    }
}
