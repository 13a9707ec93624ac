package com.dortarix.ax.super_.aM.textfiles;

import gnu.trove.map.hash.TIntIntHashMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a character table made of a header line followed by hex
 * key=value lines.
 */
public final class HexTableParser {
	public TIntIntHashMap table = new TIntIntHashMap();
	public String signature;
	public byte version;

	/**
	 * Returns the value mapped to the specified character code.
	 */
	public final int getValue(int key) {
		// A missing key returns the map's no-entry value, 0 by default. Use containsKey to tell
		// this apart from a real mapping to 0.
		return table.get(key);
	}

	/**
	 * Parses the lines of a table. The first line may hold a "XXXX v1.N"
	 * header; every later line of the form "key=value" maps a hex key to a
	 * hex value, each optionally prefixed with "0x".
	 * 
	 * @param ts the table lines
	 * @return <tt>false</tt> if there are no lines or a line fails to parse
	 */
	public final boolean parse(String[] ts) {
		boolean returnVal = true;

		if (ts.length > 0) {
			Matcher matcher = Pattern.compile("^([A-Z]{4}) v1.(\\d)$").matcher(
					ts[0]);

			try {
				if (matcher.matches()) {
					signature = matcher.group(1);
					version = Byte.parseByte(matcher.group(2));
				}

				// handle main table
				for (int i = 1; i < ts.length; i++) {
					// Lines without '=' are skipped, anything after a second '=' is ignored, and a
					// repeated key keeps its last value.
					String parameters[] = ts[i].trim().split("=");

					if (parameters.length < 2) {
						continue;
					}

					if (parameters[0].startsWith("0x")) {
						parameters[0] = parameters[0].substring(2,
								parameters[0].length());
					}
					if (parameters[1].startsWith("0x")) {
						parameters[1] = parameters[1].substring(2,
								parameters[1].length());
					}

					// "0x1F=41" maps 31 to 65. Text that is not hex throws and makes parse return
					// false, and mappings put before that line stay in the table.
					table.put(Integer.parseInt(parameters[0], 16),
							Integer.parseInt(parameters[1], 16));

				}
			} catch (Exception e) {
				e.printStackTrace();
				returnVal = false;
			}
		} else {
			returnVal = false;
		}

		return returnVal;
	}

	/**
	 * Returns true if only if this table contains a mapping for the specified
	 * character code.
	 * 
	 * @param key The character code to search for.
	 * @return <tt>true</tt> if the specified code is a map key in this table.
	 */
	public final boolean containsKey(int key) {
		return table.containsKey(key);
	}
}
