/*
 * Turns a key code into a name by scanning Event's public static int fields whose names start with
 * KEY_ through reflection. It returns the first match with the four-letter prefix cut off. The
 * scan runs on every call, and nothing is cached.
 */
package com.dortarix.client.input;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import de.matthiasmann.twl.Event;

/**
 * Display names of the key codes the key bindings store (the KEY_ constants of the UI toolkit's
 * Event): KEY_F1 shows as "F1". An unknown code shows as its number, code 0 as "".
 */
public final class KeyNames {

    private KeyNames() {
    }

    public static String getName(int keyCode) {
        if (keyCode == Event.KEY_NONE) {
            return "";
        }
        // If two constants share a code, the one that getFields lists first wins. The order of
        // getFields is not specified.
        for (Field field : Event.class.getFields()) {
            try {
                if (field.getName().startsWith("KEY_") && field.getType() == int.class
                        && Modifier.isStatic(field.getModifiers()) && field.getInt(null) == keyCode) {
                    return field.getName().substring(4);
                }
            } catch (IllegalAccessException e) {
                // public constants are always readable
            }
        }
        return String.valueOf(keyCode);
    }
}
