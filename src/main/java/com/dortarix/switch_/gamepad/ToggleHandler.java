/*
 * Callback that subclasses implement to react to an indexed boolean toggle.
 */
package com.dortarix.switch_.gamepad;

public abstract class ToggleHandler
{

    public abstract boolean onToggle(boolean value, int index);
}
