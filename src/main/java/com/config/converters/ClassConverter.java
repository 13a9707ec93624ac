/*
 * Turns a fully qualified class name into its Class object, using the class loader that loaded
 * this converter.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;

public final class ClassConverter implements ValueConverter {

    public static final ClassConverter INSTANCE = new ClassConverter();

    private Class<?> loadClass(String value) {
        try {
            // Passing false loads the class without running its static initializers; nested
            // classes need their binary name, as in "a.B$C".
            return Class.forName(value, false, ClassConverter.this.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ConfigException("Cannot find class with name \'" + value + "\'");
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return loadClass(value);
    }
}
