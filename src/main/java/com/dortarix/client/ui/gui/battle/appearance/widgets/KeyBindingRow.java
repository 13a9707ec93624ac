/*
 * Builds the two widgets of one settings line for a key binding and keeps bound keys unique across
 * a set of rows. Callers create the rows, give each the same array through setPeers, and add each
 * row's getWidgets() pair to their layout. From then on, every setKeyCode with a positive key
 * clears that key on any other row that held it.
 */
package com.dortarix.client.ui.gui.battle.appearance.widgets;

import com.dortarix.switch_.final_.ui.widgets.KeyBindButton;
import com.dortarix.switch_.final_.ui.widgets.LabelValueRow;

import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 * A title label plus a key-binding row. Binding a key removes it from every peer group.
 */
public final class KeyBindingRow {

    public KeyBindButton slider;
    private Label titleLabel;
    private Widget sliderWidget;
    private Widget widgets[];
    /**
     * Null until setPeers, so no clearing happens before the rows are linked.
     */
    KeyBindingRow[] peers = null;

    public KeyBindingRow(final int titleStringId, final int keyCode) {
        init(Messages.get(titleStringId), keyCode);
    }

    public KeyBindingRow(final String title, final int keyCode) {
        init(title, keyCode);
    }

    private void init(final String title, final int keyCode) {
        titleLabel = new Label(title);
        titleLabel.setTheme("label-settings-title");

        slider = new KeyBindButton(keyCode) {
            @Override
            public final void setKeyCode(int keyCode) {
                super.setKeyCode(keyCode);

                // clear the same key on every other group
                if (peers != null && slider.keyCode > 0) {
                    for (final KeyBindingRow peer : peers) {
                        // The peer array may include this group, which is skipped by identity.
                        if (peer != KeyBindingRow.this && peer.slider.keyCode == slider.keyCode) {
                            peer.slider.setKeyCode(0);
                        }
                    }
                }
            }
        };
        sliderWidget = new LabelValueRow(slider);

        widgets = new Widget[2];
        widgets[0] = titleLabel;
        widgets[1] = sliderWidget;
    }

    /**
     * Returns the internal array: the title first, then the row.
     */
    public final Widget[] getWidgets() {
        return widgets;
    }

    public final void setPeers(KeyBindingRow[] peers) {
        this.peers = peers;
    }

}
