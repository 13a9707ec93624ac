/*
 * Replaces a ReportTable's entire contents with a new batch by clearing the list, copying the
 * array's elements in and sorting them. It then refreshes the model and recreates one button per
 * row, each bound to its row index.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.client.game.support.Report;

import de.matthiasmann.twl.Button;

import java.util.Arrays;
import java.util.Collections;

public final class ReplaceReportsTask implements Runnable {
    final ReportTable reportTable;
    final Report[] reports;

    public ReplaceReportsTask(ReportTable reportTable, Report[] reports) {
        this.reportTable = reportTable;
        this.reports = reports;
    }

    @Override
    public void run() {
        reportTable.reports.clear();
        // An empty array leaves zero rows and a zero-length button array; a null array throws
        // here, after the old entries are already cleared.
        reportTable.reports.addAll(Arrays.asList(reports));
        Collections.sort(reportTable.reports);
        reportTable.table.setModel(reportTable.model);
        reportTable.buttons = new Button[reportTable.reports.size()];
        for (int i = 0; i < reportTable.reports.size(); i++) {
            reportTable.buttons[i] = new Button(reportTable.reports.get(i).details);
            reportTable.buttons[i].addCallback(new ReportButtonAction(reportTable, i));
        }
    }
}
