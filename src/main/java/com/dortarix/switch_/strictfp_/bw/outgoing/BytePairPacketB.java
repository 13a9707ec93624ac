/*
 * Writes two bytes in argument order, the same layout as BytePairPacket. Only the constant passed
 * to the superclass constructor tells the two messages apart.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BytePairPacketB extends OutboundMessage {
	private byte first;
	private byte second;

	public BytePairPacketB(final byte first, final byte second) {
		super(33);
		this.first = first;
		this.second = second;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(first);
		buffer.put(second);
	}
}
