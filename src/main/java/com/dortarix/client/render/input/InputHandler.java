package com.dortarix.client.render.input;

import com.badlogic.gdx.InputProcessor;
import com.dortarix.client.display.KeyMapper;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.bt.state.Counter;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.input.Input;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputHandler implements InputProcessor, Input {
	
	private static final Logger log = LoggerFactory.getLogger(InputHandler.class);
	public GUI gui;
	private long[] pressTimes;
	private boolean[] pressed;
	private Map<Integer, Counter> histogram;
	private int sampleCount;
	private int repeatCount;
	private int instantCount;
	public byte uniqueRatio;
	public byte instantRatio;
	public byte repeatRatio;
	
	public InputHandler() {
		this.gui = null;
		this.pressTimes = new long[6];
		this.pressed = new boolean[6];
		this.histogram = new HashMap<Integer, Counter>();
		this.sampleCount = 0;
		this.repeatCount = 0;
		this.instantCount = 0;
		this.uniqueRatio = -1;
		this.instantRatio = -1;
		this.repeatRatio = -1;
		Globals.inputHandler = this;
	}
	
	private void recordKey(int keycode, boolean isDown, long currentTimeNanos, boolean isRepeat) {
		int i = keyIndex(keycode);
		if (i >= 0) {
			if (isDown) {
				if (!this.pressed[i]) {
					this.pressed[i] = true;
					if (currentTimeNanos != 0L) {
						this.pressTimes[i] = currentTimeNanos;
					} else {
						this.pressTimes[i] = System.nanoTime();
					}
				}
			} else if (this.pressed[i]) {
				this.pressed[i] = false;
				int ms = (int)((currentTimeNanos - this.pressTimes[i]) / 1000000.0);
				synchronized (this.histogram) {
					if (ms == 0) {
						this.instantCount++;
					}
					this.sampleCount++;
					if (isRepeat) {
						this.repeatCount++;
					}
					Counter c = this.histogram.get(ms);
					if (c == null) {
						c = new Counter((byte)0);
						this.histogram.put(ms, c);
					}
					c.value++;
				}
				this.pressTimes[i] = 0L;
			}
			synchronized (this.histogram) {
				if (this.sampleCount >= 50 && this.sampleCount > 0) {
					this.uniqueRatio = (byte)(int)(100.0 - (double) this.histogram.size() / this.sampleCount * 100.0);
					this.instantRatio = (byte)(int)((double) this.instantCount / this.sampleCount * 100.0);
					this.repeatRatio = (byte)(int)((double) this.repeatCount / this.sampleCount * 100.0);
					this.sampleCount = 0;
					this.repeatCount = 0;
					this.instantCount = 0;
					this.histogram.clear();
				}
			}
		}
	}
	
	private static int keyIndex(int keycode) {
		return GameSettings.keysMatch(keycode, GameSettings.keyUp) ? 0
			: (GameSettings.keysMatch(keycode, GameSettings.keyDown) ? 1
			: (GameSettings.keysMatch(keycode, GameSettings.keyLeft) ? 2
			: (GameSettings.keysMatch(keycode, GameSettings.keyRight) ? 3
			: (GameSettings.keysMatch(keycode, GameSettings.keyA) ? 4 : (GameSettings.keysMatch(keycode, GameSettings.keyB) ? 5 : -1)))));
	}
	
	/**
	 * Whether a direction, A or B key is held; other keys always read false.
	 */
	public final boolean isKeyDown(int keycode) {
		int i = keyIndex(keycode);
		return i >= 0 && this.pressed[i];
	}

	/**
	 * Forgets held keys and the collected key statistics, as after a logout.
	 */
	public final void reset() {
		java.util.Arrays.fill(this.pressed, false);
		java.util.Arrays.fill(this.pressTimes, 0L);
		this.histogram.clear();
		this.sampleCount = 0;
		this.repeatCount = 0;
		this.instantCount = 0;
		this.uniqueRatio = -1;
		this.instantRatio = -1;
		this.repeatRatio = -1;
	}

	public static int translateKey(int keycode) {
		return KeyMapper.normalize(keycode);
	}
	
	public final void dispatchKey(int keycode, boolean keydown) {
		if (this.gui == null) {
			return;
		}
		if (keydown && keyIndex(keycode) != -1 && this.pressed[keyIndex(keycode)]) {
			return;
		}
		try {
			this.gui.handleKey(keycode, '\u0000', keydown);
		} catch (Exception e) {
			log.error("", e);
		}
		this.recordKey(keycode, keydown, System.nanoTime(), true);
	}
	
	public final void trackKey(int keycode, boolean keydown) {
		this.recordKey(keycode, keydown, System.nanoTime(), false);
	}
	
	public boolean shouldRepeat(int keycode) {
		return false;
	}
	
	
	public boolean keyTyped(char character) {
		boolean r1 = this.gui.handleKey(0, character, true);
		boolean r2 = this.gui.handleKey(0, character, false);
		return r2 || r1;
	}
	
	
	public boolean scrolled(float amountX, float amountY) {
		return this.gui.handleMouseWheel(-(int) amountY);
	}
	
	
	public boolean keyDown(final int keycode) {
		int key = KeyMapper.normalize(keycode);
		char ch = '\u0000';
		this.recordKey(key, true, System.nanoTime(), false);
		if (keycode == 66) {
			ch = '\r';
		} else if (keycode == 4) {
			key = GameSettings.keyB;
		}
		return this.gui.handleKey(key, ch, true);
	}
	
	
	public boolean keyUp(int keycode) {
		int key = KeyMapper.normalize(keycode);
		char ch = '\u0000';
		this.recordKey(key, false, System.nanoTime(), false);
		if (keycode == 66) {
			ch = '\r';
		} else if (keycode == 4) {
			key = GameSettings.keyB;
		}
		return this.gui.handleKey(key, ch, false);
	}
	
	
	public boolean mouseMoved(int screenX, int screenY) {
		return this.gui.handleMouse(screenX, screenY, -1, false);
	}
	
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return this.gui.handleMouse(screenX, screenY, button, true);
	}
	
	
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return this.gui.handleMouse(screenX, screenY, -1, true);
	}
	
	
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return this.gui.handleMouse(screenX, screenY, button, false);
	}
	
	
	public void showOnScreenKeyboard(EditField editField) {
	}
	
	
	public boolean pollInput(GUI gui) {
		return true;
	}
}
