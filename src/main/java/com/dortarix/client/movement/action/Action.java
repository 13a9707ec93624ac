/*
 * Base type for one movement step; each subclass changes a MovementController in its own way when
 * apply is called.
 */
package com.dortarix.client.movement.action;

import com.dortarix.switch_.movement.MovementController;

public abstract class Action {

	public Action() {
	}

	public abstract void apply(MovementController controller);
}
