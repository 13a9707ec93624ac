/*
 * GM frame with an id field and three buttons. The SFX and music buttons parse the field as a
 * short and pass it to the global sound manager. Text that is not a number, or is negative, plays
 * nothing. Stop calls stopAll. Every action is skipped when no sound manager exists, so the frame
 * works before sound starts.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

/**
 * GM tool that plays a sound effect or a music track by id, and stops all sound.
 */
public final class SoundDebugger extends ResizableFrame {

    /**
     * parent is the widget the frame removes itself from on close; it should be the one it was
     * added to.
     */
    public SoundDebugger(final Widget parent) {
        this.setTheme("adminframe");
        this.setTitle("Sound Debugger");
        this.setResizableAxis(ResizableAxis.NONE);
        this.addCloseCallback(new Runnable() {
            public final void run() {
                parent.removeChild(SoundDebugger.this);
            }
        });
        final EditField idField = new EditField();
        idField.setMinSize(100, 0);
        final Button sfxButton = new Button("Play SFX");
        sfxButton.addCallback(new Runnable() {
            public final void run() {
                short id = parseId(idField.getText());
                // Negative ids are ignored as well as bad text: "-5" parses to -5 and fails the id
                // >= 0 test.
                if (id >= 0 && Globals.soundManager != null) {
                    Globals.soundManager.playSoundEffect((byte) 0, id, true, 1.0f);
                }
            }
        });
        final Button musicButton = new Button("Play Music");
        musicButton.addCallback(new Runnable() {
            public final void run() {
                short id = parseId(idField.getText());
                if (id >= 0 && Globals.soundManager != null) {
                    Globals.soundManager.playBackground((byte) 0, id, true, true);
                }
            }
        });
        final Button stopButton = new Button("Stop");
        stopButton.addCallback(new Runnable() {
            public final void run() {
                if (Globals.soundManager != null) {
                    Globals.soundManager.stopAll();
                }
            }
        });
        DialogLayout layout = new DialogLayout();
        layout.setTheme("/adminframe-dialog");
        layout.setHorizontalGroup(layout.createSequentialGroup(idField, sfxButton, musicButton, stopButton));
        layout.setVerticalGroup(layout.createParallelGroup(idField, sfxButton, musicButton, stopButton));
        this.add(layout);
    }

    /** -1 for text that is no id. */
    private static short parseId(String text) {
        try {
            // Anything outside the short range also fails: "40000" throws NumberFormatException
            // and maps to -1. " 12 " becomes 12 thanks to trim.
            return Short.parseShort(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
