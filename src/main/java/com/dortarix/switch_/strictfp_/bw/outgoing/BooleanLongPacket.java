/*
 * Builds an outgoing message whose body is a one-byte flag, 1 for true and 0 for false, followed
 * by an eight-byte long, nine bytes in all.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BooleanLongPacket extends OutboundMessage {
	private boolean flag;
	private long value;

	public BooleanLongPacket(final boolean flag, final long value) {
		super(194);
		this.flag = flag;
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put((byte) (flag ? 1 : 0));
		buffer.putLong(value);
	}
}
