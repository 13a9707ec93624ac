/*
 * Caches sprite texture regions per base index under integer keys that pack an animation flag, a
 * lazy flag, a reverse index and a shiny flag above the index. initialize must run first: it reads
 * two archive folders from a SoundArchive, stores regions for indices 0 to 711, and sets romData,
 * which loadSpriteParts and getLazyPixmap read. Mod entries placed through putAnimation or
 * setAnimation sit in a separate cache that the getters consult before the initialize entries, and
 * getLazySprites keeps a third cache of regions built from ModVariants. Tile and frame data for
 * each sprite is decoded inside PixmapSource callbacks handed to LazyTexture rather than during
 * initialize.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.game.color.Color2;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.core.model.mod.ModVariants;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.AttributeReader;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.FrameSetReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.PixelGrid;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpriteCache2 {
	/**
	 * Shared fallback of three empty regions that getLazySprites returns when a lazy key has no
	 * entry; callers get this same array instance each time.
	 */
	private static final TextureRegionHandle[] DEFAULT_FRAMES = new TextureRegionHandle[] {
		TextureRegionHandle.EMPTY_REGION,
		TextureRegionHandle.EMPTY_REGION,
		TextureRegionHandle.EMPTY_REGION
	};
	
	private static final Logger LOG = LoggerFactory.getLogger(SpriteCache2.class);
	/**
	 * Created eagerly, but the public constructor still allows separate caches, each of which
	 * needs its own initialize call.
	 */
	private static SpriteCache2 INSTANCE = new SpriteCache2();
	/**
	 * Both values are static, so initialize on any instance overwrites them; frameCount is only
	 * ever written there.
	 */
	private static short maxBaseIndex = 0,
		frameCount = 0;
	/**
	 * Three rows of 1050 zero bytes read by lookupFrame, where the variant picks the row.
	 */
	public byte[][] frameMap;
	/**
	 * spriteCache holds the region arrays built by initialize; altSpriteCache holds the two-region
	 * arrays getLazySprites derives from ModVariants entries, built once per key.
	 */
	private TIntObjectHashMap<TextureRegionHandle[]> spriteCache = new TIntObjectHashMap<TextureRegionHandle[]>(),
		altSpriteCache = new TIntObjectHashMap<TextureRegionHandle[]>();
	/**
	 * Mod entries keyed like spriteCache; where one exists with non-null sprites, the getters
	 * return those sprites instead of the spriteCache entry.
	 */
	private TIntObjectHashMap<Mod> animationCache = new TIntObjectHashMap<Mod>();
	private LazyTexture lazyPixmap = null;
	/**
	 * Archive folder parsed by initialize; each base index owns 20 consecutive sections starting
	 * at baseIndex*20.
	 */
	Folder romData;
	
	public SpriteCache2() {
		frameMap = new byte[3][1050];
	}
	
	// Packs the flags above the base index
	static private int cacheKey(final short baseIndex, final boolean animation, final boolean lazy, final byte reverseIndex, final boolean shiny) {
		// The index stays in the low 16 bits and the flags take bits 16 to 19, so base 25 with
		// animation and reverseIndex 1 gives 25+65536+262144 = 327705. Only reverseIndex 1 sets
		// its bit, so any other value keys the same as 0.
		return baseIndex +
			(animation ? 65536 : 0) +
			(lazy ? 131072 : 0) +
			(reverseIndex == 1 ? 262144 : 0) +
			(shiny ? 524288 : 0);
	}
	// Returns the index used for the given form of a base index
	public static short getFormIndex(short baseIndex, final byte form) {
		// A form of 0 or below leaves the index untouched. Some cases add the form to a fixed
		// start while others map every positive form to one index: base 201 with form 3 gives 654,
		// but base 421 gives 689 for any form. Indices without a case come back unchanged.
		if(form > 0) {
			switch(baseIndex) {
				case 201:
					baseIndex = (short) (form + 651);
					break;
				case 351:
					baseIndex = (short) (form + 678);
					break;
				case 386:
					baseIndex = (short) (form + 681);
					break;
				case 412:
					baseIndex = (short) (form + 684);
					break;
				case 413:
					baseIndex = (short) (form + 686);
					break;
				case 421:
					baseIndex = 689;
					break;
				case 422:
					baseIndex = 690;
					break;
				case 423:
					baseIndex = 691;
					break;
				case 479:
					baseIndex = (short) (form + 691);
					break;
				case 487:
					baseIndex = 697;
					break;
				case 492:
					baseIndex = 698;
					break;
				case 550:
					baseIndex = 699;
					break;
				case 555:
					baseIndex = 700;
					break;
				case 585:
					baseIndex = (short) (form + 700);
					break;
				case 586:
					baseIndex = (short) (form + 703);
					break;
				case 648:
					baseIndex = 707;
					break;
				case 649:
					baseIndex = (short) (form + 707);
					break;
				default:
					break;
			}
		}
		return baseIndex;
	}
	public static short getMaxBaseIndex() {
		return SpriteCache2.maxBaseIndex;		
	}
	public static SpriteCache2 getInstance() {
		return INSTANCE;
	}
	public final boolean isReady(final short frontIndex, final boolean animation, final byte reverseIndex, final boolean shiny) {
		final Mod animated = animationCache.get(cacheKey(frontIndex, animation, false, reverseIndex, shiny));
		// False when no Mod is cached under the non-lazy key; otherwise the Mod reports whether it
		// is complete.
		return animated != null ? animated.isComplete() : false;
	}
	/** True when getSprites can hand out this sprite without loading its parts first. */
	public final boolean isCached(final short baseIndex, final boolean animation, final byte reverseIndex, final boolean shiny) {
		// Only non-lazy keys are checked, so entries from the lazy sheet never count here.
		final int key = cacheKey(baseIndex, animation, false, reverseIndex, shiny);
		return animationCache.containsKey(key) || spriteCache.containsKey(key);
	}
	public final boolean hasAnimation(final short frontIndex, final boolean animation, final byte reverseIndex, final boolean shiny) {
		return animationCache.containsKey(cacheKey(frontIndex, animation, false, reverseIndex, shiny));
	}
	public final TextureRegionHandle[] getStaticSprites(final short baseIndex, final byte reverseIndex, final boolean shiny) {
		TextureRegionHandle sprites[] = null;
		final Mod animated = animationCache.get(cacheKey(baseIndex, false, false, reverseIndex, shiny));
		// Sprites from a cached Mod win, each with computeOpaqueRows set before being handed out;
		// a Mod with null sprites falls through to the entry from initialize, which may itself be
		// null.
		if(animated != null) {
			sprites = animated.getSprites();
			if(sprites != null) {
				for(final TextureRegionHandle sprite : sprites) {
					sprite.texture.computeOpaqueRows = true;
				}
				return sprites;
			}
		}
		sprites = spriteCache.get(cacheKey(baseIndex, false, false, reverseIndex, shiny));
		return sprites;
	}
	private TextureRegionHandle[] getAnimatedSprites(final short baseIndex, final byte reverseIndex, final boolean shiny) {
		TextureRegionHandle sprites[] = null;
		// Same lookup order as getStaticSprites, but under the animation key.
		final Mod animated = animationCache.get(cacheKey(baseIndex, true, false, reverseIndex, shiny));
		if(animated != null) {
			sprites = animated.getSprites();
			if(sprites != null) {
				for(final TextureRegionHandle sprite : sprites) {
					sprite.texture.computeOpaqueRows = true;
				}
				return sprites;
			}
		}
		sprites = spriteCache.get(cacheKey(baseIndex, true, false, reverseIndex, shiny));
		return sprites;
	}
	public final AnimationPreviewer loadSpriteParts(final short baseIndex, final boolean hasFrame, final byte reverseIndex, final boolean shiny) {
		// Reads six parts from the 20-section block of baseIndex: frames from slot 18, or 19 when
		// shiny, while hasFrame shifts the other parts from slots 2, 4, 5, 6, 7 to 11, 13, 14, 15,
		// 16. Needs romData from initialize.
		final FrameReader frames = new FrameReader(romData.sections.get(baseIndex*20+18+(shiny ? 1 : 0)));
		frames.process();
		// reverseIndex 1 adds one to the sprite slot, so base 3 with hasFrame reads section 72; an
		// empty reversed section falls back to the unreversed one.
		final Section sprites = romData.sections.get(baseIndex*20+(hasFrame ? 11 : 2)+(reverseIndex == 1 ? 1 : 0));
		final ChunkReader indices = new ChunkReader(sprites.length == 0 ? romData.sections.get(baseIndex*20+(hasFrame ? 11 : 2)) : sprites, true);
		indices.load();
		final PaletteLoader palettes = new PaletteLoader(romData.sections.get(baseIndex*20+(hasFrame ? 13 : 4)));
		palettes.load();
		final FrameSetReader frameMapper1 = new FrameSetReader(romData.sections.get(baseIndex*20+(hasFrame ? 14 : 5)), true);
		frameMapper1.read();
		final AttributeReader attrs = new AttributeReader(romData.sections.get(baseIndex*20+(hasFrame ? 15 : 6)), (byte) 0);
		attrs.load();
		final FrameSetReader frameMapper2 = new FrameSetReader(romData.sections.get(baseIndex*20+(hasFrame ? 16 : 7)), false);
		frameMapper2.read();
		return new AnimationPreviewer(frames, indices, palettes, frameMapper1, attrs, frameMapper2);
	}
	public final int[] getFrameOffsets(final short frontIndex, final boolean animation, final byte reverseIndex, final boolean shiny) {
		final Mod animated = animationCache.get(cacheKey(frontIndex, animation, false, reverseIndex, shiny));
		// Without a cached Mod the result is a fresh one-element array holding 0.
		return (animated != null) ? animated.getPalette() : new int[1];
	}
	public final TextureRegionHandle[] getSprites(final short baseIndex, final boolean hasFrame, final boolean isUnowned, final byte reverseIndex, final boolean shiny) {
		TextureRegionHandle[] sprites;
		// hasFrame takes priority over isUnowned, and the lazy branch ignores shiny.
		if(hasFrame)
			sprites = getAnimatedSprites(baseIndex, reverseIndex, shiny);
		else if(isUnowned)
			sprites = getLazySprites(baseIndex, reverseIndex);
		else
			sprites = getStaticSprites(baseIndex, reverseIndex, shiny);
		
		return sprites;
	}
	public final void initialize(final SoundArchive data) {
		maxBaseIndex = 650;
		frameCount = 712;
		final Folder pokeSprites = new TreeArchiveReader().parse(data, data.getTree().getFile("/a/0/0/7"));
		final ByteBuffer sd = data.getBuffer();
		final byte[] formIndices = new byte[712];
		// Locate the form table by its leading byte pattern
		for(int _i = 0;_i < sd.limit() - 100;_i++) {
			((Buffer) sd).position(_i);
			// Each start position is tested against a fixed 16-byte signature; on the first match
			// the buffer is rewound to that position and 712 bytes are copied from there. The scan
			// stops 100 bytes short of the limit.
			if(sd.get() != 0
					|| sd.get() != 17
					|| sd.get() != 17
					|| sd.get() != 17
					|| sd.get() != 0
					|| sd.get() != 0
					|| sd.get() != 0
					|| sd.get() != 0
					|| sd.get() != 34
					|| sd.get() != 34
					|| sd.get() != 17
					|| sd.get() != 17
					|| sd.get() != 0
					|| sd.get() != 17
					|| sd.get() != 34
					|| sd.get() != 34)
				continue;
			((Buffer) sd).position(_i);
			sd.get(formIndices);
			break;
		}
		// The palette and frame rows of the lazy sheet are loaded once here and shared by all of
		// its callbacks.
		final PaletteLoader palette = new PaletteLoader(pokeSprites.sections.get(2));
		palette.load();
		final FrameReader fileData = new FrameReader(pokeSprites.sections.get(0));
		fileData.process();
		// Each pixel row of section 0 becomes its own one-row PixelGrid, so a form nibble picks
		// one row of fd.
		final PixelGrid fd[] = new PixelGrid[fileData.getHeight()];
		for(int _i = 0;_i < fd.length;_i++) {
			fd[_i] = new PixelGrid() {
				@Override
				public final void process() {
				}
			};
			fd[_i].setPixels(new Color2[][]{fileData.getPixels()[_i]});
		}
		for(short _pIndex = 0;_pIndex <= 711;_pIndex++) {
			// The low nibble feeds form 0 and the high nibble feeds form 1; for example, 0x21
			// gives hiForm 1 and loForm 2.
			final byte hiForm = (byte) (formIndices[_pIndex] & 0xf),
				loForm = (byte) (formIndices[_pIndex] >> 4);
			for(byte _form = 0;_form < 2;_form++) {
				if(_form == 1) {
					final Section tileMap = pokeSprites.sections.get(7+_pIndex*2+_form);
					// Form 1 is skipped only when its tile section is empty and both nibbles
					// match, because form 0 then also covers reverse key 1.
					if(tileMap.length <= 0 && loForm == hiForm)
						continue;
				}
				final TextureRegionHandle[] map = new TextureRegionHandle[3];
				final byte lo = loForm;
				final byte hi = hiForm;
				final short pokeIndex = _pIndex;
				final byte form = _form;
				for(int _j = 0;_j < 3;_j++) {
					final int j = _j;
					// Three 36x36 regions share one section and palette row, and j is the frame
					// index passed to render.
					map[j] = new TextureRegionHandle(new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							final Section section = pokeSprites.sections.get(7+pokeIndex*2+form);
							// An empty form-1 section renders from the form-0 section, but with
							// the form-1 palette row.
							final ChunkReader sprite = new ChunkReader(section.length <= 0 && form == 1 ? pokeSprites.sections.get(7+pokeIndex*2) : section);
							sprite.load();
							return palette.render(sprite, form == 0 ? fd[hi] : fd[lo], j, 36, 36);
						}
					}), 0, 0, 36, 36);
				}
				// Lazy keys reuse the reverseIndex bit for the form.
				spriteCache.put(cacheKey(pokeIndex, false, true, form, false), map);
				// Form 0 runs first, so a non-empty form-1 section still overwrites this shared
				// entry on the next pass.
				if(form == 0 && hiForm == loForm)
					spriteCache.put(cacheKey(pokeIndex, false, true, (byte) 1, false), map);
			}
		}
		
		romData = new TreeArchiveReader().parse(data, data.getTree().getFile("/a/0/0/4"));
		final PaletteLoader romPalettes = new PaletteLoader(romData.sections.get(4));
		romPalettes.load();
		
		// Each index has four image sections: 0 and 1 for static front and reverse, 9 and 10 for
		// animation; index 5 with _j 3 reads section 110.
		for(short _i = 0;_i <= 711;_i++) {
			for(int _j = 0;_j < 4;_j++) {
				int sectionIndex = 0;
				switch(_j) {
					case 0:
					case 1:
						sectionIndex = _i * 20 + _j;
						break;
					case 2:
					case 3:
						sectionIndex = _i * 20 + 9 + (_j - 2);
						break;
				}
				final Section section = romData.sections.get(sectionIndex);
				// Only the odd, reverse slot may be empty. It then reuses the entry the preceding
				// even slot stored in this same pass, for both shiny flags, while an empty even
				// slot throws.
				if(section.length == 0) {
					if(_j % 2 != 1)
						throw new RuntimeException();
					for(int _reverse = 0;_reverse < 2; _reverse++)
						spriteCache.put(cacheKey(_i, _j >= 2, false, (byte) (_j % 2), _reverse == 1), spriteCache.get(cacheKey(_i, _j >= 2, false, (byte) 0, _reverse == 1)));
				} else {
					final short pokeIndex = _i;
					// _reverse here is the shiny flag: it picks frame section 18 or 19 and sets
					// the key's shiny bit.
					for(int _reverse = 0;_reverse < 2; _reverse++) {
						final int reverse = _reverse;
						final LazyTexture pixmap = new LazyTexture(new PixmapSource() {
							@Override
							public Pixmap createPixmap() {
								final FrameReader frames = new FrameReader(romData.sections.get(18+pokeIndex*20+reverse));
								frames.process();
								final ChunkReader tileMap = new ChunkReader(section, true);
								tileMap.load();
								return romPalettes.render(tileMap, frames, 0, 96, 96);
							}});
						pixmap.computeOpaqueRows = true;
						// One 96x96 region per key, rendered from frame 0 with the palette loaded
						// from section 4.
						final TextureRegionHandle frame = new TextureRegionHandle(pixmap, 0, 0, 96, 96);
						spriteCache.put(cacheKey(_i, _j >= 2, false, (byte) (_j % 2), _reverse == 1), new TextureRegionHandle[]{frame});
					}
				}
			}
		}
	}
	public final TextureRegionHandle[] getLazySprites(final short baseIndex, final byte reverseIndex) {
		TextureRegionHandle sprites[] = null;
		final Mod animated = animationCache.get(cacheKey(baseIndex, false, true, reverseIndex, false));
		// Without a Mod, the entry from initialize or DEFAULT_FRAMES is returned, so the result is
		// never null.
		if(animated == null) {
			sprites = spriteCache.get(cacheKey(baseIndex, false, true, reverseIndex, false));
			if(sprites == null)
				sprites = DEFAULT_FRAMES;
		} else {
			// With a Mod, two regions are built once and cached, each pulling its pixmap from the
			// matching variant; this relies on setAnimation having stored a ModVariants under the
			// lazy key.
			sprites = altSpriteCache.get(cacheKey(baseIndex, false, true, reverseIndex, false));
			if(sprites == null) {
				final LazyTexture textures[] = new LazyTexture[2];
				sprites = new TextureRegionHandle[2];
				for(int _i = 0;_i < textures.length;_i++) {
					final int i = _i;
					textures[i] = new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							return ((ModVariants)animated).variants[i].getPixmap();
						}
					});
					sprites[i] = new TextureRegionHandle(textures[i], 0, 0, -1, -1);
				}
				altSpriteCache.put(cacheKey(baseIndex, false, true, reverseIndex, false), sprites);

			}
		}
		return sprites;
	}
	public final void setAnimation(final short baseIndex, final byte frame, final byte reverseIndex, final Mod movie) {
		// Only variants 0 and 1 are accepted; any other value is ignored.
		if(frame < 0 || frame > 1)
			return;
		Mod animated = animationCache.get(cacheKey(baseIndex, false, true, reverseIndex, false));
		// The first call seeds a new ModVariants with movie, and every call then sets the given
		// variant.
		if(animated == null) {
			animated = new ModVariants(movie);
			animationCache.put(cacheKey(baseIndex, false, true, reverseIndex, false), animated);
		}
		((ModVariants)animated).setVariant(frame, movie);
	}
	public final void putAnimation(final short baseIndex, final boolean hasFrame, final boolean shiny, final Mod movie) {
		// Stored under both reverse keys so either orientation finds the same Mod.
		animationCache.put(cacheKey(baseIndex, hasFrame, false, (byte) 0, shiny), movie);
		animationCache.put(cacheKey(baseIndex, hasFrame, false, (byte) 1, shiny), movie);
	}
	public final byte lookupFrame(final short ppu, final byte variant) {
		// An index past the row length reads slot 0; the variant must be 0 to 2.
		final short offset = frameMap[variant].length <= ppu ? 0 : ppu;
		return frameMap[variant][offset];
	}
	public final LazyTexture getLazyPixmap() {
		// Built once and reused; it reads fixed romData sections at first decode, so initialize
		// must have run by then.
		if(lazyPixmap != null)
			return lazyPixmap;
		lazyPixmap = new LazyTexture(new PixmapSource() {
			@Override
			public Pixmap createPixmap() {
				final FrameReader fr = new FrameReader(romData.sections.get(14252));
				fr.process();
				
				final PaletteLoader palettes = new PaletteLoader(romData.sections.get(14241));
				palettes.load();
				
				final ChunkReader tilemap =  new ChunkReader(romData.sections.get(14240), true);
				tilemap.load();
				
				return tilemap.toPixmap(fr);
			}});
		return lazyPixmap;
	}
	
}
