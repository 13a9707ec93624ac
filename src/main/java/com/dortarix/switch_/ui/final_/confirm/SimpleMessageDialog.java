/*
 * Confirm dialog with default button labels whose message is text 2201 formatted with the
 * challenger name.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.battle.MainGui;

public final class SimpleMessageDialog extends ConfirmDialog {
	
	public SimpleMessageDialog(final MainGui mainGui, final byte slot, final String challengerName) {
		super(mainGui, slot);
		setMessage(Messages.format(2201, challengerName));
	}
	
}
