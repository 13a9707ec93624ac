/*
 * Builds a themed title label next to a ControllerBindButton for one GameKey, wrapped in a
 * LabelValueRow, and exposes the pair as a two-element array for a settings layout. The int
 * constructor resolves its label through Messages.get first.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.switch_.gamepad.ControllerKeyMapper;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class LabeledWidget {

	private Widget[] widgets;

	private Label label;

	private Widget control;

	public LabeledWidget(String label, ControllerKeyMapper inputEventTransformer, GameKey key)
	{
		initWidgets(label,inputEventTransformer, key);
	}

	private void initWidgets(String label, ControllerKeyMapper inputEventTransformer, GameKey key){

		this.label = new Label(label);
		this.label.setTheme("label-settings-title");

		// The mapper and key are handed straight to the bind button; this class keeps no reference
		// to either.
		ControllerBindButton control = new ControllerBindButton(inputEventTransformer, key);

		this.control = new LabelValueRow(control);

		widgets = new Widget[] { this.label, this.control };
	}


	public final Widget[] getWidgets() {
		return widgets;
	}

	public LabeledWidget(int label, ControllerKeyMapper inputEventTransformer, GameKey key)
	{
		initWidgets(Messages.get(label), inputEventTransformer,key);
	}

}
