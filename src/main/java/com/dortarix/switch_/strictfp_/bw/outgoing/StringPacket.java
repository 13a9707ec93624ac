/*
 * Builds an outgoing message whose whole body is a single string, written by the inherited
 * writeString helper with no changes made here.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class StringPacket extends OutboundMessage {
	private String text;

	public StringPacket(final String text) {
		super(22);
		this.text = text;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		writeString(buffer, text);
	}
}
