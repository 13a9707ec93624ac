/*
 * Shows a dialog for the item in the given slot: a fixed preview of that item sits beside a second
 * slot that the player fills from inventory stacks whose data has evolutions. When the stack is
 * larger than one, an IntegerPickerWidget sets the count. The use button checks that the slot is
 * filled and asks for confirmation through a ConfirmWidget. It then passes the source item's width
 * and address, plus the chosen slot's max stack and count, to session.warpToMap and removes the
 * dialog. The A, B and arrow keys are mapped onto these widgets, and onFadeOut preselects the
 * inventory stack at slotIndex when one exists.
 */
package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemUseDialog extends FadingFrame implements FocusMarker {
	
	/**
	 * Slot the dialog was opened for; its data gives the title, its width and address go to
	 * warpToMap, and StackSlot.selectItem reads its width and length for the 0x404 clamp.
	 */
	private ItemSlot item;
	
	/**
	 * Inventory index preselected in onFadeOut; zero or a negative value skips the preselection.
	 */
	private int slotIndex;
	
	private DialogLayout contentLayout;
	private StackSlot itemPreview;
	private StackSlot itemSlot;
	
	private Button useButton;
	private Button closeButton;
	
	private Label infoLabel;

	public ItemUseDialog(ItemSlot slot, int slotIndex) {
		setTheme("seed-plant-dialog");
		setTitle(slot.data.getDisplayName());
		this.item = slot;
		this.slotIndex = slotIndex;
		
		contentLayout = new DialogLayout();
	
		useButton = new Button(Messages.get(8551));
		closeButton = new Button(Messages.get(53));

		useButton.setText(Messages.get(8551));
		
		useButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				// An id of zero or less means no stack was chosen, so only a notification is shown
				// and no confirmation opens.
				if (itemSlot.getItemId() <= 0) {
					Globals.session.showNotification(Messages.get(8557));
				} else {
					GameScreen gui = GameScreen.getInstance();
					
					// The prompt text is formatted with the chosen count and item name; the
					// confirm runnable below runs only if the player accepts.
					gui.showDialog(new ConfirmWidget(
						Messages.format(8552, "" + (int) itemSlot.getStackCount(), itemSlot.getItemName()),
						new Runnable() {
							@Override
							public final void run() {
								// getMaxStack returns the address value that StackSlot stored when
								// the stack was chosen, and the count is narrowed to a byte;
								// selectItem caps it at 99 through the picker maximum, so it fits.
								Globals.session.warpToMap(slot.item.width, slot.item.address, itemSlot.getMaxStack(), (byte) itemSlot.getStackCount());
								ItemUseDialog.this.getParent().removeChild(ItemUseDialog.this);
								ItemUseDialog.this.destroy();
							}
						},
					ItemUseDialog.this));
				}
			}
		});
		
		closeButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				ItemUseDialog.this.getParent().removeChild(ItemUseDialog.this);
				ItemUseDialog.this.destroy();
				// The chat log panel is refreshed only when it exists, so closing works before
				// that panel is built.
				if (MainGui.getInstance().chatLogPanel != null) {
					MainGui.getInstance().chatLogPanel.refresh();
				}
			}
		});
		
		itemPreview = new StackSlot();
		// The preview shows the source item with its length as count; it is neither draggable nor
		// focusable, so arrow navigation passes over it.
		itemPreview.setItem(slot.item.width, slot.item.length, (byte) 0);
		itemPreview.draggable = false;
		itemPreview.setCanAcceptKeyboardFocus(false);
		
		infoLabel = new Label(Messages.get(8550));
		
		itemSlot = new StackSlot();
		Runnable selectAction = new Runnable() {
			@Override
			public final void run() {
				// The menu opens only while the slot has keyboard focus; it lists inventory stacks
				// with evolutions, in their natural sort order, and each entry feeds selectItem.
				if (itemSlot.hasKeyboardFocus()) {
					Menu scrollableMenu = new ScrollableMenu();
					List<ItemSlot> stacks = new ArrayList<ItemSlot>();
					for (final ItemSlot itemSlot : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()) {
						if (itemSlot.data.hasEvolutions()) stacks.add(itemSlot);
					}
					
					Collections.sort(stacks);

					for (final ItemSlot o : stacks) {
						scrollableMenu.add(
							new IconMenuElement(o.data.getDisplayName(), PixmapCache.getInstance().resolve(o.data, false), new Runnable() {
								@Override
								public final void run() {
									itemSlot.selectItem(o);
								}
							})
						);
					}

					// With no matching stacks, one no-op entry is added so the popup still opens
					// and tells the player there is nothing to pick.
					if (scrollableMenu.getNumElements() <= 0) {
						scrollableMenu.add(Messages.get(6007), new Runnable() {
							@Override
							public final void run() {}
						});
					}
					
					MenuPopupManager.openMenu(scrollableMenu, itemSlot);
				}
			}
		};
		// Registered both as the button callback, which the A key fires in handleEvent, and as the
		// click action.
		itemSlot.addCallback(selectAction);
		itemSlot.clickAction = selectAction;
		
		// Dialog group layout
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup()
			.addGap(15) // Padding
			.addWidget(infoLabel)
			.addGap(15) // Padding
			.addGroup(contentLayout.createParallelGroup()
				.addWidgets(itemPreview, itemSlot)
			)
			.addGap(15) // Padding
			.addGroup(contentLayout.createSequentialGroup()
				.addWidgets(useButton, closeButton)
			)
			.addGap() // Padding
		);
		
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
			.addWidget(infoLabel)
			.addGroup(contentLayout.createSequentialGroup()
				.addGap()
				.addWidget(itemPreview)
				.addGap()
				.addWidget(itemSlot)
				.addGap()
			)
			.addGroup(contentLayout.createParallelGroup()
				.addWidget(useButton)
				.addWidget(closeButton)
			)
		);
		
		add(contentLayout);
	}

	@Override
	protected final void onFadeOut() {
		super.onFadeOut();
		if (slotIndex > 0) {
			ItemSlot itemSlot = Globals.session.getWindowSlot(StorageLocation.INVENTORY).getItem(slotIndex);
			// Only a stack that still exists and has evolutions is preselected; otherwise focus
			// simply goes to the slot.
			if (itemSlot != null && itemSlot.data.hasEvolutions()) {
				this.itemSlot.selectItem(itemSlot);
				// A stack longer than one may have opened a picker in selectItem, so focus is left
				// there rather than taken back by the slot.
				if (itemSlot.item.length > 1) return;
			}
		}
		FocusManager.tryRequestFocus(itemSlot);
	}

	@Override
	protected final boolean handleEvent(Event evt) {
		// The A checks for the slot and the use button come before the exit check, so A reaches
		// the exit branch only when the close button has focus.
		if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			// Select item
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && itemSlot.hasKeyboardFocus()) {
				itemSlot.getModel().fireActionCallback();
				return true;
			} else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && useButton.hasKeyboardFocus()) {
				useButton.getModel().fireActionCallback();
				return true;
			}
			// Exit dialog
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB) || (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && closeButton.hasKeyboardFocus())) {
				closeButton.getModel().fireActionCallback();
				return true;
			}
			// Navigate
			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
				// Arrow keys move focus between the focusable children and are consumed so the
				// frame does not act on them as well.
				focusPrevChild();
				return true;
			} else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
				focusNextChild();
				return true;
			}
		}
		// Keys not handled here, and all non-key events, go to the frame's own handling.
		return super.handleEvent(evt);
	}
	
	@Override
	protected final void layout() {
		super.layout();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

	/**
	 * Fixed 48 by 48 slot; stackCount3 holds the address of the chosen stack, is reported as
	 * getMaxStack, and is cleared by every setItem.
	 */
	final class StackSlot extends ItemSlotWidget {
		private int stackCount3 = 0;
		
		public StackSlot() {
			super((short) 0, 0, (short) 0, (short) 0, true);
			
			iconOffsetX = 12;
			iconOffsetY = 6;
			
			setTheme("item-slot");
		}
		
		@Override
		protected final void applyThemeMinSize(ThemeInfo themeInfo) {
			// The theme's minimum size is ignored in favour of the fixed layout, so the slot stays
			// 48 by 48 whatever the theme says.
			layout();
		}
		
		@Override
		public final int getMaxStack() {
			return stackCount3;
		}
		
		@Override
		protected final void layout() {
			setMinSize(48, 48);
			setMaxSize(48, 48);
			setSize(48, 48);
		}
		
		@Override
		public final void setItem(short itemId, short itemCount, byte flags) {
			// Reset before the parent call because selectItem and the picker listener assign the
			// address only after setItem, and a plain setItem must leave no stale value.
			this.stackCount3 = 0;
			super.setItem(itemId, itemCount, flags);
		}
		
		@Override
		public final void selectItem(final ItemSlot slot) {
			if (slot != null) {
				Item data = slot.data;
				if (data != null) {
					if (slot.data.hasEvolutions() == false) {
						Globals.session.showNotification(Messages.get(8555));
					} else {
						// The count limit starts at the stack length, is clamped to the source
						// item's length when the source width is 0x404, then capped at 99; a stack
						// of 150 gives a picker up to 99, and a stack of 1 is set directly.
						short max = slot.item.length;
						if (ItemUseDialog.this.item.item.width == 0x404 && max > ItemUseDialog.this.item.item.length) {
							max = ItemUseDialog.this.item.item.length;
						} if (max > 99) max = 99;
						if (max > 1) {
							// Only one picker may exist on the game screen; if one is already
							// open, it gets focus and this selection is dropped.
							IntegerPickerWidget existing = WidgetHelper.findChildOfType(GameScreen.getInstance(), IntegerPickerWidget.class);
							if (existing != null) {
								FocusManager.tryRequestFocus(existing);
								return;
							} else {
								String message = Messages.format(8554, Messages.get(data.nameKey));
								
								IntegerPickerWidget picker = new IntegerPickerWidget(message, max, new IntegerPickerWidget.ValueSelectListener() {
									@Override
									public final void onValueSelected(int value) {
										// The picked value becomes the slot count; the address is
										// stored after setItem, because setItem clears it.
										setItem(slot.item.width, (short) value, slot.item.extra);
										stackCount3 = slot.item.address;
									}
									@Override
									public final void run() {}
								}, this);
								GameScreen.getInstance().add(picker);
							}
						} else {
							setItem(slot.item.width, max, slot.item.extra);
							stackCount3 = slot.item.address;
						}
					}
				}
			} else {
				// A null stack empties the slot and its stored address.
				setItem((short) 0, (short) 0, (byte) 0);
				stackCount3 = 0;
			}
		}
		
	}
}
