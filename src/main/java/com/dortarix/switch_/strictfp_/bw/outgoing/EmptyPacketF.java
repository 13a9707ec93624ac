/*
 * Builds an empty-bodied outgoing message. Nothing is put into the buffer, so only the superclass
 * constructor constant sets it apart from its empty siblings.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketF extends OutboundMessage {
	public EmptyPacketF() {
		super(51);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
