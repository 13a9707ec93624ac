/*
 * Removes the note at a captured list index from a NotesPanel. It then sets the table model again
 * and rebuilds the delete buttons, so the rows and buttons stay aligned.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

public final class NotesPanel$6 implements Runnable {
    final NotesPanel val$panel;
    final int val$index;

    public NotesPanel$6(NotesPanel panel, int index) {
        this.val$panel = panel;
        this.val$index = index;
    }

    @Override
    public final void run() {
        this.val$panel.notes.remove(this.val$index);
        this.val$panel.noteTable.setModel(this.val$panel.noteModel);
        this.val$panel.rebuildDeleteButtons();
        this.val$panel.invalidateLayout();
    }
}
