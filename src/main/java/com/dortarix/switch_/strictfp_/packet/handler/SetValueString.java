/*
 * Applies a style value and text to one sprite in the session world, looked up by its int slot. A
 * packet for a slot with no sprite is ignored.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SetValueString extends InboundMessage {
    private int slot;
    private String text;
    private int param;

    public SetValueString(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // Wire order is slot, param, text. The string comes last even though it is declared before
        // param.
        this.slot = this.readInt();
        this.param = this.readInt();
        this.text = this.readString();
    }

    @Override
    protected final void process() {
        Avatar avatar = this.getSession().getWorld().getSprite(this.slot);
        if (avatar != null) {
            avatar.setStyle(this.param, this.text);
        }
    }
}
