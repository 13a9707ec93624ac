/*
 * Carries one MovementType and passes it to the controller's executeMove each time it is applied.
 */
package com.dortarix.client.movement.action;

import com.dortarix.switch_.movement.MovementController;
import com.dortarix.ax.try_.layout.MovementType;

public final class EventAction extends Action {

	private final MovementType loader;
	private boolean replace;

	public EventAction(MovementType source) {
		this.loader = source;
		// Nothing here changes replace after construction, so every apply passes true.
		this.replace = true;
	}

	@Override
	public final void apply(MovementController controller) {
		controller.executeMove(loader, replace);
	}

}
