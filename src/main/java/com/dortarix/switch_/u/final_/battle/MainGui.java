/*
 * Holds the game's HUD layer. The constructor builds the fixed parts: the chat frame and its
 * toggle button, the party panel, the hotkey bar, the game frame, and, depending on the input
 * mode, the toolbar, backdrop, link panel or touch pad. It then publishes itself in the static
 * instance. Most other methods open or close one optional window kept in a field that is null
 * while closed. Several post their work with Gdx.app.postRunnable, so it runs later on the render
 * thread. The add and removeChild overrides keep focus, the hotkey bar and the activeDialog and
 * petitionPanel fields in step.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.ChallengeResponse;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.header.Header;
import com.dortarix.client.game.support.Petition;
import com.dortarix.client.game.support.PetitionStatus;
import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.movement.ScrollState;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.client.game.entity.player.parts.SideState;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.ui.final_.confirm.BaseWidget;
import com.dortarix.switch_.ui.final_.confirm.DualMessageDialog;
import com.dortarix.switch_.ui.final_.confirm.InfoDialog;
import com.dortarix.switch_.ui.final_.confirm.MessageDialog;
import com.dortarix.client.ui.gui.battle.confirm.PetitionDialog;
import com.dortarix.switch_.ui.final_.confirm.SimpleMessageDialog;
import com.dortarix.switch_.ui.final_.confirm.SummaryDialog;
import com.dortarix.switch_.u.final_.appearance.ChannelWidget;
import com.dortarix.client.ui.gui.battle.appearance.ChatFrame;
import com.dortarix.switch_.u.final_.appearance.FadingProgressBar;
import com.dortarix.switch_.u.final_.appearance.FrameWindow;
import com.dortarix.switch_.u.final_.appearance.GameCornerFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.appearance.MenuBackdrop;
import com.dortarix.switch_.u.final_.appearance.MessageBox;
import com.dortarix.switch_.u.final_.appearance.MoveTutorFrame;
import com.dortarix.switch_.u.final_.appearance.TrainerCardWindow;
import com.dortarix.switch_.u.final_.appearance.WordPingDialog;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterFrame;
import com.dortarix.switch_.u.final_.bX.bM.slot.OptionIds;
import com.dortarix.switch_.u.final_.bX.bM.slot.PartyFrame;
import com.dortarix.switch_.u.final_.bX.bM.dialog.ChannelMenu;
import com.dortarix.switch_.u.final_.bX.bM.dialog.OptionListFrame;
import com.dortarix.switch_.u.final_.bX.bM.petition.PetitionChatWindow;
import com.dortarix.switch_.u.final_.bX.bM.petition.PetitionWindow;
import com.dortarix.switch_.u.final_.bX.bM.townmap.TownMapDialog;
import com.dortarix.switch_.u.final_.bX.bM.trade.TradeFrame;
import com.dortarix.client.ui.gui.battle.appearance.popups.ConfirmPanel;
import com.dortarix.switch_.u.final_.bX.bM.dialog2.MinimizedWindow;
import com.dortarix.switch_.u.final_.bX.bM.evolution.MonsterdexFrame;
import com.dortarix.switch_.u.final_.bX.bM.instance.InstanceWindow;
import com.dortarix.switch_.u.final_.bX.bM.items.HotkeyBar;
import com.dortarix.switch_.u.final_.bX.bM.items.PcFrame;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSelectionPanel;
import com.dortarix.switch_.u.final_.bX.bM.panels.LinkStatusPanel;
import com.dortarix.switch_.u.final_.matchmaking.MatchmakingFrame;
import com.dortarix.switch_.u.final_.matchmaking.StatsWindow;
import com.dortarix.switch_.u.final_.matchmaking.StatsWindow2;
import com.dortarix.switch_.u.final_.matchmaking.RentalWindow;
import com.dortarix.switch_.u.final_.market.auction.broker.BrokerWindow;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.dialog.ConfirmWidget;
import com.dortarix.switch_.u.final_.dialog.ConfirmWidget2;
import com.dortarix.switch_.final_.guild.ui.ConfirmDialog;
import com.dortarix.switch_.final_.guild.ui.GuildWindow;
import com.dortarix.switch_.final_.ui.widgets.ZOrderLayout;
import com.dortarix.switch_.friends.final_.member.ui.MemberWindow;
import com.dortarix.switch_.ui.final_.gui.mail.extends_.ComposeMailWindow;
import com.dortarix.switch_.u.final_.breeding.BreedingWindow;
import com.dortarix.switch_.u.final_.hud.TouchPad;
import com.dortarix.ui.menu.HudPanel;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

import java.util.HashMap;
import java.util.Map;

public final class MainGui extends ZOrderLayout {
	/**
	 * Set at the end of the constructor, so getInstance returns null until a MainGui has been
	 * built; each newer instance replaces it.
	 */
	public static MainGui instance;

	public static MainGui getInstance() {
		return instance;
	}

	private ConfirmWidget statusBar;
	public InstanceWindow mapPanel;
	private OverlayPanel overlayPanel;
	private ChannelMenu inputDialog;
	private com.dortarix.switch_.u.final_.bX.bM.dialog2.ChannelWidget serverListPanel;
	public ComposeMailWindow friendsPanel;
	public StatsWindow2 packagePanel;
	public MemberWindow tooltipPanel;
	public TradeFrame equipmentPanel;
	private ConfirmWidget2 notificationPanel;
	private TownMapDialog questPanel;
	private OptionListFrame loadingPanel;
	public BreedingWindow chatPanel;
	public PrizeCornerFrame mailPanel;
	public PetitionChatWindow itemDialog;
	public BrokerWindow hintPanel;
	private ConfirmDialog shopPanel;
	public ConfirmPanel confirmPanel;
	public GameCornerFrame minimapPanel;
	public StatsWindow settingsPanel;
	public Widget menuPanel;
	private MemberWindow friendListPanel;
	public PetitionWindow bankPanel;
	public MatchmakingFrame npcDialog;
	public InventoryScreen logPanel;
	/**
	 * Single slot for request dialogs. While it is non-null, each request posted through the
	 * message, summary, alert, confirm or input methods is answered with the BUSY code instead of
	 * opening a second dialog. removeChild clears it.
	 */
	private BaseWidget activeDialog;
	/**
	 * Cleared by removeChild when the dialog is removed, so the next petition image creates a new
	 * dialog instead of refilling the old one.
	 */
	public PetitionDialog petitionPanel;
	private WordPingDialog ticketPanel;
	private GuildWindow guildPanel;
	public InventoryScreen chatLogPanel;
	public MonsterdexFrame targetPanel;
	public PcFrame trackPanel;
	public TrainerCardWindow trainerCard;
	public ShopWindow sidePanel;
	public ItemShopDialog bubblePanel;
	public RentalWindow contextMenu;
	/**
	 * Position of the last opened or closed MonsterFrame, -1 until one exists. openWindow cascades
	 * from it and treats a value of zero or less as unset, which centers the window.
	 */
	int lastX = -1;
	int lastY = -1;
	/**
	 * Saved position for reopening the MonsterdexFrame. Like lastBoxX/lastBoxY for the trainer
	 * card and chatX/chatY for the chat log panel, a value of -1 or any non-positive value makes
	 * the next opening center the window.
	 */
	private int targetX = -1;
	private int targetY = -1;
	private int lastBoxX = -1;
	private int lastBoxY = -1;
	private int chatX = -1;
	private int chatY = -1;
	MoveTutorFrame battlePanel = null;
	/**
	 * Open MonsterFrame windows keyed by PartyPokemon.index. openWindow focuses an entry that
	 * already exists instead of opening a second one for the same index.
	 */
	public Map<Integer, MonsterFrame> windowsById = new HashMap<Integer, MonsterFrame>();
	private Label progressLabel = null;
	private ProgressBar progressBar = null;
	private MinimizedWindow announcementPanel = null;
	/**
	 * MessageBox windows keyed by name. addNamedWindow ignores a name that is already present, and
	 * layout stacks the minimized ones.
	 */
	public Map<String, MessageBox> windowsByName = new HashMap<String, MessageBox>();
	GameScreen gameSession;
	public HudPanel mainToolbar;
	private final Button toggleButton;
	public final ChatFrame hudPanel;
	public final PartyFrame statusPanel;
	public HotkeyBar hotkeyBar;
	public GameFrame gameFrame;
	private MenuBackdrop menuBackdrop;
	public LinkStatusPanel friendsChatPanel;
	/** The d-pad and the A and B buttons, on touch input only (else null). */
	public TouchPad touchPad;

	public MainGui(GameScreen gameScreen) {
		// The chat frame's visibility comes from the hidden-HUD setting or touch input. Either one
		// starts the frame hard-hidden with only its toggle button visible; otherwise the frame
		// shows and the button is hidden.
		this.setTheme("hudgui");
		gameSession = gameScreen;
		mainToolbar = new HudPanel();
		setTintAnimator(new TintAnimator(this, Color.WHITE));
		toggleButton = new Button();
		toggleButton.setTheme("chatframe-hidden");
		hudPanel = new ChatFrame(toggleButton, this);
		if (GameSettings.hudHidden || Globals.isTouchInput()) {
			hudPanel.setHardVisible(false);
			toggleButton.setVisible(true);
		} else {
			hudPanel.setHardVisible(true);
			toggleButton.setVisible(false);
		}

		// The button passes the chat frame's current visibility to setFloatingBarVisible, which
		// treats it as "hidden". A visible frame is therefore hidden and the button shown, and the
		// reverse.
		toggleButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				setFloatingBarVisible(hudPanel.isVisible());
			}
		});
		statusPanel = new PartyFrame(this);
		hotkeyBar = new HotkeyBar(this);
		gameFrame = new GameFrame();
		menuBackdrop = new MenuBackdrop();
		// The party panel is sized before it is positioned, because its coordinates are computed
		// from its width and height.
		statusPanel.adjustSize();

		// On touch input the party panel sits in the bottom right corner. Otherwise it is
		// right-aligned and vertically centered: on a 720-high screen with a 200-high panel, y =
		// 360 - 100 = 260. refreshLayout repeats this placement.
		if (Globals.isTouchInput()) {
			statusPanel.setPosition(Globals.screenHost.getWidth() - statusPanel.getWidth(), Globals.screenHost.getHeight() - statusPanel.getHeight());
		} else {
			statusPanel.setPosition(Globals.screenHost.getWidth() - statusPanel.getWidth(), Globals.screenHost.getHeight() / 2 - statusPanel.getHeight() / 2);
		}

		friendsChatPanel = new LinkStatusPanel();
		// Each add goes through the override below. hotkeyBar is already assigned, so every call
		// here also raises the new child or returns focus to the chat input.
		this.add(gameFrame);
		this.add(statusPanel);

		// The toolbar, backdrop and link panel are created in every mode but attached only when
		// isNotForceTouch holds. For that reason resetSideBar and layout check
		// mainToolbar.getParent() before treating the toolbar as shown.
		if (Globals.isNotForceTouch()) {
			this.add(menuBackdrop);
			this.add(friendsChatPanel);
			this.add(mainToolbar);
		}
		if (Globals.isTouchInput()) {
			touchPad = new TouchPad();
			this.add(touchPad);
		}

		this.add(hotkeyBar);
		this.add(hudPanel);
		this.add(toggleButton);

		// instance is published last, after every fixed child has been added.
		instance = this;

	}

	/**
	 * Any existing ConfirmWidget2 is removed first, and show true then adds a fresh one. Repeated
	 * true calls recreate the panel rather than toggling it.
	 */
	public final void setNotificationPanel(boolean show) {
		if (notificationPanel != null) {
			this.removeChild(notificationPanel);
			notificationPanel = null;

			if (!show)
				return;
		}
		if (show) {
			notificationPanel = new ConfirmWidget2(this);
			this.add(notificationPanel);
		}
	}

	/**
	 * Removes the RentalWindow and clears the field; nothing happens when none is open.
	 */
	public final void closeContextMenu() {
		if (contextMenu != null) {
			this.removeChild(contextMenu);
			contextMenu = null;
		}
	}

	/**
	 * Posted to the render thread. If another request dialog is open, the session sends the
	 * request type with ChallengeResponse.BUSY and the message is dropped; otherwise a
	 * MessageDialog becomes the active dialog.
	 */
	public final void showMessageDialog(final byte type, final String message) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (activeDialog != null) {
					Globals.session.sendBytePairB(type, ChallengeResponse.BUSY.code);
				} else {
					activeDialog = new MessageDialog(MainGui.this, type, message);
					MainGui.this.add(activeDialog);
				}
			}
		});
	}

	/**
	 * Saves the frame's position in lastX and lastY, so the next openWindow cascades from it. It
	 * then unregisters and removes the frame. An id with no window does nothing.
	 */
	public final void closeWindowById(final int id) {
		MonsterFrame frame = getWindowById(id);
		if (frame != null) {
			lastX = frame.getX();
			lastY = frame.getY();
			windowsById.remove(id);
			this.removeChild(frame);
		}
	}

	/**
	 * Builds a three-entry menu. The first two entries either focus the open MatchmakingFrame or,
	 * when none is open, call sendFlag with false or true. The third entry toggles the settings
	 * window.
	 */
	public final Menu createPlayerMenu() {
		Menu menu = new ScrollableMenu(Messages.get(1126));
		menu.add(Messages.get(5500), new Runnable() {
			@Override
			public final void run() {
				// When a frame is already open, message 5523 is shown as a notification if its
				// singleMode does not match the entry. This entry notifies when singleMode is
				// false, and the next entry when it is true. Focus then moves to the frame.
				if (npcDialog != null) {
					if (!npcDialog.singleMode)
						Globals.session.showNotification(Messages.get(5523));

					FocusManager.tryRequestFocus(npcDialog);
				} else {
					Globals.session.sendFlag(false);
				}
			}
		});
		menu.add(Messages.get(9150), new Runnable() {
			@Override
			public final void run() {
				if (npcDialog != null) {
					if (npcDialog.singleMode)
						Globals.session.showNotification(Messages.get(5523));

					FocusManager.tryRequestFocus(npcDialog);
				} else {
					Globals.session.sendFlag(true);
				}
			}
		});
		menu.add(Messages.get(1128), new Runnable() {
			@Override
			public final void run() {
				// Passing settingsPanel == null makes this entry a toggle: it opens a StatsWindow
				// when none is open and closes the open one otherwise.
				toggleSettingsPanel(settingsPanel == null);
			}
		});

		return menu;
	}

	/**
	 * Posted to the render thread. It closes the TradeFrame if one is open; otherwise it opens one
	 * for the entry. A null entry leaves the frame closed.
	 */
	public final void toggleCharacterView(final SideState entry) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (equipmentPanel != null) {
					MainGui.this.removeChild(equipmentPanel);
					equipmentPanel = null;
				} else {
					if (entry != null) {
						equipmentPanel = new TradeFrame(entry);
						MainGui.this.add(equipmentPanel);
						// The frame is sized before it is centered, because the centered position
						// is computed from its width and height.
						equipmentPanel.adjustSize();
						equipmentPanel.setPosition(Globals.screenHost.getWidth() / 2 - equipmentPanel.getWidth() / 2,
								Globals.screenHost.getHeight() / 2 - equipmentPanel.getHeight() / 2);
					}
				}
			}
		});
	}

	/**
	 * Opens a centered PetitionChatWindow for a new Petition built from itemId. While one is open,
	 * further calls do nothing and their flag is not used.
	 */
	public final void openItemDialog(int itemId, boolean flag) {
		if (itemDialog == null) {
			itemDialog = new PetitionChatWindow(new Petition(itemId), flag);
			MainGui.this.add(itemDialog);
			itemDialog.adjustSize();
			itemDialog.setPosition(Globals.screenHost.getWidth() / 2 - itemDialog.getWidth() / 2, Globals.screenHost.getHeight() / 2 - itemDialog.getHeight() / 2);

			// The PetitionWindow is only hidden, not removed, so its state stays intact while the
			// chat window is shown.
			if (bankPanel != null)
				bankPanel.setVisible(false);
		}
	}

	/**
	 * Returns null for a null pokemon. If a frame is registered for pokemon.index, that frame is
	 * focused and returned. Otherwise a new frame is placed, registered and added.
	 */
	public final MonsterFrame openWindow(PartyPokemon pokemon, Widget widget, int tab, boolean editable, Color color) {
		MonsterFrame frame;
		if (pokemon == null) {
			frame = null;
		} else {
			frame = windowsById.get(pokemon.index);
			if (frame != null) {
				FocusManager.tryRequestFocus(frame);
			} else {
				// cascade a new window below and right of the last one
				if (windowsById.isEmpty() || lastX <= 0 || lastY <= 0) {
				} else {
					// Steps 28 right and 48 down from the last window, but only when another
					// window is open and both saved coordinates are positive. For example, a last
					// window at (100, 80) gives (128, 128).
					lastY += 48;
					lastX += 28;
				}

				frame = new MonsterFrame(this, pokemon, tab, true, editable, color);
				frame.focusTarget = widget;
				// Centers the frame when the saved spot is unset or would push it past the right
				// or bottom edge. On an 800-wide screen with a 300-wide frame, any lastX above 500
				// centers it.
				if (lastX <= 0 || lastY <= 0 || lastX > Globals.screenHost.getWidth() - frame.getWidth() || lastY > Globals.screenHost.getHeight() - frame.getHeight()) {
					frame.setPosition(Globals.screenHost.getWidth() / 2 - frame.getWidth() / 2, Globals.screenHost.getHeight() / 2 - frame.getHeight() / 2);
				} else {
					frame.setPosition(lastX, lastY);
				}

				// The final position is stored back, so the next new window cascades from this
				// one.
				lastX = frame.getX();
				lastY = frame.getY();
				windowsById.put(pokemon.index, frame);
				MainGui.this.add(frame);
			}
		}
		return frame;
	}

	/**
	 * A true toggle. It closes the InstanceWindow, or opens one fixed at 550 by 320 and centered.
	 * On a 1024 by 768 screen that is (512 - 275, 384 - 160) = (237, 224).
	 */
	public final void togglePartyPanel() {
		if (mapPanel != null) {
			this.removeChild(mapPanel);
			mapPanel = null;
		} else {
			mapPanel = new InstanceWindow(this);
			mapPanel.setMaxSize(550, 320);
			mapPanel.setSize(550, 320);
			mapPanel.setPosition(Globals.screenHost.getWidth() / 2 - mapPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - mapPanel.getHeight() / 2);
			this.add(mapPanel);
		}
	}

	/**
	 * Closing saves the position for reopening. Opening needs both the session and a non-null bit
	 * set; otherwise the panel stays closed.
	 */
	public final void toggleTargetPanel() {
		if (targetPanel != null) {
			targetX = targetPanel.getX();
			targetY = targetPanel.getY();
			this.removeChild(targetPanel);
			targetPanel = null;
		} else {
			if (Globals.session != null) {
				// The BitSet2 from the session is handed to the MonsterdexFrame. A null result
				// leaves the panel closed without any message.
				BitSet2 bitSet = Globals.session.getParentScreen();
				if (bitSet != null) {
					targetPanel = new MonsterdexFrame(this, bitSet);
					targetPanel.setMaxSize(350, 200);
					targetPanel.setSize(350, 200);

					// The saved coordinates are reused only when both are positive and keep the
					// 350 by 200 panel fully on screen; otherwise the panel is centered.
					if (targetX <= 0 || targetY <= 0 || targetX > Globals.screenHost.getWidth() - targetPanel.getWidth() || targetY > Globals.screenHost.getHeight() - targetPanel.getHeight()) {
						targetPanel.setPosition(Globals.screenHost.getWidth() / 2 - targetPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - targetPanel.getHeight() / 2);
					} else {
						targetPanel.setPosition(targetX, targetY);
					}

					this.add(targetPanel);
					FocusManager.tryRequestFocus(targetPanel);
				}
			}
		}
	}

	/**
	 * Removes the PrizeCornerFrame held in mailPanel and clears the field; nothing happens when
	 * none is open.
	 */
	public final void closeBubblePanel() {
		if (mailPanel != null) {
			this.removeChild(mailPanel);
			mailPanel = null;
		}
	}

	/**
	 * Saves the chat log panel's position for toggleDialogPanel to reuse and removes the panel.
	 * removeChild re-enables the hotkey bar. The GameScreen cursor is then reset.
	 */
	public final void closeChatLog() {
		if (chatLogPanel != null) {
			chatX = chatLogPanel.getX();
			chatY = chatLogPanel.getY();
			this.removeChild(chatLogPanel);
			chatLogPanel = null;
			GameScreen.getInstance().resetCursor();
		}
	}

	/**
	 * Posted to the render thread with every argument captured as final. It follows the same
	 * single-dialog rule: BUSY is sent with the type while another dialog is open, otherwise a
	 * SummaryDialog with all the values becomes active.
	 */
	public final void queueRequestDialog(final byte type, final String text, final int a, final int b, final int c, final BattleType battleType, final boolean flag, final byte x, final byte y, final byte z) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (activeDialog != null) {
					Globals.session.sendBytePairB(type, ChallengeResponse.BUSY.code);
				} else {
					activeDialog = new SummaryDialog(MainGui.this, type, text, a, b, c, battleType, flag, x, y, z);
					MainGui.this.add(activeDialog);
				}
			}
		});
	}

	/**
	 * Same single-dialog rule as showMessageDialog, opening a SimpleMessageDialog.
	 */
	public final void showAlertDialog(final byte type, final String message) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (activeDialog != null) {
					Globals.session.sendBytePairB(type, ChallengeResponse.BUSY.code);
				} else {
					activeDialog = new SimpleMessageDialog(MainGui.this, type, message);
					MainGui.this.add(activeDialog);
				}
			}
		});
	}

	/**
	 * A call while the dialog is open closes it whatever show says, after running the dialog's
	 * onClose if it has one. Opening passes the given onClose, which may be null, to the new
	 * TownMapDialog.
	 */
	public final void toggleQuestPanel(boolean show, Runnable onClose) {
		if (questPanel != null) {
			if (questPanel.onClose != null) {
				questPanel.onClose.run();
			}

			this.removeChild(questPanel);
			questPanel = null;
		} else if (show) {
			questPanel = new TownMapDialog(this, onClose);
			this.add(questPanel);
		}
	}

	public final PcFrame getTrackPanel() {
		return trackPanel;
	}

	/**
	 * Same single-dialog rule as showMessageDialog, opening an InfoDialog.
	 */
	public final void showConfirmDialog(final byte type, final String message) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (activeDialog != null) {
					Globals.session.sendBytePairB(type, ChallengeResponse.BUSY.code);
				} else {
					activeDialog = new InfoDialog(MainGui.this, type, message);
					MainGui.this.add(activeDialog);
				}
			}
		});
	}

	/**
	 * A true toggle for a MemberWindow that is sized and then centered by alignment. tooltipPanel
	 * holds a separate MemberWindow instance.
	 */
	public final void toggleFriendList() {
		if (friendListPanel != null) {
			this.removeChild(friendListPanel);
			friendListPanel = null;
		} else {
			friendListPanel = new MemberWindow(this);
			MainGui.this.add(friendListPanel);
			friendListPanel.adjustSize();
			friendListPanel.setPosition(Alignment.CENTER);
		}
	}

	/**
	 * The current BreedingWindow is removed in every case. show true then opens a new one for b,
	 * so repeated true calls replace the window rather than toggling it.
	 */
	public final void toggleHintPanel(boolean show, byte b) {
		if (chatPanel != null) {
			this.removeChild(chatPanel);
			chatPanel = null;
		}

		if (show) {
			chatPanel = new BreedingWindow(b);
			this.add(chatPanel);
		}
	}

	/**
	 * Replaces the ChannelMenu. show true opens a new one at 210 by 50 in the screen center; show
	 * false only closes.
	 */
	public final void toggleInputDialog(boolean show) {
		if (inputDialog != null) {
			this.removeChild(inputDialog);
			inputDialog = null;
		}
		if (show) {
			inputDialog = new ChannelMenu();
			inputDialog.setMinSize(210, 50);
			inputDialog.setSize(210, 50);
			inputDialog.setPosition(Globals.screenHost.getWidth() / 2 - inputDialog.getWidth() / 2, Globals.screenHost.getHeight() / 2 - inputDialog.getHeight() / 2);
			this.add(inputDialog);
		}
	}

	/**
	 * Every child added to this layer passes through here, including the fixed parts added in the
	 * constructor.
	 */
	@Override
	public final void add(Widget widget) {
		// The chat input's focus is read before super.add, so the check sees the state from before
		// the new child exists.
		boolean hadFocus = hudPanel != null && hudPanel.chatInput != null && hudPanel.chatInput.hasKeyboardFocus();
		super.add(widget);
		if (hotkeyBar != null) {
			// Opening the chat log panel makes the hotkey bar non-interactive; removeChild turns
			// it back on when that panel is removed.
			if (chatLogPanel == widget)
				hotkeyBar.setInteractive(false);

			// keep typing in the chat input if it had focus
			if (hadFocus) {
				FocusManager.tryRequestFocus(hudPanel.chatInput);
			} else {
				// The new widget is raised and focused only when the chat input did not hold
				// focus.
				this.raiseFocusedChild(widget);
			}
		}
	}

	/**
	 * Replaces the StatsWindow. show true opens a new one, sized and then centered.
	 */
	public final void toggleSettingsPanel(boolean show) {
		if (settingsPanel != null) {
			this.removeChild(settingsPanel);
			settingsPanel = null;
		}
		if (show) {
			settingsPanel = new StatsWindow(this);
			this.add(settingsPanel);
			settingsPanel.adjustSize();
			settingsPanel.setPosition(Globals.screenHost.getWidth() / 2 - settingsPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - settingsPanel.getHeight() / 2);
		}
	}

	public final MonsterFrame getWindowById(int id) {
		return windowsById.get(id);
	}

	/**
	 * A new HudPanel replaces the current one only if the current one is attached. When it was
	 * never added, because isNotForceTouch was false, nothing happens.
	 */
	public final void resetSideBar() {
		if (mainToolbar.getParent() != null) {
			this.removeChild(mainToolbar);
			mainToolbar = new HudPanel();
			this.add(mainToolbar);
		}
	}

	/**
	 * Reapplies the placements that depend on screen size: the chat frame, the hotkey bar, and the
	 * same party panel position the constructor uses. It also applies the chat frame lock setting.
	 */
	public final void refreshLayout() {
		hudPanel.resetPosition();
		hotkeyBar.applyPosition();

		if (Globals.isTouchInput()) {
			statusPanel.setPosition(Globals.screenHost.getWidth() - statusPanel.getWidth(), Globals.screenHost.getHeight() - statusPanel.getHeight());
		} else {
			statusPanel.setPosition(Globals.screenHost.getWidth() - statusPanel.getWidth(), Globals.screenHost.getHeight() / 2 - statusPanel.getHeight() / 2);
		}

		hudPanel.setLocked(GameSettings.chatFrameLocked);
		mainToolbar.invalidateLayout();
	}

	/**
	 * Replaces the dialog2 ChannelWidget. A shown widget is 285 by 50, 60 px from the left, and
	 * centered on a third of the screen height: a 720-high screen gives y = 240 - 25 = 215.
	 */
	public final void toggleServerList(boolean show, byte mode, boolean flag, String[] names, int[] ids) {
		if (serverListPanel != null) {
			this.removeChild(serverListPanel);
			serverListPanel = null;
		}
		if (show) {
			serverListPanel = new com.dortarix.switch_.u.final_.bX.bM.dialog2.ChannelWidget(mode, flag, names, ids);
			serverListPanel.setMinSize(285, 50);
			serverListPanel.setSize(285, 50);
			serverListPanel.setPosition(60, Globals.screenHost.getHeight() / 3 - serverListPanel.getHeight() / 2);
			this.add(serverListPanel);
		}
	}

	/**
	 * Posted to the render thread. The current MoveTutorFrame is closed first; a new 640 by 480
	 * frame opens only when slotsA is non-null, so a null slotsA just closes. It is centered in
	 * the inner area: inner x 0 and width 1280 give x = 320.
	 */
	public final void showBattleWindow(final byte mode, final PartyPokemon pokemon, final short[] slotsA, final short[] slotsB, final short[] slotsC) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				closeBattleWindow();
				if (slotsA != null) {
					battlePanel = new MoveTutorFrame(MainGui.this, mode, pokemon, slotsA, slotsB, slotsC);
					battlePanel.setMaxSize(640, 480);
					battlePanel.setSize(640, 480);
					battlePanel.setPosition(getInnerX() + (getInnerWidth() - battlePanel.getWidth()) / 2, getInnerY() + (getInnerHeight() - battlePanel.getHeight()) / 2);
					MainGui.this.add(battlePanel);
				}
			}
		});
	}

	/**
	 * Replaces the GameCornerFrame. show true opens a new one, sized and then centered.
	 */
	public final void toggleMinimap(boolean show) {
		if (minimapPanel != null) {
			this.removeChild(minimapPanel);
			minimapPanel = null;
		}
		if (show) {
			minimapPanel = new GameCornerFrame(this);
			MainGui.this.add(minimapPanel);
			minimapPanel.adjustSize();
			minimapPanel.setPosition(Globals.screenHost.getWidth() / 2 - minimapPanel.getWidth() / 2,
					Globals.screenHost.getHeight() / 2 - minimapPanel.getHeight() / 2);
		}
	}

	/**
	 * Replaces the OptionListFrame. It is centered from its size before being added and without
	 * adjustSize, so it uses whatever size the frame has just after construction.
	 */
	public final void toggleLoadingPanel(boolean show) {
		if (loadingPanel != null) {
			this.removeChild(loadingPanel);
			loadingPanel = null;
		}
		if (show) {
			loadingPanel = new OptionListFrame();
			loadingPanel.setPosition(Globals.screenHost.getWidth() / 2 - loadingPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - loadingPanel.getHeight() / 2);
			MainGui.this.add(loadingPanel);
		}
	}

	/**
	 * A true toggle for the TrainerCardWindow. Closing saves its position in lastBoxX and
	 * lastBoxY. Opening reuses that position only when both values are positive and keep the 480
	 * by 300 window on screen; otherwise it centers the window.
	 */
	public final void toggleEquipmentPanel() {
		if (trainerCard != null) {
			lastBoxX = trainerCard.getX();
			lastBoxY = trainerCard.getY();
			this.removeChild(trainerCard);
			trainerCard = null;
		} else {
			trainerCard = new TrainerCardWindow(this);
			trainerCard.setMaxSize(480, 300);
			trainerCard.setSize(480, 300);

			if (lastBoxX <= 0 || lastBoxY <= 0 || lastBoxX > Globals.screenHost.getWidth() - trainerCard.getWidth() || lastBoxY > Globals.screenHost.getHeight() - trainerCard.getHeight()) {
				trainerCard.setPosition(Globals.screenHost.getWidth() / 2 - trainerCard.getWidth() / 2, Globals.screenHost.getHeight() / 2 - trainerCard.getHeight() / 2);
			} else {
				trainerCard.setPosition(lastBoxX, lastBoxY);
			}

			MainGui.this.add(trainerCard);
		}
	}

	/**
	 * If a petition exists and has not been answered, closing is left to the window through
	 * setMinimized(true) instead of removing it directly.
	 */
	public final void toggleBankPanel() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (bankPanel != null) {
					// A missing petition, or one in the PETITION_ANSWERED state, allows the window
					// to be removed outright.
					if (bankPanel.petition == null || bankPanel.petition.state == PetitionStatus.PETITION_ANSWERED) {
						MainGui.this.removeChild(bankPanel);
						bankPanel = null;
					} else {
						bankPanel.setMinimized(true);
					}
				} else {
					bankPanel = new PetitionWindow();
					MainGui.this.add(bankPanel);
					bankPanel.adjustSize();
					bankPanel.setPosition(Globals.screenHost.getWidth() / 2 - bankPanel.getWidth() / 2,
							Globals.screenHost.getHeight() / 2 - bankPanel.getHeight() / 2);
				}
			}
		});
	}

	/**
	 * A true toggle for a MemberWindow fixed at 470 by 320 and centered.
	 */
	public final void toggleTooltipPanel() {
		if (tooltipPanel != null) {
			this.removeChild(tooltipPanel);
			tooltipPanel = null;
		} else {
			tooltipPanel = new MemberWindow(this);
			tooltipPanel.setMaxSize(470, 320);
			tooltipPanel.setSize(470, 320);
			tooltipPanel.setPosition(Globals.screenHost.getWidth() / 2 - tooltipPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - tooltipPanel.getHeight() / 2);
			MainGui.this.add(tooltipPanel);
		}
	}

	/**
	 * A true toggle for the chat log InventoryScreen. Closing saves its position like closeChatLog
	 * but does not reset the cursor. Opening reuses the saved spot when it keeps the 350 by 200
	 * panel on screen, and the add override then disables the hotkey bar.
	 */
	public final void toggleDialogPanel() {
		if (chatLogPanel != null) {
			chatX = chatLogPanel.getX();
			chatY = chatLogPanel.getY();
			this.removeChild(chatLogPanel);
			chatLogPanel = null;
		} else {
			chatLogPanel = new InventoryScreen(this, false);
			chatLogPanel.setMinSize(350, 200);
			chatLogPanel.setSize(350, 200);

			if (chatX <= 0 || chatY <= 0 || chatX > Globals.screenHost.getWidth() - chatLogPanel.getWidth() || chatY > Globals.screenHost.getHeight() - chatLogPanel.getHeight()) {
				chatLogPanel.setPosition(Globals.screenHost.getWidth() / 2 - chatLogPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - chatLogPanel.getHeight() / 2);
			} else {
				chatLogPanel.setPosition(chatX, chatY);
			}

			MainGui.this.add(chatLogPanel);
		}
	}

	/**
	 * Posted to the render thread. Closing and opening each play their own sound effect. On touch
	 * input the party panel is hidden while the PcFrame is open and shown again when it closes.
	 * show false only closes.
	 */
	public final void toggleTrackPanel(final boolean show) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (trackPanel != null) {
					Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1373, false);
					MainGui.this.removeChild(trackPanel);
					trackPanel = null;
					if (Globals.isTouchInput())
						statusPanel.setHardVisible(true);
				} else if (show) {
					Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1371, false);
					trackPanel = new PcFrame(MainGui.this);
					trackPanel.adjustSize();
					trackPanel.setPosition(Globals.screenHost.getWidth() / 2 - trackPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - trackPanel.getHeight() / 2);
					MainGui.this.add(trackPanel);
					if (Globals.isTouchInput())
						statusPanel.setHardVisible(false);
				}
			}
		});
	}

	/**
	 * Three-way toggle. It closes the GuildWindow if open, otherwise closes the ConfirmDialog if
	 * open. Only when neither is open and show is true does it open something: a ConfirmDialog
	 * when the session has no roster, otherwise a 485 by 300 centered GuildWindow.
	 */
	public final void toggleGuildPanel(boolean show) {
		if (guildPanel != null) {
			this.removeChild(guildPanel);
			guildPanel = null;
		} else if (shopPanel != null) {
			this.removeChild(shopPanel);
			shopPanel = null;
		} else if (show) {
			if (Globals.session.getRoster() == null) {
				if (shopPanel != null)
					this.removeChild(shopPanel);

				shopPanel = new ConfirmDialog(this);
				this.add(shopPanel);
			} else {
				guildPanel = new GuildWindow(this);
				guildPanel.setMaxSize(485, 300);
				guildPanel.setSize(485, 300);
				guildPanel.setPosition(Globals.screenHost.getWidth() / 2 - guildPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - guildPanel.getHeight() / 2);
				this.add(guildPanel);
			}
		}
	}

	/**
	 * For an unknown name, creates a centered MessageBox, focuses its focusTarget and registers it
	 * under the name. A name already registered is ignored, so each name has at most one window.
	 */
	public final void addNamedWindow(String name) {
		if (getNamedWindow(name) == null) {
			MessageBox box = new MessageBox(name);
			this.add(box);
			box.adjustSize();
			box.setPosition(Globals.screenHost.getWidth() / 2 - box.getWidth() / 2, Globals.screenHost.getHeight() / 2 - box.getHeight() / 2);
			FocusManager.tryRequestFocus(box.focusTarget);
			windowsByName.put(name, box);
		}
	}

	/**
	 * Closes the ItemShopDialog. On touch input the background loop is restarted first, and the
	 * options message may be sent before the dialog is removed.
	 */
	public final void closeSuperPanel() {
		if (bubblePanel != null) {
			if (Globals.isTouchInput())
				Globals.soundManager.playBackgroundLoop((byte) 0, (short) 0);

			// The options packet is sent only when both shopLevel and shopId are non-zero.
			if (bubblePanel.shopLevel != 0 && bubblePanel.shopId != 0)
				Globals.componentHost.showEntityMessage(DialogPacket.formatOptions(bubblePanel.shopLevel), GameSession.CLIENT_ONLY, bubblePanel.shopId, null);

			this.removeChild(bubblePanel);
			bubblePanel = null;
		}
	}

	/**
	 * Same single-dialog rule as showMessageDialog, opening a DualMessageDialog with a title and a
	 * prompt.
	 */
	public final void showInputRequest(final byte type, final String title, final String prompt) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (activeDialog != null) {
					Globals.session.sendBytePairB(type, ChallengeResponse.BUSY.code);
				} else {
					activeDialog = new DualMessageDialog(MainGui.this, type, title, prompt);
					MainGui.this.add(activeDialog);
				}
			}
		});
	}

	/**
	 * Opens or focuses the window on the OPTION_ONE tab, not editable and without a color.
	 */
	public final MonsterFrame openDefaultWindow(PartyPokemon pokemon, Widget widget) {
		return openWindow(pokemon, widget, OptionIds.OPTION_ONE, false, null);
	}

	/**
	 * Posted to the render thread. It replaces the MinimizedWindow; show false only closes. layout
	 * stacks the window above the named windows.
	 */
	public final void toggleAnnouncement(final boolean show) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (announcementPanel != null) {
					MainGui.this.removeChild(announcementPanel);
					announcementPanel = null;
				}
				if (show) {
					announcementPanel = new MinimizedWindow();
					MainGui.this.add(announcementPanel);
				}
			}
		});
	}

	/**
	 * Builds a five-entry menu. The entries toggle the tooltip MemberWindow, open the guild view,
	 * open or focus a channel widget, open the TownMapDialog without a close callback, and show
	 * the GameScreen settings.
	 */
	public final Menu createPartyMenu() {
		Menu menu = new ScrollableMenu(Messages.get(1126));
		menu.add(Messages.get(1649), new Runnable() {
			@Override
			public final void run() {
				toggleTooltipPanel();
			}
		});
		menu.add(Messages.get(1120), new Runnable() {
			@Override
			public final void run() {
				toggleGuildPanel(true);
			}
		});
		menu.add(Messages.get(1113), new Runnable() {
			@Override
			public final void run() {
				// An appearance ChannelWidget that is already a child is focused instead of a
				// second one being added.
				ChannelWidget channel = WidgetHelper.findChildOfType(MainGui.this, ChannelWidget.class);
				if (channel != null) {
					FocusManager.tryRequestFocus(channel);
				} else {
					// A new widget is added only when the world has a primary entry with an index
					// of zero or more; otherwise message 6002 is shown as a notification.
					if (Globals.world == null || Globals.world.getPrimary() == null || Globals.world.getPrimary().index < 0) {
						Globals.session.showNotification(Messages.get(6002));
					} else {
						MainGui.this.add(new ChannelWidget());
					}
				}
			}
		});
		menu.add(Messages.get(1121), new Runnable() {
			@Override
			public final void run() {
				MainGui.this.toggleQuestPanel(true, null);
			}
		});
		menu.add(Messages.get(1102), new Runnable() {
			@Override
			public final void run() {
				GameScreen.getInstance().showSettings(false);
			}
		});
		return menu;
	}

	/**
	 * Opens the panel if it is closed, which can still leave it closed when the session or its bit
	 * set is missing; otherwise focuses it. The species is applied only if a panel exists
	 * afterwards.
	 */
	public final void updateTargetPanel(Species species) {
		if (targetPanel == null) {
			toggleTargetPanel();
		} else {
			FocusManager.tryRequestFocus(targetPanel);
		}
		if (targetPanel != null)
			targetPanel.setSpecies(species);
	}

	/**
	 * Removes the StatsWindow2 held in packagePanel and clears the field; nothing happens when
	 * none is open.
	 */
	public final void closeNpcDialog() {
		if (packagePanel != null) {
			this.removeChild(packagePanel);
			packagePanel = null;
		}
	}

	/**
	 * Closing also sets BaseSession.statusCode to 0 and starts the ScrollState with two zeros.
	 * show true then opens a ConfirmPanel for the location at 285 by 50, 60 px from the left at a
	 * third of the screen height, and focuses it.
	 */
	public final void toggleConfirmPanel(boolean show, LocationType location) {
		if (confirmPanel != null) {
			this.removeChild(confirmPanel);
			confirmPanel = null;
			BaseSession.statusCode = 0;
			ScrollState.getInstance().start((short) 0, (short) 0);
		}

		if (show) {
			confirmPanel = new ConfirmPanel(location);
			confirmPanel.setMinSize(285, 50);
			confirmPanel.setSize(285, 50);
			confirmPanel.setPosition(60, Globals.screenHost.getHeight() / 3 - confirmPanel.getHeight() / 2);
			this.add(confirmPanel);
			FocusManager.tryRequestFocus(confirmPanel);
		}
	}

	/**
	 * Removes the logPanel InventoryScreen and resets the cursor. The hotkey bar is not touched,
	 * because removeChild reacts only to chatLogPanel.
	 */
	public final void closeLogPanel() {
		if (logPanel != null) {
			this.removeChild(logPanel);
			logPanel = null;
			GameScreen.getInstance().resetCursor();
		}
	}

	/**
	 * Same replace pattern as setNotificationPanel, for the ConfirmWidget held in statusBar.
	 */
	public final void toggleTradePanel(boolean show) {
		if (statusBar != null) {
			this.removeChild(statusBar);
			statusBar = null;

			if (!show)
				return;
		}
		if (show) {
			statusBar = new ConfirmWidget(this);
			this.add(statusBar);
		}
	}

	/**
	 * A true toggle: show is read only when no ShopWindow is open, so an open one is closed even
	 * when show is true.
	 */
	public final void toggleSidePanel(boolean show) {
		if (sidePanel != null) {
			this.removeChild(sidePanel);
			sidePanel = null;
		} else if (show) {
			sidePanel = new ShopWindow(this);
			this.add(sidePanel);
		}
	}

	/**
	 * Posted to the render thread. The tabs of the chat log panel are rebuilt only when it exists
	 * and its upToDate flag is false. The ItemShopDialog's list is rebuilt whenever that dialog is
	 * open.
	 */
	public final void refreshDialogSlots() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				if (chatLogPanel != null && !chatLogPanel.upToDate) {
					final InventoryScreen screen = chatLogPanel;
					// remember each tab's scroll position before rebuilding the tabs
					int[] scrollPositions = new int[ItemCategory.values().length];

					// The array has one slot for each ItemCategory value, indexed by menuIndex,
					// but only the categories in SORT_ORDER are read and restored.
					for (ItemCategory category : ItemCategory.SORT_ORDER) {
						scrollPositions[category.menuIndex] = screen.tabPanels[category.menuIndex].contentScroll.getScrollPositionY();
					}

					screen.tabPanels = new ItemSelectionPanel[ItemCategory.values().length];
					int pageIndex = 0;

					// pageIndex counts tabs in SORT_ORDER, so the nth category in that order gets
					// the nth tab whatever its menuIndex is.
					for (final ItemCategory category : ItemCategory.SORT_ORDER) {
						final ItemSelectionPanel panel = new ItemSelectionPanel(screen, category);
						screen.tabPane.tabs.get(pageIndex).setPanel(panel);
						screen.tabPanels[category.menuIndex] = panel;

						// The scroll restore is posted as a separate task, so it runs after this
						// runnable has replaced every tab panel.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public final void run() {
								// Restores the panel's vertical scroll to the position saved for its
								// category; the array is read when this runs.
								panel.contentScroll.setScrollPositionY(scrollPositions[category.menuIndex]);
							}
						});
						pageIndex++;
					}
				}
				if (bubblePanel != null) {
					bubblePanel.rebuildItemList();
				}
			}
		});
	}

	public final MessageBox getNamedWindow(String name) {
		return windowsByName.get(name);
	}

	/**
	 * Runs the placement steps on each layout pass and also updates the event progress display
	 * from the session.
	 */
	@Override
	protected final void layout() {
		// Stacking starts above the toolbar when it is attached and visible: a 40-high toolbar
		// gives a starting offset of -40.
		int bottomOffset = mainToolbar.getParent() != null && mainToolbar.isVisible() ? -mainToolbar.getHeight() : 0;
		// Touch input uses a horizontal offset of -96 instead of 4 for every window stacked at the
		// bottom right.
		int rightOffset = Globals.isTouchInput() ? -96 : 4;

		// stack minimized windows upward from the bottom right corner
		for (FrameWindow window : windowsByName.values()) {
			if (window.isMinimized() && window.isVisible()) {
				window.setPosition(Alignment.BOTTOMRIGHT, rightOffset, bottomOffset);
				// Each placed window moves the offset up by its inner height. From -40, two
				// 30-high windows land at -40 and -70 and leave -100 for the next.
				bottomOffset -= window.getInnerHeight();
			}
		}

		// After the named windows come the announcement, then the PetitionWindow,
		// PetitionChatWindow and MatchmakingFrame. Each is placed only when visible, and the last
		// three also only when minimized.
		if (announcementPanel != null && announcementPanel.isVisible()) {
			announcementPanel.setPosition(Alignment.BOTTOMRIGHT, rightOffset, bottomOffset);
			bottomOffset -= announcementPanel.getInnerHeight();
		}

		if (bankPanel != null && bankPanel.isVisible() && bankPanel.isMinimized()) {
			bankPanel.setPosition(Alignment.BOTTOMRIGHT, rightOffset, bottomOffset);
			bottomOffset -= bankPanel.getInnerHeight();
		}

		if (itemDialog != null && itemDialog.isVisible() && itemDialog.isMinimized()) {
			itemDialog.setPosition(Alignment.BOTTOMRIGHT, rightOffset, bottomOffset);
			bottomOffset -= itemDialog.getInnerHeight();
		}

		if (npcDialog != null && npcDialog.isVisible() && npcDialog.isMinimized()) {
			npcDialog.setPosition(Alignment.BOTTOMRIGHT, rightOffset, bottomOffset);
			bottomOffset -= npcDialog.getInnerHeight();
		}

		// The game frame and backdrop are resized and pinned at the origin on every pass.
		if (gameFrame != null) {
			gameFrame.adjustSize();
			gameFrame.setPosition(0, 0);
		}

		if (menuBackdrop != null) {
			menuBackdrop.adjustSize();
			menuBackdrop.setPosition(0, 0);
		}

		toggleButton.adjustSize();
		// The chat toggle button goes to the top left on touch input and to the bottom left
		// otherwise.
		toggleButton.setPosition(Globals.isTouchInput() ? Alignment.TOPLEFT : Alignment.BOTTOMLEFT);
		hotkeyBar.adjustSize();
		// The on-screen controls cover the HUD between the hotkey bar's column at the left edge and
		// the party panel, and are placed anew by the settings on each pass.
		if (touchPad != null) {
			touchPad.setPosition(getInnerX() + hotkeyBar.getWidth(), getInnerY());
			touchPad.setSize(getInnerWidth() - hotkeyBar.getWidth() - statusPanel.getWidth(), getInnerHeight());
			touchPad.invalidateLayout();
		}
		// A message is polled on every layout pass. The progress bar is shown only when a message
		// exists and no battle state is set.
		Header msg = Globals.session == null ? null : Globals.session.pollMessage();
		if (msg != null && Globals.battleState == null) {
			// The bar and label are created on the first message and reused; later passes without
			// a message only hide them.
			if (progressBar == null) {
				progressBar = new FadingProgressBar();
				progressLabel = new WrappedLabel();
				MainGui.this.add(progressBar);
				MainGui.this.add(progressLabel);
			}
			String theme = "event-progressbar";
			// Mode 0 selects the alternate theme; every other mode keeps the default theme.
			switch (msg.mode) {
			case 0:
				theme = "event-progressbar-halloween";
				break;
			}
			progressBar.setThemeAndReapply(theme);
			progressBar.setVisible(true);
			progressLabel.setVisible(true);
			progressLabel.setText(Messages.get(msg.value));
			// The level is read as a percentage: 75 becomes 0.75.
			progressBar.setValue(msg.level / 100F);
			progressLabel.setAlignment(Alignment.CENTER);
			progressLabel.setSize(150, 20);
			// Both are 150 wide and start 154 px from the right edge. The bar sits 18 px below the
			// label's top. Touch input moves both down by 50.
			progressLabel.setPosition(Globals.screenHost.getWidth() - 154, Globals.isTouchInput() ? 80 : 30);
			progressBar.setSize(150, 8);
			progressBar.setPosition(Globals.screenHost.getWidth() - 154, Globals.isTouchInput() ? 98 : 48);
		} else {
			if (progressBar != null) {
				progressBar.setVisible(false);
				progressLabel.setVisible(false);
			}
		}
	}

	/**
	 * A true toggle for a 640 by 480 OverlayPanel, centered; show is read only when none is open.
	 */
	public final void toggleOverlay(boolean show) {
		if (overlayPanel != null) {
			this.removeChild(overlayPanel);
			overlayPanel = null;
		} else if (show) {
			overlayPanel = new OverlayPanel(this);
			overlayPanel.setSize(640, 480);
			overlayPanel.setPosition(Globals.screenHost.getWidth() / 2 - overlayPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - overlayPanel.getHeight() / 2);
			this.add(overlayPanel);
		}
	}

	/**
	 * The parameter means hidden: true hides the chat frame and shows its toggle button. The chat
	 * frame is raised in either case.
	 */
	public final void setFloatingBarVisible(boolean hidden) {
		hudPanel.setVisible(!hidden);
		toggleButton.setVisible(hidden);
		this.raiseFocusedChild(hudPanel);
	}

	/**
	 * Replaces the ComposeMailWindow. show true opens a new 440 by 500 one, centered, and passes
	 * canDelete to it.
	 */
	public final void toggleFriendsPanel(boolean show, boolean canDelete) {
		if (friendsPanel != null) {
			this.removeChild(friendsPanel);
			friendsPanel = null;
		}
		if (show) {
			friendsPanel = new ComposeMailWindow(this, canDelete);
			friendsPanel.setMaxSize(440, 500);
			friendsPanel.setSize(440, 500);
			friendsPanel.setPosition(Globals.screenHost.getWidth() / 2 - friendsPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - friendsPanel.getHeight() / 2);
			this.add(friendsPanel);
		}
	}

	/**
	 * Replaces the BrokerWindow. show true opens a new one and focuses it.
	 */
	public final void toggleTutorialPanel(boolean show, boolean flag) {
		if (hintPanel != null) {
			this.removeChild(hintPanel);
			hintPanel = null;
		}
		if (show) {
			hintPanel = new BrokerWindow(flag);
			MainGui.this.add(hintPanel);
			FocusManager.tryRequestFocus(hintPanel);
		}
	}

	/**
	 * On touch input, the visibility of the party panel, hotkey bar, game frame and toggle button
	 * is decided again on every frame before the children are painted.
	 */
	@Override
	protected final void paint(GUI gui) {
		if (Globals.isTouchInput()) {
			boolean fullscreen = gameSession.isFullscreenActive();

			// Outside fullscreen the panels and the toggle button are shown, and the game frame is
			// refreshed only when isBaseVersion holds.
			if (!fullscreen) {
				statusPanel.setHardVisible(true);
				hotkeyBar.setHardVisible(true);
				toggleButton.setVisible(true);
				if (Globals.isBaseVersion())
					gameFrame.refresh();
			}

			// While no tint fade is running on the party panel, an open activeWindow on the
			// GameScreen hides the party panel and hotkey bar, and its absence shows them again.
			// During a fade their state is left alone.
			if (statusPanel.getTintAnimator() == null || !statusPanel.getTintAnimator().isFadeActive()) {
				if (statusPanel.isVisible() && gameSession.activeWindow != null) {
					statusPanel.setHardVisible(false);
					hotkeyBar.setHardVisible(false);
				} else if (!statusPanel.isVisible() && gameSession.activeWindow == null) {
					statusPanel.setHardVisible(true);
					hotkeyBar.setHardVisible(true);
				}
			}

			// Fullscreen is applied last, so it overrides the steps above and hides the panels,
			// game frame and toggle button for this frame.
			if (fullscreen) {
				statusPanel.setHardVisible(false);
				hotkeyBar.setHardVisible(false);
				gameFrame.setVisible(false);
				toggleButton.setVisible(false);
			}
		} else {
			if (gameFrame != null)
				gameFrame.refresh();
		}

		super.paint(gui);
	}

	/**
	 * Removes the Widget held in menuPanel and clears the field; nothing happens when it is null.
	 */
	public final void closeMenuPanel() {
		if (menuPanel != null) {
			this.removeChild(menuPanel);
			menuPanel = null;
		}
	}

	/**
	 * Every removal passes through here. Removing the active request dialog or the petition dialog
	 * clears its field, so the next request or image opens a new one. Removing the chat log panel
	 * makes the hotkey bar interactive again.
	 */
	@Override
	public final boolean removeChild(Widget widget) {
		if (widget == activeDialog)
			activeDialog = null;
		else if (widget == petitionPanel)
			petitionPanel = null;

		if (hotkeyBar != null && chatLogPanel == widget) {
			hotkeyBar.setInteractive(true);
		}
		return super.removeChild(widget);
	}

	/**
	 * Removes the MatchmakingFrame. Afterwards the first two player menu entries call sendFlag
	 * instead of focusing a frame.
	 */
	public final void closeTargetPopup() {
		if (npcDialog != null) {
			this.removeChild(npcDialog);
			npcDialog = null;
		}
	}

	/**
	 * A true toggle for a WordPingDialog that is sized and then centered by alignment.
	 */
	public final void toggleTicketPanel() {
		if (ticketPanel != null) {
			this.removeChild(ticketPanel);
			ticketPanel = null;
		} else {
			ticketPanel = new WordPingDialog(this);
			this.add(ticketPanel);
			ticketPanel.adjustSize();
			ticketPanel.setPosition(Alignment.CENTER);
		}
	}

	/**
	 * Takes the same close path as toggleTargetPanel, saving the position for reopening; nothing
	 * happens when the panel is closed.
	 */
	public final void clearTargetPanel() {
		if (targetPanel != null) {
			targetX = targetPanel.getX();
			targetY = targetPanel.getY();
			this.removeChild(targetPanel);
			targetPanel = null;
		}
	}

	/**
	 * showBattleWindow calls this before it opens each new MoveTutorFrame.
	 */
	public final void closeBattleWindow() {
		if (battlePanel != null) {
			this.removeChild(battlePanel);
			battlePanel = null;
		}
	}

}
