/*
 * Shows a scrollable five-column table of Report entries kept in a public list that the add,
 * remove and replace tasks edit. An anonymous table model reads each cell straight from that list
 * and from the buttons array the tasks rebuild, so both must have the same length whenever cells
 * are read. The constructor builds the model, table and scroll pane, then asks the session for the
 * petition list.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.client.game.support.Report;
import com.dortarix.switch_.render.Globals;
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

public final class ReportTable extends DialogLayout {
    public final List<Report> reports = new ArrayList<>();
    /**
     * Indexed by a report's reporterId in column 2 and its tooltip, so reporterId must be 0 to 4
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static String[] reasonNames = new String[] {
        "Advertising",
        "Botting",
        "Bug Abuse",
        "Real Money Trading",
        "Spamming"
    };

    TableModel model;
    Table table;
    /**
     * Null until one of the tasks builds it, holding one button per report, index for index.
     */
    Button[] buttons;
    private ScrollPane scrollPane;

    public ReportTable() {
        setTheme("dialoglayout");
        model = new AbstractTableModel() {
            @Override
            public int getNumColumns() {
                return 5;
            }

            @Override
            public Object getCell(int row, int column) {
                switch (column) {
                    case 0:
                        // Returns the Button widget itself, which the ButtonCellCreator registered
                        // below draws as a clickable cell.
                        return buttons[row];
                    case 1:
                        return reports.get(row).reason;
                    case 2:
                        return reasonNames[reports.get(row).reporterId];
                    case 3:
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        Date resultdate = new Date();
                        // Treats severity as seconds since the epoch; multiplying by 1000L in long
                        // arithmetic gives milliseconds, e.g. 86400 becomes 86400000, one day
                        // later, shown in the default time zone with a 12-hour clock and AM/PM
                        // marker.
                        resultdate.setTime(reports.get(row).severity * 1000L);
                        return sdf.format(resultdate);
                    case 4:
                        return reports.get(row).resolved ? "Online" : "Offline";
                    default:
                        return "";
                }
            }

            @Override
            public Object getTooltipContent(int row, int column) {
                switch (column) {
                    case 2:
                        return reasonNames[reports.get(row).reporterId];
                    default:
                        return "";
                }
            }

            @Override
            public String getColumnHeaderText(int column) {
                switch (column) {
                    case 0:
                        return "Player Name";
                    case 1:
                        return "Issuer Name";
                    case 2:
                        return "Notes";
                    case 3:
                        return "Date";
                    case 4:
                        return "Status";
                    default:
                        return "";
                }
            }

            @Override
            public int getNumRows() {
                return reports.size();
            }
        };
        table = new Table(model);
        table.registerCellRenderer(Button.class, new ButtonCellCreator());
        table.setTheme("/table");
        table.setVaribleRowHeight(true);
        table.setDefaultSelectionManager();
        scrollPane = new ScrollPane(table);
        setHorizontalGroup(createParallelGroup().addGroups(createSequentialGroup(scrollPane)));
        setVerticalGroup(createSequentialGroup().addGroups(createParallelGroup(scrollPane)));
        // Requested last, once the model and table exist to display the result.
        Globals.session.requestPetitionList();
    }
}
