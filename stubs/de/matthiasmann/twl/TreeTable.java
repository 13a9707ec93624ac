// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.AbstractTreeTableModel;
import de.matthiasmann.twl.model.TreeTableNode;

import java.util.ArrayList;

/** A table whose rows are the nodes of a tree, all expanded, in depth-first order. */
public class TreeTable extends TableBase {
    private final AbstractTreeTableModel model;
    private final ArrayList<TreeTableNode> rows = new ArrayList<TreeTableNode>();

    public TreeTable(AbstractTreeTableModel model) {
        this.model = model;
        model.addChangeCallback(new Runnable() {
            public void run() {
                rebuildRows();
            }
        });
        rebuildRows();
    }

    void rebuildRows() {
        rows.clear();
        collect(model);
        modelChanged();
    }

    /**
     * Descends into every child with no expand state to check; in TWL's TreeTable, a node's
     * children become rows only while that node is expanded.
     */
    private void collect(TreeTableNode node) {
        for (int i = 0; i < node.getNumChildren(); i++) {
            TreeTableNode child = node.getChild(i);
            rows.add(child);
            collect(child);
        }
    }

    @Override
    public int getNumRows() {
        return rows.size();
    }

    @Override
    public int getNumColumns() {
        return model.getNumColumns();
    }

    @Override
    protected String getColumnHeaderText(int column) {
        return model.getColumnHeaderText(column);
    }

    @Override
    protected Object getCellData(int row, int column) {
        return rows.get(row).getData(column);
    }
}
