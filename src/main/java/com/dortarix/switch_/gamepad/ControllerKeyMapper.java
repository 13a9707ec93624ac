/*
 * Turns gamepad events into game key presses and releases. As a libGDX controller listener, it
 * matches each button, axis or POV event to a Binding held in a map keyed by GameKey, then calls
 * Globals.inputHandler.dispatchKey with that key's code and a pressed flag. Bindings come from
 * addBinding, or from addXboxBindings for a recognized Xbox pad. Each Binding records one physical
 * control and can poll the controller to say whether that control is held. If several keys share
 * one control, only the first match in HashMap iteration order is dispatched.
 */
package com.dortarix.switch_.gamepad;

import com.badlogic.gdx.controllers.ControlType;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Xbox;
import com.dortarix.switch_.render.Globals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ControllerKeyMapper extends ControllerAdapter {
    public final String name;


    /**
     * Keyed by GameKey, so adding a second binding for the same key replaces the first one.
     */
    public Map<GameKey, Binding> bindings = new HashMap<GameKey, Binding>();

    /**
     * Null when the object is built with the name-only constructor.
     */
    public Controller controller;

    public ControllerKeyMapper(Controller controller, String name)
    {

        this.controller = controller;
        this.name = name;
    }

    public ControllerKeyMapper(String name)
    {
        this.name = name;
        this.controller = null;

    }




    public final String getName() {
        return name;
    }

    /**
     * Example: "Xbox 360 Controller 2" contains "xbox", so the result is "Xbox 2". "Wireless
     * Gamepad 1" leaves "Wireless Gamepad", which is longer than 8, so the result is "Wireles...
     * 1". A name with no space gets an empty sigil, and short names are returned unchanged.
     */
    public final String getDisplayName()
    {
        String controllerSigil = "";
        String specificControllerName = name;
        if(name.contains(" ")) {
            // The substring starts at the last space itself, so trim is needed to drop it.
            controllerSigil = name.substring(name.lastIndexOf(' '), name.length()).trim();
            specificControllerName = name.substring(0, name.lastIndexOf(' ')).trim();
        }
        if(name.toLowerCase(Locale.ENGLISH).contains("xbox")) {
            return "Xbox "+controllerSigil;
        } else if (specificControllerName.length() > 8) {
            return specificControllerName.substring(0,7)+"... "+controllerSigil;
        } else {
            return name;
        }
    }

    /**
     * Scans every binding linearly. The type must match first; then buttons compare buttonIndex,
     * axes compare index and sign, and POVs compare index and direction. Parameters that do not
     * apply to the type are ignored. Returns null when nothing matches.
     */
    private Binding findBinding(ControlType type, int index, boolean positive, PovDirection direction)
    {
        for(Binding b : bindings.values()) {
            if(b.type != type) {
                continue;
            }
            switch(type)
            {
                case button:
                    if(b.buttonIndex == index) {
                        return b;
                    }
                    break;
                case axis:
                    // The positive and negative halves of one axis are separate bindings, so the
                    // sign is part of the match.
                    if(b.axisIndex == index && positive == b.positive) {

                        return b;
                    }
                    break;
                case pov:
                    if(b.axisIndex == index && direction == b.direction) {
                        return b;
                    }
                    break;
            }
        }
        return null;
    }

    public final Binding getBinding(GameKey key)
    {
        return bindings.get(key);
    }

    @Override
    public final boolean buttonDown(Controller controller, int buttonCode) {
        Binding b = findBinding(ControlType.button, buttonCode, true, null);
        if(b!=null) {
            Globals.inputHandler.dispatchKey(b.key.getKeyCode(), true);
        }
        // Returns false, so the event is not reported as handled.
        return false;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonCode) {
        Binding b = findBinding(ControlType.button, buttonCode, true, null);
        if(b!=null) {
            Globals.inputHandler.dispatchKey(b.key.getKeyCode(),false);
        }
        return false;
    }

    @Override
    public final boolean axisMoved(Controller controller, int axisCode, float value) {
        // Both halves of the axis are re-evaluated on every move, and their state is read from the
        // controller through isActive rather than from value. An axis at 0.7 presses the positive
        // key and releases the negative one; at 0.3 both are released.
        Binding b = findBinding(ControlType.axis, axisCode, true, null);
        if(b!=null) {

            Globals.inputHandler.dispatchKey(b.key.getKeyCode(),b.isActive(controller));
        }
        Binding bNeg = findBinding(ControlType.axis, axisCode, false,null);
        if(bNeg!=null) {

            Globals.inputHandler.dispatchKey(bNeg.key.getKeyCode(),bNeg.isActive(controller));
        }
        return false;
    }

    @Override
    public final boolean povMoved(Controller controller, int povCode, PovDirection value) {

        // Visits every direction bound on this POV, so moving from north to east releases the
        // north key and presses the east key. A diagonal such as northEast equals no
        // single-direction binding, so it releases all of them.
        for(PovDirection dir : PovDirection.values()) {

            Binding b = findBinding(ControlType.pov, povCode, true, dir);
            if (b != null) {

                Globals.inputHandler.dispatchKey(b.key.getKeyCode(), dir == value);
            }
        }
        return false;
    }

    /**
     * Replaces any existing binding for the same key.
     */
    public final void addBinding(Binding binding)
    {
        bindings.put(binding.key, binding);
    }

    public final void addXboxBindings()
    {

        // Adds nothing for controllers that are not recognized as Xbox pads.
        if(Xbox.isXboxController(controller)) {
            addBinding(new Binding(GameKey.KEY_A).setButton(Xbox.A));
            addBinding(new Binding(GameKey.KEY_B).setButton(Xbox.B));
            // Up is the negative half of the vertical stick axis and down is the positive half.
            addBinding(new Binding(GameKey.KEY_UP).setAxis(Xbox.L_STICK_VERTICAL_AXIS,false));
            addBinding(new Binding(GameKey.KEY_DOWN).setAxis(Xbox.L_STICK_VERTICAL_AXIS,true));
            addBinding(new Binding(GameKey.KEY_LEFT).setAxis(Xbox.L_STICK_HORIZONTAL_AXIS,false));
            addBinding(new Binding(GameKey.KEY_RIGHT).setAxis(Xbox.L_STICK_HORIZONTAL_AXIS,true));
            addBinding(new Binding(GameKey.KEY_HOTBAR_1).setButton(Xbox.BACK));
            // Platforms without D-pad buttons report the D-pad as POV 0
            if(Xbox.DPAD_DOWN >= 0) {
                addBinding(new Binding(GameKey.KEY_HOTBAR_2).setButton(Xbox.DPAD_UP));
                addBinding(new Binding(GameKey.KEY_HOTBAR_3).setButton(Xbox.DPAD_RIGHT));
                addBinding(new Binding(GameKey.KEY_HOTBAR_4).setButton(Xbox.DPAD_DOWN));
                addBinding(new Binding(GameKey.KEY_HOTBAR_5).setButton(Xbox.DPAD_LEFT));
            } else {
                addBinding(new Binding(GameKey.KEY_HOTBAR_2).setPov(0, PovDirection.north));
                addBinding(new Binding(GameKey.KEY_HOTBAR_3).setPov(0, PovDirection.east));
                addBinding(new Binding(GameKey.KEY_HOTBAR_4).setPov(0, PovDirection.south));
                addBinding(new Binding(GameKey.KEY_HOTBAR_5).setPov(0, PovDirection.west));
            }
            addBinding(new Binding(GameKey.KEY_INVENTORY).setButton(Xbox.X));
            addBinding(new Binding(GameKey.KEY_MONSTERDEX).setButton(Xbox.Y));
            addBinding(new Binding(GameKey.KEY_GAMEMENU).setButton(Xbox.START));
        }
    }

    /**
     * Maps one physical control to a game key. The set methods choose the kind and return this for
     * chaining, and axisIndex also holds the POV number.
     */
    public static final class Binding {
        public ControlType type = null;

        public int buttonIndex;

        public int axisIndex;

        public boolean positive;

        public PovDirection direction = null;

        public GameKey key;
        public Binding(GameKey action)
        {
            key = action;
        }

        /**
         * Stores the POV number in axisIndex, which findBinding and isActive read back for the pov
         * type.
         */
        public final Binding setPov(int povCode, PovDirection direction)
        {
            this.type = ControlType.pov;
            this.axisIndex = povCode;
            this.direction = direction;
            return this;
        }

        public final Binding setAxis(int axisCode, boolean positive)
        {
            this.type = ControlType.axis;
            this.axisIndex = axisCode;
            this.positive = positive;
            return this;
        }

        public final Binding setButton(int buttonCode)
        {
            this.type = ControlType.button;
            this.buttonIndex = buttonCode;
            return this;
        }

        /**
         * Builds a label for the control. For example, a negative binding on axis 1 gives "Axis
         * #1-", and POV 0 north gives "POV 0 north". The controller is only checked for null.
         */
        public final String describe(Controller controller)
        {

            if(controller == null || type == null) {
                return "ERROR";
            }

            switch(type) {
                case axis:
                    if(positive) {
                        return "Axis #"+axisIndex+"+";
                    } else {
                        return "Axis #"+axisIndex+"-";
                    }

                case button:
                    return "Button "+buttonIndex;
                case pov:
                    return "POV "+axisIndex+" "+direction;
            }
            return "-";
        }

        /**
         * An axis counts as active past half deflection. A value of 0.6 activates a positive
         * binding and -0.6 a negative one; anything from -0.5 to 0.5 activates neither.
         */
        public final boolean isActive(Controller controller)
        {
            if(controller == null || type == null) {
                return false;
            }

            switch(type) {
                case axis:
                    if(positive) {
                        return controller.getAxis(axisIndex) > 0.5f;
                    } else {
                        return controller.getAxis(axisIndex) < -0.5f;
                    }

                case button:
                    return controller.getButton(buttonIndex);
                case pov:
                    return direction == controller.getPov(axisIndex);
            }
            return false;
        }
    }
}
