// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.renderer.Image;
import de.matthiasmann.twl.renderer.Renderer;
import de.matthiasmann.twl.theme.ThemeManager;
import de.matthiasmann.twl.utils.TintAnimator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Base of every UI element: a rectangle in absolute GUI coordinates (y grows downwards) with
 * children, a theme name, focus, visibility and enabled state. Children move with their parent.
 */
public class Widget {

    public static final StateKey STATE_KEYBOARD_FOCUS = StateKey.get("keyboardFocus");
    public static final StateKey STATE_HAS_FOCUSED_CHILD = StateKey.get("hasFocusedChild");
    public static final StateKey STATE_HAS_OPEN_POPUPS = StateKey.get("hasOpenPopups");
    public static final StateKey STATE_DISABLED = StateKey.get("disabled");

    private Widget parent;
    /** The children, bottom-most first. */
    protected final SnapshotArray<Widget> children = new SnapshotArray<Widget>(true, 4, Widget.class);
    private int posX, posY, width, height;
    private int borderTop, borderLeft, borderBottom, borderRight;
    private int minWidth, minHeight, maxWidth = Short.MAX_VALUE, maxHeight = Short.MAX_VALUE;
    private String theme;
    private boolean visible = true;
    private boolean locallyEnabled = true;
    private boolean canAcceptKeyboardFocus;
    private boolean focusKeyEnabled = true;
    /** 0 when the layout is valid; layout() runs on the next validation otherwise. */
    protected int layoutInvalid;
    /** True while this widget's layout() runs; layout() is not entered again from inside. */
    private boolean inLayout;
    private boolean clip;
    private Widget focusChild;
    private Object tooltipContent;
    private int tooltipDelay = -1;
    private TintAnimator tintAnimator;
    private Image bgImage, overlayImage;
    private final AnimationState animState;
    private PropertyChangeSupport propertyChangeSupport;
    GUI guiInstance;

    public Widget() {
        this(null);
    }

    /** A widget that shares (reads through to) another state, e.g. a parent button's hover. */
    public Widget(AnimationState animState) {
        this.animState = new AnimationState(animState);
        // A new widget starts with an empty theme name here, unlike TWL's Widget, which starts
        // with its class's simple name in lower case, so a widget that never calls setTheme has no
        // theme path of its own.
        this.theme = "";
    }

    // ------------------------------------------------------------------ tree

    public final Widget getParent() {
        return parent;
    }

    public GUI getGUI() {
        return guiInstance;
    }

    public final int getNumChildren() {
        return children.size;
    }

    /** The children; iterate a begin()/end() snapshot when the list may change meanwhile. */
    public final SnapshotArray<Widget> getChildren() {
        return children;
    }

    public final Widget getChild(int index) {
        return children.get(index);
    }

    public final int getChildIndex(Widget child) {
        return children.indexOf(child, true);
    }

    public void add(Widget child) {
        insertChild(child, children.size);
    }

    public void insertChild(Widget child, int index) {
        if (child == null) {
            throw new NullPointerException("child");
        }
        if (child == this || child.parent != null) {
            throw new IllegalArgumentException("widget already has a parent");
        }
        children.insert(index, child);
        child.parent = this;
        child.moveBy(posX, posY);
        if (guiInstance != null) {
            if (guiInstance.getThemeManager() != null) {
                child.applyTheme(guiInstance.getThemeManager());
            }
            child.recursivelyAddToGUI(guiInstance);
        }
        childAdded(child);
    }

    /** Moves the child at index from to index to, changing the painting (and input) order. */
    public void moveChild(int from, int to) {
        if (from != to) {
            Widget child = children.removeIndex(from);
            children.insert(to, child);
        }
    }

    public boolean removeChild(Widget child) {
        int idx = children.indexOf(child, true);
        if (idx < 0) {
            return false;
        }
        removeChild(idx);
        return true;
    }

    public Widget removeChild(int index) {
        Widget child = children.get(index);
        if (focusChild == child) {
            requestKeyboardFocus(null);
        }
        if (guiInstance != null) {
            child.recursivelyRemoveFromGUI(guiInstance);
        }
        children.removeIndex(index);
        child.parent = null;
        child.moveBy(-posX, -posY);
        childRemoved(child);
        return child;
    }

    public void removeAllChildren() {
        if (children.size == 0) {
            return;
        }
        requestKeyboardFocus(null);
        for (Widget child : children.toArray()) {
            if (guiInstance != null) {
                child.recursivelyRemoveFromGUI(guiInstance);
            }
            child.parent = null;
            child.moveBy(-posX, -posY);
        }
        children.clear();
        allChildrenRemoved();
    }

    /** Releases this widget and its children; a destroyed widget is not used again. */
    public void destroy() {
        for (Widget child : children.toArray()) {
            child.destroy();
        }
    }

    protected void childAdded(Widget child) {
        invalidateLayout();
    }

    protected void childRemoved(Widget exChild) {
        invalidateLayout();
    }

    protected void allChildrenRemoved() {
        invalidateLayout();
    }

    protected void afterAddToGUI(GUI gui) {
    }

    protected void beforeRemoveFromGUI(GUI gui) {
    }

    void recursivelyAddToGUI(GUI gui) {
        guiInstance = gui;
        afterAddToGUI(gui);
        for (int i = 0; i < children.size; i++) {
            children.get(i).recursivelyAddToGUI(gui);
        }
    }

    void recursivelyRemoveFromGUI(GUI gui) {
        for (int i = 0; i < children.size; i++) {
            children.get(i).recursivelyRemoveFromGUI(gui);
        }
        beforeRemoveFromGUI(gui);
        guiInstance = null;
    }

    // ------------------------------------------------------------------ geometry

    public final int getX() { return posX; }
    public final int getY() { return posY; }
    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    public final int getRight() { return posX + width; }
    public final int getBottom() { return posY + height; }
    public final int getInnerX() { return posX + borderLeft; }
    public final int getInnerY() { return posY + borderTop; }
    public final int getInnerWidth() { return Math.max(0, width - borderLeft - borderRight); }
    public final int getInnerHeight() { return Math.max(0, height - borderTop - borderBottom); }
    public final int getInnerRight() { return getInnerX() + getInnerWidth(); }
    public final int getInnerBottom() { return getInnerY() + getInnerHeight(); }

    public boolean isMouseInside(Event evt) {
        return isInside(evt.getMouseX(), evt.getMouseY());
    }

    public boolean isInside(int x, int y) {
        return x >= posX && y >= posY && x < posX + width && y < posY + height;
    }

    /** Moves this widget (and its children with it) to the absolute position x, y. */
    public boolean setPosition(int x, int y) {
        if (x == posX && y == posY) {
            return false;
        }
        int oldX = posX, oldY = posY;
        moveBy(x - posX, y - posY);
        positionChanged();
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange("x", oldX, x);
            propertyChangeSupport.firePropertyChange("y", oldY, y);
        }
        return true;
    }

    private void moveBy(int dx, int dy) {
        posX += dx;
        posY += dy;
        for (int i = 0; i < children.size; i++) {
            children.get(i).moveBy(dx, dy);
        }
    }

    /** Places this widget inside its parent's inner area as the alignment says. */
    public void setPosition(Alignment alignment) {
        setPosition(alignment, 0, 0);
    }

    /** As setPosition(alignment), moved by offsetX, offsetY. */
    public void setPosition(Alignment alignment, int offsetX, int offsetY) {
        if (parent != null) {
            placeIn(parent.getInnerX(), parent.getInnerY(), parent.getInnerWidth(), parent.getInnerHeight(), alignment, offsetX, offsetY);
        }
    }

    public void setPositionRelative(Alignment alignment) {
        setPosition(alignment, 0, 0);
    }

    public void setPositionRelative(Alignment alignment, int offsetX, int offsetY) {
        setPosition(alignment, offsetX, offsetY);
    }

    /** Covers the parent's inner area (nothing happens without a parent). */
    public void setFullscreen() {
        if (parent != null) {
            setPosition(parent.getInnerX(), parent.getInnerY());
            setSize(parent.getInnerWidth(), parent.getInnerHeight());
        }
    }

    /** Places this widget in the whole GUI area as the alignment says. */
    public void setPositionFullScreen(Alignment alignment) {
        setPositionGUI(alignment, 0, 0);
    }

    public void setPositionGUI(Alignment alignment, int offsetX, int offsetY) {
        GUI gui = getGUI();
        if (gui != null) {
            placeIn(gui.getX(), gui.getY(), gui.getWidth(), gui.getHeight(), alignment, offsetX, offsetY);
        }
    }

    private void placeIn(int x, int y, int w, int h, Alignment alignment, int offsetX, int offsetY) {
        setPosition(x + alignment.computePositionXNegative(w, width) + offsetX,
                y + alignment.computePositionYNegative(h, height) + offsetY);
    }

    protected void positionChanged() {
    }

    public boolean setSize(int width, int height) {
        // Negative sizes are clamped to zero here, whereas TWL's setSize throws
        // IllegalArgumentException for them.
        width = Math.max(0, width);
        height = Math.max(0, height);
        if (width == this.width && height == this.height) {
            return false;
        }
        this.width = width;
        this.height = height;
        sizeChanged();
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange("size", null, null);
        }
        return true;
    }

    public boolean setInnerSize(int width, int height) {
        return setSize(width + borderLeft + borderRight, height + borderTop + borderBottom);
    }

    protected void sizeChanged() {
        layoutInvalid = 1;
    }

    public void setMinSize(int width, int height) {
        minWidth = Math.max(0, width);
        minHeight = Math.max(0, height);
        invalidateLayout();
    }

    /** Pins min, max and current size to width x height. */
    public void setFixedSize(int width, int height) {
        setMinSize(width, height);
        setMaxSize(width, height);
        setSize(width, height);
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        invalidateLayout();
    }

    public int getMinWidth() {
        return Math.max(minWidth, borderLeft + borderRight);
    }

    public int getMinHeight() {
        return Math.max(minHeight, borderTop + borderBottom);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getPreferredInnerWidth() {
        int right = getInnerX();
        for (Widget c : children.toArray()) {
            right = Math.max(right, c.getX() + c.getPreferredWidth());
        }
        return right - getInnerX();
    }

    public int getPreferredInnerHeight() {
        int bottom = getInnerY();
        for (Widget c : children.toArray()) {
            bottom = Math.max(bottom, c.getY() + c.getPreferredHeight());
        }
        return bottom - getInnerY();
    }

    public int getPreferredWidth() {
        int w = getPreferredInnerWidth() + borderLeft + borderRight;
        if (bgImage != null) {
            w = Math.max(w, bgImage.getWidth());
        }
        return computeSize(getMinWidth(), w, getMaxWidth());
    }

    public int getPreferredHeight() {
        int h = getPreferredInnerHeight() + borderTop + borderBottom;
        if (bgImage != null) {
            h = Math.max(h, bgImage.getHeight());
        }
        return computeSize(getMinHeight(), h, getMaxHeight());
    }

    /** The preferred size limited by max (when positive) and raised to min. */
    public static int computeSize(int min, int preferred, int max) {
        if (max > 0) {
            preferred = Math.min(preferred, max);
        }
        return Math.max(min, preferred);
    }

    public void adjustSize() {
        setSize(computeSize(getMinWidth(), getPreferredWidth(), getMaxWidth()),
                computeSize(getMinHeight(), getPreferredHeight(), getMaxHeight()));
        validateLayout();
    }

    public void setBorderSize(int size) {
        setBorderSize(size, size, size, size);
    }

    public void setBorderSize(int horizontal, int vertical) {
        setBorderSize(vertical, horizontal, vertical, horizontal);
    }

    public void setBorderSize(int top, int left, int bottom, int right) {
        borderTop = top;
        borderLeft = left;
        borderBottom = bottom;
        borderRight = right;
        invalidateLayout();
    }

    public void setBorderSize(Border border) {
        if (border == null) {
            border = Border.ZERO;
        }
        setBorderSize(border.getBorderTop(), border.getBorderLeft(), border.getBorderBottom(), border.getBorderRight());
    }

    public final int getBorderTop() { return borderTop; }
    public final int getBorderLeft() { return borderLeft; }
    public final int getBorderBottom() { return borderBottom; }
    public final int getBorderRight() { return borderRight; }
    public final int getBorderHorizontal() { return borderLeft + borderRight; }
    public final int getBorderVertical() { return borderTop + borderBottom; }

    // ------------------------------------------------------------------ layout

    public void invalidateLayout() {
        layoutInvalid = 1;
        if (parent != null && parent.layoutInvalid == 0 && !parent.inLayout) {
            parent.invalidateLayout();
        }
    }

    /** Runs layout() where it is pending, parents before children. */
    public void validateLayout() {
        if (layoutInvalid != 0 && !inLayout) {
            layoutInvalid = 0;
            inLayout = true;
            try {
                layout();
            } finally {
                inLayout = false;
            }
        }
        for (int i = 0; i < children.size; i++) {
            children.get(i).validateLayout();
        }
    }

    protected void layout() {
    }

    // ------------------------------------------------------------------ state

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (!visible && parent != null && parent.focusChild == this) {
                parent.requestKeyboardFocus(null);
            }
            if (parent != null) {
                parent.invalidateLayout();
            }
        }
    }

    public boolean isEnabled() {
        return locallyEnabled && (parent == null || parent.isEnabled());
    }

    public void setEnabled(boolean enabled) {
        if (locallyEnabled != enabled) {
            locallyEnabled = enabled;
            animState.setAnimationState(STATE_DISABLED, !enabled);
            if (!enabled && parent != null && parent.focusChild == this) {
                parent.requestKeyboardFocus(null);
            }
        }
    }

    public AnimationState getAnimationState() {
        return animState;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public TintAnimator getTintAnimator() {
        return tintAnimator;
    }

    public void setTintAnimator(TintAnimator tintAnimator) {
        this.tintAnimator = tintAnimator;
    }

    public Object getTooltipContent() {
        return tooltipContent;
    }

    public void setTooltipContent(Object tooltipContent) {
        this.tooltipContent = tooltipContent;
    }

    /** Milliseconds the pointer must rest before the tooltip shows; -1 leaves the GUI's default. */
    public void setTooltipDelay(int tooltipDelay) {
        this.tooltipDelay = tooltipDelay;
    }

    public int getTooltipDelay() {
        return tooltipDelay;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
        }
    }

    // ------------------------------------------------------------------ theme

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        if (theme == null) {
            throw new NullPointerException("theme");
        }
        this.theme = theme;
    }

    public void setThemeAndReapply(String theme) {
        setTheme(theme);
        reapplyTheme();
    }

    public void reapplyTheme() {
        if (guiInstance != null && guiInstance.getThemeManager() != null) {
            applyTheme(guiInstance.getThemeManager());
        }
    }

    /** Dotted path of theme names from the root; a name starting with '/' starts a new path. */
    String getThemePath() {
        String parentPath = parent != null ? parent.getThemePath() : "";
        if (theme.startsWith("/")) {
            return theme.substring(1);
        }
        if (theme.isEmpty()) {
            return parentPath;
        }
        return parentPath.isEmpty() ? theme : parentPath + "." + theme;
    }

    /** Looks up this widget's theme entries, applies them, and does the same for the children. */
    public void applyTheme(ThemeManager themeManager) {
        // an unnamed widget gets only defaults; its children are looked up under its parent's path
        applyTheme(themeManager.findThemeInfo(theme.isEmpty() ? "" : getThemePath()));
        for (int i = 0; i < children.size; i++) {
            children.get(i).applyTheme(themeManager);
        }
        invalidateLayout();
    }

    /**
     * Only the background, overlay, border and min and max size are read here; TWL's applyTheme
     * also reads further entries, such as the mouse cursor.
     */
    protected void applyTheme(ThemeInfo themeInfo) {
        applyThemeBackground(themeInfo);
        applyThemeOverlay(themeInfo);
        applyThemeBorder(themeInfo);
        applyThemeMinSize(themeInfo);
        applyThemeMaxSize(themeInfo);
    }

    protected void applyThemeBackground(ThemeInfo themeInfo) {
        bgImage = themeInfo.getImage("background");
    }

    protected void applyThemeOverlay(ThemeInfo themeInfo) {
        overlayImage = themeInfo.getImage("overlay");
    }

    protected void applyThemeBorder(ThemeInfo themeInfo) {
        // A theme without a border leaves the current border in place here; TWL passes the missing
        // border on to setBorderSize, which sets it to zero.
        Border border = themeInfo.getParameterValue("border", false, Border.class);
        if (border != null) {
            setBorderSize(border);
        }
    }

    protected void applyThemeMinSize(ThemeInfo themeInfo) {
        // A missing entry keeps the minimum set before, e.g. by setFixedSize; TWL falls back to 0
        // instead.
        setMinSize(themeInfo.getParameter("minWidth", minWidth), themeInfo.getParameter("minHeight", minHeight));
    }

    protected void applyThemeMaxSize(ThemeInfo themeInfo) {
        // A missing entry keeps the maximum set before; TWL falls back to Short.MAX_VALUE instead.
        setMaxSize(themeInfo.getParameter("maxWidth", maxWidth), themeInfo.getParameter("maxHeight", maxHeight));
    }

    public Image getBackground() {
        return bgImage;
    }

    public void setBackground(Image bgImage) {
        this.bgImage = bgImage;
    }

    // ------------------------------------------------------------------ focus

    /** Whether the focus key (TAB) moves the focus among this widget's children. */
    public void setFocusKeyEnabled(boolean focusKeyEnabled) {
        this.focusKeyEnabled = focusKeyEnabled;
    }

    public boolean canAcceptKeyboardFocus() {
        return canAcceptKeyboardFocus;
    }

    public void setCanAcceptKeyboardFocus(boolean canAcceptKeyboardFocus) {
        this.canAcceptKeyboardFocus = canAcceptKeyboardFocus;
    }

    /** True when this widget is the focused child of its parent. */
    public boolean hasKeyboardFocus() {
        return parent != null && parent.focusChild == this;
    }

    public Widget getKeyboardFocusChild() {
        return focusChild;
    }

    public boolean requestKeyboardFocus() {
        if (parent != null && visible && isEnabled()) {
            return parent.requestKeyboardFocus(this);
        }
        return false;
    }

    protected boolean requestKeyboardFocus(Widget child) {
        if (child != null && child.parent != this) {
            throw new IllegalArgumentException("not a direct child");
        }
        if (focusChild != child) {
            Widget old = focusChild;
            focusChild = child;
            animState.setAnimationState(STATE_HAS_FOCUSED_CHILD, child != null);
            if (old != null) {
                old.animState.setAnimationState(STATE_KEYBOARD_FOCUS, false);
                old.keyboardFocusLost();
            }
            if (child != null) {
                child.animState.setAnimationState(STATE_KEYBOARD_FOCUS, true);
                child.keyboardFocusGained();
            }
            keyboardFocusChildChanged(child);
        }
        // a focused child links this (shown) widget, and so every level above, into its parent's focus chain
        if (child != null && parent != null && visible) {
            parent.requestKeyboardFocus(this);
        }
        return true;
    }

    public void giveupKeyboardFocus() {
        if (parent != null && parent.focusChild == this) {
            parent.requestKeyboardFocus(null);
        }
    }

    /** The focused child changed to child (null: none). */
    protected void keyboardFocusChildChanged(Widget child) {
    }

    protected void keyboardFocusGained() {
    }

    protected void keyboardFocusLost() {
    }

    private boolean isFocusable() {
        if (!visible || !isEnabled()) {
            return false;
        }
        if (canAcceptKeyboardFocus) {
            return true;
        }
        for (Widget c : children.toArray()) {
            if (c.isFocusable()) {
                return true;
            }
        }
        return false;
    }

    /** Focuses the first child that can take focus. */
    public boolean focusFirstChild() {
        for (int i = 0; i < children.size; i++) {
            Widget c = children.get(i);
            if (c.isFocusable()) {
                return requestKeyboardFocus(c);
            }
        }
        return false;
    }

    public boolean focusNextChild() {
        return moveFocus(1);
    }

    public boolean focusPrevChild() {
        return moveFocus(-1);
    }

    private boolean moveFocus(int dir) {
        int n = children.size;
        if (n == 0) {
            return false;
        }
        int start = focusChild != null ? children.indexOf(focusChild, true) : (dir > 0 ? -1 : n);
        for (int i = 1; i <= n; i++) {
            int idx = ((start + dir * i) % n + n) % n;
            Widget c = children.get(idx);
            if (c != focusChild && c.isFocusable()) {
                return requestKeyboardFocus(c);
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ events

    protected boolean handleEvent(Event evt) {
        if (focusKeyEnabled && evt.isKeyPressedEvent() && evt.getKeyCode() == Event.KEY_TAB) {
            return (evt.getModifiers() & Event.MODIFIER_SHIFT) != 0 ? focusPrevChild() : focusNextChild();
        }
        return evt.isMouseEvent() && handleMouseHover(evt);
    }

    /**
     * Hover handling for the tooltip: while the pointer is over this widget its tooltip content
     * is what the GUI shows. True when this widget has a tooltip and so takes the hover event.
     */
    protected boolean handleMouseHover(Event evt) {
        GUI gui = getGUI();
        Event.Type type = evt.getType();
        if (gui == null || tooltipContent == null
                || (type != Event.Type.MOUSE_ENTERED && type != Event.Type.MOUSE_MOVED && type != Event.Type.MOUSE_EXITED)) {
            return false;
        }
        if (evt.getType() == Event.Type.MOUSE_EXITED) {
            gui.tooltipOwnerLeft(this);
        } else {
            gui.setTooltipOwner(this);
        }
        return true;
    }

    /** The child under x, y that takes the pointer (a disabled one too), searched from the top-most down. */
    public Widget getWidgetAt(int x, int y) {
        for (int i = children.size - 1; i >= 0; i--) {
            Widget c = children.get(i);
            if (c.visible && c.isInside(x, y)) {
                return c.getWidgetAt(x, y);
            }
        }
        return this;
    }

    /**
     * Offers a mouse event to the children under the pointer first, top-most first; a child that
     * takes no mouse event lets it through to the children beneath it. A disabled widget acts on
     * none but takes the presses, releases, clicks and drags, so they reach nothing beneath it.
     * Returns the widget that took it.
     */
    Widget routeMouseEvent(Event evt) {
        for (int i = children.size - 1; i >= 0; i--) {
            Widget c = children.get(i);
            if (c.visible && c.isInside(evt.mouseX, evt.mouseY)) {
                Widget taker = c.routeMouseEvent(evt);
                if (taker != null) {
                    return taker;
                }
            }
        }
        Event.Type type = evt.getType();
        return deliver(evt) || !isEnabled() && type != Event.Type.MOUSE_MOVED && type != Event.Type.MOUSE_WHEEL ? this : null;
    }

    /** Offers a key event to the focused child first, then to this widget. */
    boolean routeKeyEvent(Event evt) {
        if (focusChild != null && focusChild.visible && focusChild.isEnabled() && focusChild.routeKeyEvent(evt)) {
            return true;
        }
        return handleEvent(evt);
    }

    /** A disabled widget gets no event but MOUSE_ENTERED and MOUSE_EXITED. */
    boolean deliver(Event evt) {
        return (isEnabled() || evt.getType() == Event.Type.MOUSE_ENTERED || evt.getType() == Event.Type.MOUSE_EXITED) && handleEvent(evt);
    }

    // ------------------------------------------------------------------ painting

    final void drawWidget(GUI gui) {
        if (!visible) {
            return;
        }
        Renderer renderer = gui.getRenderer();
        boolean tinted = tintAnimator != null && tintAnimator.hasTint();
        if (tinted) {
            tintAnimator.paintWithTint(renderer);
        }
        if (clip) {
            renderer.clipEnter(posX, posY, width, height);
        }
        try {
            if (!clip || !renderer.clipIsEmpty()) {
                paint(gui);
            }
        } finally {
            if (clip) {
                renderer.clipLeave();
            }
            if (tinted) {
                renderer.popGlobalTintColor();
            }
        }
    }

    protected void paint(GUI gui) {
        paintBackground(gui);
        paintWidget(gui);
        paintChildren(gui);
        paintOverlay(gui);
    }

    protected void paintBackground(GUI gui) {
        if (bgImage != null) {
            bgImage.draw(animState, posX, posY, width, height);
        }
    }

    protected void paintWidget(GUI gui) {
    }

    protected void paintChildren(GUI gui) {
        for (int i = 0; i < children.size; i++) {
            paintChild(gui, children.get(i));
        }
    }

    protected void paintChild(GUI gui, Widget child) {
        child.drawWidget(gui);
    }

    protected void paintOverlay(GUI gui) {
        if (overlayImage != null) {
            overlayImage.draw(animState, posX, posY, width, height);
        }
    }

    /** Drawn on top of everything while this widget drags with a mouse button held. */
    protected void paintDragOverlay(GUI gui, int mouseX, int mouseY, int modifier) {
    }
}
