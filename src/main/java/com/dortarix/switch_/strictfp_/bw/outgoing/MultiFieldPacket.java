/*
 * Builds a message with three strings followed by a fixed thirteen-byte tail: two ints, one byte
 * and another int, 4 + 4 + 1 + 4 bytes.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class MultiFieldPacket extends OutboundMessage {
	private String first;
	private String second;
	private String third;
	private int number;
	private int otherNumber;
	private byte byteValue;
	private int intValue;

	public MultiFieldPacket(final String first, final String second, final String third, final int number, final int otherNumber, final byte byteValue, final int value) {
		super(149);
		this.first = first;
		this.second = second;
		this.third = third;
		this.number = number;
		this.otherNumber = otherNumber;
		this.byteValue = byteValue;
		// The constructor parameter named value is stored in intValue and is the last field
		// written.
		this.intValue = value;
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		// The strings go first, so the offset where the numeric tail starts depends on how
		// writeString encodes them.
		writeString(buffer, first);
		writeString(buffer, second);
		writeString(buffer, third);
		buffer.putInt(number);
		buffer.putInt(otherNumber);
		buffer.put(byteValue);
		buffer.putInt(intValue);
	}
}
