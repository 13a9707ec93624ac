/*
 * Marks the end of the key exchange and has an empty body. postProcess moves the connection to
 * CONNECTED and asks the listener to send its handshake before the packet is queued, so the next
 * frame is decoded with the CONNECTED table. handle does nothing.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandshakeCompletePacket extends IncomingPacket {

	private final static Logger logger = LoggerFactory.getLogger(HandshakeCompletePacket.class);
	
	public HandshakeCompletePacket(ByteBuffer buffer, ServerConnection connection) {
		super(buffer, connection, 0);
	}
	

	@Override
	public final void postProcess() {
		((ServerConnection)connection).state=ServerConnection.ConnectionState.CONNECTED;
		((ServerConnection)connection).listener.sendHandshake();
		super.postProcess();
	}

	@Override
	protected final void readBody() {
	}

	@Override
	protected final void handle() {}

}
