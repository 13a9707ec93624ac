package com.dortarix.switch_.render;

public final class ClientData {

	public String username;
	public byte[] token;
	public boolean enabled, debug;
	/** Restricts the overworld-in-battle option. */
	public boolean restricted;
	public boolean autosprintSaved;
	public boolean fullBlackout;
	public boolean extendedPlayers;
	/** SHA-256 of the installed package's signing certificate (set by the Android launcher). */
	public byte[] signatureHash;

	public ClientData() {
		// Defaults are empty rather than null, so username and token can be read without null
		// checks.
		this.username = "";
		this.token = new byte[0];
		this.enabled = false;
		this.debug = false;
	}
}
