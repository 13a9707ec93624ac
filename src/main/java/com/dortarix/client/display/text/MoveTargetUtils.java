/*
 * Resolves each description to its text, in argument order, and passes the resulting array to
 * Messages.format together with the message id.
 */
package com.dortarix.client.display.text;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.Description;

/**
 * Text of a message id whose placeholders are filled from server-given descriptions (a dialog's
 * options, a move effect's values).
 */
public final class MoveTargetUtils {

	public static String format(int messageId, Description... args) {
		final Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			texts[i] = args[i].getDescription();
		}
		return Messages.format(messageId, texts);
	}
}
