/*
 * Lays out a themed DialogLayout with the text label on top and one button per choice below it,
 * all in the same vertical group. Every answer leaves through confirm from ActionWidget, whether
 * it comes from a button, a click, a key or dismiss. The constructor builds buttons from its
 * choices, and handle can add more later for an NDS input on the same bubble. Focus always starts
 * on the first button, and both layout and afterAddToGUI resize the widget to the panel's
 * preferred size.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

/**
 * Speech bubble of a dialog packet: the text, and one button per choice when the packet lists
 * choice texts (shortsA), or when an NDS input asks for an answer. A text without choices is
 * acknowledged with choice 0; cancel answers -1.
 * A popup opened for a map entity (anchorId != -1) is anchored to it.
 */
public class TextPopup extends ActionWidget {
    public final DialogLayout bubble;
    protected final DialogLayout panel;
    protected final Label textLabel;
    private Button[] choiceButtons;
    private final int anchorId;
    protected final byte speaker;
    protected final byte promptStyle;
    protected final byte confirmChoice;

    public TextPopup(byte dialogId, int anchorId, GameSession type, String text, short[] choices, short[] choiceValues,
            byte speaker, byte promptStyle, byte confirmChoice) {
        super(dialogId, type);
        this.anchorId = anchorId;
        this.speaker = speaker;
        this.promptStyle = promptStyle;
        this.confirmChoice = confirmChoice;
        this.setTheme("textpopup");
        this.textLabel = new Label(text);
        this.textLabel.setTheme("popup-text");
        this.panel = new DialogLayout();
        this.panel.setTheme("textbubble");
        // bubble and panel are the same object; bubble is the public handle to it.
        this.bubble = this.panel;
        this.panel.setHorizontalGroup(this.panel.createParallelGroup().addWidget(this.textLabel));
        this.panel.setVerticalGroup(this.panel.createSequentialGroup().addWidget(this.textLabel));
        this.addChoices(choices, choiceValues);
        this.add(this.panel);
    }

    /** One button under the text per choice text id; each answers its value (else its index). */
    private void addChoices(short[] choices, short[] choiceValues) {
        // The array is replaced, so a second call from handle leaves the earlier buttons in the
        // panel, but only the new ones are tracked for focus and keys.
        this.choiceButtons = new Button[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // A missing value falls back to the index, so choiceValues {7} with three choices
            // gives answers 7, 1 and 2; the byte cast wraps values above 127.
            final byte index = (byte) (choiceValues.length > i ? choiceValues[i] : i);
            this.choiceButtons[i] = new Button(Messages.get(choices[i]));
            // index is a fresh final copy on each iteration, so each button confirms its own
            // value.
            this.choiceButtons[i].addCallback(new Runnable() {
                public void run() {
                    confirm(index);
                }
            });
            this.panel.getHorizontalGroup().addWidget(this.choiceButtons[i]);
            this.panel.getVerticalGroup().addWidget(this.choiceButtons[i]);
        }
    }

    /**
     * An NDS input on the shown text: a yes/no (texts 50 and 51) or a multiple choice offers its
     * answers as choice buttons; a wait for a button keeps A's answer. The input's id is answered.
     */
    @Override
    public void handle(DialogPacket packet) {
        this.eventId = packet.dialogId;
        // Yes/no uses fixed text ids 50 and 51; the empty values array makes their answers 0 and 1
        // by index.
        this.addChoices(packet.type == GameSession.NDS_INPUT_YESNO ? new short[] {50, 51} : packet.shortsA, new short[0]);
        if (this.choiceButtons.length > 0) {
            FocusManager.tryRequestFocus(this.choiceButtons[0]);
        }
    }

    /** Sizes the bubble to its text and choices. */
    public void resizeToText() {
        this.panel.adjustSize();
        // The widget takes the panel's preferred size; layout calls this on every pass, so text or
        // choice changes resize the popup.
        this.setSize(this.panel.getWidth(), this.panel.getHeight());
    }

    protected void onCancel() {
        this.dismiss(-1);
    }

    public final void dismiss(int value) {
        this.confirm((byte) value);
    }

    @Override
    protected void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        this.resizeToText();
        if (this.choiceButtons.length > 0) {
            FocusManager.tryRequestFocus(this.choiceButtons[0]);
        }
    }

    @Override
    protected void layout() {
        this.resizeToText();
        this.panel.setPosition(this.getInnerX(), this.getInnerY());
    }

    @Override
    protected boolean handleEvent(Event evt) {
        // A click anywhere on a bubble without choices acknowledges it; when there are choices,
        // clicks go to the buttons instead.
        if (evt.isMouseEvent() && evt.getType() == Event.Type.MOUSE_CLICKED && this.choiceButtons.length == 0) {
            this.confirm((byte) 0);
            return true;
        }
        // Non-wheel mouse events are consumed even when unhandled, so clicks do not reach widgets
        // behind the popup.
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }

    /** Moves the popup to the given point. */
    @Override
    public boolean contains(int x, int y) {
        this.setPosition(x, y);
        return true;
    }

    @Override
    public boolean isAnchored() {
        return this.anchorId != -1;
    }

    /** A answers with the focused choice (0 on a text without choices); up and down move the focus. */
    @Override
    public boolean tryAccept(int keyCode) {
        // focused stops at the first button holding keyboard focus, or at length when none does;
        // with three buttons and the second focused, it is 1.
        int focused = 0;
        while (focused < this.choiceButtons.length && !this.choiceButtons[focused].hasKeyboardFocus()) {
            focused++;
        }
        if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
            if (this.choiceButtons.length == 0) {
                this.confirm((byte) 0);
            } else if (focused < this.choiceButtons.length) {
                // Firing the model's action runs the same callback as a click, which confirms that
                // button's value.
                this.choiceButtons[focused].getModel().fireActionCallback();
            }
            return true;
        }
        // Down stops at the last button; when nothing is focused (focused equals length), neither
        // Down nor Up moves the focus.
        if (GameSettings.keysMatch(keyCode, GameSettings.keyDown) && focused + 1 < this.choiceButtons.length) {
            FocusManager.tryRequestFocus(this.choiceButtons[focused + 1]);
            return true;
        }
        if (GameSettings.keysMatch(keyCode, GameSettings.keyUp) && focused > 0 && focused < this.choiceButtons.length) {
            FocusManager.tryRequestFocus(this.choiceButtons[focused - 1]);
            return true;
        }
        if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.onCancel();
            return true;
        }
        return false;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
