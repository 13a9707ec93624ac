/*
 * Builds an outgoing message that writes zero body bytes. It differs from the other empty messages
 * only in the constant handed to the superclass.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketE extends OutboundMessage {
	public EmptyPacketE() {
		super(211);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
