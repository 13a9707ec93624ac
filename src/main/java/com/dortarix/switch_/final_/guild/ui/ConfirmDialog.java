/*
 * Builds a centred form with a cost line, a name field, a code field and OK and Cancel buttons.
 * Both buttons first close the guild panel through the owning MainGui and destroy this dialog. OK
 * then compares the account's money with ClientFlags.shortSetting. If the money is lower, a
 * message is shown. Otherwise a ConfirmWidget asks again, and only its confirm action sends the
 * name and code to the session.
 */
package com.dortarix.switch_.final_.guild.ui;

import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class ConfirmDialog extends Widget {
	
	private final MainGui owner;
	
	private final DialogLayout panel;
	
	private final EditField nameField, codeField;
	private final Button okButton, cancelButton;

	public ConfirmDialog(final MainGui instance) {
		setTheme("confirm-widget");
		
		this.owner = instance;
		
		panel = new DialogLayout();
		panel.setTheme("confirm-panel");
		
		// The cost shown here is read once, while the OK check rereads shortSetting on each click.
		final Label costLabel = new Label(Messages.format(2725, "" + ClientFlags.shortSetting));
		nameField = new EditField();
		codeField = new EditField();
		
		// Caps the name at 16 characters and the code at 4.
		nameField.setMaxTextLength(16);
		codeField.setMaxTextLength(4);
		
		nameField.addCallback(new EditField.Callback() {
			@Override
			public void callback(int key) {
				// After each edit the text is filtered to a class of ASCII and accented Latin
				// letters, so digits, spaces and symbols stay out of the name.
				WidgetHelper.filterText(nameField, "[a-zA-ZÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖØÙÚÛÜÝÞßàáâ" +
						"ãäåæçèéêëìíîïðñòóôõöøùúûüýþÿ]");
			}
		});
		codeField.addCallback(new EditField.Callback() {
			@Override
			public void callback(int key) {
				// The code uses the same letters-only filter as the name.
				WidgetHelper.filterText(codeField, "[a-zA-ZÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖØÙÚÛÜÝÞßàáâ" +
						"ãäåæçèéêëìíîïðñòóôõöøùúûüýþÿ]");
			}
		});
		
		final Label nameLabel = new Label(Messages.get(2729));
		final Label codeLabel = new Label(Messages.get(2730));
		okButton = new Button(Messages.get(2708));
		okButton.addCallback(new Runnable() {
			@Override
			public void run() {
				owner.toggleGuildPanel(false);
				ConfirmDialog.this.destroy();
				
				// Gold is compared with the guild cost (the server's shortSetting) at click time,
				// not when the form opened.
				if(Globals.session.getAccount().money < ClientFlags.shortSetting) {
					GameScreen.getInstance().showMessage(Messages.get(1927), -1);
					
				} else {
					final ConfirmWidget conf = new ConfirmWidget(Messages.format(2726,
							nameField.getText()), new Runnable() {
						@Override
						public void run() {
							// Name and code are read from the fields when the confirmation is
							// accepted, after this dialog has already been destroyed.
							Globals.session.sendStringPairSuffix(nameField.getText(), codeField.getText());
						}
					}, ConfirmDialog.this);
					
					GameScreen.getInstance().showDialog(conf);
				}
			}
		});
		cancelButton = new Button(Messages.get(53));
		cancelButton.addCallback(new Runnable() {
			@Override
			public void run() {
				owner.toggleGuildPanel(false);
				ConfirmDialog.this.destroy();
			}
		});
		
		// The rows stack top to bottom with a trailing gap. The two buttons are also stacked,
		// because the horizontal group places them in one column.
		panel.setVerticalGroup(panel.createSequentialGroup()
			.addWidget(costLabel).addGroup(panel.createParallelGroup()
					.addWidgets(nameLabel, nameField)).addGroup(panel.createParallelGroup()
							.addWidgets(codeLabel, codeField))
							.addGroup(panel.createSequentialGroup().addWidgets(okButton, cancelButton)).addGap());
		panel.setHorizontalGroup(panel.createParallelGroup()
			.addWidget(costLabel).addGroup(panel.createSequentialGroup()
					.addWidgets(nameLabel, nameField)).addGroup(panel.createSequentialGroup()
							.addWidgets(codeLabel, codeField)).addGroup(panel.createParallelGroup()
									.addWidget(okButton).addWidget(cancelButton)));
		
		add(panel);
	}
	
	@Override
	protected void layout() {
		super.layout();
		
		// The panel is sized first so that this widget's adjustSize and the centring use the
		// panel's current size.
		panel.adjustSize();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

	
}
