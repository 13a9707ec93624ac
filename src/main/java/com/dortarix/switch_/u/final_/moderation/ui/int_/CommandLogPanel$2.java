/*
 * Applies one received page of command-log records to a CommandLogPanel. The constructor captures
 * the panel, the record array and the page count. run replaces the panel's entries, gives the
 * table its model again, builds a new pager and rebuilds the layout with the table above the
 * pager. The steps are the same as those of the runnable that CommandLogPanel.showPage posts. run
 * changes widgets directly, so it belongs on the thread that owns the UI.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

import com.dortarix.client.game.support.RecordEntry;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.Pager;

import de.matthiasmann.twl.Alignment;

import java.util.Arrays;

public final class CommandLogPanel$2 implements Runnable {
    final CommandLogPanel val$panel;
    final RecordEntry[] val$entries;
    final int val$pages;

    public CommandLogPanel$2(CommandLogPanel panel, RecordEntry[] entries, int pages) {
        this.val$panel = panel;
        this.val$entries = entries;
        this.val$pages = pages;
    }

    @Override
    public final void run() {
        this.val$panel.entries.clear();
        this.val$panel.entries.addAll(Arrays.asList(this.val$entries));
        this.val$panel.logTable.setModel(this.val$panel.logModel);
        Pager pager = new Pager(50, 15) {
            @Override
            public final void goToPage(int page) {
                CommandLogPanel$2.this.val$panel.page = page;
                Globals.session.sendAuditView(CommandLogPanel$2.this.val$panel.worldId, page);
            }
        };
        // The total passed is the page count times 50, the same 50 given to the Pager constructor;
        // for example, 4 pages gives 200.
        pager.updatePager(this.val$panel.page, this.val$pages*50);
        this.val$panel.getHorizontalGroup().clear(true);
        this.val$panel.getVerticalGroup().clear(true);
        this.val$panel.setHorizontalGroup(this.val$panel.createParallelGroup().addGroups(this.val$panel.createSequentialGroup(this.val$panel.scrollPane), this.val$panel.createSequentialGroup().addWidgets(pager)));
        this.val$panel.setVerticalGroup(this.val$panel.createSequentialGroup().addGroups(this.val$panel.createParallelGroup(this.val$panel.scrollPane), this.val$panel.createParallelGroup().addWidget(pager, Alignment.CENTER)));
    }
}
