// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.utils.TintAnimator;

/**
 * A window with a title bar that can be dragged; the close button appears once a close callback
 * is added. Content children fill the area below the title. With a tint animator, setVisible
 * fades the frame in and out; setHardVisible shows or hides it at once.
 */
public class ResizableFrame extends Widget {

    public enum ResizableAxis { NONE, HORIZONTAL, VERTICAL, BOTH }

    public static final StateKey STATE_FADE = StateKey.get("fade");

    private final Label title;
    protected Button closeButton;
    private final CallbackSupport<Runnable> closeCallbacks = new CallbackSupport<Runnable>();
    private ResizableAxis resizableAxis = ResizableAxis.BOTH;
    private boolean draggable = true;
    private boolean draggableAnywhere;
    private boolean dragging;
    private int dragStartX, dragStartY, dragFrameX, dragFrameY;
    private final Runnable hideWhenFadedOut = new Runnable() {
        public void run() {
            TintAnimator ta = getTintAnimator();
            if (ta != null && ta.isZeroAlpha()) {
                setHardVisible(false);
            }
        }
    };

    public ResizableFrame() {
        setTheme("resizableframe");
        title = new Label();
        title.setTheme("title");
        title.setVisible(false);
        super.insertChild(title, 0);
    }

    public String getTitle() {
        return title.getText();
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisible(text != null && !text.isEmpty());
        invalidateLayout();
    }

    public void addCloseCallback(Runnable cb) {
        if (closeButton == null) {
            closeButton = new Button();
            closeButton.setTheme("closeButton");
            closeButton.setCanAcceptKeyboardFocus(false);
            closeButton.addCallback(new Runnable() {
                public void run() {
                    CallbackSupport.fire(closeCallbacks);
                }
            });
            super.insertChild(closeButton, 1);
        }
        closeCallbacks.add(cb);
    }

    public ResizableAxis getResizableAxis() {
        return resizableAxis;
    }

    public void setResizableAxis(ResizableAxis resizableAxis) {
        if (resizableAxis == null) {
            throw new NullPointerException("resizableAxis");
        }
        // The axis is only stored, and no mouse handling here resizes the frame. TWL's
        // ResizableFrame lets the user drag its edges to resize along the allowed axes.
        this.resizableAxis = resizableAxis;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Lets a drag start anywhere in the frame, not only on the title. */
    public void setDraggableAnywhere(boolean draggableAnywhere) {
        this.draggableAnywhere = draggableAnywhere;
    }

    @Override
    public void setTintAnimator(TintAnimator tintAnimator) {
        TintAnimator old = getTintAnimator();
        if (old != null) {
            old.removeFadeDoneCallback(hideWhenFadedOut);
        }
        super.setTintAnimator(tintAnimator);
        if (tintAnimator != null) {
            tintAnimator.addFadeDoneCallback(hideWhenFadedOut);
        }
    }

    /** Fades the frame out over ms milliseconds and then hides it. */
    public void fadeToHide(int ms) {
        if (getTintAnimator() == null) {
            setTintAnimator(new TintAnimator(new TintAnimator.AnimationStateTimeSource(getAnimationState(), STATE_FADE)));
        }
        getTintAnimator().fadeToHide(ms);
    }

    /** With a tint animator this fades; the frame is hidden when the fade-out has finished. */
    @Override
    public void setVisible(boolean visible) {
        TintAnimator ta = getTintAnimator();
        if (ta == null) {
            super.setVisible(visible);
        } else if (visible) {
            super.setVisible(true);
            ta.fadeTo(Color.WHITE, 0);
        } else if (super.isVisible()) {
            ta.fadeToHide(0);
        }
    }

    public void setHardVisible(boolean hardVisible) {
        super.setVisible(hardVisible);
    }

    @Override
    public void insertChild(Widget child, int index) {
        super.insertChild(child, Math.min(getNumChildren(), index + contentStart()));
    }

    @Override
    public void removeAllChildren() {
        for (int i = getNumChildren() - 1; i >= 0; i--) {
            if (!isFrameElement(getChild(i))) {
                removeChild(i);
            }
        }
    }

    private int contentStart() {
        return closeButton != null ? 2 : 1;
    }

    /** The title and the close button stay frame elements wherever they sit (e.g. re-added last, to paint on top). */
    private boolean isFrameElement(Widget child) {
        return child == title || child == closeButton;
    }

    private int titleHeight() {
        int h = title.isVisible() ? title.getPreferredHeight() : 0;
        if (closeButton != null) {
            h = Math.max(h, closeButton.getPreferredHeight());
        }
        return h;
    }

    @Override
    public int getPreferredInnerWidth() {
        int w = 0;
        for (int i = 0; i < getNumChildren(); i++) {
            if (!isFrameElement(getChild(i))) {
                w = Math.max(w, getChild(i).getPreferredWidth());
            }
        }
        int titleW = (title.isVisible() ? title.getPreferredWidth() : 0)
                + (closeButton != null ? closeButton.getPreferredWidth() : 0);
        return Math.max(w, titleW);
    }

    @Override
    public int getPreferredInnerHeight() {
        int h = 0;
        for (int i = 0; i < getNumChildren(); i++) {
            if (!isFrameElement(getChild(i))) {
                h = Math.max(h, getChild(i).getPreferredHeight());
            }
        }
        return h + titleHeight();
    }

    /** Places the title bar and the close button at the top of the inner area. */
    protected void layoutTitle() {
        title.setPosition(getInnerX(), getInnerY());
        title.setSize(getInnerWidth(), titleHeight());
        if (closeButton != null) {
            closeButton.adjustSize();
            closeButton.setPosition(getInnerRight() - closeButton.getWidth(), getInnerY());
        }
    }

    /** A frame smaller than its minimum size grows to it, kept inside its parent; then its children are laid out. */
    @Override
    protected void layout() {
        if (getWidth() < getMinWidth() || getHeight() < getMinHeight()) {
            int width = Math.max(getWidth(), getMinWidth());
            int height = Math.max(getHeight(), getMinHeight());
            if (getParent() != null) {
                setPosition(Math.min(getX(), getParent().getInnerRight() - width),
                        Math.min(getY(), getParent().getInnerBottom() - height));
            }
            setSize(width, height);
        }
        int th = titleHeight();
        layoutTitle();
        for (int i = 0; i < getNumChildren(); i++) {
            Widget c = getChild(i);
            if (!isFrameElement(c)) {
                c.setPosition(getInnerX(), getInnerY() + th);
                c.setSize(getInnerWidth(), Math.max(0, getInnerHeight() - th));
            }
        }
    }

    @Override
    protected boolean handleEvent(Event evt) {
        switch (evt.getType()) {
            case MOUSE_BTNDOWN:
                if (draggable && evt.getMouseButton() == Event.MOUSE_LBUTTON
                        && (draggableAnywhere || evt.getMouseY() < getInnerY() + Math.max(titleHeight(), getBorderTop()))) {
                    dragging = true;
                    dragStartX = evt.getMouseX();
                    dragStartY = evt.getMouseY();
                    dragFrameX = getX();
                    dragFrameY = getY();
                }
                return true;
            case MOUSE_DRAGGED:
                if (dragging) {
                    setPosition(dragFrameX + evt.getMouseX() - dragStartX, dragFrameY + evt.getMouseY() - dragStartY);
                }
                return dragging;
            case MOUSE_BTNUP:
                dragging = false;
                return true;
            default:
                break;
        }
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }
}
