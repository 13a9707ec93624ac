/*
 * Turns a constant name into the matching constant of the target field's enum type.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class EnumConverter implements ValueConverter {

    public static final EnumConverter INSTANCE = new EnumConverter();

    private static Enum<?> parseEnum(String value, Field field) {
        // The raw Class lets the field type reach Enum.valueOf unchecked; names must match
        // exactly, case included, and an unknown name or non-enum field type ends in a
        // ConfigException.
        Class clazz = field.getType();
        try {
            return Enum.valueOf(clazz, value);
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseEnum(value, field);
    }
}
