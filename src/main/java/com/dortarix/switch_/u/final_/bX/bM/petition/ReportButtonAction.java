/*
 * Click handler for a report row's button: it sends the chat command "//playerinfo " followed by
 * the details of the report at its stored index.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;

final class ReportButtonAction implements Runnable {
    final ReportTable reportTable;
    final int index;

    ReportButtonAction(ReportTable reportTable, int index) {
        this.reportTable = reportTable;
        this.index = index;
    }

    @Override
    public void run() {
        // The report is looked up at click time, so the index must still match the list when
        // clicked.
        Globals.session.sendNormalChat("//playerinfo " + reportTable.reports.get(index).details);
    }
}
