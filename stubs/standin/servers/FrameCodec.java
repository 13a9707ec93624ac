// Stand-in for the game's login and game servers (not the real servers): the server side of the
// client's frame wrapping, AES-128-CTR with a truncated HMAC-SHA256 tag per frame.
package standin.servers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One connection's two directions. Each direction keeps one continuous key stream; the tag is the
 * first tagLength bytes of HMAC-SHA256(key, ciphertext || u32 big-endian frame counter).
 * Frames are a u16 little-endian length (counting its own two bytes) and the wrapped payload.
 */
final class FrameCodec {

    private final DataInputStream in;
    private final OutputStream out;
    private Cipher encryptor;
    private Cipher decryptor;
    private Mac signer;
    private Mac verifier;
    private int sendCounter;
    private int recvCounter;
    private int tagLength;

    FrameCodec(InputStream in, OutputStream out, int tagLength) throws GeneralSecurityException {
        this.in = new DataInputStream(in);
        this.out = out;
        setKeys(new byte[16], new byte[16], tagLength);
    }

    /** sendKey is what the client decrypts with, receiveKey what it encrypts with. */
    void setKeys(byte[] sendKey, byte[] receiveKey, int tagLength) throws GeneralSecurityException {
        this.tagLength = tagLength;
        encryptor = Cipher.getInstance("AES/CTR/NoPadding");
        encryptor.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sendKey, "AES"), new IvParameterSpec(derive(sendKey)));
        decryptor = Cipher.getInstance("AES/CTR/NoPadding");
        decryptor.init(Cipher.DECRYPT_MODE, new SecretKeySpec(receiveKey, "AES"), new IvParameterSpec(derive(receiveKey)));
        signer = Mac.getInstance("HmacSHA256");
        signer.init(new SecretKeySpec(sendKey, "HmacSHA256"));
        verifier = Mac.getInstance("HmacSHA256");
        verifier.init(new SecretKeySpec(receiveKey, "HmacSHA256"));
        sendCounter = 0;
        recvCounter = 0;
    }

    /** After the client's seed: it encrypts with the seed and decrypts with the seed's derivation. */
    void rekey(byte[] seed, int tagLength) throws GeneralSecurityException {
        setKeys(derive(seed), seed, tagLength);
    }

    /** SHA-256 of seven zero bytes, the seed and seven zero bytes, cut to 16 bytes. */
    static byte[] derive(byte[] seed) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] salt = new byte[7];
        md.update(salt);
        md.update(seed);
        md.update(salt);
        return Arrays.copyOf(md.digest(), 16);
    }

    synchronized void send(byte[] payload) throws IOException {
        byte[] cipherText = encryptor.update(payload);
        if (cipherText == null) {
            cipherText = new byte[0];
        }
        byte[] frame = new byte[2 + cipherText.length + tagLength];
        System.arraycopy(cipherText, 0, frame, 2, cipherText.length);
        if (tagLength > 0) {
            signer.update(cipherText);
            signer.update(ByteBuffer.allocate(4).putInt(0, sendCounter++).array());
            System.arraycopy(signer.doFinal(), 0, frame, 2 + cipherText.length, tagLength);
        }
        ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).putShort(0, (short) frame.length);
        out.write(frame);
        out.flush();
    }

    /** The next frame's payload, little-endian; an IOException on a bad tag or a closed stream. */
    ByteBuffer receive() throws IOException {
        int length = (in.readUnsignedByte() | in.readUnsignedByte() << 8) - 2;
        byte[] frame = new byte[length];
        in.readFully(frame);
        int bodyLength = length - tagLength;
        if (bodyLength < 0) {
            throw new IOException("Frame shorter than its tag");
        }
        if (tagLength > 0) {
            verifier.update(frame, 0, bodyLength);
            verifier.update(ByteBuffer.allocate(4).putInt(0, recvCounter++).array());
            byte[] tag = verifier.doFinal();
            for (int i = 0; i < tagLength; i++) {
                if (tag[i] != frame[bodyLength + i]) {
                    throw new IOException("Wrong checksum from client");
                }
            }
        }
        byte[] plain = decryptor.update(frame, 0, bodyLength);
        return ByteBuffer.wrap(plain == null ? new byte[0] : plain).order(ByteOrder.LITTLE_ENDIAN);
    }
}
