/*
 * Reads an optional BanEntry and passes it to the listener only when one is present.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.game.model.ban.BanEntry;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class ResultPacket extends IncomingPacket
{
	private BanEntry result;//Ban entry
	
	public ResultPacket(ByteBuffer buffer,ServerConnection server) {
		super(buffer,server, 0);
	}
	
	@Override
	protected final void readBody() {
		result = readOptionalInfo();
	}

	@Override
	protected final void handle() {
		// A null entry means the frame carried none, and the listener is not called.
		if (result != null) {
			connection.listener.setCallback(result);
		}
	}

}
