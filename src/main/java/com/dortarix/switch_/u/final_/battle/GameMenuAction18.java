/*
 * Shows a petition image. It makes MainGui visible, uploads the pixmap into a texture and frees
 * the pixmap. It then either refills the PetitionDialog that is already open or creates, adds and
 * shows a new one.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.client.ui.gui.battle.confirm.PetitionDialog;

public final class GameMenuAction18 implements Runnable {
	final MainGui val$mainGui;
	final Pixmap val$pixmap;
	final byte val$number;

	public GameMenuAction18(MainGui mainGui, Pixmap pixmap, byte b) {
		this.val$mainGui = mainGui;
		this.val$pixmap = pixmap;
		this.val$number = b;
	}

	@Override
	public final void run() {
		if (!this.val$mainGui.isVisible()) {
			val$mainGui.setVisible(true);
		}

		Texture texture = new Texture(this.val$pixmap);
		// The pixmap is disposed right after the upload, so it must not be used once this runnable
		// has run.
		val$pixmap.dispose();
		if (val$mainGui.petitionPanel != null) {
			// reuse the open dialog with the new image and restart its timer
			PetitionDialog dialog = val$mainGui.petitionPanel;
			byte number = this.val$number;
			// The old texture is freed before it is replaced, so reusing the dialog does not leak
			// one texture per image.
			if (dialog.texture != null) {
				dialog.texture.dispose();
			}
			dialog.texture = texture;
			// The title is message 70, formatted with the number as decimal text.
			dialog.titleLabel.setText(Messages.format(70, String.valueOf(number)));
			dialog.imagePanel.image.setTextures(texture);
			dialog.submitButton.setText(Messages.get(69));
			dialog.submitButton.setEnabled(true);
			dialog.answerField.setText("");
			dialog.answerField.setEnabled(true);
			FocusManager.tryRequestFocus(dialog.answerField);
			dialog.shownAt = System.currentTimeMillis();
			dialog.timeoutMillis = 45000L;
		} else {
			val$mainGui.petitionPanel = new PetitionDialog(this.val$mainGui, texture, this.val$number);
			val$mainGui.add(val$mainGui.petitionPanel);
			val$mainGui.petitionPanel.show();
		}
	}
}
