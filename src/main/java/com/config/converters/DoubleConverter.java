/*
 * Turns a configuration string into a Double.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class DoubleConverter implements ValueConverter {

    public static final DoubleConverter INSTANCE = new DoubleConverter();

    private static Double parseDouble(String value) {
        try {
            // parseDouble ignores surrounding whitespace and accepts forms such as "1e3", "NaN"
            // and "Infinity"; malformed or null text ends in a ConfigException.
            return Double.parseDouble(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseDouble(value);
    }
}
