/*
 * Watch list entry with text and a pinned flag.
 */
package com.dortarix.client.game.support;

public final class WatchEntry implements Comparable {
	private final int id;
	public String text;
	public boolean pinned;

	public WatchEntry(int id, String text, boolean pinned) {
		this.id = id;
		this.text = text;
		this.pinned = pinned;
	}

	// Pinned entries first, then alphabetical by text.
	@Override
	public final int compareTo(Object o) {
		WatchEntry other = (WatchEntry) o;
		if (other.pinned != this.pinned) {
			// If only other is pinned this gives 1, placing this after it.
			return (other.pinned ? 1 : 0) - (this.pinned ? 1 : 0);
		} else {
			// Case-sensitive String comparison, so uppercase letters sort before lowercase.
			return this.text.compareTo(other.text);
		}
	}
}
