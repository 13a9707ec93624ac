package com.dortarix.switch_.render;

public final class ClientData {

	public String username;
	public byte[] token;
	public boolean enabled, debug;

	public ClientData() {
		// Defaults are empty rather than null, so username and token can be read without null
		// checks.
		this.username = "";
		this.token = new byte[0];
		this.enabled = false;
		this.debug = false;
	}
}
