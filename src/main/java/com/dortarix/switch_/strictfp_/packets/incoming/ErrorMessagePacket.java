/*
 * Reads a result byte and a gzip-compressed UTF-8 message, and passes both to the listener's
 * challenge handler. A failure while decoding the message is logged, the result becomes -1 and the
 * message stays "ERROR".
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.ax.util.GzipUtil;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorMessagePacket extends IncomingPacket {
	private final static Logger logger = LoggerFactory.getLogger(ErrorMessagePacket.class);
	private byte result;
	private String message = "ERROR";

	public ErrorMessagePacket(ByteBuffer buffer, ServerConnection client) {
		super(buffer, client, 0x14);
	}

	@Override
	protected final void readBody() {
		result=readByte();
		try {
			// The compressed length is an unsigned short (0–65535 bytes).
			int size = readUnsignedShort();
			
			byte[] data = readBytes(size);
			data = GzipUtil.decompress(data,data.length);
			
			message =  new String(data,"UTF8");
		} catch (Exception e) {
			logger.error("error loading", e);
			// The message is assigned only after decompression and decoding succeed, so the
			// default text survives any exception.
			result=-1;
		}

	}

	@Override
	protected final void handle() {
		connection.listener.onChallenge(result,message);
	}

}
