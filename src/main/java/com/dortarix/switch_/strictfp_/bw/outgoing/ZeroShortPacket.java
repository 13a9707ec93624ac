/*
 * Builds a message whose body is always a two-byte short of zero, since the only constructor takes
 * no arguments and fixes the value.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ZeroShortPacket extends OutboundMessage {
	private final short value;

	public ZeroShortPacket() {
		super(75);
		this.value = 0;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putShort(value);
	}
}
