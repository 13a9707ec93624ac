/*
 * Frame a GM uses to reply to one petition. It shows the petition body above a multi-line reply
 * field and a Send button. Send stores the typed reply on the petition, asks the session to close
 * it, then removes the dialog. The close button just removes the dialog without touching the
 * petition.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.client.game.support.Petition;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;

/**
 * GM answer to a support request: the reply typed here closes the petition with that reply.
 */
public final class AnswerDialog extends ResizableFrame {

    public AnswerDialog(final Petition petition) {
        this.setTheme("adminframe");
        this.setTitle("Answer: " + petition.title);
        this.setResizableAxis(ResizableAxis.NONE);
        this.addCloseCallback(new Runnable() {
            public final void run() {
                // Both the close path and Send remove the dialog from its current parent, so it
                // must be added to one before either is used.
                AnswerDialog.this.getParent().removeChild(AnswerDialog.this);
            }
        });
        final Label body = new Label(petition.body);
        final EditField replyField = new EditField();
        replyField.setMultiLine(true);
        replyField.setMinSize(300, 100);
        final Button sendButton = new Button("Send");
        sendButton.addCallback(new Runnable() {
            public final void run() {
                // The reply is set before closePetition so the petition already carries it when
                // the session closes it.
                petition.setReply(replyField.getText());
                Globals.session.closePetition(petition);
                AnswerDialog.this.getParent().removeChild(AnswerDialog.this);
            }
        });
        DialogLayout layout = new DialogLayout();
        layout.setTheme("/adminframe-dialog");
        // All three widgets share one column horizontally and stack top to bottom vertically.
        layout.setHorizontalGroup(layout.createParallelGroup(body, replyField, sendButton));
        layout.setVerticalGroup(layout.createSequentialGroup(body, replyField, sendButton));
        this.add(layout);
    }
}
