package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 * Asks for a name to be typed in and confirmed.
 */
public final class ConfirmWidget extends Widget {
    /**
     * The dialog layouts.
     */
    private final DialogLayout layout;

    /**
     * The text field where the name to confirm is entered.
     */
    private final EditField nameField;

    /**
     * The ok and cancel buttons.
     */
    private final Button okButton, cancelButton;

    /**
     * Constructs the display data.
     */
    public ConfirmWidget(final MainGui mainGui) {
        super();

        // set up the theme
        setTheme("confirm-widget");

        // set up the layout for the widget
        layout = new DialogLayout();
        layout.setTheme("confirm-panel");

        // set the content
        final Label messageLabel = new Label(
                        Messages.get(100002));

        // then we have the edit field
        nameField = new EditField();
        // Names longer than 16 characters cannot be typed.
        nameField.setMaxTextLength(16);

        // add the label for the name
        final Label fieldLabel = new Label(Messages.get(1053));

        // set up the ok and cancel button
        okButton = new Button(Messages.get(52));

        // add the callbacks
        okButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Pressing OK hides the trade panel and removes this widget before the second
                // confirmation appears.
                mainGui.toggleTradePanel(false);

                // remove the widget.
                destroy();

                // ask once more before sending the request
                GameScreen.getInstance().showDialog(new com.dortarix.switch_.u.final_.appearance.ConfirmWidget(
                                Messages.format(100004, nameField.getText()),
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        // send the confirm request
                                        Globals.session.sendShortStrings((short) 1001, nameField
                                                .getText(), "");
                                    }
                                }, ConfirmWidget.this));
            }
        });
        cancelButton = new Button(Messages.get(53));
        cancelButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // turn off the confirm widget
                mainGui.removeChild(ConfirmWidget.this);
                destroy();
            }
        });

        // set the groups
        layout.setVerticalGroup(layout.createSequentialGroup().addWidget(messageLabel).addGroup(
                        layout.createParallelGroup().addWidgets(fieldLabel, nameField)).addGroup(
                        layout.createSequentialGroup().addWidgets(okButton, cancelButton)).addGap());
        layout.setHorizontalGroup(layout.createParallelGroup().addWidget(messageLabel).addGroup(
                        layout.createSequentialGroup().addWidgets(fieldLabel, nameField)).addGroup(
                        layout.createParallelGroup().addWidget(okButton).addWidget(cancelButton)));

        // and add the layout
        add(layout);
    }

    /**
     * Request the focus properly.
     * @param gui The GUI render handler.
     * @see de.matthiasmann.twl.Widget#afterAddToGUI(de.matthiasmann.twl.GUI)
     */
    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Focus is requested once the widget is part of a GUI, not in the constructor.
        FocusManager.tryRequestFocus(nameField);
    }

    /**
     * Layout the widget.
     * @see de.matthiasmann.twl.Widget#layout()
     */
    @Override
    protected final void layout() {
        // call the super method
        super.layout();

        // make the layout's size suitable
        layout.adjustSize();

        // get the adjust size function
        adjustSize();

        // set the position to the center of the game screen
        setPositionFullScreen(Alignment.CENTER);
    }
}
