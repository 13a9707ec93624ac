/*
 * Handles the login reply. The status byte decides everything: AUTHED adds rank, score and a name,
 * which is stored in UpdateConfig during parsing. postProcess moves the connection to AUTHED or
 * AUTHED_HALF before the packet is queued, and handle reports status, rank and score to the
 * listener.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.game.state.result.AuthResult;
import com.dortarix.client.display.config.UpdateConfig;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class LoginResponsePacket extends IncomingPacket {
	private AuthResult status;
	private int rank;
	private int score;
	
	public LoginResponsePacket(ByteBuffer buffer, ServerConnection client) {
		super(buffer,client, 0);
	}
	

	@Override
	protected final void readBody() {
		status = AuthResult.fromValue(readByte());
		// For any other status, rank and score stay 0 and the rest of the frame is not read.
		if (status == AuthResult.AUTHED) {
			rank = readInt();
			int i =readInt();
			// The name is written to shared config while parsing, before handle runs on the
			// application thread.
			UpdateConfig.name=readString();
			score=i;
		}
	}
	
	@Override
	public final void postProcess() {
		if (status == AuthResult.AUTHED) {
			this.connection.state = ServerConnection.ConnectionState.AUTHED;
		}
		// Any status other than these two leaves the connection state as it was.
		if (status == AuthResult.AUTHED_HALF) {
			this.connection.state = ServerConnection.ConnectionState.AUTHED_HALF;
		}
		super.postProcess();
	}
	
	@Override
	protected final void handle(){
		connection.listener.onServerInfo(status,rank,score);
	}

}
