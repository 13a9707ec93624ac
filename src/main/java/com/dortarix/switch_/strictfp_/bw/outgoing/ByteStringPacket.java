/*
 * Builds an outgoing message with one raw byte followed by the text. The encoding of the text is
 * left to the inherited writeString helper.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteStringPacket extends OutboundMessage {
	private final byte value;
	private final String text;

	public ByteStringPacket(final byte value, final String text) {
		super(160);
		this.value = value;
		this.text = text;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(value);
		writeString(buffer, text);
	}
}
