// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.renderer.Font;
import de.matthiasmann.twl.textarea.TextAreaModel;

import java.util.ArrayList;

/** Shows a TextAreaModel's text, wrapped at the widget's width. */
public class TextArea extends Widget {

    /**
     * Nothing in this stub ever calls handleLinkClicked, because the model's text is shown plain
     * and nothing in it can be clicked; TWL's TextArea renders the model's styled elements and
     * reports link clicks to these callbacks.
     */
    public interface Callback {
        void handleLinkClicked(String href);
    }

    private TextAreaModel model;
    private Font font;
    private final CallbackSupport<Callback> callbacks = new CallbackSupport<Callback>();
    private final Runnable modelCB = new Runnable() {
        public void run() {
            invalidateLayout();
        }
    };

    public TextArea() {
        setTheme("textarea");
    }

    public TextArea(TextAreaModel model) {
        this();
        setModel(model);
    }

    public TextAreaModel getModel() {
        return model;
    }

    public void setModel(TextAreaModel model) {
        if (this.model != null) {
            this.model.removeCallback(modelCB);
        }
        this.model = model;
        if (model != null) {
            model.addCallback(modelCB);
        }
        invalidateLayout();
    }

    public void addCallback(Callback cb) {
        callbacks.add(cb);
    }

    public void removeCallback(Callback cb) {
        callbacks.remove(cb);
    }

    @Override
    protected void applyTheme(ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        font = themeInfo.getFont("font");
    }

    /** The text broken into lines no wider than width (words are kept whole where possible). */
    ArrayList<String> wrap(int width) {
        ArrayList<String> lines = new ArrayList<String>();
        String text = model != null ? model.getPlainText() : "";
        for (String para : text.split("\n", -1)) {
            if (font == null || width <= 0) {
                lines.add(para);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.computeTextWidth(candidate) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(line.toString());
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    @Override
    public int getPreferredInnerWidth() {
        int w = 0;
        if (font != null) {
            for (String line : wrap(0)) {
                w = Math.max(w, font.computeTextWidth(line));
            }
        }
        return Math.min(w, getInnerWidth() > 0 ? getInnerWidth() : w);
    }

    @Override
    public int getPreferredInnerHeight() {
        return font != null ? wrap(getInnerWidth()).size() * font.getLineHeight() : 0;
    }

    @Override
    protected void paintWidget(GUI gui) {
        if (font == null) {
            return;
        }
        int y = getInnerY();
        for (String line : wrap(getInnerWidth())) {
            font.drawText(getAnimationState(), getInnerX(), y, line);
            y += font.getLineHeight();
        }
    }
}
