// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.matthiasmann.twl.input.Input;
import de.matthiasmann.twl.renderer.Renderer;
import de.matthiasmann.twl.theme.ThemeManager;

import java.util.ArrayList;

/**
 * Root of the widget tree. It fills the renderer's area with the root pane, keeps popups above
 * it, turns raw mouse/key input into Events for the widget under the pointer or in focus, and
 * paints the tree through the renderer.
 */
public class GUI extends Widget {

    private final Renderer renderer;
    private final Input input;
    private ThemeManager themeManager;
    /** The root pane, which fills the GUI below the popups. */
    public Widget rootWidget;
    private InputMultiplexer multiplexer;
    private static final int DEFAULT_TOOLTIP_DELAY = 500;
    private static final int DRAG_CAPTURE_DISTANCE = 8;
    private Widget tooltipOwner;
    private long tooltipOwnerSince;
    private Widget tooltipWidget;
    /** Content given by requestToolTip; shown until cleared or the pointer moves to another widget. */
    private Object requestedTooltip;
    private final Label tooltipLabel = new Label();
    private final ArrayList<Runnable> invokeLaterQueue = new ArrayList<Runnable>();
    private final ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
    private final Vector2 tmpVec = new Vector2();
    private long curTime = System.currentTimeMillis();

    private int mouseX, mouseY, modifiers, buttonsDown;
    private Widget downWidget;
    private boolean dragActive;
    private int downX, downY;
    private final ArrayList<Widget> hoverChain = new ArrayList<Widget>();

    public GUI(Renderer renderer) {
        this(new Widget(), renderer, null);
    }

    public GUI(Widget rootWidget, Renderer renderer) {
        this(rootWidget, renderer, null);
    }

    public GUI(Widget rootWidget, Renderer renderer, Input input) {
        this.renderer = renderer;
        this.input = input;
        guiInstance = this;
        tooltipLabel.setTheme("tooltip");
        setCanAcceptKeyboardFocus(true);
        setRootPane(rootWidget);
        if (renderer != null) {
            setSize();
        }
    }

    @Override
    public GUI getGUI() {
        return this;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public Input getInput() {
        return input;
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    /**
     * This method is private, so the root pane can only be set through the constructor; TWL's GUI
     * exposes setRootPane publicly.
     */
    private void setRootPane(Widget rootWidget) {
        if (rootWidget == null) {
            throw new NullPointerException("rootWidget");
        }
        if (this.rootWidget != null) {
            removeChild(this.rootWidget);
        }
        this.rootWidget = rootWidget;
        insertChild(rootWidget, 0);
        rootWidget.requestKeyboardFocus();
    }

    /** Applies the theme to the whole tree; widgets added later get it when they are added. */
    @Override
    public void applyTheme(ThemeManager themeManager) {
        this.themeManager = themeManager;
        super.applyTheme(themeManager);
        tooltipLabel.applyTheme(themeManager);
    }

    /**
     * The input multiplexer that feeds this GUI: the one installed with libGDX when there is one,
     * else one of its own around the GUI's input.
     */
    public InputMultiplexer getMultiplexer() {
        if (Gdx.input != null && Gdx.input.getInputProcessor() instanceof InputMultiplexer) {
            return (InputMultiplexer) Gdx.input.getInputProcessor();
        }
        if (multiplexer == null) {
            multiplexer = new InputMultiplexer();
            if (input instanceof InputProcessor) {
                multiplexer.addProcessor((InputProcessor) input);
            }
        }
        return multiplexer;
    }

    // ------------------------------------------------------------------ tooltips

    void setTooltipOwner(Widget owner) {
        if (owner != tooltipOwner) {
            tooltipOwner = owner;
            tooltipOwnerSince = System.currentTimeMillis();
            tooltipWidget = null;
            requestedTooltip = null;
        }
    }

    void tooltipOwnerLeft(Widget owner) {
        if (owner == tooltipOwner) {
            clearTooltip();
        }
    }

    /**
     * Shows content as tooltip for widget now, placed by alignment around the point x, y (below
     * it for BOTTOM, above for TOP, and so on).
     */
    public void requestToolTip(Widget widget, int x, int y, Object content, Alignment alignment) {
        tooltipOwner = widget;
        requestedTooltip = content;
        if (content == null) {
            tooltipWidget = null;
            return;
        }
        tooltipWidget = makeTooltipWidget(content);
        int w = tooltipWidget.getWidth(), h = tooltipWidget.getHeight();
        int px = x - (2 - alignment.hpos) * w / 2;
        int py = y - (2 - alignment.vpos) * h / 2;
        tooltipWidget.setPosition(Math.max(0, Math.min(getWidth() - w, px)), Math.max(0, Math.min(getHeight() - h, py)));
    }

    private Widget makeTooltipWidget(Object content) {
        Widget tw;
        if (content instanceof Widget) {
            tw = (Widget) content;
            if (themeManager != null && tw.getParent() == null) {
                tw.applyTheme(themeManager);
            }
        } else {
            tooltipLabel.setText(String.valueOf(content));
            tw = tooltipLabel;
        }
        tw.adjustSize();
        return tw;
    }

    /** Hides the tooltip until the pointer rests on a widget with a tooltip again. */
    public void clearTooltip() {
        tooltipOwner = null;
        requestedTooltip = null;
        tooltipWidget = null;
    }

    /** Shows the owner's tooltip once the pointer has rested on it for its delay. */
    void updateTooltip() {
        if (requestedTooltip != null) {
            return;
        }
        Object content = tooltipOwner != null ? tooltipOwner.getTooltipContent() : null;
        if (content == null) {
            tooltipWidget = null;
            return;
        }
        int delay = tooltipOwner.getTooltipDelay() >= 0 ? tooltipOwner.getTooltipDelay() : DEFAULT_TOOLTIP_DELAY;
        if (tooltipWidget == null && System.currentTimeMillis() - tooltipOwnerSince >= delay) {
            tooltipWidget = makeTooltipWidget(content);
            int x = Math.max(0, Math.min(getWidth() - tooltipWidget.getWidth(), mouseX + 16));
            int y = mouseY + 16 + tooltipWidget.getHeight() > getHeight() ? mouseY - tooltipWidget.getHeight() : mouseY + 16;
            tooltipWidget.setPosition(x, Math.max(0, y));
        }
    }

    public void invokeLater(Runnable runnable) {
        synchronized (invokeLaterQueue) {
            invokeLaterQueue.add(runnable);
        }
    }

    /** Takes the size of the renderer's area. */
    public void setSize() {
        setSize(renderer.getWidth(), renderer.getHeight());
    }

    /** One frame: poll input, run queued tasks, lay out what changed and draw. */
    public void update() {
        // No key-repeat events or timers are processed in this frame loop, unlike TWL's
        // GUI.update, which also repeats KEY_PRESSED for a held key and runs its Timers.
        setSize();
        if (input != null) {
            input.pollInput(this);
        }
        updateTime();
        runInvokeLater();
        validateLayout();
        updateTooltip();
        draw();
    }

    public void updateTime() {
        curTime = System.currentTimeMillis();
    }

    void runInvokeLater() {
        Runnable[] tasks;
        synchronized (invokeLaterQueue) {
            tasks = invokeLaterQueue.toArray(new Runnable[invokeLaterQueue.size()]);
            invokeLaterQueue.clear();
        }
        for (Runnable r : tasks) {
            r.run();
        }
    }

    public void draw() {
        if (renderer.startRendering()) {
            try {
                drawWidget(this);
                if (tooltipWidget != null && tooltipWidget.getParent() == null) {
                    tooltipWidget.validateLayout();
                    tooltipWidget.drawWidget(this);
                }
                if (dragActive && downWidget != null) {
                    downWidget.paintDragOverlay(this, mouseX, mouseY, modifiers);
                }
            } finally {
                renderer.endRendering();
            }
        }
    }

    @Override
    protected void layout() {
        rootWidget.setPosition(getInnerX(), getInnerY());
        rootWidget.setSize(getInnerWidth(), getInnerHeight());
    }

    // ------------------------------------------------------------------ popups

    void openPopup(PopupWindow popup) {
        if (popup.getParent() == null) {
            popups.add(popup);
            add(popup);
            popup.requestKeyboardFocus();
        }
    }

    void closePopup(PopupWindow popup) {
        if (popups.remove(popup)) {
            removeChild(popup);
            if (popups.isEmpty()) {
                rootWidget.requestKeyboardFocus();
            } else {
                popups.get(popups.size() - 1).requestKeyboardFocus();
            }
        }
    }

    private PopupWindow topPopup() {
        return popups.isEmpty() ? null : popups.get(popups.size() - 1);
    }

    // ------------------------------------------------------------------ input

    /**
     * Mouse/touch input in screen pixels. button is 0 left, 1 right, 2 middle, or -1 for a move
     * without a button change; pressed tells whether that button went down or up.
     */
    public boolean handleMouse(int x, int y, int button, boolean pressed) {
        Viewport vp = renderer != null ? renderer.getViewport() : null;
        if (vp != null) {
            vp.unproject(tmpVec.set(x, y));
            x = (int) tmpVec.x;
            y = (int) tmpVec.y;
        }
        boolean moved = x != mouseX || y != mouseY;
        mouseX = x;
        mouseY = y;
        if (renderer != null) {
            renderer.setMousePosition(x, y);
        }
        boolean handled = false;
        if (moved || button < 0) {
            handled = mouseMoved();
        }
        if (button >= 0 && button < 3) {
            int bit = button == Event.MOUSE_LBUTTON ? Event.MODIFIER_LBUTTON
                    : button == Event.MOUSE_RBUTTON ? Event.MODIFIER_RBUTTON : Event.MODIFIER_MBUTTON;
            if (renderer != null) {
                renderer.setMouseButton(button, pressed);
            }
            if (pressed) {
                buttonsDown |= bit;
                modifiers |= bit;
                handled |= mouseDown(button);
            } else if ((buttonsDown & bit) != 0) {
                buttonsDown &= ~bit;
                handled |= mouseUp(button);
                modifiers &= ~bit;
            }
        }
        return handled;
    }

    private Event mouseEvent(Event.Type type, int button) {
        Event evt = new Event(type);
        evt.mouseX = mouseX;
        evt.mouseY = mouseY;
        evt.mouseButton = button;
        evt.modifier = modifiers;
        return evt;
    }

    private boolean mouseMoved() {
        updateHover();
        if (downWidget != null && buttonsDown != 0) {
            if (!dragActive && (Math.abs(mouseX - downX) > 2 || Math.abs(mouseY - downY) > 2)) {
                dragActive = true;
            }
            Event evt = mouseEvent(Event.Type.MOUSE_DRAGGED, -1);
            evt.dragEvent = true;
            if (downWidget.deliver(evt)) {
                return true;
            }
            // a drag the pressed widget does not use goes to the first ancestor that takes it
            // (e.g. a scroll pane scrolled by touch); the press on the widget is then cancelled
            if (Math.abs(mouseX - downX) > DRAG_CAPTURE_DISTANCE || Math.abs(mouseY - downY) > DRAG_CAPTURE_DISTANCE) {
                // Handing the drag to an ancestor and cancelling the press with a BTNUP far
                // outside any widget is this stub's own behaviour; in TWL's GUI the drag stays
                // with the widget that took the press.
                for (Widget w = downWidget.getParent(); w != null; w = w.getParent()) {
                    if (w.deliver(evt)) {
                        downWidget.deliver(mouseEvent(Event.Type.MOUSE_EXITED, -1));
                        Event cancel = mouseEvent(Event.Type.MOUSE_BTNUP, Event.MOUSE_LBUTTON);
                        cancel.mouseX = cancel.mouseY = Integer.MIN_VALUE / 2;
                        downWidget.deliver(cancel);
                        downWidget = w;
                        return true;
                    }
                }
            }
            return false;
        }
        return routeMouse(mouseEvent(Event.Type.MOUSE_MOVED, -1)) != null;
    }

    private boolean mouseDown(int button) {
        PopupWindow popup = topPopup();
        if (popup != null && !popup.isInside(mouseX, mouseY)) {
            popup.requestPopupClose();
            return true;
        }
        Event evt = mouseEvent(Event.Type.MOUSE_BTNDOWN, button);
        Widget taker = routeMouse(evt);
        if (downWidget == null) {
            downWidget = taker;
            downX = mouseX;
            downY = mouseY;
            dragActive = false;
        }
        for (Widget w = getWidgetAt(mouseX, mouseY); w != null && w != this; w = w.getParent()) {
            if (w.canAcceptKeyboardFocus()) {
                w.requestKeyboardFocus();
                break;
            }
        }
        return taker != null || popup != null;
    }

    private boolean mouseUp(int button) {
        Widget target = downWidget;
        boolean wasDrag = dragActive;
        if (buttonsDown == 0) {
            downWidget = null;
            dragActive = false;
        }
        Event evt = mouseEvent(Event.Type.MOUSE_BTNUP, button);
        evt.dragEnd = wasDrag;
        boolean handled;
        if (target != null) {
            handled = target.deliver(evt);
        } else {
            handled = routeMouse(evt) != null;
        }
        if (target != null && !wasDrag && target.isVisible() && target.isInside(mouseX, mouseY)) {
            // The click carries no count, so successive clicks cannot be told apart, whereas TWL
            // counts them for double clicks.
            Event click = mouseEvent(Event.Type.MOUSE_CLICKED, button);
            handled |= routeMouse(click) != null;
        }
        updateHover();
        return handled;
    }

    public boolean handleMouseWheel(int wheelDelta) {
        Event evt = mouseEvent(Event.Type.MOUSE_WHEEL, -1);
        evt.mouseWheelDelta = wheelDelta;
        return routeMouse(evt) != null;
    }

    private Widget routeMouse(Event evt) {
        PopupWindow popup = topPopup();
        if (popup != null) {
            return popup.isInside(evt.mouseX, evt.mouseY) ? popup.routeMouseEvent(evt) : null;
        }
        return routeMouseEvent(evt);
    }

    /** Sends MOUSE_EXITED to widgets the pointer left and MOUSE_ENTERED to those it entered. */
    private void updateHover() {
        ArrayList<Widget> chain = new ArrayList<Widget>();
        Widget top = topPopup() != null ? topPopup() : this;
        if (top.isInside(mouseX, mouseY) || top == this) {
            for (Widget w = top.getWidgetAt(mouseX, mouseY); w != null; w = w.getParent()) {
                chain.add(0, w);
                if (w == top) {
                    break;
                }
            }
        }
        for (int i = hoverChain.size() - 1; i >= 0; i--) {
            Widget w = hoverChain.get(i);
            if (!chain.contains(w)) {
                w.deliver(mouseEvent(Event.Type.MOUSE_EXITED, -1));
            }
        }
        for (Widget w : chain) {
            if (!hoverChain.contains(w)) {
                w.deliver(mouseEvent(Event.Type.MOUSE_ENTERED, -1));
            }
        }
        hoverChain.clear();
        hoverChain.addAll(chain);
        Widget owner = null;
        for (Widget w : chain) {
            if (w.getTooltipContent() != null) {
                owner = w;
            }
        }
        setTooltipOwner(owner);
    }

    /** A key went down or up; keyCode uses the LWJGL numbering, keyChar is 0 for none. */
    public boolean handleKey(int keyCode, char keyChar, boolean pressed) {
        int bit = keyCode == Event.KEY_LSHIFT ? Event.MODIFIER_LSHIFT : keyCode == Event.KEY_RSHIFT ? Event.MODIFIER_RSHIFT
                : keyCode == Event.KEY_LCONTROL ? Event.MODIFIER_LCTRL : keyCode == Event.KEY_RCONTROL ? Event.MODIFIER_RCTRL
                : keyCode == Event.KEY_LMENU ? Event.MODIFIER_LALT : keyCode == Event.KEY_RMENU ? Event.MODIFIER_RALT
                : keyCode == Event.KEY_LMETA ? Event.MODIFIER_LMETA : keyCode == Event.KEY_RMETA ? Event.MODIFIER_RMETA : 0;
        if (pressed) {
            modifiers |= bit;
        } else {
            modifiers &= ~bit;
        }
        Event evt = new Event(pressed ? Event.Type.KEY_PRESSED : Event.Type.KEY_RELEASED);
        evt.keyCode = keyCode;
        evt.keyChar = keyChar;
        evt.modifier = modifiers;
        evt.mouseX = mouseX;
        evt.mouseY = mouseY;
        PopupWindow popup = topPopup();
        return popup != null ? popup.routeKeyEvent(evt) : routeKeyEvent(evt);
    }
}
