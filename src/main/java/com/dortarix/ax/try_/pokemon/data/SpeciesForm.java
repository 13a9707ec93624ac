package com.dortarix.ax.try_.pokemon.data;

import com.dortarix.ax.battle.BoxType;

/**
 * Pairs a species with a form value.
 */
public final class SpeciesForm {
  /** The species this form belongs to. */
  public final BoxType species;

  /** The form value of this species. */
  public final short form;

  /**
   * Both values are stored as given; nothing here rejects a null species.
   */
  public SpeciesForm(BoxType species, short form) {
    this.species = species;
    this.form = form;
  }
}
