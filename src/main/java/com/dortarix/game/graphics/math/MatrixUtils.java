/*
 * Builds, decodes and merges 4x4 float matrices stored as 16-value arrays, using Mat4Buffer for
 * (x, y) indexing into one array. decodeMatrix unpacks two columns from five packed shorts and
 * derives the third with crossScaled. addMatrices and blendMatrices mix the top-left 3x3 of two
 * matrices column by column and renormalise each column. Both write into the first argument's
 * array.
 */
package com.dortarix.game.graphics.math;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class MatrixUtils {

	/**
	 * Builds a 4x4 matrix that places a sign and the first two source values,
	 * optionally negated by the bits of mirrorAndRotate, at the positions
	 * selected by columnAndRow.
	 */
	public static float[] signedPermutation(final float[] srcMatrix, final int columnAndRow, final int mirrorAndRotate)
	{
		final float[] permutation = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };
		// Only the first two source values are read, so srcMatrix needs at least two entries.
		final float x = srcMatrix[0], y = srcMatrix[1];
		// only the values 0 to 15 select any negation
		final int flags = mirrorAndRotate >= 0 && mirrorAndRotate < 16 ? mirrorAndRotate : 0;
		// Bit 8 of the flags is never tested. For example, mirrorAndRotate 3 gives scaleX -1,
		// tmp_x -y and tmp_y x.
		final float scaleX = (flags & 1) != 0 ? -1 : 1;
		final float tmp_x = (flags & 2) != 0 ? -y : y;
		final float tmp_y = (flags & 4) != 0 ? -x : x;
		// A columnAndRow outside 0 to 9 returns the array untouched, with only index 15 set to 1.
		// Case 9 sets only index 0.
		switch (columnAndRow)
		{
		case 0:
			permutation[0] = scaleX;
			permutation[5] = x;
			permutation[6] = y;

			permutation[9] = tmp_x;
			permutation[10] = tmp_y;
			break;
		case 1:
			permutation[1] = scaleX;
			permutation[4] = x;
			permutation[6] = y;

			permutation[8] = tmp_x;
			permutation[10] = tmp_y;
			break;
		case 2:
			permutation[4] = x;
			permutation[2] = scaleX;
			permutation[5] = y;

			permutation[8] = tmp_x;
			permutation[9] = tmp_y;
			break;
		case 3:
			permutation[4] = scaleX;
			permutation[1] = x;
			permutation[2] = y;

			permutation[9] = tmp_x;
			permutation[10] = tmp_y;
			break;
		case 4:
			permutation[0] = x;
			permutation[5] = scaleX;
			permutation[2] = y;

			permutation[8] = tmp_x;
			permutation[10] = tmp_y;
			break;
		case 5:
			permutation[1] = y;
			permutation[6] = scaleX;
			permutation[0] = x;

			permutation[8] = tmp_x;
			permutation[9] = tmp_y;
			break;
		case 6:
			permutation[1] = x;
			permutation[2] = y;
			permutation[8] = scaleX;

			permutation[5] = tmp_x;
			permutation[6] = tmp_y;
			break;
		case 7:
			permutation[0] = x;
			permutation[2] = y;
			permutation[9] = scaleX;

			permutation[4] = tmp_x;
			permutation[6] = tmp_y;
			break;
		case 8:
			permutation[0] = x;
			permutation[1] = y;
			permutation[10] = scaleX;

			permutation[4] = tmp_x;
			permutation[5] = tmp_y;
			break;
		case 9:
			permutation[0] = -x;
			break;
		}
		return permutation;
	}
	
	/**
	 * Unpacks the first two columns of a matrix from five shorts and
	 * computes the third column as their scaled cross product.
	 */
	public static float[] decodeMatrix(short[] matrix)
	{
		// Each short, shifted right by three with its sign kept, gives one entry (b, d, f, h, j).
		// The low three bits of all five are chained into a running value: matrix[4] and matrix[0]
		// start a, and each of c, e and g appends three more bits from matrix[1] to matrix[3]. The
		// running value is cast back to short at each step, which gives i.
		short
			a = (short) (((matrix[4] & 7) << 3) | (matrix[0] & 7)),
			b = (short) (matrix[0] >> 3),
			c = (short) ((((short) ((a << 3) | (matrix[1] & 7))) << 3) >> 3),
			d = (short) (matrix[1] >> 3),
			e = (short) ((((short) ((c << 3) | (matrix[2] & 7))) << 3) >> 3),
			f = (short) (matrix[2] >> 3),
			g = (short) ((((short) ((e << 3) | (matrix[3] & 7))) << 3) >> 3),
			h = (short) (matrix[3] >> 3),
			i = (short) (((short) (g << 3)) >> 3),
			j = (short) (matrix[4] >> 3);
		
		// Starts all zero, so everything outside the first three rows of columns 0 to 2 stays
		// zero, including index 15.
		Mat4Buffer mat = new Mat4Buffer();		
		mat.set( 0, 0, b );
		mat.set( 1, 0, d );
		mat.set( 2, 0, f );
		mat.set( 0, 1, h );
		mat.set( 1, 1, j );
		mat.set( 2, 1, i );
			
		// Column 2 comes from the cross product of the two decoded columns, so it depends on the
		// order of the column 0 and column 1 writes above.
		Vector3 v = crossScaled(
				new Vector3(mat.get(0, 0), mat.get(1, 0), mat.get(2, 0)),
				new Vector3(mat.get(0, 1), mat.get(1, 1), mat.get(2, 1)));
		mat.set( 0, 2, v.x );
		mat.set( 1, 2, v.y );
		mat.set( 2, 2, v.z );

		return mat.values;

	}

	
	/**
	 * Divides each component of the ordinary cross product by 4096.
	 */
	private static Vector3 crossScaled(Vector3 v, Vector3 v2) {
		return new Vector3(
				(v.y*v2.z - v.z*v2.y)/4096,
				(v.z*v2.x - v.x*v2.z)/4096,
				(v.x*v2.y - v.y*v2.x)/4096);				
	}

	public static float[] addMatrices(float[] currentMatrix,
			float[] matix) {
		// The buffer wraps currentMatrix without copying, so currentMatrix is changed in place and
		// returned. Entries outside the top-left 3x3 keep currentMatrix's values.
		Mat4Buffer mat = new Mat4Buffer(currentMatrix);
		Mat4Buffer mat2 = new Mat4Buffer(matix);
		
		mat.set(0, 0, mat.get(0,0) + mat2.get(0, 0));
		mat.set(1, 0, mat.get(1,0) + mat2.get(1, 0));
		mat.set(2, 0, mat.get(2,0) + mat2.get(2, 0));
		
		mat.set(0, 1, mat.get(0,1) + mat2.get(0, 1));
		mat.set(1, 1, mat.get(1,1) + mat2.get(1, 1));
		mat.set(2, 1, mat.get(2,1) + mat2.get(2, 1));
		
		mat.set(0, 2, mat.get(0,2) + mat2.get(0, 2));
		mat.set(1, 2, mat.get(1,2) + mat2.get(1, 2));
		mat.set(2, 2, mat.get(2,2) + mat2.get(2, 2));
		
		// Each summed column is scaled to unit length on its own. The columns are not made
		// orthogonal to one another.
		Vector3 v = new Vector3(mat.get(0, 0), mat.get(1,0), mat.get(2,0)).nor();
		mat.set(0, 0, v.x);
		mat.set(1, 0, v.y);
		mat.set(2, 0, v.z);
		
		v = new Vector3(mat.get(0, 1), mat.get(1,1), mat.get(2,1)).nor();
		mat.set(0, 1, v.x);
		mat.set(1, 1, v.y);
		mat.set(2, 1, v.z);
		
		v = new Vector3(mat.get(0, 2), mat.get(1,2), mat.get(2,2)).nor();
		mat.set(0, 2, v.x);
		mat.set(1, 2, v.y);
		mat.set(2, 2, v.z);
		
		return mat.values;
	}

	public static Matrix4 blendMatrices(float[] currentMatrix,
			float[] matrixQuantized) {
		// Gives currentMatrix weight 3 against weight 1 for matrixQuantized, before each column is
		// normalised. currentMatrix is overwritten in place.
		Mat4Buffer mat = new Mat4Buffer(currentMatrix);
		Mat4Buffer mat2 = new Mat4Buffer(matrixQuantized);
		
		mat.set(0, 0, mat.get(0,0) * 3 + mat2.get(0, 0));
		mat.set(1, 0, mat.get(1,0) * 3 + mat2.get(1, 0));
		mat.set(2, 0, mat.get(2,0) * 3 + mat2.get(2, 0));
		
		mat.set(0, 1, mat.get(0,1) * 3 + mat2.get(0, 1));
		mat.set(1, 1, mat.get(1,1) * 3 + mat2.get(1, 1));
		mat.set(2, 1, mat.get(2,1) * 3 + mat2.get(2, 1));
		
		Vector3 v = new Vector3(mat.get(0, 0), mat.get(1,0), mat.get(2,0)).nor();
		mat.set(0, 0, v.x);
		mat.set(1, 0, v.y);
		mat.set(2, 0, v.z);
		
		v = new Vector3(mat.get(0, 1), mat.get(1,1), mat.get(2,1)).nor();
		mat.set(0, 1, v.x);
		mat.set(1, 1, v.y);
		mat.set(2, 1, v.z);
		
		// Column 2 is blended last, but no column reads another, so the order has no effect on the
		// result.
		mat.set(0, 2, mat.get(0,2) * 3 + mat2.get(0, 2));
		mat.set(1, 2, mat.get(1,2) * 3 + mat2.get(1, 2));
		mat.set(2, 2, mat.get(2,2) * 3 + mat2.get(2, 2));
		
		v = new Vector3(mat.get(0, 2), mat.get(1,2), mat.get(2,2)).nor();
		mat.set(0, 2, v.x);
		mat.set(1, 2, v.y);
		mat.set(2, 2, v.z);
		
		return new Matrix4(mat.values);
	}
	
	
	/**
	 * Wraps a 16-float array. The index is y * 4 + x, so y selects a group of four values, which
	 * is a column in Matrix4's layout.
	 */
	public static final class Mat4Buffer {
		float[] values;
		
		public Mat4Buffer (float[] values) {
			this.values = values;
		}
		
		public Mat4Buffer () {
			values = new float[16];
		}
		
		public final float get(int x, int y) {
			return values[(y * 4) + x];
		}

		public final void set(int x, int y, float value) {
			values[(y * 4) + x] = value;
		}				
	}
}
