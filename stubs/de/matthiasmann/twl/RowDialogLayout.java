// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import java.util.ArrayList;

/** A DialogLayout of rows whose cells line up in columns. */
public class RowDialogLayout extends DialogLayout {
    private final ArrayList<Group> columns = new ArrayList<Group>();
    private final Group columnSequence;

    public RowDialogLayout() {
        columnSequence = createSequentialGroup();
        setHorizontalGroup(columnSequence);
        setVerticalGroup(createSequentialGroup());
    }

    /** Adds one row; cell i goes into column i. */
    public void addRow(Widget... cells) {
        Group row = createParallelGroup();
        for (int i = 0; i < cells.length; i++) {
            while (columns.size() <= i) {
                Group column = createParallelGroup();
                columns.add(column);
                columnSequence.addGroup(column);
            }
            columns.get(i).addWidget(cells[i]);
            row.addWidget(cells[i]);
        }
        getVerticalGroup().addGroup(row);
    }

    /** A row of a first cell followed by the given cells. */
    public void addRowCludge(Widget first, Widget[] rest) {
        Widget[] cells = new Widget[rest.length + 1];
        cells[0] = first;
        System.arraycopy(rest, 0, cells, 1, rest.length);
        addRow(cells);
    }
}
