/*
 * A frame with two fixed tabs, current tournaments and history, each a TournamentTable in a scroll
 * pane; RebuildTask adds detail tabs after them. Lists are requested through the session by
 * refresh, and results are applied later through setEntries, which RefreshTask calls. The left and
 * right keys cycle tabs and B closes the panel. Focus is requested again after fade-out and when
 * the frame is added to the GUI.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.appearance.Pager;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;

import java.text.SimpleDateFormat;

public final class StatsWindow extends ManagedWidget implements FocusMarker {

    /**
     * Shared with RebuildTask for the creation-time row: day/month/year with 12-hour time, an
     * AM/PM marker and the zone.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a z");

    final MainGui screen;
    TabbedPane tabs;

    private DialogLayout layout;
    /**
     * Per-tab offsets sent with each refresh, slot 0 for current tournaments and slot 1 for
     * history. Only the pager writes slot 1, and slot 0 keeps its initial 0 here.
     */
    private short[] selectedIndices = new short[2];
    /**
     * Per-tab request counters, bumped by refresh and sent along with each request.
     */
    public byte[] refreshCounts = new byte[2];
    private int cycleIndex = -1;

    private TournamentTable statsList;
    private ScrollPane statsScroll;

    private TournamentTable historyList;
    Pager pager;
    private ScrollPane historyScroll;

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        FocusManager.tryRequestFocus(this);
    }

    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        FocusManager.tryRequestFocus(this);
    }

    @Override
    public final boolean handleEvent(Event evt) {
        // Only key presses are handled here; other events and unmatched keys go to the normal
        // frame handling.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            int keyCode = evt.getKeyCode();

            if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
                cycleIndex = -1;
                tabs.cycleTabs(-1);
                return true;
            }

            if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
                cycleIndex = -1;
                tabs.cycleTabs(1);
                return true;
            }

            if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
                screen.toggleSettingsPanel(false);
                return true;
            }
        }

        return super.handleEvent(evt);
    }

    @Override
    protected final void layout() {
        // With touch input the window fills the screen; otherwise the window and tab pane are kept
        // at least 670 by 500.
        if (Globals.isTouchInput()) {
            setFullscreen();
        } else {
            setMinSize(670, 500);
            tabs.setMinSize(670, 500);
        }
        super.layout();
    }

    final void setEntries(boolean history, Tournament[]  entries) {
        // A null array is ignored, so the table keeps its current records.
        if (entries != null) {
            if (history)
                historyList.setRecords(entries);
            else
                statsList.setRecords(entries);
        }
    }

    public final void selectRound(int id) {
        // Indices above 1 are detail tabs added by RebuildTask, so the view goes back to the first
        // tab before the request is sent.
        if (tabs.getActiveTabIndex() > 1) {
            tabs.setActiveTab(tabs.getTab(0));
        }
        Globals.session.sendConditionalInt(id);
    }

    protected final void refresh(boolean history) {
        // The counter is bumped first so each request carries a new value. As a byte, it wraps to
        // -128 after 127.
        refreshCounts[history ? 1 : 0]++;
        byte count = refreshCounts[history ? 1 : 0];

        setEntries(history, null);
        // Sends the counter, the tab flag and that tab's stored offset.
        Globals.session.sendByteBoolShort(count, history, selectedIndices[history ? 1 : 0]);
    }


    public StatsWindow(final MainGui mainGui) {
        super(Globals.isTouchInput());

        screen = mainGui;
        setTheme("mm-stats-window");

        setTitle(Messages.get(9152));
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        addCloseCallback(new Runnable() {
            @Override
            public void run() {
                mainGui.toggleSettingsPanel(false);
            }
        });

        tabs = new TabbedPane();
        tabs.setScrollTabs(false);

        layout = new DialogLayout();
        // The tab pane is placed after a 10-unit gap on its left.
        layout.setHorizontalGroup(layout.createParallelGroup().addGroups(layout.createSequentialGroup().addGap(10).addWidgets(tabs)));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroups(layout.createParallelGroup().addWidgets(tabs)));

        statsList = new TournamentTable(this);

        statsScroll = new ScrollPane(statsList);
        statsScroll.setTheme("stats");

        // scroll and inner tab layout
        DialogLayout innerLayout = new DialogLayout();
        innerLayout.setHorizontalGroup(innerLayout.createParallelGroup(statsScroll));
        innerLayout.setVerticalGroup(innerLayout.createSequentialGroup(statsScroll));

        // The current list is requested again each time this callback runs while tab 0 is active.
        tabs.addTab(Messages.get(9153), innerLayout).addCallback(new Runnable() {
            @Override
            public void run() {
                if (tabs.getActiveTabIndex() == 0)
                    refresh(false);
            }
        });

        // History
        historyList = new TournamentTable(this);

        // Changing page stores the new offset in the history slot and requests history again.
        pager = new Pager(10, 15) {

            @Override
            public void goToPage(int offet) {
                selectedIndices[1] = (short) offet;
                refresh(true);
            }

        };

        historyScroll = new ScrollPane(historyList);
        historyScroll.setTheme("stats");

        innerLayout = new DialogLayout();
        innerLayout.setHorizontalGroup(innerLayout.createParallelGroup(historyScroll, pager));
        innerLayout.setVerticalGroup(innerLayout.createSequentialGroup(historyScroll, pager));

        tabs.addTab(Messages.get(9154), innerLayout).addCallback(new Runnable() {

            @Override
            public void run() {
                if (tabs.getActiveTabIndex() == 1)
                    refresh(true);
            }

        });

        add(layout);
        // Requests the current tournament list once during construction.
        refresh(false);
    }

    /**
     * Appends a title and value pair as one row, stacked below the rows already in the layout.
     */
    static void addInfoRow(String title, String message, DialogLayout layout) {
        Label nameLabel = new Label(title);
        nameLabel.setTheme("label-title");

        Label valueLabel = new Label(message);
        valueLabel.setTheme("label-name-value");

        layout.getHorizontalGroup().addGroup(layout.createSequentialGroup().addWidgets(nameLabel, valueLabel));
        layout.getVerticalGroup().addGroup(layout.createParallelGroup().addWidgets(nameLabel, valueLabel));
    }

}
