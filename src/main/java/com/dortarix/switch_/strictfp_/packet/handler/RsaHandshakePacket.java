/*
 * Runs the client side of a key exchange. readBody parses an X.509 RSA public key, a signature and
 * an optional key index byte. handle verifies the signature over the key, then generates a session
 * key, rekeys the connection's checksum with it and sends the key back RSA-encrypted. A key that
 * failed to load or verify logs an error and schedules a flush instead of continuing.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytesPacket;
import com.dortarix.crypto.RsaSignature;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaHandshakePacket extends InboundMessage {

    private static final Logger log = LoggerFactory.getLogger(RsaHandshakePacket.class);
    /**
     * Stays null when parsing fails, and handle treats null as a failed handshake.
     */
    private PublicKey publicKey = null;
    private byte[] signature;
    /**
     * Keeps 4 when the body ends right after the signature; only a trailing byte replaces it.
     */
    private byte keyIndex = 4;

    public RsaHandshakePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // Key and signature each have an unsigned short length prefix, so 0 to 65535 bytes. The
        // signature is still read when key parsing fails, which keeps the buffer position correct.
        byte[] pKeyBytes = readBytes(readUnsignedShort());

        // On a malformed key or missing RSA provider, the exception is printed and publicKey stays
        // null. handle checks for that.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pKeyBytes);
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (InvalidKeySpecException exc) {
            exc.printStackTrace();
        } catch (NoSuchAlgorithmException exc) {
            exc.printStackTrace();
        }

        signature = readBytes(readUnsignedShort());

        // The index byte is detected only by leftover bytes; if more than one byte remains, only
        // the first is read.
        if (buffer.remaining() > 0)
            keyIndex = readByte();
    }

    @Override
    protected final void handle() {
        if (publicKey == null) {
            log.error("Failed to load public key.", new RuntimeException());
            connection.scheduleFlush();
        } else {

            // [!] Verification of RSA signature.
            if (!RsaSignature.verifySha1(this.publicKey.getEncoded(), signature, RsaSignature.getPublicKey())) {
                log.error("Failed to verify signature.", new RuntimeException());
                connection.scheduleFlush();

            } else {
                // update the connection state
                ((GameConnection) connection).state = GameConnection.ConnectionState.RSA_HANDSHAKE;

                // [!] Generate and prepare the session key.
                byte[] generatedKey = ((GameConnection) connection).checksum.keySource.newKey();
                ((GameConnection) connection).checksum.rekey(generatedKey, keyIndex);

                try {
                    // [!] Encrypt the session key with the server's public key.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    byte[] b2 = cipher.doFinal(generatedKey);

                    // [!] Send it to the server.
                    send(new BytesPacket(b2));

                } catch (GeneralSecurityException e) {
                    log.error("GeneralSecurityExcepton", e);
                }

            }
        }
    }

    /**
     * All work is done in handle, so process has nothing left to do.
     */
    @Override
    protected final void process() {
    }
}
