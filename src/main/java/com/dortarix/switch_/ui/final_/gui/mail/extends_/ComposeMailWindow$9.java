package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

/**
 * Switches the window to its second tab and pre-fills it for one mail. The mail's label becomes
 * the recipient, with autocompletion turned off for that set. The subject becomes message text
 * 5845, a space and the description. Focus then moves to the body field.
 */
public final class ComposeMailWindow$9 implements Runnable
{
	final ComposeMailWindow window;
	final TextRecord mail;

	public ComposeMailWindow$9(ComposeMailWindow window, TextRecord mail)
	{
		this.window = window;
		this.mail = mail;
	}

	@Override
	public final void run()
	{
		window.tabs.setActiveTab(window.tabs.getTab(1));
		window.userField.setAutoCompletionOnSetText(false);
		window.userField.setText(mail.label);
		window.subjectField.setText(Messages.getText(5845) + " " + mail.description);
		FocusManager.tryRequestFocus(window.bodyField);
	}
}
