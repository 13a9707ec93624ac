// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * One input event as GUI hands it to widgets. Key codes follow the LWJGL numbering that the
 * client's settings use (e.g. 28 = return, 200 = up).
 */
public final class Event {

    public enum Type {
        MOUSE_ENTERED(true, false), MOUSE_MOVED(true, false), MOUSE_BTNDOWN(true, false), MOUSE_BTNUP(true, false),
        MOUSE_CLICKED(true, false), MOUSE_DRAGGED(true, false), MOUSE_EXITED(true, false), MOUSE_WHEEL(true, false),
        KEY_PRESSED(false, true), KEY_RELEASED(false, true), POPUP_OPENED(false, false), POPUP_CLOSED(false, false);

        final boolean isMouseEvent;
        final boolean isKeyEvent;

        Type(boolean isMouseEvent, boolean isKeyEvent) {
            this.isMouseEvent = isMouseEvent;
            this.isKeyEvent = isKeyEvent;
        }
    }

    public static final int MOUSE_LBUTTON = 0;
    public static final int MOUSE_RBUTTON = 1;
    public static final int MOUSE_MBUTTON = 2;

    public static final int MODIFIER_LSHIFT = 1;
    public static final int MODIFIER_LMETA = 2;
    public static final int MODIFIER_LCTRL = 4;
    public static final int MODIFIER_RSHIFT = 8;
    public static final int MODIFIER_LBUTTON = 16;
    public static final int MODIFIER_RCTRL = 32;
    public static final int MODIFIER_RBUTTON = 64;
    public static final int MODIFIER_MBUTTON = 128;
    public static final int MODIFIER_RMETA = 256;
    public static final int MODIFIER_LALT = 512;
    public static final int MODIFIER_RALT = 1024;
    public static final int MODIFIER_SHIFT = MODIFIER_LSHIFT | MODIFIER_RSHIFT;
    public static final int MODIFIER_CTRL = MODIFIER_LCTRL | MODIFIER_RCTRL;
    public static final int MODIFIER_ALT = MODIFIER_LALT | MODIFIER_RALT;
    public static final int MODIFIER_BUTTON = MODIFIER_LBUTTON | MODIFIER_RBUTTON | MODIFIER_MBUTTON;

    /**
     * Only a handful of the LWJGL key codes that TWL's Event declares are defined here.
     */
    public static final int KEY_NONE = 0;
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_A = 30;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_LMENU = 56;
    public static final int KEY_SPACE = 57;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_RCONTROL = 157;
    public static final int KEY_RMENU = 184;
    public static final int KEY_HOME = 199;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DOWN = 208;
    public static final int KEY_DELETE = 211;
    public static final int KEY_LMETA = 219;
    public static final int KEY_RMETA = 220;

    Type type;
    /**
     * There is no click counter, so this stub cannot report double clicks; TWL's Event offers
     * getMouseClickCount for that.
     */
    int mouseX, mouseY, mouseWheelDelta, mouseButton = -1;
    boolean dragEvent, dragEnd;
    int keyCode;
    char keyChar;
    int modifier;

    Event() {
    }

    Event(Type type) {
        this.type = type;
    }

    /** A copy with another type, used for the enter/exit and click events GUI derives. */
    Event createSubEvent(Type newType) {
        Event e = new Event(newType);
        e.mouseX = mouseX;
        e.mouseY = mouseY;
        e.mouseButton = mouseButton;
        e.modifier = modifier;
        e.keyCode = keyCode;
        e.keyChar = keyChar;
        return e;
    }

    public Type getType() { return type; }

    public boolean isMouseEvent() { return type.isMouseEvent; }

    public boolean isMouseEventNoWheel() { return type.isMouseEvent && type != Type.MOUSE_WHEEL; }

    public boolean isMouseDragEvent() { return dragEvent; }

    public boolean isMouseDragEnd() { return dragEnd; }

    public int getMouseX() { return mouseX; }

    public int getMouseY() { return mouseY; }

    public int getMouseButton() { return mouseButton; }

    public int getMouseWheelDelta() { return mouseWheelDelta; }

    public boolean isKeyEvent() { return type.isKeyEvent; }

    public boolean isKeyPressedEvent() { return type == Type.KEY_PRESSED; }

    public int getKeyCode() { return keyCode; }

    public char getKeyChar() { return keyChar; }

    public int getModifiers() { return modifier; }
}
