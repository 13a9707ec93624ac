package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.shared.battle.SafariAction;
import com.dortarix.switch_.battle.action.SafariEffect;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Passes one safari action to the current battle state.
 */
public final class ItemEvent extends InboundMessage {
    private SafariAction item;
    private byte direction;
    private byte flag;

    public ItemEvent(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // Wire order is action id, direction, flag, each one byte.
        this.item = SafariAction.fromId(this.readByte());
        this.direction = this.readByte();
        this.flag = this.readByte();
    }

    @Override
    protected final void process() {
        // The event is dropped when the action is null or no battle state is loaded.
        if (this.item != null && Globals.battleState != null) {
            Globals.battleState.addPendingEvent(new SafariEffect(this.item, this.direction, this.flag));
        }
    }
}
