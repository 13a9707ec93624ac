/*
 * Base for popup widgets that answer a server event once. Subclasses call submit with text or
 * confirm with a byte, and the reply goes out under the event id. The widget then closes itself
 * unless the session mode is persistent. Closing detaches it from the view registry and from its
 * parent.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;
import com.dortarix.switch_.u.final_.view.window.Component;
import com.dortarix.switch_.u.final_.view.window.Handler;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Widget;

public abstract class ActionWidget extends Widget implements Component, FocusMarker {
	/**
	 * A value of -1 means the widget was never registered with the view handler, so close skips
	 * unregistering it.
	 */
	protected int slot = -1;
	protected Handler handler = null;
	protected boolean responded = false;
	public boolean closed = false;
	protected byte eventId;
	protected GameSession mode;

	public ActionWidget(byte eventId, GameSession mode) {
		this.eventId = eventId;
		this.mode = mode;
	}

	public void handle(DialogPacket packet) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	protected final void submit(String text) {
		// Only the first reply counts, and later calls do nothing, even when a persistent widget
		// stays open.
		if (!responded) {
			responded = true;
			// CLIENT_ONLY sessions record the reply but send nothing.
			if (mode != GameSession.CLIENT_ONLY) {
				Globals.session.sendCommand(eventId, text);
			}
			// persistent sessions keep the widget open after responding
			if (!mode.persistent) close();
		}
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void close() {
		// This guard makes repeated close calls harmless.
		if (!closed) {
			closed = true;
			if (slot != -1) {
				Globals.viewHandler.unregister(slot);
				GameScreen.getInstance().removeChild(this);
			}
			if (getParent() != null) {
				getParent().removeChild(this);
				this.destroy();
			}
		}
	}
	
	protected void confirm(byte value) {
		if (!responded) {
			responded = true;

			// A handler, when set, takes the value instead of the session, so nothing is sent.
			if (handler != null)
				handler.handle(value);
			else if (mode != GameSession.CLIENT_ONLY)
				Globals.session.sendBytePairB(eventId, value);

			if (!mode.persistent) {
				close();
			}
		}
	}

    public abstract boolean tryAccept(int keyCode);

    public int getScreenX() {
        return getX();
    }

    public int getScreenY() {
        return getY();
    }

    public boolean isBlocking() {
        return false;
    }

    /** An anchored popup follows the map position it was opened for. */
    public boolean isAnchored() {
        return false;
    }

    public boolean isDraggable() {
        return true;
    }

    /**
     * The anchor defaults to the widget's own position.
     */
    public int getAnchorX() {
        return getScreenX();
    }

    public int getAnchorY() {
        return getScreenY();
    }
}
