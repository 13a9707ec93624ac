/*
 * Builds a message with two layouts chosen by the constructor used. One is a leading byte 0 then
 * one int, five bytes. The other is byte 1 then an int and a short, seven bytes.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ConditionalIntPacket extends OutboundMessage {
	private boolean extended;
	private int value;
	private int intValue;
	private short shortValue;

	public ConditionalIntPacket(final int value) {
		super(76);
		extended = false;
		this.value = value;
	}

	public ConditionalIntPacket(final int intValue, final short shortValue) {
		super(76);
		extended = true;
		this.intValue = intValue;
		this.shortValue = shortValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		// The receiver needs this leading byte to know whether a short follows. The fields of the
		// unused layout stay zero and are never written.
		buffer.put((byte) (extended ? 1 : 0));
		if (extended) {
			buffer.putInt(intValue);
			buffer.putShort(shortValue);
		} else {
			buffer.putInt(value);
		}
	}
}
