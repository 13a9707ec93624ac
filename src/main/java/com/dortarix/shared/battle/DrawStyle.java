package com.dortarix.shared.battle;

/**
 * How a view draws a sprite, text or overlay (ViewHandler). No caller in the tree passes one, so
 * no style is named.
 */
public enum DrawStyle {
}
