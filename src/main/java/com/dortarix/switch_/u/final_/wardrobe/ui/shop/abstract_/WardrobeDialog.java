/*
 * Builds a wardrobe window where the player picks addon items for each clothing slot, tints them,
 * and previews the result on an enlarged player sprite. The constructor puts three areas into one
 * DialogLayout: the slot grid, a shop panel holding the WardrobeTable, and a color picker that
 * takes the shop panel's place while it is visible. Each slot button opens a WardrobePickerPopup
 * filtered to that slot. The table's wheel button sets selectedSlot and swaps in the picker, whose
 * color buttons apply a palette to the owned form for that slot through preview.setSlot. Page
 * buttons change currentPage, which paintOverlay reads on every paint to choose the preview's
 * pose, scale and view, while layout places the hide-hat toggle and page buttons by hand over
 * mainLayout.
 */
package com.dortarix.switch_.u.final_.wardrobe.ui.shop.abstract_;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.sprites.SpriteLoader;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;
import com.dortarix.client.ui.sprite.SpriteCache2;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.DialogLayout.Group;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.PopupWindow;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.utils.TintAnimator;

import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;

/**
 * Allows users to equip and manage their purchased addons.
 */
public final class WardrobeDialog extends FadingFrame {
   
   
   public WardrobeDialog(Form[] items) {
      
      this.items = items;
      // The close callback detaches the dialog from its parent, so closing discards the dialog
      // rather than hiding it.
      addCloseCallback(new Runnable() {
         public final void run() {
            getParent().removeChild(WardrobeDialog.this);
         }
      });
      setTheme("wardrobe");
      setTitle(Messages.get(3204));
      setResizableAxis(ResizableFrame.ResizableAxis.NONE);
      
      // initialize renderer
      preview = new PlayerSpriteRenderer(this, Globals.world.primaryEntity);
      preview.scale = 3;
      
      // initialize widgets
      mainLayout = new DialogLayout();
      // These three per-slot arrays are indexed by slot.index, so every slot's index must lie
      // below the number of ClothingSlot values.
      slotLabels = new Label[ClothingSlot.values().length];
      slotButtons = new SizedButton[ClothingSlot.values().length];
      slotLayouts = new BoxLayout[ClothingSlot.values().length];
      
      // middle layout
      BoxLayout optionsLayout = new BoxLayout();
      for (final ClothingSlot slot : ClothingSlot.values()) {
         slotLabels[slot.index] =
               new Label(Messages.get(slot.getNameId()));
         final SizedButton button = new SizedButton("", 48, 40);
         button.setTheme("addon-item-picker");
         slotLayouts[slot.index] = new BoxLayout();
         button.overlay.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short)349, false));
         // The callback runs on click, after this loop has finished, so slotButtons[slot.index] is
         // already filled when it is read inside.
         button.addCallback(new Runnable() {
            public final void run() {
               // prepare available items
               ArrayList<Form> itemList = new ArrayList<Form>();
               // Only items whose species equals this button's slot are offered; an empty list
               // still opens the popup, which then shows its empty-state label.
               for (Form form : WardrobeDialog.this.items) {
                  if (form.species == slot) {
                     itemList.add(form);
                  }
               }
               // prepare popup window
               PopupWindow popup = new WardrobePickerPopup(
                     WardrobeDialog.this, itemList);
               if (popup.openPopup()) {
                  popup.adjustSize();
                  // Places the popup 10 pixels right of the button's inner edge and centres it
                  // vertically on the button: a button at y 100 with height 40 and a popup 200
                  // high gives y = 100 - 100 + 20 = 20.
                  int x = slotButtons[slot.index].getInnerRight() + 10;
                  int y = slotButtons[slot.index].getY()
                        - popup.getHeight() / 2
                        + slotButtons[slot.index].getHeight() / 2;
                  popup.setPosition(x, y);
               }
            }
         });
         // The fishing rod and bike buttons go into the shared options row with a tooltip and
         // their own overlay frames instead of a labelled slot row, so their slotLayouts entries
         // are created but stay empty.
         if (slot == ClothingSlot.FISHING_ROD) {
            optionsLayout.add(button);
            button.setTooltipDelay(50);
            button.setTooltipContent(Messages.get(slot.getNameId()));
            button.overlay.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short)264, false));
         } else if (slot == ClothingSlot.BIKE) {
            optionsLayout.add(button);
            button.setTooltipDelay(50);
            button.setTooltipContent(Messages.get(slot.getNameId()));
            button.overlay.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short)272, false));
         } else {
            // Slots with an index below 5 show the button before the label; the others show the
            // label before the button.
            if (slot.index < 5) {
               slotLayouts[slot.index].add(button);
               slotLayouts[slot.index].add(slotLabels[slot.index]);
            } else {
               slotLayouts[slot.index].add(slotLabels[slot.index]);
               slotLayouts[slot.index].add(button);
            }
         }
         // This runs after the branch, so every slot button, the two option buttons included, gets
         // the same 24x24 overlay inset by 8 pixels.
         button.overlay.setSize(24, 24);
         button.overlay.setOffset(8, 8);
         slotButtons[slot.index] = button;
      }
      
      // wrap the fishing rod and bike buttons in a vertical layout
      BoxLayout optionsLayout2 = new BoxLayout(BoxLayout.Direction.VERTICAL);
      optionsLayout2.add(optionsLayout);
      
      // fill-in the layout
      Group verticalLayout = mainLayout.createParallelGroup()
            .addGroups(
                  mainLayout.createSequentialGroup()
                        .addWidget(slotLayouts[ClothingSlot.HAT.index])
                        .addWidget(slotLayouts[ClothingSlot.HAIR.index])
                        .addWidget(slotLayouts[ClothingSlot.EYES.index])
                        .addWidget(slotLayouts[ClothingSlot.FACIAL_HAIR.index]),
                  mainLayout.createParallelGroup()
                        .addWidget(optionsLayout2, Alignment.BOTTOM),
                  mainLayout.createSequentialGroup()
                        .addWidget(slotLayouts[ClothingSlot.TOP.index])
                        .addWidget(slotLayouts[ClothingSlot.GLOVES.index])
                        .addWidget(slotLayouts[ClothingSlot.LEGGINGS.index])
                        .addWidget(slotLayouts[ClothingSlot.BACK.index]));
      // In the horizontal group each such pair shares one span, the left slot aligned left and the
      // right one aligned right, which splits the pairs into two visual columns.
      Group horizontalLayout = mainLayout.createParallelGroup()
            .addGroups(
                  mainLayout.createSequentialGroup()
                        .addGroup(
                              mainLayout.createParallelGroup()
                                    .addWidget(slotLayouts[ClothingSlot.HAT.index],
                                          Alignment.LEFT)
                                    .addWidget(slotLayouts[ClothingSlot.TOP.index],
                                          Alignment.RIGHT)),
                  mainLayout.createSequentialGroup()
                        .addGroup(
                              mainLayout.createParallelGroup()
                                    .addWidget(slotLayouts[ClothingSlot.HAIR.index],
                                          Alignment.LEFT)
                                    .addWidget(slotLayouts[ClothingSlot.GLOVES.index],
                                          Alignment.RIGHT)),
                  mainLayout.createSequentialGroup()
                        .addGroup(
                              mainLayout.createParallelGroup()
                                    .addWidget(slotLayouts[ClothingSlot.EYES.index],
                                          Alignment.LEFT)
                                    .addWidget(slotLayouts[ClothingSlot.LEGGINGS.index],
                                          Alignment.RIGHT)),
                  mainLayout.createSequentialGroup()
                        .addGroup(
                              mainLayout.createParallelGroup()
                                    .addWidget(slotLayouts[ClothingSlot.FACIAL_HAIR.index],
                                          Alignment.LEFT)
                                    .addWidget(slotLayouts[ClothingSlot.BACK.index],
                                          Alignment.RIGHT)),
                  mainLayout.createParallelGroup(optionsLayout2));
      mainLayout.setHorizontalGroup(horizontalLayout);
      mainLayout.setVerticalGroup(verticalLayout);
      
      // shop layout
      shopLayout = new DialogLayout();
      shopLayout.setTheme("shoplayout");
      table = new WardrobeTable(this);
      // The shop panel stacks the scrolling table, the count label and the reload button, all
      // sharing one width.
      ScrollPane tableScroll = new ScrollPane(table);
      countLabel = new Label(Messages.format(3202, "0"));
      Button changeOutfit = new Button("Reload addons.pak");
      changeOutfit.addCallback(new java.lang.Runnable() {
         @Override
         public void run() {
            // The reload is posted to the application thread through Gdx.app.postRunnable instead
            // of running inside the widget callback. The global sprite cache is replaced and
            // initialised only when SpriteLoader.load reports success.
            Gdx.app.postRunnable(new Runnable() {
               @Override
               public void run() {
                  // reloads addons.pak and rebuilds the sprite cache
                  if (SpriteLoader.load(Gdx.files.internal("data/sprites/addons.pak"))) {
                     (Globals.playerSprites = new SpriteCache2()).init();
                  }
               }
            });
         }
      });
      shopLayout.setHorizontalGroup(
            shopLayout.createParallelGroup(tableScroll, countLabel,
                  changeOutfit));
      shopLayout.setVerticalGroup(
            shopLayout.createSequentialGroup(tableScroll, countLabel,
                  changeOutfit));
      
      // color layout widget
      colorLayout = new DialogLayout();
      colorLayout.setTheme("color-dialog");
      Group colorHorizontalLayout = colorLayout.createSequentialGroup();
      Group colorVerticalLayout = colorLayout.createParallelGroup();
      Group colorTmpHorizontalLayout = colorLayout.createParallelGroup();
      Group colorTmpVerticalLayout = colorLayout.createSequentialGroup();
      // Palette buttons fill columns of three. Each temporary group pair collects three buttons
      // and is then added as one column, after which fresh groups are started. With 8 palettes the
      // columns hold 3, 3 and 2 buttons.
      Button[] colorChoices = new Button[Palette.VALUES.length];
      int choiceIndex = 0;
      for (final Palette palette : Palette.VALUES) {
         colorChoices[choiceIndex] = new SizedButton(null, 20, 20);
         colorChoices[choiceIndex].setTheme("color-button");
         colorChoices[choiceIndex].setMinSize(20, 20);
         colorChoices[choiceIndex].setSize(20, 20);
         colorChoices[choiceIndex].setTintAnimator(
               new TintAnimator(colorChoices[choiceIndex],
                     new Color(palette.shade.argb)));
         colorChoices[choiceIndex].addCallback(new Runnable() {
            public final void run() {
               // selectedSlot is set by the table's wheel button before that button shows this
               // layout. When no form is owned in that slot, the click changes nothing.
               Form form = ownedItems.get((int)selectedSlot.index);
               if (form != null) {
                  preview.setSlot(form.index, palette.code, selectedSlot);
               }
            }
         });
         colorTmpHorizontalLayout.addWidget(colorChoices[choiceIndex]);
         colorTmpVerticalLayout.addWidget(colorChoices[choiceIndex]);
         ++choiceIndex;
         if (choiceIndex % 3 == 0) {
            colorHorizontalLayout.addGroup(colorTmpHorizontalLayout);
            colorVerticalLayout.addGroup(colorTmpVerticalLayout);
            colorTmpHorizontalLayout = colorLayout.createParallelGroup();
            colorTmpVerticalLayout = colorLayout.createSequentialGroup();
         }
      }
      // Adds the last column, which the modulo check above did not flush when the palette count is
      // not a multiple of three.
      colorHorizontalLayout.addGroup(colorTmpHorizontalLayout);
      colorVerticalLayout.addGroup(colorTmpVerticalLayout);
      Button colorDone = new Button("Select");
      colorDone.addCallback(new Runnable() {
         public final void run() {
            // Select swaps the shop panel back in place of the color picker.
            shopLayout.setVisible(true);
            colorLayout.setVisible(false);
         }
      });
      colorLayout.setVerticalGroup(
            colorLayout.createSequentialGroup().addGroup(
                  colorVerticalLayout).addWidget(colorDone));
      colorLayout.setHorizontalGroup(
            colorLayout.createParallelGroup().addGroup(
                  colorHorizontalLayout).addWidget(colorDone));
      colorLayout.setVisible(false);
      // final adjustments
      DialogLayout overallLayout = new DialogLayout();
      // shopLayout and colorLayout share one cell to the right of mainLayout. Only one of them is
      // visible at a time, because the wheel button and Select toggle them in opposite directions.
      overallLayout.setHorizontalGroup(overallLayout.createSequentialGroup(
            mainLayout).addGroup(
            overallLayout.createParallelGroup(shopLayout, colorLayout)));
      overallLayout.setVerticalGroup(overallLayout.createParallelGroup(
            mainLayout).addGroup(
            overallLayout.createParallelGroup(shopLayout, colorLayout)));
      add(overallLayout);
      
      // extra widgets
      hideHatToggle = new ToggleButton();
      prevButton = new Button("<");
      nextButton = new Button(">");
      hideHatToggle.addCallback(new Runnable() {
         @Override
         public void run() {
            // The toggle only flips the preview's frozen state through toggleFrozen and does not
            // touch any slot.
            preview.toggleFrozen();
         }
      });
      prevButton.addCallback(new Runnable() {
         public void run() {
            // Page buttons only update currentPage, clamped to 0..11 so the value fits a byte;
            // paintOverlay picks up the change on its next paint.
            currentPage = (byte)Math.max(0, currentPage - 1);
         }
      });
      nextButton.addCallback(new Runnable() {
         public void run() {
            currentPage = (byte)Math.min(11, currentPage + 1);
         }
      });
      hideHatLayout = new BoxLayout();
      hideHatLayout.add(hideHatToggle);
      hideHatLayout.add(new Label("Hide Hat"));
      add(hideHatLayout);
      add(prevButton);
      add(nextButton);
   }
   
   /**
    * Refreshes the table widget after adding or removing items.
    */
   public final void refreshTable() {
      // Hands ownedItems' values to the table, which copies and sorts them into a new row array on
      // each call, so call this after every change to ownedItems.
      table.setItems(ownedItems.values());
   }
   
   /**
    * Adjusts the size and position of the different layouts.
    */
   @Override
   public final void layout() {
      // The frame's own layout runs first, then the 750x300 minimum and preferred size are
      // applied. The free-floating widgets are positioned last because their coordinates come from
      // mainLayout's final bounds.
      super.layout();
      setMinSize(750, 300);
      this.adjustSize();
      // hide hat
      hideHatLayout.adjustSize();
      // Centres the hide-hat row horizontally over mainLayout, 10 pixels below its top edge.
      hideHatLayout.setPosition(
            mainLayout.getX() + mainLayout.getWidth() / 2
                  - hideHatLayout.getWidth() / 2,
            mainLayout.getY() + 10);
      // previous button
      prevButton.setMinSize(24, 24);
      prevButton.setMaxSize(24, 24);
      prevButton.setSize(24, 24);
      prevButton.adjustSize();
      prevButton.setPosition(
            mainLayout.getX() + mainLayout.getWidth() / 2
                  - prevButton.getWidth() / 2 - 32,
            mainLayout.getY() + 160);
      // next button
      nextButton.setMinSize(24, 24);
      nextButton.setMaxSize(24, 24);
      nextButton.setSize(24, 24);
      nextButton.adjustSize();
      nextButton.setPosition(
            mainLayout.getX() + mainLayout.getWidth() / 2
                  - nextButton.getWidth() / 2 + 32,
            mainLayout.getY() + 160);
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected final void paintOverlay(GUI gui) {
      super.paintOverlay(gui);
      // Pages 0 to 8 animate an overworld pose at scale 3, and pages 9 and 10 show profile frames
      // 0 and 1 at scale 2. The remaining branch, reachable only on page 11, draws just the head
      // at scale 4.
      if (currentPage < 9) {
         // animate the overworld poses
         preview.scale = 3;
         // setOffset stores the offset that the next lines read back through offsetX and offsetY;
         // the x value of width / 2 - 73 is the same one every other page uses.
         preview.setOffset(mainLayout.getWidth() / 2 - 73, 60);
         preview.viewMode = SpriteKind.OW;
         int x = preview.offsetX;
         int y = preview.offsetY;
         byte[] frames = getCurrentFrames();
         // currentIndex stays below 4 (period 4), the length of every frames array.
         preview.drawAll(frames[preview.random.currentIndex()], x, y);
      } else if (currentPage == 9) {
         preview.scale = 2;
         preview.viewMode = SpriteKind.PROFILE;
         preview.drawAll((byte)0, mainLayout.getWidth()
               / 2 - 73, 60);
      } else if (currentPage == 10) {
         preview.scale = 2;
         preview.viewMode = SpriteKind.PROFILE;
         preview.drawAll(
               (byte)1,
               mainLayout.getWidth() / 2 - 73,
               60);
      } else {
         preview.scale = 4;
         preview.viewMode = SpriteKind.OW;
         preview.drawHead(mainLayout.getWidth() / 2 - 73, 60);
      }
   }
   
   /**
    * @return the animation frames of the pose on the current page.
    */
   private byte[] getCurrentFrames() {
      byte page = currentPage;
      // bike poses follow six pages after the walking ones
      if (preview.slot == ClothingSlot.BIKE) {
         page += 6;
      }
      byte[] frames;
      // Every frame set has four entries whose first and third are equal, so the cycle returns to
      // the same frame between the second and fourth.
      switch (page) {
         case 0:
            frames = new byte[] { 0, 3, 0, 4 };
            break;
         case 1:
            frames = new byte[] { 1, 5, 1, 6 };
            break;
         case 2:
            frames = new byte[] { 2, 7, 2, 8 };
            break;
         case 3:
            frames = new byte[] { 9, 10, 9, 11 };
            break;
         case 4:
            frames = new byte[] { 12, 13, 12, 14 };
            break;
         case 5:
            frames = new byte[] { 15, 16, 15, 17 };
            break;
         case 6:
            frames = new byte[] { 18, 21, 18, 22 };
            break;
         case 7:
            frames = new byte[] { 19, 23, 19, 24 };
            break;
         case 8:
            frames = new byte[] { 20, 25, 20, 26 };
            break;
         default:
            frames = new byte[] { 0, 3, 0, 4 };
      }
      return frames;
   }
   
   
   /**
    * The currently selected addon slot.
    */
   ClothingSlot selectedSlot;
   
   /**
    * The current page being/to-be displayed.
    */
   private byte currentPage = 0;
   
   /**
    * Owned addon items mapped by slot.
    */
   THashMap<Integer, Form> ownedItems =
         new THashMap<Integer, Form>(ClothingSlot.values().length);
   
   /**
    * The items the player owns.
    */
   Form[] items;
   
   /**
    * The player preview.
    */
   PlayerSpriteRenderer preview;
   
   
   // widgets start here
   
   /**
    * The main layout.
    */
   private DialogLayout mainLayout;
   
   /**
    * The clothing slot labels.
    */
   private Label[] slotLabels;
   
   /**
    * The clothing slot buttons.
    */
   SizedButton[] slotButtons;
   
   /**
    * The clothing slot layouts.
    */
   private BoxLayout[] slotLayouts;
   
   /**
    * The shop layout.
    */
   DialogLayout shopLayout;
   
   /**
    * The table that contains the purchased items.
    */
   private WardrobeTable table;
   
   /**
    * The number of purchased items.
    */
   private Label countLabel;
   
   /**
    * The color picker.
    */
   DialogLayout colorLayout;
   
   /**
    * Toggles the hiding of the hat.
    */
   private Button hideHatToggle;
   
   /**
    * Used to iterate through previous pages.
    */
   private Button prevButton;
   
   /**
    * Used to iterate through next pages.
    */
   private Button nextButton;
   
   /**
    * A layout to organize the hide hat stuff.
    */
   private BoxLayout hideHatLayout;
   
}
