/*
 * Builds a one-byte message body from the given battle format's code field. The source must be
 * non-null, since reading code from null throws when the body is written.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class SourceBytePacket extends OutboundMessage {
	private final BattleFormat source;

	public SourceBytePacket(final BattleFormat source) {
		super(74);
		this.source = source;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(source.code);
	}
}
