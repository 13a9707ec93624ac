/*
 * DefaultStepEffect with a phase byte: the no-argument form keeps no codes and phase -1, and the
 * other form uses codes 3 and 2 with phase 0.
 */
package com.dortarix.switch_.bq.effect;

public final class PhaseEffect extends DefaultStepEffect {
   private byte phase = -1;

   public PhaseEffect() {
   }

   public PhaseEffect(byte startPhase) {
      super((byte)3, (byte)2);
      this.phase = 0;
   }
}
