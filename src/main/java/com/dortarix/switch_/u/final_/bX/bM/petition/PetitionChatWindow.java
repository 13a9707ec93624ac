/*
 * Runs a support chat for one Petition in a framed window that can shrink to a single button. The
 * constructor marks the petition as in chat. Text from the Send button or the Return key goes to
 * Globals.session.sendPetitionChat. appendMessage stores each line in the petition's message list
 * and renders it as markup in the chat text area. endChat disables input and moves the petition to
 * the answered state, and the close callback reads that state to decide between minimizing and
 * destroying the window.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.util.HtmlEntities;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.game.support.Petition;
import com.dortarix.client.game.support.MessageLog;
import com.dortarix.client.game.support.PetitionStatus;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.client.ui.gui.battle.text.ChatModel;
import com.dortarix.switch_.u.final_.appearance.FrameWindow;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;

import java.text.SimpleDateFormat;

public final class PetitionChatWindow
extends FrameWindow {
    private final Button sendButton;
    private final Button endChatButton;
    private final EditField inputField;
    private final EditField historyField;
    private ChatModel chatModel;
    private Petition session;
    private TextArea chatArea;
    private ScrollPane chatScroll;
    /**
     * Used only for the time shown beside each chat line, on the 12-hour clock with an AM/PM
     * marker.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    public PetitionChatWindow(Petition session, boolean showEndChat) {
        super("petitionframe");
        final DialogLayout layout = new DialogLayout();
        this.contentWidget = layout;
        this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        this.setTitle("Support Chat");
        this.session = session;
        // This state makes the close callback minimize rather than destroy the window until
        // endChat changes it.
        this.session.state = PetitionStatus.PETITION_CHAT;
        this.addCloseCallback(new Runnable() {

            @Override
            public final void run() {
                // While the petition is still in chat, closing only hides the window so the
                // conversation can be reopened. After endChat, the window is removed from
                // MainGui's itemDialog slot if it occupies it, and is then destroyed.
                if (session.state != PetitionStatus.PETITION_CHAT) {
                    MainGui mainGui = MainGui.getInstance();
                    if (PetitionChatWindow.this == mainGui.itemDialog) {
                        mainGui.removeChild(mainGui.itemDialog);
                        mainGui.itemDialog = null;
                    }
                    PetitionChatWindow.this.destroy();
                } else {
                    PetitionChatWindow.this.setMinimized(true);
                }
            }
        });
        this.historyField = new EditField();
        this.historyField.setMultiLine(true);
        this.chatModel = new ChatModel("");
        this.chatArea = new TextArea(this.chatModel);
        this.historyField.setEnabled(false);
        this.chatScroll = new ScrollPane(this.chatArea);
        this.chatScroll.setTheme("text-scrollpane");
        this.inputField = new EditField();
        this.sendButton = new Button("Send");
        this.endChatButton = new Button("End Chat");
        this.sendButton.addCallback(new Runnable(){

            @Override
            public final void run() {
                // Empty input is ignored. Otherwise the text is sent with this window's petition
                // and the field is cleared, the same steps the Return key handler below takes.
                if (!PetitionChatWindow.this.inputField.getText().isEmpty()) {
                    Globals.session.sendPetitionChat(PetitionChatWindow.this.session, PetitionChatWindow.this.inputField.getText());
                    PetitionChatWindow.this.inputField.setText("");
                }
            }
        });
        this.inputField.addCallback(new EditField.Callback(){

            @Override
            public final void callback(int n) {
                if (n == Event.KEY_RETURN && !PetitionChatWindow.this.inputField.getText().isEmpty()) {
                    Globals.session.sendPetitionChat(PetitionChatWindow.this.session, PetitionChatWindow.this.inputField.getText());
                    PetitionChatWindow.this.inputField.setText("");
                }
            }
        });
        // The End Chat button is always created but is wired and laid out only when showEndChat is
        // true. In both layouts the chat pane sits on its own row above the input row.
        if (showEndChat) {
            this.endChatButton.addCallback(new Runnable(){

                @Override
                public final void run() {
                    Globals.session.sendPetitionEndChat(PetitionChatWindow.this.session);
                    // Disabling the button after one click blocks a second end request; endChat
                    // later disables the other controls.
                    PetitionChatWindow.this.endChatButton.setEnabled(false);
                }
            });
            layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup().addWidget(this.chatScroll)).addGroup(layout.createSequentialGroup().addWidgets(this.inputField, this.sendButton, this.endChatButton)));
            layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup().addWidget(this.chatScroll)).addGroup(layout.createParallelGroup().addWidgets(this.inputField, this.sendButton, this.endChatButton)));
        } else {
            layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup().addWidget(this.chatScroll)).addGroup(layout.createSequentialGroup().addWidgets(this.inputField, this.sendButton)));
            layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup().addWidget(this.chatScroll)).addGroup(layout.createParallelGroup().addWidgets(this.inputField, this.sendButton)));
        }
        this.add(layout);
        // While minimized, the frame shows this 200 by 30 button instead of the layout.
        // appendMessage makes its 16 by 16 overlay blink, and clicking it restores the window.
        this.state = new SizedButton(Messages.get(2900), 200, 30);
        this.state.overlay.setOffset(7, 7);
        this.state.overlay.setSize(16, 16);
        this.state.overlay.frameDuration = 250;
        this.state.addCallback(new Runnable(){

            @Override
            public final void run() {
                PetitionChatWindow.this.setMinimized(false);
            }
        });
        this.minimizedContent.add(this.state);
        this.add(this.minimizedContent);
        this.minimizedContent.setVisible(false);
    }

    /**
     * n is the sender index, string the sender label and string2 the message text. The message is
     * stored in the petition, with the current time in seconds, before it is rendered.
     */
    public final void appendMessage(int n, String string, String string2) {
        this.session.messages.add(new MessageLog((int)(System.currentTimeMillis() / 1000L), n, string2));
        // The style name picks the line's background image: the local player's index gives player,
        // any other index gives admin, and 0 overrides both with system, even if the primary
        // entity's index is 0.
        String string3 = n == Globals.world.primaryEntity.index ? "player" : "admin";
        if (n == 0) {
            string3 = "system";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"background-image: url(").append(string3).append(");\">");
        // format receives a long of milliseconds, which SimpleDateFormat accepts as a Number, so
        // no Date object is built.
        sb.append("<div style=\"float: right; margin-top: 12px; display: block; width: 65px;font-family: chatdefault;\">").append(this.timeFormat.format(System.currentTimeMillis())).append("</div>");
        // The sender label is escaped once, so characters like < in a name appear literally.
        sb.append("<chat style=\"font-family: link; margin-left: 12px; margin-top: 12px;\">").append(escapeText(string)).append("</chat>");
        // The text is entity-encoded first and then escaped again, so "<b>" reaches the model as
        // "&amp;lt;b&amp;gt;" instead of being parsed as markup.
        sb.append("<div style=\"float: left; display: inline; word-wrap: break-word; margin-left: 10px; padding: 3px; padding-bottom: 10px;font-family: chatdefault; \">").append(escapeText(HtmlEntities.encodeEntities(string2))).append("</div>").append("</div>");
        // only follow new messages if the view was already scrolled to the bottom
        boolean bl = this.chatScroll.getMaxScrollPosY() == this.chatScroll.getScrollPositionY();
        // The bottom check above has to run before this append, because the added text raises the
        // maximum scroll position and the two values would no longer match.
        this.chatModel.append(sb.toString());
        this.chatArea.setModel(this.chatModel);
        // Only messages from someone other than the local player flag the minimized button, and
        // only while the window is minimized.
        if (this.minimizedContent.isVisible() && n != Globals.world.primaryEntity.index) {
            this.state.overlay.blinking = true;
        }
        if (bl) {
            // The scroll is posted to run later on the application thread, after validateLayout
            // has measured the new text, so the maximum position includes the appended line.
            Gdx.app.postRunnable(new Runnable(){

                @Override
                public final void run() {
                    PetitionChatWindow.this.chatScroll.validateLayout();
                    PetitionChatWindow.this.chatScroll.setScrollPositionY(PetitionChatWindow.this.chatScroll.getMaxScrollPosY());
                }
            });
        }
    }

    /**
     * A null input returns "". Each of the five characters is replaced in one pass, so "a<b&"
     * becomes "a&lt;b&amp;".
     */
    private static String escapeText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Ends the chat locally. It posts a system line through appendMessage with sender 0, empties
     * and disables the input, disables both buttons and sets the answered state, so the next close
     * destroys the window instead of minimizing it.
     */
    public final void endChat() {
        this.appendMessage(0, "System", "Support chat has ended.");
        this.inputField.setText("");
        this.inputField.setEnabled(false);
        this.sendButton.setEnabled(false);
        this.endChatButton.setEnabled(false);
        this.session.state = PetitionStatus.PETITION_ANSWERED;
    }
}
