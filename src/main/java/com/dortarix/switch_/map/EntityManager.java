/*
 * Tracks the client's view of the current map: the local player's avatar, kept apart from the
 * other entities, and the map objects addressed by packed keys. Spawn and removal calls add,
 * update or drop entities by id. addObject registers map objects and, when the object kind
 * changes, tells the session to refresh. Picking, proximity, name and script queries all read
 * these same two stores. The constructor installs the instance as Globals.world, and the static
 * pickEntities reads that global rather than taking an instance.
 */
package com.dortarix.switch_.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.collision.Ray;
import com.dortarix.common.battle.Condition;
import com.dortarix.ax.bytes.Bytes;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.ui.native_.native_.render.FieldRenderer;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * spawn keeps the primary avatar out of the entities map, so iterating over this class does not
 * include it.
 */
public final class EntityManager implements Iterable<MapEntity> {

	/**
	 * Held apart from entities; spawn creates it on first use and updates later calls in place,
	 * and removeEntity only sets it to null.
	 */
	public Avatar primaryEntity;
	/**
	 * spawn, removeEntity and getSprite compare against this id to route a call to primaryEntity
	 * instead of the map; getEntity compares with primaryEntity.index instead.
	 */
	public int primaryId;
	/**
	 * Channel state read by the channel window (appearance.ChannelWidget): how many channels the
	 * server offers, and the end (ms) and length (s) of the cooldown after a switch. No packet of
	 * this client sets them yet, so the window offers one channel and no cooldown.
	 */
	public int channelCount;
	public long channelSwitchEndTime;
	public short channelSwitchDuration;
	public ConcurrentHashMap<Integer, MapEntity> entities;
	/**
	 * Holds two key forms in one map: Bytes.toInt24(kind, col, row) for every added object, and
	 * Bytes.packInt(kind, entryId) for the block entries of animated dynamic objects.
	 */
	public TIntObjectHashMap<MapObject> objectsByKey;
	public byte ambientState;
	public long updateTime;
	public short selectedTile;
	/**
	 * Starts at -1, so the first addObject whose kind differs from -1 runs the session refresh.
	 */
	public byte currentKind;

	public EntityManager() {
		this.entities = new ConcurrentHashMap<Integer, MapEntity>();
		this.objectsByKey = new TIntObjectHashMap<MapObject>();
		this.ambientState = 0;
		this.updateTime = 0L;
		this.selectedTile = (short) 0;
		this.currentKind = (byte) -1;
		// pickEntities reads Globals.world, not a passed instance, so it picks from the most
		// recently constructed manager.
		Globals.world = this;
	}

	/**
	 * Casts a ray from the mouse position through the current screen's camera and gathers hits in
	 * a fixed order. The primary avatar comes first, then its body when slotId is non-zero, then
	 * each map entity that is solid, or every entity when Globals.isBaseVersion() holds.
	 */
	public static List<MapEntity> pickEntities() {
		List<MapEntity> candidates = new ArrayList<MapEntity>();
		FieldRenderer ms = Globals.screenHost.getCurrentScreen();
		Ray pickRay = ms.getCamera().getPickRay(Gdx.input.getX(),
				Gdx.input.getY());

		ms.collectHits(Globals.world.primaryEntity, pickRay, candidates);
		if (Globals.world.primaryEntity.slotId != 0)
			ms.collectHits(Globals.world.primaryEntity.body, pickRay,
					candidates);
		// 其他实体.
		for (MapEntity e : Globals.world)
			if (e.isSolid() || Globals.isBaseVersion())
				ms.collectHits(e, pickRay, candidates);

		return candidates;
	}

	public final MapObject getPrimaryObject() {
		// Uses the primary's mapGroup as kind and mapX, mapY as col and row, the same key
		// addObject stores under. Returns null when there is no primary or no object at that key.
		return primaryEntity == null ? null
				: this.getObject(primaryEntity.position.mapGroup,
						primaryEntity.position.mapX,
						primaryEntity.position.mapY);
	}

	/**
	 * Returns solid entities no farther than distance from the primary, measured on position.localY and
	 * position.localX. An entity exactly at the limit is kept, and without a primary the origin is
	 * (-100, -100).
	 */
	public final List<MapEntity> collectUnseenEntities(int distance) {
		short px = -100;
		short py = -100;
		if (primaryEntity != null) {
			px = primaryEntity.position.localY;
			py = primaryEntity.position.localX;
		}
		List<MapEntity> visible = new ArrayList<MapEntity>();
		// Only entries of the entities map are tested, so the primary serves as the origin and is
		// added only if it also sits in that map.
		for (MapEntity e : entities.values())
			if (e.isSolid() && !(BufferUtils2.distance(px, py, e.position.localY,
					e.position.localX) > distance))
				visible.add(e);
		return visible;
	}

	public final void addObject(MapObject element, boolean reset) {
		// Clearing first leaves the object added below as the only entry, apart from its own
		// block-entry keys.
		if (reset)
			objectsByKey.clear();
		// A change of kind runs onRefresh and then sendChatHeaders, so Globals.session must be
		// set by then. A repeated kind skips both.
		if (currentKind != element.getKind()) {
			currentKind = element.getKind();
			BaseSession sd = Globals.session;
			sd.onRefresh();
			sd.sendChatHeaders();
		}
		// put replaces any object already stored at the same kind, col and row.
		objectsByKey.put(
				Bytes.toInt24(element.getKind(), element.getCol(),
						element.getRow()), element);
		// Only objects that are both dynamic and animated get extra keys, and they must be
		// GameContext instances or the cast fails.
		if (element.isDynamic() && element.isAnimated()) {
			GameContext ext = (GameContext) element;
			short[] emitters;
			if (ext.hasBlockGrid) {
				TShortHashSet unique = new TShortHashSet();
				// Scans template.width by template.height cells, skipping null cells and negative
				// entryIds, and the set drops repeats. For example, ids 3, 3, 7 and -1 give two
				// ids, 3 and 7.
				for (int i = 0; i < ext.template.width; i++)
					for (int j = 0; j < ext.template.height; j++)
						if (ext.blockGrid[i][j] != null
								&& ext.blockGrid[i][j].entryId >= 0)
							unique.add(ext.blockGrid[i][j].entryId);
				emitters = unique.toArray();
			} else {
				// Without a block grid there are no extra keys.
				emitters = new short[0];
			}
			for (int i = 0, l = emitters.length; i < l; i++) {
				short id = emitters[i];
				// An id already registered for this kind keeps its first object; later objects
				// sharing that id do not take it over.
				if (!objectsByKey.containsKey(Bytes.packInt(element.getKind(),
						id)))
					objectsByKey.put(
							Bytes.packInt(element.getKind(), id), element);
			}
		}
	}

	/**
	 * Returns the given npc first, then every other talkable entity with the same scriptId
	 * standing on the primary avatar's mapX and mapY, not the argument's. Talkable entities are
	 * cast to WanderingNpc, and primaryEntity must be set.
	 */
	public final WanderingNpc[] getLinkedEntities(WanderingNpc primary) {
		ArrayList<WanderingNpc> linked = new ArrayList<WanderingNpc>();
		linked.add(primary);
		for (MapEntity other : entities.values()) {
			if (other.position.mapX == primaryEntity.position.mapX
					&& other.position.mapY == primaryEntity.position.mapY
					&& other.isTalkable() && other != primary
					&& ((WanderingNpc) other).scriptId == primary.scriptId)
				linked.add((WanderingNpc) other);
		}
		return linked.toArray(new WanderingNpc[linked.size()]);
	}

	public final boolean hasPendingUpdates() {
		for (MapObject obj : this.objectsByKey.valueCollection()) {
			// Stops at the first object with pending work. An object stored under several keys may
			// be visited more than once, which does not change the result.
			if (obj.hasPending())
				return true;
		}
		return false;
	}

	/**
	 * For the primary id, only primaryEntity is cleared; primaryId stays, and neither the map nor
	 * the view handler is touched. Other entities leave the map before being unloaded.
	 */
	public final void removeEntity(int index) {
		if (primaryId == index) {
			primaryEntity = null;
		} else {
			entities.remove(index);
            Globals.viewHandler.unloadEntity(index);
		}
	}

	public final MapObject getObject(byte kind, byte col, byte row) {
		// Uses the same Bytes.toInt24 key as the main entry written by addObject.
		return objectsByKey.get(Bytes.toInt24(kind, col, row));
	}

	public final int getPrimaryId() {
		return primaryId;
	}

	public final boolean canMoveTo(Tile cursor, byte direction) {
		// Without a primary avatar nothing can be triggered, so the answer is false.
		if (primaryEntity == null)
			return false;
		return primaryEntity.isTriggeredBy(cursor, direction);
	}

	public final Avatar getSprite(int index) {
		// Returns primaryEntity for primaryId even when it is null; map entries that are not
		// Avatar instances also give null.
		if (index == primaryId)
			return primaryEntity;
		MapEntity element = entities.get(index);
		if (element instanceof Avatar)
			return (Avatar) element;
		return null;
	}

	public final void removeAll() {
		// The key enumeration of a ConcurrentHashMap does not throw when entries are removed
		// during the walk. The primary is left alone unless its id is also a key here.
		for (Enumeration<Integer> iter = entities.keys(); iter
				.hasMoreElements();)
			removeEntity(iter.nextElement());
	}

	public final Avatar findByName(String name) {
		// Only solid entities are matched, by getName ignoring case, and the first match wins. A
		// map entity therefore shadows a primary with the same name, which is checked by baseName
		// afterwards.
		for (MapEntity gameObject : entities.values()) {
			if (!gameObject.isSolid()
					|| !name.equalsIgnoreCase(gameObject.getName()))
				continue;
			return (Avatar) gameObject;
		}
		if (primaryEntity != null
				&& primaryEntity.baseName.equalsIgnoreCase(name))
			return primaryEntity;
		return null;
	}

	@Override
	public final Iterator<MapEntity> iterator() {
		return entities.values().iterator();
	}

	/**
	 * Creates or refreshes the entity with id i. For primaryId it also clears
	 * Globals.session.mapLoading when a session exists; any other id lives in the entities map.
	 */
	public final void spawn(int i, byte variant, ByteRecord record, Encounter[] encounters,
			String j_name, byte j_sex, MapPosition sprite_pos, byte frame,
			Condition behavior, short shadow_offset, byte shadow_frame,
			int tag_id, String tag_label) {
		if (primaryId == i) {
			if (Globals.session != null)
				Globals.session.mapLoading = false;
			if (primaryEntity == null) {
				primaryEntity = new Avatar(i, j_name, j_sex, variant, record, encounters,
						sprite_pos, frame, behavior, shadow_offset,
						shadow_frame, tag_id, tag_label);
				primaryEntity.selected = true;
				primaryEntity.behavior.refreshSurface();
			} else {
				// An existing primary keeps its name, sex, record, encounters, frame and behavior
				// object. Only position, selection, slot and color, body model, style and variant
				// are renewed.
				primaryEntity.selected = true;
				primaryEntity.behavior.resetFor(sprite_pos);
				primaryEntity.behavior.refreshSurface();
				primaryEntity
						.setSlotAndColor(shadow_offset, shadow_frame);
				// Rebuilt after setSlotAndColor, so the avatar passed to buildMergedModel already
				// carries the new slot and color.
				primaryEntity.body.behavior
						.resetFor(AvatarSprite
								.buildMergedModel(primaryEntity));
				primaryEntity.setStyle(tag_id, tag_label);
				primaryEntity.setVariant(variant);
			}
		} else {
			MapEntity worldSprite = entities.get(i);

			if (worldSprite == null) {
				worldSprite = new Avatar(i, j_name, j_sex, variant, record, encounters,
						sprite_pos, frame, behavior, shadow_offset,
						shadow_frame, tag_id, tag_label);
				// Stored before refreshSurface runs, so the new entity can already be looked up by
				// id during the refresh.
				entities.put(i, worldSprite);
				worldSprite.behavior.refreshSurface();
			} else {
				// 单纯更新一些数据
				worldSprite.position.assign(sprite_pos);
				// An existing entity is cast to Avatar and its walk is stopped. Only position,
				// gender, slot and color, body model and style change; variant and name are left
				// as they were.
				worldSprite.behavior.moving = false;
				worldSprite.behavior.refreshSurface();
				((Avatar) worldSprite).gender = j_sex;
				((Avatar) worldSprite).setSlotAndColor(
						shadow_offset, shadow_frame);
				((Avatar) worldSprite).body.behavior
						.resetFor(AvatarSprite
								.buildMergedModel((Avatar) worldSprite));
				((Avatar) worldSprite).setStyle(tag_id, tag_label);
			}
		}
	}

	public final void clearLinkedState(short code) {
		// Sets maxSteps to -1 on each WanderingNpc in the map whose scriptId equals code; the
		// primary is not visited.
		for (MapEntity gs : entities.values())
			if (gs instanceof WanderingNpc
					&& ((WanderingNpc) gs).scriptId == code)
				((WanderingNpc) gs).maxSteps = -1;
	}

	public final boolean isOccupied(Tile cursor, byte facing) {
		// A null tile is never occupied. Otherwise the first talkable entity triggered by the tile
		// and facing answers true.
		if (cursor != null)
			for (MapEntity item : entities.values())
				if (item.isTalkable()
						&& item.isTriggeredBy(cursor, facing))
					return true;
		return false;
	}

	public final Avatar getPrimary() {
		return primaryEntity;
	}

	public final MapEntity getEntity(int i) {
		// Matches the primary by its own index rather than primaryId, then falls back to the map,
		// which returns null for unknown ids.
		if (primaryEntity != null && primaryEntity.index == i)
			return primaryEntity;
		return entities.get(i);
	}

}
