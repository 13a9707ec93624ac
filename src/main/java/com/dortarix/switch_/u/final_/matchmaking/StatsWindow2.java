/*
 * Builds a frame that shows one tab of statistics for each BaseStats record, with the tab title
 * and the set of label rows chosen by the byte mode given to the constructor. Three DialogLayouts
 * are nested: tabLayout holds the TabbedPane, statsLayout is the single tab and holds a
 * ScrollPane, and an inner layout inside that pane collects the rows built for each record.
 * Closing the frame and pressing the configured B key both call MainGui.closeNpcDialog, and the
 * left and right keys cycle tabs. Focus is requested once the frame has been attached to a GUI.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.BaseStats;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;

public final class StatsWindow2 extends ResizableFrame implements FocusMarker {

    /**
     * Used by the key handler; the close callback uses the constructor parameter directly instead.
     */
    private final MainGui controller;
    private TabbedPane tabs;
    private DialogLayout tabLayout, statsLayout;

    /**
     * Modes 0 to 2 share one literal, and modes 10 to 16 each read a different entry from message
     * table (1, 121). For example, 12 reads entry 1 and 13 reads entry 2. Any other value,
     * including negative ones, gives an empty string.
     */
    public static String tabTitle(int tab) {
        String title;

        switch (tab) {

            case 0:
            case 1:
            case 2:
                title = "BATTLE TENT";
                break;
            case 13:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 2);
                break;
            case 10:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 0);
                break;
            case 12:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 1);
                break;
            case 11:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 3);
                break;
            case 14:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 4);
                break;
            case 16:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 5);
                break;
            case 15:
                title = MessageTables.getInstance().getString((byte) 1, (byte) 121, 6);
                break;
            default:
                title = "";
        }

        return title;
    }

    /**
     * Records are rendered in array order, and an empty array gives a tab whose scroll pane has no
     * rows.
     */
    public StatsWindow2(final MainGui mainGui, final byte wonders, final BaseStats records[]) {

        controller = mainGui;

        setTheme("mm-stats-window");
        setTitle("");
        // The user cannot resize the frame on either axis; its size comes from the minimum sizes
        // that layout() applies.
        setResizableAxis(ResizableAxis.NONE);

        addCloseCallback(new Runnable() {

            @Override
            public final void run() {
                mainGui.closeNpcDialog();
            }
        });

        tabs = new TabbedPane();
        tabs.setScrollTabs(false);

        tabLayout = new DialogLayout();

        // Places the tabs 10 units in from the left edge; the vertical group holds the same
        // widget, because DialogLayout needs every widget in both groups.
        tabLayout.setHorizontalGroup(tabLayout.createParallelGroup()
                                             .addGroups(tabLayout.createSequentialGroup()
                                                                .addGap(10)
                                                                .addWidgets(tabs)));

        tabLayout.setVerticalGroup(tabLayout.createSequentialGroup()
                                           .addGroups(tabLayout.createParallelGroup()
                                                              .addWidgets(tabs)));

        // The pane lets the list of rows grow past the frame's fixed minimum height.
        ScrollPane pane = new ScrollPane();
        pane.setTheme("stats");

        statsLayout = new DialogLayout();

        statsLayout.setHorizontalGroup(statsLayout.createParallelGroup(pane));

        statsLayout.setVerticalGroup(statsLayout.createSequentialGroup(pane));

        // Both groups start empty and the record loop appends to them. The horizontal parallel
        // group left-aligns the rows, and the vertical sequential group stacks them top to bottom.
        final DialogLayout layout = new DialogLayout();

        layout.setHorizontalGroup(layout.createParallelGroup());
        layout.setVerticalGroup(layout.createSequentialGroup());

        for (BaseStats record : records) {
            final String title;
            boolean showGroupAsTitle = false;
            String primary = "win streak:";
            String secondary = "";

            // Without a match, the labels stay "win streak:" with no secondary label. Modes 15 and
            // 16 rename the stat and show only the category as the title. Mode 14 adds a swap
            // count label, mode 12 renames the stat, and mode 11 only changes the title.
            switch (wonders) {
                case 15:
                    primary = "floors cleared:";
                    showGroupAsTitle = true;
                    break;
                case 16:
                    primary = "rooms cleared:";
                    showGroupAsTitle = true;
                    break;
                case 14:
                    primary = "win streak:";
                    secondary = "swap count:";
                    break;
                case 12:
                    primary = "clear streak:";
                    break;
                case 11:
                    showGroupAsTitle = true;
                    break;
            }

            // Two message lookups are offset by the record's group and category; for example,
            // group 3 and category 2 read keys 103 and 5553. When showGroupAsTitle is set, only
            // the category part is shown.
            title = Messages.get(100 + record.group) + " - " + Messages.get(5551 + record.category);

            final Label lTitle = new Label(showGroupAsTitle ? Messages.get(5551 + record.category) : title);
            lTitle.setTheme("label-title-small");
            // A sequential horizontal group paired with a parallel vertical group puts one row's
            // widgets side by side on a single line.
            layout.getHorizontalGroup()
                    .addGroup(layout.createSequentialGroup()
                                    .addWidgets(lTitle));
            layout.getVerticalGroup()
                    .addGroup(layout.createParallelGroup()
                                    .addWidgets(lTitle));

            // The loop makes two passes. Pass 0 shows classId, labelled "Previous " when tier is 1
            // and "Current " otherwise, and pass 1 shows cost, labelled "Record ". With tier 1 in
            // the default mode this gives "Previous win streak:" then "Record win streak:".
            for (int i = 0, l = 2; i < l; i++) {
                String name = record.tier == 1 ? "Previous " : "Current ";

                if (i == 1) {
                    name = "Record ";
                }

                final Label lName = new Label(name + primary);
                lName.setTheme("label-title-stat");

                final Label lValue = new Label("" + (i == 1 ? record.cost : record.classId));
                lValue.setTheme("label-value-stat");

                layout.getHorizontalGroup()
                        .addGroup(layout.createSequentialGroup()
                                        .addWidgets(lName, lValue));
                layout.getVerticalGroup()
                        .addGroup(layout.createParallelGroup()
                                        .addWidgets(lName, lValue));

                // Only mode 14 adds a second line in each pass: weight on pass 0 and ratio on pass
                // 1. Each record then gets four stat lines instead of two.
                switch (wonders) {
                    case 14:
                        final Label lNameBr1 = new Label(name + secondary);
                        lNameBr1.setTheme("label-title-stat");

                        final Label lValueBr1 = new Label("" + (i == 1 ? record.ratio : record.weight));
                        lValueBr1.setTheme("label-value-stat");

                        layout.getHorizontalGroup()
                                .addGroup(layout.createSequentialGroup()
                                                .addWidgets(lNameBr1, lValueBr1));
                        layout.getVerticalGroup()
                                .addGroup(layout.createParallelGroup()
                                                .addWidgets(lNameBr1, lValueBr1));
                        break;
                }

            }

            // After both passes, modes 12 and 16 add one total line from record.range; other modes
            // add nothing here.
            switch (wonders) {
                case 12: {
                    final Label lName = new Label("Total championships:");
                    lName.setTheme("label-title-stat");

                    final Label lValue = new Label("" + record.range);
                    lValue.setTheme("label-value-stat");

                    layout.getHorizontalGroup().addGroup(layout.createSequentialGroup()
                                                                 .addWidgets(lName, lValue));
                    layout.getVerticalGroup().addGroup(layout.createParallelGroup()
                                                              .addWidgets(lName, lValue));
                    break;
                }
                case 16: {
                    final Label lTotal = new Label("Total times cleared:");
                    lTotal.setTheme("label-title-stat");

                    final Label lCleared = new Label("" + record.range);
                    lCleared.setTheme("label-value-stat");

                    layout.getHorizontalGroup().addGroup(layout.createSequentialGroup().addWidgets(lTotal, lCleared));
                    layout.getVerticalGroup().addGroup(layout.createParallelGroup().addWidgets(lTotal, lCleared));
                    break;
                }
            }
        }

        // The inner layout becomes the scrolled content, while statsLayout, which wraps the pane,
        // is the widget added as the tab.
        pane.setContent(layout);

        // Exactly one tab is added, titled from the same mode value that chose the labels.
        tabs.addTab(tabTitle(wonders), statsLayout);

        add(tabLayout);
    }

    /**
     * Focus is requested after the superclass work, once the frame belongs to the GUI.
     */
    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        FocusManager.tryRequestFocus(this);
    }

    /**
     * Only key presses matching left, right or B are consumed here; they return true without
     * reaching the superclass. Every other event, including key releases and other keys, goes to
     * ResizableFrame.handleEvent, and that result is returned.
     */
    @Override
    public final boolean handleEvent(Event event) {
        boolean handled = true;
        if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            final int keyCode = event.getKeyCode();
            if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
                tabs.cycleTabs(-1);
                return true;
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
                tabs.cycleTabs(1);
                return true;
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
                controller.closeNpcDialog();
                return true;
            }
        }
        handled = super.handleEvent(event);
        return handled;
    }

    /**
     * The minimum sizes are reapplied on every layout pass, before the superclass lays out the
     * children, so the frame and the tab pane both stay at least 450 by 355.
     */
    @Override
    protected final void layout() {
        setMinSize(450, 355);
        tabs.setMinSize(450, 355);
        super.layout();
    }

}
