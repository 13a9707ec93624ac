/*
 * Label that reveals its text one character at a time during paint, paced by the text-speed
 * setting, then moves on to the next text queued through setLabel. Timing is driven by
 * stepStartTime and charIndex: each paint appends as many characters as the elapsed time allows.
 * Inline {SCROLL} and {DELAY_..} tags alter the shown text or the pacing. Once a text is fully
 * shown and holdTime has passed since it was switched in, the next queued text replaces it, unless
 * the label is waiting for input, which a blinking arrow marks. isFinished reports when everything
 * queued has been shown and held.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.view.text.TextField;
import com.dortarix.switch_.u.final_.ui.panels.TextureUtils;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.renderer.Image;

import java.util.LinkedList;
import java.util.Queue;

public class TypewriterLabel extends Label implements TextField {
	private Queue<FlaggedText> pendingTexts;
	private int charIndex, holdTime;
	private String fullText;
	private long lastChangeTime = 0, lastBlinkTime = 0, stepStartTime = 0;
	public boolean skipped = false;
	protected boolean waitingForInput = false;
	public int charDelay = 0;
	private Image arrowImage;

	// Basic constructors
	public TypewriterLabel(String text) {
		this(text, 1250);
	}

	public TypewriterLabel(String text, int holdTime) {
		super(text);
		pendingTexts = new LinkedList<FlaggedText>();
		setAlignment(Alignment.BOTTOMLEFT);
		charIndex = 0;
		lastChangeTime = System.currentTimeMillis();
		fullText = text;
		stepStartTime = System.currentTimeMillis();
		this.holdTime = holdTime;
	}
	
	/**
	 * True only when the platform is not suspended, the battle state is neither auto-playing nor
	 * fast-forwarding, and autoAdvance is on.
	 */
	private static boolean isBlockingUiOpen() {
		   	return (Globals.session != null && !Globals.session.dataLocked) && 
		   			!(Globals.battleState != null && Globals.battleState.isAutoPlaying()) &&
		   				!(Globals.battleState != null && Globals.battleState.isFastForwarding()) &&
		   					GameSettings.autoAdvance;
	}
	
	@Override
	public final boolean isFinished() {
		// Done when the hold has passed, every character is shown, nothing is queued, and either
		// no input wait applies or it was skipped.
		return (System.currentTimeMillis() - lastChangeTime > holdTime && 
				fullText.length() <= charIndex && pendingTexts.size() <= 0) &&
				(!isBlockingUiOpen() || !waitingForInput || skipped);
	}

	@Override
	public final void setLabel(String text, boolean waitForInput) {
		// Only queues the text; it is shown after the current text is fully revealed and held.
		pendingTexts.add(new FlaggedText(text, waitForInput));
	}

	public final void enableWaitPrompt() {
		waitingForInput = true;
		// The arrow image is loaded once and reused.
		if (arrowImage == null)
			arrowImage = TextureUtils.regionToDynamicImage(Skin.getInstance().arrow);
	}

	@Override
	protected void paint(GUI gui) {

		super.paint(gui);

		if ((fullText.length() > charIndex)) {
			int textSpeed = GameSettings.textSpeed;
			// Fast-forward forces the quickest speed, 10 ms per character.
			if (Globals.battleState != null && Globals.battleState.isFastForwarding())
				textSpeed = 4;

			// Milliseconds per character: speed 2 is 20, 3 is 15, 4 is 10 and any other value 25;
			// a positive charDelay overrides all of these.
			int charTime = 25;
			switch (textSpeed) {
				case 2:
					charTime = 20;
					break;
				case 3:
					charTime = 15;
					break;
				case 4:
					charTime = 10;
					break;
				default:
					break;
			}
			
			if (charDelay > 0){
				charTime = charDelay;
			}

			// Skip flags set during the reveal are cleared each frame, so a skip counts only once
			// the text is complete.
			skipped = false;
			// Characters owed this frame: with 25 ms per character, 130 ms since stepStartTime and
			// 3 shown, 130 / 25 - 3 = 2 more are appended.
			int timeElapsed = (int) ((System.currentTimeMillis() - stepStartTime) / (charTime)) - charIndex;
			if (timeElapsed > 0) {
				StringBuilder trigger = new StringBuilder(getText());

				while (timeElapsed > 0 && charIndex < fullText.length()) {
					char ch = fullText.charAt(charIndex++);
					timeElapsed--;

					// In case of some scripted dialog event
					if (ch == '{' && fullText.contains("}")) {
						StringBuilder eventTag = new StringBuilder();
						while (charIndex < fullText.length()) {
							ch = fullText.charAt(charIndex++);
							if (ch == '}')
								break;
							eventTag.append(ch);
						}

						if ("SCROLL".equals(eventTag.toString())) {
							// Drops the first displayed line unless its newline is one of the last
							// two characters, so the text moves up a line.
							int previousNewline = trigger.indexOf("\n");
							if ((previousNewline >= 0) && (previousNewline < trigger.length() - 2))
								// Scroll to next line
								trigger = new StringBuilder(trigger.substring(previousNewline + 1));
							
							if (charIndex < fullText.length() && fullText.charAt(charIndex) == '\n') {
								// Keep the line break that follows the tag
								charIndex++;
								trigger.append('\n');
							}

							// Both tags end this frame's reveal.
							break;
						} else if (eventTag.toString().startsWith("DELAY_")) {
							String[] tag = eventTag.toString().split("_");
							try {
								// The hex count is multiplied by 33 ms and the start is pushed
								// that far ahead, so {DELAY_1E} gives 30 * 33 = 990 ms. The reveal
								// resumes only once the time since the new start exceeds charIndex
								// character times.
								stepStartTime = Integer.parseInt(tag[1], 16) * 33 +
										System.currentTimeMillis();
							} catch (Exception e) {
								// A malformed count leaves the timing unchanged.
								e.printStackTrace();
							}

							break;
						}
					}

					trigger.append(ch);
				}

				setText(trigger.toString());
			}
		} else if (fullText.length() == charIndex) {
			// holdTime counts from when the text was switched in, not from its last character, so
			// a text revealed more slowly than holdTime moves on as soon as it is complete.
			if ((System.currentTimeMillis() - lastChangeTime) > holdTime) {
				// Advances when not waiting, when a non-empty text was skipped, or when the
				// current text is empty.
				if ((pendingTexts.size() > 0) && (!waitingForInput || (skipped && charIndex > 0) || fullText.isEmpty())) {
					FlaggedText next = pendingTexts.poll();
					charIndex = 0;
					lastChangeTime = System.currentTimeMillis();
					fullText = next.text;
					stepStartTime = System.currentTimeMillis();
					
					// Input waits are honoured only while isBlockingUiOpen holds; otherwise texts
					// advance on the timer alone.
					if (isBlockingUiOpen()) {
						waitingForInput = next.flag;
					} else {
						waitingForInput = false;
					}
					
					// Clears the shown text so the next reveal starts from an empty builder.
					setText("");
				}
			}
		}
	}

	@Override
	protected void paintOverlay(GUI gui) {
		// The arrow shows only for a completed, non-empty text still waiting for input.
		if (isBlockingUiOpen() && arrowImage != null && waitingForInput && !skipped && fullText.length() == charIndex && charIndex > 0) {
			final int blinkSpeed = 250;
			long blinkTime = System.currentTimeMillis() - lastBlinkTime;
			int blink;

			// The cycle lasts 500 ms: the arrow sits at y+58 for the first 250 ms and at y+60 for
			// the next 250, then the clock restarts.
			if (blinkTime < blinkSpeed) {
				blink = 0;
			} else if (blinkTime < blinkSpeed * 2) {
				blink = 1;
			} else {
				lastBlinkTime = System.currentTimeMillis();
				blink = 0;
			}

			arrowImage.draw(getAnimationState(), getX() + 740, getY() + (blink == 0 ? 58 : 60), 48, 48);
		}

		super.paintOverlay(gui);
	}
}
