/*
 * A static map from each controller to its key mapper, filled by register. The LinkedHashMap keeps
 * insertion order, so getAll returns the mappers in the order the controllers were bound.
 * getControllers reads libGDX's live list, which may include controllers with no mapper here.
 */
package com.dortarix.client.movement.gamepad;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.utils.Array;
import com.dortarix.switch_.gamepad.ControllerKeyMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key map of each connected controller, as ControllerSetup bound it; the settings window edits
 * them and saves them all.
 */
public final class ControllerMapperRegistry
{
    private static final Map<Controller, ControllerKeyMapper> MAPPERS = new LinkedHashMap<Controller, ControllerKeyMapper>();

    private ControllerMapperRegistry()
    {
    }

    public static void register(Controller controller, ControllerKeyMapper mapper)
    {
        // Registering the same controller again replaces its mapper but keeps its original
        // position in the order.
        MAPPERS.put(controller, mapper);
    }

    public static Array<Controller> getControllers()
    {
        return Controllers.getControllers();
    }

    public static ControllerKeyMapper getMapper(Controller controller)
    {
        // Null for a controller that was never registered.
        return MAPPERS.get(controller);
    }

    public static ControllerKeyMapper[] getAll()
    {
        // A new array is built on each call, so changing it leaves the registry untouched.
        return MAPPERS.values().toArray(new ControllerKeyMapper[MAPPERS.size()]);
    }
}
