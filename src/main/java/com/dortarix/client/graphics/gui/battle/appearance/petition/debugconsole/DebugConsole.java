/*
 * A singleton console widget that keeps all of its output as one growing HTML string. Each printed
 * line resets the text area model from that string and scrolls to the bottom. The input field's
 * Enter callback echoes a non-blank line and passes it to the command handlers, which may print
 * back through the same instance. layout() stacks the output pane above the input line, both
 * anchored to the widget's bottom edge, and mini mode shrinks the pair.
 */
package com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole;

import com.dortarix.ax.util.HtmlEntities;
import com.dortarix.switch_.ui.handlers.HandlerRegistry;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

/**
 * The debug console: an output area above an input line. A line typed and confirmed with Enter
 * is echoed and handed to the console command handlers of HandlerRegistry.
 */
public final class DebugConsole extends Widget {
    /**
     * This is created on the first getInstance call and kept from then on. The private constructor
     * makes it the only console.
     */
    private static DebugConsole instance;

    /** In mini mode only the input line and a few output lines are shown. */
    public boolean miniMode;

    private final HTMLTextAreaModel model = new HTMLTextAreaModel();
    /**
     * Holds every line printed since the last clear, each as a div element. The model is always
     * set from the whole buffer, so the cost of each print grows with the history.
     */
    private final StringBuilder html = new StringBuilder();
    private final ScrollPane scrollPane;
    private final EditField inputField;

    public static DebugConsole getInstance() {
        if (instance == null) {
            instance = new DebugConsole();
        }
        return instance;
    }

    private DebugConsole() {
        this.setTheme("debugconsole");
        this.scrollPane = new ScrollPane(new TextArea(this.model));
        this.scrollPane.setTheme("scrollpane");
        this.scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
        this.inputField = new EditField();
        this.inputField.setTheme("editfield");
        this.inputField.addCallback(new EditField.Callback() {
            public void callback(int key) {
                if (key == Event.KEY_RETURN) {
                    String line = inputField.getText();
                    // The field is emptied before the command runs, so a handler that reads or
                    // sets the field's text works on a cleared field.
                    inputField.setText("");
                    // Whitespace-only lines are dropped without an echo. A kept line is echoed and
                    // executed with its original spacing.
                    if (line.trim().length() > 0) {
                        println(">" + line);
                        HandlerRegistry.getInstance().execute(line);
                    }
                }
            }
        });
        this.add(this.scrollPane);
        this.add(this.inputField);
    }

    public EditField getInputField() {
        return this.inputField;
    }

    public void println(String text) {
        this.append(HtmlEntities.encodeEntities(text));
    }

    public void printlnColored(String text, String color) {
        // Only the text is passed through encodeEntities. The color string is inserted into the
        // style attribute as given.
        this.append("<span style=\"color:" + color + "\">" + HtmlEntities.encodeEntities(text) + "</span>");
    }

    private void append(String line) {
        this.html.append("<div>").append(line).append("</div>");
        this.model.setHtml(this.html.toString());
        // Scrolling to the maximum Y after every appended line keeps the newest output in view.
        this.scrollPane.setScrollPositionY(this.scrollPane.getMaxScrollPosY());
    }

    public void clear() {
        this.html.setLength(0);
        // Both the buffer and the model are emptied, so the next print starts a fresh history. The
        // scroll position is left alone.
        this.model.setHtml("");
    }

    @Override
    protected void layout() {
        int inputHeight = this.inputField.getPreferredHeight();
        int height = this.miniMode ? Math.min(this.getInnerHeight(), inputHeight * 4) : this.getInnerHeight();
        // Everything is anchored to the inner bottom, so in mini mode the space above the console
        // is left empty.
        int top = this.getInnerBottom() - height;
        this.scrollPane.setPosition(this.getInnerX(), top);
        // Clamped at zero for a widget shorter than one input line.
        this.scrollPane.setSize(this.getInnerWidth(), Math.max(0, height - inputHeight));
        this.inputField.setPosition(this.getInnerX(), this.getInnerBottom() - inputHeight);
        this.inputField.setSize(this.getInnerWidth(), inputHeight);
    }
}
