// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import java.util.ArrayList;

/** A list of menu elements; as an element itself it is a button that opens it as a sub menu. */
public class Menu extends MenuElement {
    private final ArrayList<MenuElement> elements = new ArrayList<MenuElement>();

    public Menu() {
    }

    public Menu(String name) {
        super(name);
    }

    public int getNumElements() {
        return elements.size();
    }

    public MenuElement get(int index) {
        return elements.get(index);
    }

    public Menu add(MenuElement e) {
        elements.add(e);
        return this;
    }

    public Menu add(String name, Runnable callback) {
        return add(new MenuAction(name, callback));
    }

    public Menu addSpacer() {
        return add(new MenuElement() {
            @Override
            protected Widget createMenuWidget(MenuManager menuManager, int level) {
                Widget w = new Widget();
                setWidgetTheme(w, "menuspacer");
                return w;
            }
        });
    }

    public void clear() {
        elements.clear();
    }

    /** Builds the panel with one widget per element, stacked vertically. */
    public Widget createPopup(MenuManager manager, int level, Widget base) {
        BoxLayout panel = new BoxLayout(BoxLayout.Direction.VERTICAL);
        panel.setTheme("menu");
        for (MenuElement e : elements) {
            panel.add(e.createWidget(manager, level));
        }
        return panel;
    }

    @Override
    protected Widget createMenuWidget(final MenuManager menuManager, final int level) {
        final Button b = new Button(getName());
        setWidgetTheme(b, "submenu");
        b.addCallback(new Runnable() {
            public void run() {
                menuManager.openSubMenu(level, Menu.this, b, true);
            }
        });
        return b;
    }
}
