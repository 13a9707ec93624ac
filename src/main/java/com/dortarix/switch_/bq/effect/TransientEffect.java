/*
 * DefaultStepEffect with no codes that reports itself as not persistent.
 */
package com.dortarix.switch_.bq.effect;

public final class TransientEffect extends DefaultStepEffect {
   @Override
   public final boolean isPersistent() {
      return false;
   }
}
