// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An entry of a Menu that makes its own widget when the menu opens. Changes of its name,
 * enabled state and tooltip are announced to property change listeners (the widgets showing it).
 */
public abstract class MenuElement {
    private String name;
    private String theme;
    private boolean enabled = true;
    private Object tooltipContent;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    public MenuElement() {
    }

    public MenuElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MenuElement setName(String name) {
        String old = this.name;
        this.name = name;
        pcs.firePropertyChange("name", old, name);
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
        boolean old = this.enabled;
        this.enabled = enabled;
        pcs.firePropertyChange("enabled", old, enabled);
        return this;
    }

    public Object getTooltipContent() {
        return tooltipContent;
    }

    public MenuElement setTooltipContent(Object tooltipContent) {
        Object old = this.tooltipContent;
        this.tooltipContent = tooltipContent;
        pcs.firePropertyChange("tooltipContent", old, tooltipContent);
        return this;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    protected abstract Widget createMenuWidget(MenuManager menuManager, int level);

    /** Applies this element's own theme when it has one, else the given default. */
    protected void setWidgetTheme(Widget w, String defaultTheme) {
        w.setTheme(theme != null ? theme : defaultTheme);
    }

    Widget createWidget(MenuManager menuManager, int level) {
        Widget w = createMenuWidget(menuManager, level);
        w.setEnabled(enabled);
        if (w.getTooltipContent() == null) {
            w.setTooltipContent(tooltipContent);
        }
        return w;
    }
}
