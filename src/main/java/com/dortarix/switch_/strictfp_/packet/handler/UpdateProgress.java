/*
 * Updates a single effect from the shared EffectRegistry with an int and a short, in the same
 * record layout as one BulkUpdate entry: a byte id, an int and a short.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.network.effect.Effect;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class UpdateProgress extends InboundMessage {
    private byte id;
    private int value;
    private short amount;

    public UpdateProgress(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.id = this.readByte();
        this.value = this.readInt();
        this.amount = this.readShort();
    }

    @Override
    protected final void process() {
        Effect eff = EffectRegistry.getInstance().getEffect(this.id);
        // Unlike BulkUpdate, it refreshes the session's effects only when the id is known, so an
        // unknown id leaves everything untouched.
        if (eff != null) {
            eff.setExpiryAndLevel(this.value, this.amount);
            this.getSession().refreshEffects();
        }
    }
}
