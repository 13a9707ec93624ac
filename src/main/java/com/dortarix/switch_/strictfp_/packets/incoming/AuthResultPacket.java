/*
 * Reports the result of authentication. An AUTHED status carries two ints and a slot kind, and may
 * be followed by an optional slot payload. postProcess moves the connection to AUTHED before the
 * packet is queued. handle then fills the listener's slot for that kind if a payload came, and
 * forwards the status and both ints.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.ax.weighted.WeightedItem;
import com.dortarix.game.state.result.AuthResult;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class AuthResultPacket extends IncomingPacket
{
	private AuthResult status;
	private WeightedItem[]items;
	private String title;
	
	/**
	 * These defaults stay 0 when the status is not AUTHED.
	 */
	private int major=0;
	private int minor=0;
	private byte kind=0;
	private int sequence;
	/**
	 * Stays null when there is no slot payload; handle uses that to skip updating the slot.
	 */
	private byte[]bytes=null;
	
	public AuthResultPacket(ByteBuffer buffer, ServerConnection conn) {
		super(buffer,conn, 3);
	}
	
	@Override
	public final void postProcess() {
		if (status == AuthResult.AUTHED) {
			this.connection.state = ServerConnection.ConnectionState.AUTHED;
		}
		super.postProcess();
	}

	@Override
	protected final void readBody() {
		status = AuthResult.fromValue(readByte());
		if (status == AuthResult.AUTHED) {
			major = readInt();
			minor = readInt();
			kind=readByte();
			// The slot payload is optional and is read only if bytes remain after the kind byte.
			if (buffer.remaining()>0) {
				bytes=readBytes(readUnsignedByte());
				title=readString();
				sequence=readInt();
				// The count is an unsigned byte, so 0–255 weighted items.
				items=new WeightedItem[readUnsignedByte()];
				for (int i=0;i<items.length;i++) {
					items[i]=readSignature();
				}
			}
		}
	}

	@Override
	protected final void handle(){
		// The slot is looked up by kind, which is 0 when the status was not AUTHED.
		ItemEntry entry=connection.listener.findSlot(kind);

		if (bytes!=null) {
			entry.data=bytes;
			entry.label=title;
			entry.amount=sequence;
			entry.items=items;
		}
		connection.listener.onAuthResult(status, major, minor);
	}

}
