/*
 * Shows the player's items as one tabbed list per category, with a search field, and sends item
 * use to the session. A selection moves through a tab row (selectedSlot -1) and item rows
 * (selectedSlot 0 and up). getSelectedButton turns that pair into a button, and updateTooltip
 * focuses it, shows its tooltip and scrolls it into view. Choosing an item can open one of four
 * sub-panels (party picker, move selection, move learner, item use) over the tabs. While one is
 * open it takes every key press and layout hides the tabs and search field; clearPanels removes
 * them all and returns to the list.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.bX.bM.items.BattleActionListener;
import com.dortarix.switch_.u.final_.bX.bM.items.InventoryItemInfoPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSelectionPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemUsePanel;
import com.dortarix.switch_.u.final_.bX.bM.items.MoveLearnPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.MoveSelectPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.PartySelectPanel;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.final_.ui.widgets.TabbedPanel;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public final class InventoryScreen extends ManagedWidget implements FocusMarker, BattleActionListener
{

  /**
   * Receives close requests from close(), which calls a different owner method depending on
   * inBattle.
   */
  private MainGui owner;

  @Override
  protected final void beforeRemoveFromGUI(GUI gui)
  {
    super.beforeRemoveFromGUI(gui);
    GameScreen.getInstance().hideTooltip();

  }

  public final String getSearchText()
  {
    return BufferUtils2.normalize(this.searchField.getText());

  }

  /**
   * Holds one tab per category when not in battle; its tab list index matches the category's menu
   * index because tabs are added in the same loop that fills tabPanels.
   */
  final TabbedPanel tabPane;

  /**
   * Wraps tabPane with a 10 pixel left gap; layout sizes and hides this wrapper rather than the
   * pane itself.
   */
  final DialogLayout tabLayout;

  /**
   * Category of the active tab, changed only by the tab callbacks; it picks the panel used for row
   * lookups, tooltips and the title.
   */
  private ItemCategory currentTab = ItemCategory.MAIN;

  /**
   * When true, the tab and panel arrays are empty, and paint closes the screen on the next frame
   * unless a sub-panel is open.
   */
  final boolean inBattle;
  /** False while the item tabs must be rebuilt from the inventory (see MainGui.refreshDialogSlots). */
  public boolean upToDate;

  /**
   * Created only on touch input; it shows the account's money formatted for the default locale.
   */
  private Label moneyLabel;

  /**
   * Indexed by category menu index, not by position in SORT_ORDER; each panel's rowButtons and
   * rowItems maps are keyed by row number.
   */
  ItemSelectionPanel[] tabPanels;

  EditField searchField;

  /**
   * -1 means the tab row is selected; 0 and up is a row key in the current panel's rowButtons map.
   */
  private int selectedSlot = -1;

  /**
   * Column within the selected row; on the tab row it is the tab index used with tabButtons.
   */
  private int selectedButtonIndex = 0;

  public InventoryScreen(MainGui owner, boolean inBattle)
  {
    super(Globals.isTouchInput());
    this.owner = owner;
    this.inBattle = inBattle;
    // The frame's close button goes through close() so it reaches the owner the same way key B
    // does.
    this.addCloseCallback(new Runnable()
    {
      @Override
      public final void run()
      {
        InventoryScreen.this.close();

      }
    });
    if (Globals.isTouchInput())
    {
      this.setTheme("mobile-inventory-tabbedframe");

    } else
    {
      this.setTheme("inventory-tabbedframe");

    }
    this.setTitle(Messages.get(1400) + " - " + Messages.get(ItemCategory.MAIN.nameId).toUpperCase());
    this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
    // Both arrays have length zero in battle, which matches the loop below skipping tab creation
    // when inBattle is set.
    this.tabButtons = new TabbedPanel.Tab[inBattle ? 0 : ItemCategory.values().length];
    this.tabPanels = new ItemSelectionPanel[inBattle ? 0 : ItemCategory.values().length];
    this.searchField = new EditField();
    this.searchField.addCallback(new EditField.Callback()
    {
      // Filters every tab and jumps to the first tab, in sort order, that has a match
      @Override
      public final void callback(int key)
      {
        // Every panel is filtered, not just the first with a match, so all tabs stay consistent
        // with the search text.
        Widget firstMatch = null;
        ItemCategory matchCategory = null;
        ItemCategory[] categories;
        int count = (categories = ItemCategory.SORT_ORDER).length;

        for (int index = 0; index < count; ++index)
        {
          ItemCategory category = categories[index];
          Widget match = InventoryScreen.this.tabPanels[category.menuIndex].applyFilter();
          Widget keptMatch;
          ItemCategory keptCategory;

          // Keeps the first non-null match in SORT_ORDER. For example, if MAIN has none but BALLS
          // has one, BALLS is kept even when a later category also matches.
          if (firstMatch != null)
          {
            keptCategory = matchCategory;
            keptMatch = firstMatch;
          } else
          {
            keptMatch = match;
            keptCategory = category;
          }

          matchCategory = keptCategory;
          firstMatch = keptMatch;
        }

        if (firstMatch != null)
        {
          // Switching tabs can move keyboard focus, so focus is given back to the search field
          // when it had it and the player can keep typing.
          boolean hadFocus = InventoryScreen.this.searchField.hasKeyboardFocus();
          InventoryScreen.this.tabPane.setActiveTab(InventoryScreen.this.tabPane.tabs.get(matchCategory.menuIndex));
          if (hadFocus)
          {
            FocusManager.tryRequestFocus(InventoryScreen.this.searchField);

          }

          // Scrolls the matching row into view in the newly activated tab.
          InventoryScreen.this.tabPanels[matchCategory.menuIndex].contentScroll.scrollToChildY(firstMatch);

        }

      }
    });
    this.tabPane = new TabbedPanel();
    this.tabPane.initialize();
    this.tabPane.setTheme("tabbedpane");
    this.tabLayout = new DialogLayout();
    this.tabLayout.setHorizontalGroup(this.tabLayout.createSequentialGroup().addGap(10).addWidgets(this.tabPane));
    this.tabLayout.setVerticalGroup(this.tabLayout.createSequentialGroup(this.tabPane));
    // The tab wrapper is added before the search field, so the field is the later child.
    this.add(this.tabLayout);
    this.add(this.searchField);
    if (Globals.isTouchInput())
    {
      this.moneyLabel = new Label(Messages.format(1928, NumberFormat.getInstance().format(Globals.session.getAccount().money)));
      this.add(this.moneyLabel);

    }

    if (Globals.isTouchInput())
    {
      this.overlayPanel = new InventoryItemInfoPanel();
      this.add(this.overlayPanel);

    }

    ItemCategory[] categories;
    int count = (categories = ItemCategory.SORT_ORDER).length;

    int index;
    for (index = 0; index < count; ++index)
    {
      ItemCategory category = categories[index];
      // In battle no tab is built for any category.
      if (!inBattle)
      {
        // Copied into a final local so the tab callback below sees this iteration's category.
        final ItemCategory tabCategory = category;
        ItemSelectionPanel panel = new ItemSelectionPanel(this, category);
        this.tabPanels[category.menuIndex] = panel;
        // Tab captions are text only on touch input; on desktop the tab shows just its icon.
        this.tabButtons[category.menuIndex] = this.tabPane.addTab(Globals.isTouchInput() ? Messages.get(category.nameId) : "", panel);
        TabbedPanel.TabButton tabButton;
        (tabButton = this.tabButtons[category.menuIndex].button).theme = "inventory-tab-empty";
        if (tabButton.theme != null)
        {
          tabButton.setTheme(tabButton.theme);

        } else if (tabButton.closeButton != null)
        {
          tabButton.setTheme("tabbuttonWithCloseButton");

        } else
        {
          tabButton.setTheme("tabbutton");

        }

        tabButton.reapplyTheme();
        // Selecting a tab records it as the current category and updates the title to that
        // category's name.
        this.tabButtons[category.menuIndex].addCallback(new Runnable()
        {
          @Override
          public final void run()
          {
            InventoryScreen.this.currentTab = tabCategory;
            InventoryScreen.this.updateTitle();

          }
        });
        short iconId;
        // Each listed category has its own sprite id; any other category uses the default id.
        switch (category)
        {
          case MAIN:
            iconId = 5436;
          break;
          case KEY_ITEMS:
            iconId = 5476;
          break;
          case MOVE_LEARNER_TOOLS:
            iconId = 5252;
          break;
          case BALLS:
            iconId = 5004;
          break;
          case BERRIES:
            iconId = 5155;
          break;
          case MEDICINE:
            iconId = 5017;
          break;
          case BATTLE_ITEMS:
            iconId = 5057;
          break;
          default:
            iconId = 5459;
          break;
        }
        SpriteDrawer<TabbedPanel.TabButton> icon;
        // frameCache is static, so each sprite id's two frame sets are built once and shared by
        // every later screen instance.
        LazyTexture[] frames = frameCache.get(iconId);
        if (frames == null)
            frameCache.put(iconId, frames = new LazyTexture[]{
                    PixmapCache.getInstance().getFramesFor(iconId, true),  PixmapCache.getInstance().getFramesFor(iconId, false)
            });
        (icon = this.tabButtons[category.menuIndex].button.icon).setAtlasFrames(frames);
        if (Globals.isTouchInput())
        {
          icon.setSize(48, 48);
          icon.setOffset(6, 6);

        }
      }

    }

    // Desktop minimum; layout replaces it with the screen size on touch input.
    this.setMinSize(550, 140);

  }

  /**
   * Returns the button that should hold focus. An open sub-panel wins, checked in the order party,
   * summary, learner, item use. Otherwise it is the active tab's button when selectedSlot is -1,
   * or a button in the selected row. Returns null when there is no active tab or the row has no
   * entry.
   */
  private Button getSelectedButton()
  {
    Button selected = null;
    if (this.partyPanel != null)
    {
      selected = this.partyPanel.getSelectedButton();

    } else if (this.summaryPanel != null)
    {
      selected = this.summaryPanel.getSelectedButton();

    } else if (this.learnerPanel != null)
    {
      selected = this.learnerPanel.getSelectedButton();

    } else if (this.teachSkillPanel != null)
    {
      selected = this.teachSkillPanel.getSelectedButton();

    } else if (this.selectedSlot < 0)
    {
      if (this.tabPane != null && this.tabPane.activeTab != null)
      {
        selected = this.tabPane.activeTab.button;

      }

    } else
    {
      Button[] rowButtons;
      if ((rowButtons = tabPanels[currentTab.menuIndex].rowButtons.get(this.selectedSlot)) != null && rowButtons.length >= 0)
      {
        // Clamps the stored column into the row. For example, a column of 3 in a row of 2 buttons
        // is set to 1 and stays 1, so pressing right past the end has no lasting effect.
        if (this.selectedButtonIndex < 0)
        {
          this.selectedButtonIndex = 0;

        }

        if (this.selectedButtonIndex >= rowButtons.length)
        {
          this.selectedButtonIndex = rowButtons.length - 1;

        }

        selected = rowButtons[this.selectedButtonIndex];

      }
    }

    return selected;

  }

  /**
   * Indexed by category menu index like tabPanels; keyboard tab navigation indexes it with
   * selectedButtonIndex.
   */
  private TabbedPanel.Tab[] tabButtons;

  private PartySelectPanel partyPanel;

  private ItemUsePanel teachSkillPanel;

  private MoveSelectPanel summaryPanel;

  private MoveLearnPanel learnerPanel;

  @Override
  public final void showSummary(Item item, PartyPokemon pokemon)
  {
    if (this.summaryPanel != null)
    {
      this.removeChild(this.summaryPanel);
      this.summaryPanel = null;

    }

    this.summaryPanel = new MoveSelectPanel(this, item, pokemon);
    this.setTitle(this.summaryPanel.messageLabel.getText());
    this.add(this.summaryPanel);

  }

  @Override
  protected final void onFadeOut()
  {
    // After the fade, focus goes back to whatever getSelectedButton picks, so keyboard navigation
    // continues from the same place.
    super.onFadeOut();
    FocusManager.tryRequestFocus(this.getSelectedButton());

  }

  @Override
  public final void useItem(short itemId, int itemSlot, int targetIndex, byte moveSlot, boolean give)
  {
    // Sub-panels are closed and the title reset before the request is sent, so the screen goes
    // back to the item list whichever way the item is used.
    this.clearPanels();
    if (give)
    {
      Globals.session.sendIntShort(targetIndex, itemId); // the held-item sender (PartySlotIcon: party index, item id)

    } else
    {
      // For a non-give use, the item id, item slot, target index and move slot go to the session
      // together.
      Globals.session.warpToMap(itemId, itemSlot, targetIndex, moveSlot);

    }

  }

  /**
   * Does nothing unless an item use panel is open; that panel is removed first. Then it scans the
   * pokemon's four move slots for the first entry of zero or less.
   */
  public final void showMoveLearner(ItemSlot slot, PartyPokemon pokemon)
  {
    if (this.teachSkillPanel != null)
    {
      this.removeChild(this.teachSkillPanel);
      this.teachSkillPanel = null;
      int freeSlot = 0;

      for (; freeSlot < 4; ++freeSlot)
      {
        if (pokemon.data.moves[freeSlot] <= 0)
        {
          break;

        }
      }

      // no free move slot
      if (freeSlot >= 4)
      {
        freeSlot = -1;

      }

      if (freeSlot > 0)
      {
        this.useItem(slot.item.width, 0, pokemon.index, (byte) freeSlot, false);
        return;

      }

      // Otherwise the move learner panel replaces the item use panel and sets its own title.
      this.learnerPanel = new MoveLearnPanel(this, pokemon, slot);
      this.setTitle(MoveLearnPanel.getTitle());
      this.add(this.learnerPanel);

    }

  }

  @Override
  public final void clearPanels()
  {
    this.updateTitle();
    if (this.learnerPanel != null)
    {
      this.removeChild(this.learnerPanel);
      this.learnerPanel = null;

    }

    if (this.teachSkillPanel != null)
    {
      this.removeChild(this.teachSkillPanel);
      this.teachSkillPanel = null;

    }

    if (this.partyPanel != null)
    {
      this.removeChild(this.partyPanel);
      this.partyPanel = null;

    }

    if (this.summaryPanel != null)
    {
      this.removeChild(this.summaryPanel);
      this.summaryPanel = null;

    }

    this.updateTooltip();

  }

  protected final void updateTitle()
  {
    // The title is message 1400, a dash, and the current category's name in upper case; the
    // constructor builds the same text for MAIN.
    this.setTitle(Messages.get(1400) + " - " + Messages.get(currentTab.nameId).toUpperCase());

  }

  /**
   * Acts on an item chosen from the list or from the Use menu entry. A null slot does nothing
   * unless the first check shows the message.
   */
  public final void onItemAction(ItemSlot slot)
  {
    // Items cannot be used while a battle state is set or the platform is busy; a message is shown
    // instead.
    if (Globals.battleState != null || Globals.session.isBusy())
    {
      GameScreen.getInstance().showMessage(Messages.get(6002), -1);

    } else if (slot != null && slot.data.form != null)
    {
      // When the item data has a form, the item is used at once with its address as the slot, with
      // no target and move slot -1.
      this.useItem(slot.item.width, slot.item.address, 0, (byte) -1, false);

    } else if (slot != null)
    {
      // Usability decides the path: DEFAULT uses the item at once, and closes the screen for key
      // items. MONSTER and SKILL open the party picker in use mode, and TEACH_SKILL opens an item
      // use panel titled with its target's name.
      switch (slot.data.getUsability(false))
      {
        case DEFAULT:
          this.useItem(slot.item.width, 0, 0, (byte) -1, false);
          if (slot.data.category == ItemCategory.KEY_ITEMS)
          {
            this.close();

          }
        default:
        break;
        case MONSTER:
          this.showPokemonPanel(slot, false);
        break;
        case TEACH_SKILL:
          if (this.teachSkillPanel != null)
          {
            this.removeChild(this.teachSkillPanel);
            this.teachSkillPanel = null;

          }

          this.teachSkillPanel = new ItemUsePanel(this, slot);
          this.setTitle(this.teachSkillPanel.target.data.getDisplayName());
          this.add(this.teachSkillPanel);
        break;
        case SKILL:
          this.showPokemonPanel(slot, false);
      }
    }

  }

  /**
   * Replaces any open party picker. The give flag is passed to the panel: true comes from the give
   * menu entry, false from item use.
   */
  public final void showPokemonPanel(ItemSlot slot, boolean give)
  {
    if (this.partyPanel != null)
    {
      this.removeChild(this.partyPanel);
      this.partyPanel = null;

    }

    this.partyPanel = new PartySelectPanel(this, slot.data, give);
    this.setTitle(this.partyPanel.messageLabel.getText());
    this.add(this.partyPanel);

  }

  /**
   * Call after any selection change. It focuses the selected button, shows its tooltip below the
   * current tab's panel or hides the tooltip if there is none, and scrolls the button into view.
   */
  public final void updateTooltip()
  {
    Button selected;
    if ((selected = this.getSelectedButton()) != null)
    {
      FocusManager.tryRequestFocus(selected);
      if (selected.getTooltipContent() != null)
      {
        GameScreen.getInstance().showTooltip(this.tabPanels[this.currentTab.menuIndex], selected.getTooltipContent(),
            Alignment.BOTTOM);

      } else
      {
        GameScreen.getInstance().hideTooltip();

      }

      this.tabPanels[this.currentTab.menuIndex].contentScroll.scrollToChildY(selected);
      if (Globals.isTouchInput())
      {
        // On touch input, selecting a button also fires its action, so moving the selection
        // activates the item.
        selected.getModel().fireActionCallback();

      }

    } else
    {
      GameScreen.getInstance().hideTooltip();

    }

  }

  /**
   * Created only on touch input, where showContextMenu shows item details in it instead of a popup
   * menu.
   */
  private InventoryItemInfoPanel overlayPanel;

  protected final void close()
  {
    // Closing goes through the owner: closeLogPanel in battle, closeChatLog otherwise.
    if (this.inBattle)
    {
      this.owner.closeLogPanel();

    } else
    {
      this.owner.closeChatLog();

    }

  }

  @Override
  public final boolean handleEvent(Event event)
  {
    // Any mouse event hides the keyboard tooltip first, so a stale tooltip does not stay up while
    // the pointer is used.
    if (event.isMouseEvent())
    {
      GameScreen.getInstance().hideTooltip();

    }

    if (event.isKeyEvent() && event.isKeyPressedEvent())
    {
      int keyCode = event.getKeyCode();
      // Open sub-panels get key presses before anything else, in the order summary, party,
      // learner, item use. The event is always reported handled, so keys never reach the list
      // underneath.
      if (this.summaryPanel != null)
      {
        this.summaryPanel.handleEvent(event);
        return true;

      }

      if (this.partyPanel != null)
      {
        this.partyPanel.handleEvent(event);
        return true;

      }

      if (this.learnerPanel != null)
      {
        this.learnerPanel.handleEvent(event);
        return true;

      }

      if (this.teachSkillPanel != null)
      {
        this.teachSkillPanel.handleEvent(event);
        return true;

      }

      // While the search field is focused, every key is typed into it, which is why the later
      // arrow and button checks also test for focus.
      if (this.searchField.hasKeyboardFocus())
      {
        this.searchField.handleEvent(event);
        return true;

      }

      if (GameSettings.keysMatch(keyCode, GameSettings.keyUp))
      {
        // On the tab row, up does nothing.
        if (this.selectedSlot < 0)
        {
          return true;

        }

        --this.selectedSlot;
        // Moving up from row 0 returns to the tab row, and the column becomes the active tab's
        // index so left and right continue from that tab. It becomes -1 when there are no tabs.
        if (this.selectedSlot < 0)
        {
          TabbedPanel pane = this.tabPane;
          this.selectedButtonIndex = !pane.tabs.isEmpty() ? pane.tabs.indexOf(pane.activeTab) : -1;

        }

        this.updateTooltip();
        return true;

      }

      if (GameSettings.keysMatch(keyCode, GameSettings.keyDown))
      {
        int nextSlot = this.selectedSlot + 1;
        // Down moves only when the next row key exists in the current panel. From the tab row (-1)
        // it goes to row 0 and resets the column to the first button.
        if (this.tabPanels[this.currentTab.menuIndex].rowButtons.containsKey(nextSlot))
        {
          ++this.selectedSlot;
          if (this.selectedSlot == 0)
          {
            this.selectedButtonIndex = 0;

          }

        }

        this.updateTooltip();
        return true;

      }

      if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft) && !this.searchField.hasKeyboardFocus())
      {
        // On the tab row, left steps to the previous tab, stopping at index 0, and makes it
        // active.
        if (this.selectedSlot < 0)
        {
          --this.selectedButtonIndex;
          if (this.selectedButtonIndex < 0)
          {
            this.selectedButtonIndex = 0;

          }

          this.tabPane.setActiveTab(this.tabButtons[this.selectedButtonIndex]);
          this.updateTooltip();
          return true;

        }

        if (this.selectedButtonIndex > 0)
        {
          --this.selectedButtonIndex;

        }

        this.updateTooltip();
        return true;

      }

      // On the tab row, right steps to the next tab, capped at the last index of tabPanels.
      if (GameSettings.keysMatch(keyCode, GameSettings.keyRight) && !this.searchField.hasKeyboardFocus())
      {
        Button[] rowButtons;
        if (this.selectedSlot < 0)
        {
          ++this.selectedButtonIndex;
          if (this.selectedButtonIndex >= this.tabPanels.length)
          {
            this.selectedButtonIndex = this.tabPanels.length - 1;

          }

          this.tabPane.setActiveTab(this.tabButtons[this.selectedButtonIndex]);
          this.updateTooltip();
          return true;

        }

        int slotIndex = this.selectedSlot;
        int buttonIndex = this.selectedButtonIndex;
        rowButtons = this.tabPanels[this.currentTab.menuIndex].rowButtons.get(slotIndex);
        // Inside a row the column may step one past the last button; getSelectedButton then clamps
        // it back.
        boolean canMoveRight = rowButtons != null && rowButtons.length > buttonIndex;
        if (canMoveRight)
        {
          ++this.selectedButtonIndex;

        }

        this.updateTooltip();
        return true;

      }

      if (GameSettings.keysMatch(keyCode, GameSettings.keyA) && !this.searchField.hasKeyboardFocus())
      {
        // Key A does nothing on the tab row.
        if (this.selectedSlot < 0)
        {
          return true;

        }

        Button selectedButton = this.getSelectedButton();

        ItemSlot selectedItem;
        ItemSlot[] rowItems;
        if (this.selectedSlot < 0)
        {
          selectedItem = null;

        } else if ((rowItems = this.tabPanels[this.currentTab.menuIndex].rowItems
            .get(this.selectedSlot)) != null && rowItems.length >= 0)
        {
          if (this.selectedButtonIndex < 0)
          {
            this.selectedButtonIndex = 0;

          }

          if (this.selectedButtonIndex >= rowItems.length)
          {
            this.selectedButtonIndex = rowItems.length - 1;

          }

          selectedItem = rowItems[this.selectedButtonIndex];

        } else
        {
          selectedItem = null;

        }

        if (selectedItem != null && selectedButton != null)
        {
          // The row button's action is fired before the menu opens, so keyboard selection behaves
          // like a click before the context menu appears.
          selectedButton.getModel().fireActionCallback();
          this.showContextMenu(selectedItem, event);

        }

        return true;

      }

      if (GameSettings.keysMatch(keyCode, GameSettings.keyB) && !this.searchField.hasKeyboardFocus())
      {

        // Key B closes the screen through MainGui.instance, using the same battle and non-battle
        // split as close().
        if (this.inBattle)
        {
          MainGui.instance.closeLogPanel();

        } else
        {
          MainGui.instance.closeChatLog();

        }

        return true;

      }

    }

    // Events not consumed above, including all non-key events, go to the base widget.
    return super.handleEvent(event);

  }

  /**
   * Shared by all instances and reset by every layout: 415 on desktop, the screen width on touch
   * input.
   */
  private static int panelWidth = 430;

  @Override
  protected final void layout()
  {
    InventoryScreen.panelWidth = 415;
    // Base height for the tabs; on touch input it becomes the screen height.
    int height = 250;
    if (Globals.isTouchInput())
    {
      panelWidth = Globals.screenHost.getWidth();
      height = Globals.screenHost.getHeight();
      this.setBorderSize(0);
      this.setMinSize(panelWidth, height);
      ItemSelectionPanel[] panels;
      int count = (panels = this.tabPanels).length;

      for (int index = 0; index < count; ++index)
      {
        DialogLayout panel = panels[index];
        this.tabPane.setBorderSize(0);
        panel.setBorderSize(0);

      }

    } else
    {
      this.setMinSize(panelWidth, 258);

    }

    // Tabs get 15 pixels less than the panel width. For example, 415 gives a 400 wide tab area.
    this.tabLayout.setSize(panelWidth - 15, height);
    this.tabLayout.setVisible(true);
    this.searchField.setVisible(true);
    if (!Globals.isTouchInput())
    {
      ItemSelectionPanel[] panels;
      int count = (panels = this.tabPanels).length;

      for (int index = 0; index < count; ++index)
      {
        DialogLayout panel = panels[index];
        // Each desktop panel's minimum is 37 pixels narrower and 20 taller than the base size.
        // With 415 and 250 that is 378 by 270.
        panel.setMinSize(panelWidth - 37, height + 20);
        panel.setBorderSize(10);

      }

    }

    if (this.overlayPanel != null)
    {
      this.overlayPanel.setPosition(300, 0);

    }

    // Each open sub-panel covers the frame at the origin, sized panelWidth by height plus 28 (415
    // by 278 on desktop). It hides the tab area and search field until layout runs again with no
    // sub-panel open.
    if (this.partyPanel != null)
    {
      this.partyPanel.setSize(panelWidth, height + 28);
      this.partyPanel.setPosition(0, 0);
      this.tabLayout.setVisible(false);
      this.searchField.setVisible(false);

    }

    if (this.summaryPanel != null)
    {
      this.summaryPanel.setSize(panelWidth, height + 28);
      this.summaryPanel.setPosition(0, 0);
      this.tabLayout.setVisible(false);
      this.searchField.setVisible(false);

    }

    if (this.teachSkillPanel != null)
    {
      this.teachSkillPanel.setSize(panelWidth, height + 28);
      this.teachSkillPanel.setPosition(0, 0);
      this.tabLayout.setVisible(false);
      this.searchField.setVisible(false);

    }

    if (this.learnerPanel != null)
    {
      this.learnerPanel.setSize(panelWidth, height + 28);
      this.learnerPanel.setPosition(0, 0);
      this.tabLayout.setVisible(false);
      this.searchField.setVisible(false);

    }

    // The base layout runs after the sizes above are set; the search field and money label are
    // placed afterwards so their positions come last.
    super.layout();
    if (Globals.isNotForceTouch())
    {
      this.searchField.setSize(160, 28);
      // The search field sits at a fixed offset from the frame's own position, 250 right and 41
      // down.
      this.searchField.setPosition(this.getX() + 250, this.getY() + 41);

    } else
    {
      this.tabPane.setPosition(0, 61);
      this.searchField.adjustSize();
      this.searchField.setPosition(Alignment.TOP);
      this.moneyLabel.adjustSize();
      // The money label is placed 15 pixels right of the search field, so the field must be sized
      // and positioned first.
      this.moneyLabel.setPosition(this.searchField.getRight() + 15, 10);

    }

  }

  /**
   * Keyed by sprite id; each entry holds two frame sets, from getFramesFor with true and with
   * false, in that order.
   */
  private static Map<Short, LazyTexture[]> frameCache = new HashMap<Short, LazyTexture[]>();

  @Override
  protected final void paint(GUI gui)
  {
    super.paint(gui);
    // In battle the screen stays only while a sub-panel is open. Once none is, closing is posted
    // so it runs on a later frame instead of changing widgets during paint.
    if (this.inBattle && this.learnerPanel == null && this.teachSkillPanel == null && this.partyPanel == null
        && this.summaryPanel == null)
    {
      Gdx.app.postRunnable(new Runnable()
      {
        @Override
        public final void run()
        {
          MainGui.getInstance().closeLogPanel();

        }
      });

    }

    // While any sub-panel covers the list, the list's tooltip is hidden on each paint.
    if (this.learnerPanel != null || this.teachSkillPanel != null || this.partyPanel != null
        || this.summaryPanel != null)
    {
      GameScreen.getInstance().hideTooltip();

    }

    // The screen also closes when a battle state is set but no longer active.
    if (Globals.battleState != null && !Globals.battleState.isActive() && Globals.session != null)
    {
      Gdx.app.postRunnable(new Runnable()
      {
        @Override
        public final void run()
        {
          MainGui.getInstance().closeChatLog();

        }
      });

    }

  }

  /**
   * On touch input the item goes to the info overlay. Otherwise a popup menu is built in a posted
   * runnable for a non-null slot, and each entry's action runs when the entry is chosen.
   */
  public final void showContextMenu(final ItemSlot slot, final Event event)
  {
    if (Globals.isTouchInput())
    {
      overlayPanel.showItem(slot);

    } else if (slot != null)
    {
      Gdx.app.postRunnable(new Runnable()
      {
        @Override
        public final void run()
        {
          Menu menu = new ScrollableMenu();
          MenuAction action;
          // Use and hotbar entries appear only for usable items, with no battle state set and the
          // platform not busy.
          if (slot.data.getUsability(false) != ItemTarget.NOT_USABLE && Globals.battleState == null
              && !Globals.session.isBusy())
          {
            (action = new MenuAction(Messages.get(1410))).setCallback(
                new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    InventoryScreen.this.onItemAction(slot);

                  }
                });
            menu.add(action);
            Menu hotbarMenu = new ScrollableMenu(Messages.get(1412));

            // Nine hotbar entries, labelled 1 to 9 for hotbar slots 0 to 8. Each stores the item
            // id and address in that slot, but only when a hotkey bar exists.
            for (int index = 0; index < 9; ++index)
            {
              final int hotbarSlot = index;
              MenuAction hotbarAction;
              (hotbarAction = new MenuAction(Messages.format(1413, "" + (index + 1))))
                  .setCallback(new Runnable()
                  {
                    @Override
                    public final void run()
                    {
                      if (MainGui.getInstance().hotkeyBar != null)
                      {
                        GameScreen.getInstance().showMessage(Messages.format(1415, slot.data.getDisplayName(), "" + (hotbarSlot + 1)), -1);
                        MainGui.getInstance().hotkeyBar.setSlotSkill(hotbarSlot, slot.item.width, slot.item.address);

                      }

                    }
                  });
              hotbarMenu.add(hotbarAction);

            }

            menu.add(hotbarMenu);

          }

          // Items with evolutions get two extra entries. Both target this slot's address with move
          // slot 0.
          if (slot.data.hasEvolutions())
          {
            // The item is looked up when the menu is built, not when the entry is chosen; a null
            // result shows a notification instead of using anything.
            final ItemSlot firstItem = Globals.session.getWindowSlot(StorageLocation.INVENTORY).findFirst();
            (action = new MenuAction(Messages.get(8551))).setCallback(
                new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    if (firstItem == null)
                    {
                      Globals.session.showNotification(Messages.get(8580));

                    } else
                    {
                      InventoryScreen.this.useItem(firstItem.item.width, firstItem.item.address, slot.item.address, (byte) 0, false);

                    }

                  }
                });
            menu.add(action);
            (action = new MenuAction(Messages.get(8571))).setCallback(
                new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    // The second evolution entry always uses item id 372, with slot 0.
                    InventoryScreen.this.useItem((short) 372, 0, slot.item.address, (byte) 0, false);

                  }
                });
            menu.add(action);

          }

          // The give entry, which opens the party picker in give mode, is left out for key items
          // and cosmetics.
          if (slot.data.category != ItemCategory.KEY_ITEMS && slot.data.category != ItemCategory.COSMETICS)
          {
            (action = new MenuAction(Messages.get(1411))).setCallback(
                new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    InventoryScreen.this.showPokemonPanel(slot, true);

                  }
                });
            menu.add(action);

          }

          (action = new MenuAction(Messages.get(1423))).setCallback(
              new Runnable()
              {
                // selecting this entry only closes the menu
                @Override
                public final void run()
                {
                }
              });
          menu.add(action);
          // For keyboard use the menu opens at the selected button's position. For mouse use it
          // opens 10 pixels right of and below the pointer, relative to this screen.
          if (!event.isMouseEvent() && InventoryScreen.this.getSelectedButton() != null)
          {
            MenuPopupManager.openMenuAt(menu, InventoryScreen.this.getSelectedButton(),
                InventoryScreen.this.getSelectedButton().getX(), InventoryScreen.this.getSelectedButton().getY());

          } else
          {
            MenuPopupManager.openMenuAt(menu, InventoryScreen.this, event.getMouseX() + 10, event.getMouseY() + 10);

          }

        }
      });

    }

  }

  /** Rebuilds the item tabs from the current inventory. */
  public final void refresh()
  {
    // The flag is cleared before asking the owner to rebuild, so refreshDialogSlots sees this
    // screen as stale.
    this.upToDate = false;
    this.owner.refreshDialogSlots();
  }
}
