// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

public enum HAlignment {
    LEFT, CENTER, RIGHT
}
