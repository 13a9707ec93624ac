package com.dortarix.ax.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HtmlEntities {

    /**
     * No two entries share a character, so the insertion order never changes the result.
     */
    private static Map<String, Character> ENTITIES = new LinkedHashMap<>();

    static {
        ENTITIES.put("&quot;", '"');
        ENTITIES.put("&amp;", '&');
        ENTITIES.put("&lt;", '<');
        ENTITIES.put("&gt;", '>');
        ENTITIES.put("&nbsp;", '\u00A0');
    }

    /**
     * Replaces characters listed in {@link #ENTITIES} with their entity strings.
     *
     * @param in input string
     * @return   string with those characters replaced by entities
     */
    public static String encodeEntities(String in) {
        // in must not be null.
        StringBuilder sb = new StringBuilder(in);
        int i = 0;
        while (i < sb.length()) {
            String entity;
            char c = sb.charAt(i);
            if ((entity = findEntityFor(c)) != null) {
                sb.replace(i, i + 1, entity);
                // The index skips past the inserted entity so its '&' is not encoded again.
                i += entity.length();
            } else i++;
        }
        return sb.toString();
    }

    /**
     * Finds the entity string for a given character.
     *
     * @param c character to match
     * @return  the matching entity, or null if there is none
     */
    private static String findEntityFor(char c) {
        // This is a linear scan over the entries. The comparison unboxes each Character value.
        Iterator<String> it = ENTITIES.keySet().iterator();
        boolean found = false;
        String current = null;
        while (it.hasNext() && !found) {
            String key = it.next();
            if (ENTITIES.get(key) == c) {
                found = true;
                current = key;
            }
        }
        return current;
    }
}
