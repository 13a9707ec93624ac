/*
 * Uses the same two-byte, single-short body as ShortPacket. Only the constant handed to the
 * superclass constructor differs between the two.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ShortValuePacket extends OutboundMessage {
	private short value;

	public ShortValuePacket(final short value) {
		super(153);
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putShort(value);
	}
}
