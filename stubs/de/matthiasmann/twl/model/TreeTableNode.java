// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** A row of a tree table: its cells and its child rows. */
public interface TreeTableNode {
    Object getData(int column);

    Object getTooltipContent(int column);

    TreeTableNode getParent();

    boolean isLeaf();

    int getNumChildren();

    TreeTableNode getChild(int idx);

    int getChildIndex(TreeTableNode child);
}
