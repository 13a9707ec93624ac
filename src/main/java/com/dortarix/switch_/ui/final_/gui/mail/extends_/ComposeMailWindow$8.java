/*
 * Runnable bound to one mail that picks its action from the mail's state mode. Modes 0 and 3 open
 * a MailPromptDialog over the main GUI for this mail and window. Any other mode sends action code
 * 16 with the mail's id to the session.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.Widget;

public final class ComposeMailWindow$8 implements Runnable
{
	final ComposeMailWindow window;
	final TextRecord mail;

	public ComposeMailWindow$8(ComposeMailWindow window, TextRecord mail)
	{
		this.window = window;
		this.mail = mail;
	}

	@Override
	public final void run()
	{
		// mail.state must be non-null here, because mode is read without a check.
		switch (mail.state.mode)
		{
		case 0:
		case 3:
			// Only one prompt dialog may be open at a time
			if (WidgetHelper.hasChildOfType(MainGui.getInstance(), MailPromptDialog.class))
			{
				Widget widget = WidgetHelper.findChildOfType(MainGui.getInstance(), MailPromptDialog.class);
				MainGui.getInstance().removeChild(widget);
				widget.destroy();
			}
			MainGui.getInstance().add(new MailPromptDialog(mail, window));
			break;
		default:
			Globals.session.applyMailAction(mail.id, (byte) 16);
			break;
		}
	}
}
