/*
 * Unrelated stateless static helpers, sharing only the constant hex digit table. findStatus peeks
 * at an LZ header without moving the buffer. decompress unpacks 0x10 and 0x11 streams by copying
 * back-references out of the output already written. The rest format bytes, sizes, durations and
 * directions.
 */
package com.dortarix.ax.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static helpers shared across the client: text search, LZ-compressed ROM data, hashes and
 * streams, number and time formatting, and map directions (the codes of
 * {@link com.dortarix.ax.battle.Direction}).
 */
public final class BufferUtils2
{
	/**
	 * Indexed by a nibble value from 0 to 15; toHexString and dump both use it.
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private BufferUtils2()
	{
	}

	/* ---- text ---- */

	/**
	 * Trims a name or search term and writes each word with a capital first letter, so ROM names
	 * ("POKé BALL") and typed terms compare alike. Null gives "".
	 */
	public static String normalize(String text)
	{
		if (text == null)
			return "";
		// Locale.ROOT keeps lower-casing independent of the machine's default locale.
		String lower = text.trim().toLowerCase(Locale.ROOT);
		StringBuilder sb = new StringBuilder(lower.length());
		boolean wordStart = true;
		for (int i = 0; i < lower.length(); i++)
		{
			char c = lower.charAt(i);
			sb.append(wordStart ? Character.toUpperCase(c) : c);
			// A character after whitespace, '-' or '.' is capitalized, so " poké ball " gives
			// "Poké Ball" and "x-ray" gives "X-Ray".
			wordStart = Character.isWhitespace(c) || c == '-' || c == '.';
		}
		return sb.toString();
	}

	/**
	 * Whether text contains term, ignoring case. An empty term matches any text; a null text
	 * matches nothing.
	 */
	public static boolean containsText(String text, String term)
	{
		if (text == null)
			return false;
		// A null term counts as a match, like an empty one.
		return term == null || text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
	}

	/* ---- LZ-compressed data (headers 0x10 and 0x11) ---- */

	/**
	 * Whether the data at the buffer's position is LZ-compressed: the decompressed size, or 0 when
	 * it is not. A palette (StatusCode.SECOND) must unpack to whole 16-colour banks. The buffer's
	 * position is left as it was.
	 */
	public static int findStatus(ByteBuffer buffer, int kind)
	{
		int at = buffer.position();
		// Fewer than 4 bytes cannot hold the header byte and the 24-bit size.
		if (buffer.limit() - at < 4)
			return 0;
		int header = buffer.get(at) & 0xFF;
		if (header != 0x10 && header != 0x11)
			return 0;
		// The size is a 24-bit little-endian value, so bytes 10 00 02 00 give 512.
		int size = (buffer.get(at + 1) & 0xFF) | (buffer.get(at + 2) & 0xFF) << 8 | (buffer.get(at + 3) & 0xFF) << 16;
		// A 48-byte palette, for example, is rejected because it is not a whole number of 32-byte
		// banks.
		if (size <= 0 || kind == StatusCode.SECOND && size % 32 != 0)
			return 0;
		return size;
	}

	/**
	 * Unpacks the LZ-compressed data that starts at offset. Data with another header is returned
	 * as it is, from offset to the end.
	 */
	public static byte[] decompress(ByteBuffer buffer, int offset)
	{
		int header = buffer.get(offset) & 0xFF;
		if (header != 0x10 && header != 0x11)
		{
			// Uses absolute reads, so the buffer position is left unchanged.
			byte[] raw = new byte[buffer.limit() - offset];
			for (int i = 0; i < raw.length; i++)
				raw[i] = buffer.get(offset + i);
			return raw;
		}
		int size = (buffer.get(offset + 1) & 0xFF) | (buffer.get(offset + 2) & 0xFF) << 8 | (buffer.get(offset + 3) & 0xFF) << 16;
		byte[] out = new byte[size];
		// The compressed stream begins right after the 4-byte header.
		int in = offset + 4;
		int pos = 0;
		while (pos < size)
		{
			// Each flag byte governs the next 8 items, highest bit first: a 0 bit is a literal
			// byte, a 1 bit a back-reference.
			int flags = buffer.get(in++) & 0xFF;
			// Checking pos < size stops mid-group once the output is full, so nothing after the
			// last item is read.
			for (int bit = 0; bit < 8 && pos < size; bit++, flags <<= 1)
			{
				if ((flags & 0x80) == 0)
				{
					out[pos++] = buffer.get(in++);
					continue;
				}
				int b1 = buffer.get(in++) & 0xFF;
				int length;
				int disp;
				if (header == 0x10)
				{
					int b2 = buffer.get(in++) & 0xFF;
					// Header 0x10 has a 4-bit length plus 3 (3 to 18) and a 12-bit distance plus
					// 1; bytes 0x20 0x05 copy 5 bytes from 6 back.
					length = (b1 >> 4) + 3;
					disp = ((b1 & 0x0F) << 8 | b2) + 1;
				}
				else if (b1 >> 4 == 0)
				{
					int b2 = buffer.get(in++) & 0xFF;
					int b3 = buffer.get(in++) & 0xFF;
					// For header 0x11 with high nibble 0, the 8-bit length plus 0x11 (17 to 272)
					// spans b1 and b2, and the 12-bit distance spans b2 and b3.
					length = ((b1 & 0x0F) << 4 | b2 >> 4) + 0x11;
					disp = ((b2 & 0x0F) << 8 | b3) + 1;
				}
				else if (b1 >> 4 == 1)
				{
					int b2 = buffer.get(in++) & 0xFF;
					int b3 = buffer.get(in++) & 0xFF;
					int b4 = buffer.get(in++) & 0xFF;
					// High nibble 1 carries a 16-bit length plus 0x111, from 273 to 65808.
					length = ((b1 & 0x0F) << 12 | b2 << 4 | b3 >> 4) + 0x111;
					disp = ((b3 & 0x0F) << 8 | b4) + 1;
				}
				else
				{
					int b2 = buffer.get(in++) & 0xFF;
					// For any other high nibble (2 to 15), the nibble plus 1 is the length, from 3
					// to 16.
					length = (b1 >> 4) + 1;
					disp = ((b1 & 0x0F) << 8 | b2) + 1;
				}
				// Copying runs forward a byte at a time, so a distance shorter than the length
				// repeats recent output; distance 1 with length 4 writes the last byte four more
				// times.
				for (int i = 0; i < length && pos < size; i++, pos++)
					out[pos] = out[pos - disp];
			}
		}
		return out;
	}

	public static byte[] decompress(byte[] data, int offset)
	{
		return decompress(ByteBuffer.wrap(data), offset);
	}

	/* ---- hashes, streams and files ---- */

	/** Lower-case hex, two digits a byte. */
	public static String toHexString(byte[] bytes)
	{
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++)
		{
			// The high nibble comes first, so byte -1 gives "ff"; masking keeps sign extension out
			// of the index.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(out);
	}

	/** The remaining bytes of the buffer as hex, 16 a line; the position is left as it was. */
	public static String dump(ByteBuffer buffer)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = buffer.position(); i < buffer.limit(); i++)
		{
			// n counts from the position, so line breaks fall every 16 bytes from where the dump
			// starts.
			int n = i - buffer.position();
			if (n > 0)
				sb.append(n % 16 == 0 ? '\n' : ' ');
			sb.append(HEX[(buffer.get(i) >> 4) & 0x0F]).append(HEX[buffer.get(i) & 0x0F]);
		}
		return sb.toString();
	}

	/** The digest of the buffer's remaining bytes; the position is left as it was. */
	public static byte[] digest(String algorithm, ByteBuffer buffer)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// update consumes the duplicate, so the caller's position stays put.
			md.update(buffer.duplicate());
			return md.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalArgumentException(algorithm, e);
		}
	}

	/** The hex digest of everything the stream still holds. */
	public static String hashStream(String algorithm, InputStream in) throws IOException
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0;)
				md.update(chunk, 0, n);
			return toHexString(md.digest());
		}
		catch (NoSuchAlgorithmException e)
		{
			// An unknown algorithm name becomes an IOException, the method's declared failure.
			throw new IOException(algorithm, e);
		}
	}

	/** Reads the stream to its end; the stream stays open. */
	public static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;)
			out.write(chunk, 0, n);
		return out.toByteArray();
	}

	/** The file's text (UTF-8) without surrounding white space. */
	public static String readFile(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}

	public static InputStream openUrl(String url) throws IOException
	{
		URLConnection connection = new URL(url).openConnection();
		// Timeouts are in milliseconds: 10 s to connect and 20 s for each read wait.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		return connection.getInputStream();
	}

	/* ---- numbers and addresses ---- */

	/** An int as four bytes, lowest first. */
	public static byte[] toBytes(int value)
	{
		// 0x01020304 gives 04 03 02 01.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * An address as a length byte (4 or 16) followed by its bytes; null gives the single byte 0.
	 */
	public static byte[] encodeAddress(InetAddress address)
	{
		byte[] bytes = address == null ? new byte[0] : address.getAddress();
		byte[] out = new byte[bytes.length + 1];
		// The length byte tells a reader how many address bytes follow: 4 for IPv4, 16 for IPv6, 0
		// for null.
		out[0] = (byte) bytes.length;
		System.arraycopy(bytes, 0, out, 1, bytes.length);
		return out;
	}

	public static String formatNumber(long value)
	{
		// Uses the default locale's grouping and digits, so the output varies with the machine
		// locale.
		return NumberFormat.getInstance().format(value);
	}

	/** A byte count in B, KB, MB or GB with one decimal above bytes, e.g. 1536 gives "1.5 KB". */
	public static String formatSize(long bytes)
	{
		if (bytes < 1024)
			return bytes + " B";
		String[] units = { "KB", "MB", "GB" };
		double value = bytes / 1024.0;
		int unit = 0;
		// The loop stops at GB, so 2 TiB gives "2048.0 GB".
		while (value >= 1024 && unit < units.length - 1)
		{
			value /= 1024;
			unit++;
		}
		// Locale.ROOT forces '.' as the decimal point.
		return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
	}

	/**
	 * A number of seconds as its two largest units, e.g. 93784 gives "1d 2h" and 125 gives
	 * "2m 5s". Zero or less gives "0s".
	 */
	public static String formatDuration(long seconds)
	{
		if (seconds <= 0)
			return "0s";
		long[] sizes = { 86400, 3600, 60, 1 };
		String[] units = { "d", "h", "m", "s" };
		StringBuilder sb = new StringBuilder();
		int shown = 0;
		for (int i = 0; i < sizes.length && shown < 2; i++)
		{
			// Once a unit is shown, the next one is shown even when zero, so 3600 gives "1h 0m".
			long n = seconds / sizes[i];
			seconds %= sizes[i];
			if (n > 0 || shown > 0)
			{
				if (shown > 0)
					sb.append(' ');
				sb.append(n).append(units[i]);
				shown++;
			}
		}
		return sb.toString();
	}

	/* ---- map directions: 1 down, 2 up, 3 left, 4 right ---- */

	/** The opposite direction; any other code is returned as it is. */
	public static byte opposite(byte direction)
	{
		switch (direction)
		{
			case 1: return 2;
			case 2: return 1;
			case 3: return 4;
			case 4: return 3;
			default: return direction;
		}
	}

	/**
	 * The facing (0 down, 1 up, 2 left, 3 right) from (x, y) toward (toX, toY), along the axis with
	 * the larger difference (the vertical one on a tie); 0 when both are the same tile. y grows
	 * downward.
	 */
	public static byte directionTowards(int x, int y, int toX, int toY)
	{
		int dx = toX - x;
		int dy = toY - y;
		// From (0, 0) to (3, -5), |dy| is larger and negative, giving 1 (up); to (5, 5), the tie
		// gives 0 (down).
		if (Math.abs(dx) > Math.abs(dy))
			return (byte) (dx > 0 ? 3 : 2);
		return (byte) (dy >= 0 ? 0 : 1);
	}

	public static double distance(int x, int y, int toX, int toY)
	{
		return Math.hypot(toX - x, toY - y);
	}
}
