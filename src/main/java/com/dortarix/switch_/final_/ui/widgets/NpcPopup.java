/*
 * A popup showing an NPC's first sprite frame at double size inside a themed DialogLayout. Each
 * side is at least 64 before doubling, and 16 px of extra height sit below the sprite. layout
 * places the dialog from the active component's size if there is one. Otherwise it centers the
 * dialog horizontally near the top of the screen.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.view.window.Component;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Widget;

public final class NpcPopup extends Widget
{
  public NpcPopup(short npcTiledIndex)
  {
    this.setTheme("hudgui");

    dialog = new DialogLayout();

    TextureRegionHandle handle = SpriteCache2.getInstance().getSprites(npcTiledIndex, false, false, (byte)0, false)[0];

    dialog.setTheme("npc-interaction-popup");

    // A negative width is treated as not yet known, so getTextureRegion is called before width and
    // height are read below.
    if (handle.width < 0)
    {
      handle.getTextureRegion();
    }

    // For example, a 40x80 frame gives a 128x176 popup with a 128x160 sprite.
    popupWidth = Math.max(64, handle.width) * 2;
    popupHeight = Math.max(64, handle.height) * 2 + 16;
    int spriteHeight = Math.max(64, handle.height) * 2;

    SpriteLabel spriteLabel = new SpriteLabel(popupWidth, popupHeight);
    spriteLabel.getSprite().setFrames(handle);
    spriteLabel.getSprite().setSize(popupWidth, spriteHeight);

    {
      DialogLayout.Group sequence = this.dialog.createParallelGroup();
      sequence.addWidget(spriteLabel);

      this.dialog.setHorizontalGroup(sequence);
    }

    {
      DialogLayout.Group parallel = this.dialog.createSequentialGroup();
      parallel.addWidget(spriteLabel);

      this.dialog.setVerticalGroup(parallel);
    }

    this.add(this.dialog);
  }

  @Override
  protected final void layout()
  {
    this.dialog.setSize(this.popupWidth, this.popupHeight);

    // For example, a 700 px screen gives a gap of 50 and a y position of 90. Screens under 500 px
    // make the gap negative.
    int topGap = (Globals.screenHost.getHeight() - 500) / 4;

    if (Globals.componentHost.getActiveComponent() != null)
    {
      Component window = Globals.componentHost.getActiveComponent();
      this.dialog.setPosition(window.getHeight(), window.getWidth());
    }
    else
    {
      this.dialog.setPosition(Globals.screenHost.getWidth() / 2 - this.dialog.getWidth() / 2, topGap + 40);
    }
  }

  public final int popupWidth;

  public final int popupHeight;

  public final DialogLayout dialog;
}
