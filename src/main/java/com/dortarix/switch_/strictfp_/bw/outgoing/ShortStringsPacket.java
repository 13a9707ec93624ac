/*
 * Builds a message from a two-byte short followed by two strings. The constructor's firstText is
 * written before second, and the inherited writeString helper encodes both.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ShortStringsPacket extends OutboundMessage {
	private short value;
	private String first;
	private String second;

	public ShortStringsPacket(final short value, final String firstText, final String second) {
		super(42);
		this.value = value;
		this.first = firstText;
		this.second = second;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.putShort(value);
		writeString(buffer, first);
		writeString(buffer, second);
	}
}
