/*
 * Decodes an optional shop: a presence flag, a header of item type, base currency and four ints,
 * then a counted list of recipes. Each recipe's id is resolved against the registry for the shop's
 * kind. handle installs the shop, its flags and its id in the session's lobby, or clears the lobby
 * with null and zeros when no shop was sent.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.Ingredient;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.inventory.Shop;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.Currency;
import com.dortarix.ax.battle.ItemType;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;

import java.nio.ByteBuffer;

public final class ShopPacket extends InboundMessage {

    private boolean hasShop;

    private int shopFlags;
    private int shopId;

    private Shop shop;

    public ShopPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // Only the value 1 means a shop follows; any other value ends the body here.
        hasShop = readUnsignedByte() == 1;

        if (hasShop) {
            ItemType type = ItemType.fromId(readByte());
            Currency base = Currency.fromCode(readByte());

            shopFlags = readInt();
            int j = readInt();
            int k = readInt();
            // shopId is read after j and k but is not given to Shop; it travels separately to
            // setLobby.
            shopId = readInt();

            shop = new Shop(type, base, shopFlags, j, k);
            // The recipe count is an unsigned byte, so 0 to 255 records.
            int l = readUnsignedByte();

            for (int i1 = 0; i1 < l; i1++) {
                // Each record's short id, currency byte, int and byte are read before the id is
                // resolved, so an unknown id still leaves the buffer aligned.
                short id = readShort();
                Currency con = Currency.fromCode(readByte());
                int p = readInt();
                byte s = readByte();

                Recipe recipe;
                switch (shop.kind) {
                    case ITEM: {
                        Item item = ItemRegistry.getInstance().items.get(id);
                        if (item == null) {
                            Shop.LOG.error("Missing item " + (int) id + " for shop!", new RuntimeException());
                            recipe = null;
                            break;
                        }
                        // The index is the list size before the add, so it counts accepted recipes
                        // only; if the second record's id is missing, the third record gets index
                        // 1.
                        recipe = new Recipe(item, con, p, (short) s, shop.recipes.size());
                        shop.recipes.add(recipe);
                        break;
                    }
                    case DECORATION_ITEM: {
                        EventRecord item = EventRecordRegistry.getInstance().records.get(id);
                        if (item == null) {
                            Shop.LOG.error("Missing item " + (int) id + " for shop!", new RuntimeException());
                            recipe = null;
                            break;
                        }
                        recipe = new Recipe(item, con, p, (short) s, shop.recipes.size());
                        shop.recipes.add(recipe);
                        break;
                    }
                    // Other shop kinds add no recipe, but the record's bytes have already been
                    // consumed.
                    default:
                        recipe = null;
                        break;
                }

                // Reading recipe requirements.
                if (base == Currency.ITEM_EXCHANGE) {
                    // The count is an unsigned byte, and each ingredient is two shorts, item id
                    // then count.
                    int size = readUnsignedByte();

                    for (int j1 = 0; j1 < size; j1++) {
                        short item = readShort();
                        short count = readShort();
                        // the bytes are still consumed when the recipe was skipped
                        if (recipe != null)
                            recipe.ingredients.add(new Ingredient(item, count));
                    }
                }
            }
        }
    }

    @Override
    protected final void handle() {
        // Without a shop, the lobby is cleared with null and zero flags and id.
        if (hasShop)
            getSession().setLobby(shop, shopFlags, shopId);
        else
            getSession().setLobby(null, 0, 0);
    }

}
