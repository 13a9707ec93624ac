/*
 * Reads the four one-byte fields in wire order, and process passes them unchanged to the session's
 * onLanguageInfo.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Language;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * The server's answer on the language: the language it confirms (-1 for none), a chat channel's
 * code (one no channel has for none) and two flags, as BaseSession.onLanguageInfo takes them.
 */
public final class LanguageInfoPacket extends InboundMessage {
    private Language language;
    private ChatType channel;
    private boolean alternate;
    private boolean silent;

    public LanguageInfoPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // Read as a signed byte, so -1 arrives as -1 rather than 255 and can stand for no
        // language.
        language = Language.fromIndex(readByte(), true);
        channel = ChatType.fromCode(readByte());
        // A flag is true only for a byte of exactly 1; 0, 2 and 255 all read as false.
        alternate = readUnsignedByte() == 1;
        silent = readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        getSession().onLanguageInfo(language, channel, alternate, silent);
    }
}
