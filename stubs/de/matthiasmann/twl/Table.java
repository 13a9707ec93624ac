// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.TableModel;

/** A TableBase over a TableModel; model changes rebuild the rows. */
public class Table extends TableBase {
    private TableModel model;
    private final TableModel.ChangeListener listener = new TableModel.ChangeListener() {
        // Every change, even to a few rows, rebuilds all cell widgets here; TWL updates only the
        // rows named.
        public void rowsInserted(int idx, int count) { modelChanged(); }
        public void rowsDeleted(int idx, int count) { modelChanged(); }
        public void rowsChanged(int idx, int count) { modelChanged(); }
        public void allChanged() { modelChanged(); }
    };

    public Table() {
    }

    public Table(TableModel model) {
        setModel(model);
    }

    public TableModel getModel() {
        return model;
    }

    public void setModel(TableModel model) {
        if (this.model != null) {
            this.model.removeChangeListener(listener);
        }
        this.model = model;
        if (model != null) {
            model.addChangeListener(listener);
        }
        modelChanged();
    }

    @Override
    public int getNumRows() {
        return model != null ? model.getNumRows() : 0;
    }

    @Override
    public int getNumColumns() {
        return model != null ? model.getNumColumns() : 0;
    }

    @Override
    protected String getColumnHeaderText(int column) {
        return model.getColumnHeaderText(column);
    }

    @Override
    protected Object getCellData(int row, int column) {
        return model.getCell(row, column);
    }
}
