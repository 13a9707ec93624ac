/*
 * Builds a message with an empty body, since writeBody writes nothing. Only the constant passed to
 * the superclass constructor distinguishes it from the other empty messages.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketB extends OutboundMessage {
	public EmptyPacketB() {
		super(39);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
