// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** A menu entry shown as a button that runs its callback and closes the menu. */
public class MenuAction extends MenuElement {
    private Runnable callback;

    public MenuAction() {
    }

    public MenuAction(String name) {
        super(name);
    }

    public MenuAction(String name, Runnable callback) {
        super(name);
        this.callback = callback;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    protected Widget createMenuWidget(MenuManager menuManager, int level) {
        Button b = new Button(getName());
        setWidgetTheme(b, "menuitem");
        b.addCallback(menuManager.getCloseCallback());
        if (callback != null) {
            b.addCallback(callback);
        }
        return b;
    }
}
