/*
 * Builds a five-byte body: the four-byte int first, then the flag as one byte, 1 for true and 0
 * for false. This is the reverse of BooleanIntPacket's order.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntBooleanPacket extends OutboundMessage {
	private final int value;
	private boolean flag;

	public IntBooleanPacket(final int value, final boolean flag) {
		super(11);
		this.value = value;
		this.flag = flag;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putInt(value);
		buffer.put((byte) (flag ? 1 : 0));
	}
}
