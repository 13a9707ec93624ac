/*
 * Builds an outgoing message with no body content. The override leaves the buffer untouched, so
 * the superclass constant is its only distinguishing value.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketC extends OutboundMessage {
	public EmptyPacketC() {
		super(73);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
