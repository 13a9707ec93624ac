/*
 * Confirm dialog with button labels 203 and 204 whose message is text 2202 formatted with the
 * challenger name.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.battle.MainGui;

public final class InfoDialog extends ConfirmDialog {
	
	public InfoDialog(final MainGui mainGui, final byte slot, final String challengerName) {
		super(mainGui, slot, 203, 204);
		setMessage(Messages.format(2202, challengerName));
	}
	
}
