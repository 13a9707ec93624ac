/*
 * Describes one shop listing: section, type, the shop id it refers to, price, sell price, minimum
 * level, weight and rarity. Display text comes from string ids resolved through Messages on each
 * read, or, when an id is 0, from a default name and description filled in at construction. The
 * first constructor fills those defaults from the item or event record registries and accepts only
 * types 1, 3 and 5. The second takes string ids and does no lookups or checks.
 */
package com.dortarix.core.model.shop;

import com.dortarix.ax.battle.ShopSection;
import com.dortarix.ax.sprites.Form;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.YearlyWindow;

public final class ItemInfo {
    private String defaultName = "";
    private String defaultDescription = "";
    public int itemId;
    public ShopSection category;
    public byte type;
    public short shopId;
    private int nameStringId;
    private int descStringId;
    private Form dexEntry;
    public int price;
    public int sellPrice;
    public int minLevel;
    public int weight;
    public byte rarity;
    public short[] itemIds;
    public YearlyWindow icon;

    public ItemInfo(int itemId, ShopSection category, byte type, short shopId, int price, int sellPrice, int minLevel, int weight, byte rarity) {
        // Any other type throws RuntimeException before a field is set.
        if (type == 1 || type == 3 || type == 5) {
            if (type == 1 || type == 5) {
                Item item = ItemRegistry.getInstance().getOrCreateItem(shopId);
                if (item != null) {
                    // Item text has each |br| turned into a newline; a missing item leaves both
                    // strings empty.
                    this.defaultName = Messages.get(item.nameKey).replace("|br|", "\n");
                    this.defaultDescription = item.getDescription((byte) -1).replace("|br|", "\n");
                }
            } else {
                // Type 3 resolves shopId as an event record, and its |br| markers become spaces
                // instead of newlines.
                EventRecord record = EventRecordRegistry.getInstance().getRecord(shopId);
                if (record != null) {
                    this.defaultName = record.getDescription().replace("|br|", " ");
                    this.defaultDescription = record.getName().replace("|br|", " ");
                }
            }

            // Vanity items take their form from the item registry whatever the type, even when
            // their text came from an event record.
            if (category == ShopSection.VANITY_ITEMS) {
                Item item = ItemRegistry.getInstance().getOrCreateItem(shopId);
                if (item != null) {
                    this.dexEntry = item.form;
                }
            }

            this.itemId = itemId;
            this.category = category;
            this.type = type;
            this.shopId = shopId;
            // Zero string ids make getName and getDescription fall back to the registry text.
            this.nameStringId = 0;
            this.descStringId = 0;
            this.price = price;
            this.sellPrice = sellPrice;
            this.minLevel = minLevel;
            this.weight = weight;
            this.rarity = rarity;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * No type check or registry lookup happens here, so a string id of 0 makes the matching getter
     * return an empty string.
     */
    public ItemInfo(int itemId, ShopSection category, byte type, short shopId, int nameStringId, int descStringId, int price, int sellPrice, int minLevel, int weight, byte rarity) {
        this.itemId = itemId;
        this.category = category;
        this.type = type;
        this.shopId = shopId;
        this.nameStringId = nameStringId;
        this.descStringId = descStringId;
        this.price = price;
        this.sellPrice = sellPrice;
        this.minLevel = minLevel;
        this.weight = weight;
        this.rarity = rarity;
    }

    public final String getName() {
        // For example, nameStringId 0 returns defaultName, while 42 returns Messages.get(42),
        // looked up again on every call.
        return this.nameStringId != 0 ? Messages.get(this.nameStringId) : this.defaultName;
    }

    public final String getDescription() {
        return this.descStringId != 0 ? Messages.get(this.descStringId) : this.defaultDescription;
    }
}
