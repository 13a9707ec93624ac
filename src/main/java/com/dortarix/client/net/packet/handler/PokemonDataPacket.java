/*
 * Reads a data record keyed by a pair of ints and passes every decoded field to the session's
 * onNatureUpdate. When the enabled byte is not 1, only the pair is read and the other fields keep
 * their defaults: level 0, variant 0, mode 2, and caches, natures, stats and flags null.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.pokemon.data.IndexCache;
import com.dortarix.ax.battle.Nature;

import java.nio.ByteBuffer;

public final class PokemonDataPacket extends InboundMessage {

    private int[] pair;
    private boolean enabled;
    private short level;
    private byte variant = 0;
    private IndexCache[] caches = null;
    private Nature[] natures;
    private short[] stats = null;
    private byte[] flags = null;
    private byte mode = 2;

    public PokemonDataPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i, i: pair
        pair = new int[] { readInt(), readInt() };
        enabled = readUnsignedByte() == 1;
        if (enabled) {
            level = readShort();
            variant = readByte();
            caches = new IndexCache[readUnsignedByte()];
            for (int i = 0; i < caches.length; ++i) {
                caches[i] = new IndexCache();
                caches[i].modified = readUnsignedByte() == 1;
                caches[i].counter = readShort();
                for (int j = 0, count = readUnsignedByte(); j < count; ++j) {
                    byte key = readByte();
                    float value = readFloat();
                    // Trove's adjustOrPutValue adds to an existing key and otherwise puts the
                    // value, so duplicate keys sum: key 3 sent as 1.5 and then 2.0 ends at 3.5.
                    caches[i].indexMap.adjustOrPutValue(key, value, value);
                }
            }
            natures = new Nature[readUnsignedByte()];
            for (int i = 0; i < natures.length; ++i) {
                natures[i] = Nature.fromId(readByte());
            }
            stats = new short[readUnsignedByte()];
            // Flags use the same count as stats, but on the wire all stat shorts come first and
            // then all flag bytes. A count of 3 gives 6 bytes of stats followed by 3 flag bytes.
            flags = new byte[stats.length];
            for (int i = 0; i < stats.length; i++) {
                stats[i] = readShort();
            }
            for (int i = 0; i < stats.length; i++) {
                flags[i] = readByte();
            }
            mode = readByte();
        }
    }

    @Override
    protected final void process() {
        getSession()
                .onNatureUpdate(pair, enabled, level, variant, caches,
                        natures, stats, flags, mode);
    }
}
