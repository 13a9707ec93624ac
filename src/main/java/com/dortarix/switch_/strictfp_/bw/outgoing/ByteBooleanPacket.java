/*
 * Builds an outgoing message with a two-byte body: the raw byte value first, then the flag as 1
 * for true or 0 for false. The order of the put calls fixes the wire order.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteBooleanPacket extends OutboundMessage {
	private byte value;
	private boolean flag;

	public ByteBooleanPacket(final byte value, final boolean flag) {
		super(18);
		this.value = value;
		this.flag = flag;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(value);
		buffer.put((byte) (flag ? 1 : 0));
	}
}
