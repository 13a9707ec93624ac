/*
 * Builds an outgoing message whose body is exactly one byte, written as given with no range check
 * or conversion.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BytePacket extends OutboundMessage {
	private final byte value;

	public BytePacket(final byte value) {
		super(69);
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(value);
	}
}
