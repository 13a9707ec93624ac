/*
 * Loads two models and several sets of sprite textures from the nested archive at /a/2/0/5, all in
 * the constructor. Three pairs of 96x96 sprites are rendered through the palette in section 21.
 * Four sprite pairs are rendered from frame sections 7 to 10 through two tile sheets (sections 19
 * and 20) over chunk section 16. A single 32x32 texture comes from sections 11, 17 and 24. Each
 * intermediate Pixmap is released once its Texture has been created.
 */
package com.dortarix.switch_.world.else_.long_;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.dortarix.ax.super_.F.at.sprite.FloatTable;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.TileSheet;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;

public final class SpriteAssets {

	private Folder archive;
	public Texture texture;
	public AnimatedModelInstance bodyModel;
	public AnimatedModelInstance headModel;
	public Sprite[][] frames = new Sprite[3][];
	public Sprite[] sprites;
	public Sprite[] altSprites;
	public FloatTable topSheet, bottomSheet;

	public SpriteAssets(SoundArchive soundArchive) {
		var section = soundArchive.getTree().getFile("/a/2/0/5");
		archive = new TreeArchiveReader().parse(soundArchive, section);

		bodyModel = ModelFactory.createPart(archive, 34, 35, -1, -1, -1);
		headModel = ModelFactory.createPart(archive, 37, 39, -1, -1, 38);

		topSheet = new FloatTable(archive.sections.get(33));
		bottomSheet = new FloatTable(archive.sections.get(36));

		// two 96x96 sprites for each of the three entries
		for (int i = 0; i < 3; i++) {
			// Pass i reads frame sections 2i and 2i + 1 and chunk section 12 + i; for example, i =
			// 2 uses sections 4, 5 and 14.
			var frameReader1 = new FrameReader(archive.sections.get(i * 2));
			frameReader1.process();
			var frameReader2 = new FrameReader(archive.sections.get(i * 2 + 1));
			frameReader2.process();

			var chunkReader = new ChunkReader(archive.sections.get(i + 12));
			chunkReader.load();

			// The same palette section is read again on each of the three passes.
			var paletteLoader = new PaletteLoader(archive.sections.get(21));
			paletteLoader.load();

			var pm1 = paletteLoader.render(chunkReader, frameReader1, 0, 96, 96);
			var pm2 = paletteLoader.render(chunkReader, frameReader2, 0, 96, 96);

			Sprite[] sprites= new Sprite[] {
					new Sprite(new Texture(pm1)),
					new Sprite(new Texture(pm2)),
			};
			// The Textures hold the uploaded pixels, so the pixmaps are no longer needed.
			pm1.dispose();
			pm2.dispose();

			frames[i] = sprites;
		}

		sprites = new Sprite[4];
		altSprites = new Sprite[4];

		for (int i = 0; i < sprites.length; i++) {
			// Only the frame section (7 + i) changes between passes; the chunk data and both
			// sheets are reloaded from the same sections each time.
			var frameReader = new FrameReader(archive.sections.get(7 + i));
			frameReader.process();

			var chunkReader = new ChunkReader(archive.sections.get(0x10));
			chunkReader.load();

			var tileSheet = new TileSheet(archive.sections.get(0x13));
			tileSheet.load();

			var altSheet = new TileSheet(archive.sections.get(0x14));
			altSheet.load();

			// Both sheets render the same frame and chunks, so sprites[i] and altSprites[i] are
			// matching pairs.
			var pm1 = tileSheet.buildPixmap(frameReader, chunkReader);
			var pm2 = altSheet.buildPixmap(frameReader, chunkReader);

			sprites[i] = new Sprite(new Texture(pm1));
			altSprites[i] = new Sprite(new Texture(pm2));
			pm1.dispose();
			pm2.dispose();
		}

		var frameReader = new FrameReader(archive.sections.get(11));
		frameReader.process();

		var chunkReader = new ChunkReader(archive.sections.get(0x11));
		chunkReader.load();

		var paletteLoader = new PaletteLoader(archive.sections.get(0x18));
		paletteLoader.load();
		var mainPm = paletteLoader.render(chunkReader, frameReader, 0, 32, 32);

		texture = new Texture(mainPm);
		mainPm.dispose();
	}
}
