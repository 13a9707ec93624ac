/*
 * Builds one shared set of overworld models and tile textures from the sound archive's paletteData
 * folder, created on the first getInstance call. The private constructor parses models from fixed
 * section indices, attaches skeleton, animation or pattern blocks to some of them, and packs the
 * first 47 sections into strip textures. It then loads six step models from a separate nested
 * archive and builds 17 parts from sections 60 onward. If any load throws, the error is logged and
 * every later field is left null. Index accessors fall back to entry 0, except getLazyModel, which
 * builds its three models on first use.
 */
package com.dortarix.switch_.world.else_.long_;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.client.graphics.format.data.block.animation.AnimationFile;
import com.dortarix.client.graphics.format.data.block.skeleton.SkeletalModel;
import com.dortarix.ax.super_.F.default_.block.module.PatternBlock;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.ax.super_.F.default_.model.BmdFile;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.F.texture.BtxDecoder.Header.TileInfo;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.render.Globals;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverworldModels {

	private static final Logger log = LoggerFactory.getLogger(OverworldModels.class);

	/**
	 * Slot i is built from section 60 + i together with row i of modelIds, so the 17 slots cover
	 * sections 60 to 76.
	 */
	public AnimatedModelInstance[] models = new AnimatedModelInstance[17];
	private AnimatedModelInstance[] lazyModels;
	/**
	 * Rows hold extra ids passed with each part; for example, models[15] uses section 75 with ids
	 * 118 and 146.
	 */
	private int[][] modelIds = {
			{ 134 }, { 135 }, { 136 }, { 137 }, { 138 }, { 139 }, { 140 }, { 141 },
			{ 142 }, { 143 }, { 144 }, { 145 }, { 115 }, { 116 }, { 117 }, { 118, 146 }, { 119, 147 },
	};

	/**
	 * One row per section from 0 to 46, with one region per tile; all regions in a row share a
	 * single Texture.
	 */
	private TextureRegion[][] frameRegions;
	/**
	 * Loaded from sections 50 to 53 in order, and each is flagged isCopy.
	 */
	private AnimatedModelInstance[] variants = new AnimatedModelInstance[4];
	public Folder archive;
	public AnimatedModelInstance newModel;
	public AnimatedModelInstance wallModel;
	public AnimatedModelInstance doorModel;
	public AnimatedModelInstance extraModel;
	public AnimatedModelInstance[] stepModels;

	private static OverworldModels instance;

	private OverworldModels(SoundArchive soundArchive) {
		// Every section index below refers to this folder, except the step models, which come from
		// their own archive.
		archive = soundArchive.paletteData;
		try  {
			// Only models[0] of each parsed file is used.
			var buffer = BmdFile.parse(archive.sections.get(49).openBuffer(false));
			newModel = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, null, true);

			buffer = BmdFile.parse(archive.sections.get(47).openBuffer(false));
			wallModel = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, null, true);

			buffer = BmdFile.parse(archive.sections.get(54).openBuffer(false));
			// The door model gets the skeleton from section 107 and the animation from section 133
			// as extra blocks.
			var blocks = new Array<Block>(2);
			blocks.add(SkeletalModel.parseModel(archive.sections.get(107).openBuffer(false)));
			blocks.add(AnimationFile.parseAnimation(archive.sections.get(133).openBuffer(false)));
			doorModel = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, blocks, true);

			for (int i = 0; i < variants.length; i++) {
				buffer = BmdFile.parse(archive.sections.get(50 + i).openBuffer(false));
				variants[i] = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, null, true);
				variants[i].isCopy = true;
			}

			buffer = BmdFile.parse(archive.sections.get(95).openBuffer(false));
			blocks = new Array<Block>(1);
			blocks.add(PatternBlock.readBlock(archive.sections.get(106).openBuffer(false)));
			extraModel = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, blocks, true);

			frameRegions = new TextureRegion[47][];

			for (int i = 0; i < frameRegions.length; i++) {
				var b = archive.sections.get(i).openBuffer(false);
				var reader = new BtxDecoder(b);
				// The first table entry's width and height size every tile in the section, so all
				// tiles are laid out on that one cell size.
				var ti = (TileInfo) reader.header.objectSection.table.entries[0];
				var count = reader.header.objectSection.count;

				var cellWidth = ti.width;
				var cellHeight = ti.height;

				// The strip is count cells wide and one cell high; for example, 4 tiles of 32x16
				// give a 128x16 pixmap.
				var pm = new Pixmap(cellWidth * count, cellHeight, Pixmap.Format.RGBA8888);
				// With blending off, drawn pixels replace what is there, so decoded tiles keep
				// their own alpha instead of mixing with the outlines below.
				pm.setBlending(Pixmap.Blending.None);

				// These outlines sit at fixed 32-pixel steps and are overwritten wherever a
				// decoded tile covers them.
				pm.setColor(Color.RED);
				pm.drawRectangle(0, 0, 32, 32);

				pm.setColor(Color.GREEN);
				pm.drawRectangle(32, 0, 32, 32);

				pm.setColor(Color.BLUE);
				pm.drawRectangle(64, 0, 32, 32);

				pm.setColor(Color.PURPLE);
				pm.drawRectangle(96, 0, 32, 32);

				var regions = new TextureRegion[count];
				for (int j = 0; j < count; j++) {
					var m = BtxDecoder.decode(b, reader, j, 0);
					pm.drawPixmap(m, j * cellWidth, 0);
					// Each decoded tile is released as soon as it has been copied into the strip.
					m.dispose();
				}
				// The Texture uploads the pixel data, so the pixmap can be released straight
				// after.
				var texture = new Texture(pm);
				pm.dispose();

				for (int j = 0; j < count; j++) {
					// Tile j starts at x = j * cellWidth; for example, j = 2 with 16-wide cells
					// starts at x = 32.
					regions[j] = new TextureRegion(texture, j * cellWidth, 0, cellWidth, cellHeight);
				}
				frameRegions[i] = regions;
			}

			// This file is parsed into a second Folder, whose sections 0 to 5 hold the six step
			// models.
			var stepSection = soundArchive.getTree().getFile("/a/0/4/9");
			var stepArchive = new TreeArchiveReader().parse(soundArchive, stepSection);

			stepModels = new AnimatedModelInstance[6];

			for (short i = 0; i < stepModels.length; i++) {
				buffer = BmdFile.parse(stepArchive.sections.get(i).openBuffer(false));
				stepModels[i] = ModelFactory.getInstance().createInstance(buffer.models[0], buffer.importBlock, null, true);
			}

			for (int i = 0; i < models.length; i++) {
				models[i] = ModelFactory.createPart(archive, 60 + i, modelIds[i]);
			}
		} catch (Exception e) {
			// The exception is swallowed, so getInstance still returns the partly loaded object.
			log.error("Error loading overworld models.", e);
		}
	}

	/**
	 * The first call builds the instance from the archive in Globals.errorHandler.extraSlot. Later
	 * calls return that same instance.
	 */
	public static OverworldModels getInstance() {
		if (instance == null)
			instance = new OverworldModels(Globals.errorHandler.extraSlot);
		return instance;
	}

	public final TextureRegion[] getRegions(int frame) {
		// An index outside 0 to 46 (for example -1 or 47) returns row 0 instead of throwing.
		if (frame < 0 || frame >= frameRegions.length) frame = 0;
		return frameRegions[frame];
	}

	public final AnimatedModelInstance getLazyModel(int i) {
		// All three models are built together on the first call. The index is not range-checked,
		// so any value outside 0 to 2 throws.
		if (lazyModels == null) {
			lazyModels = new AnimatedModelInstance[3];
			lazyModels[0] = ModelFactory.createPart(archive, 78, 120, 121);
			lazyModels[1] = ModelFactory.createPart(archive, 79, 122, 123);
			lazyModels[2] = ModelFactory.createPart(archive, 81);
		}

		return lazyModels[i];
	}
	
	public final AnimatedModelInstance getVariant(int index) {
		// An index outside 0 to 3 falls back to variant 0.
		if (index < 0 || index >= variants.length)
			index = 0;
			
		return variants[index];
	}
}
