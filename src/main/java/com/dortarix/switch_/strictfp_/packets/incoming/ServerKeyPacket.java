/*
 * Handles the server's public key during CONNECTING. The body is a key index, then an
 * X.509-encoded RSA key and a signature, each with an unsigned-short length. postProcess checks
 * the key with RsaSignature against RsaSignature.getPublicKey(). On success it moves to
 * RSA_HANDSHAKE, stores the key on the connection and asks the listener to send an encrypted key
 * for the index. On failure it logs and calls scheduleFlush instead.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.crypto.RsaSignature;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerKeyPacket extends IncomingPacket{

	private final static Logger logger = LoggerFactory.getLogger(ServerKeyPacket.class);

	private int keyIndex;
	private byte[]signature;
	
	private PublicKey publicKey=null;

	public ServerKeyPacket(ByteBuffer buffer, ServerConnection connection) {
		super(buffer, connection, 0);
	}
	
	@Override
	public final void postProcess() {
		
		 // A parse failure in readBody leaves publicKey null, so it is caught here before
		 // verification.
		 if (publicKey == null) {
			 logger.error("Failed to load public key.", new RuntimeException());
			 connection.scheduleFlush();
		 } else if(!RsaSignature.verifySha1(publicKey.getEncoded(), signature, RsaSignature.getPublicKey())) {
			 logger.error("Failed to verify signature.", new RuntimeException());
			 connection.scheduleFlush();
		 } else {
			 ((ServerConnection)connection).state = ServerConnection.ConnectionState.RSA_HANDSHAKE;
			 ((ServerConnection)connection).serverKey=publicKey;
			 ((ServerConnection)connection).listener.sendEncryptedKey(keyIndex);
			 super.postProcess();
		 }
	}

	@Override
	protected final void readBody() {
		keyIndex = readInt();
		int length = readUnsignedShort();
        byte[]key=readBytes(length);

        // Parse errors are only printed. publicKey stays null, and the signature is still read so
        // the buffer ends in the expected place.
        try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}  catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		  
		signature = readBytes(readUnsignedShort());
	}

	@Override
	protected final void handle() {}

}
