/*
 * Turns a configuration string into an Integer.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class IntegerConverter implements ValueConverter {

    public static final IntegerConverter INSTANCE = new IntegerConverter();

    private static Integer parseInteger(String value) {
        try {
            // decode takes a sign plus decimal, "0x", "#" or leading-zero octal forms, so "-0x10"
            // gives -16; values outside the int range fail.
            return Integer.decode(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseInteger(value);
    }
}
