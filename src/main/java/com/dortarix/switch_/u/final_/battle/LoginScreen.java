/*
 * Runs the login flow before the game starts. The user types credentials or picks a saved account,
 * and submitLogin creates a GameLoginSession and runs its verifyState on a pool thread.
 * refreshState then reacts to each state the session reaches by showing ban or error notices, the
 * status panel, the server slot list, the terms panel or a confirmation dialog. LOGGED_IN, or a
 * confirmed PACKET_RECEIVED, hands off to a GameEventHandler that connects to the game server on a
 * pool thread and becomes Globals.session. Globals.loginSession is the shared state: several paths
 * close it and set it to null so the next submitLogin can start over.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.Language;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.game.model.ban.BanEntry;
import com.dortarix.ax.util.Rng;
import com.dortarix.game.state.result.AuthResult;
import com.dortarix.switch_.display.TaskRunner;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.LoginConfig;
import com.dortarix.client.config.SavedCredentials;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.net.ServerConnector;
import com.dortarix.switch_.ui.final_.screens.widgets.changelog.ChangelogFrame;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.client.ui.gui.battle.account.ChangeEmailWindow;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.DialogLayout.Group;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * Login screen: credentials or saved-account entry, server slot list, terms panel and the account
 * status panel. Each frame it polls the shared session in Globals.loginSession and rebuilds the
 * visible widgets whenever that session's state changes.
 */
public final class LoginScreen extends Widget {
	/**
	 * Last session state that refreshState acted on. A branch runs only when the session's state
	 * differs from this, so each state's setup happens once per transition.
	 */
	private int state = 0;
	private Label titleLabel = null;
	private Label noticeLabel = null;

	/**
	 * When true, reloadServerList appends an extra entry with null data after the saved accounts,
	 * and choosing that last entry switches back to typed credentials.
	 */
	private boolean showAllServers = GameConfig.midiCv;
	/**
	 * True while the login window shows the saved-account combo box instead of the username field.
	 * It also decides what submitLogin sends and which widget gets focus.
	 */
	private boolean serverListMode = false;

	final GameScreen parent;
	final ResizableFrame loginWindow;
	final DialogLayout loginLayout;
	final EditField usernameField;
	final EditField passwordField;
	private Label usernameLabel;
	private Label passwordLabel;
	final Button loginButton;
	private ToggleButton saveToggle;
	private Label saveLabel;
	private ComboBox<Identifier> serverBox;
	private Label serverLabel;
	private Button serverConnectButton;
	private final Widget logoWidget;
	private ChangelogFrame infoPanel;
	final ChangeEmailWindow statusPanel;
	private Button[] sideButtons;
	final ResizableFrame serverSelectFrame;
	final DialogLayout serverListLayout;
	final DialogLayout tosPanel;
	private HTMLTextAreaModel tosModel;
	private ScrollPane tosScroll;
	private Button acceptButton;
	final Label romInfoLabel;

	public LoginScreen(final GameScreen nf) {
		setTheme("logingui");
		if (!Globals.errorHandler.romsMissing) {
			// When Rng.nextIntBelow(50) returns 0, the alternate loop plays instead. No loop
			// starts at all while ROMs are missing.
			if (Rng.nextIntBelow(50) == 0)
				Globals.soundManager.playBackgroundLoop((byte) 2, (short) 1157);
			else
				Globals.soundManager.playBackgroundLoop((byte) 2, (short) 1159);
		}

		parent = nf;
		this.loginWindow = new ResizableFrame();
		this.loginWindow.setDraggable(false);
		this.loginWindow.setTitle(Messages.get(1000));
		this.loginWindow.setTheme("login-window");
		this.loginLayout = new DialogLayout();

		if (Globals.saveData.enabled == true) {
			noticeLabel = new Label(Messages.get(86));
			add(noticeLabel);
		}

		usernameField = new EditField();
		// Return in the username field moves focus to the password field rather than submitting.
		usernameField.addCallback(new EditField.Callback() {
			@Override
			public final void callback(final int key) {
				if (key == Event.KEY_RETURN)
					FocusManager.tryRequestFocus(passwordField);
			}
		});
		passwordField = new EditField();
		passwordField.setPasswordMasking(true);
		passwordField.addCallback(new EditField.Callback() {
			@Override
			public final void callback(final int key) {
				if (key == Event.KEY_RETURN) {
					submitLogin();
				}
			}
		});
		usernameLabel = new Label(Messages.get(1001));
		usernameLabel.setLabelFor(usernameField);
		passwordLabel = new Label(Messages.get(1002));
		passwordLabel.setLabelFor(passwordField);
		loginButton = new Button(Messages.get(1000));
		loginButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				submitLogin();
			}
		});
		saveToggle = new ToggleButton();
		saveLabel = new Label(Messages.get(1025));
		saveLabel.setLabelFor(saveToggle);

		serverBox = new ComboBox<Identifier>();
		// Selecting the last entry while showAllServers is set switches to credential mode. Any
		// other choice, or any choice when showAllServers is false, gives server list mode. With
		// three saved accounts plus the extra entry, index 3 passes false and indexes 0 to 2 pass
		// true.
		serverBox.addCallback(new Runnable() {
			@Override
			public final void run() {
				setServerListMode(
						!showAllServers || serverBox.getSelected() != serverBox.getModel().getNumEntries() - 1);
			}
		});
		serverLabel = new Label(Messages.get(1001));
		serverLabel.setLabelFor(serverBox);
		serverConnectButton = new Button(Messages.get(1026));
		serverConnectButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				// Acts only in server list mode, and the entry with null data is never removed.
				// After a saved account is removed, the combo box is reloaded so the list and
				// selection match the stored credentials.
				if (serverListMode) {
					final Identifier i = serverBox.getModel()
							.getEntry(serverBox.getSelected());
					if (i == null || i.data == null)
						return;
					SavedCredentials.removeCredential(i.name);
					reloadServerList();
				}
			}
		});
		// Builds the combo box model and may force credential mode, so the check below sees the
		// resulting mode.
		reloadServerList();

		// Configured credentials are prefilled only in credential mode. In server list mode the
		// password field holds placeholder text instead.
		if (!serverListMode) {
			usernameField.setText(LoginConfig.username);
			passwordField.setText(LoginConfig.password);
		}

		logoWidget = new Widget();
		logoWidget.setSize(484, 143);
		logoWidget.setMinSize(484, 143);
		logoWidget.setMaxSize(484, 143);
		logoWidget.setTheme("logo");
		add(logoWidget);

		if (Globals.isNotForceTouch()) {
			infoPanel = new ChangelogFrame(this);
			add(infoPanel);
		}

		statusPanel = new ChangeEmailWindow();
		statusPanel.setHardVisible(false);
		add(statusPanel);

		this.loginWindow.add(this.loginLayout);
		add(this.loginWindow);

		if (Globals.isNotForceTouch()) {
			// Eight side buttons. updateButtonLabels gives them their texts, and layout stacks
			// them in the bottom right corner in index order.
			sideButtons = new Button[8];
			for (int i = 0; i < sideButtons.length; i++) {
				sideButtons[i] = new Button();
				add(sideButtons[i]);
			}
			sideButtons[0].addCallback(new Runnable() {
				@Override
				public final void run() {
					nf.showSettings(false);
				}
			});
			sideButtons[1].addCallback(new Runnable() {
				@Override
				public final void run() {
					GameScreen.getInstance().openSupport();
				}
			});
			sideButtons[2].addCallback(new Runnable() {
				@Override
				public final void run() {
					GameScreen.getInstance().openContact();
				}
			});
			sideButtons[3].addCallback(new Runnable() {
				@Override
				public final void run() {
					// Buttons 3 to 5 open account pages in the browser with the current client
					// language appended as a query value.
					Gdx.net.openURI("https://accounts.example/account/?local=" + GameSettings.language);
				}
			});
			sideButtons[4].addCallback(new Runnable() {
				@Override
				public final void run() {
					Gdx.net.openURI("https://accounts.example/account_forgot_username/?local=" + GameSettings.language);
				}
			});
			sideButtons[5].addCallback(new Runnable() {
				@Override
				public final void run() {
					Gdx.net.openURI("https://accounts.example/account_forgot_password/?local=" + GameSettings.language);
				}
			});
			sideButtons[6].addCallback(new Runnable() {
				@Override
				public final void run() {
					GameScreen.getInstance().setWindowed(false);
				}
			});
			sideButtons[7].addCallback(new Runnable() {
				@Override
				public final void run() {
					Gdx.app.exit();
				}
			});
		}

		// Server slot list frame. Its rows are rebuilt each time the session reaches
		// SLOTS_RECEIVED.
		serverSelectFrame = new ResizableFrame();
		serverSelectFrame.setDraggable(false);
		serverSelectFrame.setHardVisible(false);
		serverSelectFrame.setTitle(Messages.get(1013));
		serverSelectFrame.setTheme("serverselect-window");
		serverListLayout = new DialogLayout();
		serverListLayout.createEmptyGroups();
		serverSelectFrame.add(serverListLayout);
		add(serverSelectFrame);

		// Terms panel shown in the CHALLENGED state. Accept acknowledges through the session, and
		// reject closes it and quits the application.
		tosPanel = new DialogLayout();
		tosPanel.setTheme("login-panel");
		tosPanel.setVisible(false);

		tosModel = new HTMLTextAreaModel();
		final TextArea tosArea = new TextArea(tosModel);
		tosArea.setSize(400, 350);
		tosArea.addCallback(new TextArea.Callback() {
			@Override
			public final void handleLinkClicked(final String href) {
				Gdx.net.openURI(href);
			}
		});
		tosScroll = new ScrollPane();
		tosScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
		tosScroll.setExpandContentSize(true);
		tosScroll.setContent(tosArea);
		tosScroll.setTheme("tos-content");
		acceptButton = new Button("I ACCEPT");
		acceptButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				// With no session the click does nothing.
				final LoginSession c = Globals.loginSession;
				if (c != null) {
					c.tryAck();
				}
			}
		});
		final Button refuseButton = new Button("I REJECT");
		refuseButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				if (Globals.loginSession != null)
					Globals.loginSession.closeConnection();
				Gdx.app.exit();
			}
		});
		// The scroll pane spans the full width, and the two buttons are centred beneath it by
		// flexible gaps on both sides.
		tosPanel.setHorizontalGroup(tosPanel.createParallelGroup().addWidget(tosScroll)
				.addGroup(tosPanel.createSequentialGroup().addGap().addWidgets(acceptButton, refuseButton).addGap()));
		tosPanel.setVerticalGroup(tosPanel.createSequentialGroup().addWidget(tosScroll)
				.addGroup(tosPanel.createParallelGroup(acceptButton, refuseButton)));
		add(tosPanel);

		this.romInfoLabel = new Label("");
		// Lists the loaded ROM slots, with -- for an empty one. Non-printable characters are
		// stripped from the second NDS header magic before it is shown.
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.getOrDefault(1170, "Loaded ROMs:"));
		sb.append("\nNDS: " + (Globals.errorHandler.extraSlot == null ? "--" : Globals.errorHandler.extraSlot.header.magic));
		if (Globals.errorHandler.trainerInfo != null)
			sb.append(
					", " + Globals.errorHandler.trainerInfo.header.magic.replaceAll("\\P{Print}", ""));
		sb.append("\nGBA: " + (Globals.errorHandler.primary == null ? "--" : Globals.errorHandler.primary.getDisplayName()));
		if (Globals.errorHandler.secondary != null)
			sb.append(", " + Globals.errorHandler.secondary.getDisplayName());
		romInfoLabel.setText(sb.toString());
		add(romInfoLabel);

		// The side buttons are created without text, so this gives them their initial labels.
		updateButtonLabels();
		
		if (GameSettings.showStartupNotice) {
			GameScreen.getInstance().showMessage(Messages.get(1188), -1);
		}

		// Warn when a loaded ROM's language differs from the client language
		final String current = GameSettings.language;
		// The check runs only for these five client languages, so any other language never gets a
		// warning.
		if ("en".equalsIgnoreCase(current) ||
				"fr".equalsIgnoreCase(current) ||
				"es".equalsIgnoreCase(current) ||
				"de".equalsIgnoreCase(current) ||
				"it".equalsIgnoreCase(current)) {
			final Language lang = Language.fromCodeOrNull(current);
			final String visibleLang = lang != null ? lang.nativeName : current;
			BaseArchive arc;
			String l;
			// Three ROM kinds, 0 to 2, are checked. A kind's language comes from its RomFile type
			// and is overridden by an extra archive's language when one exists. An empty result
			// means nothing is loaded for that kind and gives no warning, while a mismatch shows a
			// timed message.
			for (byte b = 0; b < 3; b++) {
				l = "";
				final RomFile r = Globals.errorHandler.getOfKind(b);
				if (r != null)
					l = r.romType.value;
				arc = Globals.errorHandler.getExtra(b);
				if (arc != null)
					l = arc.getLanguage();
				if (!l.isEmpty() && !l.equalsIgnoreCase(current))
					GameScreen.getInstance().showMessage(Messages.format(1187, Messages.get(90 + b), visibleLang), 10000);
			}
		}
	}

	final void refreshState() {
		// Posted to the libGDX application thread, so it runs in a later frame rather than in the
		// middle of paint. Because paint calls this every frame, one runnable is queued per frame.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				// No session counts as INITIAL. Clearing Globals.loginSession therefore returns the
				// screen to the plain login window on the next frame.
				final int newState = (Globals.loginSession == null) ? LoginSession.State.INITIAL
						: Globals.loginSession.getState();
				if (state != newState) {
					state = newState;
					switch (newState) {
					case LoginSession.State.INITIAL:
						loginWindow.setVisible(true);
						statusPanel.setHardVisible(false);
						TaskRunner.reset();
						break;

					// The key exchange is underway: inputs lock and the login button shows
					// progress text until a failure state unlocks them.
					case LoginSession.State.KEY_PENDING:
						setInputsEnabled(false);
						loginButton.setText(Messages.get(1003));
						break;

					case LoginSession.State.POSITION_SENT:
						serverSelectFrame.setHardVisible(false);
						loginWindow.setHardVisible(false);
						tosPanel.setVisible(false);
						statusPanel.setHardVisible(false);
						break;

					case LoginSession.State.DENIED:
					case LoginSession.State.CONNECTING:
						// A ban record turns the failure into a ban dialog. An IP ban shows the
						// BAN_IP code, and an account ban shows its start and end times and its
						// text.
						final BanEntry callback = Globals.loginSession.getCallback();
						boolean handled = false;
						if (callback != null) {
							switch (callback.source) {
							case IP_ADDRESS:
								handled = true;
								parent.showDialog(
										Messages.get(2013) + " (" + (int) AuthResult.BAN_IP.value + ")",
										null);
								break;

							case ACCOUNT:
								handled = true;
								// Ban times arrive as epoch seconds and are multiplied by 1000 to
								// give the milliseconds SimpleDateFormat expects. A negative count
								// shows as - instead of an end time. The pattern uses a 12-hour
								// clock with an AM/PM marker.
								final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
								parent.showDialog(
										Messages.format(1059,
												format.format(Long.valueOf(callback.amount * 1000L)),
												callback.count < 0 ? "-"
														: format.format(Long.valueOf(callback.count * 1000L)),
												callback.text, "--"),
										null);
								break;

							default:
								break;
							}
						}
						// A ban dialog already shown suppresses the generic notice. DENIED shows
						// the session's own auth code. A login server not reached (CONNECTING)
						// gets a notice that depends on whether Globals.selectorPool is set.
						if (!handled)
							if (newState == LoginSession.State.DENIED)
								parent.showMessage(Messages.get(Globals.loginSession.getAuthState().errorCode)
										+ " (" + (int) Globals.loginSession.getAuthState().value + ")", -1);
							else if (Globals.selectorPool == null)
								parent.showMessage(Messages.get(AuthResult.ERROR_CONNECTING_FIREWALL.errorCode), -1);
							else
								parent.showMessage(Messages.get(AuthResult.ERROR_CONNECTING_AUTH_SERVER.errorCode), -1);

						// ALREADY_LOGGED_IN keeps the inputs disabled until a 2500 delay scheduled
						// through ThreadManager has passed. Every other failure unlocks them at
						// once.
						if (Globals.loginSession.getAuthState() == AuthResult.ALREADY_LOGGED_IN) {
							ThreadManager.getInstance().scheduleDelayed(new Runnable() {
								@Override
								public final void run() {
									setInputsEnabled(true);
								}
							}, 2500);
						} else {
							setInputsEnabled(true);
						}
						loginButton.setText(Messages.get(1000));
						focusLoginField();
						// The failed session is closed and cleared so that the next submitLogin,
						// which acts only when Globals.loginSession is null, starts a fresh one.
						Globals.loginSession.closeConnection();
						Globals.loginSession = null;
						serverSelectFrame.setHardVisible(false);
						statusPanel.setHardVisible(false);
						tosPanel.setVisible(false);
						break;

					case LoginSession.State.AUTH_HALF:
					case LoginSession.State.ERROR:
						serverSelectFrame.setHardVisible(false);
						loginWindow.setHardVisible(false);
						tosPanel.setVisible(false);
						// The code field and submit button are reset for each notice so the panel
						// accepts fresh input.
						statusPanel.codeField.setText("");
						statusPanel.codeField.setEnabled(true);
						statusPanel.submitButton.setEnabled(true);
						if (Globals.loginSession != null) {
							statusPanel.currentEmailField.setText(Globals.loginSession.errorMessage);
							// A notice (ERROR) goes back to AUTH_HALF, where the session takes the
							// server's next notice and this case shows it again.
							Globals.loginSession.setState(LoginSession.State.AUTH_HALF);
							// updateKind 0 keeps the panel's existing layout under header 1034.
							// Any other value rebuilds the layout as a header, an email row and
							// the change button.
							if (Globals.loginSession.updateKind == 0)
								statusPanel.headerLabel.setText(Messages.get(1034));
							else {
								statusPanel.layout.removeAllChildren();
								final Group h1 = statusPanel.layout
										.createParallelGroup(statusPanel.emailLabel);
								final Group h2 = statusPanel.layout
										.createParallelGroup(statusPanel.currentEmailField);
								statusPanel.layout
										.setHorizontalGroup(
												statusPanel.layout.createParallelGroup()
														.addGroup(statusPanel.layout.createSequentialGroup(
																statusPanel.headerLabel))
														.addGroup(statusPanel.layout.createSequentialGroup(h1, h2))
														.addGroup(statusPanel.layout.createSequentialGroup(
																statusPanel.changeEmailButton)));
								// Vertical order is the header, a fixed 20 pixel gap, the email
								// label and field side by side, then the change button.
								statusPanel.layout
										.setVerticalGroup(
												statusPanel.layout.createSequentialGroup()
														.addGroup(statusPanel.layout
																.createParallelGroup(statusPanel.headerLabel))
														.addGap(20, 20, 20)
														.addGroup(statusPanel.layout.createParallelGroup(
																statusPanel.emailLabel, statusPanel.currentEmailField))
														.addGroup(statusPanel.layout.createParallelGroup(
																statusPanel.changeEmailButton)));
								statusPanel.headerLabel.setText(Messages.get(1037));
							}
						}
						statusPanel.setVisible(true);
						break;

					case LoginSession.State.SLOTS_RECEIVED:
						// Rows are rebuilt from scratch each time: a header row, then one row per
						// slot with its name, a load status and a connect button.
						Button first = null;
						final ItemEntry[] slots = Globals.loginSession.getSlots();
						final int serverKind = Globals.loginSession.getSlot();

						serverListLayout.removeAllChildren();
						final Label headerL0 = new Label(Messages.get(1010));
						final Label headerL1 = new Label(Messages.get(1011));
						final Label headerL2 = new Label(Messages.get(1012));
						Group horizontal = serverListLayout.createSequentialGroup().addGap();
						final Group vertical = serverListLayout.createSequentialGroup();
						final Group h1 = serverListLayout.createParallelGroup().addWidgets(headerL0);
						final Group h2 = serverListLayout.createParallelGroup().addWidgets(headerL1);
						final Group h3 = serverListLayout.createParallelGroup().addWidgets(headerL2);
						vertical.addGroup(serverListLayout.createParallelGroup(headerL0, headerL1, headerL2));
						for (final ItemEntry entry : slots) {
							final Button button = new Button(Messages.get(1000));
							final Label serverNameLabel = new Label(entry.name);
							// A slot whose single flag is false gets 1021. Otherwise cost at or
							// above extra gives 1023, cost above half of extra gives 1022, and
							// anything else gives 1020. With extra 100, a cost of 100 gives 1023,
							// 60 gives 1022 and 40 gives 1020.
							final Label serverStatusLabel = new Label(
									!entry.single ? Messages.get(1021)
											: (entry.cost >= entry.extra) ? Messages.get(1023)
													: (entry.cost > entry.extra * 0.5) ? Messages.get(1022) : Messages.get(1020));
							h1.addWidget(serverNameLabel);
							h2.addWidget(serverStatusLabel);
							h3.addWidget(button);
							vertical.addGroup(serverListLayout.createParallelGroup(serverNameLabel,
									serverStatusLabel, button));
							button.addCallback(new Runnable() {
								@Override
								public final void run() {
									if (Globals.loginSession != null) {
										// A result of 0 means the slot was accepted, so the screen
										// re-checks state at once. Results 3 and 4 report a
										// test-server mismatch, and any other value shows a
										// generic error.
										switch (Globals.loginSession.selectSlot(entry.kind)) {
										case 0:
											refreshState();
											break;

										case 3:
											parent.showMessage(
													"Public Test Server client is not compatible with that server.", -1);
											break;

										case 4:
											parent.showMessage(
													"Public Test Server client is required for that server.", -1);
											break;

										default:
											parent.showMessage("Could not select server ID.", -1);
											break;
										}
									}
								}
							});
							// The button for the session's current slot kind is kept for focus and
							// auto-login. When several slots match, the last one wins.
							if (entry.kind == serverKind) {
								first = button;
							}
						}
						horizontal.addGroup(h1).addGroup(h2).addGroup(h3);
						horizontal.addGap();
						serverListLayout.setHorizontalGroup(horizontal);
						serverListLayout.setVerticalGroup(vertical);
						serverSelectFrame.setVisible(true);
						tosPanel.setVisible(false);
						loginWindow.setHardVisible(false);
						statusPanel.setHardVisible(false);
						// The x here is Globals.screenHost.getWidth(). The next layout() pass
						// re-centres the frame in the parent.
						serverSelectFrame.setPosition(Globals.screenHost.getWidth(),
								parent.getInnerY()
										+ (parent.getInnerHeight() - serverSelectFrame.getHeight()) / 2);
						// Auto-login presses the kept slot's button, which goes through the same
						// selectSlot path as a click.
						if (first != null)
							FocusManager.tryRequestFocus(first);
						if (LoginConfig.autoLogin && first != null) {
							first.getModel().fireActionCallback();
						}
						break;

					case LoginSession.State.CHALLENGED:
						final LoginSession c = Globals.loginSession;
						// The terms are shown only when errorCode is positive. Otherwise an error
						// dialog offers quitting, and the return skips the scroll check below.
						if (c != null && c.errorCode > 0) {
							tosModel.setHtml(c.challenge);
							// The scroll range is updated here, so the check below sees these terms
							tosScroll.updateScrollbarSizes();
							// Accept starts disabled, and the check after the switch enables it
							// once the user has scrolled to the bottom.
							acceptButton.setEnabled(false);
							serverSelectFrame.setHardVisible(false);
							loginWindow.setHardVisible(false);
							tosPanel.setVisible(true);
							statusPanel.setHardVisible(false);
						} else {
							GameScreen.getInstance().showDialog("Error loading ToS.\n\nPlease seek support.",
									new Runnable() {
										@Override
										public final void run() {
											if (Globals.loginSession != null)
												Globals.loginSession.closeConnection();
											Gdx.app.exit();
										}
									});
							return;
						}
						break;

					case LoginSession.State.LOGGED_IN:
						// Input is blocked and this screen removed before the game-server connect,
						// so the login widgets cannot be used while the pool thread works.
						parent.setInputBlocked(true);
						parent.removeChild(LoginScreen.this);
						// Moves the session off LOGGED_IN before the pooled connect starts. A
						// failed connect then reports ERROR_CONNECTING_GAME_SERVER through
						// onAuthResult, and a successful one closes and clears the login session
						// and wipes both fields.
						Globals.loginSession.setState(LoginSession.State.SESSION_ACTIVE);
						ThreadManager.getInstance().runInPool(new Runnable() {
							@Override
							public final void run() {
								// createPacket builds the game handler from the login session. The
								// handler is stored in Globals.session before connecting, and its
								// connection is read back from there afterwards.
								final GameEventHandler gameLS = (GameEventHandler) Globals.loginSession.createPacket();
								gameLS.gameContainer = parent;
								Globals.session = gameLS;
								ServerConnector.connectGameServer(gameLS);
								if (Globals.session.getConnection() == null) {
									Globals.loginSession.onAuthResult(AuthResult.ERROR_CONNECTING_GAME_SERVER, 0, 0);
								} else {
									((GameEventHandler) Globals.session).gameContainer = parent;
									Globals.loginSession.closeConnection();
									Globals.loginSession = null;
									usernameField.setText("");
									passwordField.setText("");
								}
							}
						});
						break;

					case LoginSession.State.PACKET_RECEIVED:
						// Switching to FINAL_READY at once keeps the confirmation dialog from
						// being opened a second time.
						Globals.loginSession.setState(LoginSession.State.FINAL_READY);
						final GameScreen nf = parent;
						final ConfirmWidget cd = new ConfirmWidget(Messages.get(2020),
								new Runnable() {
									@Override
									public final void run() {
										if (Globals.loginSession != null) {
											final LoginSession s = Globals.loginSession;
											// Key index, payload and pending slot are copied into
											// locals before the session is closed and cleared. The
											// pooled game-server connect still needs them after
											// Globals.loginSession becomes null.
											if (((s.keyIndex > 0) && (s.payload != null) && (s.payload.length > 0))) {
												// Both a positive key index and a non-empty payload
												// are required; otherwise confirming does nothing
												// and the session stays open.
												final int i = Globals.loginSession.keyIndex;
												final byte[] payload = Globals.loginSession.payload;
												final ItemEntry slot = Globals.loginSession.pendingPacket;
												if (Globals.loginSession != null) {
													Globals.loginSession.closeConnection();
													Globals.loginSession = null;
												}
												parent.setInputBlocked(true);
												parent.removeChild(LoginScreen.this);
												ThreadManager.getInstance().runInPool(new Runnable() {
													@Override
													public final void run() {
														// A new game handler is built from the copied slot,
														// key index and payload, with zeros for the
														// remaining constructor arguments.
														final GameEventHandler c = new GameEventHandler(slot, 0, 0, 0, 0);
														c.keyIndex = i;
														c.sessionKey = payload;
														c.gameContainer = parent;
														Globals.session = c;
														ServerConnector.connectGameServer(c);
														// On a failed connect the parent unblocks input,
														// restores the login screen and shows the
														// game-server error. On success any login session
														// present is closed and both text fields are
														// cleared.
														if (Globals.session.getConnection() == null) {
															parent.setInputBlocked(false);
															parent.restoreLogin();
															parent.showMessage(Messages.get(
																	AuthResult.ERROR_CONNECTING_GAME_SERVER.errorCode),
																	-1);
														} else {
															if (Globals.loginSession != null) {
																Globals.loginSession.closeConnection();
																Globals.loginSession = null;
															}
															usernameField.setText("");
															passwordField.setText("");
														}
													}
												});
											}
										}
									}
								}, loginButton);
						// Cancelling sends the session's final packet instead of connecting.
						cd.cancelButton.addCallback(new Runnable() {
							@Override
							public final void run() {
								if (Globals.loginSession != null)
									Globals.loginSession.sendFinalPacket();
							}
						});
						nf.showDialog(cd);
						break;

					case LoginSession.State.AUTH_FAILED:
						parent.setInputBlocked(false);
						setInputsEnabled(true);
						loginButton.setText(Messages.get(1000));
						serverSelectFrame.setHardVisible(false);
						// The auth result is read before the session is closed and cleared,
						// because the message needs its error code.
						final AuthResult res = Globals.loginSession.getAuthState();
						Globals.loginSession.closeConnection();
						Globals.loginSession = null;
						parent.showMessage(Messages.get(res.errorCode), -1);
						break;

					default:
						break;
					}
				}
				// The accept button unlocks once the terms have been scrolled to the end
				if (newState == LoginSession.State.CHALLENGED) {
					// This runs on every frame while the state is CHALLENGED, not only on the
					// transition, so reaching the end of the terms enables accept on the next
					// frame.
					if (!acceptButton.isEnabled() && tosScroll.getScrollPositionY() == tosScroll.getMaxScrollPosY()) {
						acceptButton.setEnabled(true);
					}
				}
			}
		});
		// Runs on the calling thread on each call, outside the posted check. With ROMs missing and
		// a focus target set, the login layout is hidden and keyboard focus moves to that target.
		if (Globals.errorHandler.romsMissing && GameScreen.getInstance() != null && GameScreen.getInstance().focusTarget != null) {
			hideLoginLayout();
			if (hasKeyboardFocus()) {
				FocusManager.tryRequestFocus(GameScreen.getInstance().focusTarget);
			}
		}
	}

	private void hideLoginLayout() {
		if (loginLayout.isVisible()) {
			loginLayout.setVisible(false);
		}
	}

	/**
	 * Swaps the first row and the action button between server list mode (combo box and the button
	 * that removes the selected saved account) and credential mode (username field and save
	 * toggle). It then rebuilds the whole dialog layout from the chosen widgets.
	 */
	private void setServerListMode(final boolean mode) {
		serverListMode = mode;
		final Label leftLabel = mode ? serverLabel : usernameLabel;
		Widget inputWidget = mode ? serverBox : usernameField;
		final Button actionButton = mode ? serverConnectButton : saveToggle;
		// In server list mode a fresh empty label takes the save label's cell, so the bottom row
		// keeps the same shape.
		final Label extraLabel = mode ? new Label() : saveLabel;

		serverBox.setVisible(mode);
		serverLabel.setVisible(mode);
		usernameLabel.setVisible(!mode);
		usernameField.setVisible(!mode);
		usernameField.setEnabled(!mode);
		// With exactly one saved account and no extra entry, the username field stays visible and
		// takes the combo box's place in the layout. reloadServerList fills it with that account's
		// name.
		if ((serverBox.getModel().getNumEntries() == 1) && !showAllServers) {
			usernameField.setVisible(true);
			inputWidget = usernameField;
		}
		saveLabel.setVisible(!mode);
		saveToggle.setVisible(!mode);
		passwordField.setEnabled(!mode);
		passwordField.setPasswordMasking(!mode);
		// In server list mode the password field is disabled, unmasked and shows placeholder text,
		// since saved-account logins send an empty password.
		if (mode) {
			passwordField.setText(Messages.get(1027));
		} else {
			passwordField.setText("");
		}

		// The grid is two rows of label and input, then a row with the action button, its label, a
		// flexible gap and the login button.
		loginLayout.removeAllChildren();
		final Group h1 = loginLayout.createParallelGroup(leftLabel, passwordLabel);
		final Group h2 = loginLayout.createParallelGroup(inputWidget, passwordField);
		final Group h3 = loginLayout.createSequentialGroup(actionButton, extraLabel).addGap()
				.addWidget(loginButton);
		loginLayout.setHorizontalGroup(
				loginLayout.createParallelGroup().addGroup(loginLayout.createSequentialGroup(h1, h2)).addGroup(h3));
		loginLayout.setVerticalGroup(
				loginLayout.createSequentialGroup()
						.addGroup(loginLayout.createParallelGroup(leftLabel, inputWidget))
						.addGroup(loginLayout.createParallelGroup(passwordLabel, passwordField))
						.addGroup(loginLayout.createParallelGroup(actionButton, extraLabel, loginButton)));
	}

	private void focusLoginField() {
		// Touch input gets no automatic focus. In server list mode the login button takes focus
		// because the username field is disabled there.
		if (!Globals.isTouchInput()) {
			if (serverListMode) {
				FocusManager.tryRequestFocus(loginButton);
			} else {
				FocusManager.tryRequestFocus(usernameField);
			}
		}
	}

	private void setInputsEnabled(final boolean enabled) {
		// The text fields stay disabled in server list mode whatever enabled says; only the login
		// button follows the argument directly.
		this.usernameField.setEnabled(!serverListMode && enabled);
		this.passwordField.setEnabled(!serverListMode && enabled);
		this.loginButton.setEnabled(enabled);
	}

	@Override
	protected final void afterAddToGUI(final GUI gui) {
		// Auto-login waits until the screen is in a GUI, because submitLogin does nothing while
		// getGUI() is null.
		super.afterAddToGUI(gui);
		focusLoginField();
		if (LoginConfig.autoLogin) {
			submitLogin();
		}
	}

	public final void updateButtonLabels() {
		if (!Globals.isTouchInput()) {
			// Indexes 0 to 2 have their own message ids. Indexes 3 to 7 map onto consecutive ids
			// from 1005, so index 3 gives 1005 and index 7 gives 1009.
			for (int i = 0; i < sideButtons.length; i++) {
				switch (i) {
				case 0:
					sideButtons[i].setText(Messages.get(1172));
					break;

				case 1:
					sideButtons[i].setText(Messages.get(1175));
					break;
					
				case 2:
					sideButtons[i].setText(Messages.get(1190));
					break;

				default:
					sideButtons[i].setText(Messages.get(1005 + i - 3));
					break;
				}
			}
			final ChangelogFrame panel = infoPanel;
			// The info panel's title is replaced only when it already has one.
			if (!panel.getTitle().isEmpty())
				panel.setTitle(Messages.get(1004));
		}
	}

	final void submitLogin() {
		// Nothing happens until the screen is attached to a GUI, and a login already in progress
		// is never replaced.
		if (getGUI() != null) {
			if (Globals.errorHandler.romsMissing) {
				GameScreen.getInstance().showDialog("You do not have the minimum required roms to login.", null);
			} else {
				setInputsEnabled(true);
				if (Globals.loginSession == null) {
					// Server list mode logs in with the selected saved account, stores it as the
					// last username for reloadServerList to reselect, and sends an empty password
					// with saving off. Credential mode sends the typed fields and the save toggle.
					if (serverListMode) {
						final Identifier i = serverBox.getModel()
								.getEntry(serverBox.getSelected());
						SavedCredentials.lastUsername = i.name;
						SavedCredentials.saveToFile();
						Globals.loginSession = new GameLoginSession(i.name, "", false,
								i);
					} else {
						Globals.loginSession = new GameLoginSession(usernameField.getText(),
								passwordField.getText(), saveToggle.isActive(), null);
					}
					// verifyState runs on a pool thread so the network exchange does not block
					// rendering. refreshState picks up its progress through the session's state.
					ThreadManager.getInstance().runInPool(new Runnable() {
						@Override
						public final void run() {
							Globals.loginSession.verifyState();
						}
					});
				}
			}
		}
	}

	@Override
	protected final void layout() {
		// The ROM label sits at the top left. Each main window is sized to its content and then
		// centred in the parent's inner area.
		this.romInfoLabel.adjustSize();
		this.romInfoLabel.setPosition(3, 3);
		this.loginWindow.adjustSize();
		this.loginWindow.setPosition(
				parent.getInnerX() + (parent.getInnerWidth() - this.loginWindow.getWidth()) / 2,
				parent.getInnerY() + (parent.getInnerHeight() - this.loginWindow.getHeight()) / 2);
		this.statusPanel.adjustSize();
		this.statusPanel.setPosition(
				parent.getInnerX() + (parent.getInnerWidth() - this.statusPanel.getWidth()) / 2,
				parent.getInnerY() + (parent.getInnerHeight() - this.statusPanel.getHeight()) / 2);
		if (infoPanel != null) {
			// The info panel is left-aligned with its bottom edge on the parent's inner bottom.
			infoPanel.setPosition(0, parent.getInnerY() + (parent.getInnerHeight() - infoPanel.getHeight()));
		}
		if (sideButtons != null) {
			for (int i = 0; i < sideButtons.length; i++) {
				sideButtons[i].setMinSize(200, 26);
				sideButtons[i].setSize(200, 26);
				// Buttons stack upward from the bottom right, 4 px in from the edges and 26 px
				// apart. Index 7 sits 4 px from the bottom, and index 0 sits 4 + 26 × 7 = 186 px
				// up.
				sideButtons[i].setPosition(
						getInnerX() + (getInnerWidth() - sideButtons[i].getWidth()) - 4,
						getInnerY() + (getInnerHeight() - sideButtons[i].getHeight()) - (4 + 26 * (sideButtons.length - 1 - i)));
			}
		}
		serverSelectFrame.adjustSize();
		// Re-centres the frame that SLOTS_RECEIVED placed at the screen width.
		serverSelectFrame.setPosition(parent.getInnerX() + (parent.getInnerWidth() - serverSelectFrame.getWidth())
				/ 2,
				parent.getInnerY() + (parent.getInnerHeight() - serverSelectFrame.getHeight()) / 2);

		logoWidget.setSize(484, 143);
		// The logo is centred horizontally and raised 200 px above the vertical centre.
		logoWidget.setPosition(parent.getInnerX() + (parent.getInnerWidth() - logoWidget.getWidth()) / 2,
				parent.getInnerY() - 200 + (parent.getInnerHeight() - logoWidget.getHeight())
						/ 2);
		tosPanel.adjustSize();
		tosPanel.setPosition(parent.getInnerX() + (parent.getInnerWidth() - tosPanel.getWidth()) / 2,
				parent.getInnerY() + (parent.getInnerHeight() - tosPanel.getHeight()) / 2);

		if (this.titleLabel != null) {
			this.titleLabel.adjustSize();
			this.titleLabel.setPosition(Globals.screenHost.getWidth() / 2 - this.titleLabel.getWidth() / 2, 20);
		}
		if (this.noticeLabel != null) {
			// The notice is centred on the screen width at 45 px from the top, below the title's
			// row at 20.
			this.noticeLabel.adjustSize();
			this.noticeLabel.setPosition(Globals.screenHost.getWidth() / 2 - this.noticeLabel.getWidth() / 2, 45);
		}
	}

	@Override
	public final void paint(final GUI gui) {
		// Checking before painting means a session change is applied within a frame or so, once
		// the posted runnable runs.
		refreshState();
		super.paint(gui);
	}

	public final void reloadServerList() {
		// The saved accounts form the list, and the optional extra entry goes at the end. This is
		// why the combo box callback treats the last index specially.
		final Collection<Identifier> list = SavedCredentials.loadCredentials();
		if (showAllServers) {
			list.add(new Identifier(Messages.get(1028), null));
		}
		final SimpleChangableListModel<Identifier> serverListModel = new SimpleChangableListModel<Identifier>(list);
		serverBox.setModel(serverListModel);
		// An empty list forces credential mode.
		if (list.isEmpty()) {
			setServerListMode(false);
		} else {
			// Selection starts at 0 and moves to the last entry whose name matches the stored last
			// username, ignoring case.
			serverBox.setSelected(0);
			int i = 0;
			for (final Identifier entry : list) {
				if (entry.name.equalsIgnoreCase(SavedCredentials.lastUsername)) {
					serverBox.setSelected(i);
				}
				i++;
			}
			// A single saved account with no extra entry also fills the username field, which
			// matches the case in setServerListMode that keeps the field visible.
			if ((list.size() == 1) && !showAllServers) {
				usernameField
						.setText(serverListModel.getEntry(0).name);
			}
		}
	}
}
