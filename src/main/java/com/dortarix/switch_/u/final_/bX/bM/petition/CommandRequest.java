/*
 * Builds a form for one GM command from parallel arrays of argument names. Each name gets a label
 * and a text field. Send trims each field and appends it after a single space, sends the line as
 * normal chat, and removes the form. Fields left empty still add their space, so the argument
 * count on the line always equals the number of fields.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;

/**
 * Input form for a GM command's arguments (one labelled field each; argumentTypes are the ArgType
 * of each). Send joins the command and the arguments with spaces and sends the line.
 */
public final class CommandRequest extends ResizableFrame {

    public CommandRequest(final String commandName, final String[] argumentNames, final int[] argumentTypes) {
        this.setTheme("adminframe");
        this.setTitle(commandName);
        this.setResizableAxis(ResizableAxis.NONE);
        this.addCloseCallback(new Runnable() {
            public final void run() {
                CommandRequest.this.getParent().removeChild(CommandRequest.this);
            }
        });
        // One field per argument name, in the same order; with zero names the form has only the
        // Send button.
        final EditField[] fields = new EditField[argumentNames.length];
        final Button sendButton = new Button("Send");
        DialogLayout layout = new DialogLayout();
        layout.setTheme("/adminframe-dialog");
        DialogLayout.Group labels = layout.createParallelGroup();
        DialogLayout.Group inputs = layout.createParallelGroup();
        DialogLayout.Group rows = layout.createSequentialGroup();
        // Labels and fields are added to two horizontal columns and also to per-row vertical
        // groups. Each row lines up with its field, and all labels share one width.
        for (int i = 0; i < fields.length; i++) {
            Label label = new Label(argumentNames[i]);
            fields[i] = new EditField();
            fields[i].setMinSize(200, 0);
            label.setLabelFor(fields[i]);
            labels.addWidget(label);
            inputs.addWidget(fields[i]);
            rows.addGroup(layout.createParallelGroup(label, fields[i]));
        }
        sendButton.addCallback(new Runnable() {
            public final void run() {
                StringBuilder command = new StringBuilder(commandName);
                for (int i = 0; i < fields.length; i++) {
                    // For command "//kick" with fields " Ash " and empty, the loop builds "//kick
                    // Ash " with a trailing space from the empty second field.
                    command.append(' ').append(fields[i].getText().trim());
                }
                Globals.session.sendNormalChat(command.toString());
                // The form closes right after sending, whatever the server does with the line.
                CommandRequest.this.getParent().removeChild(CommandRequest.this);
            }
        });
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup(labels, inputs)).addWidget(sendButton));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroup(rows).addWidget(sendButton));
        this.add(layout);
    }
}
