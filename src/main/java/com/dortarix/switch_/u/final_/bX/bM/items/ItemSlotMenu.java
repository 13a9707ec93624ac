/*
 * Turns an item slot into a picker for cosmetics in the player's inventory. A click builds a fresh
 * scrollable popup of matching items grouped under headings, and choosing an entry calls
 * selectItem. selectItem shows the item in the slot, passes its form to the sprite renderer and
 * tries to press a random enabled button from the array given at construction. pageIndex holds the
 * selected item's maxStack and is what getMaxStack reports.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.ui.menu.SpriteMenuElement;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.util.Rng;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ItemSlotMenu extends ItemSlotWidget{
    private int pageIndex;
    private PlayerSpriteRenderer itemCallback;
    private Widget detailWidget;
    private Widget tooltipWidget;
    private Button[] buttons;
    
    public ItemSlotMenu(PlayerSpriteRenderer itemCallback, Button[] buttons){
        // Starts empty, with item 0, no stack, and draggable set to true.
        super((short)0, 0, (short)0, (short)0, true);
        this.pageIndex = 0;
        this.itemCallback = itemCallback;
        this.detailWidget = null;
        this.tooltipWidget = null;
        this.buttons = buttons;
        // These offsets are set after the superclass constructor has run its first icon update, so
        // they only take effect on later updates.
        this.iconOffsetX = 8;
        this.iconOffsetY = 6;
        setTheme("item-slot");
        // Replaces plain click handling with opening the item popup.
        clickAction = new ItemSlotMenuClick(this);
    }
    
    @Override
    protected void applyThemeMinSize(ThemeInfo thi)
    {
        super.applyThemeMinSize(thi);
        // Keeps the slot at least 42 by 42 pixels whatever the theme asks for.
        setMinSize(Math.max(42, getMinWidth()), Math.max(42, getMinHeight()));
    }
    
    /**
     * Lists only cosmetics that are usable and whose record status equals the current map kind (Globals.world.currentKind) or is -1,
     * grouped by sort key. Groups come out in HashMap order, so their order is not fixed.
     */
    private static Menu buildItemMenu(ItemSlotMenu parentWidget){
        Menu menu = new ScrollableMenu();
        byte mapId = Globals.world.currentKind;
        Map<Integer, List<ItemSlot>> groups = new HashMap<Integer, List<ItemSlot>>();
        
        for(ItemSlot si : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()){
            if(si.data.category != ItemCategory.COSMETICS)continue;
            if(si.item.status != mapId && si.item.status != -1)continue;
            if(si.data.form == null || si.data.form.isSpecial())continue;
            if(!groups.containsKey(si.data.getSortKey()))groups.put(si.data.getSortKey(), new ArrayList<ItemSlot>());
            List<ItemSlot> grp = groups.get(si.data.getSortKey());
            grp.add(si);
        }
        
        for(Map.Entry<Integer, List<ItemSlot>> si : groups.entrySet())
        {
            List<ItemSlot> curSelStorage = si.getValue();
            LazyTexture tex = PixmapCache.getInstance().getFramesFor((short)349, false);
            
            // The heading text is the message keyed by the sort key plus 10000, so sort key 3
            // reads message 10003.
            SpriteMenuElement sme = new SpriteMenuElement(Messages.get(((Integer)si.getKey()).intValue()+10000), tex);
            if(curSelStorage.isEmpty())continue;
            menu.add(sme);
            Collections.sort(curSelStorage, new ItemNameComparator(parentWidget));
            for(ItemSlot si2 : curSelStorage){
                Runnable action = new ItemSelectAction(parentWidget, si2);
                // Entries read like "5x Name", using the slot item's length as the count.
                sme.add(new IconMenuElement(((int)si2.item.length)+"x "+si2.data.getDisplayName(), PixmapCache.getInstance().resolve(si2.data, false), action, true));
            }
        }
        
        // With no matching items the popup still opens, showing message 6007 as a single entry
        // that does nothing.
        if(menu.getNumElements() <= 0){
            menu.add(Messages.get(6007), new EmptyAction(parentWidget));
        }
        return menu;
    }
    
    @Override
    public final void selectItem(ItemSlot i){
        // Null clears the slot and resets the reported max stack to 0.
        if(i == null){setItem((short)0, (short)0, (byte)0);this.pageIndex = 0;return;}
        Item data = i.data;
        if(data == null)return;
        // Items without a usable form are refused with a notification and leave the slot
        // unchanged.
        if(data.form == null || data.form.isSpecial()){
            Globals.session.showNotification(Messages.get(8503));
            return;
        }
        if(tooltipWidget != null){tooltipWidget.setVisible(false);setVisible(false);}
        
        // The slot item's width is passed as the id to display, with the count fixed at 1 and
        // extra used as the tooltip flags.
        setItem(i.item.width, (short)1, i.item.extra);
        // This must follow setItem, which resets pageIndex to 0.
        this.pageIndex = i.data.maxStack;
        this.itemCallback.setSlot(i.data.form.index, i.item.extra, i.data.form.species);
        
        // press one randomly picked enabled button
        if(buttons != null)
            if(buttons.length > 0){
                // Draws at most 20000 random indices, so if no button is enabled then none is
                // pressed.
                for(int i2 = 0; i2 < 20000; i2++){
                    int ic = Rng.nextIntBelow(buttons.length);
                    if(!buttons[ic].isEnabled())continue;
                    buttons[ic].getModel().fireActionCallback();
                    break;
                }
            }
    }
    
    @Override
    public final int getMaxStack()
    {
        // Reports the selected item's maxStack rather than the superclass field, and 0 when
        // nothing is selected.
        return pageIndex;
    }
    
    @Override
    public final void setItem(short itemid, short count, byte flags)
    {
        pageIndex = 0;
        if(detailWidget != null)detailWidget.setVisible(true);
        // Any open popup is closed before the slot changes, so choosing an entry also dismisses
        // the menu.
        GameScreen.getInstance().closeMenus();
        super.setItem(itemid, count, flags);
    }
        
    private static class ItemSlotMenuClick implements Runnable
    {
        final ItemSlotMenu owner;
        ItemSlotMenuClick(ItemSlotMenu owner)
        {
            this.owner = owner;
        }
        @Override
        public final void run()
        {
            // The menu is rebuilt on every click, so it reflects the current inventory and map
            // kind.
            GameScreen.getInstance().closeMenus();
            MenuPopupManager.openMenu(ItemSlotMenu.buildItemMenu(owner), owner);
        }
    }
    
}
