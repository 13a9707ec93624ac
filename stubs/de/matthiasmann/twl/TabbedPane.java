// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;

import java.util.ArrayList;

/** Panes behind a row of tab buttons; only the active tab's pane is shown. */
public class TabbedPane extends Widget {

    public enum TabPosition { TOP, LEFT, RIGHT, BOTTOM }

    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    /** The row of tab buttons. */
    public final BoxLayout tabBoxClip = new BoxLayout(BoxLayout.Direction.HORIZONTAL);
    private final Widget container = new Widget();
    private Tab activeTab;
    private boolean scrollTabs;
    private TabPosition tabPosition = TabPosition.TOP;

    public TabbedPane() {
        setTheme("tabbedpane");
        tabBoxClip.setTheme("tabbox");
        container.setTheme("container");
        super.insertChild(container, 0);
        super.insertChild(tabBoxClip, 1);
    }

    public Tab addTab(String title, Widget pane) {
        Tab tab = new Tab(title, pane);
        tabs.add(tab);
        tabBoxClip.add(tab.button);
        if (pane != null) {
            pane.setVisible(false);
            container.add(pane);
        }
        if (activeTab == null) {
            setActiveTab(tab);
        }
        invalidateLayout();
        return tab;
    }

    public void removeTab(Tab tab) {
        int idx = tabs.indexOf(tab);
        if (idx < 0) {
            return;
        }
        tabs.remove(idx);
        tabBoxClip.removeChild(tab.button);
        if (tab.pane != null) {
            container.removeChild(tab.pane);
        }
        if (activeTab == tab) {
            activeTab = null;
            if (!tabs.isEmpty()) {
                setActiveTab(tabs.get(Math.min(idx, tabs.size() - 1)));
            }
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        tabBoxClip.removeAllChildren();
        container.removeAllChildren();
        activeTab = null;
    }

    public int getNumTabs() {
        return tabs.size();
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public Tab getActiveTab() {
        return activeTab;
    }

    public int getActiveTabIndex() {
        return tabs.indexOf(activeTab);
    }

    /** Shows tab's pane and runs the tab's callbacks when it was not active before. */
    public void setActiveTab(Tab tab) {
        if (tab != null && !tabs.contains(tab)) {
            throw new IllegalArgumentException("tab not part of this pane");
        }
        if (activeTab == tab) {
            return;
        }
        Tab old = activeTab;
        activeTab = tab;
        if (old != null) {
            old.button.setActive(false);
            if (old.pane != null) {
                old.pane.setVisible(false);
            }
        }
        if (tab != null) {
            tab.button.setActive(true);
            if (tab.pane != null) {
                tab.pane.setVisible(true);
            }
            CallbackSupport.fire(tab.callbacks);
        }
        invalidateLayout();
    }

    /** Moves the active tab by direction, wrapping around. */
    public void cycleTabs(int direction) {
        if (!tabs.isEmpty()) {
            int idx = activeTab != null ? tabs.indexOf(activeTab) : 0;
            int n = tabs.size();
            setActiveTab(tabs.get(((idx + direction) % n + n) % n));
        }
    }

    public boolean isScrollTabs() {
        return scrollTabs;
    }

    public void setScrollTabs(boolean scrollTabs) {
        // Only stores the flag, which isScrollTabs reads back, and nothing else changes; TWL's
        // TabbedPane adds scroll buttons to the tab row when this is on.
        this.scrollTabs = scrollTabs;
    }

    public void setTabPosition(TabPosition tabPosition) {
        this.tabPosition = tabPosition;
        tabBoxClip.setDirection(tabPosition == TabPosition.TOP || tabPosition == TabPosition.BOTTOM
                ? BoxLayout.Direction.HORIZONTAL : BoxLayout.Direction.VERTICAL);
        invalidateLayout();
    }

    private boolean vertical() {
        return tabPosition == TabPosition.TOP || tabPosition == TabPosition.BOTTOM;
    }

    @Override
    public int getPreferredInnerWidth() {
        int w = 0;
        for (Tab t : tabs) {
            if (t.pane != null) {
                w = Math.max(w, t.pane.getPreferredWidth());
            }
        }
        return vertical() ? Math.max(w, tabBoxClip.getPreferredWidth()) : w + tabBoxClip.getPreferredWidth();
    }

    @Override
    public int getPreferredInnerHeight() {
        int h = 0;
        for (Tab t : tabs) {
            if (t.pane != null) {
                h = Math.max(h, t.pane.getPreferredHeight());
            }
        }
        return vertical() ? h + tabBoxClip.getPreferredHeight() : Math.max(h, tabBoxClip.getPreferredHeight());
    }

    @Override
    protected void layout() {
        int bw = tabBoxClip.getPreferredWidth(), bh = tabBoxClip.getPreferredHeight();
        int x = getInnerX(), y = getInnerY(), w = getInnerWidth(), h = getInnerHeight();
        switch (tabPosition) {
            case TOP:
                tabBoxClip.setPosition(x, y);
                tabBoxClip.setSize(w, bh);
                container.setPosition(x, y + bh);
                container.setSize(w, Math.max(0, h - bh));
                break;
            case BOTTOM:
                tabBoxClip.setPosition(x, y + h - bh);
                tabBoxClip.setSize(w, bh);
                container.setPosition(x, y);
                container.setSize(w, Math.max(0, h - bh));
                break;
            case LEFT:
                tabBoxClip.setPosition(x, y);
                tabBoxClip.setSize(bw, h);
                container.setPosition(x + bw, y);
                container.setSize(Math.max(0, w - bw), h);
                break;
            default:
                tabBoxClip.setPosition(x + w - bw, y);
                tabBoxClip.setSize(bw, h);
                container.setPosition(x, y);
                container.setSize(Math.max(0, w - bw), h);
                break;
        }
        for (int i = 0; i < container.getNumChildren(); i++) {
            Widget pane = container.getChild(i);
            pane.setPosition(container.getInnerX(), container.getInnerY());
            pane.setSize(container.getInnerWidth(), container.getInnerHeight());
        }
    }

    /** One tab: its button in the tab row and its pane. */
    public class Tab {
        final ToggleButton button;
        Widget pane;
        final CallbackSupport<Runnable> callbacks = new CallbackSupport<Runnable>();

        Tab(String title, Widget pane) {
            this.pane = pane;
            button = new ToggleButton(title);
            button.setTheme("tabbutton");
            button.addCallback(new Runnable() {
                public void run() {
                    setActiveTab(Tab.this);
                    button.setActive(activeTab == Tab.this);
                }
            });
        }

        public Widget getPane() {
            return pane;
        }

        /** Replaces this tab's pane. */
        public void setPane(Widget newPane) {
            if (pane != null) {
                container.removeChild(pane);
            }
            pane = newPane;
            if (newPane != null) {
                newPane.setVisible(activeTab == this);
                container.add(newPane);
            }
        }

        public Button getButton() {
            return button;
        }

        public String getTitle() {
            return button.getText();
        }

        public Tab setTitle(String title) {
            button.setText(title);
            return this;
        }

        public Tab setTheme(String theme) {
            button.setTheme(theme);
            return this;
        }

        public Tab setTooltipContent(Object content) {
            button.setTooltipContent(content);
            return this;
        }

        /** Runs whenever this tab becomes the active one. */
        public Tab addCallback(Runnable cb) {
            callbacks.add(cb);
            return this;
        }

        public void removeCallback(Runnable cb) {
            callbacks.remove(cb);
        }

        public boolean isActive() {
            return activeTab == this;
        }
    }
}
