/*
 * Builds a teleport frame made of several tabs of destination buttons, each sending a "//moveto"
 * or "//moveto2" chat command, plus a Direction tab with a 3x3 grid of arrow buttons. The
 * constructor first creates one DialogLayout and one button list for each of the four tabs. It
 * then fills the lists through addTeleportButton (fixed entries) and addTeleportEntry (entries
 * from the extraSlot map table), and only after that lays them out into tabs. Buttons must
 * therefore be registered before layoutButtons reads the lists. Arrow keys fire the
 * straight-direction buttons while the tab at index 4 is active.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.client.data.format.map.pointdata.geometry.PointData;
import com.dortarix.client.assets.format.files.map.ItemEntry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.Widget;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.util.ArrayList;
import java.util.List;

public final class TeleportWindow extends ResizableFrame {

    /**
     * Keys are the tab numbers 0 to 3, which are the only keys put in by the constructor. Any tab
     * passed to addTeleportButton or addTeleportEntry must be one of these.
     */
    private TByteObjectHashMap<List<Button>> buttonsByTab = new TByteObjectHashMap<>();
    /**
     * The array index is the tab number, and it lines up with the keys of buttonsByTab.
     */
    private final DialogLayout[] tabLayouts = new DialogLayout[4];
    private TabbedPane tabs;

    private Button moveUpLeftButton;
    private Button moveUpButton;
    private Button moveUpRightButton;
    private Button moveLeftButton;
    private Button moveRightButton;
    private Button moveDownLeftButton;
    private Button moveDownButton;
    private Button moveDownRightButton;

    public TeleportWindow(final Widget parent) {
		for (byte tab = 0; tab < tabLayouts.length; tab++) {
			tabLayouts[tab] = new DialogLayout();
			buttonsByTab.put(tab, new ArrayList<Button>());
		}
		setResizableAxis(ResizableAxis.NONE);
		setTheme("adminframe");
		setTitle("Teleport");
		addCloseCallback(new Runnable() {
	        public void run() {
	          // Closing detaches the frame from the parent given at construction and does not hide
	          // it.
	          parent.removeChild(TeleportWindow.this);
	        }
		});
		// The arguments are tab, floor, index, x, y and a message key used for the label. Buttons
		// are appended in call order, so this order is the order they show in. The first call
		// sends "//moveto 0 3 0 11 9".
		addTeleportButton((byte)0, (byte)3, (byte)0, (short)11, (short)9, 140000);
		addTeleportButton((byte)0, (byte)3, (byte)1, (short)26, (short)27,  140001);
		addTeleportButton((byte)0, (byte)3, (byte)2, (short)17, (short)26,  140002);
		addTeleportButton((byte)0, (byte)3, (byte)3, (short)22, (short)20,  140003);
		addTeleportButton((byte)0, (byte)3, (byte)4, (short)6, (short)6,   140004);
		addTeleportButton((byte)0, (byte)3, (byte)5, (short)15, (short)7,   140005);
		addTeleportButton((byte)0, (byte)3, (byte)6, (short)48, (short)12,  140006);
		addTeleportButton((byte)0, (byte)3, (byte)7, (short)25, (short)32,  140007);
		addTeleportButton((byte)0, (byte)3, (byte)8, (short)14, (short)12,  140008);
		addTeleportButton((byte)0, (byte)3, (byte)9, (short)11, (short)7,   140009);
		addTeleportButton((byte)0, (byte)3, (byte)10, (short)33, (short)31,  140010);
		addTeleportButton((byte)0, (byte)3, (byte)12, (short)14, (short)6,   140055);
		addTeleportButton((byte)0, (byte)3, (byte)13, (short)21, (short)8,   140056);
		addTeleportButton((byte)0, (byte)3, (byte)14, (short)14, (short)28,  140057);
		addTeleportButton((byte)0, (byte)3, (byte)15, (short)18, (short)21,  140058);
		addTeleportButton((byte)0, (byte)3, (byte)16, (short)18, (short)7,   140059);
		addTeleportButton((byte)0, (byte)3, (byte)18, (short)11, (short)12,  140061);
		addTeleportButton((byte)0, (byte)3, (byte)17, (short)12, (short)4,   140060);
		addTeleportButton((byte)0, (byte)3, (byte)28, (short)7, (short)42,   140022);
		
		addTeleportButton((byte)0, (byte)2, (byte)56, (short)15, (short)13, 140099);
		// Tab 0 and tab 1 entries are mixed here; tab 1 is only laid out in the base version.
		addTeleportButton((byte)1, (byte)50, (byte)9, (short)9, (short)10, 141000);

		addTeleportButton((byte)0, (byte)2, (byte)10, (short)9, (short)11, 140091);
		addTeleportButton((byte)1, (byte)50, (byte)0, (short)20, (short)17, 141007);
		addTeleportButton((byte)1, (byte)50, (byte)1, (short)19, (short)20, 141008);
		addTeleportButton((byte)1, (byte)50, (byte)2, (short)22, (short)6, 141009);
		addTeleportButton((byte)1, (byte)50, (byte)3, (short)16, (short)39, 141010);
		addTeleportButton((byte)1, (byte)50, (byte)4, (short)5, (short)7, 141011);
		addTeleportButton((byte)1, (byte)50, (byte)5, (short)24, (short)15, 141012);
		addTeleportButton((byte)1, (byte)50, (byte)6, (short)28, (short)17, 141013);
		addTeleportButton((byte)1, (byte)50, (byte)7, (short)43, (short)32, 141014);
		addTeleportButton((byte)1, (byte)50, (byte)8, (short)18, (short)6, 141015);
		addTeleportButton((byte)1, (byte)50, (byte)10, (short)6, (short)17, 141001);
		addTeleportButton((byte)1, (byte)50, (byte)11, (short)2, (short)11, 141002);
		addTeleportButton((byte)1, (byte)50, (byte)12, (short)9, (short)7, 141003);
		addTeleportButton((byte)1, (byte)50, (byte)13, (short)14, (short)8, 141004);
		addTeleportButton((byte)1, (byte)50, (byte)14, (short)16, (short)4, 141005);
		addTeleportButton((byte)1, (byte)50, (byte)15, (short)8, (short)16, 141006);
		
		addTeleportButton((byte)1, (byte)76, (byte)4, (short)26, (short)43, 141058);
		addTeleportButton((byte)1, (byte)74, (byte)78, (short)14, (short)6, 141085);
		addTeleportButton((byte)1, (byte)76, (byte)60, (short)9, (short)13, 141212);
		addTeleportButton((byte)1, (byte)76, (byte)56, (short)13, (short)38, 141201);
		addTeleportButton((byte)1, (byte)76, (byte)9, (short)13, (short)22, 141073);
		addTeleportButton((byte)1, (byte)76, (byte)58, (short)15, (short)12, 141200);
		addTeleportButton((byte)1, (byte)76, (byte)66, (short)10, (short)11, 141211);

		addTeleportButton((byte)1, (byte)50, (byte)19, (short)8, (short)22, 141019);
		addTeleportButton((byte)1, (byte)50, (byte)38, (short)14, (short)7, 141038);
		addTeleportButton((byte)0, (byte)2, (byte)0, (short)9, (short)9, 140086);
		
		// Without extraSlot, tabs 2 and 3 stay empty. With it, two passes over mapTable.shapes
		// fill tab 2 and then tab 3.
		if (Globals.errorHandler.extraSlot != null) {			
			for (ItemEntry entry : Globals.errorHandler.extraSlot.mapTable.shapes) {
				// Only entries with a nonzero priceA and zero flags get a tab 2 button. Their
				// target is (priceA, priceC) unless the switch below overrides it for that
				// entryId.
				if (entry.priceA != 0 && entry.flags == 0) {
					int x = entry.priceA;
					int y = entry.priceC;
					// some entries use fixed target coordinates
					switch (entry.entryId) {
						case 235:
							x = 298;
							y = 757;
							break;
						case 370:
							x = 675;
							y = 204;
							break;
						case 365:
							x = 463;
							y = 175;
							break;
						case 319:
							x = 756;
							y = 648;
							break;
						case 238:
							x = 725;
							y = 715;
							break;
						case 345:
							x = 203;
							y = 183;
							break;
						case 348:
							x = 358;
							y = 175;
							break;
						case 374:
							x = 710;
							y = 362;
							break;
						case 383:
							x = 478;
							y = 442;
							break;
						case 368:
							x = 592;
							y = 175;
							break;
						case 355:
							x = 434;
							y = 120;
							break;
						case 205:
							x = 180;
							y = 147;
							break;
					}
					// Tab 2 buttons always use floor 0 and isStatic false. The id is looked up
					// again inside addTeleportEntry, so its name comes from getMapEntry.
					addTeleportEntry(entry.entryId, (short)x, (short)y, (byte)0, false, (byte)2);
				}				
			}
			for (ItemEntry entry : Globals.errorHandler.extraSlot.mapTable.shapes) {
				// Tab 3 takes the entries that PointData.tileTypeIndex accepts for type 2. These
				// use (0, 0), isStatic true, and floor 2 only for entryId 28.
				if (PointData.tileTypeIndex((byte)2, entry.entryId) >= 0)
					addTeleportEntry(entry.entryId, (short)0, (short)0, entry.entryId == 28 ? (byte)2 : (byte)0, true, (byte)3);
			}
		}
		tabs = new TabbedPane();
    	for (byte tab = 0; tab < tabLayouts.length; tab++) {
    		tabLayouts[tab].setHorizontalGroup(tabLayouts[tab].createParallelGroup());
    		tabLayouts[tab].setVerticalGroup(tabLayouts[tab].createSequentialGroup());
    		// Tab 2 is always shown, while the other list tabs appear only in the base version.
    		// The title key is 250000 plus the tab, except that tab 3 reuses key 250002; for
    		// example, tab 1 uses 250001.
    		if (tab == 2 || Globals.isBaseVersion()) {
    			layoutButtons(tabLayouts[tab], buttonsByTab.get(tab));
    			tabs.addTab(Messages.get(250000 + (tab == 3 ? 2 : tab)), new ScrollPane(tabLayouts[tab]));
    		}
    	}
        DialogLayout layout = new DialogLayout();
        layout.setHorizontalGroup(layout.createParallelGroup());
        layout.setVerticalGroup(layout.createSequentialGroup());
        // In the base version this "-" button fills the center of the arrow grid and closes the
        // frame like the title-bar close.
        final Button closeButton = new Button("-");
        closeButton.addCallback(new Runnable() {
	        public void run() {
	          parent.removeChild(TeleportWindow.this);
	        }
		});
	    this.moveUpLeftButton = new Button("\u2196");
	    this.moveUpLeftButton.setTheme("button-symbol");
	    this.moveUpLeftButton.addCallback(new Runnable() {
	      public void run() {
	        // Each arrow first sends one byte: 1 for the upward ones, 2 for left, 3 for right and
	        // 0 for the downward ones. It then sends "//moveclose dx dy", where dx and dy are in
	        // -1..1 and a negative y points up.
	        Globals.session.sendByteOnly((byte) 1);
	        Globals.session.sendNormalChat("//moveclose -1 -1");
	      }
	    });
	    this.moveUpButton = new Button("\u2191");
	    this.moveUpButton.setTheme("button-symbol");
	    this.moveUpButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 1);
	        // At the top edge (localY 0), moving up uses requestMove with the same direction byte
	        // instead of the command. The diagonal buttons always use the command.
	        if (Globals.world.primaryEntity.position.localY == 0) {
	          Globals.session.requestMove((byte) 1, true, false);
	        } else {
	          Globals.session.sendNormalChat("//moveclose 0 -1");
	        }
	      }
	    });
	    this.moveUpRightButton = new Button("\u2197");
	    this.moveUpRightButton.setTheme("button-symbol");
	    this.moveUpRightButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 1);
	        Globals.session.sendNormalChat("//moveclose 1 -1");
	      }
	    });
	    this.moveLeftButton = new Button("\u2190");
	    this.moveLeftButton.setTheme("button-symbol");
	    this.moveLeftButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 2);
	        // At the left edge (localX 0), requestMove replaces the command, just as the up button
	        // does at the top edge.
	        if (Globals.world.primaryEntity.position.localX == 0) {
	          Globals.session.requestMove((byte) 2, true, false);
	        } else {
	          Globals.session.sendNormalChat("//moveclose -1 0");
	        }
	      }
	    });
	    this.moveRightButton = new Button("\u2192");
	    this.moveRightButton.setTheme("button-symbol");
	    this.moveRightButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 3);
	        // The right edge is the last column of the current map. Only there does the local move replace
	        // the command.
	        if (Globals.world.primaryEntity.position.localX == Globals.world
	            .getPrimaryObject().getLevel() - 1) {
	          Globals.session.requestMove((byte) 3, true, false);
	        } else {
	          Globals.session.sendNormalChat("//moveclose 1 0");
	        }
	      }
	    });
	    this.moveDownLeftButton = new Button("\u2199");
	    this.moveDownLeftButton.setTheme("button-symbol");
	    this.moveDownLeftButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 0);
	        Globals.session.sendNormalChat("//moveclose -1 1");
	      }
	    });
	    this.moveDownButton = new Button("\u2193");
	    this.moveDownButton.setTheme("button-symbol");
	    this.moveDownButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 0);
	        // The bottom edge is checked against getIndex() - 1 of the primary object, while the
	        // right edge uses getLevel().
	        if (Globals.world.primaryEntity.position.localY == Globals.world
	            .getPrimaryObject().getIndex() - 1) {
	          Globals.session.requestMove((byte) 0, true, false);
	        } else {
	          Globals.session.sendNormalChat("//moveclose 0 1");
	        }
	      }
	    });
	    this.moveDownRightButton = new Button("\u2198");
	    this.moveDownRightButton.setTheme("button-symbol");
	    this.moveDownRightButton.addCallback(new Runnable() {
	      public void run() {
	        Globals.session.sendByteOnly((byte) 0);
	        Globals.session.sendNormalChat("//moveclose 1 1");
	      }
	    });
	    // Outside the base version an empty button holds the center cell, so the grid keeps three
	    // buttons per row.
	    Button topCb = Globals.isBaseVersion() ? closeButton : new Button("");
	    List<Button> buttons = new ArrayList<>();
	    buttons.add(moveUpLeftButton);
	    buttons.add(moveUpButton);
	    buttons.add(moveUpRightButton);
	    buttons.add(moveLeftButton);
	    buttons.add(topCb);
	    buttons.add(moveRightButton);
	    buttons.add(moveDownLeftButton);
	    buttons.add(moveDownButton);
	    buttons.add(moveDownRightButton);
	    // The nine buttons are added row by row (up-left, up, up-right; left, center, right; then
	    // the downward three), so each group of three becomes one row.
	    layoutButtons(layout, buttons);
	    tabs.addTab("Direction", layout);
	    add(tabs);
    }	
    
    // arranges the buttons in rows of three (one per row on touch input)
    private static void layoutButtons(DialogLayout layout, List<Button> buttons) {
    	// hg1 and vg1 collect the current row. After three buttons, or after each button on touch
    	// input, the row is committed with a 5-pixel gap and a new row starts.
    	DialogLayout.Group hg1 = layout.createSequentialGroup();
	    DialogLayout.Group vg1 = layout.createParallelGroup();
	    DialogLayout.Group hg = layout.getHorizontalGroup();
	    DialogLayout.Group vg = layout.getVerticalGroup();
	    int i = 0;
	    for (Button btn : buttons) {
	      // Gaps go only between buttons in a row, never before the first one.
	      if (i != 0) {
	        hg1.addGap(5);
	      }
	      hg1.addWidget(btn);
	      vg1.addWidget(btn);
	      i++;
	      if (i == 3 || Globals.isTouchInput()) {
	        hg.addGroup(hg1);
	        vg.addGroup(vg1).addGap(5);
	        hg1 = layout.createSequentialGroup();
	        vg1 = layout.createParallelGroup();
	        i = 0;
	      }
	    }
	    // The last row is committed even when it is empty; with nine buttons that gives three full
	    // rows, an empty group and a 10-pixel gap.
	    hg.addGroup(hg1);
	    vg.addGroup(vg1).addGap(10);
    }

      private void addTeleportButton(final byte tab, final byte floor, final byte index, final short x, final short y, int labelKey) {
    	final Button teleButton = new Button(Messages.get(labelKey));
    	teleButton.addCallback(new Runnable() {
  	        public void run() {
    	          // The byte and short values join the string as decimal numbers, so negative
    	          // bytes would print with a minus sign.
    	          Globals.session.sendNormalChat("//moveto " + tab + " " + floor + " " + index + " " + x + " " + y);
    	        }
    	});
    	// The tab list must already exist, which is why the constructor fills buttonsByTab before
    	// any call here.
    	buttonsByTab.get(tab).add(teleButton);
      }
      
      /**
       * If extraSlot is missing or getMapEntry has no entry for typeId, no button is added. With
       * typeId 235, (298, 757), floor 0 and static false, the button sends "//moveto2 2 235 298
       * 757 0 false".
       */
      private void addTeleportEntry(final short typeId, final short x, final short y, final byte floor, final boolean isStatic, final byte tab) {
    	  if (Globals.errorHandler.extraSlot == null)
    		  return;
    	  ItemEntry entry = Globals.errorHandler.extraSlot.getMapEntry(typeId);
    	  if (entry == null) 
    		  return;
    	  final Button teleButton = new Button(entry.getName());
    	  // The mode is always 2, so every entry button sends "//moveto2 2 ...".
    	  final byte mode = 2;
    	  teleButton.addCallback(new Runnable() {
      	        public void run() {
        	          Globals.session.sendNormalChat("//moveto2 " + mode + " " + typeId + " " + x + " " + y + " " + floor + " " + isStatic);
    	        }	  	
    	  });
    	  buttonsByTab.get(tab).add(teleButton);    	  
      }   
      
      protected boolean handleEvent(Event evt) {
    	    // Index 4 is the Direction tab when all four list tabs were added. Firing the model's
    	    // action callback runs the same code as a click on that arrow, and the event is still
    	    // passed on to the default handling afterwards.
    	    if (evt.isKeyEvent() && evt.isKeyPressedEvent() && tabs.getActiveTabIndex() == 4) {
    	      switch (evt.getKeyCode()) {
    	        case Event.KEY_UP:
    	          this.moveUpButton.getModel().fireActionCallback();
    	          break;
    	        case Event.KEY_LEFT:
    	          this.moveLeftButton.getModel().fireActionCallback();
    	          break;
    	        case Event.KEY_RIGHT:
    	          this.moveRightButton.getModel().fireActionCallback();
    	          break;
    	        case Event.KEY_DOWN:
    	          this.moveDownButton.getModel().fireActionCallback();
    	          break;
    	      }
    	    }
    	    return super.handleEvent(evt);
      }
      
      protected void layout()
      {
    	// Without touch input the frame is at least 560 pixels tall; with touch input the height
    	// is left to adjustSize.
    	if (!Globals.isTouchInput())
    		setMinSize(getMinWidth(), 560);
    	adjustSize();
        tabs.adjustSize();
    	super.layout();
      }
      
}
