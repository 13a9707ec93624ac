/*
 * Base for packets read from the server. The reader superclass parses the buffer for a given
 * opcode. ServerConnection calls postProcess first, then posts the packet as a Runnable so that
 * run executes handle later.
 */
package com.dortarix.switch_.strictfp_.packets;

import com.dortarix.errors.AbstractDataReader;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IncomingPacket extends AbstractDataReader<ServerConnection> implements Cloneable {

	
	private final static Logger logger = LoggerFactory.getLogger(IncomingPacket.class);
	
	
	
	protected IncomingPacket(ByteBuffer buffer, ServerConnection connection,int opcode) {
		super(buffer,opcode);
		this.connection = connection;
	}

	/**
	 * Runs before the packet is posted. A state change made here is already in effect when the
	 * next packet is decoded.
	 */
	public void postProcess() {
	}

	@Override
	public final void run() {
		// Any Throwable from handle is logged with the packet and swallowed, so one bad packet
		// does not stop the thread that runs the queued packets.
		try {
			handle();
		} catch (Throwable e) {
			logger.warn("error handling ls message " + this, e);
		}
	}
}
