// Stand-in for the game's login server (not the real server): one client connection.
package standin.servers;

import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Key exchange, then: login (0x11) -> login response 0x01 with a new session id; session id and
 * version (0x02) -> server list 0x02 with two entries, both the stand-in game server; server choice
 * (0x03) -> auth result 0x03 with the game server's address. The client's 0xFF ends it.
 */
final class LoginStandIn {

    private static final int TAG_LENGTH = 16;

    private final StandInServers servers;
    private final Socket socket;

    LoginStandIn(StandInServers servers, Socket socket) {
        this.servers = servers;
        this.socket = socket;
    }

    void run() throws Exception {
        FrameCodec codec = new FrameCodec(socket.getInputStream(), socket.getOutputStream(), TAG_LENGTH);
        Wire key = new Wire().b(0x00).i(1);
        servers.writeKey(key);
        codec.send(key.toArray());

        socket.setSoTimeout(servers.handshakeTimeoutMillis);
        ByteBuffer first = codec.receive();
        if ((first.get() & 0xFF) != 0x10) {
            return;
        }
        codec.rekey(servers.readSeed(first), TAG_LENGTH);
        socket.setSoTimeout(0);
        codec.send(new Wire().b(0x10).toArray());

        int sessionId = 0;
        while (true) {
            ByteBuffer body = codec.receive();
            int opcode = body.get() & 0xFF;
            switch (opcode) {
                case 0x11: {
                    String name = StandInServers.readString(body);
                    sessionId = servers.nextId.incrementAndGet();
                    servers.sessions.put(sessionId, name);
                    // AUTHED, session id, version, server name
                    codec.send(new Wire().b(0x01).b(0).i(sessionId).i(1).s("Stand-in").toArray());
                    break;
                }
                case 0x02: {
                    // two entries in the opcode-2 form: kind, name, IPv4, port, load, capacity, single
                    codec.send(new Wire().b(0x02).b(2).b(1)
                            .b(1).s("Stand-in").bytes(StandInServers.LOOPBACK.getAddress())
                            .i(servers.getGamePort()).h(0).h(100).b(1)
                            .b(2).s("Stand-in 2").bytes(StandInServers.LOOPBACK.getAddress())
                            .i(servers.getGamePort()).h(0).h(100).b(1).toArray());
                    break;
                }
                case 0x03: {
                    body.getInt();
                    body.getInt();
                    byte kind = body.get();
                    byte[] address = StandInServers.LOOPBACK.getAddress();
                    // AUTHED, the identity the game server checks, the kind, then the address
                    codec.send(new Wire().b(0x03).b(0).i(sessionId).i(sessionId ^ 0x5A5A5A5A).b(kind)
                            .b(address.length).bytes(address).s(StandInServers.LOOPBACK.getHostAddress())
                            .i(servers.getGamePort()).b(0).toArray());
                    break;
                }
                case 0xFF:
                    return;
                default:
                    break;
            }
        }
    }
}
