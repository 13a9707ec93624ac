/*
 * Confirm dialog with default button labels whose message is text 2204 formatted around the given
 * string.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.battle.MainGui;

public final class MessageDialog extends ConfirmDialog {
	
	public MessageDialog(final MainGui mainGui, final byte slot, final String message) {
		super(mainGui, slot);
		setMessage(Messages.format(2204, message));
	}
	
}
