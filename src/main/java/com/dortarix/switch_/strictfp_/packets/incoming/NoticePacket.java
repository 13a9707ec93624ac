/*
 * Reads a code byte and a text string, and forwards both to the listener's onError.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class NoticePacket extends IncomingPacket
{
	private byte code;
	private String text;
	
	public NoticePacket(ByteBuffer buffer,ServerConnection conn) {
		super(buffer,conn, 8);
	}

	@Override
	protected final void readBody() {
		code=readByte();
		text=readString();
	}

	@Override
	protected final void handle(){
		connection.listener.onError(code,text);
	}

}
