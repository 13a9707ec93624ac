/*
 * Lets the player fill slotCount slots from a list of PartyPokemon shown as a searchable grid of
 * MonsterDexButton rows of seven, with a row of PcSlot widgets and the confirm and cancel buttons
 * below. The constructor picks the list by windowMode, builds the layout and, under flag 0x08,
 * pre-fills the slots. addToSlot puts an entry in the first empty slot and records its list index;
 * updateStates then recomputes which list buttons are disabled from the selection and filterFlags,
 * and enables confirm only when every slot is filled. rebuildList reruns on every search edit.
 * Confirm sends boxIndex with the recorded indexes, cancel sends boxIndex with 0, and both close
 * the context menu.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.DialogLayout.Group;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.utils.TintAnimator;

import gnu.trove.set.hash.TShortHashSet;

import java.util.Arrays;

public final class RentalWindow extends ResizableFrame {
    
    /**
     * Source list; entries may be null, and indexes into it are what addToSlot records and confirm
     * sends.
     */
    PartyPokemon[] rentals = null;
    
    /**
     * Both are rebuilt by updateStates from the current selection; boxIds holds held item values,
     * checked under flag 0x02.
     */
    private TShortHashSet speciesIds;
    private TShortHashSet boxIds;
    
    private MonsterDexButton[] entryButtons;
    
    /**
     * Sent with both the confirm and the cancel message.
     */
    private final byte boxIndex;
    final byte slotCount;
    final byte filterFlags;
    final byte windowMode;
    
    private final ScrollPane scrollPane;
    private final DialogLayout dialogLayout;
    private final Button confirmButton;
    private final Button cancelButton;
    
    /**
     * selected, selectedIndices and slotWidgets are parallel arrays of length slotCount; a null
     * entry and index -1 mark an empty slot.
     */
    PartyPokemon[] selected;
    byte[] selectedIndices;
    PcSlot[] slotWidgets;
    
    private EditField searchField;
    
    public RentalWindow(final MainGui mainGui, final byte windowMode,
            final byte boxIndex, final byte slotCount, final byte filterFlags,
            final PartyPokemon[] rentals) {
        this.speciesIds = new TShortHashSet();
        this.boxIds = new TShortHashSet();
        this.entryButtons = new MonsterDexButton[0];
        
        this.boxIndex = boxIndex;
        this.slotCount = slotCount;
        this.filterFlags = filterFlags;
        this.windowMode = windowMode;
        
        // modes 0 and 2 use the given list, mode 1 picks from the player's party
        if (windowMode == 0 || windowMode == 2) {
            this.rentals = rentals;
        } else if(windowMode == 1) {
            this.rentals = Globals.session.getContainer(BoxType.PARTY).getSlots();
        }
        
        this.setTintAnimator(
                new TintAnimator(this, new Color((byte)-1, (byte)-1, (byte)-1, (byte)-1)));
        this.setTheme("mm-rental-window");
        
        this.setTitle(Messages.get(5511));
        this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        
        scrollPane = new ScrollPane();
        // The length counts null entries too; above seven the list needs more than one row.
        if (this.rentals.length > 7) {
            scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
        } else {
            scrollPane.setFixed(ScrollPane.Fixed.VERTICAL);
        }
        
        dialogLayout = new DialogLayout();
        confirmButton = new Button(Messages.get(5512));
        confirmButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Confirm is enabled only once updateStates finds every slot filled.
                Globals.session.sendByteArray(boxIndex, selectedIndices);
                mainGui.closeContextMenu();
            }
        });
        cancelButton = new Button(Messages.get(53));
        cancelButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Cancel sends the byte 0 in place of a selection.
                Globals.session.sendBytePairB(boxIndex, (byte)0);
                mainGui.closeContextMenu();
            }
        });
        
        selected = new PartyPokemon[slotCount];
        selectedIndices = new byte[slotCount];
        slotWidgets = new PcSlot[slotCount];
        
        for (byte i = 0; i < slotCount; ++i) {
            slotWidgets[i] = new PcSlot(this, i);
            // -1 marks a slot that holds no list index yet.
            selectedIndices[i] = -1;
        }
        
        searchField = new EditField();
        
        searchField.addCallback(new EditField.Callback() {
            @Override
            public void callback(int key) {
                // Every key event refilters and recreates the whole list.
                rebuildList();
            }
        });
        
        Group v = dialogLayout.createSequentialGroup();
        Group h = dialogLayout.createParallelGroup();
        
        v.addWidget(searchField);
        v.addWidget(scrollPane);
        h.addWidget(searchField);
        h.addWidget(scrollPane);
        
        v.addGroup(dialogLayout.createParallelGroup().addWidgets(slotWidgets));
        Group hSlots = dialogLayout.createSequentialGroup();
        for (byte i = 0; i < slotCount; ++i) {
            if (i > 0) {
                hSlots.addGap();
            }
            hSlots.addWidget(slotWidgets[i]);
        }
        h.addGroup(hSlots);
        
        // flag 0x01: show a cancel button next to the confirm button
        if ((filterFlags & 1) != 0) {
            // Sequential vertically and parallel horizontally, so cancel sits below confirm in one
            // column; the gap is added to the end of the vertical group.
            v.addGroup(dialogLayout.createSequentialGroup(confirmButton, cancelButton)).addGap();
            h.addGroup(dialogLayout.createParallelGroup(confirmButton, cancelButton));
        } else {
            v.addGroup(dialogLayout.createParallelGroup(confirmButton)).addGap();
            h.addGroup(dialogLayout.createSequentialGroup(confirmButton));
        }
        
        dialogLayout.setVerticalGroup(v);
        dialogLayout.setHorizontalGroup(h);
        
        this.add(dialogLayout);
        
        // flag 0x08: pre-fill the slots with the first entries
        if ((filterFlags & 8) != 0) {
            // The slot number is passed as the list index, so slot i gets rentals[i]; null entries
            // and indexes past the list end are skipped by addToSlot.
            for (byte i = 0; i < slotCount; ++i) {
                addToSlot(i);
            }
        }
        
        this.rebuildList();
        this.updateStates();
    }

    /**
     * Empty body, so nothing from the theme info is applied to the minimum size here.
     */
    @Override
    protected void applyThemeMinSize(ThemeInfo themeInfo) {}
    
    public void rebuildList() {
        DialogLayout dialogLayout = new DialogLayout();
        Group v = dialogLayout.createSequentialGroup();
        Group h = dialogLayout.createParallelGroup();
        
        // holds every button in the list; each row of up to 7 is copied out of it
        this.entryButtons = new MonsterDexButton[this.rentals.length];
        
        byte n = 0;
        int total = 0;
        for (PartyPokemon member : this.rentals) {
            if (member == null) {
                continue;
            }
            
            // Only the query is lowercased here; the species name is passed as returned.
            Species fSpecies = PokemonTable.getInstance().getSpecies(member.data.speciesId);
            if (searchField.getTextLength() > 0 &&
                    !BufferUtils2.containsText(fSpecies.getName(),
                    searchField.getText().toLowerCase())) {
                continue;
            }
            
            // n counts 0 to 6 within the current row; the last argument is false only in mode 2.
            this.entryButtons[total] = new MonsterDexButton(this, member, n,
                    this.windowMode != 2);
            
            ++n;
            ++total;
            
            // A full row is added at once.
            if(n % 7 == 0) {
                // After 14 matches, total is 14 and this row copies buttons 7 to 13.
                MonsterDexButton[] row = Arrays.copyOfRange(this.entryButtons, total - 7, total);
                v.addGroup(dialogLayout.createParallelGroup().addWidgets(row));
                h.addGroup(dialogLayout.createSequentialGroup().addWidgets(row));
                
                n = 0;
            }
        }
        
        // The last n buttons form the final, partial row. With 9 matches, the last row is
        // buttons 7 and 8.
        if (n > 0) {
            MonsterDexButton[] last = new MonsterDexButton[n];
            for (byte j = 0; j < n; ++j) {
                last[j] = this.entryButtons[total - n + j];
            }
                
            v.addGroup(dialogLayout.createParallelGroup().addWidgets(last));
            h.addGroup(dialogLayout.createSequentialGroup().addWidgets(last));
        }
        
        dialogLayout.setVerticalGroup(v);
        dialogLayout.setHorizontalGroup(h);
        
        // Replaces the previous list, then updateStates recomputes the enabled state and tooltips
        // for the new buttons.
        this.scrollPane.setContent(dialogLayout);
        this.updateStates();
        
        this.layout();
    }
    
    final void updateStates() {
        this.speciesIds.clear();
        this.boxIds.clear();
        
        for (byte i = 0; i < this.selected.length; ++i) {
            if (this.selected[i] != null) {
                this.speciesIds.add(this.selected[i].data.speciesId);
                this.boxIds.add(this.selected[i].data.heldItem);
            }
        }
        
        // Any empty slot clears this; with slotCount 0 it stays true.
        boolean placeable = true;
        for (byte i = 0; i < this.selected.length; ++i) {
            if (this.selected[i] == null) {
                placeable = false;
            }
        }
        
        for (MonsterDexButton dexButton : this.entryButtons) {
            if (dexButton == null) {
                continue;
            }
            
            // Cleared first so entries disabled by the first check below end with no tooltip.
            dexButton.setTooltipContent(null);
            if (dexButton.getTintAnimator() == null) {
                dexButton.setTintAnimator(new TintAnimator(dexButton));
            }
            
            // Checks run in order and the first match wins: fainted or mythical, already selected,
            // duplicate species under flag 0x04, duplicate held item under 0x02, level above 50
            // under 0x10, else enabled. A selected entry is caught by the second check, so only
            // other entries of its species show text 5714.
            if (dexButton.monster.data.getHp() <= 0 || dexButton.monster.isMythical()) {
                dexButton.setEnabled(false);
                dexButton.getTintAnimator().fadeTo(
                        new Color((byte)0,(byte)0,(byte)0, (byte)55), 250);
            } else if(Arrays.asList(this.selected).contains(dexButton.monster)) {
                if (this.windowMode == 2) {
                    dexButton.setTooltipContent(dexButton.monster == null ? "" : dexButton.monster.getName());
                } else {
                    dexButton.setTooltipContent(TextFormatter
                            .getPartyMemberInfo(dexButton.monster, false));
                }
                dexButton.setEnabled(false);
                dexButton.getTintAnimator().fadeTo(
                        new Color((byte)0,(byte)0,(byte)0, (byte)55), 250);
            } else if((this.filterFlags & 4) != 0 &&
                            this.speciesIds.contains(dexButton.monster.data.speciesId)) {
                // flag 0x04: only one of each species
                dexButton.setTooltipContent(Messages.get(5714));
                dexButton.setEnabled(false);
                dexButton.getTintAnimator().fadeTo(
                        new Color((byte)0,(byte)0,(byte)0, (byte)55), 250);
            } else if((this.filterFlags & 2) != 0 &&
                                dexButton.monster.data.heldItem > 0 &&
                                this.boxIds.contains(dexButton.monster.data.heldItem)) {
                // Flag 0x02 applies only to entries with a held item (heldItem above 0). No held item
                // is never blocked by it.
                dexButton.setTooltipContent(Messages.get(5716));
                dexButton.setEnabled(false);
                dexButton.getTintAnimator().fadeTo(
                        new Color((byte)0,(byte)0,(byte)0, (byte)55), 250);
            } else if ((this.filterFlags & 0x10) != 0 &&
                            dexButton.monster.data.level > 50) {
                // flag 0x10: level cap of 50
                dexButton.setTooltipContent(Messages.get(5730));
                dexButton.setEnabled(false);
                dexButton.getTintAnimator().fadeTo(
                        new Color((byte)0,(byte)0,(byte)0, (byte)55), 250);
            } else {
                if (this.windowMode == 2) {
                    dexButton.setTooltipContent(dexButton.monster == null ? "" : dexButton.monster.getName());
                } else {
                    dexButton.setTooltipContent(TextFormatter
                            .getPartyMemberInfo(dexButton.monster, false));
                }
                dexButton.setEnabled(true);
                dexButton.getTintAnimator().fadeTo(Color.WHITE, 250);
            }
        }
        
        this.confirmButton.setEnabled(placeable);
    }
    
    /**
     * slotIndex is an index into rentals, not a slot number; the entry goes into the first empty
     * slot, and if all slots are full nothing happens.
     */
    public void addToSlot(byte slotIndex) {
        
        if (slotIndex < 0 || slotIndex >= this.rentals.length) {
            return;
        }
        
        PartyPokemon member = this.rentals[slotIndex];
        
        // A null member always returns here while any slot is empty, because the empty slot itself
        // holds null.
        if(Arrays.asList(selected).contains(member)) {
            return;
        }

        for (byte i = 0; i < selected.length; ++i) {
            if (this.selected[i] == null) {
                this.selected[i] = member;
                this.selectedIndices[i] = slotIndex;
                this.slotWidgets[i].setPokemonId(this.selected[i].data.speciesId);
                if (this.windowMode == 2) {
                    this.slotWidgets[i].setTooltipContent(member.getName());
                } else {
                    this.slotWidgets[i].setTooltipContent(
                            TextFormatter.getPartyMemberInfo(member, false));
                }
                this.slotWidgets[i].overlay.setSize(36, 36);
                // Rerun so the chosen entry and any duplicates it blocks are disabled and confirm
                // is rechecked.
                this.updateStates();
                return;
            }
        }
    }

    @Override
    protected void layout() {
        super.layout();
    }
}
