package com.dortarix.switch_.u.final_.view.window;

/**
 * Component placed in a {@link ComponentHost}.
 */
public interface Component {
    /**
     * Checks if this component contains the given point.
     *
     * @param x the X coordinate to check
     * @param y the Y coordinate to check
     * @return true if the point is within the component
     */
    boolean contains(int x, int y);

    /**
     * Checks if this component is currently visible.
     *
     * @return true if the component is visible
     */
    boolean isVisible();

    /**
     * Adjusts the component size to its content.
     */
    void adjustSize();

    /**
     * Checks if this component has no content.
     *
     * @return true if empty
     */
    boolean isEmpty();

    boolean isAnchored();

    /**
     * Gets the current height of the component.
     *
     * @return the height
     */
    int getHeight();

    /**
     * Gets the current width of the component.
     *
     * @return the width
     */
    int getWidth();
}
