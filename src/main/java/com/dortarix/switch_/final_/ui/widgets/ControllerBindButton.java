/*
 * A button that shows one GameKey's controller binding and lets the player rebind it. A click
 * starts listening on the mapper's controller for the next axis, button or POV input, and the
 * first qualifying input replaces the binding and saves every mapper in the registry. The static
 * activeButton ensures only one instance listens at a time. The listener is added in the click
 * callback and removed in applyBinding, cancelBinding or beforeRemoveFromGUI.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.PovDirection;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.gamepad.ControllerKeyMapper;
import com.dortarix.client.movement.gamepad.ControllerMapperRegistry;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;

public final class ControllerBindButton extends Button implements FocusMarker {
   /**
    * Shared by all instances: the button currently waiting for controller input, or null.
    */
   static ControllerBindButton activeButton = null;
   /**
    * Non-null exactly while this button is listening; handleEvent and beforeRemoveFromGUI test it.
    */
   ControllerAdapter listener = null;
   ControllerKeyMapper inputMapping;
   GameKey bindingTarget;

   public ControllerBindButton(ControllerKeyMapper mapper, GameKey target) {
      this.setTheme("button");
      this.inputMapping = mapper;
      this.bindingTarget = target;
      ControllerKeyMapper.Binding binding = null;
      if (mapper != null) {
         binding = mapper.getBinding(target);
      }

      // A null mapper or a missing binding both show "-". A null mapper also makes clicks do
      // nothing, because the callback's last branch needs inputMapping.
      if (binding == null) {
         this.setText("-");
      } else {
         this.setText(binding.describe(mapper.controller));
      }

      this.addCallback(new Runnable() {
         public final void run() {
            // A click while any button is listening only cancels that one and starts nothing new.
            // Cancelling also removes its existing binding.
            if (ControllerBindButton.activeButton != null) {
               ControllerBindButton.activeButton.cancelBinding();
               ControllerBindButton.activeButton = null;
            } else if (ControllerBindButton.this.listener != null) {
               ControllerBindButton.this.cancelBinding();
            } else if (ControllerBindButton.this.inputMapping != null) {
               // Waits for the next controller input and binds it to the target key.
               ControllerBindButton button = ControllerBindButton.this;
               button.setText(Messages.get(1323));
               button.listener = new ControllerAdapter() {
                  public final boolean axisMoved(Controller controller, int axis, float value) {
                     // The 0.5 dead zone ignores small stick drift. For example, 0.3 is ignored,
                     // while -0.8 binds the axis in the negative direction.
                     if (Math.abs(value) > 0.5F) {
                        ControllerKeyMapper.Binding bind = new ControllerKeyMapper.Binding(button.bindingTarget);
                        bind.setAxis(axis, value > 0.0F);
                        button.applyBinding(bind);
                     }

                     // Returning false does not stop the event, so other controller listeners
                     // still receive it.
                     return false;
                  }

                  public final boolean buttonDown(Controller controller, int buttonCode) {
                     ControllerKeyMapper.Binding bind = new ControllerKeyMapper.Binding(button.bindingTarget);
                     bind.setButton(buttonCode);
                     button.applyBinding(bind);
                     return false;
                  }

                  public final boolean povMoved(Controller controller, int povCode, PovDirection value) {
                     // The centre position is the POV at rest, so only a real direction is bound.
                     if (value != PovDirection.center) {
                        ControllerKeyMapper.Binding bind = new ControllerKeyMapper.Binding(button.bindingTarget);
                        bind.setPov(povCode, value);
                        button.applyBinding(bind);
                     }

                     return false;
                  }
               };
               ControllerBindButton.activeButton = button;
               button.inputMapping.controller.addListener(button.listener);
            }

         }
      });
   }

   /**
    * A detached button only unhooks its listener and clears activeButton. An attached one also
    * deletes this target's binding, shows "-", and persists all controller maps.
    */
   private void cancelBinding() {
      if (this.getParent() == null) {
         this.inputMapping.controller.removeListener(this.listener);
         activeButton = null;
      } else if (this.inputMapping != null) {
         this.inputMapping.bindings.remove(this.bindingTarget);
         this.setText("-");
         this.inputMapping.controller.removeListener(this.listener);
         this.listener = null;
         activeButton = null;
         GameSettings.saveControllerMaps(ControllerMapperRegistry.getAll());
      }

   }

   /**
    * While detached, the listener is removed but the binding is not stored. While attached, the
    * binding is stored, the label is updated, listening ends, and every mapper is saved.
    */
   protected final void applyBinding(ControllerKeyMapper.Binding binding) {
      if (this.getParent() == null) {
         this.inputMapping.controller.removeListener(this.listener);
      } else {
         this.inputMapping.addBinding(binding);
         this.setText(binding.describe(this.inputMapping.controller));
         this.inputMapping.controller.removeListener(this.listener);
         this.listener = null;
         activeButton = null;
         GameSettings.saveControllerMaps(ControllerMapperRegistry.getAll());
      }

   }

   /**
    * Runs cancelBinding before removal, so the controller does not keep a listener for a widget
    * that is leaving the GUI.
    */
   protected final void beforeRemoveFromGUI(GUI gui) {
      if (this.listener != null) {
         this.cancelBinding();
      }

      super.beforeRemoveFromGUI(gui);
   }

   protected final boolean handleEvent(Event event) {
      // While listening, every key event is consumed, so the keyboard cannot press or move focus
      // off this button until the binding finishes.
      return this.listener != null && event.isKeyEvent() || super.handleEvent(event);
   }
}
