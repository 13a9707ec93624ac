/*
 * Holds one battler's identity, HP, flag bits and move data, and builds the two visuals drawn for
 * it: a 2D Sprite2 layout placed by pixel offsets and a scene sprite placed by a three-component
 * position relative to BattleScene view positions. Both visual paths choose the species and form
 * the same way (transformedSpecies with formIndex when positive, otherwise speciesId with ivAtk)
 * and ask SpriteCache2 for frames. The placement helpers branch on the side's row length and
 * moveStage, and most reach Globals.battleState through isOwnedByPlayer, so a battle state must
 * exist before they run. After assignToParty links a party slot, setHp and setBoxSlot also write
 * into that slot, and getPpCounts reads PP from it.
 */
package com.dortarix.switch_.battle.context;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.client.ui.battle.scene.BattleScene;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.ManagedResource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.shared.battle.BattleMode;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.ax.util.TimingCounters;

import java.util.Arrays;

public class PartyPokemon {
	public byte side;
	public int personality;
	public short speciesId;
	public byte gender;
	private String nickname;
	public boolean prefixName;
	public byte ivHp;
	public byte ivAtk;
	public byte ivDef;
	public short currentHp;
	
	public short maxHp;
	/**
	 * Bit field: the low three bits feed getNatureIndex and hasStatus, and bits 0x08, 0x10, 0x20,
	 * 0x40 and 0x80 are tested by isParalyzed, isPoisoned, isShiny, isBurned and isFlagged;
	 * setBoxSlot replaces the whole byte.
	 */
	public byte statusFlags;
	public byte ballType;
	/**
	 * Position index within the side's row; every placement helper and getNicknameText select
	 * their values by it.
	 */
	public byte moveStage;
	public Sprite2 battleLayout;
	public boolean highlighted;
	public byte[] moveSlotData;
	private byte formIndex;
	public short heldItem;
	public boolean hasCrit;
	public boolean isEgg;
	public boolean forceRefresh;
	public boolean isSelected;
	/**
	 * Vertical pixel offsets computed by buildBattleLayout and read by getStatValue; both are
	 * reset to 0 on each rebuild.
	 */
	private byte statOffset;
	/**
	 * When positive, replaces speciesId for sprites and base experience, and makes getPpCounts
	 * return moveSlotData instead of party PP.
	 */
	public short transformedSpecies;
	public short previousSpecies;
	public short[] moves;
	public short effortHp;
	public short effortAtk;
	public short friendship;
	public short[] learnedMoves;
	/**
	 * Parallel to overrideMoveData: each slot with a positive move id has its PP taken from
	 * overrideMoveData in getPpCounts.
	 */
	public short[] overrideMoves;
	public byte[] overrideMoveData;
	public boolean highlightState;
	private byte battleFlag;
	private com.dortarix.ax.sprite.Sprite2 sprite;
	private com.dortarix.ax.sprite.Sprite2 cachedSprite;
	public AnimationPreviewer animationPreviewer;
	/**
	 * Texture handles this object is registered on as a holder; loadSprite and disposeSprites call
	 * removeHolder on each before they are dropped.
	 */
	private ManagedResource managedResources[];
	public PokemonStats spriteOffset;
	/**
	 * Null until assignToParty finds a matching slot; setHp, setBoxSlot, getPartyData and
	 * getOrigin all go through it.
	 */
	private com.dortarix.switch_.pokemon.party.PartyPokemon partyMember;
	public AnimationController animationController;

	/**
	 * Fills the thirteen passed values and sets defaults such as heldItem -1, previousSpecies -1,
	 * effortHp and effortAtk -1 and an empty learnedMoves, so hasMove is false until moves are
	 * assigned.
	 */
	public PartyPokemon(byte side, int personality, short speciesId, byte gender, String nickname, boolean prefixName, byte ivHp, byte ivAtk, byte ivDef, short currentHp, short maxHp, byte statusFlags, byte ballType) {
		this.moveStage = 0;
		this.battleLayout = Sprite2.EMPTY;
		this.highlighted = false;
		this.moveSlotData = null;
		this.formIndex = 0;
		this.heldItem = -1;
		this.hasCrit = false;
		this.isEgg = false;
		this.forceRefresh = false;
		this.isSelected = false;
		this.previousSpecies = -1;
		this.effortHp = -1;
		this.effortAtk = -1;
		this.friendship = 0;
		this.learnedMoves = new short[0];
		this.overrideMoves = null;
		this.overrideMoveData = null;
		this.highlightState = false;
		this.cachedSprite = null;
		this.animationPreviewer = null;
		this.managedResources = null;
		this.spriteOffset = new PokemonStats();
		this.side = side;
		this.personality = personality;
		this.speciesId = speciesId;
		this.gender = gender;
		this.nickname = nickname;
		this.prefixName = prefixName;
		this.ivHp = ivHp;
		this.ivAtk = ivAtk;
		this.ivDef = ivDef;
		this.currentHp = currentHp;
		this.maxHp = maxHp;
		this.statusFlags = statusFlags;
		this.ballType = ballType;
	}

	/**
	 * Returns EMPTY for speciesId 0 or below; otherwise picks an animated layout when the cache
	 * has more than two ready frames, else a single 64x64 frame with offsets measured from its
	 * opaque rows.
	 */
	private Sprite2 buildBattleLayout(boolean enemySide) {
		Sprite2 result;
		if (this.speciesId > 0) {
			SpriteCache2 spriteCache = SpriteCache2.getInstance();
			short speciesIndex = this.transformedSpecies > 0 ? this.transformedSpecies : this.speciesId;
			byte formIndex = this.transformedSpecies > 0 ? this.formIndex : this.ivAtk;
			byte spriteGender = this.ivHp;
			// species-wide values 0, 254 and 255 override the stored variant
			switch (PokemonTable.getInstance().getSpecies(speciesIndex).happiness) {
			case 0: {
				spriteGender = 0;
				break;
			}
			case 254: {
				spriteGender = 1;
				break;
			}
			case 255: {
				spriteGender = -1;
				break;
			}
			}
			this.battleFlag = 0;
			this.statOffset = 0;
			short spriteIndex = SpriteCache2.getFormIndex(speciesIndex, formIndex);
			TextureRegionHandle shrunkTextures[] = spriteCache.getSprites(spriteIndex, enemySide, false, spriteGender, this.prefixName);
			TextureRegionHandle reducedSpriteA = shrunkTextures[0];
			// isReady is checked on top of the frame count, so a species with frames that are not
			// yet ready falls back to the static frame.
			if (shrunkTextures.length > 2 && SpriteCache2.getInstance().isReady(spriteIndex, enemySide, spriteGender, this.prefixName)) {
				this.statOffset = 0;
				this.battleFlag = 2;
				float animationDelay = SpriteCache2.getInstance().lookupFrame(spriteIndex, enemySide ? (byte) 1 : (byte) 0);
				// A looked-up delay outside 1 to 10 becomes 3; the value is then divided by 3, so
				// 6 yields 2.0 and 0.5 yields 1.0.
				float frameDelay = animationDelay < 1.0f || animationDelay > 10.0f ? 3.0f : animationDelay;
				int animationOffsets[] = SpriteCache2.getInstance().getFrameOffsets(spriteIndex, enemySide, spriteGender, this.prefixName);
				result = new Sprite2(shrunkTextures, frameDelay / 3.0f, animationOffsets);
			} else {
				if (enemySide) {
					this.battleFlag = 2;
					// Offset from the lowest opaque row to the frame bottom: height 64 with last
					// opaque row 55 gives ceil(9 / 1.5) = 6.
					this.battleFlag = (byte) ((int) Math.ceil((reducedSpriteA.height - reducedSpriteA.lastOpaqueRow()) / 1.5));
				} else {
					// Half the first opaque row plus 2: first row 10 gives 5 + 2 = 7.
					this.statOffset = (byte) (reducedSpriteA.firstOpaqueRow() / 2);
					this.statOffset += 2;
				}
				Sprite2 lowCoverage = new Sprite2(reducedSpriteA);
				lowCoverage.setSize(64, 64);
				lowCoverage.useStandardSize();
				result = lowCoverage;
			}
		} else {
			result = Sprite2.EMPTY;
		}
		return result;
	}

	/**
	 * Three bits give a value from 0 to 7; hasStatus is true for any nonzero value.
	 */
	private byte getNatureIndex() {
		return (byte) (this.statusFlags & 7);
	}

	/**
	 * Lazily builds a 96x96 region of the lazy pixmap: the own side takes the right half (x 96),
	 * mirrored horizontally, and the other side the left. The region is placed at the current
	 * sprite's position lowered by 0.35, so sprite must be set; getSprite checks this. The
	 * pixmap's lastUsed stamp is refreshed on every call, not only when the sprite is built.
	 */
	private com.dortarix.ax.sprite.Sprite2 buildSprite() {
		if (this.cachedSprite == null) {
			TextureRegion reg = new TextureRegion(SpriteCache2.getInstance().getLazyPixmap().getTexture());
			if (this.isOwnedByPlayer()) {
				reg.setRegion(96, 0, 96, 96);
				reg.flip(true, false);
			} else {
				reg.setRegion(0, 0, 96, 96);
			}
			this.cachedSprite = com.dortarix.ax.sprite.Sprite2.createFromRegion(reg);
			this.cachedSprite.setScale(0.01f);
			this.cachedSprite.setPosition(this.sprite.position);
			this.cachedSprite.position.y -= 0.35f;
		}
		SpriteCache2.getInstance().getLazyPixmap().lastUsed = TimingCounters.tickStampA;
		return this.cachedSprite;
	}

	/**
	 * Experience yield of the active species, or 0 when the table has no entry; getLevelTier
	 * compares it against thresholds.
	 */
	private int getBaseExp() {
		short speciesIndex = (short) ((this.transformedSpecies > 0) ? this.transformedSpecies : this.speciesId);
		Species species = PokemonTable.getInstance().getSpecies(speciesIndex);
		return (int) ((species == null) ? 0 : species.experienceYield);
	}

	/**
	 * Depth offset added to the z coordinate in updateSpriteOffset. With row length 5 only the
	 * other side moves, by stage (1 to 4); stage 0 stays at 0. Row length 2 gives the own side
	 * 0.25 past stage 0 and the other side -0.6 at stage 0. Row length 3 gives the own side 0.5 at
	 * stage 2 and -0.5 at stages other than 0. Any other length gives 0.2 or -0.5. Contest mode is
	 * not checked here.
	 */
	private float getTypeModifier(BattleState activeBattle) {
		float result = 0.0f;
		if (activeBattle.getRowLength(this.side) == 5) {
			if (!this.isOwnedByPlayer()) {
				switch (this.moveStage) {
				case 1: {
					result = -0.75f;
					break;
				}
				case 2: {
					result = -0.55f;
					break;
				}
				case 3: {
					result = -0.25f;
					break;
				}
				case 4: {
					result = 0.1f;
					break;
				}
				}
			}
		} else if (activeBattle.getRowLength(this.side) == 2) {
			if (this.isOwnedByPlayer()) {
				switch (this.moveStage) {
				case 0: {
					break;
				}
				default: {
					result = 0.25f;
					break;
				}
				}
			} else {
				switch (this.moveStage) {
				case 0: {
					result = -0.6f;
					break;
				}
				}
			}
		} else if (activeBattle.getRowLength(this.side) == 3) {
			if (this.isOwnedByPlayer()) {
				switch (this.moveStage) {
				case 0: {
					break;
				}
				case 2: {
					result = 0.5f;
					break;
				}
				default: {
					result = -0.5f;
					break;
				}
				}
			} else {
				switch (this.moveStage) {
				case 0: {
					result = -0.7f;
					break;
				}
				case 2: {
					result = -0.1f;
					break;
				}
				default: {
					result = 0.2f;
					break;
				}
				}
			}
		} else {
			result = this.isOwnedByPlayer() ? 0.2f : (-0.5f);
		}
		return result;
	}

	/**
	 * Returns null for speciesId 0 or below. Any previous previewer is disposed and held handles
	 * released first, so repeated calls do not keep old textures registered.
	 */
	private com.dortarix.ax.sprite.Sprite2 loadSprite(boolean enemySide) {
		com.dortarix.ax.sprite.Sprite2 result;
		if (this.speciesId > 0) {
			short speciesIndex = (short) (this.transformedSpecies > 0 ? this.transformedSpecies : this.speciesId);
			byte formIndex = this.transformedSpecies > 0 ? this.formIndex : this.ivAtk;
			byte spriteGender = this.ivHp;
			// species-wide values 0, 254 and 255 override the stored variant
			switch (PokemonTable.getInstance().getSpecies(speciesIndex).happiness) {
			case 0: {
				spriteGender = 0;
				break;
			}
			case 255: {
				spriteGender = -1;
				break;
			}
			case 254: {
				spriteGender = 1;
				break;
			}
			}
			short spriteIndex = SpriteCache2.getFormIndex(speciesIndex, formIndex);
			if (this.animationPreviewer != null) {
				this.animationPreviewer.dispose();
				this.animationPreviewer = null;
			}
			if (this.managedResources != null) {
				ManagedResource[] managedResources;
				for (int length = (managedResources = this.managedResources).length, i = 0; i < length; ++i) {
					ManagedResource s = managedResources[i];
					s.removeHolder(this);
				}
				this.managedResources = null;
			}
			// Cached path: this object becomes a holder of each handle and keeps them in
			// managedResources so they can be released later.
			if (SpriteCache2.getInstance().isCached(spriteIndex, enemySide, spriteGender, this.prefixName)) {
				TextureRegionHandle[] sprites = SpriteCache2.getInstance().getSprites(spriteIndex, enemySide, false, spriteGender, this.prefixName);
				this.managedResources = sprites;
				TextureRegion regions[] = new TextureRegion[sprites.length];
				for (int k = 0; k < regions.length; ++k) {
					regions[k] = sprites[k].getTextureRegion();
					sprites[k].addHolder(this);
				}
				result = com.dortarix.ax.sprite.Sprite2.createAnimated(regions);
				result.setScale(0.01f);
				if (SpriteCache2.getInstance().isReady(spriteIndex, enemySide, spriteGender, this.prefixName)) {
					int animationOffsets[] = SpriteCache2.getInstance().getFrameOffsets(spriteIndex, enemySide, spriteGender, this.prefixName);
					// Without ready offsets, or when the first offset is 0 or less, frames last
					// 0.05 s; the sprite loops only when isReady holds.
					if (animationOffsets == null || animationOffsets[0] <= 0) {
						result.setFrameDuration(0.05f);
					} else {
						int sum = 0;
						for (int m = 0; m < animationOffsets.length; ++m) {
							sum += animationOffsets[m];
						}
						// The sum is divided by the count as integers before the float conversion:
						// offsets {100, 120, 130} give 350 / 3 = 116, so 0.116 s.
						float avgDelay = sum / animationOffsets.length / 1000.0f;
						result.setFrameDuration(avgDelay);
					}
					result.loop();
				}
			} else {
				// Uncached path: the previewer is kept so later calls and disposeSprites can
				// dispose it; GlobalState.active picks a single frame instead of the first atlas.
				this.animationPreviewer = SpriteCache2.getInstance().loadSpriteParts(spriteIndex, enemySide, spriteGender, this.prefixName);
				if (GlobalState.active) {
					result = com.dortarix.ax.sprite.Sprite2.createFromRegion(this.animationPreviewer.getFrameRegion());
				} else {
					result = com.dortarix.ax.sprite.Sprite2.createAnimated(this.animationPreviewer.buildAtlas(0).getRegions().toArray(TextureRegion.class));
				}
				result.setScale(0.01f);
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Horizontal offset, 0 in contest mode. Own side: row 2 gives -0.4 or 0.4; row 3 gives 0.5 at
	 * stage 2, else -0.5 + 0.7 * stage (stage 1 gives 0.2); other lengths give 0. Other side: row
	 * 3 stage 1 gives -0.05; row 5 stages 1 to 3 give -0.5, 0.25 and 1.0, and stages 0 and 4 give
	 * about ±0.36; unmatched cases give 0.2.
	 */
	public final float getPositionOffsetX(BattleState activeBattle) {
		float result = 0.0f;
		if (activeBattle.mode != BattleMode.CONTEST) {
			byte rowLength = activeBattle.getRowLength(this.side);
			if (this.isOwnedByPlayer()) {
				if (rowLength == 2) {
					result = (this.moveStage == 0) ? (-0.4f) : 0.4f;
				} else if (rowLength == 3) {
					result = ((this.moveStage == 2) ? 0.5f : (-0.5f + this.moveStage * 0.7f));
				}
			} else if (rowLength == 2) {
				result = ((this.moveStage == 0) ? (-0.25f) : 0.35f);
			} else if (rowLength == 3) {
				result = ((this.moveStage == 2) ? 0.75f : (-0.35f + this.moveStage * 0.3f));
			} else {
				if (rowLength == 5) {
					switch (this.moveStage) {
					case 0: {
						return -0.35999998f;
					}
					case 1:
					case 2:
					case 3: {
						return 0.25f + 0.75f * (this.moveStage - 2);
					}
					case 4: {
						return 0.35999998f;
					}
					}
				}
				result = this.isOwnedByPlayer() ? 0.025f : 0.2f;
			}
		}
		return result;
	}

	/**
	 * Stores the transform data. When species is positive, moves are given and slot data is
	 * absent, four entries are derived from each move's target capped at 5 (target 7 gives 5,
	 * target 2 gives 2), with 0 for an unknown move; moves then needs at least four entries.
	 */
	public final void setMoves(short speciesIndex, byte formIndex, short[] moves, byte[] moveSlotData) {
		this.transformedSpecies = speciesIndex;
		this.formIndex = formIndex;
		this.moves = moves;
		this.moveSlotData = moveSlotData;
		if (speciesIndex > 0 && moves != null && moveSlotData == null) {
			this.moveSlotData = new byte[4];
			for (int i = 0; i < 4; ++i) {
				if (this.moves[i] > 0) {
					Move move = MoveRepository.getInstance().getMove(moves[i]);
					this.moveSlotData[i] = ((move == null) ? 0 : ((move.target < 5) ? move.target : 5));
				}
			}
		}
	}

	/**
	 * The blend color is set to all zeros before placement; when loadSprite returns null the
	 * sprite stays null and nothing is placed.
	 */
	public final void refreshSprite(boolean enemy) {
		this.sprite = this.loadSprite(enemy);
		if (this.sprite != null) {
			this.sprite.setBlendColor(0.0f, 0.0f, 0.0f, 0.0f);
			this.updateSpriteOffset();
		}
	}

	/**
	 * Overwrites every statusFlags bit, including shiny and status bits, and passes the same byte
	 * to the linked party data's setState.
	 */
	public final void setBoxSlot(byte boxSlot) {
		this.statusFlags = boxSlot;
		if (this.partyMember != null) {
			this.partyMember.data.setState(boxSlot);
		}
	}

	/**
	 * nickname must be non-null; an empty nickname falls back to the species name.
	 */
	public final String getDisplayName() {
		return (this.nickname.length() > 0) ? this.nickname : this.getSpeciesName();
	}

	/**
	 * Vertical pixel offset. When sideLaunched is false the result is battleFlag + 48, or 65 when
	 * highlighted. When true it is statOffset + 8, or 25 when highlighted, less 10 for an odd
	 * moveStage in a row of 5: statOffset 7 at stage 3 gives 5.
	 */
	public final int getStatValue(BattleState activeBattle, boolean sideLaunched) {
		int score = 17;
		if (!sideLaunched) {
			if (!this.highlightState) {
				score = this.battleFlag;
			}
			score += 48;
		} else {
			int defScore = 0;
			if (activeBattle.getRowLength(this.side) == 5) {
				defScore = this.moveStage % 2 * -10;
			}
			if (!this.highlightState) {
				score = this.statOffset;
			}
			score += 8;
			score += defScore;
		}
		return score;
	}

	public final boolean hasMove(short moveId) {
		boolean result = false;
		for (int i = 0; i < this.learnedMoves.length; ++i) {
			if (this.learnedMoves[i] == moveId) {
				result = true;
				break;
			}
		}
		return result;
	}

	public final PokemonData getPartyData() {
		return (this.partyMember == null) ? null : this.partyMember.data;
	}

	public final PokemonType getOrigin() {
		return (this.partyMember != null) ? this.partyMember.data.getCachedKey() : PokemonType.NONE;
	}

	/**
	 * Looks the slot up by personality; without a container the link is cleared, not left stale.
	 */
	public final void assignToParty(boolean rental) {
		PokemonContainer party = Globals.session.getContainer(rental ? BoxType.RENTAL_PARTY : BoxType.PARTY);
		if (party == null) {
			this.partyMember = null;
		} else {
			this.partyMember = party.getSlot(this.personality);
		}
	}

	public final void setEffortValues(short effortHp, short effortAtk) {
		this.effortHp = effortHp;
		this.effortAtk = effortAtk;
	}

	/**
	 * Rebuilds the layout, then offsets it: contest uses x -80, enemySide uses x 296, and
	 * otherwise x is getDefenseScore minus 260 (own row 3, stage 1: 38 - 260 = -222). A new
	 * AnimationController wraps each new layout. The non-contest branches dereference
	 * Globals.battleState.
	 */
	public final void refreshStats(boolean enemySide) {
		this.battleLayout = this.buildBattleLayout(enemySide);
		if (Globals.battleState != null && Globals.battleState.mode == BattleMode.CONTEST) {
			this.battleLayout.setOffset(-80, this.getStatValue(Globals.battleState, false));
		} else if (enemySide) {
			this.battleLayout.setOffset(296, this.getStatBonus(Globals.battleState));
		} else {
			this.battleLayout.setOffset(this.getDefenseScore(Globals.battleState) - 260, this.getStatBonus(Globals.battleState));
		}
		this.animationController = new AnimationController(this.battleLayout);
	}

	/**
	 * OR leaves the value unchanged only when the bit is already set; the flag tests below use the
	 * same pattern.
	 */
	public final boolean isShiny() {
		return (this.statusFlags | 0x20) == this.statusFlags;
	}

	public final boolean isFlagged() {
		return (this.statusFlags | 0x80) == this.statusFlags;
	}

	public final boolean hasStatus() {
		return this.getNatureIndex() > 0;
	}

	/**
	 * Clearing the highlight drops the cached sprite, so the next highlight rebuilds it at the
	 * sprite's current position.
	 */
	public final void setHighlighted(boolean highlighted) {
		this.highlightState = highlighted;
		if (this.cachedSprite != null && !highlighted) {
			this.cachedSprite = null;
		}
	}

	/**
	 * Base x pixel position, 0 in contest. Own side: row 2 gives 10 for the battler at slot 0
	 * (compared by identity) and 66 otherwise; row 3 gives 10, 38, 66 by stage; other lengths give
	 * 38. Other side: row 3 gives 124 + 20 * stage, row 5 gives 104 + 20 * stage (stage 4 gives
	 * 184), row 2 gives 122 or 166, and other lengths give 144.
	 */
	public final int getDefenseScore(BattleState activeBattle) {
		int defScore = 0;
		if (activeBattle.mode != BattleMode.CONTEST) {
			if (this.isOwnedByPlayer()) {
				if (activeBattle.getRowLength(this.side) == 2) {
					defScore = (activeBattle.getBattler(this.side, (byte) 0) == this) ? 10 : 66;
				} else if (activeBattle.getRowLength(this.side) == 3) {
					defScore = this.moveStage * 28 + 10;
				} else {
					defScore = 38;
				}
			} else if (activeBattle.getRowLength(this.side) == 3) {
				defScore = this.moveStage * 20 + 124;
			} else if (activeBattle.getRowLength(this.side) == 5) {
				defScore = this.moveStage * 20 + 104;
			} else if (activeBattle.getRowLength(this.side) == 2) {
				defScore = ((activeBattle.getBattler(this.side, (byte) 0) == this) ? 122 : 166);
			} else {
				defScore = 144;
			}
		}
		return defScore;
	}

	/**
	 * Uses speciesId and ivAtk only, ignoring any transform.
	 */
	public final short getDisplaySpecies() {
		return SpriteCache2.getFormIndex(this.speciesId, this.ivAtk);
	}

	/**
	 * No-op without a sprite or battle state. The own side starts from BattleScene.opponentViewPos
	 * with y 0.08; the other side starts from playerViewPos with y -0.05 when speciesId is 1000 or
	 * more, else 0.06, and z starts 0.5 further.
	 */
	public final void updateSpriteOffset() {
		if (this.sprite != null && Globals.battleState != null) {
			if (this.isOwnedByPlayer()) {
				this.sprite.setPosition(BattleScene.opponentViewPos);
				this.sprite.position.add(this.getPositionOffsetX(Globals.battleState), 0.08f, 0.0f + this.getTypeModifier(Globals.battleState));
			} else {
				this.sprite.setPosition(BattleScene.playerViewPos);
				float multiplier = this.speciesId >= 1000 ? (-0.05f) : 0.06f;
				this.sprite.position.add(this.getPositionOffsetX(Globals.battleState), multiplier, 0.5f + this.getTypeModifier(Globals.battleState));
			}
		}
	}

	/**
	 * When the side's description for this stage is non-empty, it is combined with the display
	 * name through one of two message templates chosen by isSelectable; otherwise the bare display
	 * name is returned.
	 */
	public final String getNicknameText() {
		BattleUnit activeSide = Globals.battleState != null ? Globals.battleState.getSlot(this.side) : null;
		String result = "";
		if (Globals.battleState != null) {
			result = activeSide.describe(this.moveStage).trim();
		}
		return !result.isEmpty() ? (activeSide.isSelectable(this.moveStage) ? Messages.format(5025, result, this.getDisplayName()) : Messages.format(5026, result, this.getDisplayName())) : this.getDisplayName();
	}

	/**
	 * Transformed battlers return moveSlotData, which can be null. Otherwise party PP is read, so
	 * assignToParty must have linked a member. The array is copied before overrides are applied,
	 * so the party's own array stays unchanged; overrideMoveData must be at least as long as
	 * overrideMoves.
	 */
	public final byte[] getPpCounts() {
		byte[] ppCounts;
		if (this.transformedSpecies > 0) {
			ppCounts = this.moveSlotData;
		} else {
			ppCounts = this.getPartyData().pp;
			if (this.overrideMoves != null) {
				ppCounts = Arrays.copyOf(ppCounts, ppCounts.length);
				for (int i = 0; i < this.overrideMoves.length; ++i) {
					if (this.overrideMoves[i] > 0) {
						ppCounts[i] = this.overrideMoveData[i];
					}
				}
			}
		}
		return ppCounts;
	}

	/**
	 * Passes true to getStatValue for battlers not on the own side.
	 */
	public final int getStatBonus(BattleState activeBattle) {
		return this.getStatValue(activeBattle, activeBattle.getOwnSide() != this.side);
	}

	public final boolean isFainted() {
		return this.currentHp <= 0;
	}

	/**
	 * Unlike loadSprite, this releases resources but leaves the previewer and handle fields set.
	 */
	public final void disposeSprites() {
		if (this.animationPreviewer != null) {
			this.animationPreviewer.dispose();
		}
		if (this.managedResources != null) {
			ManagedResource[] managedResources;
			for (int length = (managedResources = this.managedResources).length, i = 0; i < length; ++i) {
				ManagedResource sprite = managedResources[i];
				sprite.removeHolder(this);
			}
		}
	}

	public final void playSpeciesCry(float pitch) {
		float panning = 0.0f;
		if (Globals.battleState != null) {
			// The own side pans fully left and the other side right, scaled by the panning
			// setting. With no battle state the cry plays centered.
			panning = ((Globals.battleState.getOwnSide() == this.side) ? (-1.0f) : 1.0f);
		}
		// A panning setting of 0.5 gives -0.5 for the own side and 0.5 for the other.
		panning *= GameSettings.battleSfxPanning;
		SfxPlayer.playSfxOnMainThread(this.speciesId, pitch, panning);
	}

	public final boolean isPoisoned() {
		return (this.statusFlags | 0x10) == this.statusFlags;
	}

	/**
	 * Dereferences Globals.battleState, so it needs a battle in progress.
	 */
	public final boolean isOwnedByPlayer() {
		return Globals.battleState.getOwnSide() == this.side;
	}

	/**
	 * Also passes the new value to the linked party data's setFriendship.
	 */
	public final void setHp(short currentHp) {
		this.currentHp = currentHp;
		if (this.partyMember != null) {
			this.partyMember.data.setFriendship(currentHp);
		}
	}

	/**
	 * Float division: 45 of 60 gives 0.75; a maxHp of 0 gives infinity or NaN.
	 */
	public final float getHpRatio() {
		return (float) this.currentHp / this.maxHp;
	}

	/**
	 * While highlighted, the flat region sprite from buildSprite replaces the species sprite.
	 */
	public final com.dortarix.ax.sprite.Sprite2 getSprite() {
		return (this.highlightState && this.sprite != null) ? this.buildSprite() : this.sprite;
	}

	public final boolean isParalyzed() {
		return (this.statusFlags | 8) == this.statusFlags;
	}

	/**
	 * Base experience below 500 gives 1400, below 1500 gives 1399, and anything higher gives 1398;
	 * getBaseExp runs twice for the middle case.
	 */
	public final short getLevelTier() {
		return (short) ((this.getBaseExp() < 500) ? 1400 : ((this.getBaseExp() < 1500) ? 1399 : 1398));
	}

	public final boolean isBurned() {
		return (this.statusFlags | 0x40) == this.statusFlags;
	}

	/**
	 * The name message id is offset from speciesId; prefixName wraps it in a further template.
	 */
	public final String getSpeciesName() {
		return this.prefixName ? Messages.format(5019, Messages.get(this.speciesId + 150000)) : Messages.get(this.speciesId + 150000);
	}

	// Set by the battle setup (ScriptBlockReader) and, for lastMoveId, by the attack used last.
	public short lastMoveId;
	public boolean isAlpha;
	public boolean hasHiddenAbility;
	public boolean isCaught;
	public boolean isBoss;
	public short formId;
	public short[] possibleMoves;
	public short lastPotentialMove;
	public byte ppShown;
	/**
	 * Final, so contest values are written into this one instance in place.
	 */
	public final ContestStats contestStats = new ContestStats();
	// Posted to the render thread by the battle scene on each frame while set.
	public Runnable postAction;

	/** The contest condition values a contest battle sends for each Pokémon. */
	public static final class ContestStats {
		public byte beauty;
		public byte cool;
		public byte cute;
		public short tough;
	}




	/** Sets or clears the shiny bit (0x20) of statusFlags. */
	public final void setShiny(boolean shiny) {
		// Flags 0x05 with shiny true become 0x25; false clears only that bit and keeps the rest.
		this.statusFlags = (byte) (shiny ? this.statusFlags | 0x20 : this.statusFlags & ~0x20);
	}


	/** The moves and PP the opponent has shown; getPpCounts reads them over the party data. */
	public final void setMoveInfo(short lastPotentialMove, byte ppShown, short[] moves, byte[] pp) {
		// Arrays are stored as given, so later changes to the caller's arrays show through
		// getPpCounts.
		this.lastPotentialMove = lastPotentialMove;
		this.ppShown = ppShown;
		this.overrideMoves = moves;
		this.overrideMoveData = pp;
	}
}
