/*
 * Shows support petitions in a six-column scrollable table backed by the public entries list. An
 * anonymous AbstractTableModel reads each row straight from entries, while the first and last
 * columns show buttons from arrays that rebuildButtons creates, one pair per entry. Buttons and
 * entries are matched only by index, so any change to entries needs rebuildButtons and then
 * setModel to keep them aligned. removeEntry does this on the libGDX render thread, and layout()
 * reapplies the model on every pass.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.game.support.Petition;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameFrame;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.TableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RequestPanel extends DialogLayout {
    /**
     * Row i of the table is entries.get(i); code that adds entries must call rebuildButtons so the
     * button columns cover the new rows.
     */
    public final List<Petition> entries = new ArrayList<>();
    /**
     * Package-private so RequestPanel$5 and RequestPanel$6 can reapply the model to the table.
     */
    TableModel model;
    Table table;
    /**
     * Index i belongs to entries.get(i) as of the last rebuildButtons call; the lengths can lag
     * behind entries.
     */
    private Button[] nameButtons;
    private Button[] answerButtons;
    private ScrollPane scrollPane;

    public RequestPanel() {
        this.setTheme("dialoglayout");
        this.model = new AbstractTableModel() {
            @Override
            public final Object getCell(int row, int c) {
                Object cell;
                switch (c) {
                    case 0:
                        // Rows past the button array show an empty string; with 3 entries but
                        // buttons built for 2, row 2 shows a blank name cell.
                        cell = RequestPanel.this.nameButtons.length <= row ? "" : (Object) RequestPanel.this.nameButtons[row];
                        break;
                    case 1:
                        cell = entries.get(row).category;
                        break;
                    case 2:
                        cell = entries.get(row).title;
                        break;
                    case 3:
                        cell = entries.get(row).body;
                        break;
                    case 4:
                        // A new formatter is created on every call; the pattern gives
                        // day/month/year with a 12-hour clock and an AM/PM marker, in the default
                        // time zone.
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        final Date dateObject = new Date();
                        // stored in seconds, Date expects milliseconds
                        final long utcTime = RequestPanel.this.entries.get(row).playerId * 1000L;
                        dateObject.setTime(utcTime);
                        cell = simpleDateFormat.format(dateObject);
                        break;
                    case 5:
                        cell = RequestPanel.this.answerButtons.length <= row ? "" : (Object) RequestPanel.this.answerButtons[row];
                        break;
                    default:
                        cell = "";
                        break;
                }
                return cell;
            }

            @Override
            public final String getColumnHeaderText(int column) {
                String headerText;
                switch (column) {
                    case 0:
                        headerText = "Player Name";
                        break;
                    case 1:
                        headerText = "Type";
                        break;
                    case 2:
                        headerText = "Title";
                        break;
                    case 3:
                        headerText = "Text";
                        break;
                    case 4:
                        headerText = "Date";
                        break;
                    case 5:
                        headerText = "Actions";
                        break;
                    default:
                        headerText = "";
                        break;
                }
                return headerText;
            }

            @Override
            public final int getNumColumns() {
                // Six columns match cases 0 to 5 in getCell and getColumnHeaderText; other indices
                // fall to the empty defaults.
                return 6;
            }

            @Override
            public final int getNumRows() {
                return RequestPanel.this.entries.size();
            }

            @Override
            public final Object getTooltipContent(int rowNumber, int columnNumber) {
                Object tooltipText;
                switch (columnNumber) {
                    // Only the Title and Text columns get tooltips, each showing the full string
                    // of its cell.
                    case 2:
                        tooltipText = entries.get(rowNumber).title;
                        break;
                    case 3:
                        tooltipText = entries.get(rowNumber).body;
                        break;
                    default:
                        tooltipText = "";
                        break;
                }
                return tooltipText;
            }
        };
        this.table = new Table(this.model);
        // Cells whose value is a Button are drawn through ButtonCellCreator, which is how the name
        // and answer columns become clickable.
        this.table.registerCellRenderer(Button.class, new ButtonCellCreator());
        this.table.setTheme("/table");
        this.table.setVaribleRowHeight(true);
        this.table.setDefaultSelectionManager();
        // A delay of 0 shows title and body tooltips as soon as the cursor hovers.
        this.table.setTooltipDelay(0);
        this.scrollPane = new ScrollPane(this.table);
        // The scroll pane is the only child and appears in both the horizontal and the vertical
        // group.
        this.setHorizontalGroup(this.createParallelGroup().addGroups(this.createSequentialGroup(this.scrollPane)));
        this.setVerticalGroup(this.createSequentialGroup().addGroups(this.createParallelGroup(this.scrollPane)));
    }

    public final void removeEntry(final int ticketId) {
        // The removal runs later on the render thread, so entries has not yet changed when this
        // method returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                int index = 0;
                int pos = -1;
                for (final Petition e : RequestPanel.this.entries) {
                    // pos is overwritten on each match, so the last match wins: with ids [7, 9, 7]
                    // and ticketId 7, pos ends at 2. With no match pos stays -1 and nothing
                    // changes.
                    pos = (e.id == ticketId) ? index : pos;
                    ++index;
                }
                if (pos >= 0) {
                    RequestPanel.this.entries.remove(pos);
                    // Rows after the removed one shift up by one, so the buttons are rebuilt to
                    // match the new indices before the table is refreshed.
                    RequestPanel.this.rebuildButtons();
                    RequestPanel.this.table.setModel(RequestPanel.this.model);
                }
            }
        });
    }

    public final void rebuildButtons() {
        // Fresh arrays sized to entries replace the old ones; earlier buttons are no longer
        // referenced by the model.
        this.nameButtons = new Button[this.entries.size()];
        this.answerButtons = new Button[this.entries.size()];
        for (int nCtr = 0; nCtr < this.entries.size(); ++nCtr) {
            this.nameButtons[nCtr] = new Button(this.entries.get(nCtr).location);
            this.answerButtons[nCtr] = new Button("Answer");
            // The callbacks capture this index, not the entry, and look it up in entries when
            // clicked, so a click acts on whatever entry holds that index at that moment.
            final int ticketEntry = nCtr;
            this.nameButtons[nCtr].addCallback(new Runnable() {
                @Override
                public final void run() {
                    // The location field serves as both the button label and the argument of the
                    // playerinfo chat command.
                    Globals.session.sendNormalChat("//playerinfo " + RequestPanel.this.entries.get(ticketEntry).location);
                }
            });
            this.answerButtons[nCtr].addCallback(new Runnable() {
                @Override
                public final void run() {
                    GameFrame.getInstance().showDialog(new AnswerDialog(RequestPanel.this.entries.get(ticketEntry)));
                }
            });
        }
    }

    @Override
    protected final void layout() {
        // Reapplying the model on each layout pass makes the table reread entries and the current
        // button arrays.
        this.table.setModel(this.model);
        super.layout();
    }
}
