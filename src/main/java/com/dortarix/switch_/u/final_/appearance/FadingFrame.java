/*
 * A resizable frame that, when added to a GUI while visible with animation on, hides itself and
 * then shows again on a later GUI pass through a tint animator. Removal can likewise be held back
 * until the animator reports a finished fade. Subclasses get onFadeOut when the first fade after
 * adding completes. Escape triggers the close button.
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.utils.TintAnimator;

public class FadingFrame extends ResizableFrame {

	/**
	 * When false, afterAddToGUI adds no animator or callbacks, so the frame appears at once.
	 */
	private boolean animated = true;

	public FadingFrame() {
	}

	public FadingFrame(boolean animated) {
		this.animated = animated;
	}

	protected void onFadeOut() {
	}

	@Override
	protected void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);

		if (animated && isVisible()) {

			if (getTintAnimator() == null) {
				TintAnimator animator = new TintAnimator(
						new TintAnimator.AnimationStateTimeSource(this.getAnimationState(), STATE_FADE));
				setTintAnimator(animator);
				// Marks the frame hidden so the later setVisible(true) runs through the animator;
				// if it still reads as hidden, the tint jumps straight to hidden.
				setVisible(false);
				if (!super.isVisible()) {
					animator.fadeToHide(0);
				}
			}

			// Keeps the frame fully hidden until the deferred setVisible(true) runs.
			setHardVisible(false);

			gui.invokeLater(new Runnable() {
				public final void run() {
					FadingFrame.this.setVisible(true);
				}
			});
			// Runs onFadeOut on the next finished fade, then unregisters itself so it fires once.
			getTintAnimator().addFadeDoneCallback(new Runnable() {
				public final void run() {
					FadingFrame.this.onFadeOut();
					FadingFrame.this.getTintAnimator().removeFadeDoneCallback(this);
				}
			});
		}
	}

	public final boolean isFading() {
		return getTintAnimator() != null && getTintAnimator().isFadeActive();
	}

	@Override
	protected void beforeRemoveFromGUI(final GUI removingGui) {
		TintAnimator tintAnimator = this.getTintAnimator();
		if (tintAnimator == null) {
			super.beforeRemoveFromGUI(removingGui);
		} else {
			// With an animator present, the base removal step waits until a fade reports done.
			tintAnimator.addFadeDoneCallback(new Runnable() {
				public final void run() {
					FadingFrame.super.beforeRemoveFromGUI(removingGui);
				}
			});
		}
	}

	@Override
	protected boolean handleEvent(Event event) {
		boolean consumed = true;
		// Escape acts like a click on the close button and is consumed; other events go to the
		// base frame.
		if (event.isKeyEvent() && event.isKeyPressedEvent() && event.getKeyCode() == Event.KEY_ESCAPE
				&& closeButton != null) {
			closeButton.getModel().fireActionCallback();
		} else {
			consumed = super.handleEvent(event);
		}
		return consumed;
	}
}
