/*
 * Builds the client description message: a session or identity block, the local socket address,
 * revision numbers, language and ignore masks, a bitmask of ids gathered from
 * Globals.errorHandler, a counted list of up to four optional entries, then system, user and token
 * fields. Everything is written back-to-back with no field tags, so the order and width of each
 * put fix the body layout. All values are read from the connection's game object, GameSettings,
 * Globals and system properties when writeBody runs, not captured by the constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.display.RevisionInfo;
import com.dortarix.ax.battle.Language;
import com.dortarix.ax.battle.OperatingSystem;
import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.F.texture.BaseArchive;

import gnu.trove.list.array.TByteArrayList;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class ClientInfoPacket extends OutboundMessage {
    public ClientInfoPacket() {
        super(1);
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        // Resume a stored session if there is one, otherwise send the identity words
        if (connection.game.keyIndex > 0) {
            // Mode byte 1 is followed by the key index, a one-byte key length and the key bytes;
            // mode 0 instead carries four ints, so the two branches produce blocks of different
            // sizes.
            buffer.put((byte) 1);
            buffer.putInt(connection.game.keyIndex);
            buffer.put((byte) connection.game.sessionKey.length);
            buffer.put(connection.game.sessionKey);
        } else {
            buffer.put((byte) 0);
            buffer.putInt(connection.game.getBaseId());
            buffer.putInt(connection.game.getSlot());
            buffer.putInt(connection.game.getSessionId());
            buffer.putInt(connection.game.getInstanceCount());
        }
        // With no socket or a closed one, encodeAddress receives null instead of the local
        // address, so the address field is written in every case.
        Socket socket = connection.channel.socket();
        buffer.put(socket != null && !socket.isClosed() ? BufferUtils2.encodeAddress(connection.channel.socket().getLocalAddress()) : BufferUtils2.encodeAddress(null));
        buffer.putInt(RevisionInfo.defaultRevision);
        buffer.putInt(RevisionInfo.revision);
        buffer.put(Language.fromCode(GameSettings.currentLanguage).index);
        buffer.putShort(connection.game.ignoreMask);
        buffer.putShort(GameSettings.ignoredLanguageMask);
        ErrorHandler errorHandler = Globals.errorHandler;
        // Region bytes from every party entry come first, then format ids from every archive, and
        // the combined array is folded into one bitmask by BitFlags.toBitmask.
        TByteArrayList ids = new TByteArrayList();
        RomFile[] party = errorHandler.party;
        for (RomFile rom : party) {
            ids.add(rom.getRegion());
        }
        BaseArchive[] items = errorHandler.items;
        for (BaseArchive archive : items) {
            ids.add(archive.getFormatId());
        }
        buffer.put(BitFlags.toBitmask(ids.toArray()));
        // Number of entries that follow
        int count;
        // count ends up as the number of non-null fields among primary, secondary, trainerInfo and
        // extraSlot, from 0 to 4; with only primary and extraSlot set it is 2, and exactly that
        // many entries follow the count byte.
        if (Globals.errorHandler.primary != null) {
            count = 1;
        } else {
            count = 0;
        }
        if (Globals.errorHandler.secondary != null) {
            count += 1;
        }
        if (Globals.errorHandler.trainerInfo != null) {
            count += 1;
        }
        buffer.put((byte) (Globals.errorHandler.extraSlot != null ? count + 1 : count));
        // Each entry is an upper-cased string, one version or flags byte, and a marker byte: 0 for
        // primary and secondary, 1 for trainerInfo and extraSlot. Locale.ENGLISH keeps the
        // upper-casing independent of the device locale, so 'i' always becomes 'I'.
        if (Globals.errorHandler.primary != null) {
            writeString(buffer, Globals.errorHandler.primary.code.toUpperCase(Locale.ENGLISH));
            buffer.put(Globals.errorHandler.primary.version);
            buffer.put((byte) 0);
        }
        if (Globals.errorHandler.secondary != null) {
            writeString(buffer, Globals.errorHandler.secondary.code.toUpperCase(Locale.ENGLISH));
            buffer.put(Globals.errorHandler.secondary.version);
            buffer.put((byte) 0);
        }
        if (Globals.errorHandler.trainerInfo != null) {
            writeString(buffer, Globals.errorHandler.trainerInfo.header.revision.toUpperCase(Locale.ENGLISH));
            buffer.put(Globals.errorHandler.trainerInfo.header.flags);
            buffer.put((byte) 1);
        }
        if (Globals.errorHandler.extraSlot != null) {
            writeString(buffer, Globals.errorHandler.extraSlot.header.revision.toUpperCase(Locale.ENGLISH));
            buffer.put(Globals.errorHandler.extraSlot.header.flags);
            buffer.put((byte) 1);
        }
        // On Android the literal "Android" is written in place of the os.name property.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            writeString(buffer, "Android");
        } else {
            writeString(buffer, System.getProperty("os.name"));
        }
        writeString(buffer, System.getProperty("os.version"));
        writeString(buffer, Globals.saveData.username);
        buffer.put(OperatingSystem.detect().code);
        // The token length occupies one byte ahead of the raw token bytes.
        buffer.put((byte) Globals.saveData.token.length);
        buffer.put(Globals.saveData.token);
    }
}
