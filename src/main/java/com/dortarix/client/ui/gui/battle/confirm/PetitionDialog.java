/*
 * Builds a fixed-size frame that stacks a title, the image, an answer field and a submit button,
 * and sends one typed answer to the session. Both the button and Return in the field lead to
 * submit, which sends the trimmed answer once and then disables both controls. paint doubles as
 * the timer: once the time since show() passes timeoutMillis, it removes the frame from the
 * MainGui and stops drawing.
 */
package com.dortarix.client.ui.gui.battle.confirm;

import com.badlogic.gdx.graphics.Texture;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

/**
 * Image check sent by the server: shows the image and asks for the answer, which must be given
 * within timeoutMillis of shownAt; after that the dialog closes itself.
 */
public final class PetitionDialog extends ResizableFrame {
    public Texture texture;
    public final Label titleLabel;
    public final ImagePanel imagePanel = new ImagePanel();
    public final Button submitButton;
    public final EditField answerField = new EditField();
    /**
     * Set by show(); it stays 0 until then, so a paint before show() already counts as timed out
     * and removes the dialog.
     */
    public long shownAt;
    /**
     * 45000 ms, that is 45 seconds.
     */
    public long timeoutMillis = 45000L;
    private final MainGui gui;

    public PetitionDialog(MainGui gui, Texture texture, byte number) {
        this.gui = gui;
        this.texture = texture;
        this.setTheme("petitiondialog");
        this.setResizableAxis(ResizableAxis.NONE);
        this.titleLabel = new Label(Messages.format(70, String.valueOf(number)));
        this.imagePanel.image.setTextures(texture);
        this.submitButton = new Button(Messages.get(69));
        this.submitButton.addCallback(new Runnable() {
            public void run() {
                submit();
            }
        });
        this.answerField.addCallback(new EditField.Callback() {
            public void callback(int key) {
                if (key == Event.KEY_RETURN) {
                    submit();
                }
            }
        });
        DialogLayout layout = new DialogLayout();
        layout.setHorizontalGroup(layout.createParallelGroup(this.titleLabel, this.imagePanel, this.answerField, this.submitButton));
        layout.setVerticalGroup(layout.createSequentialGroup(this.titleLabel, this.imagePanel, this.answerField, this.submitButton));
        this.add(layout);
    }

    /** Shows the dialog centred and starts the answer time. */
    public void show() {
        this.adjustSize();
        // Centres using the size adjustSize has just computed, which is why that call comes first.
        this.setPosition((Globals.screenHost.getWidth() - this.getWidth()) / 2, (Globals.screenHost.getHeight() - this.getHeight()) / 2);
        this.shownAt = System.currentTimeMillis();
        FocusManager.tryRequestFocus(this.answerField);
    }

    private void submit() {
        String answer = this.answerField.getText().trim();
        // The enabled check makes a second Return after a send do nothing; an empty answer or a
        // missing session sends nothing and leaves the field editable.
        if (!answer.isEmpty() && this.submitButton.isEnabled() && Globals.session != null) {
            Globals.session.sendText(answer);
            this.submitButton.setEnabled(false);
            this.answerField.setEnabled(false);
        }
    }

    @Override
    protected void paint(GUI gui) {
        if (System.currentTimeMillis() - this.shownAt > this.timeoutMillis) {
            // The frame removes itself from the MainGui that built it, and the return skips
            // drawing on that frame.
            this.gui.removeChild(this);
            return;
        }
        super.paint(gui);
    }

    /** The checked image, drawn at its own size. */
    public static final class ImagePanel extends Widget {
        public final SpriteDrawer<ImagePanel> image = new SpriteDrawer<ImagePanel>(this);

        @Override
        public int getPreferredInnerWidth() {
            // The image's own width and height give the preferred inner size, so the layout shows
            // it unscaled.
            return this.image.width;
        }

        @Override
        public int getPreferredInnerHeight() {
            return this.image.height;
        }

        @Override
        protected void paintWidget(GUI gui) {
            // The sprite drawer's update runs on every paint of the panel.
            this.image.update();
        }
    }
}
