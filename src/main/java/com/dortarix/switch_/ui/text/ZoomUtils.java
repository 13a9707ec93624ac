/*
 * Filters the fixed zoom steps by whether the scaled viewport stays large enough, and clamps a
 * requested zoom back to 1 when it fails the same check.
 */
package com.dortarix.switch_.ui.text;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for choosing and checking screen zoom levels.
 */
public final class ZoomUtils {

	 /**
	  * Kept in ascending order, so getSafeZoomLevels returns safe levels smallest first, always
	  * starting with 1.
	  */
	 private static final float[] ZOOM_STEPS = new float[] {1f, 1.25f, 1.5f, 1.75f, 2f};

	 private static boolean isScaleSafe(float scale, int width, int height) {
		 boolean inRange = true;
		 // Scale 1 always passes. Otherwise each side is divided by the scale, truncated, and
		 // fails at 500 or less: 1280 by 720 at 1.5 gives 853 by 480 and fails, while at 1.25 it
		 // gives 1024 by 576 and passes.
		 if (!MathUtils.isEqual(scale, 1f)) {
			 int vpWidth = (int) (width / (float) scale);
			 int vpHeight = (int) (height / (float) scale);

			 if (vpWidth <= 500 || vpHeight <= 500) {
				 inRange = false;
			 }

		 }
		 return inRange;
	 }

	 public static List<Float> getSafeZoomLevels(int width, int height) {
		 final List<Float> levels = new ArrayList<>();
		 for (float zoom : ZOOM_STEPS) {
			 if (isScaleSafe(zoom, width, height)) {
				 levels.add(Float.valueOf(zoom));
			 }
		 }
		 return levels;
	 }

	 public static float clampZoom(float requested, int width, int height) {
		 // A request of 0 maps to 1, so the division below never sees zero.
		 if (MathUtils.isEqual(requested, 1f) || MathUtils.isEqual(requested, 0f)) {
			 return 1f;
		 }
		 // The check is given the reciprocal, so the compared viewport is width and height times
		 // requested: 2 on 800 by 600 checks 1600 by 1200.
		 if (isScaleSafe(1f / requested, width, height)) {
			 return requested;
		 }
		 return 1f;
	 }

}
