/*
 * Holds one node's local transform. readOffsetData decodes a record body that depends on its
 * flags, and buildMatrix turns the stored fields into a Matrix4. The same flag tests gate both
 * methods, so a block that is absent in the data is neither read nor applied, and its matrix stays
 * identity. The build multiplies translation, optional scale, rotation and pivot in that order.
 */
package com.dortarix.client.assets.format.files.block.elements;

import com.badlogic.gdx.math.Matrix4;
import com.dortarix.app.data.format.files.records.Record;
import com.dortarix.game.graphics.math.MatrixUtils;

import java.nio.ByteBuffer;

public class NodeTransform extends Record {
	public final short FLAG_NO_TRANSLATE;
	public final short FLAG_NO_ROTSCALE;
	public final short FLAG_NO_SCALE;
	public final short FLAG_PIVOT;
	public int flags;
	public float translateX;
	public float translateY;
	public float translateZ;
	public short rot0;
	public float rot1;
	public float rot2;
	public float rot4;
	public float rot5;
	public float rot6;
	public float rot8;
	public float rot9;
	public float rot10;
	public float pivotX;
	public float pivotY;
	public float pivotZ;
	public float scaleX;
	public float scaleY;
	public float scaleZ;
	public float shearX;
	public float shearY;
	public Matrix4 cachedMatrix;

	/**
	 * The flag bits are: 1 means no translation, 2 means no rotation block, 4 means no scale
	 * block, and 8 selects the two-value pivot rotation. Bits 4 to 7 and 8 to 11 of flags carry
	 * further pivot parameters.
	 */
	public NodeTransform() {
		this.FLAG_NO_TRANSLATE = 1;
		this.FLAG_NO_ROTSCALE = 2;
		this.FLAG_NO_SCALE = 4;
		this.FLAG_PIVOT = 8;
	}

	/**
	 * unit divides translation, scale and pivot values but not rotation, so with unit 16 a
	 * translateX of 32.0 becomes 2.0. When useScale is false the scale matrix is dropped, but the
	 * pivot matrix is still applied.
	 */
	public final Matrix4 buildMatrix(final float unit, final boolean useScale) {
		final Matrix4 matPivot = new Matrix4().idt();
		final Matrix4 matScale = new Matrix4().idt();
		final Matrix4 matRotate = new Matrix4().idt();
		final Matrix4 matTranslate = new Matrix4().idt();
		if ((this.flags & this.FLAG_NO_TRANSLATE) == 0) {
			matTranslate.translate(this.translateX / unit, this.translateY / unit, this.translateZ / unit);
		}
		if (useScale && (this.flags & this.FLAG_NO_SCALE) == 0) {
			matScale.scale(this.scaleX / unit, this.scaleY / unit, this.scaleZ / unit);
		}
		if ((this.flags & this.FLAG_NO_ROTSCALE) == 0 && (this.flags & this.FLAG_PIVOT) == 0) {
			// rot0 is kept as the raw fixed-point value
			matRotate.val[0] = this.rot0 / 4096.0f;
			matRotate.val[1] = this.rot1;
			matRotate.val[2] = this.rot2;
			matRotate.val[4] = this.rot4;
			matRotate.val[5] = this.rot5;
			matRotate.val[6] = this.rot6;
			matRotate.val[8] = this.rot8;
			matRotate.val[9] = this.rot9;
			matRotate.val[10] = this.rot10;
		}
		else if ((this.flags & this.FLAG_NO_ROTSCALE) == 0 && (this.flags & this.FLAG_PIVOT) != 0) {
			// In the pivot form only two values are stored. Flag bits 4 to 7 and bits 8 to 11 are
			// passed to MatrixUtils.signedPermutation; for flags 0x0238 these are 3 and 2.
			matRotate.mul(new Matrix4(MatrixUtils.signedPermutation(new float[] { this.shearX, this.shearY }, this.flags >> 4 & 0xF, this.flags >> 8 & 0xF)));
		}
		if ((this.flags & this.FLAG_NO_SCALE) == 0) {
			// The pivot fields go through scale(), not translate(). This step is gated by the
			// no-scale flag, not by useScale.
			matPivot.scale(this.pivotX / unit, this.pivotY / unit, this.pivotZ / unit);
		}
		final Matrix4 matFinal = new Matrix4().idt();
		// With the order T, S, R, P, the pivot matrix acts on a point first and translation acts
		// last.
		matFinal.mul(matTranslate);
		if (useScale) {
			matFinal.mul(matScale);
		}
		matFinal.mul(matRotate);
		matFinal.mul(matPivot);
		return matFinal;
	}

	@Override
	public final void readOffsetData(final ByteBuffer source) {
		this.flags = (source.getShort() & 0xFFFF);
		// rot0 is read in every record, even when the rotation block is absent.
		this.rot0 = source.getShort();
		if ((this.flags & this.FLAG_NO_TRANSLATE) == 0) {
			this.translateX = source.getInt() / 4096.0f;
			this.translateY = source.getInt() / 4096.0f;
			this.translateZ = source.getInt() / 4096.0f;
		}
		if ((this.flags & this.FLAG_NO_ROTSCALE) == 0 && (this.flags & this.FLAG_PIVOT) == 0) {
			// These are the other eight entries of the 3x3 rotation, each a signed short divided
			// by 4096.
			this.rot1 = source.getShort() / 4096.0f;
			this.rot2 = source.getShort() / 4096.0f;
			this.rot4 = source.getShort() / 4096.0f;
			this.rot5 = source.getShort() / 4096.0f;
			this.rot6 = source.getShort() / 4096.0f;
			this.rot8 = source.getShort() / 4096.0f;
			this.rot9 = source.getShort() / 4096.0f;
			this.rot10 = source.getShort() / 4096.0f;
		}
		if ((this.flags & this.FLAG_NO_ROTSCALE) == 0 && (this.flags & this.FLAG_PIVOT) != 0) {
			this.shearX = source.getShort() / 4096.0f;
			this.shearY = source.getShort() / 4096.0f;
		}
		if ((this.flags & this.FLAG_NO_SCALE) == 0) {
			// This single block holds pivot then scale, six ints in all, and both are gated by the
			// same flag.
			this.pivotX = source.getInt() / 4096.0f;
			this.pivotY = source.getInt() / 4096.0f;
			this.pivotZ = source.getInt() / 4096.0f;
			this.scaleX = source.getInt() / 4096.0f;
			this.scaleY = source.getInt() / 4096.0f;
			this.scaleZ = source.getInt() / 4096.0f;
		}
	}

	@Override
	public final void read(final ByteBuffer source) {
		// Stores only the body offset; readOffsetData decodes the body.
		this.offset = source.getInt();
	}
}
