/*
 * Shows an item's details in a popup: a header with the item's display name and icon, then either
 * a preview widget or the formatted description, then a close button. The preview path is taken
 * only when item.form is set, and attributeId is passed only to that preview. Constructing one
 * removes and destroys an earlier ItemInfoPopup among the GUI's children. The close button removes
 * and destroys this one before running closeCallback if it is set. Each layout pass sizes the
 * content and centers it within the parent.
 */
package com.dortarix.switch_.ui.popup;

import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.appearance.PopupWidget;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.ui.final_.appearance.preview.TooltipPreviewWidget;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public class ItemInfoPopup extends PopupWidget {

	 private Runnable closeCallback;
	 final DialogLayout contentLayout;
	 final Button closeButton;

	 public ItemInfoPopup(final MainGui gui, Item item, byte attributeId) {

		 if (WidgetHelper.hasChildOfType(gui, ItemInfoPopup.class)) {
			 final Widget widget = WidgetHelper.findChildOfType(gui, ItemInfoPopup.class);
			 gui.removeChild(widget);
			 widget.destroy();
		 }
		 this.setTheme("item-widget");

		 this.contentLayout = new DialogLayout();
		 this.contentLayout.setTheme("item-panel");

		 // Events reaching the header are handled by it first and then by the popup, whose result
		 // is returned, so clicks on the header still reach the popup's own handling.
		 SpriteLabel header = new SpriteLabel(200, 24) {

			 // pass the event on to the popup as well
			 @Override
			 protected final boolean handleEvent(Event event) {
				 super.handleEvent(event);
				 return ItemInfoPopup.this.handleEvent(event);
			 }

		 };
		 header.setText(item.getDisplayName());
		 // The icon frames come from PixmapCache for this item, and the sprite is fixed at 24 by
		 // 24 before the label sizes itself around text and icon.
		 header.sprite.setAtlasFrames(PixmapCache.getInstance().resolve(item, false));
		 header.sprite.setSize(24, 24);
		 header.adjustSize();

		 // Built with renderName false because the header already shows the display name; like the
		 // header, it forwards its events to the popup.
		 Label contentLabel = new Label(TextFormatter.getItemDescription(item, false)) {

			 // pass the event on to the popup as well
			 @Override
			 protected final boolean handleEvent(Event event) {
				 super.handleEvent(event);
				 return ItemInfoPopup.this.handleEvent(event);
			 }

		 };
		 contentLabel.setTheme("label");

		 this.closeButton = new Button(Messages.get(52));
		 this.closeButton.addCallback(new Runnable() {

			 @Override
			 public final void run() {
				 gui.removeChild(ItemInfoPopup.this);
				 ItemInfoPopup.this.destroy();
				 if (ItemInfoPopup.this.closeCallback != null) {
					 ItemInfoPopup.this.closeCallback.run();
				 }
			 }

		 });

		 contentLabel.setCanAcceptKeyboardFocus(false);

		 // A preview replaces the description label entirely; without item.form the popup falls
		 // back to the text.
		 TooltipPreviewWidget preview = null;
		 if (item.form != null) {
			 preview = new TooltipPreviewWidget(item, attributeId, false, false);
		 }

		 if (preview != null) {
			 // With a preview, its view label and toggle share one row, centered
			 // horizontally by the gaps on both sides.
			 this.contentLayout.setVerticalGroup(
					 this.contentLayout.createSequentialGroup().addWidget(header).addWidget(preview)
					 .addGroup(
							 this.contentLayout.createParallelGroup(preview.viewLabel, preview.viewToggle)
							)
					 .addWidget(this.closeButton).addGap()
					);
			 // In the horizontal group the label and toggle sit in a sequential subgroup so they
			 // lie side by side, while header, preview and close button each take the full column
			 // width.
			 this.contentLayout.setHorizontalGroup(this.contentLayout.createParallelGroup()
					 .addWidget(header).addWidget(preview)
					 .addGroup(this.contentLayout.createSequentialGroup().addGap()
							 .addWidgets(preview.viewLabel, preview.viewToggle)
							 .addGap()
							)
					 .addWidget(this.closeButton)
					);
		 } else {
			 // Text-only layout: header, description and close button stacked in one shared
			 // column, with a trailing gap below.
			 this.contentLayout.setVerticalGroup(
					 this.contentLayout.createSequentialGroup().addWidget(header).addWidget(contentLabel).addWidget(this.closeButton).addGap()
					);

			 this.contentLayout.setHorizontalGroup(this.contentLayout.createParallelGroup()
					 .addWidget(header).addWidget(contentLabel).addWidget(this.closeButton)
					);
		 }
		 this.add(this.contentLayout);
	 }

	 @Override
	 protected void layout() {
		 super.layout();

		 // Sizing runs before and after positioning, and centering uses the content panel's size
		 // rather than the popup's, so a parent must exist here. Example: a parent inner size of
		 // 801 by 600 and a 300 by 200 panel give (501/2, 400/2) = (250, 200), with integer
		 // division rounding down.
		 this.adjustSize();

		 this.contentLayout.adjustSize();

		 // center in parent
		 this.setPosition(
				 (this.getParent().getInnerWidth() - this.contentLayout.getWidth()) / 2,
				 (this.getParent().getInnerHeight() - this.contentLayout.getHeight()) / 2
				);
		 this.adjustSize();
	 }

}
