/*
 * Lets the player fill four slots with inventory items that have evolutions, previews the item
 * that combination would give, and sends the chosen ids for slotIndex to the session. Each
 * SeedSlot opens a menu of distinct item kinds. selectItem checks that the inventory holds enough
 * copies once the other slots are counted, and every setItem on one of the four slots recomputes
 * the preview from the summed evolution values of the selected items. Confirm calls sendSeedPlant
 * and dismisses the dialog. Cancel, the B key and the frame's close callback go through
 * closeDialog, which first calls sendBytePairB with zero. The preview slot is also a SeedSlot, but
 * it is left out of selection, preview recomputation and arrow navigation.
 */
package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;

import gnu.trove.list.array.TShortArrayList;
import gnu.trove.map.hash.TShortShortHashMap;
import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SeedPlantDialog3 extends FadingFrame implements FocusMarker {
	/**
	 * Key sent with both the plant request and the cancel message.
	 */
	final byte slotIndex;
	
	private DialogLayout contentLayout;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Exactly four selection slots; only those with an id above zero take part in planting and in
	 * the preview.
	 */
	SeedSlot[] slots;
	SeedSlot previewSlot;
	WrappedLabel previewLabel;

	public SeedPlantDialog3(byte slotIndex) {
		this.slotIndex = slotIndex;
		
		// The frame's close control goes through closeDialog, so the cancel message is sent there
		// too.
		addCloseCallback(new Runnable() {
			@Override
			public final void run() {
				closeDialog();
			}
		});
		
		setTheme("seed-plant-dialog");
		setTitle(Messages.get(8560));

		contentLayout = new DialogLayout();

		confirmButton = new Button(Messages.get(8561));
		cancelButton = new Button(Messages.get(53));

		// Callback events
		confirmButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				final SeedPlantDialog3 dialog = SeedPlantDialog3.this;
				BaseSession p = Globals.session;

				byte slotIndex = dialog.slotIndex;
				TShortArrayList list = new TShortArrayList();
				// Empty slots are skipped, so between zero and four ids are sent, in slot order
				// and with duplicates kept.
				for (int i = 0; i < slots.length; i++) {
					if (dialog.slots[i].getItemId() > 0) {
						list.add(dialog.slots[i].getItemId());
					}
				}
				p.sendSeedPlant(slotIndex, list.toArray());
				
				// dismiss, not closeDialog, is called here, so no cancel message follows a plant
				// request.
				dialog.dismiss();
			}
		});
		
		cancelButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				closeDialog();
			}
		});
		
		// Item slots
		slots = new SeedSlot[4];
		for (int i = 0; i < slots.length; i++) {
			final SeedSlot seedSlot = slots[i] = new SeedSlot();
			final int index = i;

			seedSlot.clickAction = new Runnable() {
				@Override
				public final void run() {
					if (seedSlot.hasKeyboardFocus()) {
						Menu seedPlantMenu = new ScrollableMenu();
						ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
						List<ItemSlot> stacks = new ArrayList<ItemSlot>();
						
						// Each kind of item is listed once
						TShortHashSet seen = new TShortHashSet();
						// The first stack of each width is kept for the menu, and its label shows
						// the total count of that kind across the bag from countOfKind.
						for (ItemSlot itemSlot : bag.toArray2()) {
							if (seen.contains(itemSlot.item.width) == false &&
							itemSlot.data.hasEvolutions()) {
								stacks.add(itemSlot);
								seen.add(itemSlot.item.width);
							}
						}
						Collections.sort(stacks);
						
						for (final ItemSlot o : stacks) {
							seedPlantMenu.add(
								new IconMenuElement(
									(int) bag.countOfKind(o.item.width) + "x " + o.data.getDisplayName(),
									PixmapCache.getInstance().resolve(o.data, false),
									new Runnable() {
										@Override
										public final void run() {
											seedSlot.selectItem(o);
										}
								}, true)
							);
						}

						// The popup is anchored above the next slot, or above the confirm button
						// for the last slot (index 3).
						Button above = index < 3 ? slots[index + 1] : confirmButton;

						// An empty menu gets one no-op entry so the popup still opens and tells
						// the player there is nothing to pick.
						if (seedPlantMenu.getNumElements() <= 0) {
							seedPlantMenu.add(Messages.get(6007), new Runnable() {
								@Override
								public final void run() {}
							});
						}
						MenuPopupManager.openMenuAbove(seedPlantMenu, above, slots[index]);
					}
				}
			};
		}

		// The preview slot stays hidden until setItem finds a result; its icon sits lower than in
		// the selection slots.
		this.previewSlot = new SeedSlot();
		this.previewSlot.setIconOffset(12, 10);
		this.previewLabel = new WrappedLabel("\n\n");
		
		this.previewSlot.setVisible(false);
		this.previewLabel.setVisible(false);
		
		// Dialog group layout
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup()
			.addGap(15) // Padding
			.addGroup(contentLayout.createParallelGroup()
				.addWidgets(slots)
			)
			.addGap(15) // Padding
			.addGroup(contentLayout.createParallelGroup()
				.addWidgets(previewSlot, previewLabel)
			)
			.addGap(15) // Padding
			.addGroup(contentLayout.createSequentialGroup()
				.addWidgets(confirmButton, cancelButton)
			)
			.addGap() // Padding
		);
		
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
			.addGroup(contentLayout.createSequentialGroup()
				.addGap()
				.addWidget(slots[0])
				.addGap()
				.addWidget(slots[1])
				.addGap()
				.addWidget(slots[2])
				.addGap()
				.addWidget(slots[3])
				.addGap()
			)
			.addGroup(contentLayout.createSequentialGroup()
				.addGap()
				.addWidgets(previewSlot, previewLabel)
				.addGap()
			)
			.addGroup(contentLayout.createParallelGroup()
				.addWidget(confirmButton)
				.addWidget(cancelButton)
			)
		);
		
		add(contentLayout);
	}

	@Override
	protected final void onFadeOut() {
		super.onFadeOut();
		// Focus starts on the first seed slot once the fade ends.
		FocusManager.tryRequestFocus(slots[0]);
	}

	protected final void closeDialog() {
		// Tells the session the dialog for slotIndex closed without planting, then removes it.
		Globals.session.sendBytePairB(slotIndex, (byte) 0);

		this.dismiss();
	}

	final void dismiss() {
		// Needs a parent, so the dialog must still be attached; it is removed first and then
		// destroyed.
		this.getParent().removeChild(this);
		this.destroy();
	}
	
	@Override
	protected final boolean handleEvent(Event evt) {
		if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			// Select item
			for (int i = 0; i < slots.length; i++) {
				if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && slots[i].hasKeyboardFocus()) {
					if (slots[i].clickAction != null) {
						slots[i].clickAction.run();
					}
					return true;
				}
			}
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && confirmButton.hasKeyboardFocus()) {
				confirmButton.getModel().fireActionCallback();
				return true;
			}
			// Exit dialog
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB) || (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && cancelButton.hasKeyboardFocus())) {
				cancelButton.getModel().fireActionCallback();
				return true;
			}
			// Navigate
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
				focusPrevChild();
				// The preview slot can take focus, so one more step skips over it; the same is
				// done when moving forward.
				if (previewSlot.hasKeyboardFocus()) focusPrevChild();
				return true;
			} else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
				focusNextChild();
				if (previewSlot.hasKeyboardFocus()) focusNextChild();
				return true;
			}
		}
		return super.handleEvent(evt);
	}
	
	@Override
	protected final void layout() {
		super.layout();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

	final class SeedSlot extends ItemSlotWidget {
		/**
		 * Address of the stack last chosen, returned by getMaxStack and cleared on every setItem.
		 */
		private int stackCount2 = 0;
		
		public SeedSlot() {
			super((short) 0, 0, (short) 0, (short) 0, true);
			
			iconOffsetX = 12;
			iconOffsetY = 6;
			
			setTheme("item-slot");
		}
		
		@Override
		protected final void applyThemeMinSize(ThemeInfo themeInfo) {
			layout();
		}
		
		@Override
		public final int getMaxStack() {
			return stackCount2;
		}
		
		@Override
		protected final void layout() {
			setMinSize(48, 48);
			setMaxSize(48, 48);
			setSize(48, 48);
		}
		
		@Override
		public final void setItem(short itemId, short itemCount, byte flags) {
			this.stackCount2 = 0;
			super.setItem(itemId, itemCount, flags);
			
			// Without this guard, the preview slot's own setItem call below would recompute the
			// preview again and recurse without end.
			if (SeedPlantDialog3.this.previewSlot != this) {
				final SeedPlantDialog3 dialog = SeedPlantDialog3.this;
				
				int items = 0;
				int[] evolutions = new int[5];
				int items2 = 0;

				TShortArrayList list = new TShortArrayList();
				for (int i = 0; i < dialog.slots.length; i++) {
					if (dialog.slots[i].getItemId() > 0) {
						items++;
						list.add(dialog.slots[i].getItemId());
					}
				}

				short[] selectedItems = list.toArray();

				boolean hasBL = false;
				Item item;

				// Ids missing from the registry or without evolutions add nothing; 5208 or 1175
				// anywhere in the selection forces result 1118.
				for (short itemID2 : selectedItems) {
					item = ItemRegistry.getInstance().getOrCreateItem(itemID2);
					if (item == null || item.hasEvolutions() == false) continue;
					if (itemID2 == 5208 || itemID2 == 1175) hasBL = true;
					for (int i = 0; i < 5; i++) {
						evolutions[i] += item.evolutions[i];
						items2 += item.evolutions[i];
					}
				}

				// Work out which item the current selection would produce
				short itemID = 0;
				if (hasBL) {
					itemID = 1118;
				} else {
					// A strict comparison means ties go to the lowest index: sums [20,45,10,0,5]
					// give 45 at index 1, below 60, so the result is 1106+1=1107.
					int highestEV = 0;
					int highestEV_index = 0;
					for (int i = 0; i < 5; i++) {
						if (evolutions[i] > highestEV) {
							highestEV_index = i;
							highestEV = evolutions[i];
						}
					}
					if (highestEV >= 30) {
						if (highestEV >= 60) {
							itemID = (short) (1112 + highestEV_index);
						} else {
							itemID = (short) (1106 + highestEV_index);
						}
					} else if (items2 >= 80) {
						itemID = 1117;
					} else {
						itemID	= 1111;
					}
				}
				// With fewer than two filled slots nothing is previewed, even when one of the ids
				// that forces 1118 is present.
				if (items < 2) itemID = 0;
				
				if (itemID <= 0) {
					dialog.previewSlot.setVisible(false);
					dialog.previewLabel.setVisible(false);
				} else {
					item = ItemRegistry.getInstance().getOrCreateItem(itemID);
					if (item != null) {
						// The preview passes -1 as its count and clears stackCount2 through this
						// same setItem, and the guard stops it from recomputing anything.
						dialog.previewSlot.setItem(itemID, (short) -1, (byte) 0);
						dialog.previewLabel.setText(item.getDescription((byte) 0xFFFFFFFF));
						dialog.previewSlot.setVisible(true);
						dialog.previewLabel.setVisible(true);
					}
				}
			}
		}
		
		@Override
		public final void selectItem(final ItemSlot itemSlot) {
			// The preview slot ignores selection, so it can only be set from the recomputation.
			if (SeedPlantDialog3.this.previewSlot != this) {
				if (itemSlot != null) {
					if (itemSlot.data != null) {
						if (itemSlot.data.hasEvolutions() == false) {
							Globals.session.showNotification(Messages.get(8562));
						} else {
							// Counts how many slots already hold each id, including this slot's
							// current item; if two slots hold the chosen id, three copies are then
							// required in the inventory.
							TShortShortHashMap list = new TShortShortHashMap();
							for (int i = 0; i < SeedPlantDialog3.this.slots.length; i++) {
								if (SeedPlantDialog3.this.slots[i].getItemId() > 0) {
									list.adjustOrPutValue(SeedPlantDialog3.this.slots[i].getItemId(), (short) 1, (short) 1);
								}
							}

							short nextCount = (short) ((int) list.get(itemSlot.item.width) + 1);
							
							if (Globals.session.getWindowSlot(StorageLocation.INVENTORY).hasEnough(itemSlot.item.width, nextCount, (byte) 0xFFFFFFFF) == false) {
								Globals.session.showNotification(Messages.format(6074, itemSlot.data.getDisplayName()));
							} else {
								// Each slot always takes a single item, so several of one kind
								// need several slots.
								setItem(itemSlot.item.width, (short) 1, itemSlot.item.extra);
								this.stackCount2 = itemSlot.item.address;
							}
						}
					}
				} else {
					// A null stack empties the slot; through setItem this also recomputes, and may
					// hide, the preview.
					setItem((short) 0, (short) 0, (byte) 0);
					this.stackCount2 = 0;
				}
			}
		}
	}
}
