/*
 * A dialog for chat highlight settings: two toggles and a multi-line word list, all loaded from
 * GameSettings when it is built. Words are stored separated by semicolons but edited one per line.
 * The OK button converts them back, clears the cached word data, saves the properties and calls
 * toggleTicketPanel, the same call the close callback makes. With touch input the dialog goes
 * fullscreen on each layout.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.LabeledToggle;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;

public final class WordPingDialog extends ManagedWidget {

	private final LabeledToggle firstOption;
	private final LabeledToggle secondOption;
	private final EditField wordListField;
	private final DialogLayout contentLayout;

	public WordPingDialog(final MainGui mainGui) {
		super(Globals.isTouchInput());
		addCloseCallback(new Runnable() {
			public final void run() {
				mainGui.toggleTicketPanel();
			}
		});

		setTheme("word-ping-window");
		setTitle(Messages.get(1546));
		setResizableAxis(ResizableFrame.ResizableAxis.NONE);
		setDraggable(true);

		Label wordsLabel = new Label(Messages.get(1547));
		Button okButton = new Button(Messages.get(54));
		// The fields read here are assigned further down; this works because the callback only
		// runs on a click, after the constructor has finished.
		okButton.addCallback(new Runnable() {
			public final void run() {
				GameSettings.nameHighlight = firstOption.toggle.isActive();
				GameSettings.whisperHighlight = secondOption.toggle.isActive();
				// Newlines become semicolons, so "gold\nraid" is stored as "gold;raid".
				GameSettings.notificationWords = wordListField.getText().replaceAll("\n", ";");
				GameSettings.notificationWordsCache = null;

				GameSettings.saveMainProperties();
				mainGui.toggleTicketPanel();
			}
		});

		firstOption = new LabeledToggle(1327);
		firstOption.setActive(GameSettings.nameHighlight);
		secondOption = new LabeledToggle(1348);
		secondOption.setActive(GameSettings.whisperHighlight);

		wordListField = new EditField();
		wordListField.setMultiLine(true);
		// Replacing characters one for one keeps the stored string within the same 1000-character
		// limit.
		wordListField.setMaxTextLength(1000);
		// Reverses the save step, so "gold;raid" shows as two lines.
		wordListField.setText(GameSettings.notificationWords.replaceAll(";", "\n"));
		wordListField.setReadOnly(false);
		ScrollPane chatPane = new ScrollPane(wordListField);
		// Horizontal scrolling is fixed off, and the field is stretched to the pane's size.
		chatPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
		chatPane.setExpandContentSize(true);

		// Content layout
		contentLayout = new DialogLayout();
		// All rows share one column, and each toggle's widgets sit side by side in their row.
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
				.addGroup(contentLayout.createSequentialGroup(firstOption.widgets))
				.addGroup(contentLayout.createSequentialGroup(secondOption.widgets))
				.addWidgets(wordsLabel, chatPane, okButton));
		// The two toggle rows come first, then a 15-pixel gap, then the label, the text pane and
		// OK stacked below.
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup()
				.addGroup(contentLayout.createParallelGroup(firstOption.widgets))
				.addGroup(contentLayout.createParallelGroup(secondOption.widgets)).addGap(15)
				.addWidgets(wordsLabel, chatPane, okButton));
		add(contentLayout);
	}

	protected final void layout() {
		// Fullscreen is reapplied on every layout pass, before the base layout runs.
		if (Globals.isTouchInput())
			setFullscreen();
		super.layout();
	}

}
