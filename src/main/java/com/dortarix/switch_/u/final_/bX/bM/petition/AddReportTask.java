/*
 * Adds one report to a ReportTable's shared list and re-sorts it by Report's natural order. It
 * then refreshes the table model and rebuilds the whole button array, so each row's button and
 * click index match the new sorted positions.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.client.game.support.Report;

import de.matthiasmann.twl.Button;

import java.util.Collections;

public final class AddReportTask implements Runnable {
    final ReportTable reportTable;
    final Report report;

    public AddReportTask(ReportTable reportTable, Report report) {
        this.reportTable = reportTable;
        this.report = report;
    }

    @Override
    public void run() {
        reportTable.reports.add(report);
        Collections.sort(reportTable.reports);
        reportTable.table.setModel(reportTable.model);
        reportTable.buttons = new Button[reportTable.reports.size()];
        for (int i = 0; i < reportTable.reports.size(); i++) {
            // Every button is recreated because sorting can move existing reports, and each
            // ReportButtonAction keeps a row index rather than the report itself.
            reportTable.buttons[i] = new Button(reportTable.reports.get(i).details);
            reportTable.buttons[i].addCallback(new ReportButtonAction(reportTable, i));
        }
    }
}
