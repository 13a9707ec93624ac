// Stand-in for the game's game server (not the real server): one client connection.
package standin.servers;

import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Key exchange, then: client info (0x01) -> session start 0x01; character list request (0x02) ->
 * character list 0x02; character choice (0x04) -> enter-game 0xF0 with the player record, then
 * what the client reads once in the game: the bag 0x2E, the empty PC boxes and daycare and the
 * party 0x4C, the dex state 0x99, a map 0x1B (when the client info named NDS data), the player's own entity on
 * it 0x0C and an NPC above it 0x0B (on that map), and the tier table 0x0A; an entity talked to
 * (0x22) answers with an NPC text 0xD3; chat lines (0x08) are kept.
 * Every message to the client starts with the flag byte 0 (not compressed). Keep-alives and the
 * rest are read and left unanswered.
 */
final class GameStandIn {

    private static final int TAG_LENGTH = 4;
    private static final int NPC_ID = 500;
    /** The client's dialog kind of an NDS text (GameSession.NDS). */
    private static final int NDS_TEXT = 2;

    private final StandInServers servers;
    private final Socket socket;
    private FrameCodec codec;
    private String name = "Player";
    private int characterId;
    /** The client reported NDS data, which the maps of group 2 come from. */
    private boolean hasNdsData;
    private int dialogId;

    GameStandIn(StandInServers servers, Socket socket) {
        this.servers = servers;
        this.socket = socket;
    }

    private void send(Wire message) throws java.io.IOException {
        codec.send(message.toArray());
    }

    void run() throws Exception {
        codec = new FrameCodec(socket.getInputStream(), socket.getOutputStream(), TAG_LENGTH);
        Wire key = new Wire().b(0).b(0x00);
        servers.writeKey(key);
        send(key.b(TAG_LENGTH));

        socket.setSoTimeout(servers.handshakeTimeoutMillis);
        ByteBuffer first = codec.receive();
        if ((first.get() & 0xFF) != 0x00) {
            return;
        }
        codec.rekey(servers.readSeed(first), TAG_LENGTH);
        socket.setSoTimeout(0);
        send(new Wire().b(0).b(0xFE));

        while (true) {
            ByteBuffer body = codec.receive();
            int opcode = body.get() & 0xFF;
            servers.received.add(opcode);
            switch (opcode) {
                case 0x01: {
                    if (body.get() == 0) {
                        String account = servers.sessions.get(body.getInt());
                        if (account != null) {
                            name = account;
                        }
                        body.position(body.position() + 12);
                    } else {
                        body.getInt();
                        body.position((body.get() & 0xFF) + body.position());
                    }
                    // local address, revisions, language, ignore masks, region bits; then the
                    // client's game data: code, version, and 1 for an NDS archive
                    body.position((body.get() & 0xFF) + body.position() + 14);
                    for (int n = body.get(); n > 0; n--) {
                        StandInServers.readString(body);
                        body.get();
                        hasNdsData |= body.get() == 1;
                    }
                    characterId = servers.nextId.incrementAndGet();
                    int now = (int) (System.currentTimeMillis() / 1000L);
                    // accepted, title, type, extra PC boxes, points, server id, start time,
                    // protocol, version, build, flags (tcpNoDelay), no connection ids
                    send(new Wire().b(0).b(0x01).b(1).s("Stand-in").b(0).i(0).i(0)
                            .i(1).i(now).b(1).h(1).h(1).b(0x10).b(0));
                    break;
                }
                case 0x02:
                    send(player(new Wire().b(0).b(0x02).b(1)).zeros("bbbbbbbbbbbbbbbbbb").b(0).b(0).b(0).b(0));
                    break;
                case 0x04:
                    if (body.getInt() == characterId) {
                        send(player(new Wire().b(0).b(0xF0).b(1)));
                        // bag (inventory), replace, one item: slot, item id, count, mode, extra, status
                        send(new Wire().b(0).b(0x2E).b(1).b(1).h(1)
                                .i(1).h(1).h(5).b(0).b(0).b(-1));
                        // the PC boxes (box 1) and the daycare (box 2): create the container, empty
                        send(new Wire().b(0).b(0x4C).b(1).b(1).b(0));
                        send(new Wire().b(0).b(0x4C).b(2).b(1).b(0));
                        // party (box 0), create the container, one member: uid, box number, box, held item,
                        // species 1, rest zero
                        send(new Wire().b(0).b(0x4C).b(0).b(1).b(1)
                                .i(characterId + 1).i(1).b(0).h(0).h(1)
                                .zeros("iissbbbbhhibhhhhhbbbbhhhhbbbbbbbbbbbbbbbbbbibiBihb"));
                        // the dex state 0x99: seen (row 0) species 1 and 2, caught (row 1) species 1, row 2
                        // empty; each row a u16 byte count and its bytes
                        send(new Wire().b(0).b(0x99).h(1).b(0x06).h(1).b(0x02).h(0));
                        // the map, where the client has its data: full load and done (flags 3),
                        // group 2 (the NDS data), block 0, no template override, no tile remaps
                        if (hasNdsData) {
                            send(new Wire().b(0).b(0x1B).b(3).b(2).b(0).b(0).b(0).h(0).b(0).b(0));
                        }
                        // the player's own entity on it: id, look (zero), name, map 2/0/0, tile (1, 1)
                        send(new Wire().b(0).b(0x0C).i(characterId).b(0).zeros("bbbbbbbbbbbbbbbbbb").b(0)
                                .s(name).b(0).b(2).b(0).b(0).h(1).h(1).b(0).b(0)
                                .b(0).b(0).h(0).b(0).i(0).s(""));
                        if (hasNdsData) {
                            // an NPC above the player, facing it: id, kind, sprite 1, standing (movement 0),
                            // facing down, map 2/0/0, tile (1, 0), visible (it can be talked to)
                            send(new Wire().b(0).b(0x0B).i(NPC_ID).b(0).h(1).b(0).b(0).b(0).b(0)
                                    .b(2).b(0).b(0).h(1).h(0).b(0).b(0).b(8));
                        }
                        // the tier table: species 1 never used; the special tier LC (4), no moves
                        send(new Wire().b(0).b(0x0A).h(1).h(1).b(3).b(1).b(4).h(0));
                    }
                    break;
                case 0x22:
                    // talking to an entity (its id): it says text 100089 (an NPC text id, given by the
                    // user's language profile) with the player's name as {0}, an NDS text
                    int speaker = body.getInt();
                    send(new Wire().b(0).b(0xD3).b(++dialogId).b(NDS_TEXT).i(100089).i(speaker)
                            .b(1).b(0).b(5).s(name));
                    break;
                case 0x08:
                    // chat: type, text (and a target for whispers)
                    body.get();
                    servers.chat.add(StandInServers.readString(body));
                    break;
                default:
                    break;
            }
        }
    }

    /** The character record: entity id, name, character id, then zero for the rest. */
    private Wire player(Wire wire) {
        return wire.i(characterId).s(name).i(characterId)
                .zeros("biiiiihibsbbibbbbbbbbhbhbbbbbbbBhhbb");
    }
}
