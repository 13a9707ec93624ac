/*
 * Builds a centred, fixed-size frame that shows one button per account slot, ordered by descending
 * defenseBonus, with a back button and a continue button stacked below them. Each slot button does
 * one of three things, depending on which of the slot's fields are set: it shows a message, opens
 * an info dialog, or removes this widget and sends the slot's trainer id through the session.
 * Arrow keys move a selection index across the slot buttons, then back, then continue, and the A
 * key fires whichever button is selected. With auto-login, the selected button fires once after
 * the widget joins the GUI.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.LoginConfig;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.client.ui.gui.battle.widgets.CharacterInfoWidget;
import com.dortarix.switch_.u.final_.characterselect.widgets.abstract_.CharacterSelectButton;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.party.PokemonSlot;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CharacterSelectWidget extends Widget {
    private final ResizableFrame frame;
    private final DialogLayout layout;
    private final CharacterSelectButton[] entries;
    private final Button backButton;
    private final Button continueButton;
    /**
     * Indexes 0 to entries.length - 1 are slot buttons, entries.length is back, and anything
     * higher is continue; only the lower bound is corrected, in selectedButton.
     */
    private int selectedIndex = 0;

    public CharacterSelectWidget(final GameScreen screen, final BaseSession session) {
        this.setTheme("characterselectgui");
        this.frame = new ResizableFrame();
        this.frame.setTitle(Messages.get(1049));
        this.frame.setTheme("login-panel");
        this.frame.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        this.layout = new DialogLayout();
        this.layout.setTheme("container");
        this.entries = new CharacterSelectButton[session.getAccount().slots.size()];
        List<PokemonSlot> storeItems = new ArrayList<PokemonSlot>();
        Iterator it = session.getAccount().iterator();

        while(it.hasNext()) {
            PokemonSlot account = (PokemonSlot)it.next();
            storeItems.add(account);
        }

        // Returns account1 minus account0, so a larger defenseBonus sorts first: bonuses 5 and 3
        // give 3 - 5 = -2, which places the 5 ahead.
        Collections.sort(storeItems, new Comparator() {
            public final int compare(Object x0, Object x1) {
                PokemonSlot account0 = (PokemonSlot)x0;
                PokemonSlot account1 = (PokemonSlot)x1;
                return account1.instance.defenseBonus - account0.instance.defenseBonus;
            }
        });
        int index = 0;
        Iterator itemIndex = storeItems.iterator();

        while(itemIndex.hasNext()) {
            final PokemonSlot slot = (PokemonSlot)itemIndex.next();
            this.entries[index] = new CharacterSelectButton(slot);
            this.entries[index].addCallback(new Runnable() {
                public final void run() {
                    // The checks run in this order, so a slot with data never opens the info
                    // dialog even when its stats are also set.
                    if (slot.data != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        // Both timestamps are in seconds and are multiplied by 1000 for the
                        // formatter's milliseconds; a negative count prints "-" instead of a date.
                        screen.showMessage(Messages.format(1058, 
                        		slot.instance.nickname, 
                        		sdf.format(slot.data.amount * 1000L),
                        		slot.data.count < 0 ? "-" : sdf.format(slot.data.count * 1000L), 
                        		slot.data.text, 
                        		"--"), -1);
                    } else if (slot.stats != null) {
                        screen.showDialog(new CharacterInfoWidget(screen, slot.instance.trainerId, slot.stats));
                    } else {
                        // Only slots with neither data nor stats reach the session, and the widget
                        // leaves the screen before the request is sent.
                        screen.setLoading(true);
                        screen.removeChild(CharacterSelectWidget.this);

                        session.sendIntOnlyThree(slot.instance.trainerId);
                    }

                }
            });
            ++index;
        }

        this.backButton = new Button(Messages.get(1050));
        this.backButton.addCallback(new Runnable() {
            public final void run() {
            	screen.logout();
            }
        });
        this.continueButton = new Button(Messages.get(1159).toUpperCase());
        this.continueButton.addCallback(new Runnable() {
            public final void run() {
                screen.removeChild(CharacterSelectWidget.this);

                // The session may be null, in which case continue only closes this widget.
                if (Globals.session != null) {
                    screen.setLoading(true);
                    Globals.session.resumeGame();
                }

            }
        });
        // Horizontally the slot row and the back/continue column share one parallel group;
        // vertically the slot row comes first and back and continue follow in sequence, so the two
        // buttons stack beneath the row.
        DialogLayout.Group verticalGroup = this.layout.createSequentialGroup();
        DialogLayout.Group _inventoryPanel = this.layout.createParallelGroup();
        this.layout.setVerticalGroup(verticalGroup);
        this.layout.setHorizontalGroup(_inventoryPanel);
        DialogLayout.Group inventoryButtonsSubGroup = this.layout.createParallelGroup();
        DialogLayout.Group hGroup = this.layout.createSequentialGroup();
        for(int i = 0; i < this.entries.length; ++i) {
            hGroup.addWidget(this.entries[i]);
            inventoryButtonsSubGroup.addWidget(this.entries[i]);
        }

        this.layout.getHorizontalGroup().addGroup(hGroup);
        this.layout.getVerticalGroup().addGroup(inventoryButtonsSubGroup);
        this.layout.getHorizontalGroup().addGroup(this.layout.createParallelGroup(this.backButton, this.continueButton));
        this.layout.getVerticalGroup().addGroup(this.layout.createSequentialGroup(this.backButton, this.continueButton));
        this.frame.add(this.layout);
        this.add(this.frame);
    }

    private Button selectedButton() {
        // Left presses can push the index below zero; it is reset here, so the next left still
        // lands on the first slot.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        // With three slots, indexes 0 to 2 give slot buttons, 3 gives back and 4 or more gives
        // continue; with no slots, index 0 already gives back.
        return (Button)(this.selectedIndex == this.entries.length ? this.backButton : (this.selectedIndex > this.entries.length ? this.continueButton : this.entries[this.selectedIndex]));
    }

    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        if (LoginConfig.autoLogin) {
            // Runs on a later frame, after the widget is attached; selectedIndex is still 0 then,
            // so the first slot after sorting fires, or back when there are no slots.
            Gdx.app.postRunnable(new Runnable() {
                public final void run() {
                    CharacterSelectWidget.this.selectedButton().getModel().fireActionCallback();
                }
            });
        }

    }

    public final boolean handleEvent(Event event) {
        // Only key-press events are consumed here; releases and all other events go to the default
        // handling.
        if (!event.isKeyEvent() || !event.isKeyPressedEvent()) {
            return super.handleEvent(event);
        }

        final int keyCode = event.getKeyCode();
        if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
            --this.selectedIndex;
            this.refreshSelection();
            return true;
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
            // Right is not bounded: presses past continue keep selecting continue, and each one
            // needs a matching left press to come back.
            ++this.selectedIndex;
            this.refreshSelection();
            return true;
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
            this.selectedIndex = this.entries.length;
            this.refreshSelection();
            return true;
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            this.selectedIndex = 0;
            this.refreshSelection();
            return true;
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
            this.selectedButton().getModel().fireActionCallback();
            return true;
        } else {
            return super.handleEvent(event);
        }
    }

    protected final void layout() {
        this.frame.adjustSize();
        // Centres the frame in the parent's inner area: inner x 0, inner width 800 and frame width
        // 300 give x = 250.
        this.frame.setPosition(this.getParent().getInnerX() + (this.getParent().getInnerWidth() - this.frame.getWidth()) / 2, this.getParent().getInnerY() + (this.getParent().getInnerHeight() - this.frame.getHeight()) / 2);
    }

    public final void refreshSelection() {
        // Goes through selectedButton, so an index below zero is reset to 0 before focus moves.
        FocusManager.tryRequestFocus(selectedButton());
    }
}
