/*
 * Applies a batch of effect updates from the shared EffectRegistry. readBody fills three parallel
 * arrays from a count byte. process updates each known effect, then refreshes the session's
 * effects once.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.network.effect.Effect;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class BulkUpdate extends InboundMessage {
    private byte[] ids;
    private short[] values;
    private int[] amounts;

    public BulkUpdate(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        int len = this.readUnsignedByte();
        this.ids = new byte[len];
        this.amounts = new int[len];
        this.values = new short[len];
        // Each record is a byte, an int and a short, 7 bytes in all. A count of 2 takes 1 + 14 =
        // 15 bytes.
        for (int i = 0; i < len; ++i) {
            this.ids[i] = this.readByte();
            this.amounts[i] = this.readInt();
            this.values[i] = this.readShort();
        }
    }

    @Override
    protected final void process() {
        for (int i = 0; i < this.ids.length; ++i) {
            Effect eff = EffectRegistry.getInstance().getEffect(this.ids[i]);
            // Ids the registry does not know are skipped without stopping the loop.
            if (eff == null) continue;
            eff.setExpiryAndLevel(this.amounts[i], this.values[i]);
        }
        // Runs once after the loop, even when no id matched or the count was 0.
        this.getSession().refreshEffects();
    }
}
