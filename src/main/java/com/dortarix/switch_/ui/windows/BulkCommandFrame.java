/*
 * Resizable admin window with a multi-line text box and a Submit button. Submit sends each
 * non-blank line of the box as its own chat message through Globals.session, in order, and leaves
 * the text in the box. Closing the window removes it from the parent it was given.
 */
package com.dortarix.switch_.ui.windows;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

public final class BulkCommandFrame extends ResizableFrame {
	EditField commandInput = new EditField();
	private DialogLayout inputLayout;

	public BulkCommandFrame(final Widget parent) {
		setResizableAxis(ResizableAxis.BOTH);
		setTheme("adminframe");
		setTitle("Bulk Command");
		
		addCloseCallback(new Runnable() {
			@Override public final void run() { parent.removeChild(BulkCommandFrame.this); }
		});

		commandInput.setMinSize(10, 30);
		commandInput.setMultiLine(true);
		Button submit = new Button("Submit");
		submit.addCallback(new Runnable() {
			@Override public final void run() {
				// one command per line, blank lines are skipped
				String[] commands = commandInput.getText().split("\n");
				for (int i = 0; i < commands.length; i++) {
					// trim also strips a trailing "\r", so "a\r\n\n  b \n" sends only "a" and then
					// "b".
					commands[i] = commands[i].trim();
					if (!commands[i].isEmpty()) 
						Globals.session.sendNormalChat(commands[i]);
				}
			}
		});
		
		inputLayout = new DialogLayout();
		inputLayout.setHorizontalGroup(inputLayout.createParallelGroup(commandInput, submit));
		inputLayout.setVerticalGroup(inputLayout.createSequentialGroup(commandInput, submit));
		
		add(inputLayout);
	}

	@Override protected final void layout() {
		commandInput.setMinSize(10, 30);
		// Each layout pass keeps the frame at least 400 by 40 and sets the input's minimum again
		// around the resize of the inner layout.
		setMinSize(400, 40);
		inputLayout.adjustSize();
		commandInput.setMinSize(10, 30);
		super.layout();
	}
}
