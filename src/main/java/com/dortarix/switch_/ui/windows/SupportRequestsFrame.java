/*
 * Resizable admin window that shows a RequestPanel passed in by the caller and stays at least 800
 * by 400. Closing detaches its children, removes the window from its parent and then destroys it.
 */
package com.dortarix.switch_.ui.windows;

import com.dortarix.switch_.u.final_.bX.bM.petition.RequestPanel;

import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

public final class SupportRequestsFrame extends ResizableFrame {
	private RequestPanel requestsPanel;

	public SupportRequestsFrame(final Widget parent, RequestPanel requestsPanel) {
		setResizableAxis(ResizableAxis.BOTH);
		setTheme("adminframe-nontab");
		setTitle("Support Requests List");
		
		addCloseCallback(new Runnable() {
			@Override public final void run() {
				// Children are detached before destroy, so the caller's panel is no longer inside
				// this frame when it is torn down.
				removeAllChildren();
				parent.removeChild(SupportRequestsFrame.this);
				destroy();
			}
		});

		this.requestsPanel = requestsPanel;
		add(this.requestsPanel);
	}

	@Override protected final void layout() {
		setMinSize(800, 400);
		super.layout();
	}
}
