// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.util.ArrayList;

/** The invisible root of a tree table: its children are the top-level rows. */
public abstract class AbstractTreeTableModel implements TreeTableNode {
    private final ArrayList<TreeTableNode> children = new ArrayList<TreeTableNode>();
    private final CallbackSupport<Runnable> changeCallbacks = new CallbackSupport<Runnable>();

    public abstract int getNumColumns();

    public abstract String getColumnHeaderText(int column);

    public Object getData(int column) {
        return null;
    }

    public Object getTooltipContent(int column) {
        return null;
    }

    public TreeTableNode getParent() {
        return null;
    }

    public boolean isLeaf() {
        return false;
    }

    public int getNumChildren() {
        return children.size();
    }

    public TreeTableNode getChild(int idx) {
        return children.get(idx);
    }

    public int getChildIndex(TreeTableNode child) {
        return children.indexOf(child);
    }

    protected void insertChild(TreeTableNode node, int idx) {
        children.add(idx, node);
        fireTreeChanged();
    }

    protected void removeChild(int idx) {
        children.remove(idx);
        fireTreeChanged();
    }

    protected void removeAllChildren() {
        children.clear();
        fireTreeChanged();
    }

    public void addChangeCallback(Runnable cb) {
        changeCallbacks.add(cb);
    }

    /**
     * Runs plain Runnables that get no node or index, unlike TWL's tree table model, whose change
     * listeners are told which parent node and child range changed.
     */
    void fireTreeChanged() {
        CallbackSupport.fire(changeCallbacks);
    }
}
