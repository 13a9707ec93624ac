/*
 * Field annotation kept at runtime that names the property key and the default text. The default
 * must be in the form the field's converter accepts.
 */
package com.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static field as bound to a config property: ConfigBinder fills it from the property
 * key, or from defaultValue when no properties set has the key; ConfigPersistence writes it back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigEntry
{
	String key();

	String defaultValue();
}
