/*
 * Builds an outgoing message whose body is a flag byte followed by a two-byte short. For example,
 * true with 7 writes three bytes: 1, then 7 as a short.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BooleanShortPacket extends OutboundMessage {
	private boolean flag;
	private short value;

	public BooleanShortPacket(final boolean flag, final short value) {
		super(47);
		this.flag = flag;
		this.value = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put((byte) (flag ? 1 : 0));
		buffer.putShort(value);
	}
}
