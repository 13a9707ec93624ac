/*
 * Runs once over the controllers libGDX reports when init is called. For each one it looks up a
 * saved mapper by controller name or else builds one with Xbox bindings. It then attaches the
 * mapper as the controller's listener and registers it. Controllers connected after init are not
 * bound here.
 */
package com.dortarix.client.movement.gamepad;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.gamepad.ControllerKeyMapper;

import java.util.Map;

/**
 * Binds each connected controller to the game keys: with the map saved for it in the settings, or
 * else with the Xbox layout.
 */
public final class ControllerSetup
{
    private ControllerSetup()
    {
    }

    public static void init()
    {
        Map<String, ControllerKeyMapper> saved = GameSettings.loadControllerMaps();
        for (Controller controller : Controllers.getControllers())
        {
            // Saved maps are keyed by name, so a controller without an entry under its exact name
            // gets the default layout.
            ControllerKeyMapper mapper = saved.get(controller.getName());
            if (mapper == null)
            {
                mapper = new ControllerKeyMapper(controller, controller.getName());
                mapper.addXboxBindings();
            }
            else
            {
                // A loaded mapper is given the live controller object, since the saved maps only
                // know the name.
                mapper.controller = controller;
            }
            controller.addListener(mapper);
            ControllerMapperRegistry.register(controller, mapper);
        }
    }
}
