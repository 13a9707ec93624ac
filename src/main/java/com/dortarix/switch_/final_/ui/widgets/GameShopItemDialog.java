/*
 * One shop entry: an item icon, an optional badge, name, description, price, the player's money,
 * and buy and return buttons. The icon texture is chosen by item.type: type 1 uses the item
 * registry's skin, type 3 uses frame 0 of the tile named by an event record, and other types use a
 * direct pixmap lookup by shopId. A null item gives a hidden placeholder with empty labels and a
 * blank button. Buying either opens an info dialog for vanity items or goes through a money check
 * and a confirmation that sends the transfer.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.battle.ShopSection;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.super_.tiles.TileRenderer;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.ShopWindow;
import com.dortarix.switch_.ui.final_.appearance.preview.ItemInfoDialog;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

public final class GameShopItemDialog extends DialogLayout {
   private final SpriteLabel itemPanel;
   private final Label badgeLabel;
   private final Label nameLabel;
   private final Label descriptionLabel;
   private final Label priceLabel;
   private final Label stockLabel;

   public GameShopItemDialog() {
      this(null, false);
   }

   public GameShopItemDialog(ItemInfo item, boolean compactLayout) {
      this.setTheme("gameshop-item");
      // An item with an icon gets the limited theme. The same test gives the badge a height of 57
      // px, otherwise 0, so it takes no room.
      if (item != null && item.icon != null) {
         this.setTheme("gameshop-item-limited");
      }

      LazyTexture tex = null;
      if (item == null) {
         this.setVisible(false);
      } else if (item.type == 1) {
         Item skin = ItemRegistry.getInstance().getOrCreateItem(item.shopId);
         tex = PixmapCache.getInstance().resolve(skin, false);
      } else if (item.type == 3) {
         EventRecord rec = EventRecordRegistry.getInstance().getRecord(item.shopId);
         // The record's value is used as a tile id; zero or negative means no tile. If the tile
         // has no frame 0, tex stays null.
         if (rec != null && rec.getValue() > 0) {
            TileRenderer tile = TileRegistry.getInstance().find(rec.getValue(), false);
            if (tile.hasFrame(0)) {
               tex = tile.getFrame(0);
            }
         }
      } else {
         tex = PixmapCache.getInstance().lookup(item.shopId, false);
      }

      int badgeSize = item != null && item.icon != null ? 57 : 0;
      this.itemPanel = new SpriteLabel(78, 32);
      this.itemPanel.sprite.setAtlasFrames(tex);
      this.itemPanel.sprite.setOffset(26, 10);
      this.itemPanel.sprite.setSize(24, 24);
      // Touch input doubles the sprite scale and moves it to 5,5 in place of 26,10.
      if (Globals.isTouchInput()) {
         this.itemPanel.sprite.scale = 2.0F;
         this.itemPanel.sprite.setOffset(5, 5);
      }

      this.badgeLabel = new SpriteLabel(57, badgeSize);
      this.badgeLabel.setTheme("label-special");
      this.nameLabel = new Label(item == null ? "" : item.getName());
      // For types 1, 3 and 5, sellPrice is shown as a count prefix. For example, sellPrice 10 and
      // the name "Sword" give "x10 Sword".
      if (item != null && (item.type == 1 || item.type == 3 || item.type == 5)) {
         this.nameLabel.setText("x" + item.sellPrice + " " + item.getName());
      }

      this.descriptionLabel = new Label(item == null ? "" : item.getDescription());
      this.priceLabel = new Label(item == null ? "" : Messages.get(57) + ": " + item.price + " " + Messages.get(3002));
      // The money value is read once at construction and is not refreshed by this dialog after a
      // purchase.
      this.stockLabel = new Label(Messages.get(3001) + ": " + Globals.session.getAccount().money + " " + Messages.get(3002) + ".");
      Button buyButton;
      if (item == null) {
         buyButton = new Button();
      } else if (item.category == ShopSection.VANITY_ITEMS) {
         buyButton = new Button(Messages.get(3006));
         buyButton.addCallback(new Runnable() {
            public final void run() {
               MainGui.getInstance().sidePanel.add(new ItemInfoDialog(item));
            }
         });
      } else {
         buyButton = new Button(Messages.get(56));
         buyButton.addCallback(new Runnable() {
            public final void run() {
               // The points the shop's label and its other dialogs (ItemInfoDialog) read.
               if (Globals.session.getAccount().money < item.price) {
                  // The purchase is refused, for example with money 40 and price 50. This dialog's
                  // action closes the whole shop and drops keyboard focus.
                  String titleMsg = Messages.get(3011);
                  String bodyMsg = Messages.get(3012);
                  String buttonLabel = Messages.get(53);
                  GameScreen.getInstance().showDialog(new ConfirmWidget(titleMsg, bodyMsg, buttonLabel, new Runnable() {
                     public final void run() {
                        ShopWindow.closeShop();
                        GameShopItemDialog.this.giveupKeyboardFocus();
                     }
                  }, null));
               } else {
                  // The message uses the name label's text, including any "x" prefix. The transfer
                  // is sent only when the player confirms.
                  String confirmMsg = Messages.format(3005, GameShopItemDialog.this.nameLabel.getText(), item.price + "");
                  GameScreen.getInstance().showDialog(new ConfirmWidget(confirmMsg, new Runnable() {
                     public final void run() {
                        Globals.session.sendItemTransfer(item);
                     }
                  }, GameShopItemDialog.this));
               }

            }
         });
      }

      // Newlines in the message are replaced with spaces so the label stays on one line.
      Button returnButton = new Button(Messages.get(3003).replace('\n', ' '));
      returnButton.addCallback(new Runnable() {
         public final void run() {
            ShopWindow.closeShop();
            GameShopItemDialog.this.giveupKeyboardFocus();
         }
      });
      ParallelGroup vGroup;
      SequentialGroup hGroup;
      // In the compact layout, badge and icon sit side by side, next to one column holding all
      // labels and both buttons. In the other layout, the badge is above the icon, and the stock
      // label and return button are not placed in either group.
      if (compactLayout) {
         vGroup = this.createParallelGroup();
         vGroup.addGroups(this.createParallelGroup(this.badgeLabel, this.itemPanel));
         vGroup.addGroups(this.createSequentialGroup(this.nameLabel, this.descriptionLabel, this.priceLabel, this.stockLabel, buyButton, returnButton));
         this.setVerticalGroup(vGroup);
         hGroup = this.createSequentialGroup();
         hGroup.addGroups(this.createSequentialGroup(this.badgeLabel, this.itemPanel));
         hGroup.addGroups(this.createParallelGroup(this.nameLabel, this.descriptionLabel, this.priceLabel, this.stockLabel, buyButton, returnButton));
         this.setHorizontalGroup(hGroup);
      } else {
         vGroup = this.createParallelGroup();
         vGroup.addGroups(this.createSequentialGroup(this.badgeLabel, this.itemPanel));
         // The fixed 12 px gap separates the description. The flexible gap that follows takes the
         // leftover height, pushing price and buy button to the bottom.
         vGroup.addGroups(this.createSequentialGroup(this.nameLabel, this.descriptionLabel).addGap(12).addGap().addWidgets(this.priceLabel, buyButton));
         this.setVerticalGroup(vGroup);
         hGroup = this.createSequentialGroup();
         hGroup.addGroups(this.createParallelGroup(this.badgeLabel, this.itemPanel));
         hGroup.addGroups(this.createParallelGroup(this.nameLabel, this.descriptionLabel, this.priceLabel, buyButton));
         this.setHorizontalGroup(hGroup);
      }

   }

   protected final void layout() {
      if (this.badgeLabel != null) {
         // Places the badge 60 px in from the right edge at y 0 before the base layout. The null
         // check matters if layout runs before the constructor assigns the field.
         this.badgeLabel.setPosition(this.getX() + this.getWidth() - 60, 0);
      }

      super.layout();
   }
}
