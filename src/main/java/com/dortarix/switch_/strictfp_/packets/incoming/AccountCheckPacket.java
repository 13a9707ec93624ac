/*
 * Syncs a saved account entry with the server: the body is a username and a token. An empty token
 * removes the saved credential for that username. Otherwise the pair is stored, and message 87 is
 * shown if storing fails. In both cases the listener is told to refresh.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.SavedCredentials;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class AccountCheckPacket extends IncomingPacket
{
	private String username;
	private String token;
	
	public AccountCheckPacket(ByteBuffer buffer, ServerConnection client) {
		super(buffer,client,7);
	}

	@Override
	protected final void readBody() {
		username=readString();
		token=readString();
	}

	@Override
	protected final void handle(){
		if (token.isEmpty()) {
			SavedCredentials.removeCredential(username);
		} else {
			boolean success = SavedCredentials.addCredential(new Identifier(username, token));
			if (!success) {
				connection.listener.showMessage(Messages.get(87));
			}
		}
		// Runs whether the credential was removed, added or rejected.
		connection.listener.onUpdate();
	}

}
