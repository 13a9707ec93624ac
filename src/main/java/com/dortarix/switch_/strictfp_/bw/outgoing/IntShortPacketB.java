/*
 * Uses the same six-byte layout as IntShortPacket, an int followed by a short. The two classes
 * differ only in the constant passed to the OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntShortPacketB extends OutboundMessage {
	private int value;
	private short shortValue;

	public IntShortPacketB(int value, short shortValue) {
		super(156);
		this.value = value;
		this.shortValue = shortValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putInt(value);
		buffer.putShort(shortValue);
	}
}
