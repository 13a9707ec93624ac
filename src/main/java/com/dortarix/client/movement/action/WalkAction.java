/*
 * Moves the controller's character toward a target MapPosition using the byte of step flags. apply
 * first fixes where the walk animation starts (startPosition) from the character's current tile,
 * entity or map cell. It then marks the controller moving and, if the position differs from the
 * target, resolves the destination tile and asks canStepTo. An accepted step takes on the target
 * position, restarts timing and speed, and fires the tiles' step rules; a refused step only takes
 * on the target's flags.
 */
package com.dortarix.client.movement.action;

import com.dortarix.switch_.map.MapEntity;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.MapTile;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.movement.MovementController;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.util.TimingCounters;

public final class WalkAction extends Action {

	private final MapPosition target;
	private final byte flags;

	public WalkAction(MapPosition target, byte flags) {
		this.target = target;
		this.flags = flags;
	}

	@Override
	public final void apply(MovementController controller) {
		// A target flags value of -1 keeps the character's own flags; any other value overwrites
		// them.
		if (controller.character.position.flags != target.flags && target.flags != -1)
			controller.character.position.flags = target.flags;

		// flags is a byte that is sign-extended to int, so the mask catches only bit 7: (byte)0x80
		// becomes 0xFFFFFF80 and gives active true, and any byte from 0 to 127 gives false.
		boolean active = (flags & 0xFFFFFF80) != 0;
		boolean waiting = (flags & 0x40) != 0;
		boolean interrupted = (flags & 4) != 0;

		controller.interrupted = interrupted;
		controller.waiting = waiting;

		Tile current = controller.character.position.resolveNative();
		if (current instanceof MapTile) {
			// The tile's y and z are swapped as they are copied, so startPosition.y holds the
			// tile's z and startPosition.z holds its y.
			controller.startPosition.set(((MapTile) current).position);
			float swap = controller.startPosition.y;
			controller.startPosition.y = controller.startPosition.z;
			controller.startPosition.z = swap;
		} else if (current instanceof MapEntity) {
			// On an entity the start is the middle of the local cell, offset by 0.5, with the
			// character's speed in z.
			controller.startPosition.set(controller.character.position.localX + 0.5f,
								controller.character.position.localY + 0.5f,
								controller.character.getSpeed());
		} else if (controller.character.position.mapGroup == target.mapGroup
					 && controller.character.position.mapX == target.mapX
					 && controller.character.position.mapY == target.mapY) {
			// Same map cell as the target: start from the raw local coordinates.
			controller.startPosition.set(controller.character.position.localX,
								controller.character.position.localY,
								controller.character.getSpeed());
		} else {
			Tile next;
			if (current == null) {
				next = null;
			} else {
				// Looks one tile ahead along the target's flags from the current tile; there is no
				// current tile when it is null.
				next = current.getMap().stepAlong(current, target.flags, 1);
			}
			if (next != null) {
				controller.startPosition.set(next.getLocalX(),
									next.getLocalY(),
									controller.character.getSpeed());
				// Steps back one cell against the direction: a next tile at (5,7) with flags 1
				// gives a start of (5,8). Values other than 0–3 leave the start unshifted.
				switch (target.flags) {
					case 0: controller.startPosition.y -= 1; break;
					case 1: controller.startPosition.y += 1; break;
					case 2: controller.startPosition.x += 1; break;
					case 3: controller.startPosition.x -= 1; break;
				}
			} else {
				controller.startPosition.set(controller.character.position.localX,
									controller.character.position.localY,
									controller.character.getSpeed());
			}
		}

		// These are set whether or not the step below succeeds.
		controller.moving = true;
		controller.character.active = active;
		controller.lastAttemptTime = TimingCounters.tickStampA;

		// Nothing more happens when the character already stands on the target or either map
		// object is missing.
		if (!controller.character.position.equals(target)) {
			MapObject fromObject = Globals.world.getObject(controller.character.position.mapGroup, controller.character.position.mapX, controller.character.position.mapY);
			MapObject toObject = Globals.world.getObject(target.mapGroup, target.mapX, target.mapY);
			if (fromObject != null && toObject != null) {
				Tile destTile;
				if (target.shiny) {
					// A shiny target is resolved through the map object's link for target.form;
					// otherwise the native tile is looked up at the current tile's depth, or at 0
					// when there is no current tile.
					destTile = toObject.findLink(target.form, target.localX, target.localY);
				} else {
					destTile = toObject.findNativeAt(target.localX, target.localY, current == null ? 0 : current.getDepth());
				}
				if (!controller.canStepTo(current, destTile, target.flags, active, waiting, interrupted)) {
					// A refused step changes only the facing flags, not the position.
					controller.character.position.flags = target.flags;
				} else {
					if (controller.character.isSolid()) {
						// A solid character is cast to Avatar, so only an Avatar may report
						// isSolid true here.
						controller.notifyPlayerMoved(((Avatar) controller.character), current);
					}
					controller.character.position.assign(target);
					controller.lastAnimTime = TimingCounters.tickStampA;
					controller.updateMoveSpeed();

					// A rule count above zero replaces the moveDuration that updateMoveSpeed just
					// set; 0 keeps it.
					if (current != null && current.getRules().getCount(current, destTile) > 0)
						controller.moveDuration = current.getRules().getCount(current, destTile);

					if (current != destTile) {
						// Step rules run only when the tile actually changes; the flags reach
						// onStep with bit 0 set.
						destTile.getRules().onStep(destTile, current, controller.character, (byte) (flags | 1));
						if (current != null)
							current.getRules().canUseOn(current, controller.character);
					}

					controller.character.position.originalFlags = controller.character.position.flags;
				}
			}
		}

	}
}
