/*
 * Keeps an ordered list of Tab records, each pairing a TabButton in tabBox with an optional
 * content pane in container, and at most the active tab's pane is visible. A button click or the
 * first addTab goes through setActiveTab, which swaps button states and pane visibility and runs
 * the new tab's callbacks. Preferred size and layout both reserve a strip as thick as the thickest
 * button, on the side tabPosition names, and give every pane the container's whole inner area.
 */
package com.dortarix.switch_.final_.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;

/**
 * Tab pane whose tab buttons can carry an icon: a row (or column) of tab buttons and one visible
 * content widget, the active tab's.
 */
public class TabbedPanel extends Widget {

    public final List<Tab> tabs = new ArrayList<Tab>();
    public Tab activeTab;
    private TabbedPane.TabPosition tabPosition = TabbedPane.TabPosition.TOP;
    private final Widget tabBox = new Widget();
    private final Widget container = new Widget();

    public TabbedPanel() {
        this.tabBox.setTheme("tabbox");
        this.container.setTheme("container");
        // tabBox is added after container, and since layout sizes tabBox to the whole inner area,
        // it comes later in child order than the panes.
        this.add(this.container);
        this.add(this.tabBox);
    }

    /** Drops every tab, leaving an empty pane. */
    public final void initialize() {
        // Widgets and tab records are cleared together so the list never names a removed button;
        // each tab's callbacks go with it.
        this.tabBox.removeAllChildren();
        this.container.removeAllChildren();
        this.tabs.clear();
        this.activeTab = null;
    }

    public final void setTabPosition(TabbedPane.TabPosition position) {
        this.tabPosition = position;
        this.invalidateLayout();
    }

    public final Tab addTab(String title, Widget pane) {
        Tab tab = new Tab(title, pane);
        this.tabs.add(tab);
        this.tabBox.add(tab.button);
        // A null pane gives a tab with only a button; new panes start hidden until their tab is
        // activated.
        if (pane != null) {
            pane.setVisible(false);
            this.container.add(pane);
        }
        // The first tab added becomes active at once, which runs its callbacks; callbacks added
        // after addTab returns miss that first run.
        if (this.activeTab == null) {
            this.setActiveTab(tab);
        }
        this.invalidateLayout();
        return tab;
    }

    public final void setActiveTab(Tab tab) {
        // Reselecting the active tab returns early, so callbacks run only on a real change.
        if (tab == this.activeTab) {
            return;
        }
        Tab previous = this.activeTab;
        this.activeTab = tab;
        if (previous != null) {
            previous.button.setActive(false);
            if (previous.pane != null) {
                previous.pane.setVisible(false);
            }
        }
        // Passing null deactivates the previous tab and leaves no pane visible.
        if (tab != null) {
            tab.button.setActive(true);
            if (tab.pane != null) {
                tab.pane.setVisible(true);
            }
            for (Runnable callback : tab.callbacks) {
                callback.run();
            }
        }
    }

    @Override
    public int getPreferredInnerWidth() {
        int width = 0;
        for (Tab tab : this.tabs) {
            if (tab.pane != null) {
                width = Math.max(width, tab.pane.getPreferredWidth());
            }
        }
        // Side tabs add the strip thickness to the widest pane, while top or bottom tabs take the
        // larger of the two; with pane 200 and strip 30, LEFT gives 230 and TOP gives 200.
        return this.isVertical() ? width + this.tabBoxSize() : Math.max(width, this.tabBoxSize());
    }

    @Override
    public int getPreferredInnerHeight() {
        int height = 0;
        for (Tab tab : this.tabs) {
            if (tab.pane != null) {
                height = Math.max(height, tab.pane.getPreferredHeight());
            }
        }
        return this.isVertical() ? Math.max(height, this.tabBoxSize()) : height + this.tabBoxSize();
    }

    private boolean isVertical() {
        return this.tabPosition == TabbedPane.TabPosition.LEFT || this.tabPosition == TabbedPane.TabPosition.RIGHT;
    }

    /** Height of the tab row, or width of the tab column. */
    private int tabBoxSize() {
        int size = 0;
        for (Tab tab : this.tabs) {
            // Thickness is the widest button for side tabs and the tallest for top or bottom tabs;
            // it is zero with no tabs.
            size = Math.max(size, this.isVertical() ? tab.button.getPreferredWidth() : tab.button.getPreferredHeight());
        }
        return size;
    }

    @Override
    protected void layout() {
        int x = this.getInnerX();
        int y = this.getInnerY();
        int box = this.tabBoxSize();
        int pos = 0;
        for (Tab tab : this.tabs) {
            // Buttons are packed one after another from the inner origin, each stretched across
            // the strip's thickness.
            tab.button.adjustSize();
            if (this.isVertical()) {
                // Side strips stack downward at the left edge or at the right edge minus the
                // thickness; with inner right 300 and box 40, RIGHT buttons sit at x 260.
                tab.button.setPosition(this.tabPosition == TabbedPane.TabPosition.LEFT ? x : this.getInnerRight() - box, y + pos);
                tab.button.setSize(box, tab.button.getPreferredHeight());
                pos += tab.button.getHeight();
            } else {
                tab.button.setPosition(x + pos, this.tabPosition == TabbedPane.TabPosition.TOP ? y : this.getInnerBottom() - box);
                tab.button.setSize(tab.button.getPreferredWidth(), box);
                pos += tab.button.getWidth();
            }
        }
        this.tabBox.setPosition(x, y);
        // tabBox covers the whole inner area, under the buttons already placed above.
        this.tabBox.setSize(this.getInnerWidth(), this.getInnerHeight());
        switch (this.tabPosition) {
            case LEFT:
                this.container.setPosition(x + box, y);
                // Math.max with 0 keeps the size from going negative when the strip is thicker
                // than the panel.
                this.container.setSize(Math.max(0, this.getInnerWidth() - box), this.getInnerHeight());
                break;
            case RIGHT:
                this.container.setPosition(x, y);
                this.container.setSize(Math.max(0, this.getInnerWidth() - box), this.getInnerHeight());
                break;
            case BOTTOM:
                this.container.setPosition(x, y);
                this.container.setSize(this.getInnerWidth(), Math.max(0, this.getInnerHeight() - box));
                break;
            // TOP, the default position, is handled here too.
            default:
                this.container.setPosition(x, y + box);
                this.container.setSize(this.getInnerWidth(), Math.max(0, this.getInnerHeight() - box));
                break;
        }
        for (Tab tab : this.tabs) {
            if (tab.pane != null) {
                // Every pane, hidden or not, is laid over the container, so switching tabs needs
                // no relayout.
                tab.pane.setPosition(this.container.getInnerX(), this.container.getInnerY());
                tab.pane.setSize(this.container.getInnerWidth(), this.container.getInnerHeight());
            }
        }
    }

    public final class Tab {
        public final TabButton button;
        public Widget pane;
        final List<Runnable> callbacks = new ArrayList<Runnable>();

        Tab(String title, Widget pane) {
            this.pane = pane;
            this.button = new TabButton(title);
            this.button.addCallback(new Runnable() {
                public void run() {
                    setActiveTab(Tab.this);
                }
            });
        }

        /** Replaces the tab's content widget. */
        public final void setPanel(Widget panel) {
            if (this.pane != null) {
                // container, activeTab and invalidateLayout belong to the enclosing TabbedPanel,
                // reached through the inner-class link.
                container.removeChild(this.pane);
            }
            this.pane = panel;
            if (panel != null) {
                // The new panel is visible only if this tab is the active one.
                panel.setVisible(activeTab == this);
                container.add(panel);
            }
            invalidateLayout();
        }

        public final void addCallback(Runnable callback) {
            this.callbacks.add(callback);
        }
    }

    /** A tab's button; its icon is drawn over it, and theme, when set, replaces "tabbutton". */
    public static final class TabButton extends ToggleButton {
        public String theme;
        public Button closeButton;
        public final SpriteDrawer<TabButton> icon = new SpriteDrawer<TabButton>(this);

        TabButton(String title) {
            this.setText(title);
            this.setTheme("tabbutton");
        }

        @Override
        protected void paintOverlay(GUI gui) {
            super.paintOverlay(gui);
            this.icon.update();
        }
    }
}
