/*
 * Turns a configuration string into a Short.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class ShortConverter implements ValueConverter {

    public static final ShortConverter INSTANCE = new ShortConverter();

    private static Short parseShort(String value) {
        try {
            // decode enforces the range -32768 to 32767, so "40000" fails; hex and octal prefixes
            // work as for Integer.
            return Short.decode(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseShort(value);
    }
}
