package com.dortarix.ax.try_.pokemon.data;

import gnu.trove.map.hash.TByteFloatHashMap;

/**
 * Holds a flag, a short counter and a map keyed by short values.
 */
public final class IndexCache {
  /** False until set. */
  public boolean modified = false;

  /** Counter, starting at 0. */
  public short counter = 0;

  /** The map held by this cache. */
  public TByteFloatHashMap indexMap = new TByteFloatHashMap();

}
