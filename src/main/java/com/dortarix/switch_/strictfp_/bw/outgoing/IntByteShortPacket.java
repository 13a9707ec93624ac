/*
 * Builds a seven-byte body in fixed order: a four-byte int, one raw byte, then a two-byte short.
 * Changing the order of the put calls changes the layout the receiver must parse.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntByteShortPacket extends OutboundMessage {
	private final int intValue;
	private final byte byteValue;
	private final short shortValue;

	public IntByteShortPacket(final int intValue, final byte byteValue, final short shortValue) {
		super(10);
		this.intValue = intValue;
		this.byteValue = byteValue;
		this.shortValue = shortValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putInt(intValue);
		buffer.put(byteValue);
		buffer.putShort(shortValue);
	}
}
