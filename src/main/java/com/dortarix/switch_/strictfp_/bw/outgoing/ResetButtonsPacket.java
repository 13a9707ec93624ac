/*
 * Sends three input values held on the shared global input handler, one byte each, and clears each
 * one as it is written, for a three-byte body.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.render.Globals;
import com.dortarix.client.render.input.InputHandler;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ResetButtonsPacket extends OutboundMessage {
	public ResetButtonsPacket() {
		super(32);
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		// Each value is sent once and then reset to -1
		final InputHandler inputHandler = Globals.inputHandler;
		// Each value is read before it is reset. Writing the body a second time would send -1 for
		// all three unless the handler set them again in between.
		byte v = inputHandler.uniqueRatio;
		inputHandler.uniqueRatio = -1;
		buffer.put(v);
		v = inputHandler.instantRatio;
		inputHandler.instantRatio = -1;
		buffer.put(v);
		v = inputHandler.repeatRatio;
		inputHandler.repeatRatio = -1;
		buffer.put(v);
	}
}
