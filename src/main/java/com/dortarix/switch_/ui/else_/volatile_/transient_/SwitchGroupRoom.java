/*
 * Builds six doors, eight ornaments, ten switches and an exit tile, each at a fixed position. It
 * then reacts to three command codes in setTimes: show one ornament, press one switch, or set
 * every ornament and switch from bitmasks. Each door belongs to the group at the same index in
 * groups. A door opens once every switch in its group is pressed. The opened array stops it from
 * being played again. A single press checks the doors 1200 ms later through ThreadManager, while
 * the bulk command checks them at once and opens doors instantly.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.type.AnimationFactory;

// switches with attached doors
public final class SwitchGroupRoom extends ModelInstanceRenderer {
	/** contains numbers of switches to press */
	private static final short[][] groups = {
			{ 0, 1 },
			{ 2, 3 },
			{ 4, 5 },
			{ 6 },
			{ 7 },
			{ 8, 9 }
	};
	/**
	 * Indexed like groups and doorPositions, so all three must keep the same length of six;
	 * opened[i] becomes true once door i has played its key.
	 */
	private AnimatedModelInstance[] doorModels = new AnimatedModelInstance[6];
	private boolean[] opened = new boolean[6];
	private float[][] doorPositions = {
			{ 8.125f, 0, 4.375f },
			{ 6.625f, 0, 5.375f }, { 9.625f, 0, 5.375f },
			{ 5.125f, 0, 6.375f }, { 6.625f, 0, 7.375f }, { 9.625f, 0, 7.375f }
	};
	private AnimatedModelInstance[] ornaments = new AnimatedModelInstance[8];
	private float[][] ornamentPositions = {
			{ 6.625f, 0, 4.375f }, { 9.625f, 0, 4.375f },
			{ 5.125f, 0, 5.375f }, { 8.125f, 0, 5.375f }, { 11.125f, 0, 5.375f },
			{ 6.625f, 0, 6.375f }, { 8.125f, 0, 7.375f }, { 11.125f, 0, 7.375f }
	};
	private AnimatedModelInstance[] switchModels = new AnimatedModelInstance[10];
	private boolean[] pressed = new boolean[10];
	/**
	 * Chooses, per switch, which of the two part layouts in the constructor is built; index i
	 * matches switchPositions and pressed.
	 */
	private boolean[] defaultStates = new boolean[] { false, true, false, true, false, true, true, true, false, true };
	private float[][] switchPositions = {
			{ 7.625f, 0, 4.375f }, { 8.625f, 0, 4.375f },
			{ 6.125f, 0, 5.375f }, { 7.125f, 0, 5.375f }, { 9.125f, 0, 5.375f }, { 10.125f, 0, 5.375f },
			{ 5.625f, 0, 6.375f }, { 7.125f, 0, 7.375f }, { 9.125f, 0, 7.375f }, { 10.125f, 0, 7.375f }
	};
	private AnimatedModelInstance exitModel;
	public SwitchGroupRoom(final GameContext context) {
		super(context);
		for (int i = 0; i < doorModels.length; i++) {
			ModelFactory.begin();
			doorModels[i] = ModelFactory.createBlendedPart(AnimationFactory.menuPanel,
					4, true, true, 18, 19, 20, -1);
			doorModels[i].transform.translate(doorPositions[i][0], doorPositions[i][1], doorPositions[i][2]);
			doorModels[i].clearTracks();
			addModel(doorModels[i]);
		}
		for (int i = 0; i < ornaments.length; i++) {
			ModelFactory.begin();
			ornaments[i] = ModelFactory.createPart(AnimationFactory.menuPanel, 3, -1, 13, -1);
			ornaments[i].transform.translate(ornamentPositions[i][0], ornamentPositions[i][1], ornamentPositions[i][2]);
			ornaments[i].clearTracks();
			addModel(ornaments[i]);
		}
		for (int i = 0; i < switchModels.length; i++) {
			ModelFactory.begin();
			// The two layouts pass different part numbers to createPart, so switches with a true
			// default state are built from a different set of parts.
			switchModels[i] = defaultStates[i]
					? ModelFactory.createPart(AnimationFactory.menuPanel, 1, 8, 9, -1, -1)
					: ModelFactory.createPart(AnimationFactory.menuPanel, 0, 6, 7, -1, -1);
			switchModels[i].transform.translate(switchPositions[i][0], switchPositions[i][1], switchPositions[i][2]);
			switchModels[i].clearTracks();
			addModel(switchModels[i]);
		}
		// exit tile
		ModelFactory.begin();
		exitModel = ModelFactory.createBlendedPart(AnimationFactory.menuPanel, 27, true, true, -1, -1, -1, -1);
		exitModel.transform.translate(8.125f, 0, 8.375f);
		addModel(exitModel);
	}

	@Override public final void setTimes(short[] times) {
		if (times.length > 0) {
			switch (times[0]) {
			case 0x18c: // show ornament
				// times[1] is used directly as an ornament index and must lie in 0..7.
				ornaments[times[1]].playKey(0, false, null);
				break;
			case 0x18d: // press switch
				switchModels[times[1]].speed = 1.25f;
				switchModels[times[1]].playKey(0, false, null);
				// The pressed flag is set before the delayed check, so the check sees this switch
				// even if other commands arrive in between.
				pressed[times[1]] = true;
				// The door check runs 1200 ms later and opens at normal speed every closed door
				// whose group is now fully pressed, not only the group holding this switch.
				ThreadManager.getInstance().scheduleDelayed(new Runnable() {
					@Override public void run() {
						openGroup(false);
					}
				}, 1200L);
				break;
			case 0x18f: // set all
				// Bit i of l1 selects ornament i and bit i of l2 selects switch i; for example l2
				// = 3 marks switches 0 and 1 pressed, so group 0 completes and door 0 opens
				// instantly.
				short l1 = times[1];
				short l2 = times[2];
				for (int i = 0; i < ornaments.length; i++) {
					if ((l1 & 1 << i) != 0) {
						ornaments[i].speed = 1E08f;
						ornaments[i].playKey(0, false, null);
					}
				}
				for (int i = 0; i < switchModels.length; i++) {
					if ((l2 & 1 << i) != 0) {
						switchModels[i].speed = 1E08f;
						switchModels[i].playKey(0, false, null);
						pressed[i] = true;
					}
				}
				openGroup(true);
				break;
			}
		}
	}

	/**
	 * Returns true only for a closed door whose listed switches are all pressed; the opened check
	 * makes repeated calls to openGroup leave already opened doors alone.
	 */
	private boolean isGroupPressed(int group) {
		if (opened[group]) {
			return false;
		}
		for (short i : groups[group]) {
			if (!pressed[i]) {
				return false;
			}
		}
		return true;
	}

	private void openGroup(boolean instant) {
		// Loops over doorModels.length, which must equal groups.length so that every door has a
		// switch list.
		for (int group = 0; group < doorModels.length; group++) {
			if (isGroupPressed(group)) {
				if (instant) {
					doorModels[group].speed = 1E08f;
				}
				else {
					doorModels[group].speed = 1;
				}
				doorModels[group].playKey(0, false, null);
				opened[group] = true;
			}
		}
	}
}
