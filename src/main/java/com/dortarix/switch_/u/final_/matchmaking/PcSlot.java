/*
 * Shows one 48x48 selection slot of a rental window, with a Pokémon sprite and tooltip, and turns
 * mouse input on it into changes to the owner's selection. setPokemonId sets the overlay frames
 * and tooltip. handleEvent tracks drags through the dragActive animation state. On button release
 * it either opens the default window for the rental picked into this slot or clears the slot. The
 * slot reads and writes the owner's windowMode, selectedIndices, rentals, selected, slotWidgets,
 * filterFlags and slotCount, and calls updateStates after a clear.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;

public final class PcSlot extends SizedButton {
  /**
   * Animation state keys the theme can react to; handleEvent sets dragActive true when a drag
   * starts and false at its end.
   */
  public static final AnimationState.StateKey dragActive = AnimationState.StateKey.get("dragActive");
  public static final AnimationState.StateKey dropOk = AnimationState.StateKey.get("dropOk");
  public static final AnimationState.StateKey dropBlocked = AnimationState.StateKey.get("dropBlocked");

  public interface DropListener {

  }

  private final RentalWindow owner;
  private Image overlayImage;
  private DropListener dragTarget;
  private boolean dragging;
  private boolean dropEnabled = true;
  private Label placeholderLabel;
  /**
   * -1 marks an empty slot, and setPokemonId treats any value of zero or below the same way.
   */
  private short pokemonId;
  /**
   * Index of this slot in the owner's selected, selectedIndices and slotWidgets arrays.
   */
  private byte slotIndex;
  public PcSlot(RentalWindow owner, byte index) {
    super("", 48, 48);
    overlay.setSize(6, 6);
    this.setTheme("pc-slot");
    this.owner = owner;
    slotIndex = index;
    placeholderLabel = new Label("");
    placeholderLabel.setTheme("label-dark");
    pokemonId = -1;
    setTooltipDelay(100);
    add(placeholderLabel);
  }

  /**
   * Only ids above zero show a sprite and tooltip; zero or negative clears both. The overlay
   * draws the new frames from the next frame on.
   */
  public final void setPokemonId(short idx) {
    pokemonId = idx;
    if(idx > 0) {
      overlay.setFrames(SpriteCache2.getInstance().getLazySprites(idx, (byte)0));
      setTooltipContent(PokemonTable.getInstance().getSpecies(idx).getName());
    }
    else {
      overlay.clear();
      setTooltipContent(null);
    }
  }

  @Override
  protected final boolean handleEvent(Event evt) {
    boolean ret;
    if (evt.isMouseEventNoWheel()) {
      if (dragging) {
        if (evt.isMouseDragEnd()) {
          dragging = false;
          getAnimationState().setAnimationState(dragActive, false);
        }
        else if (dragTarget != null) {

        }
      } else if (evt.isMouseDragEvent()) {
        dragging = true;
        getAnimationState().setAnimationState(dragActive, true);
      }
      // right button acts on the pokemon picked for this slot, left button clears the slot
      if(evt.getType() == Event.Type.MOUSE_BTNUP) {
        if(evt.getMouseButton() == Event.MOUSE_RBUTTON) {
          // Does nothing in windowMode 2 or when the slot or its stored selection is out of range;
          // a cleared slot holds -1 and so is skipped.
          if(owner.windowMode != 2 && slotIndex >= 0 && slotIndex < owner.selectedIndices.length) {
            byte selection = owner.selectedIndices[slotIndex];
            if(selection >= 0 && selection < owner.rentals.length) {
              PartyPokemon pokemon = owner.rentals[selection];
              if(pokemon != null) {
                // Runs later on the libGDX application thread through postRunnable, not inside
                // this event handler.
                Gdx.app.postRunnable(() -> MainGui.getInstance().openDefaultWindow(pokemon, owner));
              }
            }
          }
        } else if(evt.getMouseButton() == Event.MOUSE_LBUTTON) {
          int blocking = 0;
          // with flag 8 set, the slot is only cleared when no other slot counts as blocking
          if((owner.filterFlags & 8) != 0) {
            // Counts the other slots whose stored index differs from their own position; with
            // slotCount 3, slotIndex 0 and selectedIndices {0, 1, -1}, slot 2 counts, blocking
            // becomes 1 and the message is shown.
            for(byte i = 0; i < owner.slotCount; i++) {
              if(i != slotIndex && owner.selectedIndices[i] != i) {
                blocking++;
              }
            }
          }
          if(blocking > 0) {
            GameScreen.getInstance().showMessage(Messages.get(6039), -1);
          } else {
            // Clears the slot in the owner's arrays, resets its widget through slotWidgets (which
            // drops sprite and tooltip), then calls updateStates so the window reflects the
            // change.
            owner.selected[slotIndex] = null;
            owner.selectedIndices[slotIndex] = -1;
            owner.slotWidgets[slotIndex].setPokemonId((short) -1);
            owner.updateStates();
          }
        }
      }
      // Every mouse event except the wheel stops here; only wheel and non-mouse events reach
      // SizedButton.
      ret = true;

    } else {
      ret = super.handleEvent(evt);
    }
    return ret;
  }

  @Override
  protected final void layout() {
    super.layout();
  }

  @Override
  protected final void paintDragOverlay(GUI gui, int x, int y, int w) {
    // During a drag the sprite is drawn centred on the given point.
    overlay.drawCentered(x, y);
  }

  @Override
  protected final void paintOverlay(GUI gui) {
    // While dragging nothing is drawn over the slot; otherwise overlayImage is drawn 16x16 at
    // offset (32, 16) before the button's own overlay.
    if (!dragging) {
      if (overlayImage != null) {
        overlayImage.draw(getAnimationState(), getX() + 32, getY() + 16, 16, 16);
      }
      super.paintOverlay(gui);
    }
  }
}
