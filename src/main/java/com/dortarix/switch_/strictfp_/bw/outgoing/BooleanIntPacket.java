/*
 * Serializes a boolean and an int into an outgoing message body. The flag becomes one byte, 1 for
 * true and 0 for false, and the four-byte int follows it, five bytes in total.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BooleanIntPacket extends OutboundMessage {
	private final boolean flag;
	private final int value;

	public BooleanIntPacket(final boolean flag, final int value) {
		super(135);
		this.flag = flag;
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put((byte) (flag ? 1 : 0));
		buffer.putInt(value);
	}
}
