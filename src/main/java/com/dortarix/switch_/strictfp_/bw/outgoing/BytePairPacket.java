/*
 * Builds an outgoing message with a two-byte body. The constructor's first argument is written
 * before the second, so swapping the arguments changes what the receiver reads.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BytePairPacket extends OutboundMessage {
	private final byte first;
	private final byte second;

	public BytePairPacket(final byte first, final byte secondValue) {
		super(145);
		this.first = first;
		this.second = secondValue;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(first);
		buffer.put(second);
	}
}
