/*
 * Supplies table cells whose data is a Button. setCellData keeps the latest Button, updateWidget
 * returns it, and positionWidget places it at the cell origin and sizes it to the cell. The
 * reported theme follows that button once one is stored, and is "rowButton" before that.
 */
package com.dortarix.client.ui.view.gui.mail.cells;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

public final class ButtonCellCreator implements TableBase.CellWidgetCreator {

	private Button button;

	public ButtonCellCreator() {

	}

	@Override
	public final String getTheme() {
		return button != null ? button.getTheme() : "rowButton";
	}

	@Override
	public final int getPreferredHeight() {
		return 20;
	}

	@Override
	public final Widget getCellRenderWidget(int row, int column, int width, int height, boolean isSelected) {
		return null;
	}

	@Override
	public final int getColumnSpan() {
		return 1;
	}

	@Override
	public final void positionWidget(Widget widget, int x, int y, int width, int height) {
		widget.setPosition(x, y);
		widget.setMinSize(width, height);
		widget.setSize(width, height);
		widget.adjustSize();
	}

	@Override
	public final void setCellData(int row, int column, Object data) {
		// Non-Button data is ignored, so the previous button stays and updateWidget keeps
		// returning it. Before any Button arrives, updateWidget returns null.
		if (data instanceof Button) {
			button = (Button) data;
		}
	}

	@Override
	public final Widget updateWidget(Widget w) {
		return button;
	}

	@Override
	public final void applyTheme(ThemeInfo themeInfo) {

	}
}
