package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.client.game.support.GmToolAction;
import com.dortarix.client.game.support.Petition;

import java.nio.ByteBuffer;

/**
 * Outgoing {@link OutboundMessage} for wire opcode
 * <b>162</b>, the GM-tool client -&gt; server request.
 *
 * <p>The body starts with the action code; the rest depends on the action
 * and is written by {@link #writeBody}.
 */
public final class ConditionalPayloadPacket extends OutboundMessage {

    /** The action code selecting the body layout. */
    private final GmToolAction type;

    /** Single int member (GM_TOOL_WATCHLIST_REMOVE). */
    private int intValue;

    /** First int member. */
    private int firstInt;

    /** Second int member. */
    private int secondInt;

    /** String member for GM_TOOL_NOTE_ADD. */
    private String text;

    /** Petition holding the body fields. */
    private Petition payload;

    /** Chat {@code message} for GM_TOOL_PETITION_CHAT_MESSAGE. */
    private String message;

    /** Short member for GM_TOOL_PETITION_ARCHIVE_LIST. */
    private short shortValue;

    /** Action-only form. */
    public ConditionalPayloadPacket(final GmToolAction type) {
        // Opcode 0xA2 (162) is shared by every constructor; the action code alone chooses the body
        // layout.
        super(0xA2);
        this.type = type;
    }

    /** Single-{@code intValue} form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final int intValue) {
        super(0xA2);
        this.type = type;
        this.intValue = intValue;
    }

    /** Two-{@code int} form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final int firstInt,
                                    final int secondInt) {
        super(0xA2);
        this.type = type;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /** Int member plus string form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final int firstInt,
                                    final String text) {
        super(0xA2);
        this.type = type;
        this.firstInt = firstInt;
        this.text = text;
    }

    /** Petition form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final Petition payload) {
        super(0xA2);
        this.type = type;
        this.payload = payload;
    }

    /** Petition-with-string form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final Petition payload,
                                    final String message) {
        super(0xA2);
        this.type = type;
        this.payload = payload;
        this.message = message;
    }

    /** {@code shortValue} form. */
    public ConditionalPayloadPacket(final GmToolAction type,
                                    final short shortValue) {
        super(0xA2);
        this.type = type;
        this.shortValue = shortValue;
    }

    /** {@inheritDoc} -- single action-code byte followed by the per-action body. */
    @Override
    protected final void writeBody(final GameConnection connection,
                                   final ByteBuffer output) {
        // The action byte always goes first. The switch then reads the fields for that action.
        // Fields the chosen constructor did not set stay 0 or null, so the constructor must match
        // the action.
        output.put(this.type.code);
        switch (this.type) {
            case GM_TOOL_NOTE_ADD:
                output.putInt(this.firstInt);
                writeString(output, this.text);
                break;
            // Same two-int layout as GM_TOOL_WATCHLIST_ADD; only the action byte differs.
            case GM_TOOL_NOTE_REMOVE:
                output.putInt(this.firstInt);
                output.putInt(this.secondInt);
                break;
            case GM_TOOL_WATCHLIST_ADD:
                output.putInt(this.firstInt);
                output.putInt(this.secondInt);
                break;
            case GM_TOOL_WATCHLIST_REMOVE:
                output.putInt(this.intValue);
                break;
            // Petition actions read payload, so they need a Petition-taking constructor. A null
            // payload throws NullPointerException here.
            case GM_TOOL_PETITION_SEND:
                output.put(this.payload.category.code);
                writeString(output, this.payload.title);
                writeString(output, this.payload.body);
                break;
            case GM_TOOL_PETITION_CANCEL:
                output.putInt(this.payload.id);
                break;
            case GM_TOOL_PETITION_CLOSE:
                output.putInt(this.payload.id);
                writeString(output, this.payload.reply);
                break;
            // Chat start and chat end share one body: just the petition id.
            case GM_TOOL_PETITION_START_CHAT:
            case GM_TOOL_PETITION_END_CHAT:
                output.putInt(this.payload.id);
                break;
            // message comes from the constructor argument, not from the Petition.
            case GM_TOOL_PETITION_CHAT_MESSAGE:
                output.putInt(this.payload.id);
                writeString(output, this.message);
                break;
            case GM_TOOL_PETITION_ARCHIVE_LIST:
                output.putShort(this.shortValue);
                break;
            case GM_TOOL_PETITION_ARCHIVE_VIEW:
                output.putInt(this.payload.id);
                break;
            case GM_TOOL_AUDIT_VIEW:
                // secondInt is narrowed to its low 16 bits, so 70000 goes out as 4464 and 40000 as
                // -25536.
                output.putInt(this.firstInt);
                output.putShort((short) this.secondInt);
                break;
            // Any other action sends only the action byte.
            default:
                break;
        }
    }
}
