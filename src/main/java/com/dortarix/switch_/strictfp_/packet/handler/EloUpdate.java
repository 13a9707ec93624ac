/*
 * Stores a received rating entry in the session's event queue. When it replaces an entry with a
 * different rate, it also posts a battle chat line giving the new rate and the change.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.try_.av.package_.data.Creature;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;

public final class EloUpdate extends InboundMessage {
    private Creature result;

    public EloUpdate(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.result = this.readEntity();
    }

    @Override
    protected final void process() {
        // The previous entry is found by the new entry's template, so the message appears only
        // after an earlier entry exists.
        Creature old = this.getSession().eventQueue.getEntry(this.result.template);
        if (old != null && old.rate != this.result.rate) {
            float diff = this.result.rate - old.rate;
            // The "#.00" pattern always shows two decimals and no leading zero. For example, old
            // 1500 and new 1512.5 give "1512.50 (+12.50)", and a change of 0.5 prints as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            // A plus sign is added only for positive changes. DecimalFormat supplies the minus
            // sign itself.
            String msg = new StringBuilder().append("Your current ELO is now: ").append(df.format(this.result.rate)).append(" (").append(diff > 0.0f ? "+" : "").append(df.format(diff)).append(").").toString();
            this.getSession().addChatMessage(new ChatMessage(ChatType.BATTLE, 0, "", null, (byte)0, msg));
        }
        // Runs whether or not a message was posted, so the stored rate is always the latest.
        this.getSession().eventQueue.putEntries(this.result);
    }
}
