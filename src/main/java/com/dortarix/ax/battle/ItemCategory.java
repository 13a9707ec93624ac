/*
 * Describes inventory categories by category id, pocket id, sort key, name id and price. Static
 * setup numbers each category by its position in the menu order and, where present, in the
 * quick-use list. Lookups scan a cached array.
 */
package com.dortarix.ax.battle;

public enum ItemCategory
{
    /**
     * MAIN and KEY_ITEMS set their price explicitly; the others get categoryId * 100, so BALLS
     * costs 300 and BATTLE_ITEMS costs 800.
     */
    MAIN(1,1,0,1401, 129),
    KEY_ITEMS(2,5,4,1402, 210),
    BALLS(3,2,0,2),
    MOVE_LEARNER_TOOLS(4,3,2,3),
    BERRIES(5,4,3,4),
    COSMETICS(6,6,0,1403),
    MEDICINE(7,7,1,1404),
    BATTLE_ITEMS(8,8,0,1405);

    /**
     * Both indexes stay -1 until the static block runs, and quickIndex stays -1 for categories
     * outside QUICK_ITEMS, such as MAIN.
     */
    public int menuIndex = -1;
    public int quickIndex = -1;

    public final byte categoryId;
    private final byte pocketId;
    private final byte sortKey;
    public final int  nameId;
    public short price;

    /**
     * values() returns a new array on each call, so the lookups share this single copy.
     */
    private static final ItemCategory[] ALL_VALUES = values();

    /** order that defines menuIndex */
    public static final ItemCategory[] SORT_ORDER =
         {MAIN,MEDICINE,BATTLE_ITEMS,KEY_ITEMS,BALLS,MOVE_LEARNER_TOOLS,BERRIES,COSMETICS };

    public static final ItemCategory[] QUICK_ITEMS = {MEDICINE,BERRIES,BALLS,BATTLE_ITEMS};

    static {
        // Enum constants exist before this block runs, so MEDICINE gets menuIndex 1 and quickIndex
        // 0.
        for (int i = 0; i < SORT_ORDER.length; i++)
        {
           SORT_ORDER[i].menuIndex = i;
        }
        for (int i=0;i<QUICK_ITEMS.length;i++) {
            QUICK_ITEMS[i].quickIndex = i;
        }
    }

    ItemCategory(int categoryId, int pocketId, int sortKey, int nameId)
    {
        this(categoryId, pocketId, sortKey, nameId, categoryId*100);
    }
    ItemCategory(int categoryId, int pocketId, int sortKey, int nameId, int price)
    {
        this.categoryId = (byte) categoryId;
        this.pocketId = (byte) pocketId;
        this.sortKey = (byte) sortKey;
        this.nameId=nameId;
        this.price = (short) price;
    }

    /**
     * Several categories share sort key 0, so slot 0 returns MAIN, the first in declaration order;
     * slots with no match return null.
     */
    public static ItemCategory fromSlot(int slot)
    {
        for (ItemCategory category : ALL_VALUES)
        {
            if (category.sortKey == slot)
            {
                return category;
            }
        }
        return null;
    }
    public static ItemCategory fromQuickIndex(int quickIndex)
    {
        // Indexes outside 0 to 3 return null instead of throwing.
        return (quickIndex >=0 &&(quickIndex) <QUICK_ITEMS.length) ? QUICK_ITEMS[(quickIndex)] : null;
    }
    /**
     * Returns null when no pocket matches, as for 0 or 9.
     */
    public static ItemCategory fromPocketId(int pocketId)
    {
        for (ItemCategory category : ALL_VALUES)
        {
            if (category.pocketId == pocketId)
            {
                return category;
            }
        }
        return null;
    }
    public static ItemCategory fromCategoryId(int categoryId)
    {
        for (ItemCategory category : ALL_VALUES)
        {
            if (category.categoryId == categoryId)
            {
                return category;
            }
        }
        return null;
    }
}
