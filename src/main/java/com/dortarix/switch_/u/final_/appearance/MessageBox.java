/*
 * Chat window for whispering to one player, keyed by that player's name. Enter in the single input
 * line sends the text as a whisper through the global session. The field is cleared only when the
 * send call returns 2. Any other result, or a missing session, leaves the typed text in place.
 * Closing the window removes the name from MainGui's window map and detaches the window, so a
 * later window for the same name is a new instance.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ResizableFrame;

/**
 * Whisper window for one named player: Enter sends the input line to that player. Closing it
 * removes it from MainGui's named windows.
 */
public final class MessageBox extends FrameWindow {
    public final EditField inputField;
    /**
     * Points at the same field as inputField; there is no second editor.
     */
    public final EditField focusTarget;

    public MessageBox(final String name) {
        super("messagebox");
        this.setTitle(name);
        this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        this.inputField = new EditField();
        this.focusTarget = this.inputField;
        this.inputField.addCallback(new EditField.Callback() {
            public final void callback(int key) {
                // The constructor's name parameter is the whisper target, and it stays fixed for
                // the window's lifetime.
                if (key == Event.KEY_RETURN && Globals.session != null
                        && Globals.session.sendChatInternal(ChatType.WHISPER, inputField.getText(), name, true) == 2) {
                    inputField.setText("");
                }
            }
        });
        this.addCloseCallback(new Runnable() {
            public final void run() {
                MainGui gui = MainGui.getInstance();
                // With no MainGui instance, closing does nothing, and the window stays in whatever
                // parent holds it.
                if (gui != null) {
                    gui.windowsByName.remove(name);
                    gui.removeChild(MessageBox.this);
                }
            }
        });
        DialogLayout layout = new DialogLayout();
        layout.setHorizontalGroup(layout.createSequentialGroup(this.inputField));
        layout.setVerticalGroup(layout.createSequentialGroup(this.inputField));
        this.contentWidget = layout;
        this.add(layout);
    }
}
