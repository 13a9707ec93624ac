/*
 * Builds and serves lazily decoded tile textures in two variants, normal and shadowed, held in
 * normalFrames and shadowFrames under short ids. loadPixmaps fills ids 5001 to 5626 from a
 * sound-archive folder, using a table of (high, low) section pairs that follows a marker in the
 * archive buffer. loadFrameData fills ids from 0 upward out of each ROM file's offset table and
 * never replaces an id that is already present. Within one load, entries that share the same
 * source pair reuse one texture object. Lookups go through getFramesFor or resolve, which fall
 * back from an item's id to its base id and then to a shared blank texture.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.bt.graphics.BlankPixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import gnu.trove.map.hash.TShortObjectHashMap;
import gnu.trove.map.hash.TLongObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PixmapCache {

	private static final PixmapCache instance = new PixmapCache();

	/**
	 * Blank texture returned for every miss; resolve detects a miss by identity against this
	 * instance, so it must stay the one shared object.
	 */
	private static final LazyTexture empty = new LazyTexture(BlankPixmap.PROVIDER);

	/**
	 * Both loaders always put into this map and shadowFrames together under the same id, so an id
	 * present in one is present in the other.
	 */
	public TShortObjectHashMap<LazyTexture> normalFrames = new TShortObjectHashMap<>();
	public TShortObjectHashMap<LazyTexture> shadowFrames = new TShortObjectHashMap<>();

	public static PixmapCache getInstance() {
		return instance;

	}

	public final void loadPixmaps(SoundArchive rl) {
		// The folder is parsed before the buffer is scanned; its sections supply the palette
		// loader and the frame and chunk data that the table refers to.
		Folder fold = new TreeArchiveReader().parse(rl, rl.getTree().getFile("/a/0/2/5"));
		ByteBuffer tmp = rl.getBuffer();

		// Skip ahead to the table that follows this four-word marker.
		while (tmp.getInt() != 19071103 || tmp.getInt() != 16318992 || tmp.getInt() != 555 || tmp.getInt() != 65668073) {

		}

		final Folder folder = fold;
		// Section 1 holds the palette data; it is loaded once here, and every texture this call
		// creates shares the loader.
		final PaletteLoader loader = new PaletteLoader(folder.sections.get(1));
		loader.load();

		gnu.trove.map.hash.TIntObjectHashMap<LazyTexture> normalTemp = new gnu.trove.map.hash.TIntObjectHashMap<>();
		gnu.trove.map.hash.TIntObjectHashMap<LazyTexture> shadowTemp = new gnu.trove.map.hash.TIntObjectHashMap<>();

		// Reads 626 pairs of shorts straight after the marker; ids become i + 5000, so 5001 to
		// 5626, which fit in a short.
		for (int i = 1; i < 627; i++) {
			final short high = tmp.getShort();
			final short low = tmp.getShort();
			final int idx = i + 5000;
			LazyTexture op;
			LazyTexture sdw;
			// Packs both section indices into one key so repeated pairs reuse the same textures;
			// for example, high 2 and low 7 give key 0x20007.
			int key = (high << 16) | low;

			if (normalTemp.containsKey(key)) {
				op = normalTemp.get(key);
				sdw = shadowTemp.get(key);
			} else {
				// No decoding happens until createPixmap runs; it renders a 32 by 32 image, copies
				// its top-left 24 by 24 area into a new pixmap and disposes the larger one.
				op = new LazyTexture(new PixmapSource() {
					@Override
					public final Pixmap createPixmap() {
						FrameReader p1 = new FrameReader(folder.sections.get(low));
						p1.process();

						ChunkReader p2 = new ChunkReader(folder.sections.get(high));
						p2.load();

						Pixmap p = loader.render(p2, p1, 0, 32, 32);

						Pixmap ij = new Pixmap(24, 24, p.getFormat());
						ij.drawPixmap(p, 0, 0);
						p.dispose();

						return ij;
					}

				});

				normalTemp.put(key, op);

				// Matches the normal variant except that applyShadow runs on the frame data before
				// rendering.
				sdw = new LazyTexture(new PixmapSource() {
					@Override
					public final Pixmap createPixmap() {
						FrameReader p1 = new FrameReader(folder.sections.get(low));
						p1.process();
						p1.applyShadow();

						ChunkReader p2 = new ChunkReader(folder.sections.get(high));
						p2.load();

						Pixmap p = loader.render(p2, p1, 0, 32, 32);

						Pixmap ij = new Pixmap(24, 24, p.getFormat());
						ij.drawPixmap(p, 0, 0);
						p.dispose();

						return ij;
					}
				});

				shadowTemp.put(key, sdw);
			}

			normalFrames.put((short) (idx), op);
			shadowFrames.put((short) (idx), sdw);
		}
	}

	public final LazyTexture getFramesFor(short id, boolean shadow) {
		// Non-positive ids return the blank texture without touching ItemRegistry; other ids go
		// through the item so that its base id can serve as a fallback.
		return (id <= 0) ? empty : resolve(ItemRegistry.getInstance().getOrCreateItem(id), shadow);
	}

	public final void loadFrameData(RomFile... files) {

		for (int index = 0; index < files.length; index++) {
			if (files[index] != null) {
				final RomFile file = files[index];
				ByteBuffer buf = file.getBuffer();
				((Buffer) buf).position(file.romType.getOffset(Symbol.gotoToken));

				// These dedup maps are created per file, so textures are shared only between
				// entries of the same file.
				TLongObjectHashMap<LazyTexture> temp1 = new TLongObjectHashMap<>();
				TLongObjectHashMap<LazyTexture> temp2 = new TLongObjectHashMap<>();

				// The entry count is the value of the ROM type's tokenCode22 offset; the loop also
				// stops at the first non-positive base offset.
				for (short i = 0; i < file.romType.getOffset(Symbol.tokenCode22); i++) {
					final OffsetValidator _base_offset = new OffsetValidator(buf.getInt());

					if (_base_offset.value > 0) {
						// The palette word is read before the containsKey check, so the buffer
						// stays aligned on eight-byte entries even when the id is skipped.
						final OffsetValidator palette = new OffsetValidator(buf.getInt());

						// Ids already filled by an earlier file or by loadPixmaps are kept, so the
						// first source to claim an id wins.
						if (!normalFrames.containsKey(i)) {
							LazyTexture op;
							LazyTexture sdw;
							// Puts the base offset in the high 32 bits and the palette offset,
							// masked to unsigned, in the low 32; for example, base 0x100 and
							// palette 0x200 give 0x0000010000000200.
							final long key2 = ((long) _base_offset.value << 32) | (palette.value & 0xFFFFFFFFL);

							if (temp1.containsKey(key2)) {
								op = temp1.get(key2);
								sdw = temp2.get(key2);
							} else {
								// createPixmap decodes a 3 by 3 tile sheet at Color16 depth from
								// the file buffer, using the palette found at the stored offset.
								op = new LazyTexture(new PixmapSource() {
									@Override
									public final Pixmap createPixmap() {
										ByteBuffer tmp1 = file.getBuffer();

										TileSheet tmp = new TileSheet(_base_offset.value, 3, 3, Palette.ColorDepth.Color16, tmp1);
										Palette p = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, palette.value, tmp1);

										return tmp.toPixmap(p);
									}
								});

								temp1.put(key2, op);

								// Differs from the normal variant only by using
								// palette.shadowed().
								sdw = new LazyTexture(new PixmapSource() {

									@Override
									public final Pixmap createPixmap() {
										ByteBuffer tmp1 = file.getBuffer();

										TileSheet tmp = new TileSheet(_base_offset.value, 3, 3, Palette.ColorDepth.Color16, tmp1);
										Palette p = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, palette.value, tmp1).shadowed();

										return tmp.toPixmap(p);
									}
								});

								temp2.put(key2, sdw);
							}

							normalFrames.put(i, op);
							shadowFrames.put(i, sdw);
						}
					} else {
						break;
					}
				}
			}
		}
	}

	public final LazyTexture getDefaultFrames() {
		return getFramesFor((short) 5431, false);
	}

	/**
	 * A null item gives the blank texture. Otherwise the item's own id is tried first and, only on
	 * a miss, its base id; a miss there also yields the blank texture.
	 */
	public final LazyTexture resolve(Item i, boolean shadow) {
		if (i == null) {
			return empty;
		}

		LazyTexture temp = lookup(i.id, shadow);

		if (temp == empty) {
			temp = lookup(i.getBaseId(), shadow);
		}

		return temp;
	}

	public final LazyTexture lookup(short id, boolean shadow) {
		// Missing ids map to the shared blank texture rather than null, so callers never receive
		// null from this method.
		LazyTexture t = (shadow ? shadowFrames : normalFrames).get(id);

		if (t == null) {
			return empty;
		}

		return t;
	}

}
