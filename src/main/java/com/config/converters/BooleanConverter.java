/*
 * Turns a configuration string into a Boolean, accepting true or false in any letter case, plus
 * the digits 1 and 0.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class BooleanConverter implements ValueConverter {

    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Object convert(String value, Field field) {
        // Any other text, such as "yes" or " true" with a space, ends in the exception, and so
        // does null.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return Boolean.TRUE;
        }
        else if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return Boolean.FALSE;
        }
        else {
            throw new ConfigException("Invalid boolean string: " + value);
        }
    }
}
