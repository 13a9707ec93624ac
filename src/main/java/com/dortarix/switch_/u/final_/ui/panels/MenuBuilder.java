/*
 * Builds TWL menus for picking a party member or an inventory item and routes each pick to a
 * SelectionHandler. createTargetItemMenu and createPartyMenu wrap their target in a handler and
 * pass it to buildItemMenu or buildPartyMenu, which add one entry per shown element whose Runnable
 * calls onSelect. The menus read Globals.session for the party and inventory, and the item menu
 * also reads Globals.world, so these must be set. An empty result gets a do-nothing placeholder
 * entry instead.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import java.util.function.Predicate;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.ui.menu.SpriteMenuElement;

import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MenuBuilder {
    /**
     * Keeps only items that may be handed on (Item.isVisible: no key item, no special machine, sellable).
     */
    public static Predicate<ItemSlot> privateItemFilter = new Predicate() {
        @Override
        public final boolean test(Object obj) {
            return ((ItemSlot) obj).data.isVisible();
        }
    };
    /**
     * Excludes key items, cosmetics, special machines and item ids 1, 5001 and 1132.
     */
    public static Predicate<ItemSlot> buyableItemFilter = new Predicate() {
        @Override
        public final boolean test(Object obj) {
            ItemSlot item = (ItemSlot) obj;
            return item.data.category != ItemCategory.KEY_ITEMS && item.data.category != ItemCategory.COSMETICS && !item.data.isSpecialItem() && item.item.width != 1 && item.item.width != 5001 && item.item.width != 1132;
        }
    };

    /**
     * Callback invoked with the picked element; the item menu's optional none entry calls it with
     * null, so implementations must accept null.
     */
    public static abstract class SelectionHandler<T> {
        public abstract void onSelect(T t);
    }

    /**
     * Item picks go straight to widget.selectItem; filter may be null to list every inventory
     * item, and allowNone adds an entry that selects null.
     */
    public static Menu createTargetItemMenu(final ItemSlotWidget widget, Predicate<ItemSlot> filter, boolean allowNone) {
        SelectionHandler<ItemSlot> handler = new SelectionHandler() {
            @Override
            public final void onSelect(Object obj) {
                widget.selectItem((ItemSlot) obj);
            }
        };
        return buildItemMenu(handler, filter, allowNone);
    }

    /**
     * A highlighted slot is updated with the pick. Otherwise a new MonsterSlot window opens only
     * when Globals.battleState is null; if not, the pick does nothing.
     */
    public static Menu createPartyMenu(final MonsterSlot slot) {
        // The party container is read once when the menu is built, and both the listed members and
        // any later MonsterSlot use that same container.
        final PokemonContainer party = Globals.session.getContainer(BoxType.PARTY);
        SelectionHandler<PartyPokemon> handler = new SelectionHandler() {
            @Override
            public final void onSelect(Object obj) {
                PartyPokemon p = (PartyPokemon) obj;
                if (slot.highlighted) {
                    slot.updateSlot(p);
                } else if (Globals.battleState == null) {
                    Globals.session.sendProviderChange(new MonsterSlot(party, p.data.heldItem), slot);
                }
            }
        };
        return buildPartyMenu(handler, party);
    }

    /**
     * Nests a party submenu and an unfiltered item submenu, without a none entry, in one
     * scrollable menu.
     */
    public static Menu createPartyAndItemMenu(SelectionHandler<PartyPokemon> partyHandler, SelectionHandler<ItemSlot> itemHandler) {
        Menu menu = new ScrollableMenu();
        menu.add(buildPartyMenu(partyHandler, Globals.session.getContainer(BoxType.PARTY)));
        menu.add(buildItemMenu(itemHandler, null, false));
        return menu;
    }

    private static Menu buildPartyMenu(final SelectionHandler<PartyPokemon> handler, PokemonContainer container) {
        ScrollableMenu menu = new ScrollableMenu(Messages.get(0));
        List<PartyPokemon> party = new ArrayList<>();
        // Walks indices 0 to capacity−1 of getSlots() and keeps non-null entries, so empty slots
        // are skipped but slot order is kept; the slots array must hold at least capacity entries.
        for (short i = 0; i < container.getCapacity(); i = (short) (i + 1)) {
            PartyPokemon p = container.getSlots()[i];
            if (p != null) {
                party.add(p);
            }
        }
        for (final PartyPokemon p2 : party) {
            // Each entry shows the member's name with the first of its lazily loaded sprites for
            // species and gender, and picking it passes that member on.
            menu.add(new IconMenuElement(p2.getName(), SpriteCache2.getInstance().getLazySprites(p2.getSpeciesId(), p2.getGender())[0], new Runnable() {
                @Override
                public final void run() {
                    handler.onSelect(p2);
                }
            }));
        }
        if (menu.getNumElements() <= 0) {
            menu.add(Messages.get(6007), new Runnable() {
                @Override
                public final void run() {
                }
            });
        }
        return menu;
    }

    private static Menu buildItemMenu(final SelectionHandler<ItemSlot> handler, Predicate<ItemSlot> filter, boolean withNoneOption) {
        ScrollableMenu menu = new ScrollableMenu(Messages.get(ItemCategory.MAIN.nameId));
        // One submenu per category in ItemCategory.SORT_ORDER; the inventory is read again for
        // each category, and an item must equal that category, so it lands in at most one submenu.
        for (ItemCategory category : ItemCategory.SORT_ORDER) {
            int iconIdx;
            switch (category) {
                case MAIN:
                    iconIdx = 365;
                    break;
                case KEY_ITEMS:
                    iconIdx = 281;
                    break;
                case MOVE_LEARNER_TOOLS:
                    iconIdx = 364;
                    break;
                case BALLS:
                    iconIdx = 12;
                    break;
                case BERRIES:
                    iconIdx = 164;
                    break;
                case MEDICINE:
                    iconIdx = 13;
                    break;
                case BATTLE_ITEMS:
                    iconIdx = 75;
                    break;
                default:
                    iconIdx = 349;
                    break;
            }
            SpriteMenuElement element = new SpriteMenuElement(Messages.get(category.nameId), PixmapCache.getInstance().getFramesFor((short) iconIdx, false));
            // An item qualifies when the filter is null or accepts it, its category matches, and
            // item.item.status equals the world's currentKind or is −1; for example, with
            // currentKind 2, status 2 and −1 pass but 3 does not.
            byte region = Globals.world.currentKind;
            List<ItemSlot> itemStorage = new ArrayList<>();
            for (ItemSlot item : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()) {
                if ((filter == null || filter.test(item)) && item.data.category == category && (item.item.status == region || item.item.status == -1)) {
                    itemStorage.add(item);
                }
            }
            // The submenu element is built for every category but added only when it has items, so
            // empty categories never appear.
            if (!itemStorage.isEmpty()) {
                menu.add(element);
                // Orders by localized name ignoring case, then breaks ties case-sensitively:
                // "potion" and "Potion" tie at first, and compareTo then puts "Potion" first
                // because 'P' sorts before 'p'.
                Collections.sort(itemStorage, new Comparator() {
                    @Override
                    public final int compare(Object o1, Object o2) {
                        ItemSlot itemSlot1 = (ItemSlot) o1;
                        ItemSlot itemSlot2 = (ItemSlot) o2;
                        int result = String.CASE_INSENSITIVE_ORDER.compare(Messages.get(itemSlot1.data.nameKey), Messages.get(itemSlot2.data.nameKey));
                        return result == 0 ? Messages.get(itemSlot1.data.nameKey).compareTo(Messages.get(itemSlot2.data.nameKey)) : result;
                    }
                });
                for (final ItemSlot slot : itemStorage) {
                    // Labels are the integer value of item.item.length, then "x ", then the
                    // display name; for example, length 3 gives "3x " followed by the name.
                    IconMenuElement icon = new IconMenuElement(((int) slot.item.length) + "x " + slot.data.getDisplayName(), PixmapCache.getInstance().resolve(slot.data, false), new Runnable() {
                        @Override
                        public final void run() {
                            handler.onSelect(slot);
                        }
                    });
                    element.add(icon);
                }
            }
        }
        if (menu.getNumElements() <= 0) {
            menu.add(Messages.get(6007), new Runnable() {
                @Override
                public final void run() {
                }
            });
        }
        // After the placeholder step the menu has at least one element, so withNoneOption alone
        // decides whether the null entry is added last.
        if (menu.getNumElements() > 0 && withNoneOption) {
            menu.add(new MenuAction(Messages.get(61), new Runnable() {
                @Override
                public final void run() {
                    handler.onSelect(null);
                }
            }));
        }
        return menu;
    }
}
