/*
 * Pairs a themed title label with a toggle button that is wrapped in a LabelValueRow, and hands
 * both out as a two-element array for a caller to place in its own layout. The state methods all
 * forward to the toggle, while the tooltip goes on the title.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;

public final class LabeledToggle {

	public Widget[] widgets;

	private Label title;

	public ToggleButton toggle;

	private Widget toggleSlot;

	public LabeledToggle(String title)
	{
		initWidgets(title);
	}

	/**
	 * Both constructors end here. The int form first resolves its id through Messages.get, so both
	 * build the same two widgets.
	 */
	private void initWidgets(String title){

		this.title = new Label(title);
		this.title.setTheme("label-settings-title");

		toggle = new ToggleButton();

		toggleSlot = new LabelValueRow(toggle);

		widgets = new Widget[] {this.title, toggleSlot};
	}

	public final boolean isActive() {
		return toggle.isActive();
	}

	public final void setToggleEnabled(boolean enabled) {
		toggle.setEnabled(enabled);
	}

	/** A toggle that was not disabled with setToggleEnabled(false). */
	public final boolean isAvailable() {
		return toggle.isEnabled();
	}

	/**
	 * The tooltip is attached to the title label, not the toggle, so it appears only when hovering
	 * the text.
	 */
	public final void setTooltip(String tooltip) {
		title.setTooltipDelay(100);
		title.setTooltipContent(tooltip);
	}

	public final Widget[] getWidgets() {
		return widgets;
	}

	public final void setActive(boolean active) {
		toggle.setActive(active);
	}

	public LabeledToggle(int title)
	{
		initWidgets(Messages.get(title));
	}
}
