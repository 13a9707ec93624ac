// Stand-in for the game's login and game servers (not the real servers): builds message bodies in
// the client's encoding.
package standin.servers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing little-endian message. Strings are a u16 byte count and UTF-8 bytes, as the client's
 * DataReader reads them.
 */
final class Wire {

    private ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

    private ByteBuffer room(int n) {
        if (buffer.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + n) * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        return buffer;
    }

    Wire b(int value) {
        room(1).put((byte) value);
        return this;
    }

    Wire h(int value) {
        room(2).putShort((short) value);
        return this;
    }

    Wire i(int value) {
        room(4).putInt(value);
        return this;
    }

    Wire bytes(byte[] data) {
        room(data.length).put(data);
        return this;
    }

    Wire s(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return h(data.length).bytes(data);
    }

    /**
     * Zero values for a run of fields given by type letters: b/B byte, h/H short, i int, l long,
     * s empty string.
     */
    Wire zeros(String types) {
        for (char type : types.toCharArray()) {
            switch (type) {
                case 'b': case 'B': b(0); break;
                case 'h': case 'H': h(0); break;
                case 'i': i(0); break;
                case 'l': i(0).i(0); break;
                case 's': s(""); break;
                default: throw new IllegalArgumentException("type " + type);
            }
        }
        return this;
    }

    byte[] toArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
