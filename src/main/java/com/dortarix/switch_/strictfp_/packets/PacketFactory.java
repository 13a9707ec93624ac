/*
 * Turns one unwrapped frame into a typed incoming packet. It reads the first byte as the opcode
 * and picks the packet class from both that opcode and the connection's current state. The state
 * moves forward through packets' postProcess, so the same opcode can decode differently as the
 * session advances. An opcode that the current state does not know is logged with a hex dump and
 * yields null, which ServerConnection treats as a packet to drop.
 */
package com.dortarix.switch_.strictfp_.packets;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.strictfp_.packets.incoming.AccountCheckPacket;
import com.dortarix.switch_.strictfp_.packets.incoming.AuthResultPacket;
import com.dortarix.switch_.strictfp_.packets.incoming.EntryListPacket;
import com.dortarix.switch_.strictfp_.packets.incoming.ErrorMessagePacket;
import com.dortarix.switch_.strictfp_.packets.incoming.HandshakeCompletePacket;
import com.dortarix.switch_.strictfp_.packets.incoming.ItemInfoPacket;
import com.dortarix.switch_.strictfp_.packets.incoming.LoginResponsePacket;
import com.dortarix.switch_.strictfp_.packets.incoming.NoticePacket;
import com.dortarix.switch_.strictfp_.packets.incoming.ResultPacket;
import com.dortarix.switch_.strictfp_.packets.incoming.ServerKeyPacket;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketFactory {
	
	private final static Logger logger = LoggerFactory.getLogger(PacketFactory.class);

	public static IncomingPacket decodePacket(ByteBuffer o, ServerConnection connection) {
		IncomingPacket packet = null;
		ServerConnection.ConnectionState state = connection.state;
		// The mask makes the byte unsigned (0–255). Reading it also advances the buffer, so each
		// packet constructor starts at its body.
		int i = o.get() & 0xff;
		
		// Opcode 1 is accepted in three states, but 0 only in CONNECTING and 0x10 only in
		// RSA_HANDSHAKE. A packet that arrives before its state transition falls into the unknown
		// branch.
		switch (state) {
		case AUTHED:
			switch (i) {
			case 1: // Login Response
				packet = new LoginResponsePacket(o, connection);
				break;
			case 2:
			case 18:
			case 34:
				// All three opcodes share one class. The opcode is passed on so EntryListPacket
				// can choose the per-entry layout for 2, 18 or 34.
				packet = new EntryListPacket(o, connection,i);
				break;
			case 3://Auth Result 
				packet = new AuthResultPacket(o, connection); 
				break;
			// Opcodes 4 and 20 both decode as an error message.
			case 4:
				packet = new ErrorMessagePacket(o, connection); 
				break;
			case 7: //Account Handler
				packet = new AccountCheckPacket(o, connection); 
				break;
			case 20:
				packet = new ErrorMessagePacket(o, connection); 
				break;
			default:
				logUnknownPacket(state, i, o);
			}
			break;
		case AUTHED_HALF:
			switch (i) {
			case 1: // Login Response
				packet = new LoginResponsePacket(o, connection);
				break;
			case 8:
				packet = new NoticePacket(o, connection);
				break;
			default:
				logUnknownPacket(state, i, o);
			}
			break;
		case CONNECTED:
			switch (i) {
			case 1: // Login Response
				packet = new LoginResponsePacket(o, connection);
				break;
			case 5:
				packet = new ResultPacket(o, connection);
				break;
			case 8:
				packet = new NoticePacket(o, connection);
				break;
			case 7: //Account Handler
				packet = new AccountCheckPacket(o, connection); break;
			// ItemInfoPacket reads an extra weighted-item list only when the opcode is 38.
			case 38: // Weighted Item Entry
			case 6: // Item Entry
				packet = new ItemInfoPacket(o, connection,i); 
				break;
			default:
				logUnknownPacket(state, i, o);
			}
			break;
		case RSA_HANDSHAKE:
			switch (i) {
			case 0x10:
				packet = new HandshakeCompletePacket(o, connection);
				break;
			default:
				logUnknownPacket(state, i, o);
			}
			break;
		case CONNECTING:
			switch (i) {
			case 0: // Key Packet
				packet = new ServerKeyPacket(o, connection);
				break;
			default:
				logUnknownPacket(state, i, o);
			}
			break;
		}
		// The result stays null for any opcode the state's switch does not list.
		return packet;
	}
	
	
	/**
	 * The dump covers the bytes left after the opcode, from the buffer's current position.
	 */
	private static void logUnknownPacket(ServerConnection.ConnectionState state, int i, ByteBuffer o){
		logger.warn(String.format(
				"Unknown packet recived from PokeClient client: 0x%02X, state=%s %n%s",
				i, state.toString(), BufferUtils2.dump(o)));
	}

}
