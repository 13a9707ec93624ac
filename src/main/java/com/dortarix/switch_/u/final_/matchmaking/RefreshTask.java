/*
 * A Runnable that applies one page of tournament results to a StatsWindow: it updates the pager
 * with the given index and count, then hands the entries to the history or current table. A null
 * array leaves the table as it was.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.try_.model.tournament.Tournament;

public final class RefreshTask implements Runnable {

    final StatsWindow window;
    final short index;
    final int count;
    final boolean history;
    final Tournament[] entries;

    public RefreshTask(StatsWindow window, short index, int count, boolean history, final Tournament[] entries) {
        this.window = window;
        this.index = index;
        this.count = count;
        this.history = history;
        this.entries = entries;
    }

    @Override
    public final void run() {
        window.pager.updatePager(index, count);
        window.setEntries(history, entries);
    }

}
