/*
 * Builds a bodiless outgoing message. writeBody adds no bytes, leaving the constant passed to the
 * OutboundMessage constructor as its sole distinguishing data.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacketD extends OutboundMessage {
	public EmptyPacketD() {
		super(2);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
	}
}
