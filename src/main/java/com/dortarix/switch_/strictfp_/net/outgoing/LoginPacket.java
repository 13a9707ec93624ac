/*
 * Encodes the login request. It writes opcode 0x11, the username, the remember flag and the
 * length-prefixed key bytes. Next comes either password authentication or token authentication,
 * then the language, the two revision numbers, the operating-system code and the saved token.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.switch_.display.RevisionInfo;
import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.OperatingSystem;

import java.nio.ByteBuffer;

public final class LoginPacket extends OutgoingPacket {

    private String username;

    private String password;

    private boolean rememberMe;

    private boolean trusted;

    private Identifier session;

    private byte[] publicKey;

    public LoginPacket(String username, String password, boolean rememberMe, boolean trusted, Identifier session) {
        super(0x11);
        this.username = username;
        this.password = password;
        this.rememberMe = rememberMe;
        this.trusted = trusted;
        this.session = session;
        // The key bytes are loaded once, when the packet is built, not when it is encoded.
        this.publicKey = Globals.fileDialog.loadBytes();
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);

        writeString(buffer, username);
        buffer.put((byte) (rememberMe ? 1 : 0));
        // Only the low 8 bits of the length are written. Any length up to 255 is stored exactly.
        buffer.put((byte) publicKey.length);
        buffer.put(publicKey);
        // A null or invalid session falls back to password authentication, marked by 0. A valid
        // session sends marker 1 and its data.
        if (session == null || !session.valid) {
            buffer.put((byte) 0); // password auth
            writeString(buffer, password);
            buffer.put((byte) (trusted ? 1 : 0));
        } else {
            buffer.put((byte) 1); // token auth
            buffer.put((byte) session.data.length);
            buffer.put(session.data);
        }
        // The fields from here on are written in both branches.
        writeString(buffer, GameSettings.language);
        buffer.putInt(RevisionInfo.defaultRevision);
        buffer.putInt(RevisionInfo.revision);
        buffer.put(OperatingSystem.detect().code);
        buffer.put((byte) Globals.saveData.token.length);
        buffer.put(Globals.saveData.token);
    }

}
