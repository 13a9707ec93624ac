/*
 * Builds a fixed-position dialog that takes an eight-digit numeric code and sends it through the
 * login session. It also has a button that opens an external email-change page and then exits the
 * app. The constructor creates every widget, wires their callbacks and puts them in one
 * DialogLayout: the header on top, a label column beside a field column, and the two buttons in a
 * bottom row. Once the window is shown and its fade-in ends, setVisible moves keyboard focus to
 * the code field.
 */
package com.dortarix.client.ui.gui.battle.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;

public final class ChangeEmailWindow extends ResizableFrame {

    public Label headerLabel;

    public EditField currentEmailField;

    public EditField codeField;

    public Label emailLabel;

    private Label codeLabel;

    public Button submitButton;

    public Button changeEmailButton;

    public final DialogLayout layout;

    public ChangeEmailWindow() {
        super();
        setDraggable(false);
        setTitle(Messages.get(1030));
        setTheme("login-window");
        headerLabel = new Label();
        currentEmailField = new EditField();
        // Disabled so the shown address can be read but not edited.
        currentEmailField.setEnabled(false);
        codeField = new EditField();
        codeField.setMaxTextLength(8);
        codeField.setOnscreenKeyboardType(Input.OnscreenKeyboardType.NumberPad);
        codeField.addCallback(new EditField.Callback() {
            @Override
            public void callback(int key) {
                // Runs on every key callback of the code field, filtering its text against the
                // single-digit pattern; with the eight-character cap, at most eight characters
                // stay.
                WidgetHelper.filterText(codeField, "[0-9]");
            }
        });
        emailLabel = new Label(Messages.get(1031));
        codeLabel = new Label(Messages.get(1032));
        submitButton = new Button(Messages.get(1033));
        submitButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Only the length is checked here: "1234567" (7 characters) shows a message and
                // sends nothing, while "12345678" goes on.
                if (codeField.getText().length() < 8) {
                    GameScreen.getInstance().showMessage(Messages.get(1036), -1);
                } else {
                    // Both inputs are disabled before sending so another click can't send the same
                    // code again while the first is pending.
                    codeField.setEnabled(false);
                    submitButton.setEnabled(false);
                    // If Globals.loginSession is null, nothing is sent, but the inputs stay disabled.
                    if (Globals.loginSession != null) {
                        Globals.loginSession.sendPacket(codeField.getText());
                    }
                }
            }
        });
        changeEmailButton = new Button(Messages.get(1035));
        changeEmailButton.addCallback(new Runnable() {
            @Override
            public void run() {
                String url = "https://accounts.example/account_change_email/";
                // Adds the current language setting as the "local" query parameter.
                url += "?local=" + GameSettings.currentLanguage;
                Gdx.net.openURI(url);
                // The app exits right after asking the platform to open the URI, so the change
                // goes on outside the game.
                Gdx.app.exit();
            }
        });
        layout = new de.matthiasmann.twl.DialogLayout();
        de.matthiasmann.twl.DialogLayout.Group labelLayout = layout.createParallelGroup(emailLabel,
                codeLabel);
        de.matthiasmann.twl.DialogLayout.Group fieldLayout = layout.createParallelGroup(currentEmailField,
                codeField);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup(headerLabel))
                .addGroup(layout.createSequentialGroup(labelLayout, fieldLayout))
                .addGroup(layout.createSequentialGroup(changeEmailButton).addGap().addWidget(submitButton)));
        // Vertical order is header, a fixed gap of 20 (min, preferred and max all 20), email row,
        // code row, button row; each row is a parallel group so its label and field share one
        // line.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(headerLabel))
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(emailLabel, currentEmailField))
                .addGroup(layout.createParallelGroup(codeLabel, codeField))
                .addGroup(layout.createParallelGroup(changeEmailButton, submitButton)));
        add(layout);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // With no tint animator no fade callback is added, so the code field does not get focus
        // here.
        if ((visible) && (getTintAnimator() != null)) {
            getTintAnimator().addFadeDoneCallback(new Runnable() {
                @Override
                public void run() {
                    // Focus is requested on a later frame on the app thread, and isVisible is
                    // checked again there because the window may have been hidden once the fade
                    // ended.
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisible()) {
                                codeField.requestKeyboardFocus();
                            }
                        }
                    });
                }
            });
        }
    }
}
