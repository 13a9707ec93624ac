/*
 * Uses the same single-string body as StringPacket. The two differ only in the constant passed to
 * the OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class TextPacket2 extends OutboundMessage {
	private final String text;

	public TextPacket2(final String text) {
		super(99);
		this.text = text;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		writeString(buffer, text);
	}
}
