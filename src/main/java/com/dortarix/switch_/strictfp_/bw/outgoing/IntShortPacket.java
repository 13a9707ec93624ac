/*
 * Builds a six-byte body, the four-byte int followed by the two-byte short. Since the constructor
 * takes a short, callers holding an int must narrow it before construction.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntShortPacket extends OutboundMessage {
	private int intValue;
	private short shortValue;

	public IntShortPacket(final int intValue, final short shortValue) {
		super(36);
		this.intValue = intValue;
		this.shortValue = shortValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putInt(intValue);
		buffer.putShort(shortValue);
	}
}
