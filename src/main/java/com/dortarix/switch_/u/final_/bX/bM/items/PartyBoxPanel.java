/*
 * Grid of 60 MonsterSlot widgets, 10 per row, showing one storage box whose slots map to global
 * indices boxIndex*60 through boxIndex*60+59. A shared drag listener lets the user drop one slot
 * on another. Drag start records the source, each move finds the slot under the cursor and marks
 * it through setHoverTarget, and drag end sends a swap request to the session when
 * Globals.battleState is null. refresh reads the PC container and fills or clears every slot,
 * setting sprites, tooltips and the filtered and obey animation states from the search filters.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;

import java.util.ArrayList;
import java.util.List;

public final class PartyBoxPanel extends DialogLayout {

		public static final AnimationState.StateKey filteredState = AnimationState.StateKey.get("filtered");
		public static final AnimationState.StateKey obeyState = AnimationState.StateKey.get("obey");

		/**
		 * Non-null only during a drag that started on a slot with a non-empty overlay; updateHover
		 * does nothing while it is null.
		 */
		MonsterSlot dragSource;
		/**
		 * The slot currently showing drop state; it is changed only through setHoverTarget, so the
		 * previous slot is reset first.
		 */
		MonsterSlot hoverTarget;
	        private Image tintedBackground;
	        private Image normalBackground;

			private final PcFrame storage;
			public final MonsterSlot[] slots;
	    
		int boxIndex;
		
		/**
		 * Empty override, so the theme's minimum size is never applied to this panel.
		 */
		@Override
		protected final void applyThemeMinSize(ThemeInfo themeInfo) {
		}

	    public PartyBoxPanel(PcFrame screen, int index) {
	    	setTheme("dialoglayout");
	        this.storage = screen;
	        // 60 slots per box; with 10 per row that makes 6 rows.
	        this.slots = new MonsterSlot[60];
	        this.boxIndex = index;

	        // Create drag listener to implement swapping behaviour
	        MonsterSlot.SlotDragListener dragListener = new MonsterSlot.SlotDragListener() {
	            @Override
	            public void onDragStart(MonsterSlot slot, Event evt) {
	                // Begin drag only if slot not in fading state
	                if (!slot.overlay.isEmpty()) {
	                    dragSource = slot;
	                    updateHover(evt);
	                }
	            }

	            @Override
	            public void onDragMove(Event evt) {
	                updateHover(evt);
	            }

	            @Override
	            public void onDragEnd(Event evt) {
	                // Perform swap if drag originated within this widget
	                if (dragSource != null) {
	                    // The hover is recomputed from the end event, so the drop lands on the
	                    // slot under the final cursor position.
	                    updateHover(evt);
	                    // Dropping on nothing, or back on the source, sends no swap.
	                    if (hoverTarget != null && hoverTarget != dragSource) {
	                        // The swap is sent only while Globals.battleState is null. Otherwise the
	                        // drop just ends the drag.
	                        if (Globals.battleState == null) {
							// Sends the source monster's index and the target slot's global index,
							// for example 125 for local slot 5 of box 2.
							Globals.session.sendSwapSlot(dragSource.getMonster().index, hoverTarget.index);
							}

	                    }
	                    // clear hover highlight
	                    setHoverTarget(null);
	                    dragSource = null;
	                }
	            }
	        };

	    	 // rows stacks each 10-slot row vertically and cols lays each row out left to right,
	    	 // so every slot sits in both a horizontal and a vertical group.
	    	 Group rows = this.createSequentialGroup();
	         Group cols = this.createParallelGroup();

	        MonsterSlot[] rowArray = new MonsterSlot[10];
	        int curRowIndex = 0;
	        for (short base = 0; base < this.slots.length; base++) {
	        	// The global slot index is boxIndex*60 plus the local index, for example box 2,
	        	// local 5 gives 125.
	        	this.slots[base] = new MonsterSlot(screen.pcInfo, (short)(this.boxIndex * 60 + base));
	        	this.slots[base].dragListener = dragListener;
	            rowArray[curRowIndex++] = this.slots[base];
	            // After every tenth slot the filled row array becomes one group in each direction
	            // and the counter restarts; 60 divides evenly, so no partial row is left over.
	            if (curRowIndex % 10 == 0) {
	            	rows.addGroup(this.createParallelGroup().addWidgets(rowArray));
	                cols.addGroup(this.createSequentialGroup().addWidgets(rowArray));
	                curRowIndex = 0;
	            }
	        }

	        setHorizontalGroup(createSequentialGroup().addGroups(cols));
	        setVerticalGroup(createParallelGroup().addGroups(rows));

	        // Fills the slots at once, with no search filter.
	        refresh(null);
	    }
	    
		// helper to manage drop highlight
		final void setHoverTarget(MonsterSlot slot)
		{
			// The same target means no change, so repeated drag-move events over one slot don't
			// reset its highlight.
			if (slot == hoverTarget)
				return;
			if (hoverTarget != null)
				hoverTarget.setDropState(false, false);
			hoverTarget = slot;
			if (hoverTarget != null)
				hoverTarget.setDropState(true, hoverTarget == dragSource || hoverTarget.overlay.isEmpty());
		}
	    
		final void updateHover(Event evt)
		{
			if (dragSource == null)
				return;
			// determine widget under cursor in on-screen GUI (global coordinates)
			Widget hovered = GameScreen.getInstance().getGUI().getWidgetAt(evt.getMouseX(), evt.getMouseY());
			if (hovered instanceof MonsterSlot)
			{
				setHoverTarget((MonsterSlot) hovered);
			} else if (hovered.getParent() instanceof MonsterSlot)
			{
				setHoverTarget((MonsterSlot) hovered.getParent());
			} else
			{
				Widget w;

				// When the first lookup misses, desktop searches from the root widget and forced
				// touch searches only the PC frame's party panel.
				if (Globals.isNotForceTouch())
				{
					w = GameScreen.getInstance().getGUI().rootWidget.getWidgetAt(evt.getMouseX(), evt.getMouseY());
				} else
				{
					// check if hovered over party slot in overlay
					w = storage.partyPanel.getWidgetAt(evt.getMouseX(), evt.getMouseY());
				}
				if (w instanceof MonsterSlot)
				{
					setHoverTarget((MonsterSlot) w);
				} else
				{
					setHoverTarget(null);
				}
			}
		}

	    /**
	     * Returns, in grid order, the slots that pass isSelected2 and hold a monster; the array is
	     * empty if none do.
	     */
	    public final MonsterSlot[] getOccupiedSlots()
	    {
	    	List<MonsterSlot> result = new ArrayList<>();
	    	for (MonsterSlot slot : this.slots)
	    	{
				if (slot.isSelected2() && slot.getMonster() != null)
					result.add(slot);
			}
	    	return result.toArray(new MonsterSlot[result.size()]);
	    }

	    @Override
	    protected final void layout() {
	        super.layout();
	    }

	    /**
	     * Updates all slots based on current search filters.
	     */
	    public final void refresh(String[] filters) {
	    	// Nothing changes unless the session has a party container, though the slot data
	    	// itself comes from the PC container.
	    	if (Globals.session.getContainer(BoxType.PARTY) != null)
	    	{

	        // Normalise filter list
	        if (filters != null && filters.length == 1 && filters[0].isEmpty()) {
	            filters = null;
	        }

	        // Offset corresponds to the index of the first slot of this box.
	        short offset = (short) (boxIndex * 60);
	        SpriteCache2 cache2 = SpriteCache2.getInstance();
	        for (int i = 0; i < this.slots.length; i++) {
	        	
	        	short slotIndex = (short) i;
	            PartyPokemon pkmn = Globals.session.getContainer(BoxType.PC).getSlots()[(short) (offset + slotIndex)];

	            if (pkmn != null) {

					// Both backgrounds are captured once, from the first occupied slot that has a
					// background, and are kept on later refreshes.
					if (this.tintedBackground == null)
					{
						if (this.slots[slotIndex].getBackground() != null)
						{
							this.tintedBackground = this.slots[slotIndex].getBackground().createTintedVersion(new Color(0xFF54AC56));
						}
					}
					if (this.normalBackground == null)
					{
						if (this.slots[slotIndex].getBackground() != null)
						{
							this.normalBackground = this.slots[slotIndex].getBackground();
						}
					}

					// The slot shows the first lazy sprite for the monster's ability id and
					// gender.
					this.slots[slotIndex].setEventHandler(cache2.getLazySprites(pkmn.data.getAbilityId(), pkmn.getGender())[0]);
	                this.slots[slotIndex].updateSlot(pkmn);

	                this.slots[slotIndex].setTooltipContent(new Label(TextFormatter.getPartyMemberInfo(pkmn, false)));
	                this.slots[slotIndex].setTooltipDelay(150);

					PcFrame.matchesSearch(pkmn, filters);
						boolean matchesSearch = PcFrame.matchesSearch(pkmn, filters);
						de.matthiasmann.twl.AnimationState state = this.slots[slotIndex].getAnimationState();
						// filteredState is set when the monster matches the filters, and obeyState
						// when it is not level capped.
						state.setAnimationState(filteredState, matchesSearch);
						state.setAnimationState(obeyState, !pkmn.isLevelCapped());

	                // Selection is cleared on every refresh, in both branches.
	                this.slots[slotIndex].getModel().setSelected(false);
	            }
	            else
	            {
	                // No Pokémon in this slot – clear residual state so previous Pokémon do not linger.
	                this.slots[slotIndex].setTintAnimator(null);
	                this.slots[slotIndex].setEventHandler(null);
	                this.slots[slotIndex].updateSlot(null);
	                this.slots[slotIndex].setTooltipContent(null);
	                this.slots[slotIndex].getModel().setSelected(false);
	            }
	        }
	    	}
	    }

	}
