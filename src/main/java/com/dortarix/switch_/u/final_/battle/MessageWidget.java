/*
 * Turns dialogue packets into popup widgets on the application thread, queues them in
 * pendingPopups, and keeps anchored ones in an id map so that positioning calls can place them
 * over their entity. The constructor registers the widget as Globals.componentHost. handleDialog
 * sends input-style packets to the first open popup and builds a new popup for everything else.
 * currentPopup prunes closed popups, so the head of the queue is always the active one. Labels
 * keyed by a short and a single NPC nameplate sit beside the queue, and clearAll drops the
 * nameplate, the queue and every child.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.ObjectBase;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.NpcPopup;
import com.dortarix.switch_.final_.ui.widgets.ZOrderLayout;
import com.dortarix.switch_.final_.ui.battle.movetutor.ActionWidget;
import com.dortarix.switch_.final_.ui.battle.movetutor.AnchoredTextPopup;
import com.dortarix.switch_.final_.ui.battle.movetutor.MoveSelectDialog;
import com.dortarix.switch_.final_.ui.battle.movetutor.MoveTutorPanel;
import com.dortarix.switch_.final_.ui.battle.movetutor.PartySelectDialog;
import com.dortarix.switch_.final_.ui.battle.movetutor.SkillSelectDialog;
import com.dortarix.switch_.final_.ui.battle.movetutor.TextInputDialog;
import com.dortarix.switch_.final_.ui.battle.movetutor.TextPopup;
import com.dortarix.switch_.u.final_.view.window.Component;
import com.dortarix.switch_.u.final_.view.window.ComponentHost;
import com.dortarix.switch_.u.final_.view.window.Handler;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.util.ThreadGuard;

import gnu.trove.map.hash.TIntObjectHashMap;

/**
 * Hosts dialogue popups, map labels and the NPC nameplate. Queued popups are
 * shown in order, the first one in the queue being the active one; popups
 * tied to an id are kept here and positioned by
 * {@link #updatePopupPosition(int, int, int)}.
 */
public final class MessageWidget extends ZOrderLayout implements ComponentHost {
    private static final Vector2 tmpVector = new Vector2();
    private NpcPopup nameplate;
    /**
     * Kept in insertion order: the head is the popup that closeCurrent, getActiveComponent and
     * dispatchInput act on, and the tail is the one that keys go to.
     */
    Array<ActionWidget> pendingPopups = new Array<ActionWidget>();
    /**
     * Keyed by the effective id from bordersLeft and holds only popups added to this widget; a new
     * popup for the same id replaces the earlier entry.
     */
    TIntObjectHashMap<ActionWidget> activePopupsById = new TIntObjectHashMap<ActionWidget>();
    /**
     * Holds the labels from addLabel, keyed by its charsPerBatch argument.
     */
    private TIntObjectHashMap<ActionWidget> popupsByKey = new TIntObjectHashMap<ActionWidget>();
    long timestamp = 0;
    GameScreen screen;

    public MessageWidget(GameScreen screen) {
        this.screen = screen;
        setTheme("nameplategui");
        Globals.componentHost = this;
    }

    /** It covers the HUD, but only its popups and nameplate take the mouse; the rest reaches the HUD. */
    @Override
    public boolean isInside(int x, int y) {
        return super.isInside(x, y) && this.getWidgetAt(x, y) != this;
    }

    @Override
    public final void updatePopupPosition(int position, int x, int y) {
        // The position argument is used as a key into activePopupsById; an unknown key does
        // nothing.
        ActionWidget target = this.activePopupsById.get(position);
        if (target != null) {
            // The point is scaled by the current zoom and nudged 4 zoomed units right and 6 up
            // before unprojection; touch input adds a further 36 and 24.
            x = (int)((float)x * Globals.screenHost.getCurrentScreen().getZoom());
            x += (int)(4.0F * Globals.screenHost.getCurrentScreen().getZoom());
            y = (int)((float)y * Globals.screenHost.getCurrentScreen().getZoom());
            y -= (int)(6.0F * Globals.screenHost.getCurrentScreen().getZoom());
            if (Globals.isTouchInput()) {
                x += 36.0F;
                y += 24.0F;
            }

            tmpVector.set((float)x, (float)y);
            Globals.screenHost.getViewport().unproject(tmpVector);
            x = (int)tmpVector.x;
            y = (int)tmpVector.y;
            if (target.isAnchored()) {
                TextPopup tp = (TextPopup)target;
                // Centres the bubble on the point with a 16-pixel shift and puts its bottom 10
                // pixels above it, then clamps it to the screen: x 100, y 200 and an 80 by 50
                // bubble give left 76 and top 140.
                int left = x - tp.bubble.getWidth() / 2 + 16;
                int top = y - 10 - tp.bubble.getHeight();
                if (top < 0) {
                    top = 0;
                }

                if (left < 0) {
                    left = 0;
                }

                if (tp.bubble.getWidth() + left > Globals.screenHost.getWidth()) {
                    left = Globals.screenHost.getWidth() - tp.bubble.getWidth();
                }

                if (tp.bubble.getHeight() + top > Globals.screenHost.getHeight()) {
                    top = Globals.screenHost.getHeight() - tp.bubble.getHeight();
                }

                // On touch the unclamped point is used, so the clamping only affects non-touch
                // input.
                if (Globals.isTouchInput()) {
                    target.contains(x, y);
                } else {
                    target.contains(left, top);
                }
            } else {
                // popups without an anchor are centred on the view
                target.contains(Globals.screenHost.getWidth() / 2 - target.getWidth() / 2,
                        Globals.screenHost.getHeight() / 2 - target.getHeight() / 2);
            }
        }

    }

    @Override
    public final void moveNameplate(int x, int y) {
        if (this.nameplate != null) {
            // Centres the nameplate dialog on x with its bottom edge at y: x 200 and popupWidth 60
            // give a left edge of 170.
            this.nameplate.dialog.setPosition(
                x - this.nameplate.popupWidth / 2,
                y - this.nameplate.popupHeight
            );
        }

    }

    @Override
    public final void openMoveSelect(final byte dialogId, final short move, final byte slot, final PartyPokemon pokemon) {
        // Built on the application thread and added to the screen rather than to this widget, so
        // it is queued but never placed by updatePopupPosition.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                MoveSelectDialog dialog = new MoveSelectDialog(dialogId, move, slot, pokemon);
                MessageWidget.this.pendingPopups.add(dialog);
                MessageWidget.this.screen.add(dialog);
                MessageWidget.this.screen.bringToFront(dialog);
            }
        });
    }

    private void showDialog(final DialogPacket packet) {
        // Resolved on the calling thread before posting, so the entity lookup sees the world as it
        // is when the packet arrives.
        final int effectiveId = bordersLeft(packet.number);
        Gdx.app.postRunnable(new Runnable() {
            public final void run() {
                ActionWidget target;
                switch (packet.type) {
                case MOVE_TUTOR:
                    target = new MoveTutorPanel(
                            packet.dialogId, packet.type, (short) packet.argument);
                    break;
                case MOVE_TUTOR_FIRST_IN_PARTY:
                    // Always takes the pokemon in the party's first slot.
                    PartyPokemon p = Globals.session.getContainer(BoxType.PARTY).getSlots()[0];
                    target = new MoveSelectDialog(packet.dialogId, (short) packet.argument, (byte)0, p);
                    break;
                case MSG_STRING:
                    target = new TextInputDialog(packet.dialogId, packet.resolveText());
                    break;
                case MSG_SELECT_PARTY_MONSTER:
                    target = new PartySelectDialog(packet.dialogId, packet.type);
                    break;
                case MSG_SELECT_DAYCARE_MONSTER:
                	target = new PartySelectDialog(packet.dialogId, packet.type, 
                            Globals.session.getContainer(BoxType.DAYCARE),
                            packet.shortsA);
                	break;

                case MSG_SELECT_MONSTER_SKILL:
                    PartyPokemon pokemon = Globals.session.getContainer(BoxType.PARTY).getSlot(packet.argument);
                    // If the requested party slot is empty, the server gets -1 for this dialog and
                    // nothing is queued.
                    if (pokemon == null) {
                    	Globals.session.sendBytePairB(packet.dialogId, (byte) -1);
                    	return;
                    }
                    target = new SkillSelectDialog(packet.dialogId, pokemon);
                    break;
                default:
                    target = new TextPopup(packet.dialogId, effectiveId, packet.type, packet.resolveText(), packet.shortsA, packet.shortsB, packet.speaker, packet.promptStyle, packet.confirm);
                }

                target.setHandler(packet.reply);
                MessageWidget.this.pendingPopups.add(target);
                // Id -2 and unanchored popups go on the screen; anchored ones are added to this
                // widget and registered under their id.
                if (effectiveId == -2 || !target.isAnchored()) {
                    MessageWidget.this.screen.add(target);
                    MessageWidget.this.screen.bringToFront(target);
                    return;
                }

                MessageWidget.this.add(target);
                MessageWidget.this.activePopupsById.put(effectiveId,  target);
                // Parked at Integer.MIN_VALUE so it stays off screen until updatePopupPosition
                // places it.
                MessageWidget.this.activePopupsById.get(effectiveId).setPosition(Integer.MIN_VALUE, Integer.MIN_VALUE);
                MessageWidget.this.activePopupsById.get(effectiveId).adjustSize();
                MessageWidget.this.screen.bringToFront(MessageWidget.this);
                MessageWidget.this.raiseFocusedChild(target);
            }
        });
    }

    // -2 is kept; -1 or an id without an entity falls back to the player's id
    private static int bordersLeft(int c) {
        if (c == -2) {
            c = -2;
        } else {
            MapEntity entity = Globals.world.getEntity(c);
            ObjectBase player = Globals.world.primaryEntity;
            if (c == -1 || entity == null) {
                c = player.index;
            }
        }
        return c;
    }

    @Override
    public final boolean hasOpenDialogs() {
        // Also counts the screen's own activePopup, which this widget does not manage.
        return this.currentPopup() != null || this.screen.activePopup != null;
    }

    @Override
    public final void showNameplate(short dialogId) {
        final short id = (short) dialogId;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
            // Any earlier nameplate is removed first, so at most one exists; an id of zero or less
            // only removes it.
            if (MessageWidget.this.nameplate != null) {
                MessageWidget.this.removeChild(MessageWidget.this.nameplate);
                MessageWidget.this.nameplate = null;
            }

            if (id > 0) {
                MessageWidget.this.nameplate = new NpcPopup(id);
                MessageWidget.this.add(MessageWidget.this.nameplate);
            }

            }
        });
    }

    @Override
    public final void addLabel(String text, short charsPerBatch, short centerY, short tapTargetSize) {
        AnchoredTextPopup popup = new AnchoredTextPopup(text, centerY, tapTargetSize);
        add(popup);
        // A repeated key replaces the map entry, so removeLabel then reaches only the newest popup
        // under that key.
        this.popupsByKey.put(((int)charsPerBatch), popup);
        // Converts tile coordinates at 4 pixels per tile, offset by one: centerY 10 gives x 36.
        popup.setPosition((centerY - 1) * 4, (tapTargetSize - 1) * 4);
        // The popup keeps centerY and tapTargetSize as its anchor tile (AnchoredTextPopup).
        popup.adjustSize();
    }

    @Override
    public final void removeLabel(short index) {
        // An unknown key returns null and leaves the children as they are.
        ActionWidget target = this.popupsByKey.remove((int)index);
        if (target != null) {
            this.removeChild(target);
        }

    }

    @Override
    public final void clearAll() {
        // Must run on the owner thread, whereas the show methods post their work to the
        // application thread.
        ThreadGuard.assertOwnerThread();
        if (this.nameplate != null) {
            removeChild(this.nameplate);
            this.nameplate = null;
        }

        this.activePopupsById.clear();
        this.pendingPopups.clear();
        // Removes every child, labels included, after the nameplate field and both popup
        // collections are reset.
        this.removeAllChildren();
    }

    @Override
    public final void closeCurrent() {
        ActionWidget popup = this.currentPopup();
        if (popup != null) {
            // Only closes the head; the popup leaves the queue on the next currentPopup call.
            popup.close();
        }

    }

    @Override
    public final Component getActiveComponent() {
        return this.currentPopup();
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    private ActionWidget currentPopup() {
        // A popup answered or closed leaves the queue, so it no longer counts as open.
        for (int i = this.pendingPopups.size - 1; i >= 0; i--) {
            if (this.pendingPopups.get(i).closed) {
                this.pendingPopups.removeIndex(i);
            }
        }
        return this.pendingPopups.size == 0 ? null :  this.pendingPopups.first();
    }

    @Override
    public final boolean dispatchKey(int keyCode) {
        boolean accepted;
        // Keys go to the most recently queued popup (peek), while closeCurrent and
        // getActiveComponent use the first one. A blocking popup keeps every key from the field.
        if (this.pendingPopups.size != 0) {
            accepted = this.pendingPopups.peek().tryAccept(keyCode) || this.pendingPopups.peek().isBlocking();
        } else if (this.screen.hud != null && this.screen.hud.battlePanel != null) {
            // With no popup queued, keys go to the battle panel when one exists and always count
            // as accepted.
            this.screen.hud.battlePanel.handleKey(keyCode);
            accepted = true;
        } else {
            accepted = false;
        }

        return accepted;
    }

    @Override
    public final void showEntityMessage(final String message, final GameSession type, final int number, final Handler handler) {

        // The number goes through bordersLeft, so -1 or an id without an entity anchors the popup
        // to the player.
        DialogPacket packet = new DialogPacket(message, type, number, handler);
        handleDialog(packet);
    }

    @Override
    public final void showMessage(String msg, GameSession type, Handler handler) {
        handleDialog(new DialogPacket(msg, type, -1, handler));
    }

    @Override
    public final void showClientMessage(final String message) {
        // CLIENT_ONLY matches no case in handleDialog or showDialog, so this always builds a
        // TextPopup with no handler.
        showMessage(message, GameSession.CLIENT_ONLY, null);
    }
    
    @Override
    public final void positionPopup(Component target, int x, int y) {
        // Places the popup the same way as the anchored branch of updatePopupPosition, but without
        // zoom, unprojection or the 16-pixel shift; unanchored targets are left where they are.
        if (target.isAnchored()) {
            TextPopup tp = (TextPopup)target;
            int left = x - tp.bubble.getWidth() / 2;
            int top = y - 10 - tp.bubble.getHeight();
            if (top < 0) {
                top = 0;
            }

            if (left < 0) {
                left = 0;
            }

            if (tp.bubble.getWidth() + left > Globals.screenHost.getWidth()) {
                left = Globals.screenHost.getWidth() - tp.bubble.getWidth();
            }

            if (tp.bubble.getHeight() + top > Globals.screenHost.getHeight()) {
                top = Globals.screenHost.getHeight() - tp.bubble.getHeight();
            }

            if (Globals.isTouchInput()) {
                target.contains(x, y);
            } else {
                target.contains(left, top);
            }
        }

    }

    @Override
    public final void handleDialog(DialogPacket packet) {
    	switch (packet.type) {
	    case NDS_INPUT_WAIT_BUTTON:
	    case NDS_INPUT_YESNO:
	    case NDS_INPUT_MULTICHOICE:
	    	dispatchInput(packet);
	    	return;
	    case NDS:
	    case NDS_WAIT_BUTTON:
	    	// closes the current popup, then falls through to show the new one
	    	closeCurrent();
	    default:
    	}
        showDialog(packet);
    }
    
    private void dispatchInput(DialogPacket packet) {
    	// Input packets go to the head of the queue; when no popup is open, the dialog is answered
    	// with 0 straight away.
    	ActionWidget activeInput = this.currentPopup();
        if (activeInput != null && !activeInput.closed) {
        	activeInput.handle(packet);
        } else {
        	Globals.session.sendBytePairB(packet.dialogId, (byte) 0);
        }
    }
}
