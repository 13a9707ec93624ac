/*
 * Writes the language index for GameSettings.currentLanguage as one byte, then the game's
 * ignoreMask and GameSettings.ignoredLanguageMask as shorts, five bytes in all; these are the same
 * three fields, in the same order, that ClientInfoPacket writes after its revision numbers.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.battle.Language;

import java.nio.ByteBuffer;

public final class PlayerStatePacket extends OutboundMessage {
    public PlayerStatePacket() {
        super(21);
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer buffer) {
        buffer.put(Language.fromCode(GameSettings.currentLanguage).index);
        buffer.putShort(connection.game.ignoreMask);
        buffer.putShort(GameSettings.ignoredLanguageMask);
    }
}
