package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.dortarix.ax.super_.species.Evolution;
import com.dortarix.ax.super_.species.Species;

import java.util.TreeMap;

/**
 * The Class SpeciesLevel.
 */
public final class SpeciesLevel {

	/** The species by id. */
	TreeMap<Short, Species> speciesById;

	/** The learns by id. */
	TreeMap<Short, Evolution> learnsById;

	/** The generation. */
	int generation;

	/**
	 * Instantiates a new species level.
	 *
	 * @param generation
	 *            the generation
	 */
	public SpeciesLevel(int generation) {
		this.speciesById = new TreeMap<Short, Species>();
		this.learnsById = new TreeMap<Short, Evolution>();
		this.generation = generation;
	}

	/**
	 * Gets the learns.
	 *
	 * @return the learns
	 */
	public final Evolution[] getLearns() {
		// TreeMap order, so the array is sorted by ascending species id.
		return this.learnsById.values().toArray(new Evolution[this.learnsById.size()]);
	}

	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	public final int getCount() {
		// EvolutionTree fills only one map per level, species on even levels and evolutions on odd
		// ones, so the larger size is the count of whichever it holds.
		return Math.max(this.speciesById.size(), this.learnsById.size());
	}

	/**
	 * Gets the species.
	 *
	 * @return the species
	 */
	public final Species[] getSpecies() {
		return this.speciesById.values().toArray(new Species[this.speciesById.size()]);
	}
}
