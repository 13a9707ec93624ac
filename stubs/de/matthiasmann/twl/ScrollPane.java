// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * Shows a part of a larger content widget, clipped, at a scroll position. The wheel scrolls it.
 * A fixed axis gives the content the pane's size on that axis.
 */
public class ScrollPane extends Widget {

    public enum Fixed { NONE, HORIZONTAL, VERTICAL }

    private static final int WHEEL_STEP = 30;

    private Widget content;
    private Fixed fixed = Fixed.NONE;
    private boolean expandContentSize;
    private int scrollPosX, scrollPosY;
    private InputMap inputMap;
    /** Pointer position of the last touch-drag step, while one is going on. */
    private int dragLastX, dragLastY;
    private boolean touchDragging;

    public ScrollPane() {
        this(null);
    }

    public ScrollPane(Widget content) {
        setTheme("scrollpane");
        setClip(true);
        setCanAcceptKeyboardFocus(true);
        setContent(content);
    }

    public Widget getContent() {
        return content;
    }

    public void setContent(Widget content) {
        if (this.content != null) {
            removeChild(this.content);
        }
        this.content = content;
        if (content != null) {
            add(content);
        }
        scrollPosX = scrollPosY = 0;
    }

    public void setFixed(Fixed fixed) {
        if (fixed == null) {
            throw new NullPointerException("fixed");
        }
        this.fixed = fixed;
        invalidateLayout();
    }

    public void setExpandContentSize(boolean expandContentSize) {
        this.expandContentSize = expandContentSize;
        invalidateLayout();
    }

    public void setInputMap(InputMap inputMap) {
        this.inputMap = inputMap;
    }

    public int getMaxScrollPosX() {
        return content != null ? Math.max(0, content.getWidth() - getInnerWidth()) : 0;
    }

    public int getMaxScrollPosY() {
        return content != null ? Math.max(0, content.getHeight() - getInnerHeight()) : 0;
    }

    public int getScrollPositionY() {
        return scrollPosY;
    }

    public void setScrollPositionX(int pos) {
        scrollPosX = Math.max(0, Math.min(getMaxScrollPosX(), pos));
        placeContent();
    }

    public void setScrollPositionY(int pos) {
        scrollPosY = Math.max(0, Math.min(getMaxScrollPosY(), pos));
        placeContent();
    }

    /** Scrolls so that the area [start, start+size) of the content is shown, with extra margin. */
    public void scrollToAreaY(int start, int size, int extra) {
        int pos = scrollPosY;
        if (start - extra < pos) {
            pos = start - extra;
        } else if (start + size + extra > pos + getInnerHeight()) {
            pos = start + size + extra - getInnerHeight();
        }
        setScrollPositionY(pos);
    }

    /** Scrolls so that child, a widget inside the content, is shown. */
    public void scrollToChildY(Widget child) {
        if (content != null) {
            scrollToAreaY(child.getY() - content.getY(), child.getHeight(), 0);
        }
    }

    /** Re-reads the content size and keeps the scroll position within it. */
    public void updateScrollbarSizes() {
        validateLayout();
        setScrollPositionX(scrollPosX);
        setScrollPositionY(scrollPosY);
    }

    @Override
    public int getPreferredInnerWidth() {
        return content != null ? content.getPreferredWidth() : 0;
    }

    @Override
    public int getPreferredInnerHeight() {
        return content != null ? content.getPreferredHeight() : 0;
    }

    @Override
    public int getMinWidth() {
        return super.getMinWidth();
    }

    @Override
    protected void layout() {
        if (content == null) {
            return;
        }
        // This stub makes no scrollbars, so the content's size and position use the whole inner
        // area. TWL's ScrollPane shows horizontal and vertical scrollbars when needed and fits the
        // content into the space they leave.
        int w = content.getPreferredWidth();
        int h = content.getPreferredHeight();
        if (fixed == Fixed.HORIZONTAL) {
            w = getInnerWidth();
        } else if (expandContentSize) {
            w = Math.max(w, getInnerWidth());
        }
        if (fixed == Fixed.VERTICAL) {
            h = getInnerHeight();
        } else if (expandContentSize) {
            h = Math.max(h, getInnerHeight());
        }
        content.setSize(w, h);
        scrollPosX = Math.max(0, Math.min(getMaxScrollPosX(), scrollPosX));
        scrollPosY = Math.max(0, Math.min(getMaxScrollPosY(), scrollPosY));
        placeContent();
    }

    private void placeContent() {
        if (content != null) {
            content.setPosition(getInnerX() - scrollPosX, getInnerY() - scrollPosY);
        }
    }

    @Override
    protected boolean handleEvent(Event evt) {
        if (evt.getType() == Event.Type.MOUSE_WHEEL) {
            setScrollPositionY(scrollPosY - evt.getMouseWheelDelta() * WHEEL_STEP);
            return true;
        }
        // dragging the content (touch) scrolls it, when there is something to scroll
        if (evt.getType() == Event.Type.MOUSE_DRAGGED && (getMaxScrollPosX() > 0 || getMaxScrollPosY() > 0)) {
            if (touchDragging) {
                setScrollPositionX(scrollPosX + dragLastX - evt.getMouseX());
                setScrollPositionY(scrollPosY + dragLastY - evt.getMouseY());
            }
            touchDragging = true;
            dragLastX = evt.getMouseX();
            dragLastY = evt.getMouseY();
            return true;
        }
        if (evt.getType() == Event.Type.MOUSE_BTNUP && touchDragging) {
            touchDragging = false;
            return true;
        }
        return super.handleEvent(evt);
    }
}
