package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.dortarix.ax.super_.species.Evolution;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;

import gnu.trove.set.hash.TShortHashSet;

import java.util.TreeMap;

/**
 * The Class EvolutionTree.
 */
public final class EvolutionTree {

	/** The visited. */
	private TShortHashSet visited;

	/** The levels. */
	TreeMap<Integer, SpeciesLevel> levels;

	/**
	 * Instantiates a new evolution tree.
	 *
	 * @param species
	 *            the species
	 */
	public EvolutionTree(Species species) {
		this.visited = new TShortHashSet();
		this.levels = new TreeMap<Integer, SpeciesLevel>();
		this.addNode(0, species);
	}

	/**
	 * Adds the node.
	 *
	 * @param level
	 *            the level
	 * @param species
	 *            the node
	 */
	private void addNode(int level, Species species) {
		// The visited set stops endless recursion through preEvolution back-links and adds each
		// species only once.
		if (species == null || this.visited.contains(species.id)) {
			return;
		}

		this.visited.add(species.id);

		SpeciesLevel lev = this.levels.get(level);

		if (lev == null) {
			lev = new SpeciesLevel(level);
			this.levels.put(level, lev);
		}
		lev.speciesById.put(species.id, species);

		if (species.preEvolution != null) {
			// Stages sit two levels apart, with the evolution links on the odd level between them.
			// Ancestors get negative keys, which TreeMap still orders.
			addNode(level - 2, species.preEvolution);
		}

		for (Evolution evo : species.evolutions) {
			Species next = PokemonTable.getInstance().getSpecies(evo.speciesId);
			SpeciesLevel levevo = this.levels.get(level + 1);
			if (levevo == null) {
				levevo = new SpeciesLevel(level + 1);
				this.levels.put(level + 1, levevo);
			}
			// Recorded even if the species lookup returned null; addNode then stops, leaving the
			// link without a species.
			levevo.learnsById.put(evo.speciesId, evo);
			addNode(level + 2, next);
		}
	}

	/**
	 * Gets the level flags.
	 *
	 * @param generation
	 *            the generation
	 * @return the level flags
	 */
	public final int getLevelFlags(int generation) {
		// Reads the link level that follows stage generation. The low bit marks a non-empty level:
		// count 2 gives 3 and count 4 gives 5, while 0 means no evolutions.
		SpeciesLevel lvl = this.levels.get(generation + 1);
		if (lvl == null || lvl.getCount() == 0) {
			return 0;
		}
		return 1 | lvl.getCount();
	}
}
