/*
 * Stores one state byte and passes it to the controller's tryTurn when applied.
 */
package com.dortarix.client.movement.action;

import com.dortarix.switch_.movement.MovementController;

public final class SetStateAction extends Action {

	private final byte state;

	public SetStateAction(byte state) {
		this.state = state;
	}

	@Override
	public final void apply(MovementController controller) {
		controller.tryTurn(state);
	}
}
