/*
 * Runnable bound to one mail: running it passes that mail's id and action code 4 to the global
 * session's applyMailAction, and does nothing else.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.render.Globals;

public final class ComposeMailWindow$6 implements Runnable
{
	final ComposeMailWindow window;
	final TextRecord mail;

	public ComposeMailWindow$6(ComposeMailWindow window, TextRecord mail)
	{
		this.window = window;
		this.mail = mail;
	}

	@Override
	public final void run()
	{
		Globals.session.applyMailAction(mail.id, (byte) 4);
	}
}
