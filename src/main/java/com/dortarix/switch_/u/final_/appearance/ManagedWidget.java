/*
 * Extends FadingFrame and keeps its entry in the GameScreen singleton's registry in step with its
 * state. It registers at construction and on setHardVisible(true), but only when registerOnShow is
 * set. It unregisters on setHardVisible(false), on any setHardVisible call while the flag is
 * false, and on removal from the GUI. isInteractive and isClosable return true here.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.GUI;

public class ManagedWidget extends FadingFrame
{
    protected boolean registerOnShow;
    
    public ManagedWidget(final boolean b) {
        // Passes true as the second argument to the FadingFrame constructor.
        this(b, true);
    }
    
    public ManagedWidget(final boolean registerOnShow, final boolean b) {
        super(b);
        this.registerOnShow = registerOnShow;
        if (registerOnShow) {
            GameScreen.getInstance().register(this);
        }
    }
    
    public boolean isInteractive() {
        return true;
    }
    
    public boolean isClosable() {
        return true;
    }
    
    @Override
    protected void beforeRemoveFromGUI(final GUI gui) {
        // Unregistered before the superclass handles the removal.
        GameScreen.getInstance().unregister(this);
        super.beforeRemoveFromGUI(gui);
    }
    
    @Override
    public void setHardVisible(final boolean hardVisible) {
        super.setHardVisible(hardVisible);
        if (hardVisible && this.registerOnShow) {
            GameScreen.getInstance().register(this);
            return;
        }
        GameScreen.getInstance().unregister(this);
    }
}
