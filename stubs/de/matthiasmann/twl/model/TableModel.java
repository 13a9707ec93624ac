// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public interface TableModel {

    interface ChangeListener {
        void rowsInserted(int idx, int count);
        void rowsDeleted(int idx, int count);
        void rowsChanged(int idx, int count);
        void allChanged();
    }

    int getNumRows();

    int getNumColumns();

    String getColumnHeaderText(int column);

    Object getCell(int row, int column);

    Object getTooltipContent(int row, int column);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
