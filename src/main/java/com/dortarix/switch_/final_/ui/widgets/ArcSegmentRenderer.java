/*
 * Builds a wedge of a unit square, swept clockwise from its top-middle point to an angle set by
 * rotation, as a flat array of five-float vertices (x, y, packed color, u, v). Each setter calls
 * recompute, which walks the square's outline two edges at a time through clipSegment. Each step
 * appends four vertices through addVertex and storeVertex, and the walk stops once the ray from
 * the centre toward the target is crossed. Positions scale by the cell size and offset, and
 * texture coordinates by originX/Y and scaleX/Y, so those public fields must be set before a
 * recompute for them to take effect.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class ArcSegmentRenderer {
	public TextureRegion texture;
	public float originX, originY;
	public float scaleX, scaleY;
	public float baseAngle;
	public float marginX;
	public float marginY;
	public float[] vertexData;
	public int vertexCount = 0;
	private int offsetX = 0, offsetY = 0, cellWidth = 75, cellHeight = 75;
	private float rotation;
	private Vector2 target, center;
	private float angle;
	private boolean clockwise = false;
	public Color color = Color.WHITE.cpy();
	/**
	 * Outline of the unit square, starting and ending at the top middle; the ninth point repeats
	 * the first so the step at index 6 can read index 8.
	 */
	public static final Vector2[] squareCorners = {
		new Vector2(.5f, 1f), new Vector2(1f, 1f), new Vector2(1f, 0.5f),
		new Vector2(1f, 0f), new Vector2(.5f, 0f), new Vector2(0f, 0f),
		new Vector2(0f, .5f), new Vector2(0f, 1f), new Vector2(.5f, 1f)
	};
	
	{
		// Four steps of four vertices of five floats each fill exactly 80 floats.
		vertexData = new float[80];
	}
	
	public ArcSegmentRenderer() {
		recompute();
	}

	public final void setRotation(float value) {
		rotation = value;
		recompute();
	}

	public final void setOffset(int x, int y) {
		// Any call moves the cell from its initial 75 units to 100, so the first call recomputes
		// even when the offset is unchanged.
		if (offsetX != x || offsetY != y || cellWidth != 100 || cellHeight != 100) {
			offsetX = x;
			offsetY = y;
			cellWidth = 100;
			cellHeight = 100;
			recompute();
		}
	}
	
	/**
	 * Position and texture coordinate come from the same unit-square point, so u and v follow the
	 * wedge shape.
	 */
	private void addVertex(Vector2 vector, float packedColor) {
		storeVertex(this.offsetX + this.cellWidth * vector.x,
				this.offsetY + this.cellHeight * vector.y,
				packedColor, this.originX + this.scaleX * vector.x,
				this.originY + this.scaleY * vector.y);
	}

	private void recompute() {
		// vertexCount counts floats, not vertices; resetting it overwrites the previous wedge in
		// place.
		vertexCount = 0;
		baseAngle = 90;
		clockwise = true;
		
		if (clockwise) {
			// The modulo binds to rotation * 360, so rotation 0.1 gives 90 - 36 = 54 degrees.
			angle = baseAngle - rotation * 360 % 360;
		} else {
			angle = baseAngle + rotation * 360 % 360;
		}
		
		// The target lies one unit from the centre, outside the square, so the segment from the
		// centre to it always leaves the square.
		target = new Vector2(0.5f + MathUtils.cosDeg(angle), 0.5f + MathUtils.sinDeg(angle));
		boolean complete = false;
		
		// Each step covers two edges of the square outline
		if (clockwise) {
			for (int index = 0; !complete && index < squareCorners.length; index += 2) 
				complete = clipSegment(squareCorners[index], squareCorners[index + 1], squareCorners[index + 2], target);
		} else {
			for (int index = squareCorners.length - 1; !complete && index > 0; index -= 2) 
				complete = clipSegment(squareCorners[index], squareCorners[index - 1], squareCorners[index - 2], target);
		}
	}
	
	/**
	 * Emits the centre, the edge start, and then two points that either close at the crossing or
	 * continue to the next corner; returns true once the crossing is found. For rotation 0.1 the
	 * ray meets the top edge near (0.86, 1), so the first call emits the centre, (0.5, 1) and that
	 * point twice.
	 */
	private boolean clipSegment(Vector2 lineStart, Vector2 lineEnd, Vector2 targetPosition, Vector2 currentPosition) {
		Vector2 intersection = new Vector2();
		center = new Vector2(0.5f, 0.5f);
		float packedColor = color.toFloatBits();
		addVertex(center, packedColor);
		addVertex(lineStart, packedColor);
		
		if (Intersector.intersectSegments(center, currentPosition, lineStart, lineEnd, intersection)) {
			addVertex(intersection, packedColor);
			addVertex(intersection, packedColor);
		} else if (Intersector.intersectSegments(center, currentPosition, lineEnd, targetPosition, intersection)) {
			addVertex(lineEnd, packedColor);
			addVertex(intersection, packedColor);
		} else {
			// There is no crossing in these two edges, so both are covered completely and the loop
			// is told to continue.
			addVertex(lineEnd, packedColor);
			addVertex(targetPosition, packedColor);
			return false;
		}
		
		return true;
	}

	private void storeVertex(float x, float y, float packedColor, float u, float v) {
		vertexData[vertexCount++] = x;
		vertexData[vertexCount++] = y;
		vertexData[vertexCount++] = packedColor;
		vertexData[vertexCount++] = u;
		vertexData[vertexCount++] = v;
	}
}
