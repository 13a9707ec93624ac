/*
 * Wraps the configuration string as a File path without touching the file system, so the file need
 * not exist.
 */
package com.config.converters;

import com.config.core.ValueConverter;

import java.io.File;
import java.lang.reflect.Field;

public final class FileConverter implements ValueConverter {

    public static final FileConverter INSTANCE = new FileConverter();

    @Override
    public Object convert(String value, Field field) {
        return new File(value);
    }
}
