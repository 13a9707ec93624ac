/*
 * Button that can be pinned to a fixed size and can reserve room beside its text for an overlay
 * sprite. The size is fixed only when both width and height are positive; it is then forced on
 * every layout and reported as the minimum size, and theme min/max sizes are skipped. Any other
 * size leaves sizing to the theme. When a text alignment is set, layout() positions the overlay on
 * that side and computeTextX moves the caption clear of it.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.HAlignment;
import de.matthiasmann.twl.ThemeInfo;

public class SizedButton extends Button {

	/**
	 * A value of 0 in either fixed dimension means the button is not fixed and the theme controls
	 * its size.
	 */
	protected int fixedHeight = 0;

	protected int fixedWidth = 0;

	/**
	 * Sprite drawn over the button; it is also returned by getOverlay and is updated after each
	 * overlay paint.
	 */
	public SpriteDrawer<SizedButton> overlay = new SpriteDrawer<>(this);

	/**
	 * Null unless the Alignment constructor was used; when null, the overlay is not positioned and
	 * the text is not shifted.
	 */
	protected Alignment textAlignment;

	public SizedButton(String caption, int width, int height) {

		super(caption);
		// A size is forced only when both dimensions are positive; otherwise the values are stored
		// and the theme decides.
		if (height > 0 && width > 0) {
			setMinSize(width, height);
			setMaxSize(width, height);
			setSize(width, height);
		}
		fixedWidth = width;
		fixedHeight = height;
		setTheme("button");
	}

	public SizedButton(String caption, Alignment align) {

		super(caption);

		this.textAlignment = align;
		setTheme("button");
	}

	public SizedButton(String caption) {
		this(caption, 0, 0);

	}

	public SizedButton(int width, int height) {
		this("", width, height);

	}

	public SizedButton() {
		this("", 0, 0);
	}

	public final SpriteDrawer<SizedButton> getOverlay() {
		return overlay;
	}

	@Override
	protected void applyThemeMaxSize(ThemeInfo themeInfo) {
		// A fixed size keeps the theme from overriding the pinned maximum; the same applies to the
		// minimum below.
		if (fixedHeight > 0 && fixedWidth > 0)
			return;
		super.applyThemeMaxSize(themeInfo);
	}

	@Override
	protected void applyThemeMinSize(ThemeInfo themeInfo) {
		if (fixedHeight > 0 && fixedWidth > 0)
			return;
		super.applyThemeMinSize(themeInfo);
	}

	@Override
	protected void applyThemeOverlay(ThemeInfo themeInfo) {
		super.applyThemeOverlay(themeInfo);
	}

	@Override
	protected int computeTextX(boolean hasIcon) {

		if (null != textAlignment) {

			switch (textAlignment) {
			case LEFT:

				if (getAlignment().getFontHAlignment() == HAlignment.LEFT) {
					// The caption moves right by the overlay's scaled width, but only when the
					// font is also left-aligned; otherwise the base position is used.
					return super.computeTextX(hasIcon) + overlay.getScaledWidth();
				}
			break;
			case RIGHT:
				if (getAlignment().getFontHAlignment() == HAlignment.RIGHT) {
					// The caption moves left by the overlay's width plus the right border, again
					// only for right-aligned fonts.
					return super.computeTextX(hasIcon) - overlay.getScaledWidth() - getBorderRight();
				}
			break;
			case TOP:
			break;
			case BOTTOM:
			break;

			case TOPLEFT:
			break;
			case TOPRIGHT:
			break;
			case BOTTOMLEFT:
			break;
			case BOTTOMRIGHT:
			break;

			case CENTER:
			break;
			case FILL:
			break;
			default:
			break;
			}
		}
		return super.computeTextX(hasIcon);
	}

	@Override
	public int getMinHeight() {

		if (fixedHeight > 0 && fixedWidth > 0)
			return fixedHeight;
		return super.getMinHeight();
	}

	@Override
	public int getMinWidth() {

		if (fixedHeight > 0 && fixedWidth > 0)
			return fixedWidth;
		return super.getMinWidth();
	}

	/**
	 * Only stores the values; they take effect on the next layout() and in getMinWidth and
	 * getMinHeight.
	 */
	public final void setFixedSize2(int width, int height) {

		fixedWidth = width;
		fixedHeight = height;
	}

	@Override
	protected void layout() {
		// Minimum, maximum and current size are reapplied on every layout, so a layout pass cannot
		// resize a fixed button.
		if (fixedHeight > 0 && fixedWidth > 0) {
			setMinSize(fixedWidth, fixedHeight);
			setMaxSize(fixedWidth, fixedHeight);
			setSize(fixedWidth, fixedHeight);
		} else {
			super.layout();
		}

		if (null != textAlignment) {
			adjustSize();

			// enlarge the overlay when the button is shorter than it
			if (getHeight() < overlay.getScaledHeight()) {
				// Example: a 32 px high button gives a 40x40 overlay.
				overlay.setSize((int) (getHeight() * 1.25), (int) (getHeight() * 1.25));
			}

			final int overlayWidthX = overlay.getScaledWidth();
			final int overlayWidthY = overlay.getScaledWidth();
			// Only LEFT, RIGHT and TOP move the overlay, each adjusted by the border on that side;
			// every other alignment keeps its previous offset.
			switch (textAlignment) {
			case LEFT:
				overlay.setOffset(textAlignment.computePositionXNegative(getWidth(), overlayWidthX) + getBorderLeft(),
						textAlignment.computePositionYNegative(getHeight(), overlayWidthY));
			break;
			case RIGHT:
				overlay.setOffset(
						textAlignment.computePositionXNegative(getWidth(), overlayWidthX) - getBorderRight(),
						textAlignment.computePositionYNegative(getHeight(), overlayWidthY));
			break;
			case TOP:
				overlay.setOffset(textAlignment.computePositionXNegative(getWidth(), overlayWidthX),
						textAlignment.computePositionYNegative(getHeight(), overlayWidthY) + getBorderTop());
			break;
			case BOTTOM:
			break;

			case TOPLEFT:
			break;
			case TOPRIGHT:
			break;
			case BOTTOMLEFT:
			break;
			case BOTTOMRIGHT:
			break;

			case CENTER:
			break;
			case FILL:
			break;
			default:
			break;

			}
		}
	}

	@Override
	protected void paintOverlay(GUI gui) {
		super.paintOverlay(gui);
		overlay.update();
	}
}
