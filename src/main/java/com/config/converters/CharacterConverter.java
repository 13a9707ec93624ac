/*
 * Turns a configuration string of exactly one char into a Character.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class CharacterConverter implements ValueConverter {

    public static final CharacterConverter INSTANCE = new CharacterConverter();

    private static Character parseCharacter(String value) {
        try {
            char[] chars = value.toCharArray();
            // "ab" fails here and an empty string fails at chars[0]; the catch below wraps both,
            // so the too-many error arrives nested inside a second ConfigException.
            if (chars.length > 1) {
                throw new ConfigException("To many characters in the value");
            }
            return chars[0];
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseCharacter(value);
    }
}
