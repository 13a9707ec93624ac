/*
 * Builds the chat window from three stacked rows (tab buttons, a vertically scrolling HTML text
 * area, and the input with a hide button) and keeps the text in step with the shared ChatHistory
 * by polling it on every paint. refresh() rebuilds the tab buttons from the saved tabs and selects
 * one through selectTab, which resets the shown count so the next paint rebuilds the text under
 * the new tab's filter. Return in the input goes to send, which reads the prefix and hands the
 * line to the session. The up and down keys walk the lines sent so far.
 */
package com.dortarix.client.ui.gui.battle.appearance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.util.HtmlEntities;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.network.chat.Channel;
import com.dortarix.switch_.network.chat.ChatHistory;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

/**
 * The HUD chat window: one tab per saved chat tab (GameSettings chat tabs), the messages of the
 * shared ChatHistory whose types the active tab does not hide, and the input line. A line starting
 * with "/w name", "/g" or "/s" goes out as whisper, guild or shout; anything else as normal chat.
 * Items and monsters dropped on the input row are linked into the line.
 */
public final class ChatFrame extends ResizableFrame {
    public final EditField chatInput = new EditField();
    /** Drop target row: widgets dropped on one of its children are linked into the input. */
    public final DialogLayout slotContainer = new DialogLayout();
    private final HTMLTextAreaModel model = new HTMLTextAreaModel();
    private final ScrollPane scrollPane;
    private final DialogLayout tabRow = new DialogLayout();
    private final DialogLayout content = new DialogLayout();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Lines that went out, oldest first, trimmed in send to GameConfig.chatSentMemoryCount
     * entries.
     */
    private final List<String> sentLines = new ArrayList<String>();
    private List<Channel> channels;
    private ToggleButton[] tabButtons;
    private int activeTab;
    /**
     * Position while browsing sentLines; a value equal to the list size stands for the empty line
     * below the newest entry.
     */
    private int sentIndex;
    /**
     * Message count at the last rebuild; -1 never matches a list size, so it forces updateMessages
     * to rebuild on the next paint.
     */
    private int shownCount = -1;
    /**
     * Last message at the last rebuild, compared by identity: if the history drops its oldest
     * entry and gains a new one, the count stays the same but this reference changes, so the
     * rebuild still happens.
     */
    private ChatMessage shownLast;

    public ChatFrame(Button toggleButton, final MainGui gui) {
        this.setTheme("chatframe");
        this.setTitle("");
        Button hideButton = new Button();
        hideButton.setTheme("chatframe-hide");
        hideButton.addCallback(new Runnable() {
            public void run() {
                gui.setFloatingBarVisible(true);
            }
        });
        // A limit of zero or less sets no length limit here.
        if (GameConfig.maxMessageLength > 0) {
            this.chatInput.setMaxTextLength(GameConfig.maxMessageLength);
        }
        this.chatInput.addCallback(new EditField.Callback() {
            public void callback(int key) {
                if (key == Event.KEY_RETURN) {
                    send(chatInput.getText());
                } else if (key == Event.KEY_UP || key == Event.KEY_DOWN) {
                    browseSent(key == Event.KEY_UP ? -1 : 1);
                }
            }
        });
        this.slotContainer.setTheme("");
        this.slotContainer.setHorizontalGroup(this.slotContainer.createSequentialGroup(this.chatInput, hideButton));
        this.slotContainer.setVerticalGroup(this.slotContainer.createParallelGroup(this.chatInput, hideButton));
        this.scrollPane = new ScrollPane(new TextArea(this.model));
        // Fixing the horizontal axis makes the text wrap to the pane width, leaving only vertical
        // scrolling.
        this.scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
        this.scrollPane.setTheme("chat-scrollpane");
        this.tabRow.setTheme("");
        this.content.setTheme("");
        this.content.setHorizontalGroup(this.content.createParallelGroup(this.tabRow, this.scrollPane, this.slotContainer));
        this.content.setVerticalGroup(this.content.createSequentialGroup(this.tabRow, this.scrollPane, this.slotContainer));
        this.add(this.content);
        // refresh must run before the first paint, because updateMessages reads the channels and
        // activeTab it sets.
        this.refresh();
        this.setLocked(GameSettings.chatFrameLocked);
    }

    /** Reloads the tabs from the settings and shows the active tab again. */
    public void refresh() {
        this.channels = GameSettings.loadChatTabs();
        this.tabRow.removeAllChildren();
        this.tabButtons = new ToggleButton[this.channels.size()];
        DialogLayout.Group horizontal = this.tabRow.createSequentialGroup();
        DialogLayout.Group vertical = this.tabRow.createParallelGroup();
        // If no saved tab matches GameSettings.currentlyActiveTab, the first tab is active; when
        // several match (ignoring case), the last one wins because the loop keeps going.
        this.activeTab = 0;
        for (int i = 0; i < this.tabButtons.length; i++) {
            final int index = i;
            Channel channel = this.channels.get(i);
            if (channel.name.equalsIgnoreCase(GameSettings.currentlyActiveTab)) {
                this.activeTab = i;
            }
            this.tabButtons[i] = new ToggleButton(channel.name);
            this.tabButtons[i].setTheme("chat-tab");
            this.tabButtons[i].addCallback(new Runnable() {
                public void run() {
                    selectTab(index);
                }
            });
            horizontal.addWidget(this.tabButtons[i]);
            vertical.addWidget(this.tabButtons[i]);
        }
        this.tabRow.setHorizontalGroup(horizontal);
        this.tabRow.setVerticalGroup(vertical);
        // With no saved tabs the arrays are empty; selectTab(0) then leaves the saved active tab
        // untouched and updateMessages shows every message unfiltered.
        this.selectTab(this.activeTab);
    }

    private void selectTab(int index) {
        this.activeTab = index;
        for (int i = 0; i < this.tabButtons.length; i++) {
            this.tabButtons[i].setActive(i == index);
        }
        if (index < this.channels.size()) {
            GameSettings.currentlyActiveTab = this.channels.get(index).name;
        }
        // Forces the next paint to rebuild the text with the new tab's filter even though the
        // history did not change.
        this.shownCount = -1;
    }

    public void setLocked(boolean locked) {
        this.setDraggable(!locked);
        this.setResizableAxis(locked ? ResizableAxis.NONE : ResizableAxis.BOTH);
    }

    /** Gives the frame its saved size and puts it back in the bottom-left corner. */
    public void resetPosition() {
        this.setSize(GameSettings.chatFrameWidth, GameSettings.chatFrameHeight);
        // TWL's y grows downward, so screen height minus frame height puts the frame's bottom edge
        // on the screen's bottom edge.
        this.setPosition(0, Globals.screenHost.getHeight() - this.getHeight());
    }

    /** Links an item into the input line. */
    public void assignItem(ItemSlot itemSlot) {
        if (itemSlot != null) {
            // The token is appended to whatever is already typed and goes out as part of the line
            // when it is sent.
            this.chatInput.setText(this.chatInput.getText() + "{I:" + itemSlot.item.address + "}");
            FocusManager.tryRequestFocus(this.chatInput);
        }
    }

    /** Links a monster into the input line; eggs are not linked. */
    public void addMonster(PartyPokemon monster) {
        if (monster != null && !monster.isEgg()) {
            this.chatInput.setText(this.chatInput.getText() + "{M:" + monster.index + "}");
            FocusManager.tryRequestFocus(this.chatInput);
        }
    }

    private void send(String line) {
        // Nothing is sent without a session or for a blank line, and the input keeps its text.
        if (Globals.session == null || line.trim().isEmpty()) {
            return;
        }
        ChatType type = ChatType.NORMAL;
        String target = "";
        String text = line;
        // Prefixes need their trailing space, so "/g" alone goes out as normal chat text. Example:
        // "/w Ann hi there" trims to "Ann hi there" and splits once into target "Ann" and text "hi
        // there"; "/w Ann" gives one part and nothing is sent.
        if (line.startsWith("/w ")) {
            String[] parts = line.substring(3).trim().split(" ", 2);
            if (parts.length < 2) {
                return;
            }
            type = ChatType.WHISPER;
            target = parts[0];
            text = parts[1];
        } else if (line.startsWith("/g ")) {
            type = ChatType.GUILD;
            // Only the three prefix characters are cut, so "/g  hi" sends " hi" with its extra
            // leading space.
            text = line.substring(3);
        } else if (line.startsWith("/s ")) {
            type = ChatType.SHOUT;
            text = line.substring(3);
        }
        // The line is remembered and the input cleared only when sendChatInternal returns 2; any
        // other result leaves the text in the field for another try.
        if (Globals.session.sendChatInternal(type, text, target, GameSettings.wordFilter) == 2) {
            this.sentLines.add(line);
            // Drops the oldest lines until the limit holds; a limit of zero or less empties the
            // list after every send.
            while (this.sentLines.size() > GameConfig.chatSentMemoryCount) {
                this.sentLines.remove(0);
            }
            // Points past the newest line, so the next Up shows the line just sent.
            this.sentIndex = this.sentLines.size();
            this.chatInput.setText("");
        }
    }

    private void browseSent(int step) {
        if (!this.sentLines.isEmpty()) {
            // Clamped to 0..size. Example: three lines and sentIndex 3; Up gives 2 and shows the
            // newest line, Down from there gives 3 and empties the field, and another Down stays
            // at 3.
            this.sentIndex = Math.max(0, Math.min(this.sentLines.size(), this.sentIndex + step));
            this.chatInput.setText(this.sentIndex < this.sentLines.size() ? this.sentLines.get(this.sentIndex) : "");
        }
    }

    /** Rebuilds the shown text when the history changed since the last frame. */
    private void updateMessages() {
        List<ChatMessage> messages = ChatHistory.getInstance().getMessages();
        ChatMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        // Skips the rebuild while both the count and the last message are unchanged.
        if (messages.size() == this.shownCount && last == this.shownLast) {
            return;
        }
        this.shownCount = messages.size();
        this.shownLast = last;
        Channel channel = this.activeTab < this.channels.size() ? this.channels.get(this.activeTab) : null;
        List<String> lines = new ArrayList<String>();
        for (ChatMessage message : messages) {
            // Messages whose source the active channel contains are hidden; with no channel every
            // message is shown.
            if (channel == null || !channel.contains(message.source)) {
                StringBuilder line = new StringBuilder("<div>");
                if (GameSettings.chatTimestamp) {
                    // message.timestamp is in seconds; times 1000 gives the milliseconds that
                    // DateFormat.format takes for a Number, shown as HH:mm in the default time
                    // zone. Example: 3600 becomes 3600000 ms, which is 01:00 in UTC.
                    line.append('[').append(this.timeFormat.format(message.timestamp * 1000L)).append("] ");
                }
                if (message.sender.length() > 0) {
                    // Sender and text are entity-encoded so markup inside a message shows as text
                    // instead of changing the HTML; an empty sender drops the "name: " part.
                    line.append(HtmlEntities.encodeEntities(message.sender)).append(": ");
                }
                lines.add(line.append(HtmlEntities.encodeEntities(message.text)).append("</div>").toString());
            }
        }
        // Keeps only the newest messageDisplayCount filtered lines. Example: 250 lines and a count
        // of 100 start at index 150; a count of zero or less shows all.
        int first = GameConfig.messageDisplayCount > 0 ? Math.max(0, lines.size() - GameConfig.messageDisplayCount) : 0;
        StringBuilder html = new StringBuilder();
        for (int i = first; i < lines.size(); i++) {
            html.append(lines.get(i));
        }
        // Read before setHtml, because the new text changes the maximum; a reader scrolled up
        // keeps the position, one at the bottom follows new lines.
        boolean atBottom = this.scrollPane.getScrollPositionY() >= this.scrollPane.getMaxScrollPosY();
        this.model.setHtml(html.toString());
        if (atBottom) {
            // Lays out the new text first so getMaxScrollPosY reflects it before scrolling there.
            this.scrollPane.validateLayout();
            this.scrollPane.setScrollPositionY(this.scrollPane.getMaxScrollPosY());
        }
    }

    @Override
    protected void paint(GUI gui) {
        // Polling here, once per frame before drawing, is how history changes reach the window;
        // updateMessages is private and called nowhere else.
        this.updateMessages();
        super.paint(gui);
    }
}
