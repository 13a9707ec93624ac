// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.renderer.Font;
import de.matthiasmann.twl.renderer.Image;

/** The theme entries of one widget, looked up by name with a default for a missing entry. */
public interface ThemeInfo {

    String getThemePath();

    ThemeInfo getChildTheme(String theme);

    Image getImage(String name);

    Font getFont(String name);

    int getParameter(String name, int defaultValue);

    boolean getParameter(String name, boolean defaultValue);

    float getParameter(String name, float defaultValue);

    String getParameter(String name, String defaultValue);

    Color getParameter(String name, Color defaultValue);

    <E extends Enum<E>> E getParameter(String name, E defaultValue);

    <T> T getParameterValue(String name, boolean warnIfNotPresent, Class<T> clazz);
}
