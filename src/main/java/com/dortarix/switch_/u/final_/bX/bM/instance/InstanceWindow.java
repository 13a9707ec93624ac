/*
 * Fading, non-resizable frame that shows an InstanceTable inside a scroll pane. It closes through
 * togglePartyPanel, both from its close button and from the key bound to keyB. The table is filled
 * while the window is built, and later refreshes come from outside through the package-visible
 * instanceTable field, as RefreshTableTask does.
 */
package com.dortarix.switch_.u.final_.bX.bM.instance;

import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TableBase;

/**
 * Window showing the instance table.
 */
public final class InstanceWindow extends FadingFrame implements FocusMarker {
  /** Instance table. */
  final InstanceTable instanceTable;

  /** Scroll pane for the instance table. */
  private ScrollPane scrollPane;

  /** Window layout. */
  private DialogLayout layout;

  /**
   * Constructor.
   * 
   * @param gui main GUI, notified when the window is closed
   */
  public InstanceWindow(final MainGui gui) {
    setTheme("instance-window");
    setTitle(Messages.get(7900));
    setResizableAxis(ResizableFrame.ResizableAxis.NONE);
    // Closing the frame calls togglePartyPanel on the GUI passed in here, whereas the key handler
    // goes through MainGui.instance.
    addCloseCallback(new Runnable() {
      public void run() {
        gui.togglePartyPanel();
      }
    });

    instanceTable = new InstanceTable();
    instanceTable.refreshRows();
    // The callback is empty, but header clicks still reach InstanceTable's own columnHeaderClicked
    // override, so sorting works without it.
    instanceTable.addCallback(new TableBase.Callback() {
      public void mouseDoubleClicked(final int row, final int column) {}

      public void mouseRightClick(final int row, final int column, final Event evt) {}

      public void columnHeaderClicked(final int column) {}
    });

    scrollPane = new ScrollPane(instanceTable);

    layout = new DialogLayout();
    // A 10-pixel gap sits left of the scroll pane, and vertically the pane is the layout's only
    // widget.
    layout.setHorizontalGroup(layout
      .createParallelGroup().addGroups(
        layout.createSequentialGroup().addGap(10).addWidgets(scrollPane)));
    layout.setVerticalGroup(
      layout.createSequentialGroup().addGroups(layout.createParallelGroup().addWidgets(scrollPane)));

    add(layout);
    
    instanceTable.refreshRows();
  }

  @Override
  protected void onFadeOut() {
    super.onFadeOut();
    // Once the fade-out finishes, FocusManager is asked to focus this window.
    FocusManager.tryRequestFocus(this);
  }

  @Override
  public boolean handleEvent(final Event evt) {
    if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
      // While GameScreen blocks input for this window, key presses go straight to the default
      // handling and the B binding is ignored.
      if (GameScreen.isInputBlocked(this)) { return super.handleEvent(evt); }
      // After toggling, the press is consumed so no other handler sees it.
      if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
        MainGui.instance.togglePartyPanel();
        return true;
      }
    }
    return super.handleEvent(evt);
  }
}
