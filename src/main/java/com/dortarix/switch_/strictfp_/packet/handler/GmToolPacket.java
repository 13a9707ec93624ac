/*
 * Decodes a GM tool message whose first byte selects a GmToolAction. readBody fills only the
 * public fields that subtype carries and leaves the rest at null or zero. handle passes the whole
 * packet to the session's apply, so consumers must check subType before trusting any other field.
 * Every list is prefixed by an unsigned short count, giving 0 to 65535 entries.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.client.game.support.RecordEntry;
import com.dortarix.client.game.support.GmToolAction;
import com.dortarix.client.game.support.MessageLog;
import com.dortarix.client.game.support.Petition;
import com.dortarix.client.game.support.PetitionCategory;
import com.dortarix.client.game.support.Report;

import java.nio.ByteBuffer;

public final class GmToolPacket extends InboundMessage {

	public RecordEntry[] auditEntries;
	public Petition petition;
	public Report[] watchEntries;
	public int petitionId;
	public int targetId;
	public int archiveCount;
	public int watchId;
	public GmToolAction subType;
	public Petition[] petitions;
	public int petitionState;
	public int extraValue;
	public int chatId;
	public String note;
	public String message;
	public String chatText;
	public String closeReason;
	public String closer;
	public String author;
	public Report watchEntry;

	public GmToolPacket(ByteBuffer buffer, GameConnection connection) {
		super(buffer, connection);
	}

	@Override
	protected final void readBody() {
		// The subtype must be read first because it decides the layout of everything after it; a
		// subtype with no case below reads nothing more.
		this.subType = GmToolAction.fromCode(readByte());

		switch (this.subType) {

			case GM_TOOL_MESSAGE:
				this.chatText = readString();
				// falls through: the remaining fields match GM_TOOL_NOTE_ADD
			case GM_TOOL_NOTE_ADD:
				this.targetId = readInt();
				this.message = readString();
				this.note = readString();
				this.extraValue = readInt();
				break;
			case GM_TOOL_NOTE_REMOVE:
				this.targetId = readInt();
				break;
			case GM_TOOL_WATCHLIST_VIEW:
				// Each Report is three ints, two strings and a flag byte where only the value 1
				// means true; a count of 0 gives an empty array.
				int count = readUnsignedShort();
				watchEntries = new Report[count];
				
				for (int i = 0; i < watchEntries.length; i++) {
					watchEntries[i] = new Report(
					readInt(),
					readInt(),
					readInt(),
					readString(),
					readString(),
					readUnsignedByte() == 1
					);
				}

				break;
			case GM_TOOL_WATCHLIST_ADD:
				// Same six-field Report layout as a watchlist view entry, but a single record with
				// no count prefix.
				this.watchEntry = new Report(readInt(),
				readInt(),
				readInt(),
				readString(),
				readString(),
				readUnsignedByte() == 1
				);
				break;
			case GM_TOOL_WATCHLIST_REMOVE:
				watchId = readInt();
				break;
			// SEND and CANCEL share one layout: a state byte, then the petition id.
			case GM_TOOL_PETITION_SEND:
				this.petitionState = readUnsignedByte();
				this.petitionId = readInt();
				break;
			case GM_TOOL_PETITION_CANCEL:
				this.petitionState = readUnsignedByte();
				this.petitionId = readInt();
				break;
			case GM_TOOL_PETITION_CLOSE:
				this.petitionState = readUnsignedByte();
				this.petitionId = readInt();
				this.closeReason = readString();
				this.closer = readString();
				break;
			case GM_TOOL_PETITION_BROADCAST:
				this.petitionState = readUnsignedByte();
				// State 0 carries a full seven-field petition and leaves petitionId at 0; any
				// other state carries only the id and leaves petition null.
				if (this.petitionState == 0) {
					this.petition = new Petition(readInt(),
					PetitionCategory.fromCode(readByte()), // category
					readInt(),
					readInt(),
					readString(),
					readString(),
					readString());
				} else {
					this.petitionId = readInt();
				}
				break;
			case GM_TOOL_PETITION_START_CHAT:
				this.petitionId = readInt();
				break;
			case GM_TOOL_PETITION_END_CHAT:
				this.petitionId = readInt();
				this.closeReason = readString();
				break;
			case GM_TOOL_PETITION_CHAT_MESSAGE:
				this.chatId = readInt();
				this.author = readString();
				this.chatText = readString();
				break;
			case GM_TOOL_PETITION_LIST:
				count = readUnsignedShort();
				// Each live petition uses the same seven-field layout as the broadcast case.
				petitions = new Petition[count];

				for (int i = 0; i < this.petitions.length; i++) {
					this.petitions[i] = new Petition(readInt(),
					PetitionCategory.fromCode(readByte()), // category
					readInt(),
					readInt(),
					readString(),
					readString(),
					readString());
				}
				break;
			case GM_TOOL_PETITION_ARCHIVE_LIST:
				// archiveCount is a separate value read before the entry count; only the second
				// count drives the loop.
				this.archiveCount = readUnsignedShort();
				count = readUnsignedShort();
				petitions = new Petition[count];

				for (int i = 0; i < count; i++) {
					// Archived entries use the ten-argument form: int, category byte, three ints,
					// then three strings from the wire, with two string slots filled by empty
					// strings because this list does not carry them.
					this.petitions[i] = new Petition(readInt(),
					PetitionCategory.fromCode(readByte()), // category
					readInt(),
					readInt(),
					readInt(),
					readString(),
					"",
					"",
					readString(),
					readString());
				}

				break;
			case GM_TOOL_PETITION_ARCHIVE_VIEW:
				// Unlike the archive list, all five string slots come from the wire, and an
				// unsigned-short count of log entries follows.
				this.petition = new Petition(readInt(),
				PetitionCategory.fromCode(readByte()), // category
				readInt(),
				readInt(),
				readInt(),
				readString(),
				readString(),
				readString(),
				readString(),
				readString());

				int messageCount = readUnsignedShort();

				// Each log entry is two ints then a string, appended to the petition's messages,
				// which must already exist after construction.
				for (int i = 0; i < messageCount; i++) {
					this.petition.messages.add(new MessageLog(
					readInt(),
					readInt(),
					readString()));
				}

				break;
			case GM_TOOL_AUDIT_VIEW:
				// Same header as the archive list; each audit record is an int, a string, two
				// bytes and two shorts.
				archiveCount = readUnsignedShort();
				count = readUnsignedShort();
				auditEntries = new RecordEntry[count];

				for (int i = 0; i < count; i++) {
					auditEntries[i] = new RecordEntry(
					readInt(),
					readString(),
					readByte(),
					readByte(),
					readShort(),
					readShort());
				}

				break;
		}
	}

	@Override
	protected final void handle() {
		getSession().apply(this);
	}

}
