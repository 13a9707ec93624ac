/*
 * Holds one item's data as filled in by the registry, with names and descriptions kept as message
 * keys and resolved through Messages when asked for. An attached form overrides usability and sort
 * key; mapId links the item to a move whose name is appended to the display name. compareSort
 * orders items by sort key, then by rules for move learner tools and balls, then by lowercase
 * display name.
 */
package com.dortarix.app.data.items;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;

public final class Item implements Cloneable, Comparable {
    /**
     * Indexed by ball rank in compareSort: ranks 0..3 weigh 10, -1, -2 and -3 and ranks 4..24
     * weigh 0, so rank 3 sorts first and rank 0 last. A ball's rank must lie in 0..24 for the
     * lookup.
     */
    private static final byte[] sortWeights;

    static {
        sortWeights = new byte[25];
        sortWeights[3] = -3;
        sortWeights[2] = -2;
        sortWeights[1] = -1;
        sortWeights[0] = 10;
    }

    public Form form;
    public int levelCap = -1;
    boolean fromArchive;
    public byte archiveKind;
    public short id;
    public int nameKey;
    int descriptionKey;
    public int value;
    public short pocket = 0;
    public boolean isHeavyCount = false;
    public byte subCategory = 0;
    short sourceId = 0;
    public Stat hold = null;
    public short holdValue = 0;
    public byte rank = -1;
    public short sortKey = 0;
    public short maxStack = 99;
    /**
     * Negative means the item is its own base, as getBaseId returns.
     */
    private short baseId = -1;
    public boolean sellable = true;
    public short price = -1;
    public ItemCategory category;
    private ItemTarget usableInField = ItemTarget.NOT_USABLE;
    private ItemTarget usableInBattle = ItemTarget.NOT_USABLE;
    public int[] evolutions = null;
    public byte fling = 0;
    public byte flags = 0;
    public short order = 0;
    public byte attribute = 0;
    public byte effect = 0;
    public short effectValue = 0;
    public byte target = -1;
    public byte priority = -1;
    public short mapId = -1;
    public byte battleUse = -1;
    public byte machineSlot = -1;
    int flagsExtra;

    public Item() {
    }

    /**
     * Builds an item that did not come from a ROM table: archiveKind 10, a stack limit of 1 and a
     * sort key taken from the category.
     */
    public Item(short id, short baseId, int nameKey, int descriptionKey, short value, ItemCategory category) {
        this.fromArchive = false;
        this.archiveKind = 10;

        this.id = id;
        this.baseId = baseId;
        this.nameKey = nameKey;
        this.descriptionKey = descriptionKey;
        this.value = value;
        this.category = category;
        this.flagsExtra = 0;
        this.maxStack = 1;
        this.sortKey = category.price;
    }

    public final boolean hasEvolutions() {
        return this.evolutions != null;
    }

    public final String getDisplayName() {
        return this.mapId > 0 ? Messages.get(this.nameKey) + " - " + this.getMapName() : Messages.get(this.nameKey);
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the evolutions array and form. The
     * copy's base id points at this item's base and its price is set to this item's id; the result
     * is null if cloning fails.
     */
    public final Item copyWithId(short new_id) {
        Item result;
        try {
            result = (Item) this.clone();
            result.id = new_id;
            result.baseId = this.getBaseId();
            result.price = this.id;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public final int getCapLevel() {
        // levelCap is used only when it lies in 1..value; otherwise half of value, so value 30
        // with levelCap 40 gives 15.
        return this.levelCap > 0 && this.levelCap <= this.value ? this.levelCap : (short) (this.value / 2);
    }

    public final short getBaseId() {
        return this.baseId >= 0 ? this.baseId : this.id;
    }

    public final void setCategory(ItemCategory category) {
        this.category = category;
        this.sortKey = category.price;
    }

    @Override
    public final int compareTo(Object o) {
        return this.compareSort((Item) o);
    }

    public final boolean isSellable() {
        // Depends on price, not on the sellable field; the default of -1 makes this false.
        return 0 < this.price;
    }

    public final int compareSort(Item item) {
        int result;
        // A null argument compares as equal.
        if (item == null) {
            result = 0;
        } else if (this.getSortKey() != item.getSortKey()) {
            result = this.getSortKey() - item.getSortKey();
        } else if (this.category == ItemCategory.MOVE_LEARNER_TOOLS &&
                item.category == ItemCategory.MOVE_LEARNER_TOOLS &&
                this.isSpecialItem() != item.isSpecialItem()) {
            // The special item sorts after the other one: the result is 1 when this one is special
            // and -1 when the other is.
            result = (this.isSpecialItem() ? 1 : 0) - (!item.isSpecialItem() ? 0 : 1);
        } else if (this.category == ItemCategory.BALLS && item.category == ItemCategory.BALLS && (result = sortWeights[this.rank] - sortWeights[item.rank]) != 0) {
        } else {
            // Remaining ties use a case-insensitive compare of display names, which include the
            // move name for map-linked items.
            result = this.getDisplayName().toLowerCase().compareTo(item.getDisplayName().toLowerCase());
        }

        return result;
    }

    public final boolean isSpecialItem() {
        // Needs both a map link and an id in 339..346 or 5420..5425.
        return this.mapId > 0 && (this.id >= 339 && this.id <= 346 || this.id >= 5420 && this.id <= 5425);
    }

    public final String getMapName() {
        String str = "--";

        if (this.mapId > 0) {
            // mapId is looked up as a move id; with no link or no such move the result stays "--".
            Move move = MoveRepository.getInstance().getMove(this.mapId);
            if (move != null) {
                str = Messages.get(move.nameKey);
            }
        }

        return str;
    }

    public final String getDescription(byte mode) {
        // Mode 1 prefers the variant stored 500 keys higher, so key 130005 becomes 130505, and
        // falls back to the base key if that is absent; every other mode reads the base key.
        return mode == 1 && Messages.has(this.descriptionKey + mode * 500) ? Messages.get(this.descriptionKey + mode * 500) : Messages.get(this.descriptionKey);
    }

    public final void setUsable(boolean inBattle, ItemTarget usability) {
        if (inBattle)
            this.usableInBattle = usability;
        else
            this.usableInField = usability;
    }

    public final boolean isVisible() {
        // Key items, special items and items whose sellable flag is false are hidden.
        return this.category != ItemCategory.KEY_ITEMS && !this.isSpecialItem() && this.sellable;
    }

    public final ItemTarget getUsability(boolean inBattle) {
        // An attached form overrides the stored values: usable by default in the field and never
        // in battle.
        return this.form != null ? (inBattle ? ItemTarget.NOT_USABLE : ItemTarget.DEFAULT) : (inBattle ? this.usableInBattle : this.usableInField);
    }

    public final int getSortKey() {
        // Items with a form group under the cosmetics category, ordered inside it by species
        // index; all others use the stored sortKey.
        return this.form != null ? ItemCategory.COSMETICS.categoryId * 100 + form.species.index : this.sortKey;
    }
}
