/*
 * Reads a count of bone records from a buffer, where the count is the id argument. Each record is
 * a bone matrix followed by an inverse-bind matrix. Every value is a 32-bit fixed-point number
 * divided by 4096, so a raw 4096 reads as 1.0.
 */
package com.dortarix.client.assets.format.files.block.elements;

import com.badlogic.gdx.math.Matrix4;

import java.nio.ByteBuffer;

public final class BoneMatrixSet {
	public BoneMatrices[] bones;

	public BoneMatrixSet(final ByteBuffer source, final int id) {
		this.bones = new BoneMatrices[id];
		for (int i = 0; i < id; ++i) {
			this.bones[i] = new BoneMatrices(source);
		}
	}

	public final class BoneMatrices {
		public Matrix4 boneMatrix;
		public Matrix4 invBindMatrix;

		public BoneMatrices(final ByteBuffer source) {
			this.boneMatrix = new Matrix4().idt();
			this.invBindMatrix = new Matrix4().idt();
			for (int h = 0; h < 4; ++h) {
				for (int j = 0; j < 3; ++j) {
					// Matrix4 stores its values by column, so this loop fills the top three rows
					// of all four columns. The bottom row keeps the identity values 0, 0, 0, 1.
					this.boneMatrix.val[h * 4 + j] = source.getInt() / 4096.0f;
				}
			}
			for (int h = 0; h < 3; ++h) {
				for (int j = 0; j < 3; ++j) {
					// Only the upper-left 3x3 block is read here, so the inverse-bind translation
					// column stays zero.
					this.invBindMatrix.val[h * 4 + j] = source.getInt() / 4096.0f;
				}
			}
		}
	}
}
