/*
 * Builds a chat message from a type code byte and the text, and adds a target string only for
 * whispers. Each string is written by the inherited writeString.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ChatPacket extends OutboundMessage {
	private final ChatType type;
	private final String text;
	private final String target;

	public ChatPacket(final ChatType type, final String rawText, final String rawTarget) {
		super(8);
		this.type = type;
		// Null characters become spaces at construction. Both strings must be non-null, since
		// calling replace on null throws, even when the target is never sent.
		this.text = rawText.replace('\0', ' ');
		this.target = rawTarget.replace('\0', ' ');
	}

	@Override
	protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
		buffer.put(type.code);
		writeString(buffer, text);
		if (type == ChatType.WHISPER)
			writeString(buffer, target);
	}
}
