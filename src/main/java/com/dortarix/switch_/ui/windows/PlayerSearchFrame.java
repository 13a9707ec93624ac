/*
 * Resizable admin window that hosts a PlayerSearchPanel in a public field, so other code can reach
 * the panel. Closing removes the window from its parent, and each layout pass keeps it at least
 * 300 by 400.
 */
package com.dortarix.switch_.ui.windows;

import com.dortarix.switch_.u.final_.bX.bM.petition.PlayerSearchPanel;

import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

public final class PlayerSearchFrame extends ResizableFrame {
	public PlayerSearchPanel playerSearch;

	public PlayerSearchFrame(final Widget parent) {
		setResizableAxis(ResizableAxis.BOTH);
		setTheme("adminframe-nontab");
		setTitle("Player Search");
		
		addCloseCallback(new Runnable() {
			@Override public final void run() {
				parent.removeChild(PlayerSearchFrame.this);
			}
		});

		playerSearch = new PlayerSearchPanel();
		add(playerSearch);
	}

	@Override protected final void layout() {
		setMinSize(300, 400);
		super.layout();
	}
}
