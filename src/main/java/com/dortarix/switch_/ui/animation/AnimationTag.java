/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.dortarix.switch_.ui.animation;

public class AnimationTag {
}
