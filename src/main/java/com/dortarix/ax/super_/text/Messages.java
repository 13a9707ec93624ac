/*
 * One static map from id to text is filled through put and read through get and getOrDefault.
 * localize, format and getFormatted resolve a text and pass it through the private fill, which
 * substitutes {n} placeholders by position. The table-based variants read their rows from
 * MessageTables instead of the map, but share the same fill.
 */
package com.dortarix.ax.super_.text;

import com.dortarix.ax.battle.MessageMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Display text by message id, and rows of the ROM message tables (MessageTables) by message mode,
 * table key and index. Texts are registered at run time by the ROM readers and the language
 * profile (put); an id that nobody registered reads as an empty string, like a missing table row.
 * <p>
 * Arguments fill the positional placeholders {0}, {1}, ... of a text.
 */
public final class Messages
{
    /**
     * Every accessor locks on this map itself.
     */
    private static final Map<Integer, String> TEXTS = new HashMap<Integer, String>();

    private Messages() {
    }

    /** Registers (or replaces) the text of an id. */
    public static void put(int id, String text) {
        synchronized (TEXTS) {
            TEXTS.put(id, text);
        }
    }

    public static boolean has(int id) {
        synchronized (TEXTS) {
            return TEXTS.containsKey(id);
        }
    }

    public static String getOrDefault(int id, String fallback) {
        synchronized (TEXTS) {
            String text = TEXTS.get(id);
            return text == null ? fallback : text;
        }
    }

    /** The text of an id, or "" when the id has none. */
    public static String get(int id) {
        return getOrDefault(id, "");
    }

    /**
     * A text that may name a message id: a string holding only a number reads the text of that
     * id, anything else is already display text and is returned as is.
     */
    public static String localize(String text) {
        // Null and empty input both give "" without any lookup.
        if (text == null || text.isEmpty()) {
            return "";
        }
        // Only an all-digit string is treated as an id: "12" reads text 12, while "12a" or "-3"
        // comes back unchanged.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return text;
            }
        }
        // Digits too large for an int fail to parse, and that string is returned unchanged.
        try {
            return get(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** The text of an id with its placeholders filled from args. */
    public static String format(int id, Object... args) {
        return fill(get(id), args);
    }

    /**
     * The text of an id whose values are given per ROM string buffer code; codes[i] names the
     * buffer that values[i] stands for. The values fill the text's placeholders in order.
     */
    public static String getFormatted(int id, byte[] codes, String[] values) {
        return fill(get(id), (Object[]) values);
    }

    /**
     * Row index of table key in the message tables of the given region, with its placeholders
     * filled from args. A missing row is "".
     */
    public static String getFormattedText(byte region, MessageMode mode, int key, int index, Object... args) {
        // The key is narrowed to a byte for the lookup, so only its low 8 bits count.
        return fill(MessageTables.getInstance().getString(region, (byte) key, index), args);
    }

    /** As above, in the tables of the region the mode names. */
    public static String format(MessageMode mode, int key, int index, Object... args) {
        // The mode's id is used as the region byte.
        return getFormattedText(mode.id, mode, key, index, args);
    }

    /** Replaces each {n} in text by args[n]; placeholders without an argument stay as they are. */
    private static String fill(String text, Object... args) {
        // With no args, or no '{' anywhere, the text is returned without building a copy.
        if (args == null || args.length == 0 || text.indexOf('{') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Requiring close > i + 1 means at least one character between the braces, so "{}" is
            // copied literally.
            int close = c == '{' ? text.indexOf('}', i + 1) : -1;
            if (close > i + 1) {
                String number = text.substring(i + 1, close);
                int n = -1;
                try {
                    // Non-numeric contents such as "{name}" leave n at -1, so the braces are
                    // copied literally.
                    n = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    // not a placeholder
                }
                // "{1} has {0}" with args ("x", "y") gives "y has x"; "{2}" with two args and
                // "{-1}" stay as written, and a null arg appends "null".
                if (n >= 0 && n < args.length) {
                    sb.append(args[n]);
                    i = close + 1;
                    continue;
                }
            }
            // A '{' that opens no placeholder is copied alone, so the scan for the next
            // placeholder resumes right after it.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
