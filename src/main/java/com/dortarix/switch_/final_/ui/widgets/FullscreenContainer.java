/*
 * Widget that sizes itself to the screen host's current width and height and centres its single
 * child inside. Layout pins it at the origin, then sizes the child to the child's own preferred
 * size before centring it.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Widget;

/**
 * <code>FullscreenContainer</code> is a container that fills the client
 * viewport.
 */
public final class FullscreenContainer extends Widget {
	private Widget content;
	public boolean fillScreen = true;
	
	public FullscreenContainer(Widget content) {
		this.setTheme("fullscreen-container");
		this.content = content;
		this.add(content);
	}
	
	@Override
	public final int getPreferredInnerHeight() {
		return Globals.screenHost.getHeight();
	}

	@Override
	public final int getPreferredInnerWidth() {
		return Globals.screenHost.getWidth();
	}
	
	@Override
	public final void layout() {
		// adjustSize reads the preferred inner size, which follows the screen host on each layout.
		this.adjustSize();
		this.setPosition(0, 0);
		content.adjustSize();
		content.setPosition(Alignment.CENTER);
		layoutInvalid = 0;
	}
}
