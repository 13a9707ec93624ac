/*
 * Shows staff notes on one account in a four-column table: staff, date, text and a delete button.
 * An Add button opens a separate note-entry dialog inside the panel's parent. The add and delete
 * buttons send requests to the session using account.speciesId; the list itself changes when
 * addNote or removeNote runs, and each posts its change to the libGDX render thread. After every
 * change to notes, the table model is set again and the delete buttons are rebuilt, so the button
 * array keeps the list's length and order.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.TableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NotesPanel extends DialogLayout {
    /**
     * One button per note, where entry i belongs to notes row i; getCell returns these for column
     * 3, so the array must be rebuilt whenever notes changes.
     */
    private Button[] deleteButtons;
    /**
     * Newest first, because addNote inserts at index 0.
     */
    public List<Note> notes;
    Pokemon account;
    TableModel noteModel;
    Table noteTable;
    private EditField noteEdit;

    public NotesPanel(Pokemon account) {
        this.notes = new ArrayList<>();
        this.setTheme("dialoglayout");
        this.account = account;
        // Runs while notes is still empty, which gives a zero-length array rather than null before
        // the first note arrives.
        this.rebuildDeleteButtons();
        this.noteModel = new AbstractTableModel() {
            @Override
            public final int getNumColumns() {
                return 4;
            }

            @Override
            public final int getNumRows() {
                return NotesPanel.this.notes.size();
            }

            @Override
            public final Object getTooltipContent(int row, int column) {
                switch(column) {
                    case 0:
                        return notes.get(row).staffName;
                    case 2:
                        // Puts each "REASON:" on a new line, so "spam REASON: flood" becomes "spam
                        // \nREASON: flood".
                        return notes.get(row).text.replace("REASON:", "\nREASON:");
                    default:
                        return "";
                }
            }

            @Override
            public final Object getCell(int row, int column) {
                switch(column) {
                    case 0:
                        return notes.get(row).staffName;
                    case 1:
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        Date date = new Date();
                        // The int timestamp in seconds is multiplied by 1000L in long arithmetic;
                        // 3,000,000 seconds would pass the int maximum if multiplied as an int.
                        date.setTime(notes.get(row).timestamp*1000L);
                        return dateFormat.format(date);
                    case 2:
                        return notes.get(row).text.replace("REASON:", "\nREASON:");
                    case 3:
                        // Returning the Button itself sends this cell through the
                        // ButtonCellCreator registered below.
                        return deleteButtons[row];
                    default:
                        return "";
                }
            }

            @Override
            public final String getColumnHeaderText(int column) {
                switch(column) {
                    case 0:
                        return "Staff";
                    case 1:
                        return "Date";
                    case 2:
                        return "Note";
                    case 3:
                        return "Delete";
                    default:
                        return "";
                }
            }
        };
        this.noteTable = new Table(this.noteModel);
        // Cells whose value is a Button are drawn with ButtonCellCreator, which places the real
        // button in the cell.
        this.noteTable.registerCellRenderer(Button.class, new NotesPanel.ButtonCellCreator());
        this.noteTable.setTheme("/table");
        this.noteTable.setVaribleRowHeight(true);
        this.noteTable.setDefaultSelectionManager();
        ScrollPane dialogLayout2 = new ScrollPane(this.noteTable);
        Label noteAddLabel = new Label("Add Note: ");
        this.noteEdit = new EditField();
        this.noteEdit.setMultiLine(true);
        ScrollPane noteAddScroll = new ScrollPane(this.noteEdit);
        noteAddScroll.setTheme("/text-scrollpane");
        this.noteEdit.setText("");
        // Not part of this panel's layout; the Add button below attaches it to this panel's parent
        // on demand.
        final DialogLayout addDialog = new DialogLayout();
        Button addButton = new Button("Add");
        addButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Only sends the text; the list gains a row when addNote is called with the stored
                // note.
                String note = noteEdit.getText();
                Globals.session.sendNoteAdd(account.speciesId, note);
                noteEdit.setText("");
                // Removes the dialog from the same parent it was added to, which closes it.
                getParent().removeChild(addDialog);
            }
        });
        Button cancelButton = new Button("Cancel");
        cancelButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                getParent().removeChild(addDialog);
            }
        });
        addDialog.setTheme("/adminframe-dialog");
        addDialog.setHorizontalGroup(addDialog.createParallelGroup().addGroup(addDialog.createSequentialGroup().addWidgets(noteAddLabel)).addGroup(addDialog.createSequentialGroup().addWidget(noteAddScroll)).addGroup(addDialog.createSequentialGroup().addWidgets(addButton, cancelButton)));
        addDialog.setVerticalGroup(addDialog.createSequentialGroup().addGroup(addDialog.createParallelGroup().addWidgets(noteAddLabel)).addGroup(addDialog.createParallelGroup().addWidgets(noteAddScroll)).addGroup(addDialog.createParallelGroup().addWidgets(addButton, cancelButton)));
        Button addBtn = new Button("Add");
        addBtn.addCallback(new Runnable() {
            @Override
            public final void run() {
                // only open the add dialog once
                if (getParent().getChildIndex(addDialog)<0)
                    getParent().add(addDialog);
            }
        });
        this.setHorizontalGroup(this.createParallelGroup().addGroup(this.createSequentialGroup().addWidget(addBtn).addGap(250)).addGroup(this.createSequentialGroup().addWidget(dialogLayout2)));
        this.setVerticalGroup(this.createSequentialGroup().addGroup(this.createParallelGroup().addWidgets(addBtn)).addGap(5).addGroup(this.createParallelGroup().addWidgets(dialogLayout2)));
    }

    /**
     * Each button captures its loop index, so after an insert or removal the buttons must be
     * rebuilt. For example, after addNote inserts at 0, the old row 0 becomes row 1, and a stale
     * button holding index 0 would target the new note.
     */
    final void rebuildDeleteButtons() {
        this.deleteButtons = new Button[this.notes.size()];
        for(int i = 0; i < this.notes.size(); i++) {
            this.deleteButtons[i] = new Button("Delete");
            final int index = i;
            this.deleteButtons[i].addCallback(new Runnable() {
                @Override
                public final void run() {
                    Note note = notes.get(index);
                    if (note!=null) {
                        // Sends only the removal request; the row stays until removeNote runs with
                        // this noteId.
                        Globals.session.sendNoteRemove(NotesPanel.this.account.speciesId, note.noteId);
                    }
                }
            });
        }
    }

    /**
     * Builds the Note on the calling thread and posts the list change; the note goes to the top of
     * the table.
     */
    public final void addNote(final int noteId, final String staffName, final int timestamp, final String text) {
        final Note note = new Note();
        note.noteId=noteId;
        note.staffName=staffName;
        note.timestamp=timestamp;
        note.text=text;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                NotesPanel.this.notes.add(0, note);
                // Setting the same model again makes the table read the new row count; the buttons
                // are rebuilt next so their array matches the new size.
                NotesPanel.this.noteTable.setModel(NotesPanel.this.noteModel);
                NotesPanel.this.rebuildDeleteButtons();
                NotesPanel.this.invalidateLayout();
            }
        });
    }

    /**
     * Removes the note with noteId, refreshes the table and rebuilds the delete buttons so later
     * rows get their shifted indexes; posted like addNote. An unknown id changes nothing.
     */
    public final void removeNote(final int noteId) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                for (int i = 0; i < NotesPanel.this.notes.size(); i++) {
                    if (NotesPanel.this.notes.get(i).noteId != noteId) {
                        continue;
                    }
                    NotesPanel.this.notes.remove(i);
                    NotesPanel.this.noteTable.setModel(NotesPanel.this.noteModel);
                    NotesPanel.this.rebuildDeleteButtons();
                    NotesPanel.this.invalidateLayout();
                    return;
                }
            }
        });
    }

    /**
     * Reports an event as handled only while the note editor has keyboard focus; otherwise it
     * returns false without passing the event to super.
     */
    @Override
    protected final boolean handleEvent(Event evt) {
        return this.noteEdit.hasKeyboardFocus();
    }

    @Override
    protected final void layout() {
        // Fixed widths, set on every layout pass, total 90 + 165 + 425 + 60 = 740 pixels before
        // adjustSize.
        this.noteTable.setColumnWidth(0, 90);
        this.noteTable.setColumnWidth(1, 165);
        this.noteTable.setColumnWidth(2, 425);
        this.noteTable.setColumnWidth(3, 60);
        this.noteTable.adjustSize();
        super.layout();
    }

    /**
     * Plain holder for one received note; timestamp is in seconds and is converted to milliseconds
     * in getCell.
     */
    public final class Note {
        public int noteId;
        public String text;
        public String staffName;
        public int timestamp;

    }

    /**
     * Shows a row's delete button in its cell. setCellData stores the Button taken from the cell
     * value, updateWidget returns the one stored last, and positionWidget stretches it to fill the
     * cell, so updateWidget depends on setCellData having run for that cell first.
     */
    public final class ButtonCellCreator implements TableBase.CellWidgetCreator {
        private Button button;

        @Override
        public final Widget getCellRenderWidget(int row, int column, int valueCellPosX, int valueCellPosY, boolean isCellSelected) {
            return null;
        }

        @Override
        public final Widget updateWidget(Widget existingCellWidget) {
            return this.button;
        }

        @Override
        public final int getColumnSpan() {
            return 1;
        }

        @Override
        public final void positionWidget(Widget widget, int cellPosX, int cellPosY, int cellWidth, int cellHeight) {
            widget.setPosition(cellPosX, cellPosY);
            // Setting the minimum size as well as the size keeps the button from shrinking below
            // the cell before adjustSize runs.
            widget.setMinSize(cellWidth, cellHeight);
            widget.setSize(cellWidth, cellHeight);
            widget.adjustSize();
        }

        @Override
        public final void setCellData(int row, int column, Object data) {
            if (data instanceof Button) {
                this.button = (Button)data;
                this.button.setTheme("rowButton");
            }

        }

        @Override
        public final String getTheme() {
            return "rowButton";
        }

        @Override
        public final int getPreferredHeight() {
            // Each button row asks for a height of 20.
            return 20;
        }

        @Override
        public final void applyTheme(ThemeInfo themeInfo) {
        }
    }
}
