/*
 * Client side of the server link. Outgoing packets are queued under the inherited lock and framed
 * one at a time with a two-byte size plus a body passed through the checksum codec. Each incoming
 * frame is unwrapped by the same codec, decoded by PacketFactory for the current state,
 * post-processed on the calling thread and then posted to the libGDX application thread for
 * handling. The state field is the shared switch that incoming packets advance.
 */
package com.dortarix.switch_.strictfp_.packets;

import com.net.ClientConnection;
import com.net.SelectorHandler;
import com.badlogic.gdx.Gdx;
import com.dortarix.crypto.stream.AesCtrCodec;
import com.dortarix.crypto.stream.StreamCodec;
import com.dortarix.game.state.result.AuthResult;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.client.net.ServerConnector;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.security.PublicKey;
import java.util.ArrayDeque;
import java.util.Deque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerConnection extends ClientConnection{
	
	private final static Logger logger = LoggerFactory.getLogger(ServerConnection.class);
	
	/**
	 * Guarded by lock in the send methods and in handleMessage.
	 */
	private final Deque<OutgoingPacket> outgoing = new ArrayDeque<OutgoingPacket>();
	
	/**
	 * Advanced by packets' postProcess: ServerKeyPacket, HandshakeCompletePacket,
	 * LoginResponsePacket and AuthResultPacket.
	 */
	public ConnectionState state = ConnectionState.CONNECTING;
	/**
	 * One codec instance both wraps outgoing bodies and unwraps incoming frames.
	 */
	public StreamCodec checksum = new AesCtrCodec((byte)16);
	public PublicKey serverKey;
	
	public LoginSession listener;
	
	private ServerConnector.ConnectionAttempt callback;

	public ServerConnection(SocketChannel channel, SelectorHandler selector,LoginSession listener,ServerConnector.ConnectionAttempt callback) throws ClosedChannelException {
		super(channel, selector);
		this.listener=listener;
		register();
		this.callback=callback;
	}
	
	/**
	 * Sets closeRequested and drops everything queued, so msg is the only packet still sent. Later
	 * sendPacket calls are ignored once isClosing reports true.
	 */
	public final void sendExclusive(OutgoingPacket msg) {
		synchronized (lock) {
			if (isClosing()) {
				return;
			}
			closeRequested = true;
			flushScheduled = true;
			outgoing.clear();
			outgoing.addLast(msg);
			enableWriteInterest();
		}
	}

	@Override
	protected final void flush() {
		scheduleFlush();
	}
	
	@Override
	protected final boolean handleMessage(ByteBuffer channelOut) {
		synchronized (lock) {
			OutgoingPacket o = outgoing.pollFirst();
			if (o == null) {
				return false;
			}
			// Reserves two bytes for the size. The flip and the second putShort then move the
			// position past those bytes, so the slice covers just the encoded body.
			channelOut.putShort((short) 0);
			o.encode(channelOut);
			channelOut.flip();
			channelOut.putShort((short) 0);
			ByteBuffer slice = channelOut.slice();
			int limit = slice.limit();
			byte[] array = slice.array();
			
			int arrayOffset = slice.arrayOffset();
			int position = slice.position();
			// wrap works in place on the backing array, and its returned length plus the two
			// header bytes is the frame size. For example, a returned 26 gives size 28, which is
			// written at index 0 and used as the limit.
			short size = (short) (checksum.wrap(array, arrayOffset
					+ position, limit) + 2);
			channelOut.putShort(0, size);
			channelOut.position(0).limit(size);
		}
		return true;
	}

	@Override
	protected final boolean isWriteComplete() {
		return outgoing.isEmpty();
	}
	
	@Override
	protected final void onReadable() {
		// Readable data in the two pre-handshake states makes the connector attempt clear this
		// connection.
		if ((state == ConnectionState.CONNECTING || state == ConnectionState.RSA_HANDSHAKE)) {
			callback.clearConnection(this);
		} 	
	}

	@Override
	public final boolean handlePacket(ByteBuffer o) {
		boolean repeat = true;
		
		// A failed check reports SYSTEM_ERROR with -1 values to the listener and schedules a flush
		// instead of decoding.
		boolean isCorrect = checksum.unwrap(o);
		if (!isCorrect) {
			logger.warn("Wrong checksum from server: " + this);
		}
		repeat &= isCorrect;

		if (!repeat) {
			listener.onServerInfo(AuthResult.SYSTEM_ERROR, -1,-1);
			this.scheduleFlush();
		} else {
			IncomingPacket p = PacketFactory.decodePacket(o,this);
			// A null packet (unknown opcode) or an invalid one is dropped without a message. The
			// return value still reflects only the checksum.
			repeat &= p != null;

			if (repeat && p.isValid()) {
				p.postProcess();
				// postProcess runs here before posting, while handle runs later on the libGDX
				// thread.
				Gdx.app.postRunnable(p);
			}
		}
		return isCorrect;
	}
	
	/**
	 * Appends in FIFO order and arms write interest. Does nothing once the connection is closing.
	 */
	public final void sendPacket(OutgoingPacket msg) {
		synchronized (lock) {
			if (isClosing()) {
				return;
			}
			outgoing.addLast(msg);

			enableWriteInterest();
		}
	}

	
	/**
	 * States in the order packets advance them: CONNECTING, then RSA_HANDSHAKE after a verified
	 * server key, CONNECTED after the handshake completes, then AUTHED_HALF or AUTHED after login.
	 */
	public enum ConnectionState {
		CONNECTING,
		RSA_HANDSHAKE,
		CONNECTED,
		AUTHED_HALF,
		AUTHED
	}
}
