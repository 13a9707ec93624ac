/*
 * Parses one material record in two steps: read keeps only the body offset, and readOffsetData
 * then decodes the body. The body starts with fixed fields. flagBits then decides which optional
 * texture-matrix and effect-matrix blocks follow, so the fields must be read in exactly this
 * order. Colours and shininess are then derived from packed parameter words that were already
 * read, with no further reads.
 */
package com.dortarix.client.assets.format.files.block.elements;

import com.badlogic.gdx.graphics.Color;
import com.dortarix.game.color.Color2;
import com.dortarix.ax.super_.F.default_.model.RenderUtil;
import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;

public class MaterialData extends Record
{
	public float texScaleX;
	public float texScaleY2;
	public int flagBits;
	public float texOffsetX;
	public float texRotX;
	public float texScaleY;
	public float texTransY;
	public float[] effectMatrix;
	public int widthIdx;
	public int heightIdx;
	public float texWidthScale;
	public float alpha;
	public long texParamA;
	public long lightParam;
	public long diffuseParam;
	public long texParamD;
	public long origParam;
	public int materialIndex;
	public int paramIndex;
	public int paramIndexB;
	public long texParam;
	public Color diffuseColor;
	public Color ambientColor;
	public Color specularColor;
	public Color emissionColor;
	public float shininess;
	public boolean hasDiffuse;
	public boolean hasAmbient;
	public boolean hasSpecular;
	public boolean hasEmission;
	public boolean hasShininess;

	public MaterialData() {
		// Scale defaults to 1.0 because readOffsetData leaves both scale fields untouched when the
		// scale-one flag is set.
		this.texScaleX = 1.0f;
		this.texScaleY2 = 1.0f;
	}

	@Override
	public final void readOffsetData(final ByteBuffer source) {
		// These reads widen values as unsigned. Shorts are masked with 0xFFFF and ints with
		// 0xFFFFFFFFL, so a raw -1 becomes 65535 or 4294967295 instead of staying negative.
		this.materialIndex = (source.getShort() & 0xFFFF);
		this.paramIndexB = (source.getShort() & 0xFFFF);
		this.texParam = (source.getInt() & 0xFFFFFFFFL);
		this.texParamA = (source.getInt() & 0xFFFFFFFFL);
		this.lightParam = (source.getInt() & 0xFFFFFFFFL);
		this.diffuseParam = (source.getInt() & 0xFFFFFFFFL);
		this.texParamD = (source.getInt() & 0xFFFFFFFFL);
		this.origParam = (source.getInt() & 0xFFFFFFFFL);
		this.paramIndex = (source.getShort() & 0xFFFF);
		this.flagBits = (source.getShort() & 0xFFFF);
		this.heightIdx = (source.getShort() & 0xFFFF);
		this.widthIdx = (source.getShort() & 0xFFFF);
		// These are fixed-point values with 12 fractional bits, so a raw 2048 gives 0.5.
		this.texWidthScale = source.getInt() / 4096.0f;
		this.alpha = source.getInt() / 4096.0f;
		// Bits 16 to 20 of lightParam are scaled to the range 0 to 1, so a field of 31 gives 1.0
		// and 0 gives 0.0. The value is computed whether or not hasShininess is later set.
		this.shininess = (this.lightParam >> 16 & 0x1FL) / 31.0f;
		// These three flags mark a block as absent. Each block is read only when its bit is clear,
		// and a set bit keeps the default and consumes no bytes.
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_TEXMTX_SCALEONE.mask) == 0) {
			this.texScaleX = source.getInt() / 4096.0f;
			this.texScaleY2 = source.getInt() / 4096.0f;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_TEXMTX_ROTZERO.mask) == 0) {
			// This pair is read as signed shorts, unlike the int-sized blocks around it.
			this.texRotX = source.getShort() / 4096.0f;
			this.texScaleY = source.getShort() / 4096.0f;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_TEXMTX_TRANSZERO.mask) == 0) {
			this.texOffsetX = source.getInt() / 4096.0f;
			this.texTransY = source.getInt() / 4096.0f;
		}
		// From here on, each test compares the masked bits with the flag's own value, so it passes
		// only when that bit is set. The effect matrix takes 16 ints.
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_EFFECTMTX.mask) == 8192) {
			this.effectMatrix = new float[16];
			for (int i = 0; i < 16; ++i) {
				this.effectMatrix[i] = source.getInt() / 4096.0f;
			}
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_DIFFUSE.mask) == 64) {
			// The cast binds before the shift and mask, so the low 15 bits of texParam carry
			// diffuse and bits 16 to 30 carry ambient. texParamA splits the same way into specular
			// and emission.
			final Color2 rgb = RenderUtil.unpackRgb((int) this.texParam & 0x7FFF);
			this.diffuseColor = new Color(rgb.rotateLeft8());
			this.hasDiffuse = true;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_AMBIENT.mask) == 128) {
			final Color2 rgb = RenderUtil.unpackRgb((int) this.texParam >> 16 & 0x7FFF);
			this.ambientColor = new Color(rgb.rotateLeft8());
			this.hasAmbient = true;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_SPECULAR.mask) == 512) {
			final Color2 rgb = RenderUtil.unpackRgb((int) this.texParamA & 0x7FFF);
			this.specularColor = new Color(rgb.rotateLeft8());
			this.hasSpecular = true;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_EMISSION.mask) == 1024) {
			final Color2 rgb = RenderUtil.unpackRgb((int) this.texParamA >> 16 & 0x7FFF);
			this.emissionColor = new Color(rgb.rotateLeft8());
			this.hasEmission = true;
		}
		if ((this.flagBits & MaterialFlag.NNS_G3D_MATFLAG_SHININESS.mask) == 2048) {
			// Only the flag is recorded here; the value itself was already taken from lightParam.
			this.hasShininess = true;
		}
	}

	@Override
	public final void read(final ByteBuffer source) {
		// Stores only the 32-bit offset of the record body; nothing else is decoded here.
		this.offset = source.getInt();
	}

	public enum MaterialFlag
	{
		NNS_G3D_MATFLAG_TEXMTX_USE(1),
		NNS_G3D_MATFLAG_TEXMTX_SCALEONE(2),
		NNS_G3D_MATFLAG_TEXMTX_ROTZERO(4),
		NNS_G3D_MATFLAG_TEXMTX_TRANSZERO(8),
		NNS_G3D_MATFLAG_ORIGWH_SAME(16),
		NNS_G3D_MATFLAG_WIREFRAME(32),
		NNS_G3D_MATFLAG_DIFFUSE(64),
		NNS_G3D_MATFLAG_AMBIENT(128),
		NNS_G3D_MATFLAG_VTXCOLOR(256),
		NNS_G3D_MATFLAG_SPECULAR(512),
		NNS_G3D_MATFLAG_EMISSION(1024),
		NNS_G3D_MATFLAG_SHININESS(2048),
		NNS_G3D_MATFLAG_TEXPLTTBASE(4096),
		NNS_G3D_MATFLAG_EFFECTMTX(8192);

		/**
		 * Each mask is a single bit tested against flagBits; the fourteen constants use bits 0 to
		 * 13.
		 */
		int mask;

		MaterialFlag(final int i) {
			this.mask = i;
		}

	}
}
