// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import com.badlogic.gdx.Gdx;

import de.matthiasmann.twl.model.AutoCompletionDataSource;
import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.model.StringModel;
import de.matthiasmann.twl.renderer.Font;

/**
 * A one-line (or multi-line) text input. Typed characters are inserted at the cursor; each key
 * that changes the text, and Return and Escape, run the callbacks with the key code.
 */
public class EditField extends Widget {

    public interface Callback {
        /** key is the code of the key that changed the text, or Event.KEY_RETURN / KEY_ESCAPE. */
        void callback(int key);
    }

    private static int onScreenKeyboardHeight;

    private final StringBuilder text = new StringBuilder();
    private final CallbackSupport<Callback> callbacks = new CallbackSupport<Callback>();
    private int cursorPos;
    private int maxTextLength = Short.MAX_VALUE;
    /** How many "X" wide the field is at least (the theme's columns). */
    private int columns = 5;
    private boolean multiLine, readOnly, passwordMasking;
    private boolean autoCompletionOnSetText = true;
    private AutoCompletionDataSource autoCompletion;
    private com.badlogic.gdx.Input.OnscreenKeyboardType onscreenKeyboardType = com.badlogic.gdx.Input.OnscreenKeyboardType.Default;
    private StringModel model;
    private Font font;
    private final Runnable modelChangedCB = new Runnable() {
        public void run() {
            if (!model.getValue().equals(getText())) {
                setText(model.getValue());
            }
        }
    };

    public EditField() {
        this(null);
    }

    public EditField(AnimationState animState) {
        super(animState);
        setTheme("editfield");
        setCanAcceptKeyboardFocus(true);
    }

    /** Called by the Android host when the soft keyboard's height changes (0 when hidden). */
    public static void onScreenKeyboardHeightChanged(int height) {
        onScreenKeyboardHeight = height;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    protected void doCallback(int key) {
        for (Callback cb : callbacks.snapshot(new Callback[0])) {
            cb.callback(key);
        }
    }

    public String getText() {
        return text.toString();
    }

    public int getTextLength() {
        return text.length();
    }

    public void setText(String newText) {
        if (newText == null) {
            newText = "";
        }
        if (newText.length() > maxTextLength) {
            newText = newText.substring(0, maxTextLength);
        }
        text.setLength(0);
        text.append(newText);
        cursorPos = text.length();
        textChanged();
    }

    public void insertText(String str) {
        if (readOnly) {
            return;
        }
        int room = maxTextLength - text.length();
        if (room <= 0) {
            return;
        }
        if (str.length() > room) {
            str = str.substring(0, room);
        }
        text.insert(cursorPos, str);
        cursorPos += str.length();
        textChanged();
    }

    private void textChanged() {
        if (model != null && !model.getValue().equals(getText())) {
            model.setValue(getText());
        }
        invalidateLayout();
    }

    public void setCursorPos(int pos) {
        cursorPos = Math.max(0, Math.min(text.length(), pos));
    }

    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        if (text.length() > maxTextLength) {
            setText(text.substring(0, maxTextLength));
        }
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setPasswordMasking(boolean passwordMasking) {
        this.passwordMasking = passwordMasking;
    }

    public void setOnscreenKeyboardType(com.badlogic.gdx.Input.OnscreenKeyboardType type) {
        this.onscreenKeyboardType = type;
    }

    /**
     * The data source is only stored; this stub never queries it and shows no completion popup,
     * unlike TWL's EditField, which opens one as the user types.
     */
    public void setAutoCompletion(AutoCompletionDataSource dataSource) {
        this.autoCompletion = dataSource;
    }

    public void setAutoCompletionOnSetText(boolean autoCompletionOnSetText) {
        this.autoCompletionOnSetText = autoCompletionOnSetText;
    }

    public StringModel getModel() {
        return model;
    }

    public void setModel(StringModel model) {
        if (this.model != null) {
            this.model.removeCallback(modelChangedCB);
        }
        this.model = model;
        if (model != null) {
            model.addCallback(modelChangedCB);
            setText(model.getValue());
        }
    }

    public Font getFont() {
        return font;
    }

    @Override
    protected void applyTheme(ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        Font f = themeInfo.getFont("font");
        if (f != null) {
            font = f;
        }
        columns = themeInfo.getParameter("columns", 5);
    }

    /** Opens the device's soft keyboard of this field's type and tells the GUI's input. */
    private void showOnScreenKeyboard() {
        if (Gdx.input != null) {
            Gdx.input.setOnscreenKeyboardVisible(true, onscreenKeyboardType);
        }
        GUI gui = getGUI();
        if (gui != null && gui.getInput() != null) {
            gui.getInput().showOnScreenKeyboard(this);
        }
    }

    @Override
    protected void keyboardFocusLost() {
        if (Gdx.input != null && onScreenKeyboardHeight > 0) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }

    @Override
    public int getPreferredInnerWidth() {
        return Math.max(super.getPreferredInnerWidth(), font != null ? columns * font.computeTextWidth("X") : 0);
    }

    @Override
    public int getPreferredInnerHeight() {
        return Math.max(super.getPreferredInnerHeight(), font != null ? font.getLineHeight() : 0);
    }

    private String displayText() {
        if (!passwordMasking) {
            return getText();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    @Override
    public boolean handleEvent(Event evt) {
        switch (evt.getType()) {
            case MOUSE_BTNDOWN:
                // A press only takes focus and opens the soft keyboard, and the cursor stays where
                // it was; TWL's EditField moves the cursor to the clicked character and lets a
                // drag select text.
                requestKeyboardFocus();
                if (!readOnly) {
                    showOnScreenKeyboard();
                }
                return true;
            case MOUSE_ENTERED:
            case MOUSE_EXITED:
            case MOUSE_MOVED:
            case MOUSE_BTNUP:
            case MOUSE_CLICKED:
            case MOUSE_DRAGGED:
                return true;
            case KEY_PRESSED:
                return handleKeyPressed(evt);
            case KEY_RELEASED:
                return evt.getKeyCode() != Event.KEY_TAB && evt.getKeyCode() != Event.KEY_ESCAPE && super.handleEvent(evt);
            default:
                return super.handleEvent(evt);
        }
    }

    private boolean handleKeyPressed(Event evt) {
        int key = evt.getKeyCode();
        // KEY_UP and KEY_DOWN are not handled here, even in multi-line mode, where TWL's EditField
        // moves the cursor between lines.
        switch (key) {
            case Event.KEY_BACK:
                if (!readOnly && cursorPos > 0) {
                    text.deleteCharAt(--cursorPos);
                    textChanged();
                    doCallback(key);
                }
                return true;
            case Event.KEY_DELETE:
                if (!readOnly && cursorPos < text.length()) {
                    text.deleteCharAt(cursorPos);
                    textChanged();
                    doCallback(key);
                }
                return true;
            case Event.KEY_LEFT:
                setCursorPos(cursorPos - 1);
                return true;
            case Event.KEY_RIGHT:
                setCursorPos(cursorPos + 1);
                return true;
            case Event.KEY_HOME:
                setCursorPos(0);
                return true;
            case Event.KEY_END:
                setCursorPos(text.length());
                return true;
            case Event.KEY_RETURN:
            case Event.KEY_NUMPADENTER:
                if (multiLine && !readOnly) {
                    insertText("\n");
                }
                doCallback(Event.KEY_RETURN);
                return true;
            case Event.KEY_ESCAPE:
                doCallback(key);
                return true;
            default:
                char ch = evt.getKeyChar();
                // Any printable key char is inserted even while Ctrl is held, because this stub
                // has no selection or clipboard; TWL's EditField binds Ctrl+A, C, V and X to
                // select all, copy, paste and cut.
                if (ch >= ' ' && ch != 127 && !readOnly) {
                    int len = text.length();
                    insertText(String.valueOf(ch));
                    if (text.length() != len) {
                        doCallback(key);
                    }
                    return true;
                }
                return super.handleEvent(evt);
        }
    }

    @Override
    protected void paintWidget(GUI gui) {
        // Only the text is drawn, with no cursor and no selection highlight, both of which TWL's
        // EditField paints.
        if (font != null) {
            String shown = displayText();
            int y = getInnerY();
            if (!multiLine) {
                y += (getInnerHeight() - font.getLineHeight()) / 2;
                font.drawText(getAnimationState(), getInnerX(), y, shown);
            } else {
                font.drawMultiLineText(getAnimationState(), getInnerX(), y, shown, getInnerWidth(), HAlignment.LEFT);
            }
        }
    }
}
