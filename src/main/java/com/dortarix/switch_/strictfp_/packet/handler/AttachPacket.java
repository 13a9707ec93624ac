/*
 * Reads an attachment id and an appearance envelope, then offers the envelope to up to three
 * session collections keyed by that id: the return state's slots, the roster's members and the
 * dialog's id map. Each target is checked on its own, so one id can update entries in all three,
 * and a missing collection or an unknown id is skipped silently.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class AttachPacket extends InboundMessage {
    private int attachId;
    private Envelope envelope;

    public AttachPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        attachId = readInt();
        envelope = readAppearance();
    }

    @Override
    protected final void process() {
        if (getSession().getReturnState() != null) {
            Slot match = getSession().getReturnState().getById(attachId);
            if (match != null) {
                match.append(envelope);
            }
        }
        if (getSession().getRoster() != null) {
            GuildMember match = getSession().getRoster().getMember(attachId);
            if (match != null) {
                match.append(envelope);
            }
        }
        if (getSession().getDialog() != null) {
            IdMap clubMatches = getSession().getDialog();
            int CHECK = attachId;
            IdMap.Entry slot = clubMatches.entries.get(CHECK);
            if (slot != null) {
                Envelope BOX = envelope;
                // An empty entry takes the packet's envelope instance itself, while an existing
                // one is overwritten in place through copyFrom, so other references to it see the
                // new data.
                if (slot.envelope == null) {
                    slot.envelope = BOX;
                } else {
                    slot.envelope.copyFrom(BOX);
                }
            }
        }
    }
}
