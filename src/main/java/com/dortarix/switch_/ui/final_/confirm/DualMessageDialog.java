/*
 * Confirm dialog with default button labels whose message is text 2203 formatted with the partner
 * and challenger names.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.battle.MainGui;

public final class DualMessageDialog extends ConfirmDialog {
	
	public DualMessageDialog(final MainGui mainGui, final byte slot, final String partnerName, final String challengerName) {
		super(mainGui, slot);
		setMessage(Messages.format(2203, partnerName, challengerName));
	}
	
}
