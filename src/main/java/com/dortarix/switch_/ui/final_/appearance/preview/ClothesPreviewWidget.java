/*
 * Previews the primary entity wearing clothing item `code` in `slot`, with back and save buttons,
 * a hair toggle, a view toggle and a grid of palette swatches. The renderer is built first because
 * every callback and the initial swatch click act on it. The hair toggle flips the renderer's
 * frozen flag, the view toggle switches between walking frames and the profile sprite, and each
 * swatch sets the renderer's colour. paintOverlay places the renderer above the swatch grid on
 * each paint and then draws either three body frames or one sprite.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

public abstract class ClothesPreviewWidget extends Widget
{
   protected DialogLayout layout;
   protected PlayerSpriteRenderer renderer;

   protected final Button backButton;
   protected final Button saveButton;
   protected final ToggleButton hairToggle;
   protected final Label titleLabel;
   public final ToggleButton viewToggle;
   public final Label viewLabel;
   protected final DialogLayout swatchLayout;
   protected final Button[] swatchButtons;

   public ClothesPreviewWidget(ClothingSlot slot, byte code)
   {
      renderer = new PlayerSpriteRenderer(this, Globals.world.primaryEntity, slot, code);

      backButton = new Button(Messages.get(56));
      saveButton = new Button(Messages.get(53));

      // On touch input the scale becomes 4; otherwise the renderer keeps its default of 3.
      if (Globals.isTouchInput())
      {
         renderer.scale = Globals.isTouchInput() ? 4 : 3;
      }

      hairToggle = new ToggleButton();
      hairToggle.addCallback(new Runnable()
      {
         @Override
         public void run()
         {
            renderer.toggleFrozen();
         }
      });
      // The toggle starts active for hair and is hidden for hats; while frozen the renderer draws
      // hair in place of the hat.
      hairToggle.setActive(slot == ClothingSlot.HAIR);
      hairToggle.setVisible(slot != ClothingSlot.HAT);
      // Copied directly so that the renderer's frozen flag and the toggle start in agreement.
      renderer.frozen = hairToggle.isActive();

      titleLabel = new Label(Messages.get(3007));
      titleLabel.setVisible(slot == ClothingSlot.HAT ? false : true);

      saveButton.setMinSize(120, 30);
      saveButton.setSize(120, 30);

      backButton.setMinSize(120, 30);
      backButton.setSize(120, 30);

      hairToggle.setMinSize(30, 30);
      hairToggle.setSize(30, 30);

      viewToggle = new ToggleButton();
      viewToggle.addCallback(new Runnable()
      {
         @Override
         public void run()
         {
            // Inactive shows the walking frames at scale 4 on touch or 3 otherwise; active shows
            // the profile sprite one step smaller, at 3 or 2.
            if (!viewToggle.isActive())
            {
               renderer.viewMode = SpriteKind.OW;
               renderer.scale = Globals.isTouchInput() ? 4 : 3;
            }
            else
            {
               renderer.viewMode = SpriteKind.PROFILE;
               renderer.scale = Globals.isTouchInput() ? 3 : 2;
            }
         }
      });
      viewLabel = new Label(Messages.get(2998));

      swatchLayout = new DialogLayout();
      swatchLayout.setTheme("preview-color-dialog");
      swatchLayout.setHorizontalGroup(swatchLayout.createSequentialGroup());
      swatchLayout.setVerticalGroup(swatchLayout.createParallelGroup());

      // The horizontal group is sequential and the vertical one parallel, so each parallel s plus
      // sequential t pair forms one column of buttons, and columns sit left to right.
      DialogLayout.Group s = swatchLayout.createParallelGroup();
      DialogLayout.Group t = swatchLayout.createSequentialGroup();
      int l = 0;

      swatchButtons = new Button[Palette.VALUES.length];
      for (final Palette p : Palette.VALUES)
      {
         swatchButtons[l] = new SizedButton();
         swatchButtons[l].setTheme("color-button");
         swatchButtons[l].setTintAnimator(
               new TintAnimator(swatchButtons[l], new Color(p.shade.argb)));
         swatchButtons[l].addCallback(new Runnable()
         {
            public void run()
            {
               renderer.setColor(p.code);
            }
         });
         s.addWidget(swatchButtons[l]);
         t.addWidget(swatchButtons[l]);
         l++;
         // Every third button closes the column, so seven palettes give columns of 3, 3 and 1.
         if (l % 3 == 0)
         {
            swatchLayout.getHorizontalGroup().addGroup(s);
            swatchLayout.getVerticalGroup().addGroup(t);
            s = swatchLayout.createParallelGroup();
            t = swatchLayout.createSequentialGroup();
         }
      }

      // Adds the trailing partial column, or an empty pair when the count is a multiple of three.
      swatchLayout.getHorizontalGroup().addGroup(s);
      swatchLayout.getVerticalGroup().addGroup(t);

      renderer.tint = Color.WHITE;

      // A usable item pre-selects the first palette through its callback, which sets the tint and
      // the slot colour. A null slot or an item the slot rejects hides the swatches instead.
      if ((slot != null) && slot.accepts(code))
      {
         swatchButtons[0].getModel().fireActionCallback();
      }
      else
      {
         swatchLayout.setVisible(false);
      }
   }

   @Override
   protected void paintOverlay(GUI gui)
   {
      // The x offset differs by view and input mode (-40 or 40 on touch, 0 or 80 otherwise), and y
      // clears the swatch grid when it is shown.
      if (Globals.isTouchInput())
      {
         renderer.setOffset(renderer.viewMode == SpriteKind.OW ? -40 : 40,
               10 + (swatchLayout.isVisible() ? swatchLayout.getHeight() : 0));
      }
      else
      {
         renderer.setOffset(renderer.viewMode == SpriteKind.OW ? 0 : 80,
               10 + (swatchLayout.isVisible() ? swatchLayout.getHeight() : 0));
      }

      // Walking view draws three animated frames; profile view draws the single sprite for the
      // entity's variant.
      if (renderer.viewMode == SpriteKind.OW)
         renderer.drawBodyFrames();
      else
         renderer.drawSprite(Globals.world.primaryEntity.variant);

      super.paintOverlay(gui);
   }
}
