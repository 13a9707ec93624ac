/*
 * Builds one shop entry: a preview that draws the player's entity wearing the offered item, plus
 * name, price, a buy button and, for limited offers, a countdown label and a badge. The
 * constructor picks one of two DialogLayouts depending on whether touch mode is forced. layout()
 * pins the widget to its theme size and places the sub-slot buttons around the preview by hand.
 * paintOverlay draws the sprite at offsets chosen from the item's slot, the input mode and whether
 * the offer is limited, and refreshes the countdown and the buy button's enabled state about once
 * a second.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.ui.final_.appearance.preview.ColorSelectPanel;
import com.dortarix.switch_.ui.final_.appearance.preview.ConfirmActionDialog;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

public final class ShopItemAddon extends Widget {
	private static final int DEFAULT_OFFSET = 3;


	/**
	 * Draws the primary entity of the current world with this item applied; its scale starts at 2
	 * and paintOverlay raises it to 4 in touch mode.
	 */
	private PlayerSpriteRenderer renderer;

	/**
	 * Stays null for type 4 items, so paintOverlay's head checks fail for them and the full sprite
	 * is drawn.
	 */
	private ClothingSlot slotType;

	/** This is the category within the slot */
	private byte category;

	final private SpriteLabel preview;

	final private Label nameLabel;

	final private Label descriptionLabel;

	final private Label priceLabel;

	private Button buyButton;

	private Label limitedLabel = null;

	private Label badge = null;

	/**
	 * Timestamp in milliseconds of the last countdown refresh; 0 makes the first paint refresh at
	 * once.
	 */
	private long lastRefresh = 0;

	final private ItemInfo	item;
	/**
	 * Set from the theme's "maxWidth" and "maxHeight" parameters, or 0 when the theme lacks them;
	 * layout() forces the widget to this size.
	 */
	private int							maxWidth	= 0;
	private int							maxHeight	= 0;
	/**
	 * Empty unless a single item supplies sub-slot buttons, so the loops in the constructor and
	 * layout() then do nothing.
	 */
	private SpriteLabel[]		subSlots	= new SpriteLabel[0];

	private DialogLayout		content;

	/**
	 * @param itemInfo
	 *           info about the purchasable item
	 */
	public ShopItemAddon(final ItemInfo itemInfo) {
		super();
		item = itemInfo;

		setTheme("gameshop-item-addon");

		renderer = new PlayerSpriteRenderer(this, Globals.world.primaryEntity);

		renderer.scale = 2;

		// Type 4 items carry several ids; each item's form is applied to its own slot on the
		// renderer, and category keeps its default of 0.
		if (itemInfo.type == 4) {
			for (final short itemId : itemInfo.itemIds) {
				final var form = ItemRegistry.getInstance().getOrCreateItem(itemId).form;
				renderer.setSlot(form.index, (byte) 0, form.species);
			}

		} else {
			// A single item is looked up by shopId; its slot and category are kept because
			// paintOverlay picks offsets from them.
			final Form form = ItemRegistry.getInstance().getOrCreateItem(itemInfo.shopId).form;
			this.slotType = form.species;
			this.category = form.index;

			renderer.setSlot(category, (byte) -2, slotType);

			if (slotType == ClothingSlot.HAIR) {
				renderer.frozen = true;
			}

			this.subSlots = WidgetHelper.createTooltipButtons(form);
		}

		// In touch mode the preview is 136x136 with a sprite y offset of 20, otherwise 100x80 with
		// an offset of 3.
		preview = new SpriteLabel(Globals.isTouchInput() ? 136 : 100, Globals.isTouchInput() ? 136 : 80);
		preview.sprite.setOffset(2, Globals.isTouchInput() ? 20 : 3);
		preview.sprite.setSize(24, 24);

		// A non-null icon marks a limited offer, and rarity 1 overrides its theme with the
		// seasonal one. The theme chosen here decides maxWidth and maxHeight through applyTheme.
		if (itemInfo.icon != null) {
			setTheme("gameshop-item-addon-limited");
			if (itemInfo.rarity == 1)
				setTheme("gameshop-item-addon-seasonal");
		}
		nameLabel = new Label(itemInfo.getName());
		nameLabel.setTheme("item-name");

		descriptionLabel = new Label(itemInfo.getDescription());

		if (itemInfo.icon != null) {
			// remaining time of the limited offer
			limitedLabel = new Label(Messages.format(3010, BufferUtils2.formatDuration(itemInfo.icon.secondsRemaining())));
			limitedLabel.setTheme("limited-time");
		}

		// the badge has zero height unless the offer is limited
		int badgeHeight = itemInfo.icon != null ? 57 : 0;
		badge = new SpriteLabel(57, badgeHeight);
		badge.setTheme("label-special");

		// The touch layout replaces the localized price text with the shorter "<price> RP".
		priceLabel = new Label(
				Messages.get(57) + ": " + itemInfo.price + " " + Messages.get(3002));
		if (Globals.isTouchInput())
			priceLabel.setText(itemInfo.price + " RP");

		buyButton = new Button(Messages.get(3006));

		buyButton.addCallback(new Runnable() {
			@Override
			public void run() {
				// Type 1 items open a color selection panel in the side panel; every other type
				// opens a confirmation dialog.
				if (itemInfo.type == 1) {
					MainGui.getInstance().sidePanel
							.addExtraWidget(new ColorSelectPanel(itemInfo));
				} else {
					MainGui.getInstance().sidePanel
							.addExtraWidget(new ConfirmActionDialog(itemInfo));
				}
			}
		});

		nameLabel.setMinSize(286, 20);
		nameLabel.setSize(276, 20);

		content = new DialogLayout();
		add(content);

		// Non-touch layout: badge above preview in a left column, and name, price and buy button
		// in a right column. A limited offer puts its countdown at the top of that column,
		// followed by a 30 px gap.
		if (Globals.isNotForceTouch()) {
			content.setVerticalGroup(content.createParallelGroup()
					.addGroups(content.createSequentialGroup(badge, preview),
							limitedLabel == null
									? content.createSequentialGroup()
											.addGap(5).addWidgets(nameLabel).addGap(1).addWidget(priceLabel)
											.addWidget(buyButton)
									: content.createSequentialGroup().addWidgets(limitedLabel).addGap(30)
											.addWidgets(nameLabel).addGap(1)
											.addWidget(priceLabel)
											.addWidget(buyButton)

							));

			content.setHorizontalGroup(
					content.createSequentialGroup().addGroups(
							content.createParallelGroup(
									badge, preview),

							limitedLabel == null
									? content.createParallelGroup(nameLabel, priceLabel, buyButton)
									: content.createParallelGroup(nameLabel, limitedLabel, priceLabel, buyButton)

					));

		} else {
			// Touch layout: name across the top, then price, badge and preview together, with the
			// buy button (and countdown, if any) after them.
			content.setVerticalGroup(content
					.createSequentialGroup(nameLabel).addGroups(content
							.createParallelGroup(
									priceLabel, badge, preview),

							limitedLabel == null
									? content.createSequentialGroup().addWidget(buyButton)
									: content.createSequentialGroup()
											.addWidgets(limitedLabel)
											.addWidget(buyButton)));

			content.setHorizontalGroup(content

					.createParallelGroup(
							nameLabel)
					.addGroups(
							content.createParallelGroup().addWidget(priceLabel, Alignment.BOTTOMLEFT).addWidgets(badge),
							content.createSequentialGroup().addWidget(preview, Alignment.CENTER),
							limitedLabel == null ? content.createParallelGroup().addWidget(buyButton)
									: content.createParallelGroup(limitedLabel, buyButton)

					));
		}

		// Sub-slot buttons are added to this widget, not to content, so the dialog layout ignores
		// them and layout() must position them.
		for (final SpriteLabel subSlot : subSlots) {
			if (Globals.isTouchInput())
				subSlot.sprite.scale = 2.0F;
			add(subSlot);
		}
	}

	@Override
	protected final void applyTheme(ThemeInfo themeInfo) {
		super.applyTheme(themeInfo);
		maxWidth = themeInfo.getParameter("maxWidth", 0);
		maxHeight = themeInfo.getParameter("maxHeight", 0);
	}

	@Override
	protected final void layout() {

		// Fixing the size to the theme values before content.adjustSize() gives the dialog layout
		// a known area before sub-slots are placed against the preview.
		setSize(maxWidth, maxHeight);
		content.adjustSize();
		super.layout();

		for (int i = 0; i < subSlots.length; i++) {
			subSlots[i].adjustSize();

			if (Globals.isTouchInput()) {
				// Touch mode stacks the buttons in a column 50 px left of the preview, 38 px
				// apart.
				subSlots[i].setPosition(this.preview.getInnerX() - 50, this.preview.getY() + i * 38);
			} else {
				// placed in a row along the bottom of the preview
				subSlots[i].setPosition(
						this.preview.getInnerX() + i * 19 + DEFAULT_OFFSET,
						this.preview.getInnerY() + this.preview.getInnerHeight() - DEFAULT_OFFSET - 16);
			}
		}
	}

	@Override
	protected final void paintOverlay(GUI gui) {
		// Example: a hat in non-touch mode with a limited offer gives -4 + 58 = 54, while a body
		// item in touch mode gives -14 + 14 = 0 with x = 84.
		int offsetY;

		if (this.slotType == ClothingSlot.HAIR || this.slotType == ClothingSlot.HAT
				|| this.slotType == ClothingSlot.EYES || this.slotType == ClothingSlot.FACIAL_HAIR) {
			offsetY = -4;
		} else {
			offsetY = -14;
		}
		int offsetX = 0;
		if (Globals.isTouchInput()) {
			renderer.scale = 4;
			offsetX = 84;
			offsetY += 14;
		}

		// category 82 is drawn lower
		if (category == 82)
			offsetY += 10;

		// refresh the remaining time once per second
		if (this.limitedLabel != null && System.currentTimeMillis() - lastRefresh > 1000) {
			lastRefresh = System.currentTimeMillis();
			this.limitedLabel.setText(
					Messages.format(3010, BufferUtils2.formatDuration(item.icon.secondsRemaining())));
			// The buy button follows the offer's active state, so it turns off once the offer
			// ends.
			buyButton.setEnabled(item.icon.isActive());
		}

		if (this.limitedLabel != null && Globals.isNotForceTouch()) {
			offsetY += 58;
		}

		// head slots only draw the head, everything else the full sprite
		if (this.slotType == ClothingSlot.HAT || this.slotType == ClothingSlot.EYES
				|| this.slotType == ClothingSlot.FACIAL_HAIR || this.slotType == ClothingSlot.HAIR) {
			renderer.drawHead(offsetX, offsetY);
		} else {
			renderer.drawAll((byte) 0, offsetX, offsetY);
		}
	}
}
