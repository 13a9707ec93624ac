// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.util.ArrayList;

/** A tree table node that keeps its children in a list and tells its model about changes. */
public abstract class AbstractTreeTableNode implements TreeTableNode {
    private final TreeTableNode parent;
    private final ArrayList<TreeTableNode> children = new ArrayList<TreeTableNode>();
    private boolean leaf;

    protected AbstractTreeTableNode(TreeTableNode parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        this.parent = parent;
    }

    public Object getTooltipContent(int column) {
        return null;
    }

    public TreeTableNode getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return leaf;
    }

    protected void setLeaf(boolean leaf) {
        if (this.leaf != leaf) {
            this.leaf = leaf;
            fireNodeChanged();
        }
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
        fireNodeChanged();
    }

    protected void removeChild(int idx) {
        children.remove(idx);
        fireNodeChanged();
    }

    protected void removeAllChildren() {
        children.clear();
        fireNodeChanged();
    }

    protected AbstractTreeTableModel getTreeTableModel() {
        TreeTableNode n = parent;
        while (n instanceof AbstractTreeTableNode) {
            n = n.getParent();
        }
        return n instanceof AbstractTreeTableModel ? (AbstractTreeTableModel) n : null;
    }

    /**
     * Every insert, removal or leaf change in this stub arrives as one change with no index,
     * whereas TWL reports added and removed children to the model with their index range.
     */
    protected void fireNodeChanged() {
        AbstractTreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.fireTreeChanged();
        }
    }
}
