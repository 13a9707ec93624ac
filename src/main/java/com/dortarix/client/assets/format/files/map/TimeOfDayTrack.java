/*
 * Holds 15 lighting entries read back to back from a buffer and picks one based on the current
 * time of the game clock.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.time.DayNightClock;

import java.nio.ByteBuffer;

public final class TimeOfDayTrack {
	EnvironmentLight[] entries;

	public TimeOfDayTrack(final ByteBuffer source) {
		this.entries = new EnvironmentLight[15];
		for (int i = 0; i < 15; ++i) {
			this.entries[i] = new EnvironmentLight(source);
		}
	}

	public final EnvironmentLight getCurrentEntry() {
		int index = 0;
		// The time in minutes since midnight picks the entry. Before 360 gives index 1, each later
		// bound gives the next index up to 14 below 1380, and from 1380 on index 0 is used. For
		// 7:15, 435 is below 600, so entry 4 is returned.
		final int minutesInDay = DayNightClock.getInstance().getHour() * 60 + DayNightClock.getInstance().getMinute();
		if (minutesInDay < 360) {
			index = 1;
		}
		else if (minutesInDay < 390) {
			index = 2;
		}
		else if (minutesInDay < 420) {
			index = 3;
		}
		else if (minutesInDay < 600) {
			index = 4;
		}
		else if (minutesInDay < 690) {
			index = 5;
		}
		else if (minutesInDay < 720) {
			index = 6;
		}
		else if (minutesInDay < 930) {
			index = 7;
		}
		else if (minutesInDay < 960) {
			index = 8;
		}
		else if (minutesInDay < 1020) {
			index = 9;
		}
		else if (minutesInDay < 1080) {
			index = 10;
		}
		else if (minutesInDay < 1110) {
			index = 11;
		}
		else if (minutesInDay < 1200) {
			index = 12;
		}
		else if (minutesInDay < 1260) {
			index = 13;
		}
		else if (minutesInDay < 1380) {
			index = 14;
		}
		return this.entries[index];
	}
}
