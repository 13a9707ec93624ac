/*
 * Unit for a figure identified by a species byte and a form id. Its names are read from a message
 * table, and fixed species/form tables pick its palette and animation ids. On our own side,
 * initSprites builds frames, either by decoding archive sections into an atlas or from the player
 * sprite cache. On the opponent slot, layoutSprites attaches a shadow effect from a shared
 * texture. startAnimation replaces the static frame with a SequenceScene, and dispose releases the
 * atlas and the texture holder. initSprites must run before draw or startAnimation, and
 * layoutSprites before getEffects returns anything but null.
 */
package com.dortarix.switch_.battle.model.slot;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.AttributeReader;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.FrameSetReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.SpriteCache3;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.game.color.Color2;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.client.game.entity.player.parts.Outfit;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.client.ui.battle.scene.BattleScene;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.animation.SequenceScene;
import com.dortarix.client.ui.sprite.SpriteCache2;
import com.dortarix.switch_.ui.animation.AnimationController;

import java.util.ArrayList;
import java.util.List;

public final class PokemonUnit extends BattleUnit {
	/**
	 * Set only by startAnimation(true) and drawn after the static frame.
	 */
	private SequenceScene animation;
	/**
	 * Non-null from initSprites on our own side until startAnimation; draw uses it as the signal
	 * to draw frames[0].
	 */
	private AnimationController sprite;
	/**
	 * Null until layoutSprites. It then holds nothing, or a single shadow sprite for the opponent
	 * slot.
	 */
	private List<com.dortarix.ax.sprite.Sprite2> effects;
	private Sprite2[] frames = null;
	/**
	 * Built only on the archive path in initSprites, and disposed in dispose.
	 */
	private AnimationPreviewer sheet = null;
	/**
	 * Shared texture from SpriteCache3. This unit registers as a holder and deregisters in
	 * dispose.
	 */
	private LazyTexture glow = null;
	private final byte speciesId;
	/**
	 * -1 when built with the first constructor, which gets its form and kind directly.
	 */
	public final short spriteIndex;
	private final byte formId;
	private final int spriteKey;
	private final String label;

	/**
	 * The label comes from message alt, and kind is combined with speciesId into the sprite cache
	 * key.
	 */
	public PokemonUnit(byte slot, short flags, byte speciesId, byte formId, byte kind, int alt) {
		super(slot, flags);
		this.speciesId = speciesId;
		this.spriteIndex = -1;
		this.formId = formId;
		this.spriteKey = SpriteCache3.combineKey(speciesId, kind);
		this.label = Messages.get(alt);
	}

	/**
	 * When the registry has no entry for this species and sprite index, firstEntry supplies the
	 * form, kind and label.
	 */
	public PokemonUnit(byte slot, short flags, byte speciesId, short spriteIndex) {
		super(slot, flags);
		this.speciesId = speciesId;
		this.spriteIndex = spriteIndex;
		SectionEntry entry = SectionRegistry.getInstance().getEntry(speciesId, spriteIndex);
		if (entry == null) entry = SectionRegistry.getInstance().firstEntry;
		this.formId = entry.getTypeId();
		this.spriteKey = SpriteCache3.combineKey(speciesId, entry.getKind());
		this.label = entry.getName();
	}

	/**
	 * Each species has a block of 120 ids. speciesId 2 with formId 0x25 (37) reads message 190000
	 * + 240 + 37 = 190277.
	 */
	private String getSpeciesName() {
		return Messages.get(190000 + speciesId * 120 + formId);
	}

	private String getFormName() {
		// Species 0 with forms 81, 89 or 90 shows the player character's own name instead of the
		// label.
		if (speciesId == 0 && (this.formId == 81 ||
		                       this.formId == 89 ||
		                       this.formId == 90)) return Globals.session.getPlayer().nickname;
		else return this.label;
	}

	@Override
	public void placeAt(float x, float y, byte mode) {
		// Only slots other than our own side update the battle scene.
		if (slot != Globals.battleState.getOwnSide()) Globals.screenHost.getBattleScene().update(this.slot, y, mode);
	}

	@Override
	public boolean addMenuOptions(GameScreen screen, boolean quiet, String interval, byte count, Effect[] history, int size) {
		// A message shown when not quiet counts as a change by itself.
		boolean changed = !quiet;
		// The intro message goes out before the base queues its actions and applies the effects.
		if (!quiet) screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 44, this.getSpeciesName(), this.getFormName()));
		changed |= super.addMenuOptions(screen, quiet, interval, count, history, size);
		// Message 58 with interval and size is shown only when size is positive.
		if (!quiet && size > 0) screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 58, interval, String.valueOf(size)));
		return changed;
	}

	@Override
	public String describe(byte mode) {
		return this.getFormName();
	}

	@Override
	public String getTitle() {
		return Messages.format(MessageMode.MESSAGES, 15, 76);
	}

	@Override
	public void initSprites(int px, int py) {
		if (slot == Globals.battleState.getOwnSide()) {
			// This form builds its frames from the archive instead of the sprite cache
			if (speciesId == 2 && formId == 0x25) {
				SoundArchive loader = Globals.errorHandler.extraSlot;
				TreeArchiveReader rar = new TreeArchiveReader();
				// Sections 25 to 31 of the parsed folder feed the readers below.
				Folder file = rar.parse(loader, loader.getTree().getFile("/a/0/6/4"));

				PaletteLoader pal = new PaletteLoader(file.sections.get(26));
				FrameReader frm = new FrameReader(file.sections.get(31));
				ChunkReader chunk = new ChunkReader(file.sections.get(25), true);
				FrameSetReader ani = new FrameSetReader(file.sections.get(27), true);
				AttributeReader attr = new AttributeReader(file.sections.get(28));
				FrameSetReader cursors = new FrameSetReader(file.sections.get(29));
				// Each reader is loaded before any drawing or atlas building uses it.
				pal.load();
				frm.process();
				chunk.load();
				ani.read();
				attr.load();
				cursors.read();

				short paletteCount = pal.header.blockCount;
				// Each palette block is drawn into a temporary pixmap, which is flushed and then
				// disposed in the same pass.
				for (int i = 0; i < paletteCount; i++) {
					Vector2 size = new Vector2();
					Vector2 offset = new Vector2();
					pal.readBounds(i, size, offset);

					// Blocks 9 to 13 ignore their read bounds and use a 48 by 48 image with a 24,
					// 24 offset.
					if (i >= 9 && i <= 13) {
						size.x = 48; size.y = 48;
						offset.x = 24; offset.y = 24;
					}

					final Pixmap image = new Pixmap((int) size.x, (int) size.y, Pixmap.Format.RGBA8888);
					pal.draw(i, chunk, frm, image, offset, null);
					pal.flush();
					image.dispose();
				}

				sheet = new AnimationPreviewer(frm, chunk, pal, ani, attr, cursors);
				// Each atlas region becomes one frame, and frames[0] backs the static sprite.
				Array regions = sheet.buildAtlas(1).getRegions();
				frames = new Sprite2[regions.size];
				for (int i = 0; i < regions.size; i++) {
					frames[i] = new Sprite2((TextureRegion) regions.get(i));
				}

				sprite = new AnimationController(frames[0]);
				// The first frame sits 0x128 (296) right of px, so px 10 places it at x 306, with
				// y fixed at 32.
				frames[0].setOffset(px + 0x128, 32);
			} else {
				final ByteRecord model = new ByteRecord();
				SpriteCache2 playerSprites = Globals.playerSprites;
				// The outfit is built from an empty record and no encounters.
				Outfit customization = new Outfit((byte) 0, model, new Encounter[] { }, false);
				Sprite2[] forms = playerSprites.buildSprites(customization);

				// The first five sprites are tinted fully black, so buildSprites must return at
				// least five.
				for (int i = 0; i < 5; i++) {
					Sprite2 sprite = forms[i];
					sprite.setTint(new Color2(0x00, 0x00, 0x00));
					sprite.setTintAlpha(1.0f);
				}
				frames = forms;
				sprite = new AnimationController(frames[0]);
				frames[0].setOffset(px + 0x128, 32);
			}
		}
	}

	@Override
	public boolean isSelectable(byte mode) {
		return true;
	}

	/**
	 * Like the base version, but with two leading names (species, form). The id is count + 13, so
	 * one live battler gives 14 and two give 15.
	 */
	@Override
	public String describeTargets(BattleState battle) {
		List<String> names = new ArrayList<String>();
		names.add(this.getSpeciesName());
		names.add(this.getFormName());
		int count = 0;
		for (byte i = 0; i < battle.getRowLength(this.slot); i++) {
			PartyPokemon entry = battle.getBattler(this.slot, i);
			if (entry == null || entry.isFainted()) names.add("");
			else {
				count++;
				names.add(entry.getDisplayName());
			}
		}
		
		if (count <= 0) return "";
		else {
			int id = count + 13;
			if (battle.rules.getSlotCount(this.slot) > 3) {
				id = 5022;
				names.clear();
				names.add(this.getSpeciesName());
				names.add(this.getFormName());
			}
			return Messages.format(MessageMode.MESSAGES, 15, id, names.toArray(new String[names.size()]));
		}
	}


	@Override
	public short getPaletteIndex() {
		// Listed species/form pairs return fixed indices. Everything else uses SlotKind.POKEMON
		// keyed by speciesId, not by the world's currentKind as the base does.
		switch (speciesId) {
		case 0:
			switch (this.formId) {
			case 0x17:
			case 0x18:
			case 0x1e:
			case 0x54:
			case 0x57:
			case 0x5a:
				return 0x138;
			}
			break;
		case 1:
			switch (this.formId) {
			case 0x0d:
			case 0x09:
			case 0x0b:
			case 0x31:
			case 0x03:
			case 0x35:
				return 0x1a8;
			case 0x1f:
			case 0x26:
				return 0x163;
			case 0x20:
				return 0x162;
			}
			break;
		case 2:
			switch (this.formId) {
			case 0x0a:
			case 0x0b:
			case 0x0c:
			case 0x13:
			case 0x14:
			case 0x15:
			case 0x16:
			case 0x17:
			case 0x36:
			case 0x37:
			case 0x38:
				return 0x47e;
			case 0x27:
			case 0x2f:
			case 0x4d:
			case 0x52:
			case 0x65:
				return 0x47f;
			case 0x4e:
			case 0x4f:
			case 0x50:
			case 0x51:
			case 0x59:
				return 0x480;
			}
			break;
		}
		return SlotKind.POKEMON.lookup(this.speciesId);
	}

	@Override
	public byte getKind() {
		// Returns speciesId, not the world kind; getCategory does the same.
		return speciesId;
	}

	@Override
	public void layoutSprites(float offset, float size) {
		// The list is replaced on each call rather than extended.
		this.effects = new ArrayList<com.dortarix.ax.sprite.Sprite2>();
		// Only the opponent slot gets a shadow, placed at playerViewPos shifted 0.25 + size right
		// and 0.025 down.
		if (slot == Globals.battleState.getOpponentIndex()) {
			this.glow = SpriteCache3.instance.getSprite(this.spriteKey);
			this.glow.addHolder(this);
			com.dortarix.ax.sprite.Sprite2 shadow = com.dortarix.ax.sprite.Sprite2.createFromRegion(new TextureRegion(this.glow.getTexture()));
			shadow.setPosition(BattleScene.playerViewPos);
			shadow.position.add(0.25f + size, -0.025f, 0.0f);
			effects.add(shadow);
		}
	}

	@Override
	public byte getCategory() {
		return speciesId;
	}

	@Override
	public void dispose() {
		// Each field is nulled after release, so a second dispose does nothing.
		if (this.sheet != null) {
			this.sheet.dispose();
			this.sheet = null;
		}
		if (this.glow != null) {
			this.glow.removeHolder(this);
			this.glow = null;
		}
		super.dispose();
	}

	@Override
	public AnimationController getSprite() {
		return sprite;
	}

	@Override
	public boolean canSwitch() {
		return false;
	}

	@Override
	public String getName() {
		return this.getFormName();
	}

	@Override
	public String getDescription() {
		return this.getSpeciesName() + " " + this.getFormName();
	}

	@Override
	public List<com.dortarix.ax.sprite.Sprite2> getEffects() {
		return this.effects;
	}

	@Override
	public SlotKind getBaseType() {
		return SlotKind.POKEMON;
	}

	@Override
	public void startAnimation(boolean enter, int layer, int duration) {
		// Only an entering animation builds a SequenceScene from frames; form 0x25 of species 2
		// gets a duration of 60.
		if (enter) {
			final byte[] data = new byte[Globals.battleState.getRowLength(this.slot)];
			for (byte i = 0; i < data.length; i++) {
				PartyPokemon entry = Globals.battleState.getBattler(this.slot, i);
				data[i] = entry == null ? -1 : entry.ivDef;
			}

			animation = new SequenceScene(frames, layer, 0);
			if (speciesId == 2 && formId == 0x25) animation.setDuration(60);
			animation.init(true);
		}
		// Cleared whether or not enter is set, so draw stops drawing the static frame.
		sprite = null;
	}

	@Override
	public String describeStatus() {
		return Messages.format(MessageMode.MESSAGES, 15, 7, this.getSpeciesName(), this.getFormName());
	}

	@Override
	public void draw(SpriteBatch batch) {
		// The static frame is drawn first and the sequence on top of it.
		if (sprite != null) frames[0].draw(batch);
		if (animation != null) animation.drawAll(batch);
	}

	@Override
	public short getAnimationId() {
		// Unlisted species/form pairs fall back to the base lookup by currentKind.
		switch (speciesId) {
		case 0:
			switch (this.formId) {
			case 0x17:
			case 0x18:
			case 0x54:
			case 0x57:
				return 0x128;
			case 0x1e:
			case 0x5a:
				return 0x12b;
			}
			break;
		case 1:
			switch (formId) {
			case 0x03:
			case 0x09:
			case 0x0b:
			case 0x31:
				return 0x1db;
			case 0x0d:
			case 0x35:
				return 0x1e3;
			case 0x1f:
				return 0x1e2;
			case 0x20:
				return 0x1dd;
			case 0x26:
				return 0x1de;
			case 0x32:
				return 0x1e1;
			}
			break;
		case 2:
			switch (this.formId) {
			case 0x0a:
			case 0x0b:
			case 0x0c:
			case 0x13:
			case 0x14:
			case 0x15:
			case 0x16:
			case 0x17:
			case 0x36:
			case 0x37:
			case 0x38:
				return 0x46c;
			case 0x25:
			case 0x26:
				return 0x46d;
			case 0x27:
			case 0x4d:
				return 0x46e;
			case 0x28:
			case 0x2f:
				return 0x471;
			case 0x4e:
			case 0x4f:
			case 0x50:
			case 0x51:
				return 0x46f;
			case 0x52:
				return 0x473;
			case 0x59:
				return 0x470;
			case 0x64:
				return 0x479;
			case 0x65:
				return 0x472;
			}
			break;
		}
		return super.getAnimationId();
	}
}
