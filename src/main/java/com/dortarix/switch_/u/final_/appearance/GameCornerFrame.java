/*
 * Runs a three-reel slot machine window that is driven by keyboard events. Down adds coins from
 * the session's coin case to a bet of up to three. A starts a spin by sending the bet to the
 * session, then stops one reel per press once stopPositions is filled in. Return gives back a full
 * bet. After the last reel stops, PatternScorer scores the stop positions, and a win is shown and
 * then paid out one coin at a time by payOutStep on delayed tasks. The state byte decides which
 * keys act, paint scrolls spinning reels on every frame, and layout places every sprite relative
 * to the frame's origin.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.ax.time.PatternScorer;
import com.dortarix.ax.super_.tiles.MapTileRenderer;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.utils.TintAnimator;

import java.util.ArrayList;
import java.util.Collection;

public final class GameCornerFrame extends ResizableFrame implements FocusMarker {
	private static final int TOTAL_REELS = PatternScorer.SEQUENCES.length;
	/**
	 * Round states: IDLE accepts added coins and starts spins, SPINNING waits for reel stops,
	 * RESULT shows a win before the payout starts, and CREDIT counts coins out.
	 */
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_SPINNING = 1;
	private static final byte STATE_RESULT = 2;
	private static final byte STATE_CREDIT = 3;
	/**
	 * Coins staked in the current round, from 0 to 3. It is cleared when a win is scored or when
	 * payOutStep returns to idle, and it selects the idle picture through getPixmapForLevel.
	 */
	private byte bet = 0;
	private long lastBlinkTime;
	/**
	 * Coins still to be paid; each payOutStep call pays one and subtracts one until it reaches
	 * zero.
	 */
	private short pendingPayout = 0;
	private SpriteLabel[][] reelSlots = new SpriteLabel[TOTAL_REELS][];
	/**
	 * Vertical scroll offset of each reel in pixels, added to every symbol's y. It has three
	 * entries, so it lines up with reelSlots only when PatternScorer.SEQUENCES has three
	 * sequences, and paint and the reel-stop code both lock it while changing it.
	 */
	private int[] reelOffsets = { -750, -750, -750 };
	/**
	 * Starts true so no reel scrolls before the first spin; finishRound clears every flag and each
	 * A press sets the next one.
	 */
	private boolean[] reelStopped = { true, true, true };
	private final MainGui screen;
	private final DialogLayout layout;
	private SpriteLabel idlePicture;
	private SpriteLabel resultPicture;
	private SpriteLabel[] coinDigits;
	private SpriteLabel[] payoutDigits;
	/**
	 * Symbol index each reel stops on. finishRound resets it to null, and A presses ignore reel
	 * stops while it stays null, so it has to be filled in before any reel can be stopped.
	 */
	public byte[] stopPositions = null;
	private byte state = STATE_IDLE;

	public GameCornerFrame(MainGui screen) {
		this.screen = screen;
		// Closing calls toggleMinimap(false) only when no coins are staked and the machine is
		// idle, the same condition the B key uses.
		this.addCloseCallback(new Runnable() {
			@Override
			public final void run() {
				if (GameCornerFrame.this.bet == 0
						&& GameCornerFrame.this.state == 0)
					screen.toggleMinimap(false);
			}
		});
		this.setTintAnimator(new TintAnimator(this, new Color((byte) -1,
				(byte) -1, (byte) -1, (byte) -1)));
		this.setTheme("base-frame");
		this.setTitle("Game Corner");
		this.layout = new DialogLayout();
		// Builds one 64x64 label per symbol of each reel sequence, taking its sprite from
		// bankSprites at the symbol value the sequence holds.
		for (int column = 0; column < this.reelSlots.length; ++column) {
			this.reelSlots[column] = new SpriteLabel[PatternScorer.SEQUENCES[column].length];
			for (int row = 0; row < PatternScorer.SEQUENCES[column].length; ++row) {
				this.reelSlots[column][row] = new SpriteLabel(
						64, 64);
				this.reelSlots[column][row].sprite
						.setFrames(new TextureRegionHandle[] { MapTileRenderer
								.getInstance().bankSprites[PatternScorer.SEQUENCES[column][row]] });
				this.reelSlots[column][row].sprite.setSize(64, 64);
				this.layout.add(this.reelSlots[column][row]);
			}
		}
		this.bet = 0;
		// The idle picture reflects the current bet; the result picture below covers the same area
		// and starts hidden until a win.
		this.idlePicture = new SpriteLabel(425, 300);
		this.idlePicture
				.sprite
				.setAtlasFrames(MapTileRenderer.getInstance()
						.getPixmapForLevel(this.bet));
		this.idlePicture.sprite.setOffset(-52, -52);
		this.idlePicture.sprite.setSize(512, 512);
		this.layout.add(this.idlePicture);
		this.resultPicture = new SpriteLabel(425, 300);
		this.resultPicture.sprite.setAtlasFrames(MapTileRenderer.getInstance()
				.getTilePixmap(false, false, false, false, false));
		this.resultPicture.sprite.setOffset(-52, -52);
		this.resultPicture.sprite.setSize(512, 512);
		this.resultPicture.setVisible(false);
		this.layout.add(this.resultPicture);
		// Four coin-total digits, filled in by updateCoinDisplay at the end of the constructor.
		this.coinDigits = new SpriteLabel[4];
		for (int i = 0; i < this.coinDigits.length; ++i) {
			this.coinDigits[i] = new SpriteLabel(48, 48);
			this.coinDigits[i].sprite.setSize(16, 32);
			this.layout.add(this.coinDigits[i]);
		}
		// Four payout digits start on slotSprites[0] and change only through updateWinDisplay.
		this.payoutDigits = new SpriteLabel[4];
		for (int i = 0; i < this.payoutDigits.length; ++i) {
			this.payoutDigits[i] = new SpriteLabel(48, 48);
			this.payoutDigits[i].sprite
					.setFrames(MapTileRenderer.getInstance().slotSprites[0]);
			this.payoutDigits[i].sprite.setSize(16, 32);
			this.layout.add(this.payoutDigits[i]);
		}
		this.updateCoinDisplay();
		this.add(this.layout);
	}

	/**
	 * Starts a spin only from idle. It clears the previous stop positions, sets every reel
	 * spinning so that paint scrolls them, and sends the bet to the session as one byte. In any
	 * other state it does nothing.
	 */
	private void finishRound() {
		if (this.state == STATE_IDLE) {
			this.state = STATE_SPINNING;
			this.stopPositions = null;
			for (int i = 0; i < this.reelSlots.length; ++i) {
				this.reelStopped[i] = false;
			}
			Globals.session.sendBytePacket(this.bet);
		}
	}

	private void updateCoinDisplay() {
		// The display has four digits, so larger amounts are shown as 9999
		short coinTotal = 9999;
		short held = Globals.session.getCoinCase().coins;
		if (held <= 9999) {
			coinTotal = held;
		}
		// Splits the total into decimal digits that index slotSprites. For example, 1234 gives
		// thousands 1, hundreds (1234-1000)/100 = 2, tens (234-200)/10 = 3 and units 4.
		int thousands = coinTotal / 1000;
		int hundreds = (coinTotal - thousands * 1000) / 100;
		int tens = (coinTotal - thousands * 1000 - hundreds * 100) / 10;
		this.coinDigits[0].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[thousands]);
		this.coinDigits[1].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[hundreds]);
		this.coinDigits[2].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[tens]);
		this.coinDigits[3]
				.sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[coinTotal
						- thousands * 1000 - hundreds * 100 - tens * 10]);
	}

	/**
	 * Uses the same digit split as updateCoinDisplay but for pendingPayout, and without the 9999
	 * clamp, so a payout above 9999 would give a thousands index of 10 or more.
	 */
	private void updateWinDisplay() {
		short pending = this.pendingPayout;
		int thousands = pending / 1000;
		int hundreds = (pending - thousands * 1000) / 100;
		int tens = (pending - thousands * 1000 - hundreds * 100) / 10;
		this.payoutDigits[0].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[thousands]);
		this.payoutDigits[1].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[hundreds]);
		this.payoutDigits[2].sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[tens]);
		this.payoutDigits[3]
				.sprite
				.setFrames(MapTileRenderer.getInstance().slotSprites[pending
						- thousands * 1000 - hundreds * 100 - tens * 10]);
	}

	private void refreshIdlePicture() {
		this.idlePicture
				.sprite
				.setAtlasFrames(MapTileRenderer.getInstance()
						.getPixmapForLevel(this.bet));
	}

	/**
	 * Places each symbol of a column at x 130, 210 or 290 from the frame for columns 0 to 2, 48 px
	 * apart vertically and shifted by the reel offset. For example, offset -750 and row 16 give y
	 * = 188 - 750 + 768 - 7 = 199, inside the visible band of 50 to 240.
	 */
	private void positionColumn(int column) {
		for (int row = 0; row < this.reelSlots[column].length; ++row) {
			this.reelSlots[column][row].setPosition(this.getX() + 140 + column
					* 80 - 10, this.getY() + 188 + this.reelOffsets[column] + row
					* 48 - 7);
			// Only symbols inside the reel window are shown
			if (this.reelSlots[column][row].getY() - this.getY() >= 50
					&& this.reelSlots[column][row].getY() - this.getY() <= 240) {
				this.reelSlots[column][row].setVisible(true);
			} else {
				this.reelSlots[column][row].setVisible(false);
			}
		}
	}

	/**
	 * Pays one pending coin per call and reschedules itself 20 ms later until nothing is left,
	 * then returns to idle, clears the bet and restores the idle picture. The first call after a
	 * win still sees STATE_RESULT and plays a fanfare; a losing spin calls it with nothing
	 * pending, so it goes straight to the reset branch.
	 */
	final void payOutStep() {
		if (this.state == STATE_RESULT) {
			Globals.soundManager.playFanfare((byte) 0, (short) 0);
		}
		if (this.pendingPayout > 0) {
			this.state = STATE_CREDIT;
			this.resultPicture.setVisible(true);
			Globals.session.getCoinCase().dispenseCoin();
			--this.pendingPayout;
			this.updateCoinDisplay();
			this.updateWinDisplay();
			ThreadManager.getInstance().scheduleDelayed(new Runnable() {
				@Override
				public final void run() {
					GameCornerFrame.this.payOutStep();
				}
			}, 20L);
		} else {
			this.state = STATE_IDLE;
			this.bet = 0;
			if (this.resultPicture.isVisible()) {
				this.resultPicture.setVisible(false);
			}
			if (!this.idlePicture.isVisible()) {
				this.idlePicture.setVisible(true);
			}
			this.refreshIdlePicture();
		}
	}

	@Override
	public final boolean handleEvent(Event event) {
		boolean handled = false;
		// Without keyboard navigation the frame behaves as an ordinary TWL frame. With it, only
		// key-press events are processed here and every other event is reported as unhandled.
		if (!Globals.screenHost.keyboardNavigation) {
			handled = super.handleEvent(event);
		} else if (event.isKeyEvent() && event.isKeyPressedEvent()) {
			int keyCode = event.getKeyCode();
			if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
				// Down stakes one more coin while idle. Checking bet <= 2 before the increment
				// caps the bet at 3, and a coin is taken only when the coin case holds at least
				// one.
				if (this.state == STATE_IDLE && this.bet <= 2) {
					short coins = Globals.session.getCoinCase().coins;
					if (1 <= coins) {
						++this.bet;
						--Globals.session.getCoinCase().coins;
						Globals.soundManager.playSoundEffectMuted((byte) 0, (short) 88,
								false);
						if (this.bet > 3) {
							this.bet = 3;
							this.finishRound();
						}
						this.updateCoinDisplay();
					}
				}
				if (this.state != STATE_IDLE) {
					handled = true;
				} else {
					this.refreshIdlePicture();
					handled = true;
				}
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
				// B closes like the close button, but only with no stake and in idle; the event is
				// still returned as unhandled.
				if (this.bet == 0 && this.state == STATE_IDLE) {
					this.screen.toggleMinimap(false);
				}
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
				// A starts the spin when idle with a stake; otherwise it stops reels, which needs
				// both stopPositions and STATE_SPINNING.
				if (this.state == STATE_IDLE && this.bet > 0) {
					this.finishRound();
					handled = true;
				} else {
					if (this.stopPositions == null
							|| this.state != STATE_SPINNING) {
						handled = true;
					} else {
						// Each press stops the next reel that is still spinning
						for (int column = 0; column < this.reelSlots.length; ++column) {
							if (!this.reelStopped[column]) {
								// Sets the offset that puts the stop symbol in the window. Stop 2
								// gives 24 - 3*48 = -120, so row 2 lands at y 188 - 120 + 96 - 7 =
								// 157 relative to the frame.
								synchronized (this.reelOffsets) {
									this.reelOffsets[column] = 24 - (this.stopPositions[column] + 1)
											* 48;
								}
								this.reelStopped[column] = true;
								Globals.soundManager.playSoundEffectMuted((byte) 0,
										(short) 24, false);
								// Scoring runs once the last column stops. scoreAndCollect fills
								// collection with byte values, and the values 0 to 4 each switch
								// on one flag passed to getTilePixmap.
								if (column == this.reelSlots.length - 1) {
									Collection<Byte> collection = new ArrayList<>();
									short payout = PatternScorer
											.scoreAndCollect(this.bet,
													this.stopPositions,
													collection);
									if (payout > 0) {
										this.state = STATE_RESULT;
										Globals.soundManager
												.playFanfare((byte) 0, (short) 269);
										// The bet is cleared here, so Return, which needs a bet of
										// 3, cannot refund it during the payout.
										this.pendingPayout = payout;
										this.updateWinDisplay();
										this.bet = 0;
										this.refreshIdlePicture();
										boolean matched0 = collection
												.contains((byte) 0);
										boolean matched1 = collection
												.contains((byte) 1);
										boolean matched2 = collection
												.contains((byte) 2);
										boolean matched3 = collection
												.contains((byte) 3);
										boolean matched4 = collection
												.contains((byte) 4);
										this.resultPicture.sprite
												.setAtlasFrames(MapTileRenderer
														.getInstance()
														.getTilePixmap(
																matched0,
																matched1,
																matched2,
																matched3,
																matched4));
										this.resultPicture.setVisible(true);
										ThreadManager.getInstance()
												.scheduleDelayed(
														new Runnable() {
															@Override
															public final void run() {
																GameCornerFrame.this
																		.payOutStep();
															}
														}, 2500L);
									} else {
										// A losing spin goes to payOutStep at once, and with
										// nothing pending it resets to idle.
										this.payOutStep();
									}
								}
								for (int row = 0; row < this.reelSlots[column].length; ++row) {
									// Wrap the symbols at both ends of the strip around the stop position
									int adjustedRow = row;
									if (row == 20
											&& this.stopPositions[column] == 0) {
										adjustedRow = -1;
									} else if (row == 0
											&& this.stopPositions[column] == 20) {
										adjustedRow = 21;
									}
									this.reelSlots[column][row]
											.setPosition(
													this.getX() + 140 + column
															* 80 - 10,
													this.getY()
															+ 188
															+ this.reelOffsets[column]
															+ adjustedRow
															* 48 - 7);
									if (this.reelSlots[column][row].getY()
											- this.getY() >= 50
											&& this.reelSlots[column][row]
													.getY() - this.getY() <= 240) {
										this.reelSlots[column][row]
												.setVisible(true);
									} else {
										this.reelSlots[column][row]
												.setVisible(false);
									}
								}
								// Returning here limits each A press to stopping one reel.
								return true;
							}
						}
						handled = true;
					}
				}
			} else {
				// Return puts the stake back into the coin case, but only when it is the full
				// three coins.
				if (keyCode == Event.KEY_RETURN) {
					if (this.bet == 3) {
						Globals.session.getCoinCase().coins += this.bet;
						this.bet = 0;
						this.updateCoinDisplay();
						this.refreshIdlePicture();
					}
				}
			}
		}
		return handled;
	}

	@Override
	protected final void layout() {
		// Keeps the frame at a fixed 483x327 and positions every sprite from the frame's current
		// origin, so the sprites follow when the frame moves. Coin digits sit 14 px apart starting
		// 174 px in, and payout digits start 270 px in.
		this.setSize(483, 327);
		this.layout.adjustSize();
		if (this.idlePicture != null) {
			this.idlePicture.setPosition(this.getX() + 64 - 10, this.getY()
					+ 64 - 7);
		}
		if (this.resultPicture != null) {
			this.resultPicture.setPosition(this.getX() + 64 - 10, this.getY()
					+ 64 - 7);
		}
		for (int i = 0; i < 4; ++i) {
			this.coinDigits[i].setPosition(this.getX() + 174 + i * 14 - 10,
					this.getY() + 56 - 7);
		}
		for (int i = 0; i < 4; ++i) {
			this.payoutDigits[i].setPosition(this.getX() + 270 + i * 14 - 10,
					this.getY() + 56 - 7);
		}
		// Only columns 0 to 2 are placed here, matching the three entries of reelOffsets and
		// reelStopped.
		this.positionColumn(0);
		this.positionColumn(1);
		this.positionColumn(2);
		super.layout();
	}

	@Override
	protected final void paint(GUI gui) {
		// Blink the result picture while a win is shown
		if (this.state == STATE_RESULT
				&& System.currentTimeMillis() - this.lastBlinkTime > 250L
				&& this.resultPicture != null) {
			// The two pictures are toggled opposite each other at most every 250 ms, so one shows
			// while the other is hidden.
			this.resultPicture.setVisible(!this.resultPicture.isVisible());
			this.idlePicture.setVisible(!this.resultPicture.isVisible());
			this.lastBlinkTime = System.currentTimeMillis();
		}
		// Each paint moves a spinning reel down 16 px and jumps it back to -980 once the offset
		// passes 0, so the strip loops until A stops it. Stopped reels stay where handleEvent
		// placed them.
		synchronized (this.reelOffsets) {
			for (int column = 0; column < this.reelSlots.length; ++column) {
				if (!this.reelStopped[column]) {
					this.reelOffsets[column] += 16;
					if (this.reelOffsets[column] > 0) {
						this.reelOffsets[column] = -980;
					}
					this.positionColumn(column);
				}
			}
		}
		super.paint(gui);
	}
}
