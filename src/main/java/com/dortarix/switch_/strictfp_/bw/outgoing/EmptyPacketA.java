/*
 * Builds an outgoing message that carries no body bytes. The constant given to the superclass
 * constructor is all that sets it apart.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketA extends OutboundMessage {
	public EmptyPacketA() {
		super(112);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
