/*
 * Lists the command-log records of one world in a three-column table inside a scroll pane: date,
 * command, and a numeric summary. Records come from the session one page at a time. The
 * constructor requests page 0 for its worldId. Each page that arrives through showPage replaces
 * the entries list, sets the table model again so the row count is read afresh, and rebuilds the
 * layout with a new pager under the table. Choosing a page in the pager stores it in page and
 * requests that page for the same world.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

import com.dortarix.client.game.support.RecordEntry;
import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.Pager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.TableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Moderation panel listing command-log records for one world, one page at a time. The entries list
 * starts empty and is replaced by showPage when a page arrives.
 */
public final class CommandLogPanel extends DialogLayout {
    /**
     * Backs the table model, which reads it on every call; showPage's runnable and
     * CommandLogPanel$2.run each clear it and then refill it from an array.
     */
    final List<RecordEntry> entries;
    /**
     * Current page; starts at 0 to match the first request, is set by the pager before each new
     * request, and is handed to updatePager when a page arrives.
     */
    int page;
    /**
     * World whose log is requested; set once here and reused by every pager request.
     */
    int worldId;
    TableModel logModel;
    Table logTable;
    ScrollPane scrollPane;

    public CommandLogPanel(int worldId) {
        this.entries=new ArrayList<>();
        this.page=0;
        this.worldId=worldId;
        this.setTheme("dialoglayout");
        this.logModel = new AbstractTableModel() {
            @Override
            public final int getNumColumns() {
                return 3;
            }

            @Override
            public final int getNumRows() {
                // Row count reads the list directly, so a changed list shows only after the table
                // is given the model again, as showPage does.
                return CommandLogPanel.this.entries.size();
            }

            @Override
            public final Object getTooltipContent(int row, int column) {
                switch(column) {
                    case 1:
                        return ((RecordEntry)CommandLogPanel.this.entries.get(row)).shortName;
                    default:
                        return "";
                }
            }

            @Override
            public final Object getCell(int row, int column) {
                switch(column) {
                    case 0:
                        // A new formatter is built for each cell; the pattern uses a 12-hour clock
                        // with an AM/PM marker and formats in the JVM's default time zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        // Multiplying by 1000L keeps the product in long arithmetic: 3,000,000
                        // seconds gives 3,000,000,000 ms, which is past the int maximum of
                        // 2,147,483,647.
                        Date date = new Date();
                        // stored in seconds
                        date.setTime(CommandLogPanel.this.entries.get(row).index*1000L);
                        return dateFormat.format(date);
                    case 1:
                        return CommandLogPanel.this.entries.get(row).shortName;
                    case 2:
                        // Joins four fields as "kind.extra minLevel maxLevel", each cast to int;
                        // for example, 2, 5, 10 and 30 give "2.5 10 30".
                        return (int) CommandLogPanel.this.entries.get(row).kind+"."+(int) CommandLogPanel.this.entries.get(row).extra+" "+(int) CommandLogPanel.this.entries.get(row).minLevel+" "+(int) CommandLogPanel.this.entries.get(row).maxLevel;
                    default:
                        return "";
                }
            }

            @Override
            public final String getColumnHeaderText(int column) {
                switch(column) {
                    case 0:
                        return "Date";
                    case 1:
                        return "Command";
                    case 2:
                        return "World";
                    default:
                        return "";
                }
            }
        };
        this.logTable = new Table(this.logModel);
        this.logTable.setTheme("/table");
        this.logTable.setVaribleRowHeight(true);
        this.logTable.setDefaultSelectionManager();
        this.scrollPane = new ScrollPane(this.logTable);
        // This first layout holds only the scroll pane; showPage replaces it with one that also
        // holds a pager.
        this.setHorizontalGroup(this.createParallelGroup().addGroups(this.createSequentialGroup(this.scrollPane)));
        this.setVerticalGroup(this.createSequentialGroup().addGroups(this.createParallelGroup(this.scrollPane)));
        // Requests page 0 straight away; the table stays empty until showPage delivers records.
        Globals.session.sendAuditView(worldId, 0);
    }

    /**
     * Applies one received page. It replaces the entries rather than appending, then rebuilds the
     * layout with a fresh pager; posted to the render thread.
     */
    public final void showPage(final RecordEntry[] entries, final int pages) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                CommandLogPanel.this.entries.clear();
                CommandLogPanel.this.entries.addAll(Arrays.asList(entries));
                CommandLogPanel.this.logTable.setModel(CommandLogPanel.this.logModel);
                // A fresh pager is built for every page; its goToPage stores the page before
                // requesting it, so the next showPage marks it as current.
                Pager pager = new Pager(50, 15) {
                    @Override
                    public final void goToPage(int page) {
                        CommandLogPanel.this.page = page;
                        Globals.session.sendAuditView(CommandLogPanel.this.worldId, page);
                    }
                };
                // The pager gets the page count times 50, matching the 50 in its constructor; for
                // example, 3 pages gives 150.
                pager.updatePager(CommandLogPanel.this.page, pages * 50);
                // Both groups are cleared together with their widgets before the new groups are
                // set, so the earlier pager does not stay in the layout next to the new one.
                CommandLogPanel.this.getHorizontalGroup().clear(true);
                CommandLogPanel.this.getVerticalGroup().clear(true);
                // The horizontal parallel group makes the scroll pane and the pager share the
                // width, while the vertical sequential group stacks the pager, centered, below the
                // scroll pane.
                CommandLogPanel.this.setHorizontalGroup(CommandLogPanel.this.createParallelGroup().addGroups(CommandLogPanel.this.createSequentialGroup(CommandLogPanel.this.scrollPane), CommandLogPanel.this.createSequentialGroup().addWidgets(pager)));
                CommandLogPanel.this.setVerticalGroup(CommandLogPanel.this.createSequentialGroup().addGroups(CommandLogPanel.this.createParallelGroup(CommandLogPanel.this.scrollPane), CommandLogPanel.this.createParallelGroup().addWidget(pager, Alignment.CENTER)));
            }
        });
    }
}
