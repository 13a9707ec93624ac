/*
 * Turns a configuration string into a Byte.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class ByteConverter implements ValueConverter {

    public static final ByteConverter INSTANCE = new ByteConverter();

    private static Byte parseByte(String value) {
        try {
            // decode also reads hex and octal forms, so "0x7F" gives 127 and "010" gives 8; "200"
            // is out of range and fails, as null does.
            return Byte.decode(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseByte(value);
    }
}
