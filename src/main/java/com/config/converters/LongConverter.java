/*
 * Turns a configuration string into a Long.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class LongConverter implements ValueConverter {

    public static final LongConverter INSTANCE = new LongConverter();

    private static Long parseLong(String value) {
        try {
            // decode accepts the same prefixed forms as for Integer, so "#FF" gives 255, but a
            // trailing L as in "10L" fails.
            return Long.decode(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseLong(value);
    }
}
