/*
 * Shows the PC storage container as tabbed boxes of 60 slots, followed by a "+" tab that shows a
 * shop item dialog for box creation. A text field and a search dialog narrow what the boxes show.
 * The dialog writes conditions into the static searchFilters list through ApplySearchTask and
 * ClearSearchTask, and matchesSearch tests a pokemon against those conditions and the typed terms.
 * tabContainer holds either the box tabs or the search dialog, and the search and reset paths swap
 * between them. Keyboard input moves a selected slot over rows of 10 in the current box and opens
 * the PC menu; touch input enlarges the frame and adds a party panel.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.game.model.market.condition.SlotCondition;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PcContainer;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.bX.bM.slot.PartyFrame;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.final_.ui.widgets.GameShopItemDialog;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.u.final_.window.popup.float_.TextPromptWidget;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.Container;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.model.SimpleIntegerModel;
import de.matthiasmann.twl.utils.TintAnimator;

import java.util.ArrayList;
import java.util.List;

public final class PcFrame extends ManagedWidget implements FocusMarker {
  /**
   * Set once setPartyData has run; until then updateNewBoxTab requests shop items instead of
   * building the shop dialog.
   */
  private boolean hasPartyData = false;
  
  /**
   * Shop entry shown in the "+" tab, or null while no matching entry has been seen.
   */
  private ItemInfo selectedPartyData = null;
  
  /**
   * Keyboard-selected slot index within currentBox; any negative value means no selection.
   */
  private int selectedSlot = -1;
  
  /**
   * Shared by every PcFrame and by both search tasks. Because it is static, active conditions
   * outlive a closed frame and are restored into a newly built dialog.
   */
  final static List<Condition> searchFilters = new ArrayList<Condition>();
  
  /**
   * Tier picked in the search dialog, or null; ApplySearchTask writes it and both reset paths
   * clear it.
   */
  static Tier selectedTier = null;
  
  /**
   * Fixed frame size, replaced by the screen size on touch input.
   */
  private int frameWidth = 678;
  
  private int frameHeight = 430;
  
  /**
   * Party container, set only on touch input; paint polls its change flag.
   */
  private PokemonContainer partyInfo;
  
  PartyFrame partyPanel;
  
  /**
   * Holds information about this PC and its boxes.
   */
  final PokemonContainer pcInfo;
  
  /** The number of boxes currently available in the PC. */
  private int boxCount;
  
  private final DialogLayout contentLayout;
  
  /** An array of boxes in the PC. */
  public final PartyBoxPanel[] boxes;
  
  /**
   * A focusable widget that handles switching between different boxes.
   */
  public final TabbedPane boxTabs;
  
  /**
   * Holds one child at a time: boxTabs, or searchDialog while the search dialog is shown. Every
   * swap removes all children before adding.
   */
  final Container tabContainer;
  
  private Button unselectAllButton;
  
  private Button editButton;
  
  private Button selectAllButton;
  
  private Button helpButton;
  
  private EditField searchField;
  
  private Button searchButton;
  
  /**
   * Package-visible so ApplySearchTask and ClearSearchTask can enable or disable it.
   */
  Button clearButton;
  
  /**
   * Box of the active tab. It is null while the "+" tab is active, which turns select-all,
   * unselect-all and keyboard slot actions into no-ops.
   */
  private PartyBoxPanel currentBox;

  private DialogLayout newBoxLayout;
  
  private Label newBoxLabel;
  
  /**
   * Cached search dialog. showSearchDialog builds it once and keeps it, so reopening shows the
   * last control values until a reset path sets it to null.
   */
  DialogLayout searchDialog;

  /**
   * True after showSearchDialog; the search button opens the dialog only while this is false.
   */
  protected boolean searchActive;
  
  public PcFrame(final MainGui mainGui) {
    super(Globals.isTouchInput());
    
    // Closing the frame, like the B key in handleEvent, hides the track panel and sends a no-op to
    // the session.
    addCloseCallback(new Runnable() {
      public void run() {
        mainGui.toggleTrackPanel(false);
        Globals.session.sendNoop();
      }
    });
    Color initial = new Color((byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff);
    setTintAnimator(new TintAnimator(this, initial));
    setTheme("pc-frame");
    setTitle(Messages.get(1118));
    
    // check for pc existing if it hasn't been added yet
    if (Globals.session.getContainer(BoxType.PC) == null) {
      // Registers an empty PcContainer, as the PC list packet does, so that the lookup below has a
      // container to read.
      Globals.session.setTeamSlot(new PcContainer(0));
      GameScreen.getInstance().showMessage("PC info is not currently loaded. "
                                         + "Something went wrong. Post this on the forums please!", -1);
    }    
    pcInfo = Globals.session.getContainer(BoxType.PC);
    
    setResizableAxis(ResizableFrame.ResizableAxis.NONE);
    
    // each box holds 60 slots
    boxCount = pcInfo.getCapacity() / 60;
    
    contentLayout = new DialogLayout();
    // Integer division drops any partial box: a capacity of 300 gives 5 boxes, and 330 also gives
    // 5.
    boxes = new PartyBoxPanel[boxCount];
    boxTabs = new TabbedPane();
    // Tabs scroll only with more than 8 boxes; layout moves the help button according to this.
    boxTabs.setScrollTabs(boxCount > 8);
    boxTabs.setTheme("tabbedpane");    

    if (Globals.isTouchInput()) {
      // On touch input the frame takes the whole size reported by Globals.screenHost instead of the
      // fixed 678x430.
      frameWidth = Globals.screenHost.getWidth();
      frameHeight = Globals.screenHost.getHeight();
    }
    
    // Wrapping boxTabs lets the search dialog take the same layout slot without rebuilding
    // contentLayout.
    tabContainer = new Container();
    tabContainer.add(boxTabs);
    contentLayout.setHorizontalGroup(contentLayout.createParallelGroup().addGroups(
      contentLayout.createSequentialGroup().addGap(10).addWidgets(tabContainer)));
    contentLayout.setVerticalGroup(contentLayout.createSequentialGroup().addGroups(
      contentLayout.createParallelGroup().addWidgets(tabContainer)));
    add(contentLayout);
    
    unselectAllButton = new SizedButton("", 16, 16);
    unselectAllButton.setTheme("unselectall-button");
    unselectAllButton.addCallback(new Runnable() {
      public void run() {
        if (currentBox != null) {
          for (MonsterSlot mon : currentBox.slots) mon.setSelected2(false);
        }
      }
    });
    unselectAllButton.setTooltipDelay(0);
    unselectAllButton.setTooltipContent(Messages.get(7003));
    
    // The select-all, unselect-all and help buttons are added only when touch is not forced, yet
    // layout still positions them.
    if (Globals.isNotForceTouch()) add(unselectAllButton);
    
    editButton = new SizedButton("", 16, 16);
    if (Globals.isTouchInput()) ((SizedButton) editButton).setFixedSize2(60, 60);
    editButton.setTheme("edit-button");
    editButton.addCallback(new Runnable() {
      public void run() {
        // The name is saved under the active tab index and the title is then reread from
        // HotbarConfig, so the tab shows whatever the config stored.
        add(new TextPromptWidget(new TextPromptWidget.TextPromptListener() {
          public void submitText(String text) {
            HotbarConfig.setBoxName(boxTabs.getActiveTabIndex(), text);
            boxTabs.getActiveTab().setTitle(HotbarConfig.getBoxName(boxTabs.getActiveTabIndex()));
          }
        }));
      }
    });
    editButton.setTooltipDelay(0);
    editButton.setTooltipContent(Messages.get(7004));
    add(editButton);
    
    selectAllButton = new SizedButton("", 16, 16);
    selectAllButton.setTheme("selectall-button");
    selectAllButton.addCallback(new Runnable() {
      public void run() {
        if (currentBox != null) {
          for (MonsterSlot mon : currentBox.slots) mon.setSelected2(true);
        }
      }
    });
    selectAllButton.setTooltipDelay(0);
    selectAllButton.setTooltipContent(Messages.get(7002));
    if (Globals.isNotForceTouch()) add(selectAllButton);
    
    helpButton = new SizedButton("", 16, 16);
    helpButton.setTheme("tooltip-button2");
    helpButton.setTooltipDelay(0);
    helpButton.setTooltipContent(Messages.get(7001));
    if (Globals.isNotForceTouch()) add(helpButton);
    
    searchField = new EditField();
    // Every key event in the field reruns the search and the tab selection.
    searchField.addCallback(new EditField.Callback() {
      public void callback(int key) {
        refreshBoxTabs();
      }
    });
    add(searchField);
    
    String textSearch = Messages.get(8010);
    searchButton = new Button(textSearch);
    searchButton.addCallback(new Runnable() {
      public void run() {
        // When searchActive is already set, a press only clears the flag and refreshes the boxes,
        // so the next press calls showSearchDialog again.
        if (!searchActive) {
          showSearchDialog();
        } else {
          searchActive = false;
          refreshBoxTabs();
        }
      }
    });
    add(searchButton);
    
    clearButton = new Button("\u2612");
    clearButton.setTheme("button-symbol");
    clearButton.setTooltipContent(Messages.get(8036));
    clearButton.setTooltipDelay(100);
    clearButton.setEnabled(true);
    clearButton.addCallback(new Runnable() {
      public void run() {
        // This leaves tabContainer as it is, but drops the filters and the cached dialog so the
        // next dialog is rebuilt with defaults.
        clearButton.setEnabled(false);
        searchActive = false;
        searchDialog = null;
        searchFilters.clear();
        selectedTier = null;
        refreshBoxTabs();
      }
    });
    add(clearButton);
    
    for (int i = 0; i < boxes.length; ++i) {
      Object placeholder = PartyBoxPanel.filteredState;
      HotbarConfig.getBoxName(i);
      boxes[i] = new PartyBoxPanel(this, i);
      final int boxIndex = i;
      // Tab i is added for boxes[i], so tab index matches box position; refreshBoxTabs looks tabs
      // up by box.boxIndex.
      boxTabs.addTab(HotbarConfig.getBoxName(i), boxes[i]).addCallback(new Runnable() {
        public void run() {
          // Switching boxes drops the keyboard slot and unselects every slot of the box being
          // switched to.
          currentBox = boxes[boxIndex];
          selectedSlot = -1;
          if (currentBox != null) {
            for (MonsterSlot mon : currentBox.slots) mon.setSelected2(false);
          }
        }
      });
    }
    // The first box is current before any tab callback has run.
    currentBox = boxes[0];
    
    // add box creation tab
    newBoxLayout = new DialogLayout();
    newBoxLabel = new Label();
    newBoxLayout.setHorizontalGroup(newBoxLayout.createSequentialGroup().addGap().addWidget(newBoxLabel).addGap());
    newBoxLayout.setVerticalGroup(newBoxLayout.createSequentialGroup().addGap().addWidget(newBoxLabel).addGap());
    
    // Added after every box tab, so its index is boxCount.
    TabbedPane.Tab newBoxTab = boxTabs.addTab("+", newBoxLayout);
    // Each visit to the "+" tab rebuilds its content and clears currentBox.
    newBoxTab.addCallback(new Runnable() {
      public void run() {
        updateNewBoxTab();
      }
    });
    
    newBoxTab.addCallback(new Runnable() {
      public void run() {
        currentBox = null;
      }
    });
    
    // applyThemeMinSize does nothing, so the theme does not replace this minimum.
    setMinSize(frameWidth, frameHeight);
    setSize(frameWidth, frameHeight);
  }
  
  @Override
  protected void applyThemeMinSize(ThemeInfo themeInfo) {
    // don't need to do anything here - set manually
  }
  
  /**
   * The last entry with type 2, or with type 1 and shopId 1120, wins, because later matches
   * overwrite earlier ones. With no match, selectedPartyData keeps its previous value.
   */
  public void setPartyData(ItemInfo[] data) {
    hasPartyData = true;
    for (ItemInfo item : data) {
      if (item.type == 2
          || (item.type == 1 && item.shopId == 1120)) {
        selectedPartyData = item;
      }
    }
    updateNewBoxTab();
  }
  
  /**
   * Restores a dialog control from searchFilters. The first condition with the given code supplies
   * its value plus offset; otherwise defaultValue is returned. For example, a stored value 0 read
   * with offset 1 gives index 1.
   */
  private static int getFilterValue(int code, int offset, int defaultValue) {
    for (Condition cond : searchFilters) {
      if (cond.getCode() == code) {
        defaultValue = cond.getValue() + offset;
        break;
      }
    }
    return defaultValue;
  }
  
  /**
   * Like getFilterValue, but the stat index must also match. Any condition with this code is cast
   * to SlotCondition, so codes 5 and 6 may only belong to SlotCondition instances.
   */
  private static int getIvFilterValue(int code, int defaultValue, Stat stat) {
    for (Condition cond : searchFilters) {
      if (cond.getCode() == code
          && ((SlotCondition) cond).target.statIndex == stat.statIndex) {
        defaultValue = cond.getValue();
        break;
      }
    }
    return defaultValue;
  }
  
  /**
   * Applies the given filter terms and conditions to a pokemon.
   * 
   * @param pokemon the pokemon to check for matches
   * @param terms the search terms to apply
   * @return true if the pokemon matches all provided search values and conditions, false otherwise
   */
  public static boolean matchesSearch(PartyPokemon pokemon, String[] terms) {
    // Every stored condition must match before the text terms are considered.
    for (Condition cond : searchFilters) {
      if (!cond.matches(pokemon.data, pokemon.species)) return false;
    }
    
    // No terms and no conditions matches nothing. No terms with some conditions, or an empty
    // array, matches everything that passed the conditions.
    if (terms == null && searchFilters.size() == 0) return false;
    if (terms == null || terms.length == 0) return true;
    for (int i = 0; i < terms.length; ++i) {
      String term = terms[i];
      // applySearch never passes null: an empty field splits into one empty term, which is skipped
      // here, so everything passing the conditions matches.
      if (term.isEmpty()) continue;
      
      // Each term is checked with BufferUtils2.containsText against, in order: name, species name,
      // move names, ability name, either type, held item name, nature name and nickname. Every
      // term must match, possibly in different fields, so terms {"ice", "beam"} pass if one is
      // found in the species name and the other in a move name.
      boolean include = false;
      if (BufferUtils2.containsText(pokemon.getName(), term)) {
        include = true;
      } else if (BufferUtils2.containsText(pokemon.species.getName(), term)) {
        include = true;
      } else {
        for (int ribbon : pokemon.data.moves) {
          // Move names are looked up at move id + 110000, so move 5 uses text 110005.
          if (BufferUtils2.containsText(Messages.get(ribbon + 110000), term)) {
            include = true;
            break;
          }
        }
        
        if (!include) {
          // Ability names are looked up at ability id + 210000.
          if (BufferUtils2.containsText(Messages.get(210000 + pokemon.getAbilityId()), term)) {
            include = true;
          } else {
            // The secondary type may be null and is then skipped.
            for (PokemonType typing : new PokemonType[] { pokemon.species.primaryGrowth, pokemon.species.secondaryGrowth }) {
              if (typing != null && BufferUtils2.containsText(typing.getName(), term)) {
                include = true;
                break;
              }
            }
            
            if (!include) {
              // A heldItem of 0 or less skips the item lookup.
              if (pokemon.data.heldItem > 0) {
                Item item = ItemRegistry.getInstance().getOrCreateItem(pokemon.data.heldItem);
                if (item != null && BufferUtils2.containsText(Messages.get(item.nameKey), term)) {
                  include = true;
                }
              }
              if (!include) {
                if (BufferUtils2.containsText(pokemon.data.nature.getName(), term)) {
                  include = true;
                } else {
                  if (BufferUtils2.containsText(pokemon.data.nickname, term)) {
                    include = true;
                  }
                }
              }
            }
          }
        }
      }
        
      if (include == false) return false;
    }
    
    return true;
  }
    
  /**
   * Applies the currently specified search terms to all boxes in this frame.
   */
  private void applySearch() {
    // The party panel exists only on touch input; its slots are refreshed before the boxes.
    if (partyPanel != null) partyPanel.refreshSlots();
    
    // reapply search terms
    String[] searchTerms = searchField.getText().toLowerCase().split(" ");
    for (PartyBoxPanel box : boxes) {
      if (box != null) box.refresh(searchTerms);
    }
  }

  private void refreshSelectionFocus() {
    // With no slot selected, for example after keyUp moved slot 3 to -7, focus returns from the
    // slot to the frame so key events arrive here.
    if (selectedSlot < 0) {
      giveupKeyboardFocus();
      FocusManager.tryRequestFocus(this);
    }
    if (getSelectedPokemon() != null) FocusManager.tryRequestFocus(getSelectedPokemon());
  }
  
  private MonsterSlot getSelectedPokemon() {
    // An index past the box end is clamped to the last slot, and the selection is reset while the
    // "+" tab is active. Both change selectedSlot as a side effect.
    if (selectedSlot >= 0) {
      if (currentBox == null) {
        selectedSlot = -1;
        return null;
      } else {
        if (selectedSlot >= currentBox.slots.length) selectedSlot = currentBox.slots.length - 1;              
        return currentBox.slots[selectedSlot];
      }
    }
    return null;
  }
  
  protected final void refreshBoxTabs() {
    applySearch();
    
    boolean hasSelectedTab = false;
    // Activates the tab of the first box, in box order, that has a slot in
    // MonsterSlot.filteredState. The break only leaves the slot loop, and hasSelectedTab keeps
    // later boxes from changing the tab.
    for (PartyBoxPanel box : boxes) {
      if (box != null) {
        for (MonsterSlot monster : box.slots) {
          if (monster.getAnimationState().getAnimationState(MonsterSlot.filteredState)) {
            if (!hasSelectedTab) {
              boxTabs.setActiveTab(boxTabs.getTab(box.boxIndex));
              hasSelectedTab = true;
              break;
            }
          }
        }
      }
    }
    
    // Focus returns to the search field so typing can continue after each refresh.
    FocusManager.tryRequestFocus(searchField);
  }
  
  @Override
  protected void afterAddToGUI(GUI gui) {
    super.afterAddToGUI(gui);
    FocusManager.tryRequestFocus(this);
    
    // for touch devices, show the party panel beside the PC
    if (Globals.isTouchInput()) {
      // partyInfo is set only here, so paint polls party changes only on touch input.
      partyInfo = Globals.session.getContainer(BoxType.PARTY);
      partyPanel = new PartyFrame(MainGui.instance);
      add(partyPanel);
      partyPanel.adjustSize();
      partyPanel.setPosition(Alignment.RIGHT);
      partyPanel.validateLayout();
    }
  }
  
  @Override
  public boolean handleEvent(Event evt) {      
    // catch events intended only for children
    if (searchField.hasKeyboardFocus()) {
      // While the field has focus, arrow and A/B keys go to the field instead of moving the slot
      // selection.
      return super.handleEvent(evt);
    }
    
    // look for open textbox widgets
    TextPromptWidget textbox = WidgetHelper.findChildOfType(this, TextPromptWidget.class);
    if (textbox != null && textbox.hasKeyboardFocus()) {
      return textbox.handleEvent(evt);
    }

    // Slots form rows of 10 in a 60-slot box: up and down move by 10, left and right by 1.
    if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
      int key = evt.getKeyCode();
      if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
        if (selectedSlot < 0) return true;
        // From the top row this goes negative (3 becomes -7), which counts as no selection.
        selectedSlot -= 10;
        refreshSelectionFocus();
        return true;
      }
      
      if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
        // With nothing selected, down selects slot 0.
        if (selectedSlot < 0) {
          selectedSlot = 0;
          refreshSelectionFocus();
          return true;
        }
        // Down stops at the last row: from 55 the result 65 is not below 60, so the slot stays.
        if (selectedSlot + 10 < 60) {
          selectedSlot += 10;
        }
        refreshSelectionFocus();
        return true;
      }
      
      if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
        // Without a slot selection, left and right switch box tabs instead.
        if (selectedSlot < 0) {
          boxTabs.cycleTabs(-1);
          return true;
        }
        // At slot 0, left is not consumed and falls through to the remaining checks and
        // super.handleEvent.
        if (selectedSlot > 0) {
          --selectedSlot;
          refreshSelectionFocus();
          return true;
        }
      }
      
      if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
        if (selectedSlot < 0) {
          boxTabs.cycleTabs(1); 
          return true;
        }
        // At slot 59, right is likewise not consumed.
        if (selectedSlot + 1 < 60) {
          ++selectedSlot;
          refreshSelectionFocus();
          return true;
        }
      }
      
      if (GameSettings.keysMatch(key, GameSettings.keyA)) {
        if (getSelectedPokemon() != null) {
          MonsterSlot slot = getSelectedPokemon();
          
          // A selected PC slot opens the menu for the slots returned by its box's
          // getOccupiedSlots; otherwise only this slot is used. slot.index / 60 gives the box
          // number, so index 125 is box 2.
          if (slot.slots.type == BoxType.PC && slot.isSelected2()) {
            MonsterSlot[] selectedSlots = ((PartyBoxPanel) slot.getParent()).getOccupiedSlots();
            if (selectedSlots.length > 0) {
              GameScreen.getInstance().showPcMenu(selectedSlots, this, (slot.index / 60), slot.getX(), slot.getY());
            }
          } else {
            GameScreen.getInstance().showPcMenu(new MonsterSlot[] {slot}, this, (slot.index / 60), slot.getX(), slot.getY());
          }
        }
        // A is consumed even when no slot is selected.
        return true;
      }
      
      // B closes the frame the same way as the close callback.
      if (GameSettings.keysMatch(key, GameSettings.keyB)) {
        MainGui.instance.toggleTrackPanel(false);
        Globals.session.sendNoop();
        return true;
      }
    }
    return super.handleEvent(evt);
  }
  
  @Override
  protected final void layout() {
    if (Globals.isNotForceTouch()) {
      // Outside forced touch, the frame is 5 px wider than frameWidth and the content is 15 px
      // narrower and 50 px shorter. At 678x430 this gives a 683x430 frame and 663x380 content.
      setMinSize(frameWidth + 5, frameHeight);
      setSize(frameWidth + 5, frameHeight);
      contentLayout.setSize(frameWidth - 15, frameHeight - 50);
      contentLayout.setMaxSize(frameWidth - 15, frameHeight - 50);
    }
    
    for (DialogLayout panel : boxes) {
      if (panel != null) {
        // Each box panel is at least 37 px narrower and 100 px shorter than the frame, which is
        // 641x330 at the default size.
        panel.setMinSize(frameWidth - 37, frameHeight - 100);
        panel.setBorderSize(10);
      }
    }
    
    super.layout();
    // With scrolling tabs the help button sits 11 px further right. Positions are relative to the
    // frame origin, so they are recomputed on every layout.
    if (boxTabs.isScrollTabs()) helpButton.setPosition(getX() + frameWidth - 19, getY() + 76);
    else helpButton.setPosition(getX() + frameWidth - 30, getY() + 76);
    // Select-all, unselect-all and edit sit 16 px apart, right-aligned 36 px in from frameWidth.
    selectAllButton.setPosition(getX() + frameWidth - 36 - 32, getY() + 15);
    unselectAllButton.setPosition(getX() + frameWidth - 36 - 16, getY() + 15);
    editButton.setPosition(getX() + frameWidth - 36, getY() + 15);
    clearButton.setSize(26, 26);
    searchField.setSize(160, 24);
    searchButton.setSize(120, 26);
    
    if (Globals.isTouchInput()) {
      if (partyPanel != null) {
        partyPanel.adjustSize();
        partyPanel.setPosition(Alignment.RIGHT);
      }
      searchField.adjustSize();
      clearButton.adjustSize();
      searchButton.adjustSize();
      editButton.adjustSize();
      // On touch the search row runs along the top, each control placed to the right of the one
      // before.
      searchField.setPosition(Alignment.TOP, 0, 0);
      clearButton.setPosition(searchField.getX() + searchField.getWidth() + 15, 0);
      searchButton.setPosition(clearButton.getX() + clearButton.getWidth() + 5, 0);
      editButton.setPosition(searchButton.getX() + searchButton.getWidth() + 5, 0);
    } else {
      // Otherwise the field sits 388 px left of frameWidth, the clear button 3 px after it, and
      // the search button 28 px after the clear button's x.
      searchField.setPosition(getX() + frameWidth - 388, getY() + 11);
      clearButton.setPosition(searchField.getX() + searchField.getWidth() + 3, getY() + 10);
      searchButton.setPosition(clearButton.getX() + 28, getY() + 10);
    }
  }

  
  protected final void showSearchDialog() {
    // Set before the dialog exists; the search button reads it to decide whether to open the
    // dialog.
    searchActive = true;
    
    // The dialog is built only once; a cached dialog is shown again with whatever its controls
    // last held.
    if (searchDialog == null) {
      DialogLayout dialogLayout = new DialogLayout();
      dialogLayout.setTheme("search-dialog");
      // Each row below pairs a sequential horizontal group with a parallel vertical group, so rows
      // stack top to bottom in the order added.
      dialogLayout.setHorizontalGroup(dialogLayout.createParallelGroup());
      dialogLayout.setVerticalGroup(dialogLayout.createSequentialGroup());
      searchDialog = dialogLayout;
      
      // create search OK and reset buttons
      Button OKButton = new Button(Messages.get(8112));
      // This local clearButton shadows the field: it is the dialog's reset button, wired to
      // ClearSearchTask at the end.
      Button clearButton = new Button(Messages.get(8008));
      dialogLayout.getHorizontalGroup().addGroup(
        dialogLayout.createSequentialGroup(OKButton, clearButton));
      dialogLayout.getVerticalGroup().addGroup(
        dialogLayout.createParallelGroup(OKButton, clearButton));
      
      // create LVL search controls
      Label LVLLabel = new Label(Messages.get(8100));
      LVLLabel.setTheme("label-title-medium2");
      String[] levelSelectOptions = {
        "--",
        Messages.get(8101),
        Messages.get(8102)
      };
      SimpleChangableListModel<String> levelSelectModel = new SimpleChangableListModel<String>(levelSelectOptions);      
      ComboBox<String> LVLSelect = new ComboBox<String>(levelSelectModel);
      // Controls are preset from searchFilters, so a dialog rebuilt after a search shows the
      // active conditions.
      LVLSelect.setSelected(getFilterValue(1, 1, 0));
      
      // create shiny search controls
      Label SRLabel = new Label(Messages.get(8103));
      SRLabel.setTheme("label-title-medium2");
      String[] shinySelectOptions = {
        "--",
        Messages.get(8104),
        Messages.get(8105)
      };
      SimpleChangableListModel<String> shinySelectModel = new SimpleChangableListModel<String>(shinySelectOptions);      
      ComboBox<String> shinySelect = new ComboBox<String>(shinySelectModel);
      shinySelect.setSelected(getFilterValue(8, 0, 0));
      
      dialogLayout.getHorizontalGroup().addGroup(
        dialogLayout.createSequentialGroup(LVLLabel, LVLSelect, SRLabel, shinySelect));
      dialogLayout.getVerticalGroup().addGroup(
        dialogLayout.createParallelGroup(LVLLabel, LVLSelect, SRLabel, shinySelect));

      // create nature search controls
      Label natureLabel = new Label(Messages.get(8106));
      natureLabel.setTheme("label-title-medium2");
      String[] natureModelData = new String[Nature.values().length + 1];
      natureModelData[0] = "--";
      for (Nature nature : Nature.values()) {
        // Index 0 is "--", so nature id n appears at index n + 1, matching the -1 that
        // ApplySearchTask applies.
        natureModelData[nature.id + 1] = nature.getName();
      }
      SimpleChangableListModel<String> natureModel = new SimpleChangableListModel<String>(natureModelData);
      ComboBox<String> natureSelect = new ComboBox<String>(natureModel);
      natureSelect.setSelected(getFilterValue(2, 1, 0));
      
      // create egg group search controls
      Label eggGroupLabel = new Label(Messages.get(8107));
      eggGroupLabel.setTheme("label-title-medium2");
      String[] eggGroupModelData = new String[EggGroup.values().length + 1];
      eggGroupModelData[0] = "--";
      for (EggGroup group : EggGroup.values()) {
        eggGroupModelData[group.id] = group.getName();
      }
      SimpleChangableListModel<String> eggGroupModel = new SimpleChangableListModel<String>(eggGroupModelData);      
      ComboBox<String> eggGroupSelect = new ComboBox<String>(eggGroupModel);
      eggGroupSelect.setSelected(getFilterValue(7, 0, 0));
      
      dialogLayout.getHorizontalGroup().addGroup(
        dialogLayout.createSequentialGroup(natureLabel, natureSelect, eggGroupLabel, eggGroupSelect));
      dialogLayout.getVerticalGroup().addGroup(
        dialogLayout.createParallelGroup(natureLabel, natureSelect, eggGroupLabel, eggGroupSelect));
      
      // create tier search controls
      Label tierLabel = new Label(Messages.get(8115));
      tierLabel.setTheme("label-title-medium2");
      String[] tierModelData = new String[Tier.values().length + 1];
      tierModelData[0] = "--";
      for (Tier tier : Tier.values()) {
        // Tier id n appears at index n + 1, labelled with the text for the tier's displayId.
        tierModelData[tier.id + 1] = Messages.get(tier.displayId);
      }
      SimpleChangableListModel<String> tierModel = new SimpleChangableListModel<String>(tierModelData);
      ComboBox<String> tierSelect = new ComboBox<String>(tierModel);
      tierSelect.setSelected(getFilterValue(11, 0, 0));
      
      dialogLayout.getHorizontalGroup().addGroup(
        dialogLayout.createSequentialGroup(tierLabel, tierSelect));
      dialogLayout.getVerticalGroup().addGroup(
        dialogLayout.createParallelGroup(tierLabel, tierSelect));
      
      // create min and max controls
      Label minimumLabel = new Label(Messages.get(8108));
      minimumLabel.setTheme("label-title-medium2");
      Label maximumLabel = new Label(Messages.get(8109));
      maximumLabel.setTheme("label-title-medium2");
      
      ComboBox<String>[] minMaxSelect = new ComboBox[2];
      // 100 entries showing 1 to 100, where index i shows i + 1.
      String[] model = new String[100];
      for (int i = 0; i < model.length; ++i) {
        model[i] = "" + (i + 1);
      }
      
      for (int i = 0; i < minMaxSelect.length; ++i) {
        SimpleChangableListModel<String> minMaxModel = new SimpleChangableListModel<String>(model);
        minMaxSelect[i] = new ComboBox<String>(minMaxModel);
        // Min (code 3) defaults to index 0 and max (code 4) to index 99; offset -1 turns a stored
        // value 5 back into index 4.
        minMaxSelect[i].setSelected(getFilterValue(i == 0 ? 3 : 4, -1, (i * 99)));
      }
      
      dialogLayout.getHorizontalGroup().addGroup(
        dialogLayout.createSequentialGroup(minimumLabel, minMaxSelect[0], maximumLabel, minMaxSelect[1]));
      dialogLayout.getVerticalGroup().addGroup(
        dialogLayout.createParallelGroup(minimumLabel, minMaxSelect[0], maximumLabel, minMaxSelect[1]));
      
      Integer[] ivValues = new Integer[32];
      for (int i = 0; i < ivValues.length; ++i) ivValues[i] = i;
      SimpleIntegerModel[][] ivMinMaxModels = new SimpleIntegerModel[6][2];
      ValueAdjusterInt[][] ivAdjusters = new ValueAdjusterInt[6][2];
      
      for (Stat stat : Stat.ALL_STATS) {
        // Excluded stats get no row and leave their ivAdjusters entries null; ApplySearchTask
        // skips them the same way.
        if (stat.excluded) continue;
        
        Label ivMinLabel = new Label(Messages.format(8110, stat.toString()));
        ivMinLabel.setTheme("label-title-medium2");
        Label ivMaxLabel = new Label(Messages.format(8111, stat.toString()));
        ivMaxLabel.setTheme("label-title-medium2");
        
        for (int i = 0; i < 2; ++i) {
          // Each IV bound runs from 0 to 31. Lower bounds default to 0 and upper bounds to 31
          // unless a code 5 or 6 condition exists for this stat.
          SimpleIntegerModel ivModel = new SimpleIntegerModel(0, 31, 0);
          ivAdjusters[stat.statIndex][i] = new ValueAdjusterInt(ivModel);
          ivAdjusters[stat.statIndex][i].setValue(getIvFilterValue(i == 0 ? 5 : 6, 31 * i, stat));
        }
        
        dialogLayout.getHorizontalGroup().addGroup(
            dialogLayout.createSequentialGroup(ivMinLabel, ivAdjusters[stat.statIndex][0],
                                               ivMaxLabel, ivAdjusters[stat.statIndex][1]));
        dialogLayout.getVerticalGroup().addGroup(
            dialogLayout.createParallelGroup(ivMinLabel, ivAdjusters[stat.statIndex][0],
                                             ivMaxLabel, ivAdjusters[stat.statIndex][1]));
      }
      
      clearButton.setAlignment(Alignment.CENTER);
      clearButton.setTheme("label-button-small2");
      clearButton.addCallback(new ClearSearchTask(this));
      
      OKButton.setAlignment(Alignment.CENTER);
      OKButton.setTheme("label-button-small2");
      // The OK task receives the controls themselves and reads their state when pressed.
      OKButton.addCallback(new ApplySearchTask(this, LVLSelect, natureSelect, tierSelect, minMaxSelect, eggGroupSelect, shinySelect, ivAdjusters));
    }
    
    // Swaps the box tabs out for the dialog; ApplySearchTask and ClearSearchTask swap them back.
    tabContainer.removeAllChildren();
    tabContainer.add(searchDialog);
  }
  
  @Override
  protected final void paint(GUI gui) {
    // handle PC state change here
    if ((partyInfo != null && partyInfo.takeChangedFlag()) || (pcInfo != null && pcInfo.takeChangedFlag())) {
      applySearch();
    }
    super.paint(gui);
  }
  
  protected final void updateNewBoxTab() {
    // Gdx.app.postRunnable defers the work to the application thread, so it runs after the current
    // event handling.
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public void run() {
        // request items now
        if (!hasPartyData) {
          newBoxLabel.setText(Messages.get(55));
          Globals.session.requestShopItems();
        } else {
          // Party data has arrived, but no matching shop entry was found.
          if (selectedPartyData == null || newBoxLayout == null) {
            newBoxLabel.setText(Messages.get(3004));
          } else {
            // The label is replaced by a shop dialog for the chosen entry; after this the label is
            // no longer in the layout.
            GameShopItemDialog dialog = new GameShopItemDialog(selectedPartyData, true);
            newBoxLayout.removeAllChildren();
            newBoxLayout.setHorizontalGroup(newBoxLayout.createSequentialGroup().addGap().addWidget(dialog).addGap());
            newBoxLayout.setVerticalGroup(newBoxLayout.createSequentialGroup().addGap().addWidget(dialog).addGap());
          }
        }
      }
    });
  }
}
