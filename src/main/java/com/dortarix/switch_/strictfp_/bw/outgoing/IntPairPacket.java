/*
 * Builds an eight-byte body of two ints, first and then second, written exactly as passed to the
 * constructor with no validation.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntPairPacket extends OutboundMessage {
	private int first;
	private int second;

	public IntPairPacket(int first, int second) {
		super(46);
		this.first = first;
		this.second = second;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putInt(first);
		buffer.putInt(second);
	}
}
