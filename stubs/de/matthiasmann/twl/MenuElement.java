// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** An entry of a Menu that makes its own widget when the menu opens. */
public abstract class MenuElement {
    private String name;
    private String theme;
    private boolean enabled = true;

    public MenuElement() {
    }

    public MenuElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MenuElement setName(String name) {
        this.name = name;
        return this;
    }

    public String getTheme() {
        return theme;
    }

    public MenuElement setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MenuElement setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    protected abstract Widget createMenuWidget(MenuManager menuManager, int level);

    /** Applies this element's own theme when it has one, else the given default. */
    protected void setWidgetTheme(Widget w, String defaultTheme) {
        w.setTheme(theme != null ? theme : defaultTheme);
    }

    Widget createWidget(MenuManager menuManager, int level) {
        Widget w = createMenuWidget(menuManager, level);
        w.setEnabled(enabled);
        return w;
    }
}
