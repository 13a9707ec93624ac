/*
 * Abstract base for whatever occupies one battle slot, holding the slot index, flags and a
 * visibility flag. Most methods are empty or constant defaults that subclasses override. The
 * shared logic reads the battlers of this unit's row from the battle state: describeTargets turns
 * their names into a formatted message, and addMenuOptions queues spawn animations for an opposing
 * row, queues a TrainerAfterBattleAction and then applies any effects it is given. Palette and
 * animation ids come from the unit's SlotKind, keyed by the world's currentKind.
 */
package com.dortarix.switch_.battle.model.slot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.TrainerAfterBattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.switch_.ui.effects.int_.DecalSpawnAnimation;
import com.dortarix.ax.try_.model.effect.Effect;

import java.util.ArrayList;
import java.util.List;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

public abstract class BattleUnit implements Disposable {
	/**
	 * Returned by isOccupied; the base constructor leaves it false.
	 */
	public boolean visible;
	/**
	 * Row index handed to getRowLength and getBattler, and compared with getOwnSide to tell our
	 * own side from the others.
	 */
	public byte slot;
	public short flags;

	public BattleUnit(byte slot, short flags) {
		this.slot = slot;
		this.flags = flags;
	}

	public void placeAt(float x, float y, byte mode) {}

	/**
	 * The result is true only if at least one applied effect reports a change; without effects it
	 * is always false.
	 */
	public boolean addMenuOptions(GameScreen screen, boolean quiet, String interval, byte count, Effect[] history, int size) {
		boolean changed = false;
		// Spawn animations are queued only for rows other than our own side.
		if (slot != screen.getState().getOwnSide())
			for (byte i = 0; i < screen.getState().getRowLength(slot); i++) {
				PartyPokemon entry = screen.getState().getBattler(slot, i);
				// A battler is skipped when it is missing, fainted or has an x scale of zero or
				// less.
				if (entry != null && !entry.isFainted() && entry.getSprite().scale.x > 0) screen.enqueueAction(new AnimationByIndexAction(new DecalSpawnAnimation(entry).setAddToScene(false)));
			}
		// This is enqueued after any spawn animations, so it sits behind them in the action queue.
		screen.enqueueAction(new TrainerAfterBattleAction(this, (byte) 0));
		// The |= does not short-circuit, so every effect in history is applied even after one has
		// already reported a change.
		if (history != null && history.length > 0) for (Effect effect : history)
			changed |= screen.applyEffect(effect);
		return changed;
	}

	public String describe(byte mode) {
		return "";
	}

	public String getTitle() {
		return "";
	}

	public void initSprites(int px, int py) {}

	public boolean isSelectable(byte mode) {
		return false;
	}

	/**
	 * names[0] is the unit description, followed by one entry per row position, with "" for an
	 * empty or fainted battler so positions stay aligned. For a row of two with the first fainted,
	 * names is [desc, "", name2], count is 1 and the message id is 17.
	 */
	public String describeTargets(BattleState battle) {
		List<String> names = new ArrayList<String>();
		names.add(this.getDescription());
		int count = 0;
		for (byte i = 0; i < battle.getRowLength(this.slot); i++) {
			PartyPokemon entry = battle.getBattler(this.slot, i);
			if (entry == null || entry.isFainted()) names.add("");
			else {
				count++;
				names.add(entry.getDisplayName());
			}
		}

		// Returns "" when no battler in the row is alive.
		if (count <= 0) return "";
		else {
			int id = count + 16;
			// With more than three slots, the message is 5022 and takes only the description.
			if (battle.rules.getSlotCount(this.slot) > 3) {
				id = 5022;
				names.clear();
				names.add(this.getDescription());
			}
			return Messages.format(MessageMode.MESSAGES, 15, id, names.toArray(new String[names.size()]));
		}
	}

	public short getPaletteIndex() {
		return this.getBaseType().lookup(Globals.world.currentKind);
	}

	public byte getKind() {
		return Globals.world.currentKind;
	}

	public byte getSize() {
		return 1;
	}

	public void reset() {}

	public void layoutSprites(float offset, float size) {}

	public byte getCategory() {
		return Globals.world.currentKind;
	}

	public byte getLimit() {
		return 6;
	}

	@Override
	public void dispose() {}

	public AnimationController getSprite() {
		return null;
	}

	public boolean canSwitch() {
		return true;
	}

	public String getName() {
		return this.getDescription();
	}

	public abstract String getDescription();

	public List<Sprite2> getEffects() {
		return null;
	}

	public abstract SlotKind getBaseType();

	public void startAnimation(boolean enter, int layer, int duration) {}

	public abstract String describeStatus();

	public void draw(SpriteBatch batch) {}

	public BattleUnit withSlot(byte slot) {
		return this;
	}

	/**
	 * A kind below zero or at or past the array length falls back to entry 0, so animationIds must
	 * not be empty.
	 */
	public short getAnimationId() {
		SlotKind type = this.getBaseType();
		byte gen = Globals.world.currentKind;
		if (gen < 0 || gen >= type.animationIds.length) return type.animationIds[0];
		else return type.animationIds[gen];
	}

	public boolean isBoss() {
		return false;
	}

	public boolean isOccupied() {
		return this.visible;
	}
}
