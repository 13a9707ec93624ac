/*
 * Builds an outgoing message whose body is a single two-byte short, written exactly as passed in.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ShortPacket extends OutboundMessage {
	private final short value;

	public ShortPacket(final short value) {
		super(19);
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putShort(value);
	}
}
