/*
 * Removes the report at a list position from a ReportTable, refreshes the table, and rebuilds
 * every row button so the stored indices line up with the shifted list; no re-sort is needed
 * because removal keeps the remaining order.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import de.matthiasmann.twl.Button;

public final class RemoveReportTask implements Runnable {
    final ReportTable reportTable;
    final int index;

    public RemoveReportTask(ReportTable reportTable, int index) {
        this.reportTable = reportTable;
        this.index = index;
    }

    @Override
    public void run() {
        // An index outside 0 to size-1 makes ArrayList.remove throw IndexOutOfBoundsException.
        reportTable.reports.remove(index);
        reportTable.table.setModel(reportTable.model);
        reportTable.buttons = new Button[reportTable.reports.size()];
        for (int i = 0; i < reportTable.reports.size(); i++) {
            reportTable.buttons[i] = new Button(reportTable.reports.get(i).details);
            reportTable.buttons[i].addCallback(new ReportButtonAction(reportTable, i));
        }
    }
}
