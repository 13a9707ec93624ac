/*
 * Turns a configuration string into a Float.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class FloatConverter implements ValueConverter {

    public static final FloatConverter INSTANCE = new FloatConverter();

    private static Float parseFloat(String value) {
        try {
            // Values beyond float range do not fail: "1e39" gives Infinity; malformed or null text
            // ends in a ConfigException instead.
            return Float.parseFloat(value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseFloat(value);
    }
}
