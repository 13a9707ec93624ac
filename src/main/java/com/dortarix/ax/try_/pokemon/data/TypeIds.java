package com.dortarix.ax.try_.pokemon.data;

/**
 * Numeric category codes, numbered 0 to 4.
 */
public final class TypeIds {
  /** Category 0. */
  public static byte classCategory = 0;

  /** Category 1. */
  public static byte boostCategory = 1;

  /** Category 2. */
  public static byte accuracyCategory = 2;

  /** Category 3. */
  public static byte voidCategory = 3;

  /** Category 4. */
  public static byte bodyCategory = 4;
}
