/*
 * Ranked set of Description requirements.
 */
package com.dortarix.client.game.requirement;

import com.dortarix.ax.util.Description;

public final class RequirementGroup implements Comparable {
	public int priority;
	public Description[] requirements;

	public RequirementGroup(int priority, Description... values) {
		this.priority = priority;
		this.requirements = values;
	}

	@Override
	public final int compareTo(Object o) {
		RequirementGroup other = (RequirementGroup) o;
		// Ascending priority: a group with priority 1 sorts before one with priority 3.
		return this.priority - other.priority;
	}
}
