/*
 * Packs a byte, a boolean and a short into a four-byte message body in that fixed order: the raw
 * byte, the flag as 1 or 0, then the two-byte short.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteBooleanShortPacket extends OutboundMessage {
	private byte byteValue;
	private boolean flag;
	private short shortValue;

	public ByteBooleanShortPacket(final byte byteValue, final boolean flag, final short shortValue) {
		super(117);
		this.byteValue = byteValue;
		this.flag = flag;
		this.shortValue = shortValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(byteValue);
		buffer.put((byte) (flag ? 1 : 0));
		buffer.putShort(shortValue);
	}
}
