/*
 * Type 0 effect holding a priority and the description array passed as varargs; getEffects returns
 * that same array, while count and values keep the base defaults.
 */
package com.dortarix.ax.try_.model.effect;

import com.dortarix.ax.util.Description;

public final class ListEffect extends Effect {
  public ListEffect(int priority, Description... effects) {
     this.priority = priority;
     this.effects = effects;
  }

  @Override
  public final Description[] getEffects() {
     return this.effects;
  }

  @Override
  public final int getPriority() {
     return this.priority;
  }

  @Override
  public final byte getType() {
     return 0;
  }

  private final Description[] effects;
  private final int priority;
}
