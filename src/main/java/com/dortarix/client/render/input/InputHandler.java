package com.dortarix.client.render.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.dortarix.client.display.KeyMapper;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.bt.state.Counter;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.u.final_.battle.GameMenuAction31;
import com.dortarix.switch_.u.final_.battle.GameMenuWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.ui.menu.MenuPopupManager;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.input.Input;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputHandler implements InputProcessor, Input {
	
	private static final Logger log = LoggerFactory.getLogger(InputHandler.class);
	/** The session's direction codes for the key indexes 0-3 (up, down, left, right). */
	private static final byte[] DIRECTIONS = {1, 0, 2, 3};
	public GUI gui;
	/** The direction key that no widget took, while it is held: the player walks that way. */
	private int fieldKey;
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
		this.fieldKey = 0;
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
			if (!this.gui.handleKey(keycode, '\u0000', keydown) && keydown) {
				this.handleFieldKey(keycode);
			}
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
		if (keycode == Keys.ENTER) {
			ch = '\r';
		} else if (keycode == Keys.BACK) {
			key = GameSettings.keyB;
		}
		return this.gui.handleKey(key, ch, true) || this.handleFieldKey(key);
	}

	/**
	 * A key pressed that no widget took, once the HUD is up: a direction key walks the player
	 * while it is held (see updateField), A talks to what the player faces, a hotbar key goes to
	 * the hotkey bar (as after a tap on a slot), a window key opens or closes the HUD's window for
	 * it, as the HUD's button or menu entry for it does. Keys do nothing while a text field has the
	 * focus.
	 */
	private boolean handleFieldKey(int key) {
		MainGui hud = GameScreen.getMainGui();
		if (hud == null || GameScreen.isInputBlocked(this.gui)) {
			return false;
		}
		// An open text or choice takes the key first (A and B answer it).
		if (Globals.componentHost.hasOpenDialogs() && Globals.componentHost.dispatchKey(key)) {
			return true;
		}
		int i = keyIndex(key);
		if (i >= 0 && i < 4) {
			this.fieldKey = key;
		} else if (i == 4) {
			Globals.session.tryInteract();
		} else if (isHotbarKey(key)) {
			// The hotkey bar uses a slot for its key while it has the keyboard focus.
			return hud.hotkeyBar.requestKeyboardFocus() && this.gui.handleKey(key, '\u0000', true);
		} else if (GameSettings.keysMatch(key, GameSettings.bagKey)) {
			// The bag stays closed during a battle that has not ended.
			if (hud.chatLogPanel == null && Globals.battleState != null && !Globals.battleState.isReady()) {
				GameScreen.getInstance().showMessage(Messages.get(6002), -1);
			} else {
				hud.toggleDialogPanel();
			}
		} else if (GameSettings.keysMatch(key, GameSettings.codexKey)) {
			hud.toggleTargetPanel();
		} else if (GameSettings.keysMatch(key, GameSettings.trainerKey)) {
			hud.toggleEquipmentPanel();
		} else if (GameSettings.keysMatch(key, GameSettings.friendListKey)) {
			MenuPopupManager.openMenuCentered(hud.createPartyMenu(), hud);
		} else if (GameSettings.keysMatch(key, GameSettings.tradeLinkKey)) {
			hud.toggleTutorialPanel(hud.hintPanel == null, false);
		} else if (GameSettings.keysMatch(key, GameSettings.gameMenuKey)) {
			// The in-game menu is the root's popup; its B key and buttons take it off again.
			GameScreen root = GameScreen.getInstance();
			if (root.activePopup == null || root.activePopup.getParent() == null) {
				root.activePopup = new GameMenuWidget(root);
				root.add(root.activePopup);
			}
		} else if (GameSettings.keysMatch(key, GameSettings.hideGuiKey)) {
			hud.setVisible(!hud.isVisible());
		} else if (GameSettings.keysMatch(key, GameSettings.teamKey)) {
			new GameMenuAction31(hud).run();
		} else if (GameSettings.keysMatch(key, GameSettings.faqKey)) {
			hud.toggleBankPanel();
		} else if (GameSettings.keysMatch(key, GameSettings.screenshotKey)) {
			int w = Gdx.graphics.getBackBufferWidth();
			int h = Gdx.graphics.getBackBufferHeight();
			byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
			Pixmap frame = new Pixmap(w, h, Pixmap.Format.RGBA8888);
			BufferUtils.copy(pixels, 0, frame.getPixels(), pixels.length);
			PixmapIO.writePNG(Gdx.files.local("screenshot-" + System.currentTimeMillis() + ".png"), frame);
			frame.dispose();
		} else {
			return false;
		}
		return true;
	}

	/** Whether the key is bound to one of the nine hotbar slots (GameSettings.hotbar1 to hotbar9). */
	private static boolean isHotbarKey(int key) {
		for (GameKey hotbarKey : EnumSet.range(GameKey.KEY_HOTBAR_1, GameKey.KEY_HOTBAR_9)) {
			if (GameSettings.keysMatch(key, hotbarKey.getKeyCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Once a frame: while the field's direction key is held, the player turns that way and steps
	 * on as soon as the last move has ended, running while B is held. Not while the session is
	 * busy, in a battle or while a text field has the focus.
	 */
	public final void updateField() {
		if (!this.isKeyDown(this.fieldKey)) {
			this.fieldKey = 0;
		}
		BaseSession session = Globals.session;
		if (this.fieldKey == 0 || session == null || Globals.world == null || Globals.world.primaryEntity == null
				|| session.isBusy() || Globals.screenHost.getBattleScene() != null || GameScreen.isInputBlocked(this.gui)) {
			return;
		}
		session.tryMoveTo(DIRECTIONS[keyIndex(this.fieldKey)], this.isKeyDown(GameSettings.keyB), false);
	}
	
	
	public boolean keyUp(int keycode) {
		int key = KeyMapper.normalize(keycode);
		char ch = '\u0000';
		this.recordKey(key, false, System.nanoTime(), false);
		if (keycode == Keys.ENTER) {
			ch = '\r';
		} else if (keycode == Keys.BACK) {
			key = GameSettings.keyB;
		}
		return this.gui.handleKey(key, ch, false);
	}
	
	
	public boolean mouseMoved(int screenX, int screenY) {
		return this.gui.handleMouse(screenX, screenY, -1, false);
	}
	
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The GUI follows the first finger; the others hold the touch HUD's controls.
		if (pointer > 0) {
			return GameScreen.getMainGui() != null && GameScreen.getMainGui().touchPad != null
					&& GameScreen.getMainGui().touchPad.touch(screenX, screenY, pointer, true);
		}
		return this.gui.handleMouse(screenX, screenY, button, true);
	}
	
	
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return pointer == 0 && this.gui.handleMouse(screenX, screenY, -1, true);
	}
	
	
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer > 0) {
			return GameScreen.getMainGui() != null && GameScreen.getMainGui().touchPad != null
					&& GameScreen.getMainGui().touchPad.touch(screenX, screenY, pointer, false);
		}
		return this.gui.handleMouse(screenX, screenY, button, false);
	}
	
	
	public void showOnScreenKeyboard(EditField editField) {
	}
	
	
	public boolean pollInput(GUI gui) {
		return true;
	}
}
