/*
 * Uses the same one-byte body layout as BytePacket. The two differ only in the constant handed to
 * the OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BytePacketB extends OutboundMessage {
	private byte value;

	public BytePacketB(byte value) {
		super(16);
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(value);
	}
}
