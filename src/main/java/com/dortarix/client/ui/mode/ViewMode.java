/*
 * Holds the single mode BATTLE, so any switch on it has one case.
 */
package com.dortarix.client.ui.mode;

/**
 * What a 3D scene currently shows; the battle scene switches itself to BATTLE when it refreshes.
 */
public enum ViewMode {
    BATTLE
}
