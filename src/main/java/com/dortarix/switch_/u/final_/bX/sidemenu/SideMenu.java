/*
 * Slide-in side menu for the game HUD: a fixed header with settings and close buttons sits above a
 * scrollable grid of menu buttons. The grid's contents depend on the connection state.
 * rebuildLayout, which runs at construction and each time setPanelVisible(true) opens the menu,
 * places thirteen in-game buttons in two columns when the session is in game, otherwise six
 * account and support buttons in one column. Every button callback except the teleport one hides
 * the menu first, then opens its panel, popup, dialog or web page. Opening and closing run tween
 * timelines that move the anchor widget and this menu, and losing keyboard focus or pressing the
 * back key closes the menu again.
 */
package com.dortarix.switch_.u.final_.bX.sidemenu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.appearance.AppearanceDialog;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.final_.ui.widgets.HudItemButton;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.switch_.u.final_.appearance.MenuBackdrop;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.petition.TeleportWindow;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

public final class SideMenu extends Widget implements FocusMarker {
	/**
	 * The buttons are built once in the constructor and reused; each rebuild only re-places
	 * whichever of them the current connection state calls for.
	 */
	private final HudItemButton targetButton, equipmentButton, partyButton, tutorialButton, friendsButton, playerMenuButton, mapButton, partyPanelButton, helpButton, overlayButton, logoutButton, quitButton, sidePanelButton, reportButton, supportButton, accountButton, forgotUsernameButton, forgotPasswordButton, dialogButton;

	/**
	 * Holds the running open or close sequence; it is killed before a new one starts so that two
	 * sequences never move the same widgets at once.
	 */
	private Timeline timeline;
	private DialogLayout buttonLayout;
	private GameScreen screen;
	/**
	 * The row groups hold the row currently being filled; null means no row has been started since
	 * the last rebuild.
	 */
	private DialogLayout.Group rowVerticalGroup, rowHorizontalGroup, rootVerticalGroup, rootHorizontalGroup;
	private Button closeButton;
	private Button settingsButton;
	private DialogLayout contentLayout;
	/**
	 * Sets the number of buttons per grid row; it is also the number of focus steps taken by the
	 * up and down keys.
	 */
	private int columns = 2;

	private ScrollPane scrollPane;

	private MenuBackdrop backdrop;
	/**
	 * The anchor is slid out and hidden while the menu is open, and it is also the position the
	 * party and player popup menus open from.
	 */
	private Widget anchor;
	private HudItemButton teleportButton;

	public SideMenu(final GameScreen screen, Widget anchor) {
		this.screen = screen;
		this.anchor = anchor;
		setTheme("hud-panel");
		dialogButton = new HudItemButton(Messages.get(1100), (short)5436, GameSettings.bagKey);
		dialogButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// runNow calls run() directly on the current thread, so this check happens right
				// after the menu is hidden.
				runNow(new Runnable() {
					public void run() {
						// An error is shown only when no dialog panel is open and a battle state exists
						// that is not signed in. With no battle state, the panel is toggled.
						if (MainGui.getInstance().chatLogPanel == null && Globals.battleState != null && !Globals.battleState.isSignedIn()) {
							GameScreen.getInstance().showMessage(Messages.get(6002), -1);
						} else {
							MainGui.getInstance().toggleDialogPanel();
							// The menu is already hidden at this point, so this second call
							// matches neither branch of setPanelVisible and changes nothing.
							setPanelVisible(false);
						}
					}
				});
			}
		});
		targetButton = new HudItemButton(Messages.get(1), (short)5431, GameSettings.codexKey);
		targetButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().toggleTargetPanel();
			}
		});
		equipmentButton = new HudItemButton(Messages.get(1101), (short)5432, GameSettings.trainerKey);
		equipmentButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().toggleEquipmentPanel();
			}
		});
		partyButton = new HudItemButton(Messages.get(1126), (short)5437, GameSettings.friendListKey);
		partyButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// The popup opens at the anchor and not at the button, since the menu has just
				// been hidden.
				MenuPopupManager.openMenu(MainGui.getInstance().createPartyMenu(), SideMenu.this.anchor);
			}
		});
		tutorialButton = new HudItemButton(Messages.get(8034), (short)5471, 0);
		tutorialButton.setTooltipContent(Messages.get(8000));
		tutorialButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// Passing hintPanel == null as the flag asks for the panel to be shown when none
				// exists, and hidden otherwise.
				MainGui.getInstance().toggleTutorialPanel(MainGui.getInstance().hintPanel == null, false);
			}
		});
		friendsButton = new HudItemButton(Messages.get(2353), (short)5452, 0);
		friendsButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().toggleFriendsPanel(MainGui.getInstance().friendsPanel == null, false);
			}
		});
		playerMenuButton = new HudItemButton(Messages.get(1161), (short)5001, 0);
		playerMenuButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MenuPopupManager.openMenu(MainGui.getInstance().createPlayerMenu(), SideMenu.this.anchor);
			}
		});
		mapButton = new HudItemButton(Messages.get(1121), (short)5265, 0);
		mapButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().toggleQuestPanel(true, null);
			}
		});
		partyPanelButton = new HudItemButton(Messages.get(7900), (short)5277, 0);
		partyPanelButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().togglePartyPanel();
			}
		});
		helpButton = new HudItemButton(Messages.get(2807), (short)5454, 0);
		helpButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				GameScreen root = GameScreen.getInstance();
				// activePopup is set before the dialog is added, so the screen already holds a
				// reference to the popup when it appears.
				root.activePopup = new AppearanceDialog(root, false, false, false, false, 0);
				root.add(root.activePopup);
			}
		});
		overlayButton = new HudItemButton(Messages.get(1112), (short)5430, 0);
		overlayButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				MainGui.getInstance().toggleOverlay(true);
			}
		});
		logoutButton = new HudItemButton(Messages.get(1159), (short)5481, 0);
		logoutButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(1160), new Runnable() {
					public void run() {
						// This runs only from the confirm action of the dialog; closing the menu
						// by itself never breaks the session.
						Globals.session.sendBreak();
					}
				}, null));
			}
		});
		quitButton = new HudItemButton(Messages.get(1114), (short)5547, 0);
		quitButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// With quickClose set, the app exits at once and no confirmation dialog is shown.
				if (GameConfig.quickClose) {
					Gdx.app.exit();
				} else {
					GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(1115), new Runnable() {
						public void run() {
							Gdx.app.exit();
						}
					}, null));
				}
			}
		});
		sidePanelButton = new HudItemButton(Messages.get(1116), (short)5459, -1);
		sidePanelButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// When the side panel is disabled, the button stays in the grid but only shows a
				// message.
				if (!ClientFlags.sidePanelEnabled) {
					GameScreen.getInstance().showMessage(Messages.get(3017), -1);
				} else {
					MainGui.getInstance().toggleSidePanel(true);
				}
			}
		});
		reportButton = new HudItemButton(Messages.get(1175), (short)5502, -1);
		reportButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				GameScreen.getInstance().openReport();
			}
		});
		supportButton = new HudItemButton(Messages.get(1190), (short)5428, -1);
		supportButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				GameScreen.getInstance().openSupport();
			}
		});
		accountButton = new HudItemButton(Messages.get(1005), (short)5465, -1);
		accountButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				// Opens an account web page in the system browser, with the current language
				// setting passed as a query parameter; the two forgot buttons below work the same
				// way.
				Gdx.net.openURI("https://game.example/account/?local=" + GameSettings.language);
			}
		});
		forgotUsernameButton = new HudItemButton(Messages.get(1006), (short)5475, -1);
		forgotUsernameButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				Gdx.net.openURI("https://game.example/account_forgot_username/?local=" + GameSettings.language);
			}
		});
		forgotPasswordButton = new HudItemButton(Messages.get(1007), (short)5467, -1);
		forgotPasswordButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				Gdx.net.openURI("https://game.example/account_forgot_password/?local=" + GameSettings.language);
			}
		});
		// buttonLayout is the root layout. Vertically it stacks the header row, a 35 px gap and
		// then the scroll pane; horizontally the header gets a flexible leading gap, which pushes
		// settings and close to the right edge above the full-width pane.
		buttonLayout = new DialogLayout();
		rootVerticalGroup = buttonLayout.createSequentialGroup();
		rootHorizontalGroup = buttonLayout.createParallelGroup();
		buttonLayout.setHorizontalGroup(rootHorizontalGroup);
		buttonLayout.setVerticalGroup(rootVerticalGroup);
		this.closeButton = new Button();
		this.closeButton.setTheme("mobile-menu-close");
		this.closeButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
			}
		});
		this.settingsButton = new Button();
		this.settingsButton.setTheme("mobile-menu-settings");
		this.settingsButton.addCallback(new Runnable() {
			@Override
			public void run() {
				setPanelVisible(false);
				GameScreen.getInstance().showSettings(false);
			}
		});
		rootVerticalGroup.addGroup(buttonLayout.createParallelGroup().addWidgets(this.settingsButton, this.closeButton)).addGap(35);
		rootHorizontalGroup.addGroup(buttonLayout.createSequentialGroup().addGap().addWidgets(this.settingsButton, this.closeButton));
		contentLayout = new DialogLayout();
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup());
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup());
		// The grid lives in contentLayout inside the scroll pane, so it scrolls when the buttons
		// are taller than the screen.
		scrollPane = new ScrollPane(contentLayout);
		rootVerticalGroup.addGroup(buttonLayout.createParallelGroup(scrollPane));
		rootHorizontalGroup.addGroup(buttonLayout.createSequentialGroup(scrollPane));
		// This must run after contentLayout exists, because rebuildLayout clears its groups and
		// fills them.
		rebuildLayout();
		backdrop = new MenuBackdrop();
		// The backdrop is added before buttonLayout so that it is drawn beneath the header and the
		// grid.
		add(backdrop);
		add(buttonLayout);
		// Keeps the scroll pane, the header buttons and the backdrop out of keyboard focus.
		scrollPane.setCanAcceptKeyboardFocus(false);
		this.closeButton.setCanAcceptKeyboardFocus(false);
		this.settingsButton.setCanAcceptKeyboardFocus(false);
		backdrop.setCanAcceptKeyboardFocus(false);
	}

	// Adds the widget to the current row, starting a new row once the row holds `columns` widgets.
	private void addToLayout(Widget widget) {
		// A single column gets buttons 560 px wide; two columns get 260 px each, both 64 px high.
		widget.setFixedSize(this.columns == 1 ? 560 : 260, 64);
		if (rowVerticalGroup == null || rowHorizontalGroup == null) {
			rowVerticalGroup = contentLayout.createParallelGroup();
			rowHorizontalGroup = contentLayout.createSequentialGroup();
		} else if (contentLayout.getNumChildren() % columns == 0) {
			contentLayout.getVerticalGroup().addGroup(rowVerticalGroup);
			contentLayout.getHorizontalGroup().addGroup(rowHorizontalGroup);
			rowVerticalGroup = contentLayout.createParallelGroup();
			rowHorizontalGroup = contentLayout.createSequentialGroup();
		}
		rowVerticalGroup.addWidget(widget);
		rowHorizontalGroup.addWidget(widget);
	}

	/**
	 * Runs the runnable right away, on the calling thread, with no deferral.
	 */
	public static void runNow(Runnable runnable) {
		runnable.run();
	}

	private void rebuildLayout() {
		// Every child and group is cleared and the row groups are reset to null, so each rebuild
		// starts an empty grid and the next added button opens a fresh row.
		contentLayout.removeAllChildren();
		rowHorizontalGroup = null;
		rowVerticalGroup = null;
		contentLayout.getHorizontalGroup().clear(true);
		contentLayout.getVerticalGroup().clear(true);
		// The in-game button set is used only when a session exists and its state is IN_GAME; a
		// null session or any other state gets the one-column account set.
		if (Globals.session != null && Globals.session.getConnectionState() == GameConnection.ConnectionState.IN_GAME) {
			this.columns = 2;
			addButtons(
					dialogButton, helpButton, equipmentButton,
					targetButton, tutorialButton, friendsButton, sidePanelButton,
					partyButton, playerMenuButton, mapButton, partyPanelButton,
					logoutButton, quitButton);
		} else {
			this.columns = 1;
			addButtons(reportButton, supportButton, accountButton, forgotUsernameButton, forgotPasswordButton, quitButton);
		}

		if (Globals.isBaseVersion()) {
			// A new teleport button is created on every rebuild, so each opening of the menu adds
			// a fresh instance at the end of the grid.
			teleportButton = new HudItemButton("Teleport", (short)5442, 0);
			teleportButton.addCallback(new Runnable() {
				@Override
				public void run() {
					final TeleportWindow widget = new TeleportWindow(GameScreen.getInstance());
					GameScreen.getInstance().add(widget);
					widget.adjustSize();
					widget.setPosition(Alignment.CENTER);
				}
			});
			addToLayout(teleportButton);
		}

		// Commits the final, possibly partial, row. For example, 13 in-game buttons in two columns
		// leave one button here, or two with the teleport button.
		contentLayout.getHorizontalGroup().addGroup(rowHorizontalGroup);
		contentLayout.getVerticalGroup().addGroup(rowVerticalGroup);
	}

	private void addButtons(Widget... widgets) {
		for (Widget widget : widgets) {
			addToLayout(widget);
		}
	}

	/**
	 * Plays the icon intro of every button in the list, once the menu has slid in.
	 */
	private void doAnimate() {
		// Only HudItemButton children are animated; other child widgets are skipped.
		for (int i = 0; i < contentLayout.getNumChildren(); i++) {
			if (contentLayout.getChild(i) instanceof HudItemButton) {
				((HudItemButton) contentLayout.getChild(i)).doAnimate();
			}
		}
	}

	public final void setPanelVisible(boolean visible) {
		// Each branch runs only when the visibility actually changes, so a repeated open or close
		// call does nothing.
		if (visible && !isVisible()) {
			// The grid is rebuilt on every opening, so the buttons follow the connection state at
			// that moment.
			rebuildLayout();
			if (timeline != null && !timeline.isFinished()) timeline.kill();
			setVisible(true);
			// Keyboard focus is taken here so that keyboardFocusLost can close the menu when focus
			// moves elsewhere.
			requestKeyboardFocus();
			// First the anchor tweens to (parentWidth - anchorWidth) + anchorWidth + 5, which is 5
			// px past the parent's right edge. Then this menu tweens to parentWidth - width, for
			// example 1280 - 600 = 680. The callback runs when the whole sequence ends.
			timeline = Timeline.createSequence()
					.push(Tween.to(anchor, 1, 0.15f).target(Alignment.TOPRIGHT.computePositionX(getParent().getWidth(), anchor.getWidth()) + anchor.getWidth() + 5))
					.push(Tween.to(this, 1, 0.15f).target(Alignment.TOPRIGHT.computePositionX(getParent().getWidth(), getWidth())))
					.setCallback(new TweenCallback() {
						@Override
						public final void onEvent(int i, BaseTween<?> tween) {
							anchor.setVisible(false);
							doAnimate();
						}
					}).start(Globals.screenHost.tweenManager);
		} else if (!visible && isVisible()) {
			if (timeline != null && !timeline.isFinished()) timeline.kill();
			// The anchor is shown again and the menu is hidden and placed at the parent's right
			// edge, so no tween is needed for the menu; only the anchor slides back to 5 px inside
			// the right edge.
			anchor.setVisible(true);
			setVisible(false);
			setPosition(getParent().getRight(), getY());
			timeline = Timeline.createSequence()
					.push(Tween.to(anchor, 1, 0.15f).target(getParent().getRight() - anchor.getWidth() - 5))
					.start(Globals.screenHost.tweenManager);
		}
	}

	@Override
	protected final void keyboardFocusLost() {
		this.setPanelVisible(false);
	}

	/**
	 * Empty on purpose, so the theme's minimum size is not applied; layout() sets the size.
	 */
	protected final void applyThemeMinSize(ThemeInfo themeInfo) {
	}

	@Override
	protected final void layout() {
		super.layout();
		buttonLayout.adjustSize();
		// The menu is always 600 px wide and as tall as the screen host.
		setSize(600, Globals.screenHost.getHeight());
		// While hidden, the menu is placed one full width to the right of its top-right spot,
		// which keeps it off screen until the tween brings it in.
		if (!isVisible()) {
			setPosition(Alignment.TOPRIGHT, getWidth(), 0);
		} else {
			setPosition(Alignment.TOPRIGHT);
		}
		backdrop.adjustSize();
		// The backdrop is sized to itself and placed at the menu's inner origin.
		backdrop.setPosition(getInnerX(), getInnerY());
	}

	protected final boolean handleEvent(Event event) {
		// Left and right move focus by one widget; up and down repeat that once per column, which
		// moves one grid row when focus runs in row order.
		if (event.isKeyEvent() && event.isKeyPressedEvent()) {
			if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyLeft)) {
				this.focusPrevChild();
				return true;
			} else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyRight)) {
				this.focusNextChild();
				return true;
			} else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyUp)) {
				for (int i = 0; i < this.columns; ++i) {
					this.focusPrevChild();
				}

				return true;
			} else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyDown)) {
				for (int i = 0; i < this.columns; ++i) {
					this.focusNextChild();
				}

				return true;
			} else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyB)) {
				this.setPanelVisible(false);
				return true;
			}
		}

		// Events that are not handled above, including key releases, go to the default Widget
		// handling.
		return super.handleEvent(event);
	}
}
