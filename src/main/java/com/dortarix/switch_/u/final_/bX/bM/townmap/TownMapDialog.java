/*
 * Shows a region map dialog whose layout depends on getMode(): mode 0 draws one of several tile
 * pages with a page switch, mode 1 a single tile grid, and mode 2 clickable nodes read from
 * archive point records. setMap rebuilds every child of mapLayout for a mode and page and decides
 * whether flying is allowed. paint polls held direction keys and calls moveCursor, which moves the
 * cursor, throttles repeats through nextMoveTime and calls updateLabels to refresh the labels or
 * the selected node. Confirming a selected node, or a cell that findEntry matches, sends a
 * destination byte to the session and closes the panel through the owner. layout places the
 * cursor, marker and labels from the shared cursor, marker and offset fields, so those fields must
 * be set before it runs.
 */
package com.dortarix.switch_.u.final_.bX.bM.townmap;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.client.input.gamepad.GamepadState;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.client.map.NestedGameContext;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.bX.bM.stats.StatBlock;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.pointdata.PointSettings;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.TileSetLoader;
import com.dortarix.ax.util.BufferUtils2;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The dialog passes itself to FocusManager.tryRequestFocus after it is added and after a fade-out;
 * paint moves the cursor only while the dialog holds keyboard focus.
 */
public final class TownMapDialog extends ManagedWidget implements FocusMarker {
   /**
    * Backing image of the current page, replaced by each successful setMap; layout reads its size,
    * so it must exist before the first layout.
    */
   private SpriteLabel mapView;
   /**
    * Node under the fly ring in mode 2, or null; TownMapNode.updateSprite and run compare
    * themselves against it.
    */
   private TownMapNode selectedNode;
   /**
    * Cursor position in scaled pixels from mapLayout's inner origin, before the offset shift is
    * added; dividing by 8 and then by scale gives a grid cell.
    */
   private int cursorX;
   private int cursorY;
   /**
    * Page index into frontBanks in mode 0; page switching wraps it from 3 back to 0.
    */
   private int mapIndex;
   /**
    * Where the current-location marker sits, in the same scaled-pixel space as the cursor.
    */
   private int markerX;
   private int markerY;
   /**
    * Whole-cell shift added to the cursor and marker in layout and moveCursor; setMap sets it to 1
    * in mode 1 and 0 otherwise, e.g. 1 × 8 × 2 = 16 pixels at scale 2.
    */
   private int offsetX;
   private int offsetY;
   /**
    * Tile buttons for non-empty back-bank cells in mode 0.
    */
   private List<Widget> nodeWidgets;
   /**
    * Fly destination markers built from entries by setMap.
    */
   private List<Widget> markerWidgets;
   /**
    * TownMapNode widgets in mode 2, which updateLabels also scans for the node nearest the cursor.
    */
   private List<Widget> nodeList;
   /**
    * Set by setMap from the party, the inventory and a region flag; it gates both the fly markers
    * and sending a destination.
    */
   private boolean canFly;
   /**
    * Screen pixels per map pixel: 4 on touch input, 2 otherwise, set in the constructor.
    */
   int scale;
   /**
    * floor(scale / 2), so 2 or 1; used for the location marker's sprite scale and offsets.
    */
   int halfScale;
   /**
    * Earliest wall-clock time in milliseconds at which paint may move the cursor again.
    */
   private long nextMoveTime;
   /**
    * Destinations filled in the constructor; findEntry and setMap match them by type against the
    * mode, amount against the page, and low and high against the cell column and row.
    */
   private final List<StatBlock> entries;
   private MainGui owner;
   public final Runnable onClose;
   /**
    * Holds the map image, cells, markers, cursors and labels; cleared and refilled by each
    * successful setMap.
    */
   private final DialogLayout mapLayout;
   /**
    * Sprite marking the current location; hidden until setMap finds the current map on the page.
    */
   private final com.dortarix.switch_.u.final_.appearance.SpriteLabel cursorMarker;
   private final SizedButton cursor;
   /**
    * Animated ring centred on the selected node, visible only while a node is selected.
    */
   private final SizedButton flyCursor;
   private final Label nameLabel;
   private final Label descriptionLabel;
   /**
    * Page-switch button, added to the layout only in mode 0.
    */
   private final SizedButton switchButton;

   /**
    * Builds the widgets, fills the destination table, then shows the page holding the current map;
    * owner is used to close the panel.
    */
   public TownMapDialog(
           final MainGui owner,
           Runnable onClose
   ) {
      super(Globals.isTouchInput());
      this.selectedNode = null;
      this.cursorX = 0;
      this.cursorY = 0;
      this.mapIndex = 0;
      this.markerX = 0;
      this.markerY = 0;
      this.offsetX = 0;
      this.offsetY = 0;
      this.nodeWidgets = new ArrayList();
      this.markerWidgets = new ArrayList();
      this.nodeList = new ArrayList();
      this.canFly = true;
      this.scale = 2;
      this.halfScale = 1;
      this.nextMoveTime = System.currentTimeMillis();
      this.entries = new ArrayList();
      // Touch input doubles the scale, so every cell and icon is drawn twice as large.
      this.scale = Globals.isTouchInput() ? 4 : 2;
      // e.g. scale 4 gives 2 and scale 2 gives 1.
      this.halfScale = (int)Math.floor((double)this.scale * 0.5);
      // Fly destinations, keyed by region and map page
      this.entries.add(new StatBlock((byte)0, 0, (byte)0, (short)4, (short)11, (short)2192));
      this.entries.add(new StatBlock((byte)0, 0, (byte)1, (short)4, (short)8, (short)2193));
      this.entries.add(new StatBlock((byte)0, 0, (byte)2, (short)4, (short)4, (short)2194));
      this.entries.add(new StatBlock((byte)0, 0, (byte)3, (short)14, (short)3, (short)2195));
      this.entries.add(new StatBlock((byte)0, 0, (byte)4, (short)18, (short)6, (short)2196));
      this.entries.add(new StatBlock((byte)0, 0, (byte)5, (short)14, (short)9, (short)2197));
      this.entries.add(new StatBlock((byte)0, 0, (byte)6, (short)11, (short)6, (short)2198));
      this.entries.add(new StatBlock((byte)0, 0, (byte)7, (short)12, (short)12, (short)2199));
      this.entries.add(new StatBlock((byte)0, 0, (byte)8, (short)4, (short)14, (short)2200));
      this.entries.add(new StatBlock((byte)0, 0, (byte)9, (short)2, (short)3, (short)2201));
      this.entries.add(new StatBlock((byte)0, 0, (byte)10, (short)14, (short)6, (short)2202));
      this.entries.add(new StatBlock((byte)0, 0, (byte)11, (short)8, (short)3, (short)2210));
      this.entries.add(new StatBlock((byte)0, 0, (byte)12, (short)18, (short)4, (short)2228));
      this.entries.add(new StatBlock((byte)0, 1, (byte)13, (short)1, (short)8, (short)2203));
      this.entries.add(new StatBlock((byte)0, 1, (byte)14, (short)9, (short)9, (short)2204));
      this.entries.add(new StatBlock((byte)0, 1, (byte)15, (short)18, (short)12, (short)2205));
      this.entries.add(new StatBlock((byte)0, 2, (byte)16, (short)3, (short)4, (short)2206));
      this.entries.add(new StatBlock((byte)0, 2, (byte)17, (short)16, (short)11, (short)2207));
      this.entries.add(new StatBlock((byte)0, 3, (byte)18, (short)5, (short)8, (short)2208));
      this.entries.add(new StatBlock((byte)0, 3, (byte)19, (short)17, (short)5, (short)2209));
      this.entries.add(new StatBlock((byte)1, 0, (byte)2, (short)0, (short)8, (short)2166));
      this.entries.add(new StatBlock((byte)1, 0, (byte)3, (short)7, (short)9, (short)2167));
      this.entries.add(new StatBlock((byte)1, 0, (byte)4, (short)7, (short)5, (short)2168));
      this.entries.add(new StatBlock((byte)1, 0, (byte)5, (short)-1, (short)4, (short)2169));
      this.entries.add(new StatBlock((byte)1, 0, (byte)6, (short)11, (short)-1, (short)2170));
      this.entries.add(new StatBlock((byte)1, 0, (byte)7, (short)17, (short)2, (short)2171));
      this.entries.add(new StatBlock((byte)1, 0, (byte)8, (short)23, (short)4, (short)2172));
      this.entries.add(new StatBlock((byte)1, 0, (byte)9, (short)20, (short)6, (short)2173));
      this.entries.add(new StatBlock((byte)1, 0, (byte)10, (short)26, (short)8, (short)2174));
      // Two destinations share one spot; the marker picks which one is shown
      StatBlock versionEntry = new StatBlock((byte)1, 0, (byte)11, (short)3, (short)10, (short)2159);
      versionEntry.marker = 0;
      this.entries.add(versionEntry);
      versionEntry = new StatBlock((byte)1, 0, (byte)12, (short)3, (short)10, (short)2159);
      versionEntry.marker = 1;
      this.entries.add(versionEntry);
      this.entries.add(new StatBlock((byte)1, 0, (byte)13, (short)3, (short)8, (short)2160));
      this.entries.add(new StatBlock((byte)1, 0, (byte)14, (short)1, (short)13, (short)2161));
      this.entries.add(new StatBlock((byte)1, 0, (byte)15, (short)4, (short)2, (short)2162));
      this.entries.add(new StatBlock((byte)1, 0, (byte)16, (short)2, (short)-1, (short)2163));
      this.entries.add(new StatBlock((byte)1, 0, (byte)17, (short)3, (short)5, (short)2164));
      this.entries.add(new StatBlock((byte)1, 0, (byte)18, (short)16, (short)9, (short)2165));
      this.entries.add(new StatBlock((byte)1, 0, (byte)19, (short)26, (short)7, (short)2228));
      this.entries.add(new StatBlock((byte)1, 0, (byte)20, (short)21, (short)11, (short)2216));
      this.owner = owner;
      this.onClose = onClose;
      // Any close of the dialog also hides the owner's quest panel, the same call that B and a
      // confirmed destination make.
      this.addCloseCallback(new Runnable() {
         @Override
         public final void run() {
            owner.toggleQuestPanel(false, null);
         }
      });
      // Four -1 bytes are 0xFF channels, an opaque white tint.
      this.setTintAnimator(new TintAnimator(this, new Color((byte)-1, (byte)-1, (byte)-1, (byte)-1)));
      this.setTheme("town-map");
      this.setTitle(Messages.get(240361));
      this.mapLayout = new DialogLayout();
      this.cursorMarker = new com.dortarix.switch_.u.final_.appearance.SpriteLabel(null);
      this.cursorMarker.setVisible(false);
      this.cursorMarker.setSpriteScale(this.halfScale);
      this.cursor = new SizedButton("", this.scale * 12, this.scale * 12);
      this.cursor.setTheme("townmap-cursor");
      this.cursor.setCanAcceptKeyboardFocus(false);
      // Mode 2 draws an atlas icon above the cursor point, shifted up 16 scaled pixels; other
      // modes use an animated frame box shifted 2 scaled pixels up and left, and the location
      // marker's sprite is offset to match each.
      if(getMode() == 2) {
         this.cursor.overlay.setAtlasFrames(Globals.errorHandler.extraSlot.icons[7]);
         this.cursor.overlay.setSize(this.scale * 16, this.scale * 16);
         this.cursor.overlay.setOffset(0, this.scale * -16);
         this.cursorMarker.setSpriteOffset(this.halfScale * -17, this.halfScale * -14);
      } else {
         this.cursor.overlay.setFrames(TileSetLoader.getInstance().backRegions);
         this.cursor.overlay.setSize(this.scale * 12, this.scale * 12);
         this.cursor.overlay.setOffset(this.scale * -2, this.scale * -2);
         this.cursor.overlay.hoverAnimated = true;
         this.cursorMarker.setSpriteOffset(this.halfScale * -21, this.halfScale * -20);
      }

      // Clicking the cursor does what the A key does, without the page-switch check: a selected
      // node runs its action, otherwise the cell under the cursor is looked up and, if a matching
      // entry exists and flying is allowed, its level byte is sent and the panel closed.
      this.cursor.addCallback(new Runnable() {
         @Override
         public final void run() {
            if(TownMapDialog.this.selectedNode != null) {
               TownMapDialog.this.selectedNode.getModel().fireActionCallback();
            } else {
               // e.g. at scale 2, cursorX 64 and cursorY 112 give column 64 / 8 / 2 - 1 = 3 and
               // row 112 / 8 / 2 - 2 = 5, undoing the (column + 1, row + 2) cell placement that
               // setMap uses in mode 0.
               int column = TownMapDialog.this.cursorX / 8 / TownMapDialog.this.scale - 1;
               int row = TownMapDialog.this.cursorY / 8 / TownMapDialog.this.scale - 2;
               StatBlock entry = TownMapDialog.this.findEntry(TownMapDialog.this.mapIndex, column, row);
               if(entry != null && TownMapDialog.this.canFly) {
                  Globals.session.sendByte(entry.level);
                  owner.toggleQuestPanel(false, null);
               }
            }

         }
      });
      // Six atlas icons taken in descending order, from index 14 down to 9, form the fly ring's
      // animation.
      LazyTexture[] flyFrames = new LazyTexture[6];

      for(int i = 0; i < 6; ++i) {
         flyFrames[i] = Globals.errorHandler.extraSlot.icons[14 - i];
      }

      this.flyCursor = new SizedButton("", 0, 0);
      this.flyCursor.setTheme("townmap-cursor");
      this.flyCursor.setCanAcceptKeyboardFocus(false);
      this.flyCursor.overlay.setAtlasFrames(flyFrames);
      this.flyCursor.overlay.setSize(flyFrames[0].width * this.scale, flyFrames[0].height * this.scale);
      SpriteDrawer flyOverlay = this.flyCursor.overlay;
      // Negative half-size offsets centre the animation on the button position, which
      // setSelectedNode sets to the node's centre.
      flyOverlay.offsetX = -flyOverlay.width / 2;
      flyOverlay.offsetY = -flyOverlay.height / 2;
      this.flyCursor.overlay.frameDuration = 125;
      this.flyCursor.overlay.hoverAnimated = true;
      this.flyCursor.setVisible(false);
      // Clicking the ring confirms the selected node; with none selected it does nothing.
      this.flyCursor.addCallback(new Runnable() {
         @Override
         public final void run() {
            if(TownMapDialog.this.selectedNode != null) {
               TownMapDialog.this.selectedNode.getModel().fireActionCallback();
            }

         }
      });
      this.nameLabel = new Label("");
      this.descriptionLabel = new Label("");
      this.switchButton = new SizedButton("", this.scale * 16, this.scale * 16);
      this.switchButton.setTheme("switch-map");
      // Works only in mode 0: it advances the page, and setting -1 before the +1 wraps page 3 back
      // to 0.
      this.switchButton.addCallback(new Runnable() {
         @Override
         public final void run() {
            if(TownMapDialog.getMode() == 0) {
               if(TownMapDialog.this.mapIndex == 3) {
                  TownMapDialog.this.mapIndex = -1;
               }

               TownMapDialog.this.setMap(TownMapDialog.getMode(), TownMapDialog.this.mapIndex + 1);
            }

         }
      });
      this.add(this.mapLayout);
      // mapLayout must be added before setMap fills it; findMapIndex picks the page showing the
      // current map, or 0.
      this.setMap(getMode(), findMapIndex());
   }

   /**
    * Moves the cursor by dx, dy scaled pixels only when the whole target lies inside the mode's
    * bounds; an out-of-range move is dropped, not clamped. On success it repositions the cursor
    * widget, sets the next allowed move time and refreshes the labels for the new cell.
    */
   private void moveCursor(int dx, int dy) {
      int rowOffset = 1;
      int columnOffset = 0;
      int minX = this.scale * 16;
      int minY = this.scale * 16;
      int maxX = this.scale * 176;
      int maxY = this.scale * 128;
      int defaultColumnOffset;
      int defaultRowOffset;
      // Mode 0 allows 16..176 by 16..128 scaled pixels with cell offsets (1, 2); mode 1 allows
      // 0..216 by 8..120 with offsets (0, 1); mode 2 allows 0..248 by 0..168 and keeps the initial
      // (0, 1) offsets, which its node search ignores.
      if(getMode() == 1) {
         minY = this.scale * 8;
         maxX = this.scale * 216;
         maxY = this.scale * 120;
         minX = 0;
         defaultColumnOffset = 0;
         defaultRowOffset = 1;
      } else {
         defaultRowOffset = 2;
         defaultColumnOffset = 1;
      }

      if(getMode() == 2) {
         minX = this.scale * 0;
         maxX = this.scale * 248;
         maxY = this.scale * 168;
         minY = 0;
      } else {
         rowOffset = defaultRowOffset;
         columnOffset = defaultColumnOffset;
      }

      // e.g. in mode 0 at scale 2, x must stay within 32..352 and y within 32..256, so cells run
      // from column 1 to 21 and from row 0 to 14.
      if(this.cursorX + dx <= maxX && this.cursorY + dy <= maxY && this.cursorX + dx >= minX && this.cursorY + dy >= minY) {
         this.cursorX += dx;
         this.cursorY += dy;
         int shiftX = this.offsetX * 8 * this.scale;
         int shiftY = this.offsetY * 8 * this.scale;
         this.cursor.setPosition(shiftX + (this.mapLayout.getInnerX() + this.cursorX), shiftY + (this.mapLayout.getInnerY() + this.cursorY));
         int column = this.cursorX / 8 / this.scale - columnOffset;
         int row = this.cursorY / 8 / this.scale - rowOffset;
         // 15 ms in mode 2, where steps are 2 scaled pixels; 100 ms in other modes, where steps
         // are whole cells.
         this.nextMoveTime = System.currentTimeMillis() + (long)(getMode() == 2?15:100);
         this.updateLabels(column, row);
      }
   }

   /**
    * Returns the first mode-0 page whose front or back bank holds a cell equal to the current map
    * object's getSize() value, scanning 20 columns by 15 rows per page. It returns 0 in other
    * modes, when the primary is null, when the banks are not loaded, or when no cell matches.
    */
   private static int findMapIndex() {
      if(getMode() == 0 && Globals.errorHandler.primary != null) {
         if(TileSetLoader.getInstance().frontBanks != null && TileSetLoader.getInstance().backBanks != null) {
            for(int index = 0; index < TileSetLoader.getInstance().frontBanks.length; ++index) {
               for(int column = 0; column < 20; ++column) {
                  for(int row = 0; row < 15; ++row) {
                     if(TileSetLoader.getInstance().frontBanks[index][row][column] == Globals.world.getPrimaryObject().getSize() || TileSetLoader.getInstance().backBanks[index][row][column] == Globals.world.getPrimaryObject().getSize()) {
                        return index;
                     }
                  }
               }
            }

            return 0;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Modes 0 and 1 turn the grid bytes at (row, column) into message text; mode 2 ignores the cell
    * and selects the node nearest the cursor instead.
    */
   private void updateLabels(int column, int row) {
      if(getMode() == 0) {
         // Zero means an empty cell; otherwise the byte is read unsigned and offset, e.g. a byte
         // of 100 gives message 100 + 140000 - 88 = 140012. The front bank feeds the name and the
         // back bank the description.
         if(TileSetLoader.getInstance().frontBanks[this.mapIndex][row][column] == 0) {
            this.nameLabel.setText("");
         } else {
            this.nameLabel.setText(Messages.format((TileSetLoader.getInstance().frontBanks[this.mapIndex][row][column] & 255) + 140000 - 88, ""));
         }

         if(TileSetLoader.getInstance().backBanks[this.mapIndex][row][column] == 0) {
            this.descriptionLabel.setText("");
         } else {
            this.descriptionLabel.setText(Messages.format((TileSetLoader.getInstance().backBanks[this.mapIndex][row][column] & 255) + 140000 - 88, ""));
         }
      } else if(getMode() == 1) {
         // In mode 1, -1 marks an empty cell; ids start at 141000, e.g. a byte of 5 gives 141005.
         if(TileSetLoader.getInstance().tileBytes[row][column] == -1) {
            this.nameLabel.setText("");
         } else {
            this.nameLabel.setText(Messages.format(141000 + (TileSetLoader.getInstance().tileBytes[row][column] & 255), ""));
         }
      } else {
         // Uses the cursor widget's position, which already includes mapLayout's inner origin, and
         // compares it with node centres.
         int x = this.cursor.getX();
         int y = this.cursor.getY();
         // Starting bound: nodes farther than this are never picked, and with no nodes it stays
         // above the threshold, so the selection is cleared.
         double closestDistance = 11110.0D;
         TownMapNode closest = null;

         // Pick the node nearest to the cursor
         for(Widget widget : this.nodeList) {
            if(widget instanceof TownMapNode) {
               TownMapNode node = (TownMapNode)widget;
               double distance = BufferUtils2.distance(x, y, node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2);
               if(distance < closestDistance) {
                  closest = node;
                  closestDistance = distance;
               }
            }
         }

         // Within 8 scaled pixels (16 at scale 2) a new nearest node is selected; setSelectedNode
         // snaps the cursor onto it, and the 150 ms delay holds the cursor there briefly.
         if(closest != null && closestDistance < (double)(this.scale * 8) && closest != this.selectedNode) {
            this.setSelectedNode(closest);
            this.nextMoveTime = System.currentTimeMillis() + 150L;
         }

         // Beyond the threshold any selection is dropped, which hides the fly ring and clears the
         // name.
         if(closestDistance >= (double)(this.scale * 8)) {
            this.setSelectedNode(null);
         }
      }

   }

   /**
    * Walks entries in list order and returns the first whose type equals the mode, whose amount
    * equals mapIndex, whose low and high equal column and row, and whose flag (type, extra) is set
    * in the session data; returns null when none match.
    */
   private StatBlock findEntry(int mapIndex, int column, int row) {
      Iterator<StatBlock> iterator = this.entries.iterator();

      StatBlock entry;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         entry = iterator.next();
      } while(entry.type != getMode() || entry.amount != mapIndex || entry.low != column || entry.high != row || !Globals.session.getSessionData().isFlagSet(entry.type, entry.extra));

      return entry;
   }

   /**
    * The current map object's kind, or 2 when no world or primary object exists; each caller reads
    * it again rather than caching it.
    */
   private static byte getMode() {
      return Globals.world != null && Globals.world.getPrimaryObject() != null?Globals.world.getPrimaryObject().getKind():(byte)2;
   }

   /**
    * Does nothing when node is already selected. selectedNode is assigned before either
    * updateSprite call because updateSprite picks the active frame by comparing against it. For a
    * node, it moves the fly ring to the node's centre, moves the cursor to the node's map point
    * (value1, value2 times scale) and lays out again so the cursor widget follows.
    */
   public final void setSelectedNode(TownMapNode node) {
      if(node != this.selectedNode) {
         TownMapNode previous = this.selectedNode;
         this.selectedNode = node;
         if(previous != null) {
            previous.updateSprite();
         }

         if(node != null) {
            node.updateSprite();
            this.flyCursor.setPosition(node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2);
            this.cursorX = node.data.value1 * this.scale;
            this.cursorY = node.data.value2 * this.scale;
            this.layout();
            // The name comes from the archive map entry for the node's value0.
            this.nameLabel.setText(Globals.errorHandler.extraSlot.getMapEntry(node.data.value0).getDisplayName());
         } else {
            this.nameLabel.setText("");
         }

         this.flyCursor.setVisible(node != null);
      }
   }

   /**
    * Recomputes flying first, then rebuilds every child of mapLayout for the page when index is
    * valid for mode. An invalid index (negative, or past the last front bank in mode 0) leaves the
    * current page in place, though canFly is still updated.
    */
   public final void setMap(byte mode, int index) {
      PartyPokemon[] party = Globals.session.getContainer(BoxType.PARTY).getSlots();
      boolean flyAvailable = false;
      // Flying is possible if any non-egg party member knows move 19 or the inventory holds at
      // least one of item 1181, and then only if the region flag below is set.
      for(PartyPokemon pokemon : party) {
         if(pokemon != null && !pokemon.isEgg() && pokemon.data.hasMove((short)19)) {
            flyAvailable = true;
         }
      }

      if(Globals.session.getWindowSlot(StorageLocation.INVENTORY).hasEnough((short)1181, (short)1, (byte)-1)) {
         flyAvailable = true;
      }

      // Flying also depends on a per-region flag
      switch(getMode()) {
      // The flag is chosen by getMode(), not by the mode argument.
      case 0:
         if(!Globals.session.getSessionData().isFlagSet((byte)0, (short)2082)) {
            flyAvailable = false;
         }
         break;
      case 1:
         if(!Globals.session.getSessionData().isFlagSet((byte)1, (short)2156)) {
            flyAvailable = false;
         }
         break;
      case 2:
         if(!Globals.session.getSessionData().isFlagSet((byte)2, (short)1525)) {
            flyAvailable = false;
         }
         break;
      default:
         break;
      }

      this.canFly = flyAvailable;
      if(index >= 0 && (mode != 0 || index < TileSetLoader.getInstance().frontBanks.length)) {
         this.offsetX = 0;
         this.offsetY = 0;
         // Mode 1 makes layout shift the cursor and marker one cell right and one cell down.
         if(mode == 1) {
            this.offsetX = 1;
            this.offsetY = 1;
         }

         // Clearing all four holders before rebuilding keeps the previous page's widgets from
         // staying attached.
         this.mapLayout.removeAllChildren();
         this.nodeList.clear();
         this.nodeWidgets.clear();
         this.markerWidgets.clear();
         this.mapIndex = index;
         TextureRegion region;
         // Mode 1 crops the tile pixmap to 256×160, mode 0 crops the page image from (24, 16) to
         // 192×144, and mode 2 uses the whole title image.
         if(mode == 1) {
            region = TileSetLoader.getInstance().tilePixmap.sprite();
            region.setRegion(0, 0, 256, 160);
         } else if(mode == 0) {
            region = TileSetLoader.getInstance().spriteFrames[this.mapIndex].sprite();
            region.setRegion(24, 16, 192, 144);
         } else {
            region = Globals.errorHandler.extraSlot.titleImage.sprite();
         }

         // e.g. a 192×144 region at scale 2 gives a 384×288 map view, which layout uses for the
         // dialog size.
         this.mapView = new SpriteLabel(region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
         this.mapView.sprite.setRegions(region);
         this.mapView.sprite.setOffset(0, 0);
         this.mapView.sprite.setSize(region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
         this.mapLayout.add(this.mapView);
         // Default marker spot, kept when no cell matches the current map.
         this.markerX = this.scale * 16;
         this.markerY = this.scale * 24;
         this.cursorMarker.setVisible(false);
         if(mode == 0) {
            this.mapLayout.add(this.switchButton);

            for(int column = 0; column < 20; ++column) {
               for(int row = 0; row < 15; ++row) {
                  // A cell equal to the current map's size value puts the cursor and marker on
                  // that cell; later matches in column-major order overwrite earlier ones, and
                  // updateLabels runs for each match.
                  if(TileSetLoader.getInstance().frontBanks[this.mapIndex][row][column] == Globals.world.getPrimaryObject().getSize()) {
                     this.cursorX = (column + 1) * 8 * this.scale;
                     this.cursorY = (row + 2) * 8 * this.scale;
                     this.markerX = (column + 1) * 8 * this.scale;
                     this.markerY = (row + 2) * 8 * this.scale;
                     this.cursorMarker.setVisible(true);
                     this.updateLabels(column, row);
                  }

                  if(TileSetLoader.getInstance().backBanks[this.mapIndex][row][column] == Globals.world.getPrimaryObject().getSize()) {
                     this.cursorX = (column + 1) * 8 * this.scale;
                     this.cursorY = (row + 2) * 8 * this.scale;
                     this.markerX = (column + 1) * 8 * this.scale;
                     this.markerY = (row + 2) * 8 * this.scale;
                     this.cursorMarker.setVisible(true);
                     this.updateLabels(column, row);
                  }

                  // Each non-empty back-bank cell gets a one-cell tile button at the same (column
                  // + 1, row + 2) placement as the cursor; hasEntry tests only low and high,
                  // against entries of any mode or page.
                  if(TileSetLoader.getInstance().backBanks[this.mapIndex][row][column] != 0) {
                     boolean hasEntry = false;

                     for(StatBlock entry : this.entries) {
                        if(entry.low == column && entry.high == row) {
                           hasEntry = true;
                        }
                     }

                     SizedButton tile = new SizedButton("", this.scale * 8, this.scale * 8);
                     tile.overlay.setAtlasFrames(TileSetLoader.getInstance().framePixmap);
                     tile.overlay.setOffset(hasEntry?7:(this.scale - 1) * 0, hasEntry?7:(this.scale - 1) * 0);
                     tile.overlay.setSize(this.scale * 8, this.scale * 8);
                     tile.setTheme("townmap-cursor");
                     tile.addCallback(new Runnable() {
                        @Override
                        public final void run() {
                        }
                     });
                     tile.setPosition((column + 1) * 8 * this.scale, (row + 2) * 8 * this.scale);
                     this.nodeWidgets.add(tile);
                  }
               }
            }
         } else if(mode == 1) {
            // Mode 1 scans a 28×15 byte grid and places the cursor at cell (column, row + 1),
            // which the one-cell offset then shifts in layout.
            for(int column = 0; column < 28; ++column) {
               for(int row = 0; row < 15; ++row) {
                  if(TileSetLoader.getInstance().tileBytes[row][column] == Globals.world.getPrimaryObject().getSize()) {
                     this.cursorX = column * 8 * this.scale;
                     this.cursorY = (row + 1) * 8 * this.scale;
                     this.markerX = column * 8 * this.scale;
                     this.markerY = (row + 1) * 8 * this.scale;
                     this.cursorMarker.setVisible(true);
                     this.updateLabels(column, row);
                  }
               }
            }
         } else if(mode == 2 && Globals.errorHandler.extraSlot != null) {
            MapObject currentMap = Globals.world.getPrimaryObject();
            SoundArchive archive = Globals.errorHandler.extraSlot;
            // The first section of archive file /a/0/8/6 is read as the point table.
            ByteBuffer buffer = (new TreeArchiveReader()).parse(archive, archive.getTree().getFile("/a/0/8/6")).sections.get(0).openBuffer(false);
            // Each map point record is 54 bytes long. PointSettings leaves its shorts unnamed; read
            // here as value0 = map id, value1/value2 = x/y, value3 = icon kind, value4 = unlock
            // flag (-1 none), a guess at the record's layout.
            int count = buffer.remaining() / 54;
            PointSettings[] points = new PointSettings[count];

            for(byte i = 0; i < count; i++) {
               points[i] = new PointSettings(i, buffer);
               // For map id 376, the icon, the unlock flag and the fly permission are set here
               // regardless of what the record holds.
               if(points[i].value0 == 376) {
                  points[i].value3 = 4;
                  points[i].value4 = 1568;
                  points[i].flag = true;
               }
            }

            // Each point becomes a node in nodeList. The first node whose map id equals the
            // current map's code, or the outer map's code when the current map is nested, gets the
            // location marker (offset 3 and 4 half-scale units up and left) and is selected.
            for(PointSettings point : points) {
               TownMapNode node = new TownMapNode(point);
               this.nodeList.add(node);
               if(this.selectedNode == null && (currentMap != null && point.value0 == currentMap.getCode() || currentMap instanceof NestedGameContext && ((NestedGameContext)currentMap).outerMap.getCode() == point.value0)) {
                  this.markerX = node.getX() - this.halfScale * 3;
                  this.markerY = node.getY() - this.halfScale * 4;
                  this.cursorMarker.setVisible(true);
                  this.setSelectedNode(node);
               }
            }
         }

         // Fly markers are added only when flying is allowed. An entry must match the mode and
         // page, have extra 0 or its flag set, and either have a negative marker or a marker equal
         // to the version reported by getOfKind(mode).
         if(this.canFly) {
            for(StatBlock entry : this.entries) {
               if(entry.type == mode && entry.amount == index && (entry.extra == 0 || Globals.session.getSessionData().isFlagSet(entry.type, entry.extra)) && (entry.marker < 0 || Globals.errorHandler.getOfKind(mode) != null && Globals.errorHandler.getOfKind(mode).version == entry.marker)) {
                  TownMapCursor flyMarker = new TownMapCursor(entry, (int)Math.ceil(this.scale * 0.66F));
                  // Mode 2 treats low and high as map pixels times scale; mode 0 uses cell (low +
                  // 1, high + 2) and mode 1 uses (low + 2, high + 3). E.g. low 3, high 5 at scale
                  // 2 gives (64, 112) in mode 0 and (80, 128) in mode 1.
                  if(mode == 2) {
                     flyMarker.setPosition(entry.low * this.scale, entry.high * this.scale);
                  } else if(mode == 0) {
                     flyMarker.setPosition((entry.low + 1) * 8 * this.scale, (entry.high + 2) * 8 * this.scale);
                  } else {
                     flyMarker.setPosition((entry.low + 2) * 8 * this.scale, (entry.high + 3) * 8 * this.scale);
                  }

                  this.markerWidgets.add(flyMarker);
               }
            }
         }

         // cursorX is not reset between pages, so this fixed start point applies only while
         // nothing has placed the cursor yet.
         if(this.cursorX == 0) {
            if(getMode() == 2) {
               this.cursorX = 446;
               this.cursorY = 298;
            } else {
               this.cursorX = 192;
               this.cursorY = 160;
            }
         }

         this.nameLabel.setTheme("townmap-label");
         this.descriptionLabel.setTheme("townmap-label");

         // Children are added in painting order: nodes and tiles first, then fly markers, then the
         // location marker, ring, cursor and labels on top.
         for(Widget widget : this.nodeList) {
            this.mapLayout.add(widget);
         }

         for(Widget widget : this.nodeWidgets) {
            this.mapLayout.add(widget);
         }

         for(Widget widget : this.markerWidgets) {
            this.mapLayout.add(widget);
         }

         this.mapLayout.add(this.cursorMarker);
         this.mapLayout.add(this.flyCursor);
         this.mapLayout.add(this.cursor);
         this.mapLayout.add(this.nameLabel);
         this.mapLayout.add(this.descriptionLabel);
         // In modes 0 and 1, a zero move re-places the cursor widget and refreshes the labels;
         // mode 2 skips it because updateLabels there would run the nearest-node selection again.
         if(getMode() != 2) {
            this.moveCursor(0, 0);
         }
      }
   }

   /**
    * After a fade-out the dialog asks for keyboard focus again, so paint keeps polling the
    * direction keys.
    */
   @Override
   protected final void onFadeOut() {
      super.onFadeOut();
      FocusManager.tryRequestFocus(this);
   }

   /**
    * Layout runs before centring so that the size taken from the map view is known.
    */
   @Override
   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      this.layout();
      this.setPositionFullScreen(Alignment.CENTER);
      FocusManager.tryRequestFocus(this);
   }

   /**
    * Always false; the dialog closes through B, a confirmed destination, or the owner.
    */
   @Override
   public final boolean isClosable() {
      return false;
   }

   @Override
   public final boolean handleEvent(Event event) {
      boolean handled = true;
      if(event.isKeyEvent() && event.isKeyPressedEvent()) {
         int keyCode = event.getKeyCode();
         // With no selected node, A computes the cursor cell with the mode-0 offsets (1, 2).
         if(GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
            if(this.selectedNode != null) {
               this.selectedNode.getModel().fireActionCallback();
            } else {
               int column = this.cursorX / 8 / this.scale - 1;
               int row = this.cursorY / 8 / this.scale - 2;
               // The cell at column 21, row 13 acts as the page switch
               if(column == 21 && row == 13 && getMode() == 0) {
                  if(this.mapIndex == 3) {
                     this.mapIndex = -1;
                  }

                  this.setMap(getMode(), this.mapIndex + 1);
               } else {
                  // An entry found at the cell, with flying allowed, sends its level byte and
                  // closes the panel.
                  StatBlock entry = this.findEntry(this.mapIndex, column, row);
                  if(entry != null && this.canFly) {
                     Globals.session.sendByte(entry.level);
                     this.owner.toggleQuestPanel(false, null);
                  }
               }
            }
         } else if(GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            // B closes the panel through the owner in every mode.
            this.owner.toggleQuestPanel(false, null);
         } else {
            // Return also cycles pages in mode 0. Any other unmatched key is passed to the
            // superclass.
            if(keyCode != Event.KEY_RETURN || getMode() != 0) {
               return super.handleEvent(event);
            }

            if(this.mapIndex == 3) {
               this.mapIndex = -1;
            }

            this.setMap(getMode(), this.mapIndex + 1);
         }

         // handled is true on every path that reaches here, so presses of A, B and Return in mode
         // 0 are consumed even when they change nothing.
         return handled;
      } else {
         return super.handleEvent(event);
      }
   }

   /**
    * On touch input the dialog fills the screen once attached; otherwise its inner size is the map
    * view plus mapLayout's borders. The cursor and marker go at mapLayout's inner origin plus
    * their stored positions plus the offset shift, e.g. mode 1 at scale 2 adds 16 pixels on each
    * axis.
    */
   @Override
   protected final void layout() {
      if(Globals.isTouchInput()) {
         if(this.getGUI() != null) {
            this.setFullscreen();
         }
      } else {
         this.setInnerSize(this.mapView.getWidth() + this.mapLayout.getBorderHorizontal(), this.mapView.getHeight() + this.mapLayout.getBorderVertical());
      }

      int shiftX = this.offsetX * 8 * this.scale;
      int shiftY = this.offsetY * 8 * this.scale;
      this.cursor.setPosition(this.mapLayout.getInnerX() + this.cursorX + shiftX, this.mapLayout.getInnerY() + this.cursorY + shiftY);
      this.cursorMarker.setPosition(shiftX + (this.mapLayout.getInnerX() + this.markerX), shiftY + (this.mapLayout.getInnerY() + this.markerY));
      // Mode 0 stacks the description 5 pixels under the name; other modes place both labels at
      // fixed heights.
      if(getMode() == 0) {
         this.nameLabel.setPosition(this.mapLayout.getInnerX() + 22, this.mapLayout.getInnerY() + 30);
         this.descriptionLabel.setPosition(this.mapLayout.getInnerX() + 22, this.nameLabel.getBottom() + 5);
      } else {
         if(getMode() == 2) {
            this.nameLabel.setPosition(this.mapLayout.getInnerX() + 22, this.mapLayout.getInnerY() + this.scale * 8);
         } else {
            this.nameLabel.setPosition(this.mapLayout.getInnerX() + 22, this.mapLayout.getInnerY() + this.scale * 4);
         }

         this.descriptionLabel.setPosition(this.mapLayout.getInnerX() + 22, this.mapLayout.getInnerY() + 70);
      }

      // e.g. at scale 2 the switch button sits 344, 232 pixels from mapLayout's inner origin.
      this.switchButton.setPosition(this.mapLayout.getInnerX() + (int)(172.0F * (float)this.scale), this.mapLayout.getInnerY() + (int)(116.0F * (float)this.scale));
      super.layout();
      // Runs after super.layout, sizing mapLayout to the map view and pinning it to the top, just
      // under the dialog's top border.
      if(Globals.isTouchInput()) {
         this.mapLayout.setSize(this.mapView.getWidth(), this.mapView.getHeight());
         this.mapLayout.setPosition(Alignment.TOP, 0, this.getBorderTop());
      }

   }

   /**
    * Polls held direction keys on every paint while focused, since handleEvent does not react to
    * them; each accepted move sets nextMoveTime, so a held key repeats at the moveCursor delay.
    */
   @Override
   protected final void paint(GUI gui) {
      if(this.hasKeyboardFocus()) {
         // A step is one cell (16 pixels at scale 2), or 2 scaled pixels (4 at scale 2) in mode 2.
         int step = this.scale * 8;
         if(getMode() == 2) {
            step = this.scale * 2;
         }

         if(System.currentTimeMillis() >= this.nextMoveTime && Globals.inputHandler != null) {
            // Each direction is checked separately, so two held keys move the cursor diagonally
            // within one paint; the later checks still run because nextMoveTime is read only once,
            // before them.
            if(Globals.inputHandler.isKeyDown(GameSettings.keyRight) || GamepadState.isPressed(GameSettings.keyRight)) {
               this.moveCursor(step, 0);
            }

            if(Globals.inputHandler.isKeyDown(GameSettings.keyLeft) || GamepadState.isPressed(GameSettings.keyLeft)) {
               this.moveCursor(-step, 0);
            }

            if(Globals.inputHandler.isKeyDown(GameSettings.keyUp) || GamepadState.isPressed(GameSettings.keyUp)) {
               this.moveCursor(0, -step);
            }

            if(Globals.inputHandler.isKeyDown(GameSettings.keyDown) || GamepadState.isPressed(GameSettings.keyDown)) {
               this.moveCursor(0, step);
            }
         }
      }

      super.paint(gui);
   }

   /**
    * A mode-2 point shown as a one-cell button centred on its map point, drawing an icon chosen by
    * value3 once unlocked; the first click selects it, and a click while it is selected flies
    * there.
    */
   final class TownMapNode extends SizedButton implements Runnable {
      /**
       * -1 means no icon; updateSprite draws nothing for a frame of 0 or less.
       */
      private int idleFrame = -1;
      private int activeFrame = -1;
      private boolean unlocked = false;
      private PointSettings data;

      private TownMapNode(PointSettings data) {
         super("", TownMapDialog.this.scale * 8, TownMapDialog.this.scale * 8);
         this.setTheme("townmap-cursor");
         this.data = data;
         // e.g. case 1 leaves both frames at -1, so it never draws; case 2 draws only while
         // selected with flying allowed; values above 4 use frames 20 and 21.
         switch(data.value3) {
            case 0:
               this.idleFrame = 4;
               this.activeFrame = 5;
               break;
            case 1:
               break;
            case 2:
               this.activeFrame = 6;
               break;
            case 3:
               this.idleFrame = 19;
               this.activeFrame = 6;
               break;
            case 4:
               this.idleFrame = 20;
               this.activeFrame = 6;
               break;
            default:
               this.idleFrame = 20;
               this.activeFrame = 21;
               break;
         }

         this.updateSprite();
         // e.g. value1 100 at scale 2 puts the left edge at 200 - 8 = 192, so the 16-pixel node is
         // centred on 200.
         this.setPosition(data.value1 * TownMapDialog.this.scale - TownMapDialog.this.scale * 4, data.value2 * TownMapDialog.this.scale - TownMapDialog.this.scale * 4);
         // Registers itself so that run handles clicks; the A key and the fly ring reach the same
         // model action.
         this.addCallback(this);
      }

      /**
       * Picks the active frame only when this node is selected, flying is allowed and the point's
       * flag is true, otherwise the idle frame. The node counts as unlocked when value4 is -1 or
       * the session flag (format, value4) is set; a locked node or a frame of 0 or less clears the
       * overlay.
       */
      private void updateSprite() {
         int frame;
         if(TownMapDialog.this.selectedNode == this && TownMapDialog.this.canFly && this.data.flag) {
            frame = this.activeFrame;
         } else {
            frame = this.idleFrame;
         }

         this.unlocked = this.data.value4 == -1 || Globals.session.getSessionData().isFlagSet(this.data.format, this.data.value4);
         if(frame > 0 && this.unlocked) {
            LazyTexture icon = Globals.errorHandler.extraSlot.icons[frame];
            icon.getTexture();
            this.overlay.setAtlasFrames(icon);
            this.overlay.setSize(icon.width * TownMapDialog.this.scale, icon.height * TownMapDialog.this.scale);
            // e.g. a 16-wide icon at scale 2 gives an offset of -16 + 8 = -8, centring it on the
            // node's 16-pixel box.
            this.overlay.setOffset(icon.width * TownMapDialog.this.scale / 2 * -1 + TownMapDialog.this.scale * 8 / 2, icon.width * TownMapDialog.this.scale / 2 * -1 + TownMapDialog.this.scale * 8 / 2);
         } else {
            this.overlay.clear();
         }

      }

      @Override
      public final void run() {
         if(TownMapDialog.this.selectedNode == this) {
            if(this.unlocked && this.data.flag) {
               Globals.session.sendByte(this.data.layer);
               TownMapDialog.this.owner.toggleQuestPanel(false, null);
            }
         } else {
            TownMapDialog.this.setSelectedNode(this);
         }

      }
   }
}
