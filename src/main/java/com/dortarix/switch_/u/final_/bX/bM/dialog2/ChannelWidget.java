/*
 * Builds a vertical list of buttons for picking a channel and sends the chosen index for this
 * widget's channel to the session. The constructor creates the buttons in a fixed order: one that
 * sends 1, one per server entry sorted by label, and a final one that sends 0. Arrow-style keys
 * move `selectedIndex`, and `getSelectedButton` clamps it before focus is moved. The A and B keys
 * fire callbacks directly. Every callback goes through `select`, which first hides the server list
 * and then sends the byte pair.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog2;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChannelWidget extends Widget implements FocusMarker {

    private final DialogLayout dialogLayout;
    private int selectedIndex = 0;
    private List<Button> buttons = new ArrayList<Button>();
    private byte channel;

    /**
     * `channels` is indexed by each position of `serverList`, so it must be at least as long or
     * the loop throws.
     */
    public ChannelWidget(final byte channel, boolean canCreate, String[] serverList, int[] channels) {
        this.channel = channel;
        setTheme("channelwidget");
        dialogLayout = new DialogLayout();
        DialogLayout.Group horizontalGroup = dialogLayout.createSequentialGroup();
        DialogLayout.Group verticalGroup = dialogLayout.createParallelGroup();

        Button btn;
        if (canCreate) {
            btn = new Button(Messages.format(6751, Globals.session.getClock().name));
        } else {
            btn = new Button(Messages.get(6750));
        }
        btn.addCallback(new Runnable() {
            @Override
            public final void run() {
                select((byte) 1);
            }
        });
        buttons.add(btn);
        // Orders are handed out from 2 in array order before sorting, so each button keeps its
        // entry's original position rather than its sorted place. The cast wraps past 127, so the
        // 127th entry would get -128.
        final AtomicInteger nextOrder = new AtomicInteger(2);
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < serverList.length; i++) {
            entries.add(new Entry(channels[i], serverList[i], (byte) nextOrder.getAndIncrement()));
        }
        Collections.sort(entries);
        for (final Entry entry : entries) {
            btn = new Button(Messages.format(6751, entry.label));
            btn.addCallback(new Runnable() {
                @Override
                public final void run() {
                    select(entry.order);
                }
            });
            buttons.add(btn);
        }
        // Always added last, which is why the B key fires the final button to send 0.
        btn = new Button(Messages.get(53));
        btn.addCallback(new Runnable() {
            @Override
            public final void run() {
                select((byte) 0);
            }
        });
        buttons.add(btn);

        for (Button addBtn : buttons) {
            horizontalGroup.addWidget(addBtn);
            verticalGroup.addWidget(addBtn);
        }
        // The sequential group is installed as the vertical group, which stacks the buttons top to
        // bottom with a trailing gap. The parallel group gives them a shared horizontal span.
        dialogLayout.setVerticalGroup(horizontalGroup.addGap());
        dialogLayout.setHorizontalGroup(verticalGroup);
        add(dialogLayout);
    }

    private void focusSelected() {
        Button selectedBtn = getSelectedButton();
        if (selectedBtn != null) {
            FocusManager.tryRequestFocus(selectedBtn);
        }
    }

    /**
     * Clamps `selectedIndex` into range in place and then returns the button at that index. For
     * example, with four buttons an index of 5 becomes 3 and -1 becomes 0. It only returns null
     * when the list is empty.
     */
    private Button getSelectedButton() {
        if (selectedIndex >= buttons.size()) {
            selectedIndex = buttons.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        return selectedIndex >= buttons.size() ? null : buttons.get(selectedIndex);
    }

    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);

        // Focuses the button at `selectedIndex` once the widget is attached, so keyboard
        // navigation starts on the first button.
        focusSelected();
    }

    protected final void select(byte index) {
        // Hides the server list before sending the channel and index as a byte pair.
        MainGui.instance.toggleServerList(false, channel, false, null, null);
        Globals.session.sendBytePair(channel, index);
    }

    @Override
    public final boolean focusFirstChild() {
        focusSelected();
        return true;
    }

    @Override
    public final boolean handleEvent(Event evt) {
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            int code = evt.getKeyCode();
            if (GameSettings.keysMatch(code, GameSettings.keyUp)) {
                // The index may briefly leave range here, and `focusSelected` clamps it.
                selectedIndex--;
                focusSelected();
                return true;
            } else if (GameSettings.keysMatch(code, GameSettings.keyDown)) {
                selectedIndex++;
                focusSelected();
                return true;
            } else if (GameSettings.keysMatch(code, GameSettings.keyA)) {
                // Triggers the focused button's callback as if it were clicked.
                getSelectedButton().getModel().fireActionCallback();
                return true;
            } else if (GameSettings.keysMatch(code, GameSettings.keyB)) {
                buttons.get(buttons.size() - 1).getModel().fireActionCallback();
                return true;
            }
        }
        return super.handleEvent(evt);
    }

    @Override
    protected final void layout() {
        for (Button btn : buttons) {
            // Keeps each button's current width but gives it a minimum height of 25.
            btn.setMinSize(btn.getWidth(), 25);
        }
        dialogLayout.adjustSize();
        // Centres the dialog in the parent's inner area. For example, an inner x of 0, an inner
        // width of 400 and a dialog width of 200 give x = 100.
        dialogLayout.setPosition(getParent().getInnerX() + (getParent().getInnerWidth() - dialogLayout.getWidth()) / 2,
                getParent().getInnerY() + (getParent().getInnerHeight() - dialogLayout.getHeight()) / 2);
        // The size reaches from this widget's origin to the dialog's right and bottom edges.
        this.setSize(dialogLayout.getX() + dialogLayout.getWidth(),
                dialogLayout.getY() + dialogLayout.getHeight());
    }

    private final class Entry implements Comparable {

        private int channelId;
        private String label;
        private byte order;

        public Entry(int channelId, String label, byte order) {
            this.channelId = channelId;
            this.label = label;
            this.order = order;
        }

        @Override
        public final int compareTo(Object arg0) {
            Entry other = (Entry) arg0;
            return label.compareTo(other.label);
        }
    }
}
