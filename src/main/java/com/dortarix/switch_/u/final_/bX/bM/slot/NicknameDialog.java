/*
 * Shows a centered panel for renaming one party member, holding a header label, a text field
 * capped at 16 characters and confirm and cancel buttons, all laid out by a DialogLayout. Every
 * key event in the field hands the field to a character filter. Confirm detaches the dialog from
 * the parent given to the constructor, destroys it, then sends the member's index and the typed
 * text through the global session. Cancel only detaches and destroys. Once the widget joins a GUI
 * the field takes focus, and each layout pass re-sizes the content and re-centers the dialog.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 * {@link Widget} for renaming Pokemon.
 */
public final class NicknameDialog extends Widget {

	private final Widget owner;

	private final DialogLayout contentLayout;

	private final EditField nameField;

	private final Button confirmButton;

	private final Button cancelButton;

	/**
	 * Creates a new {@link NicknameDialog}.
	 * 
	 * @param parent
	 *            that dialog is for
	 * @param pokemon
	 *            which will be renamed
	 */
	public NicknameDialog(final Widget parent, final PartyPokemon pokemon) {
		setTheme("confirm-widget");
		owner = parent;
		contentLayout = new DialogLayout();
		contentLayout.setTheme("confirm-panel");

		// header
		final Label label = new Label(Messages.format(
				1845, pokemon.getDisplayName()));

		// Input
		nameField = new EditField();
		nameField.setMaxTextLength(16);
		nameField.addCallback(new EditField.Callback() {
			@Override
			public void callback(final int key) {
				// The filter is given a regex character class of letters, digits, space and a few
				// punctuation marks, and runs on every key code the field reports.
				WidgetHelper.filterText(nameField,
						"[a-zA-Z0-9 ,.!?\"'\\-]");
			}
		});

		// Options
		confirmButton = new Button(Messages.get(60));
		confirmButton.addCallback(new Runnable() {
			@Override
			public void run() {

				// The dialog removes itself from the constructor's parent argument, not from
				// owner. The field's text is still read after destroy for the send.
				parent.removeChild(NicknameDialog.this);
				destroy();

				Globals.session.sendNamedValue(
						pokemon.index, nameField.getText());
			}
		});

		// Buttons
		cancelButton = new Button(Messages.get(53));
		cancelButton.addCallback(new Runnable() {
			@Override
			public void run() {

				parent.removeChild(NicknameDialog.this);
				destroy();
			}
		});

		// Layout
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup()
				.addWidget(label)
				.addWidget(nameField)
				.addGroup(
						contentLayout.createSequentialGroup().addWidgets(
								confirmButton, cancelButton)).addGap());

		// With the vertical group above, every widget shares one column, so the two buttons sit
		// one above the other rather than side by side. The trailing gap in the vertical group
		// takes any leftover height.
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
				.addWidget(label)
				.addWidget(nameField)
				.addGroup(
						contentLayout.createParallelGroup().addWidget(
								confirmButton).addWidget(cancelButton)));

		add(contentLayout);
	}

	@Override
	protected void afterAddToGUI(final GUI gui) {
		// Focus goes to the name field before the superclass hook runs, so typing lands in it as
		// soon as the dialog is shown.
		FocusManager.tryRequestFocus(nameField);
		super.afterAddToGUI(gui);
	}

	@Override
	protected void layout() {
		// The content is sized first because the dialog's own adjustSize is based on its child.
		// Centering is relative to the parent.
		contentLayout.adjustSize();
		adjustSize();
		setPositionRelative(Alignment.CENTER);
	}
}
