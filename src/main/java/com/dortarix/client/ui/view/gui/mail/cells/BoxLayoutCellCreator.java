/*
 * Supplies table cells whose data is a BoxLayout. setCellData keeps the latest BoxLayout and gives
 * it the row theme, updateWidget hands back that same layout, and positionWidget places it at the
 * cell origin and sizes it to the cell. Only one layout is held, so updateWidget returns whatever
 * the most recent setCellData call stored.
 */
package com.dortarix.client.ui.view.gui.mail.cells;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

public final class BoxLayoutCellCreator implements TableBase.CellWidgetCreator {

	private BoxLayout layout;

	public BoxLayoutCellCreator() {

	}

	@Override
	public final String getTheme() {
		return "box-layout-row";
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
		// Data of any other type is ignored, and the previously stored layout stays in place.
		if (data instanceof BoxLayout) {
			layout = (BoxLayout) data;
			layout.setTheme("box-layout-row");
		}
	}

	@Override
	public final void applyTheme(ThemeInfo themeInfo) {

	}

	@Override
	public final Widget updateWidget(Widget w) {
		return layout;
	}
}
