/*
 * Builds a message from a name string followed by five bytes. These are the battle type's id, the
 * flag as 1 or 0, then three raw bytes in constructor order.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class StatePacket extends OutboundMessage {
	private final String name;
	private final BattleType source;
	private final boolean flag;
	private final byte firstByte;
	private final byte secondByte;
	private final byte thirdByte;

	public StatePacket(final String name, final BattleType source, final boolean flag, final byte firstByte, final byte secondByte, final byte thirdByte) {
		super(37);
		this.name = name;
		this.source = source;
		this.flag = flag;
		this.firstByte = firstByte;
		this.secondByte = secondByte;
		this.thirdByte = thirdByte;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		writeString(buffer, name);
		// The battle type is first read here, so a null source passes the constructor and only
		// fails when the body is written.
		buffer.put(source.id);
		buffer.put((byte) (flag ? 1 : 0));
		buffer.put(firstByte);
		buffer.put(secondByte);
		buffer.put(thirdByte);
	}
}
