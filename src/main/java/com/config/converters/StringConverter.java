/*
 * Passes the configuration string through unchanged, with no trimming or checks, so null stays
 * null.
 */
package com.config.converters;

import com.config.core.ValueConverter;

import java.lang.reflect.Field;

public final class StringConverter implements ValueConverter {

    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public Object convert(String value, Field field) {
        return value;
    }
}
