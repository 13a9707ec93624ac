/*
 * Keeps TWL labels for each entity in maps keyed by entity index, and creates them the first time
 * an entity is drawn. Every drawEntity call places the nameplate at the draw point, and the chat
 * line and trainer mark one plate height above it. release hides an entity's plate and mark for
 * reuse but removes its chat line; unloadEntity removes all three and its override. Positions go
 * through the current screen's zoom and the viewport's unproject, using one shared scratch vector.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.common.battle.Condition;
import com.dortarix.shared.battle.DrawStyle;
import com.dortarix.switch_.final_.ui.widgets.FadingTextArea;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.view.ViewHandler;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

import gnu.trove.map.hash.TIntObjectHashMap;

/**
 * The overlay over the map's entities (Globals.viewHandler): each player's nameplate and the mark of a
 * trainer who spotted the player follow their entity on screen, and so does a player's chat line
 * (setMessage) above the nameplate until it fades. CharacterSpriteRenderer places
 * them every frame at the entity's draw point, which is turned into UI coordinates the way
 * MessageWidget places its popups. It must be added to the GUI's root widget to show.
 */
public final class EntityOverlay extends Widget implements ViewHandler {
	/**
	 * A static scratch vector reused by every place call, across all instances.
	 */
	private static final Vector2 tmpVector = new Vector2();
	/**
	 * An entry exists once drawEntity has run for that index, and setMessage checks for one.
	 */
	private final TIntObjectHashMap<Label> nameplates = new TIntObjectHashMap<>();
	private final TIntObjectHashMap<Label> marks = new TIntObjectHashMap<>();
	/**
	 * At most one chat line per entity; a new line replaces the old one.
	 */
	private final TIntObjectHashMap<FadingTextArea> messages = new TIntObjectHashMap<>();
	/** Sprite id and direction shown for an object instead of its own, by object id. */
	private final TIntObjectHashMap<int[]> overrides = new TIntObjectHashMap<>();

	public EntityOverlay() {
		// TWL looks this name up in the loaded theme to style the overlay.
		setTheme("entityoverlay");
	}

	@Override
	public void drawEntity(int index, byte gender, String name, int x, int y, Condition condition) {
		// gender 1 picks the female theme and any other value the male theme. The theme is set
		// only when the label is created, so a later gender change does not restyle the plate.
		Label plate = show(nameplates, index, gender == 1 ? "nameplate-female" : "nameplate-male");
		// Compared first, so an unchanged name does not reset the label's text on every draw.
		if (!name.equals(plate.getText()))
			plate.setText(name);
		// An empty name hides the plate, but the plate is still placed and the mark still sits
		// above it.
		plate.setVisible(!name.isEmpty());
		place(plate, x, y);
		FadingTextArea message = messages.get(index);
		// place has already run adjustSize on the plate, so getHeight is current here.
		if (message != null)
			place(message, x, y - plate.getHeight());
		drawTalkBubble(index, x, y - plate.getHeight(), condition);
	}

	@Override
	public void drawTalkBubble(int index, int x, int y, Condition condition) {
		// NONE hides an existing mark and keeps it for reuse; no mark is made for an entity that
		// never had one.
		if (condition == Condition.NONE) {
			Label mark = marks.get(index);
			if (mark != null)
				mark.setVisible(false);
			return;
		}
		Label mark = show(marks, index, "aggromark");
		// The "!" text is set only when the label is still empty.
		if (mark.getText() == null || mark.getText().isEmpty())
			mark.setText("!");
		mark.setVisible(true);
		place(mark, x, y);
	}

	@Override
	public void release(int index) {
		// The plate and mark are hidden rather than removed, so a later drawEntity reuses them;
		// the chat line is removed outright.
		Label plate = nameplates.get(index);
		if (plate != null)
			plate.setVisible(false);
		Label mark = marks.get(index);
		if (mark != null)
			mark.setVisible(false);
		FadingTextArea message = messages.remove(index);
		if (message != null)
			removeChild(message);
	}

	@Override
	public void unloadEntity(int index) {
		Label plate = nameplates.remove(index);
		if (plate != null)
			removeChild(plate);
		Label mark = marks.remove(index);
		if (mark != null)
			removeChild(mark);
		FadingTextArea message = messages.remove(index);
		if (message != null)
			removeChild(message);
		// The override map is keyed by the same int, so its entry is dropped too.
		overrides.remove(index);
	}

	@Override
	public void setOverride(int id, int direction, short spriteId) {
		// Stored as {spriteId, direction}, with the short widened to int; a second call for the
		// same id replaces the first.
		overrides.put(id, new int[] {spriteId, direction});
	}

	/**
	 * Shows a player's chat line over the entity id until the line fades (FadingTextArea); a
	 * sender whose nameplate the map has not drawn gets none.
	 */
	@Override
	public void setMessage(int id, String message) {
		// A plate hidden by release is still in the map, so it still counts here.
		if (!nameplates.containsKey(id))
			return;
		// put returns the replaced line, which leaves the widget tree before the new line is
		// added.
		FadingTextArea old = messages.put(id, new FadingTextArea(message, id));
		if (old != null)
			removeChild(old);
		// The new line is not placed until the next drawEntity call for this id.
		add(messages.get(id));
	}

	@Override
	public void unregister(int slot) {
		// Treats slot as the entity index and removes everything for it, the same as unloadEntity.
		unloadEntity(slot);
	}

	@Override
	public void refresh() {
		// Only marks the layout as stale; TWL redoes it on its next layout pass.
		invalidateLayout();
	}

	/**
	 * Creates, themes and adds the label on the first request for an index, then returns the
	 * cached label, whose theme never changes afterwards.
	 */
	private Label show(TIntObjectHashMap<Label> labels, int index, String theme) {
		Label label = labels.get(index);
		if (label == null) {
			label = new Label();
			label.setTheme(theme);
			labels.put(index, label);
			add(label);
		}
		return label;
	}

	/** Centres the label's bottom edge on the draw point, scaled by the map zoom. */
	private void place(Widget label, int x, int y) {
		float zoom = Globals.screenHost.getCurrentScreen().getZoom();
		// Example: draw point (10, 20) at zoom 2 becomes (36, 32) before unproject.
		tmpVector.set((x + 8) * zoom, (y - 4) * zoom);
		// unproject turns the screen point into the viewport's world coordinates.
		Globals.screenHost.getViewport().unproject(tmpVector);
		// Sized before positioning, so the width and height used below are current.
		label.adjustSize();
		label.setPosition((int) tmpVector.x - label.getWidth() / 2, (int) tmpVector.y - label.getHeight());
	}

	// ViewHandler members no caller in the tree uses.

	@Override
	public void drawSprite(int x, int y, int spriteId, DrawStyle style) {
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	public void hide() {
		// Hiding the overlay widget hides every label it holds.
		setVisible(false);
	}

	@Override
	public void show() {
		setVisible(true);
	}

	@Override
	public void drawText(int x, int y, String text, int width, int height, DrawStyle style) {
	}

	@Override
	public void flashScreen(int duration) {
	}

	@Override
	public void playSound(int soundId, int channel, short flags) {
	}

	@Override
	public void addOverlay(int id, DrawStyle style) {
	}
}
