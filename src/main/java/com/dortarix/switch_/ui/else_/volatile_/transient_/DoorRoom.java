/*
 * Builds one animated door model at a fixed offset in the room and plays its only key when a known
 * command code arrives in setTimes. One code plays the key at normal speed. The other plays it so
 * fast that the door ends up in its final pose.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.type.AnimationFactory;

public final class DoorRoom extends ModelInstanceRenderer {
	private AnimatedModelInstance door;

	public DoorRoom(final GameContext context) {
		super(context);
		ModelFactory.begin();
		door = ModelFactory.createPart(AnimationFactory.menuHighlight, 0, 1, -1, -1, -1);
		door.transform.translate(3.25f, -0.01f, 2.3625f);
		addModel(door);
	}

	@Override public final void setTimes(short[] times) {
		if (times.length > 0) {
			switch (times[0]) {
			case 0x182:
				// A speed this large finishes the key within one update, so the door shows its end
				// pose with no visible motion.
				door.speed = 1E08f;
				door.playKey(0, false, null);
				break;
			case 0x185:
				door.speed = 1;
				door.playKey(0, false, null);
				break;
			}
		}
	}
}
