/*
 * Compiles a configuration string into a regular expression Pattern with default flags.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public final class PatternConverter implements ValueConverter {

    public static final PatternConverter INSTANCE = new PatternConverter();

    private static Pattern compilePattern(String value) {
        try {
            // A bad expression such as "[a" fails here at conversion, and the message carries both
            // the text and the underlying cause.
            return Pattern.compile(value);
        } catch (Exception e) {
            throw new ConfigException("Not valid RegExp: " + value, e);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return compilePattern(value);
    }
}
