/*
 * Runnable that sets a RequestPanel's table back to the panel's own model, making the table reread
 * its rows.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

public final class RequestPanel$5 implements Runnable {
    final RequestPanel panel;

    public RequestPanel$5(RequestPanel requestPanel) {
        this.panel = requestPanel;
    }

    @Override
    public final void run() {
        this.panel.table.setModel(this.panel.model);
    }
}
