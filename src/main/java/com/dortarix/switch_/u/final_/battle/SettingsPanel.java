/*
 * Builds a settings popup. Its constructor copies the current GameSettings values into combo
 * boxes, toggles, value adjusters and key-binding rows, groups them into scrollable tabs, and adds
 * the tab pane and buttons to a root layout. Most edits stay in the widgets until the save
 * callback copies the values back into GameSettings, applies display, sound, theme and scale
 * changes, sends language and status flags to the session, saves the properties and closes the
 * panel. The volume sliders and the battle size adjuster act live instead. close resets the sound
 * category volumes and reapplies the background volume, and it runs after a save as well as on
 * cancel. Which rows and tabs appear depends on Globals.isAndroid, Globals.isTouchInput, native
 * controller support and whether the session has a player.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.math.MathUtils;
import com.dortarix.ax.battle.Language;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.client.rom.RomFile;
import com.dortarix.shared.ui.widgets.buttons.MoveButton;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.DelayTimer;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.client.sound.SilentSound;
import com.dortarix.client.sound.SoundCategory;
import com.dortarix.client.sound.SoundPlayer;
import com.dortarix.client.display.profile.Profile;
import com.dortarix.client.display.profile.ProfileRegistry;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.gamepad.ControllerKeyMapper;
import com.dortarix.client.movement.gamepad.ControllerMapperRegistry;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.ui.text.ZoomUtils;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.client.ui.gui.battle.appearance.ChatFrame;
import com.dortarix.switch_.u.final_.appearance.TrainerCardWindow;
import com.dortarix.client.ui.gui.battle.appearance.widgets.KeyBindingRow;
import com.dortarix.switch_.final_.ui.widgets.LabelValueRow;
import com.dortarix.switch_.final_.ui.widgets.LabeledToggle;
import com.dortarix.switch_.final_.ui.widgets.LabeledWidget;
import com.dortarix.switch_.final_.ui.widgets.LabelledButtonPanel;
import com.dortarix.client.ui.gui.battle.appearance.widgets.PokemonRow;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.IntegerModel;
import de.matthiasmann.twl.model.ListModel;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.model.SimpleIntegerModel;
import de.matthiasmann.twl.renderer.twl.TWLFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup panel showing various settings.
 */
public class SettingsPanel extends ManagedWidget implements FocusMarker {
	private static final Logger logger = LoggerFactory.getLogger(SettingsPanel.class);
	
	/**Delay repeating events while sliding volumes*/
	private DelayTimer timer = new DelayTimer(250);
	/**
	 * Parent the panel removes itself from in close; the check buttons also show their result
	 * messages through it.
	 */
	private final GameScreen gameScreen;
	
	/**
	 * Outer layout holding the tab pane and, without touch input, the close and save buttons; it
	 * is added last in the constructor and sized again in layout.
	 */
	private final DialogLayout root;
	
	/**
	 * Its three entries come from messages 1271 to 1273, and its selected index is stored
	 * unchanged as GameSettings.displayMode, which the save callback treats as fullscreen for 1
	 * and as an undecorated window for 2.
	 */
	final ComboBox<String> themeBox;
	/**
	 * Width and height pair for the resolution box; equals and hashCode let the constructor's
	 * HashSet drop display modes of the same size, and compareTo orders the list.
	 */
	private class Resolution implements Comparable {
		private int width, height;
		public Resolution(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public int compareTo(Object o) {
			// Orders by height and then by width, both descending: 1920 x 1080 against 1280 x 720
			// returns 720 - 1080 = -360, so the larger size sorts first; 1920 x 1080 against 1440
			// x 1080 falls through to 1440 - 1920 = -480.
			Resolution other = (Resolution) o;
			if(height != other.height) {
				return (other.height - height);
			}
			else {
				return (other.width - width);
			}
		}

		@Override
		public boolean equals(Object other) {
			// Equal only when both width and height match, so modes of one size with different
			// refresh rates collapse into one entry.
			if(other == null) {
				return false;
			}
			else if(other instanceof Resolution) {
				Resolution res = (Resolution) other;
				return (res.width == width && res.height == height);
			}
			return false;
		}

		@Override
		public int hashCode() {
			// XOR of both sides, so equal resolutions always hash alike; a swapped pair such as
			// 800 x 600 and 600 x 800 collides and is told apart by equals.
			return width ^ height;
		}
		
		@Override
		public String toString() {
			// Produces the entry text, for example "1280 x 720".
			StringBuilder sb = new StringBuilder(32);
			sb.append(width);
			sb.append(" x ");
			sb.append(height);
			return sb.toString();
		}
	}

	/**
	 * Sorted, duplicate-free resolutions; the save callback reads the entry at resolutionBox's
	 * selected index from it.
	 */
	final ListModel<Resolution> resolutionModel;
	final ComboBox<Resolution> resolutionBox;
	final LabeledToggle vsyncToggle;
	final LabeledToggle smallHudToggle, renderBorderToggle, overworldInBattleToggle, 
		immersiveToggle, battleBackgroundToggle, particlesToggle, showFpsToggle,
		softwareRendererToggle;
	/**
	 * Frame cap bounded to 10..1000, stored unchanged as GameSettings.maxFps on save.
	 */
	final SimpleIntegerModel maxFpsModel;
	/**
	 * Bounded to 0..100; unlike most models, its adjuster writes GameSettings.battleSize on every
	 * change instead of waiting for save.
	 */
	private final SimpleIntegerModel battleSizeModel;
	/**
	 * msaaModel holds a power-of-two exponent, not a sample count; maxVisiblePlayersModel treats
	 * its two ends 0 and 100 as one special value on save.
	 */
	final SimpleIntegerModel msaaModel, maxVisiblePlayersModel;
	private Button saveButton;

	/**
	 * Percent models in 0..100 whose callbacks change the sound categories while the slider moves;
	 * their values reach GameSettings only on save.
	 */
	final IntegerModel masterVolumeModel, sfxVolumeModel, systemVolumeModel;
	final LabeledToggle muteUnfocusedToggle;
	/**
	 * Percent built from GameSettings.battleSfxPanning times 100 and divided by 100 again on save,
	 * so 0.35 shows as 35% and is stored back as 0.35.
	 */
	final IntegerModel battleSfxPanningModel;
	final LabeledToggle nativeControllerToggle;
	final KeyBindingRow keyARow, keyBRow, keyUpRow, keyDownRow, 
		keyLeftRow, keyRightRow, 
		hotbar1Row, hotbar2Row, hotbar3Row, hotbar4Row, hotbar5Row, hotbar6Row, hotbar7Row, hotbar8Row, hotbar9Row,
		bagKeyRow,
		friendListKeyRow, trainerKeyRow, codexKeyRow,
		gameMenuKeyRow, hideGuiKeyRow, teamKeyRow, tradeLinkKeyRow;
	
	final KeyBindingRow screenshotKeyRow, faqKeyRow;
	
	/**
	 * Bounded to 1..4 and saved as GameSettings.textSpeed.
	 */
	final IntegerModel minimumTabsModel;

	/**
	 * Language codes from ProfileRegistry in the same order as typefaceBox's entries, so a
	 * selected index maps straight to a code.
	 */
	final String[] typefaceNames;
	private final ListModel<String> typefaceModel;
	final ComboBox<String> typefaceBox;
	final ComboBox<String> languageBox;
	/**
	 * Native language names from Language.nativeNames; the save callback turns the chosen name
	 * back into a Language with fromNativeName.
	 */
	final ListModel<String> nativeLanguageModel;
	final ComboBox<String> nativeLanguageBox;
	/**
	 * One toggle per Language, indexed by Language.getIndex; an inactive toggle marks that
	 * language as ignored.
	 */
	final ToggleButton[] controllerToggles;
	private final ListModel<String> cursorStyleModel;
	final ComboBox<String> cursorStyleBox;
	final LabeledToggle wordFilterToggle, autosprintToggle, battleNotificationToggle, showChatBubblesToggle,
		nameplateSelfToggle, chatTimestampToggle, typeNameToggle, languageNameToggle, linkedImagesToggle;
	
	/**
	 * Entries come from Globals.fileDialog.getFileExtensions, and the chosen string is stored as
	 * GameSettings.theme.
	 */
	final ListModel<String> themeSelectModel;
	final ComboBox<String> themeSelectBox;
	
	/**
	 * Zoom factors for the current window size; GameSettings.guiScale keeps the reciprocal of the
	 * chosen factor.
	 */
	final ListModel<Float> scaleModel;
	final ComboBox<Float> scaleBox;

	/**
	 * Fixed factors 0.7 to 1.5 stored as GameSettings.dpadScale; its row is shown only with touch
	 * input.
	 */
	final ListModel<Float> uiScaleModel;
	final ComboBox<Float> uiScaleBox;
	
	/**
	 * The same fixed factors, stored as GameSettings.abScale; also shown only with touch input.
	 */
	final ListModel<Float> fontScaleModel;
	final ComboBox<Float> fontScaleBox;
	
	final LabeledToggle abReversedToggle, softwareCursorToggle, hidpiToggle;
	
	/**
	 * Five status rows built for indices 0 to 4; on save their flags are OR'ed into one short.
	 */
	final PokemonRow pokemonRow0, pokemonRow1, pokemonRow2, pokemonRow3, pokemonRow4;
	
	/**
	 * Decides whether the save callback sends the status flags; the status tab is added on the
	 * same pokemon != null test.
	 */
	boolean hasPlugin;
	
	/**Settings about rendering and performance*/
	private final SettingsGroup mainGroup;
	
	/**Audio settings*/
	private final SettingsGroup hudGroup;

	/**Interface settings*/
	private final SettingsGroup interfaceGroup;

	/**Chat and gameplay settings*/
	private final SettingsGroup labelGroup;

	/**Settings about keybinding*/
	private final SettingsGroup keyGroup;
	
	/**Miscellaneous settings*/
	private final SettingsGroup miscGroup;

	/**Language settings*/
	private final DialogLayout videoLayout;
	
	/**Plugin status*/
	private final SettingsGroup statusGroup;
	
	/**Check and tool buttons*/
	private final SettingsGroup controllerGroup;

	/**
	 * 
	 * Create the settings panel.
	 *
	 */
	public SettingsPanel(final GameScreen gameScreen, boolean selectVideoTab) {
		super(Globals.isTouchInput());
		this.gameScreen = gameScreen;
		// Routes ManagedWidget's close callback to this class's close, so closing that way also
		// detaches the panel and resets volumes.
		addCloseCallback(new Runnable() {
			@Override
			public void run() {
				SettingsPanel.this.close();
			}
		});
		this.root = new DialogLayout();
		BaseSession session = Globals.session;
		// hasPlugin is true only when both session and its Pokemon exist, and it stays fixed
		// for the panel's lifetime.
		Pokemon pokemon = (session == null ? null : session.getPlayer());
		this.hasPlugin = (pokemon != null);

		setTheme("settings-panel");

		setTitle(Messages.get(1200));
		
		// Three display-mode names, taken from consecutive message ids starting at 1271.
		String[] themeNames = new String[3];
		for(int i=0;i<themeNames.length;i++) {
			themeNames[i] = Messages.get(1271 + i);
		}
		ListModel<String> themeModel = new SimpleChangableListModel<String>(themeNames);
		this.themeBox = new ComboBox<String>(themeModel);
		
		// A stored mode outside 0..2 leaves the box on its default selection instead of selecting
		// an invalid index.
		if(GameSettings.displayMode >= 0 && GameSettings.displayMode < 3) {
			themeBox.setSelected(GameSettings.displayMode);
		}
		
		// The set drops repeated sizes before sorting, because the display mode list can hold the
		// same size once per refresh rate or bit depth.
		HashSet<Resolution> resSet = new HashSet<Resolution>();
		try {
			// A failure here is only logged; the list then holds just the current size added
			// below.
			DisplayMode[] array = Gdx.graphics.getDisplayModes();
			if(array != null) {
				for(DisplayMode mode : array) {
					if(mode != null) {
						resSet.add(new Resolution(mode.width, mode.height));
					}
				}
			}
		} catch(Exception e) {
			logger.error("Could not load display modes", e);
		}
		if(true) {
			// The current window size is always added, so it can be selected even when no display
			// mode has that size; the set ignores it if it is already present.
			resSet.add(new Resolution(GameSettings.width, GameSettings.height));
		}
		
		ArrayList<Resolution> resList = new ArrayList<Resolution>(resSet);
		// Sorts with Resolution.compareTo, largest height first.
		Collections.sort(resList);
		this.resolutionModel = new SimpleChangableListModel<Resolution>(resList);
		this.resolutionBox = new ComboBox<Resolution>(resolutionModel);
		// Selects the entry equal to the saved size; entries are unique, so at most one index
		// matches.
		for(int i=0;i<resolutionModel.getNumEntries();i++) {
			if(GameSettings.height == resolutionModel.getEntry(i).height &&
					GameSettings.width == resolutionModel.getEntry(i).width) {
				resolutionBox.setSelected(i);
			}
		}
		
		Label label1 = new Label(Messages.get(1270));
		label1.setLabelFor(themeBox);
		label1.setTheme("label-settings-title");
		
		Label label2 = new Label(Messages.get(1250));
		label2.setLabelFor(resolutionBox);
		label2.setTheme("label-settings-title");
		
		LabelValueRow themeRow = new LabelValueRow(themeBox);
		LabelValueRow resolutionRow = new LabelValueRow(resolutionBox);
		
		vsyncToggle = new LabeledToggle("V-Sync");
		vsyncToggle.setActive(GameSettings.vsync);
		this.smallHudToggle = new LabeledToggle(1261);
		this.smallHudToggle.setActive(GameSettings.smallHud);
		this.renderBorderToggle = new LabeledToggle(1252);
		this.renderBorderToggle.setActive(GameSettings.renderBorder);
		this.renderBorderToggle.setTooltip(Messages.get(1267));
		this.overworldInBattleToggle = new LabeledToggle(1257);
		// In a restricted save the toggle shows off and is disabled, and the save callback leaves
		// GameSettings.overworldInBattle untouched.
		this.overworldInBattleToggle.setActive(GameSettings.overworldInBattle && !Globals.saveData.restricted);
		this.overworldInBattleToggle.setTooltip(Messages.get(1268));
		this.overworldInBattleToggle.setToggleEnabled(!Globals.saveData.restricted);
		this.battleBackgroundToggle = new LabeledToggle(1255);
		this.battleBackgroundToggle.setActive(GameSettings.battleBackground);
		this.battleBackgroundToggle.setTooltip(Messages.get(1269));
		this.particlesToggle = new LabeledToggle(1248);
		this.particlesToggle.setActive(GameSettings.particles);
		this.particlesToggle.setTooltip(Messages.get(1249));
		this.showFpsToggle = new LabeledToggle(1258);
		this.showFpsToggle.setActive(GameSettings.showFps);
		this.softwareRendererToggle = new LabeledToggle(1262);
		this.softwareRendererToggle.setActive(GameSettings.softwareRenderer);

		Label labelC = new Label(Messages.get(1254));
		labelC.setTheme("label-settings-title");
		this.maxFpsModel = new SimpleIntegerModel(10, 1000, GameSettings.maxFps);
		ValueAdjusterInt fpsAdjust = new ValueAdjusterInt(maxFpsModel);
		fpsAdjust.setTheme("label-settings-vai");
		
		Label labelD = new Label(Messages.get(1274));
		labelD.setTheme("label-settings-title");
		this.battleSizeModel = new SimpleIntegerModel(0, 100, GameSettings.battleSize);
		// On each change it writes battleSize and lays out again the HUD, battle panel, current
		// screen and battle scene, each only when present, so the effect shows without saving;
		// close does not restore the old value.
		final ValueAdjusterInt battleSizeAdjust = new ValueAdjusterInt(battleSizeModel) {
			@Override
			public void setValue(int newValue) {
				super.setValue(newValue);
				//Apply immediately
				GameSettings.battleSize = getValue();
				if(GameScreen.getInstance().hud != null) {
					GameScreen.getInstance().hud.layout();
				}
				if(GameScreen.getInstance().battlePanel != null) {
					GameScreen.getInstance().battlePanel.layout();
				}
				if(Globals.screenHost.getCurrentScreen() != null) {
					Globals.screenHost.getCurrentScreen().refresh();
				}
				if(Globals.screenHost.getBattleScene() != null) {
					Globals.screenHost.getBattleScene().refresh();
				}
			}
		};
		battleSizeAdjust.setTheme("label-settings-vai");
		
		Label labelE = new Label(Messages.get(1264));
		labelE.setTheme("label-settings-title");
		// Caps speed at 16 before it bounds the sample exponent below.
		if(GlobalState.speed > 16) {
			GlobalState.speed = 16;
		}
		// The maximum exponent is round(sqrt(speed)), at most 4 after the cap. The start value
		// round(sqrt(msaaSamples)) maps 2, 4, 8 and 16 samples to 1, 2, 3 and 4 (sqrt 8 = 2.83
		// rounds to 3), and formatText turns these back into 2x, 4x, 8x and 16x.
		this.msaaModel = new SimpleIntegerModel(0, (int) Math.round(Math.sqrt(GlobalState.speed)), (int) Math.round(Math.sqrt(GameSettings.msaaSamples)));
		ValueAdjusterInt msaaAdjust = new ValueAdjusterInt(msaaModel) {
			// Shows message 1265 at 0 and otherwise 2 to the power of the value, so 3 displays as
			// "8x".
			protected String formatText() {
				if(getValue() <= 0) {
					return Messages.get(1265);
				}
				return Integer.toString((int) Math.pow(2.0, getValue())) + "x";
			}
			// Accepts typed sample counts with or without "x": "8x" becomes 8, whose square root
			// 2.83 rounds to 3, shown as 8x again; "6" gives round(2.45) = 2, that is 4x. Text
			// that is not a number is rejected.
			protected boolean onEditEnd(String newText) {
				try {
					setValue((int) Math.round(Math.sqrt(Integer.parseInt(newText.replaceAll("x", "")))));
					return true;
				} catch(NumberFormatException e) {
					return false;
				}
			}
			// Strips "x" so text such as "4x" passes the base class's numeric check.
			protected String validateEdit(String text) {
				text = text.replaceAll("x", "");
				return super.validateEdit(text);
			}
		};
		msaaAdjust.setTheme("label-settings-vai");
		// A speed below 2 disables the adjuster; the save callback still caps the stored sample
		// count at speed.
		if(GlobalState.speed < 2) {
			msaaAdjust.setEnabled(false);
		}
		
		Label labelF = new Label(Messages.get(1241));
		labelF.setTooltipContent(Messages.get(1242));
		labelF.setTheme("label-settings-title");
		// Starts from GameSettings.getMaxVisiblePlayers within 0..100.
		this.maxVisiblePlayersModel = new SimpleIntegerModel(0, 100, GameSettings.getMaxVisiblePlayers());
		ValueAdjusterInt maxVisiblePlayersAdjust = new ValueAdjusterInt(maxVisiblePlayersModel) {
			protected String formatText() {
				// Both ends show message 1240, matching the save callback, which stores 0 for
				// either end.
				if(getValue() <= getMinValue() || getValue() >= getMaxValue()) {
					return Messages.get(1240);
				}
				return super.formatText();
			}
		};
		maxVisiblePlayersAdjust.setTheme("label-settings-vai");
		
		this.immersiveToggle = new LabeledToggle(1243);
		immersiveToggle.setTooltip(Messages.get(1244));
		immersiveToggle.setActive(GameSettings.immersiveMode);
		 
		Button closeButton = new Button(Messages.get(53));
		closeButton.addCallback(new Runnable() {
			public void run() {
				SettingsPanel.this.close();
			}
		});
		saveButton = new Button(Messages.get(54));
		saveButton.addCallback(new Runnable() {
			public void run() {
				// reload makes WidgetHelper.reloadTheme run once at the end; restart shows message
				// 1375 once, however many changes set it.
				boolean reload = false;
				boolean restart = false;
				// Display mode, HUD size, cursor, border and resolution are applied only off
				// Android, where the display mode and resolution rows are shown.
				if(!Globals.isAndroid()) {
					//Apply immediately
					boolean borderlessChange = GameSettings.displayMode == 2 || themeBox.getSelected() == 2;
					GameSettings.displayMode = themeBox.getSelected();
					if(Globals.isDesktop()) {
						// On desktop the undecorated window property follows mode 2 and is set
						// before the windowed-mode calls below.
						System.setProperty("org.lwjgl.opengl.Window.undecorated", Boolean.toString(GameSettings.displayMode == 2));
					}
					
					// Only a change resets the side bar.
					if(GameSettings.smallHud != smallHudToggle.toggle.isActive()) {
						GameSettings.smallHud = smallHudToggle.toggle.isActive();
						//Reset the HUD
						if(MainGui.getInstance() != null) {
							MainGui.getInstance().resetSideBar();
						}
					}
					// A change rebuilds GameScreen's theme name, "maingui" or "maingui-cursor",
					// and reapplies it.
					if(GameSettings.softwareCursor != softwareCursorToggle.toggle.isActive()) {
						GameSettings.softwareCursor = softwareCursorToggle.toggle.isActive();
						//Reset the MainGui Theme
						GameScreen.getInstance().setTheme("maingui" + (GameSettings.softwareCursor ? "-cursor" : ""));
						GameScreen.getInstance().reapplyTheme();
					}
					GameSettings.renderBorder = renderBorderToggle.toggle.isActive();
					// A selection of -1 skips the resolution change entirely.
					if(resolutionBox.getSelected() >= 0) {
						Resolution res = resolutionModel.getEntry(resolutionBox.getSelected());
						if(res != null) {
							// Fullscreen needs a display mode of exactly this size; see
							// findDisplayMode.
							if(GameSettings.displayMode == 1) {
								DisplayMode mode = findDisplayMode(res.width, res.height);
								// Without a matching mode the panel falls back to display mode 0,
								// both in GameSettings and in the box, and shows a message.
								if(mode == null) {
									GameScreen.getInstance().showMessage("Could not find a fullscreen mode for that resolution. Please try again.", -1);
									GameSettings.displayMode = 0;
									themeBox.setSelected(0);
								} else {
									Gdx.graphics.setFullscreenMode(mode);
								}
							} else {
								// When the border style changes but the size stays, a call with
								// one pixel less width comes first, so the following
								// setWindowedMode is a real size change. Example: a 1280 x 720
								// window switching from mode 0 to 2 at 1280 x 720 calls 1279 x 720
								// and then 1280 x 720.
								if(borderlessChange && Globals.screenHost.getWidth() == res.width &&Globals.screenHost.getHeight() == res.height) {
									Gdx.graphics.setWindowedMode(res.width - 1, res.height);
								}
								Gdx.graphics.setWindowedMode(res.width, res.height);	
							}
						}
					}
				}
				// Immersive mode is stored, but the change flags a restart.
				if(immersiveToggle.toggle.isActive() != GameSettings.immersiveMode) {
					restart = true;
					GameSettings.immersiveMode = immersiveToggle.toggle.isActive();
				}
				GameSettings.maxFps = maxFpsModel.getValue();
				// Only a change touches the label; fpsLabel visibility follows the toggle at once.
				if(GameSettings.showFps != showFpsToggle.toggle.isActive()) {
					GameSettings.showFps = showFpsToggle.toggle.isActive();
					GameScreen menuScreen = GameScreen.getInstance();
					//Show or hide the fps text
					boolean show = showFpsToggle.toggle.isActive();
					menuScreen.fpsLabel.setVisible(show);
				}
				// The d-pad and A/B scales are saved whenever a selection exists, even where their
				// rows are hidden.
				if(uiScaleBox.getSelected() >= 0) {
					GameSettings.dpadScale = uiScaleModel.getEntry(uiScaleBox.getSelected());
				}
				if(fontScaleBox.getSelected() >= 0) {
					GameSettings.abScale = fontScaleModel.getEntry(fontScaleBox.getSelected());
				}
				GameSettings.abReversed = abReversedToggle.toggle.isActive();
				// Kept so that a changed sample count can flag a restart below.
				int oldSamples = GameSettings.msaaSamples;
				// Exponent 0 stores 0; otherwise 2^value, so 3 becomes 8.
				GameSettings.msaaSamples = (msaaModel.getValue() <= 0 ? 0 : (int) Math.pow(2.0, msaaModel.getValue()));
				// Caps the count at speed: with speed 4, a chosen 8 is stored as 4.
				if(GameSettings.msaaSamples > GlobalState.speed) {
					GameSettings.msaaSamples = GlobalState.speed;
				}
				// 0 or the maximum 100 store 0; a value equal to
				// GameSettings.defaultMaxVisiblePlayers stores -1; anything else is stored as is.
				// With a default of 50, 50 stores -1 and 30 stores 30.
				GameSettings.maxVisiblePlayers = (maxVisiblePlayersModel.getValue() <= 0 || maxVisiblePlayersModel.getValue() >= maxVisiblePlayersModel.getMaxValue() ? 0 :
					(maxVisiblePlayersModel.getValue() == GameSettings.defaultMaxVisiblePlayers() ? -1 : maxVisiblePlayersModel.getValue()));
				if(oldSamples != GameSettings.msaaSamples) {
					restart = true;
				}
				
				int oldMaxFps = GameSettings.maxFps;
				int oldMinFps = GameSettings.maxFpsUnfocused;
				
				//Apply immediately
				Globals.fileDialog.setProgress(GameSettings.msaaSamples);
				
				GameSettings.softwareRenderer = softwareRendererToggle.toggle.isActive();
				GameSettings.nativeControllerSupport = nativeControllerToggle.toggle.isActive();
				// Each row's slider.keyCode becomes the matching GameSettings key; the rows were
				// made peers of each other in the constructor.
				GameSettings.keyA = keyARow.slider.keyCode;
				GameSettings.keyB = keyBRow.slider.keyCode;
				GameSettings.keyUp = keyUpRow.slider.keyCode;
				GameSettings.keyDown = keyDownRow.slider.keyCode;
				GameSettings.keyLeft = keyLeftRow.slider.keyCode;
				GameSettings.keyRight = keyRightRow.slider.keyCode;
				GameSettings.hotbar1 = hotbar1Row.slider.keyCode;
				GameSettings.hotbar2 = hotbar2Row.slider.keyCode;
				GameSettings.hotbar3 = hotbar3Row.slider.keyCode;
				GameSettings.hotbar4 = hotbar4Row.slider.keyCode;
				GameSettings.hotbar5 = hotbar5Row.slider.keyCode;
				GameSettings.hotbar6 = hotbar6Row.slider.keyCode;
				GameSettings.hotbar7 = hotbar7Row.slider.keyCode;
				GameSettings.hotbar8 = hotbar8Row.slider.keyCode;
				GameSettings.hotbar9 = hotbar9Row.slider.keyCode;
				GameSettings.bagKey = bagKeyRow.slider.keyCode;
				GameSettings.friendListKey = friendListKeyRow.slider.keyCode;
				GameSettings.trainerKey = trainerKeyRow.slider.keyCode;
				GameSettings.codexKey = codexKeyRow.slider.keyCode;
				GameSettings.gameMenuKey = gameMenuKeyRow.slider.keyCode;
				GameSettings.hideGuiKey = hideGuiKeyRow.slider.keyCode;
				GameSettings.teamKey = teamKeyRow.slider.keyCode;
				GameSettings.tradeLinkKey = tradeLinkKeyRow.slider.keyCode;
				GameSettings.screenshotKey = screenshotKeyRow.slider.keyCode;
				GameSettings.faqKey = faqKeyRow.slider.keyCode;
				// The live slider callbacks only changed the sound categories; these assignments
				// persist the volumes, and they run before close resets the categories.
				GameSettings.musicVolume = masterVolumeModel.getValue();
				
				GameSettings.sfxVolume = sfxVolumeModel.getValue();
				GameSettings.systemVolume = systemVolumeModel.getValue();
				GameSettings.musicMuteWhenUnfocused = muteUnfocusedToggle.toggle.isActive();
				
				// Turns the percent back into a 0..1 fraction, e.g. 35 becomes 0.35.
				GameSettings.battleSfxPanning = battleSfxPanningModel.getValue() / 100.0f;
				GameSettings.wordFilter = wordFilterToggle.toggle.isActive();
				GameSettings.textSpeed = minimumTabsModel.getValue();
				GameSettings.battleNotification = battleNotificationToggle.toggle.isActive();
				GameSettings.autosprint = autosprintToggle.toggle.isActive();
				// Turning autosprint off also clears the saved autosprint state in saveData.
				if(!GameSettings.autosprint) {
					Globals.saveData.autosprintSaved = false;
				}
				GameSettings.nameplateSelf = nameplateSelfToggle.toggle.isActive();
				// Skipped in a restricted save, matching the disabled toggle.
				if(!Globals.saveData.restricted) {
					GameSettings.overworldInBattle = overworldInBattleToggle.toggle.isActive();
				}
				GameSettings.showChatBubbles = showChatBubblesToggle.toggle.isActive();
				GameSettings.battleBackground = battleBackgroundToggle.toggle.isActive();
				GameSettings.particles = particlesToggle.toggle.isActive();
				GameSettings.chatTimestamp = chatTimestampToggle.toggle.isActive();
				GameSettings.typeNameDisplay = typeNameToggle.toggle.isActive();
				GameSettings.languageNameDisplay = languageNameToggle.toggle.isActive();
				GameSettings.linkedImages = linkedImagesToggle.toggle.isActive();
				
				// Read before the language change, so the check below can tell whether
				// TWLFont.TYPEFACE differs.
				String oldTypeface = TWLFont.TYPEFACE;
				//If another language was chosen
				if(typefaceBox.getSelected() >= 0) {
					String code = typefaceNames[typefaceBox.getSelected()];
					//If available and changed
					if(code != null && !GameSettings.language.equalsIgnoreCase(code)) {
						if(ProfileRegistry.getInstance().hasLanguage(code)) {
							GameSettings.language = code;
							GameSettings.uiLanguageSelectedManually = true;
							// reload becomes true only when TWLFont.TYPEFACE no longer equals the
							// value read above, with two nulls counting as equal; a language
							// change always flags a restart.
							reload |= (oldTypeface == null ? TWLFont.TYPEFACE != null : !oldTypeface.equals(TWLFont.TYPEFACE));
							restart = true;
						}
					}
				}
				// Mode index 0 or 1 goes to both GameSettings and MoveButton.characterMode and
				// flags a restart.
				if(languageBox.getSelected() >= 0 && GameSettings.japaneseCharacterMode != languageBox.getSelected()) {
					MoveButton.characterMode = GameSettings.japaneseCharacterMode = languageBox.getSelected();
					restart = true;
				}
				// Applied to Gdx.graphics at once, and only when changed.
				if(vsyncToggle.toggle.isActive() != GameSettings.vsync) {
					GameSettings.vsync = vsyncToggle.toggle.isActive();
					Gdx.graphics.setVSync(GameSettings.vsync);
				}
				// A different native language code updates currentLanguage, marks it as chosen by
				// hand and sends the player state if a session exists.
				if(nativeLanguageBox.getSelected() >= 0) {
					Language lang = Language.fromNativeName(nativeLanguageModel.getEntry(nativeLanguageBox.getSelected()));
					if(lang != null && !lang.code.equalsIgnoreCase(GameSettings.currentLanguage)) {
						GameSettings.currentLanguage = lang.code;
						GameSettings.languageSelectedManually = true;
						if(Globals.session != null) {
							Globals.session.sendPlayerState();
						}
					}	
				}
				// Rebuilds the ignored set from the inactive toggles; index i maps back to its
				// Language through Language.fromIndex.
				HashSet<Language> newIgnored = new HashSet<Language>();
				for(int i=0;i<controllerToggles.length;i++) {
					if(!controllerToggles[i].isActive()) {
						newIgnored.add(Language.fromIndex((byte) i, true));
					}
				}
				// The session is told only when setIgnoredLanguages reports a change.
				if(GameSettings.setIgnoredLanguages(newIgnored)) {
					if(Globals.session != null) {
						Globals.session.sendPlayerState();
					}
				}
				
				// The index 0..2 of the three-entry box is stored as GameSettings.chatBufferSize.
				if(cursorStyleBox.getSelected() >= 0) {
					GameSettings.chatBufferSize = cursorStyleBox.getSelected();
				}
				
				// Only with a player and a live session. The five rows' flags are OR'ed, so a bit
				// set by any row stays set, and sendShortIfChanged receives the combined value.
				if(hasPlugin && Globals.session != null) {
					short flags = 0;
					flags |= pokemonRow0.getFlags();
					flags |= pokemonRow1.getFlags();
					flags |= pokemonRow2.getFlags();
					flags |= pokemonRow3.getFlags();
					flags |= pokemonRow4.getFlags();
					
					Globals.session.sendShortIfChanged(flags);
				}
				
				// Applies the saved lock state to the chat frame, refreshes it and marks the HUD
				// layout for a redo.
				if(GameScreen.getInstance().hud != null && GameScreen.getInstance().hud.hudPanel != null) {
					ChatFrame hp = GameScreen.getInstance().hud.hudPanel;
					hp.setLocked(GameSettings.chatFrameLocked);
					hp.refresh();
					// the touch layouts' d-pad and A and B buttons take the scales and places saved above
					GameScreen.getInstance().hud.invalidateLayout();
				}

				// A new theme name, compared ignoring case, triggers both a theme reload and the
				// restart message.
				if(themeSelectBox.getSelected() >= 0 && !GameSettings.theme.equalsIgnoreCase(themeSelectModel.getEntry(themeSelectBox.getSelected()))) {
					GameSettings.theme = themeSelectModel.getEntry(themeSelectBox.getSelected());
					reload = true;
					restart = true;
				}

				// Runs when the zoom factor changes or the HiDPI font toggle changes.
				if((scaleBox.getSelected() >= 0 && !MathUtils.isEqual(GameSettings.guiScale, 1.0f / scaleModel.getEntry(scaleBox.getSelected())))
						|| GameSettings.hidpiFont != hidpiToggle.toggle.isActive()) {
					// Stores the reciprocal, so a 2.0 zoom entry gives guiScale 0.5 and 1.5 gives
					// about 0.667.
					GameSettings.guiScale = 1.0f / scaleModel.getEntry(scaleBox.getSelected());
					GameSettings.hidpiFont = hidpiToggle.toggle.isActive();
					// Resizing the screen host to the current window size puts the new scale into
					// effect.
					Globals.screenHost.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					reload = true;
				}
				
				// At most one theme reload, after every setting that can ask for one.
				if(reload) {
					WidgetHelper.reloadTheme();
				}
				if(restart) {
					GameScreen.getInstance().showMessage(Messages.get(1375), -1);
				}
				
				Globals.fileDialog.onCreate();
				
				// A failed save of the main properties shows message 87, but the panel still
				// closes.
				if(!GameSettings.saveMainProperties() && GameScreen.getInstance() != null) {
					GameScreen.getInstance().showMessage(Messages.get(87), -1);
				}
				
				// close also resets the category volumes, after the values above were stored.
				SettingsPanel.this.close();
			}
		});

		
		Label labelK = new Label(Messages.get(1276));
		// Moving the music slider applies the background volume at once through
		// applyAudioSettings(false).
		this.masterVolumeModel = new SimpleIntegerModel(0, 100, GameSettings.musicVolume);
		masterVolumeModel.addCallback(new Runnable() {
			public void run() {
				applyAudioSettings(false);
			}
		});
		Label labelL = new Label(Messages.get(1277));
		Label labelL2 = new Label(Messages.get(1279));
		this.sfxVolumeModel = new SimpleIntegerModel(0, 100, GameSettings.sfxVolume);
		// The SFX and system sliders go through setChannelVolume, which throttles the sample
		// sound.
		sfxVolumeModel.addCallback(new Runnable() {
			@Override
			public void run() {
				setChannelVolume(SoundCategory.SFX, sfxVolumeModel.getValue());
			}
		});
		this.systemVolumeModel = new SimpleIntegerModel(0, 100, GameSettings.systemVolume);
		systemVolumeModel.addCallback(new Runnable() {
			@Override
			public void run() {
				setChannelVolume(SoundCategory.SYSTEM, systemVolumeModel.getValue());
			}
		});
		ValueAdjusterInt volumeAdjuster = new ValueAdjusterInt(masterVolumeModel);
		ValueAdjusterInt sfxAdjuster = new ValueAdjusterInt(sfxVolumeModel);
		ValueAdjusterInt systemAdjuster = new ValueAdjusterInt(systemVolumeModel);
		this.muteUnfocusedToggle = new LabeledToggle(1282);
		muteUnfocusedToggle.setActive(GameSettings.musicMuteWhenUnfocused);
		Label labelPan = new Label(Messages.get(1283));
		// The stored fraction times 100, rounded; 0.35 gives 35.
		this.battleSfxPanningModel = new SimpleIntegerModel(0, 100, Math.round(GameSettings.battleSfxPanning * 100f));
		// Shows the value with a percent sign, e.g. "35%".
		ValueAdjusterInt battleSfxAdjust = new ValueAdjusterInt(battleSfxPanningModel) {
			@Override
			protected String formatText() {
				return getValue() + "%";
			}
		};
		
		labelK.setTheme("label-settings-title");
		labelL.setTheme("label-settings-title");
		labelL2.setTheme("label-settings-title");
		labelPan.setTheme("label-settings-title");
		volumeAdjuster.setTheme("label-settings-vai");
		sfxAdjuster.setTheme("label-settings-vai");
		systemAdjuster.setTheme("label-settings-vai");
		battleSfxAdjust.setTheme("label-settings-vai");
		
		this.nativeControllerToggle = new LabeledToggle(1349);
		nativeControllerToggle.setActive(GameSettings.nativeControllerSupport);
		// Each row starts from the saved key code; its label is a message id or, for hotbar rows,
		// message 1306 plus the slot number.
		this.keyARow = new KeyBindingRow(1300, GameSettings.keyA);
		this.keyBRow = new KeyBindingRow(1301, GameSettings.keyB);
		this.keyUpRow = new KeyBindingRow(1302, GameSettings.keyUp);
		this.keyDownRow = new KeyBindingRow(1303, GameSettings.keyDown);
		this.keyLeftRow = new KeyBindingRow(1304, GameSettings.keyLeft);
		this.keyRightRow = new KeyBindingRow(1305, GameSettings.keyRight);
		this.hotbar1Row = new KeyBindingRow(Messages.get(1306) + " 1:", GameSettings.hotbar1);
		this.hotbar2Row = new KeyBindingRow(Messages.get(1306) + " 2:", GameSettings.hotbar2);
		this.hotbar3Row = new KeyBindingRow(Messages.get(1306) + " 3:", GameSettings.hotbar3);
		this.hotbar4Row = new KeyBindingRow(Messages.get(1306) + " 4:", GameSettings.hotbar4);
		this.hotbar5Row = new KeyBindingRow(Messages.get(1306) + " 5:", GameSettings.hotbar5);
		this.hotbar6Row = new KeyBindingRow(Messages.get(1306) + " 6:", GameSettings.hotbar6);
		this.hotbar7Row = new KeyBindingRow(Messages.get(1306) + " 7:", GameSettings.hotbar7);
		this.hotbar8Row = new KeyBindingRow(Messages.get(1306) + " 8:", GameSettings.hotbar8);
		this.hotbar9Row = new KeyBindingRow(Messages.get(1306) + " 9:", GameSettings.hotbar9);
		this.bagKeyRow = new KeyBindingRow(1308, GameSettings.bagKey);
		this.friendListKeyRow = new KeyBindingRow(1309, GameSettings.friendListKey);
		this.trainerKeyRow = new KeyBindingRow(1307, GameSettings.trainerKey);
		this.codexKeyRow = new KeyBindingRow(1, GameSettings.codexKey);
		this.gameMenuKeyRow = new KeyBindingRow(1310, GameSettings.gameMenuKey);
		this.hideGuiKeyRow = new KeyBindingRow(1311, GameSettings.hideGuiKey);
		this.teamKeyRow = new KeyBindingRow(1313, GameSettings.teamKey);
		this.tradeLinkKeyRow = new KeyBindingRow(8000, GameSettings.tradeLinkKey);
		this.screenshotKeyRow = new KeyBindingRow(1314, GameSettings.screenshotKey);
		this.faqKeyRow = new KeyBindingRow(1312, GameSettings.faqKey);
		
		// All 25 keyboard rows in one array; the order differs from keyGroup's display order.
		KeyBindingRow[] rows = new KeyBindingRow[] { 
				keyARow, keyBRow, keyUpRow, 
				keyDownRow, keyLeftRow, keyRightRow, 
				hotbar1Row, hotbar2Row, hotbar3Row, 
				hotbar4Row, hotbar5Row, hotbar6Row,
				hotbar7Row, hotbar8Row, hotbar9Row,
				bagKeyRow, friendListKeyRow, trainerKeyRow, 
				codexKeyRow, gameMenuKeyRow, hideGuiKeyRow, 
				teamKeyRow, tradeLinkKeyRow, screenshotKeyRow, faqKeyRow };
		// Every row gets the same array, itself included.
		for(KeyBindingRow grp : rows) {
			grp.setPeers(rows);
		}
		
		// Connected controllers; the arrays below are sized to match, so index i refers to the
		// same controller throughout.
		Controller[] controllers = (Controller[]) ControllerMapperRegistry.getControllers().toArray(Controller.class);
		Label[] controllerLabels = new Label[controllers.length];
		// 24 slots per controller, filled at indices 0 to 23 below; there is no trade link slot,
		// unlike the 25 keyboard rows.
		LabeledWidget[][] controllerWidgets = new LabeledWidget[controllers.length][24];
		// Controller widgets are built only with native controller support on. The tab loop below
		// checks the same flag and skips controllers without a mapper, so unfilled arrays are
		// never read.
		if(GameSettings.nativeControllerSupport) {
			for(int i=0;i<controllers.length;i++) {
				// A controller without a mapper gets no label, which the tab loop uses to skip it.
				ControllerKeyMapper mapper = ControllerMapperRegistry.getMapper(controllers[i]);
				if(mapper == null) {
					continue;
				}
				controllerLabels[i] = new Label(mapper.getName());
				controllerLabels[i].setTheme("label-settings-title");
				controllerWidgets[i][0] = new LabeledWidget(1300, mapper, GameKey.KEY_A);
				controllerWidgets[i][1] = new LabeledWidget(1301, mapper, GameKey.KEY_B);
				controllerWidgets[i][2] = new LabeledWidget(1302, mapper, GameKey.KEY_UP);
				controllerWidgets[i][3] = new LabeledWidget(1303, mapper, GameKey.KEY_DOWN);
				controllerWidgets[i][4] = new LabeledWidget(1304, mapper, GameKey.KEY_LEFT);
				controllerWidgets[i][5] = new LabeledWidget(1305, mapper, GameKey.KEY_RIGHT);
				controllerWidgets[i][6] = new LabeledWidget(Messages.get(1306) + " 1:", mapper, GameKey.KEY_HOTBAR_1);
				controllerWidgets[i][7] = new LabeledWidget(Messages.get(1306) + " 2:", mapper, GameKey.KEY_HOTBAR_2);
				controllerWidgets[i][8] = new LabeledWidget(Messages.get(1306) + " 3:", mapper, GameKey.KEY_HOTBAR_3);
				controllerWidgets[i][9] = new LabeledWidget(Messages.get(1306) + " 4:", mapper, GameKey.KEY_HOTBAR_4);
				controllerWidgets[i][10] = new LabeledWidget(Messages.get(1306) + " 5:", mapper, GameKey.KEY_HOTBAR_5);
				controllerWidgets[i][11] = new LabeledWidget(Messages.get(1306) + " 6:", mapper, GameKey.KEY_HOTBAR_6);
				controllerWidgets[i][12] = new LabeledWidget(Messages.get(1306) + " 7:", mapper, GameKey.KEY_HOTBAR_7);
				controllerWidgets[i][13] = new LabeledWidget(Messages.get(1306) + " 8:", mapper, GameKey.KEY_HOTBAR_8);
				controllerWidgets[i][14] = new LabeledWidget(Messages.get(1306) + " 9:", mapper, GameKey.KEY_HOTBAR_9);
				controllerWidgets[i][15] = new LabeledWidget(1308, mapper, GameKey.KEY_INVENTORY);
				controllerWidgets[i][16] = new LabeledWidget(1309, mapper, GameKey.KEY_FRIENDS_LIST);
				controllerWidgets[i][17] = new LabeledWidget(1307, mapper, GameKey.KEY_TRAINER);
				controllerWidgets[i][18] = new LabeledWidget(1, mapper, GameKey.KEY_MONSTERDEX);
				controllerWidgets[i][19] = new LabeledWidget(1310, mapper, GameKey.KEY_GAMEMENU);
				controllerWidgets[i][20] = new LabeledWidget(1311, mapper, GameKey.KEY_HIDE_GUI);
				controllerWidgets[i][21] = new LabeledWidget(1313, mapper, GameKey.KEY_TEAM);
				controllerWidgets[i][22] = new LabeledWidget(1314, mapper, GameKey.KEY_SCREENSHOT);
				controllerWidgets[i][23] = new LabeledWidget(1312, mapper, GameKey.KEY_FAQ);
			}
		}
		
		Label labelM = new Label(Messages.get(1325));
		// Starts at GameSettings.textSpeed within 1..4.
		this.minimumTabsModel = new SimpleIntegerModel(1, 4, GameSettings.textSpeed);
		ValueAdjusterInt tabs = new ValueAdjusterInt(minimumTabsModel);
		
		Label label5 = new Label(Messages.get(1332));
		this.typefaceNames = ProfileRegistry.getInstance().getLanguageCodes();
		String[] typefaces = new String[typefaceNames.length];
		int selected = -1;
		for(int i=0;i<typefaces.length;i++) {
			typefaces[i] = ProfileRegistry.getInstance().getLanguageName(typefaceNames[i]);
			// Keeps only the text before " (", so a name like "English (US)" shows as "English".
			if(typefaces[i].contains(" (")) {
				typefaces[i] = typefaces[i].split(" \\(")[0];
			}
			// Marks the saved language, ignoring case; if none matches, selected stays -1 and the
			// box keeps no selection.
			if(GameSettings.language.equalsIgnoreCase(typefaceNames[i])) {
				selected = i;
			}
		}
		this.typefaceModel = new SimpleChangableListModel<String>(typefaces);
		this.typefaceBox = new ComboBox<String>(typefaceModel);
		if(selected >= 0) {
			typefaceBox.setSelected(selected);
		}
		
		Label labelLang = new Label(Messages.format(MessageMode.MESSAGES, 30, 5));
		ListModel<String> modelLang = new SimpleChangableListModel<String>(
				new String[] { Messages.format(MessageMode.MESSAGES, 30, 19), 
						Messages.format(MessageMode.MESSAGES, 30, 20) });
		this.languageBox = new ComboBox<String>(modelLang);
		// Selects index 0 or 1 when japaneseCharacterMode equals it; any other value leaves no
		// selection.
		for(int i=0;i<modelLang.getNumEntries();i++) {
			if(GameSettings.japaneseCharacterMode == i) {
				languageBox.setSelected(i);
			}
		}
		
		Label labelCurrentLanguage = new Label(Messages.get(1337));
		this.nativeLanguageModel = new SimpleChangableListModel<String>(Language.nativeNames());
		this.nativeLanguageBox = new ComboBox<String>(nativeLanguageModel);
		// Selects the entry whose native name matches the current language's, ignoring case.
		for(int i=0;i<nativeLanguageModel.getNumEntries();i++) {
			if(Language.fromCode(GameSettings.currentLanguage).getNativeName().equalsIgnoreCase(nativeLanguageModel.getEntry(i))) {
				nativeLanguageBox.setSelected(i);
			}
		}
		
		Label labelIgnored = new Label(Messages.get(1339));
		// Both arrays are indexed by Language.getIndex, so the indexes must run from 0 to
		// values().length - 1.
		Label[] languages = new Label[Language.values().length];
		this.controllerToggles = new ToggleButton[Language.values().length];
		for(Language lang : Language.values()) {
			languages[lang.getIndex()] = new Label(lang.getNativeName() + " [" + lang.getUpperCode() + "]");
			controllerToggles[lang.getIndex()] = new ToggleButton();
			controllerToggles[lang.getIndex()].setTheme("togglebutton-small");
			// Active means not ignored; the save callback reverses this when it builds the ignored
			// set.
			controllerToggles[lang.getIndex()].setActive(!GameSettings.getIgnoredLanguageSet().contains(lang));
		}
		
		Button buttonTranslate = new Button(Messages.get(1324));
		buttonTranslate.setTheme("translate-link");
		// Opens an external page through Gdx.net.openURI.
		buttonTranslate.addCallback(new Runnable() {
			public void run() {
				Gdx.net.openURI("https://localization.example");
			}
		});
		
		Label labelCursor = new Label(Messages.get(1342));
		this.cursorStyleModel = new SimpleChangableListModel<String>(new String[] { Messages.get(71), Messages.get(72), Messages.get(73) });
		this.cursorStyleBox = new ComboBox<String>(cursorStyleModel);
		// Uses GameSettings.chatBufferSize directly as the index.
		cursorStyleBox.setSelected(GameSettings.chatBufferSize);
		this.wordFilterToggle = new LabeledToggle(1326);
		wordFilterToggle.setActive(GameSettings.wordFilter);
		this.autosprintToggle = new LabeledToggle(1345);
		autosprintToggle.setActive(GameSettings.autosprint);
		this.battleNotificationToggle = new LabeledToggle(1343);
		battleNotificationToggle.setActive(GameSettings.battleNotification);
		this.showChatBubblesToggle = new LabeledToggle(1330);
		showChatBubblesToggle.setActive(GameSettings.showChatBubbles);
		this.nameplateSelfToggle = new LabeledToggle(1347);
		nameplateSelfToggle.setActive(GameSettings.nameplateSelf);
		this.chatTimestampToggle = new LabeledToggle(1335);
		chatTimestampToggle.setActive(GameSettings.chatTimestamp);
		this.typeNameToggle = new LabeledToggle(1336);
		typeNameToggle.setActive(GameSettings.typeNameDisplay);
		this.languageNameToggle = new LabeledToggle(1338);
		languageNameToggle.setActive(GameSettings.languageNameDisplay);
		this.linkedImagesToggle = new LabeledToggle(1346);
		linkedImagesToggle.setActive(GameSettings.linkedImages);

		labelM.setTheme("label-settings-title");
		label5.setTheme("label-settings-title");
		labelLang.setTheme("label-settings-title");
		labelCurrentLanguage.setTheme("label-settings-title");
		labelIgnored.setTheme("label-settings-title");
		labelCursor.setTheme("label-settings-title");
		
		LabelValueRow typefaceRow = new LabelValueRow(typefaceBox);
		LabelValueRow languageRow = new LabelValueRow(languageBox);
		LabelValueRow currentLanguageRow = new LabelValueRow(nativeLanguageBox);
		LabelValueRow cursorRow = new LabelValueRow(cursorStyleBox);
		
		Label labelThemeSelect = new Label(Messages.get(1260));
		this.themeSelectModel = new SimpleChangableListModel<String>(Globals.fileDialog.getFileExtensions());
		this.themeSelectBox = new ComboBox<String>(themeSelectModel);
		String[] themes = Globals.fileDialog.getFileExtensions();
		selected = -1;
		//Only the first two themes are checked
		for(int idx=0;idx<2;idx++) {
			if(GameSettings.theme.equalsIgnoreCase(themes[idx])) {
				selected = idx;
			}
		}
		// With no match, -1 is passed and the box has no selection, so the save callback skips the
		// theme change; the loop above needs at least two entries.
		themeSelectBox.setSelected(selected);
		LabelValueRow themeSelectRow = new LabelValueRow(themeSelectBox);
		labelThemeSelect.setTheme("label-settings-title");

		Label labelGiu = new Label(Messages.get(1247));
		//Build the list from the screen resolution
		this.scaleModel = new SimpleChangableListModel<Float>(ZoomUtils.getSafeZoomLevels(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		// Appends "x" to each factor, so 1.5 shows as "1.5x".
		this.scaleBox = new ComboBox<Float>(scaleModel) {
			protected String getModelData(int i) {
				return String.valueOf(getModel().getEntry(i)) + "x";
			}
		};
		scaleBox.setTheme("combobox");
		// Index 0 is selected first as a fallback, and a later entry whose reciprocal equals
		// guiScale replaces it.
		for(int i=0;i<scaleModel.getNumEntries();i++) {
			if(i == 0) {
				scaleBox.setSelected(i);
			} else if(MathUtils.isEqual(GameSettings.guiScale, 1.0f / scaleModel.getEntry(i))) {
				scaleBox.setSelected(i);
			}
		}
		Label labelUIScale = new Label(Messages.get(1290));
		this.uiScaleModel = new SimpleChangableListModel<Float>(new Float[] { 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f });
		this.uiScaleBox = new ComboBox<Float>(uiScaleModel) {
			protected String getModelData(int i) {
				return String.valueOf(getModel().getEntry(i)) + "x";
			}
		};
		uiScaleBox.setTheme("combobox");
		// MathUtils.isEqual compares within a small float tolerance, so a saved 0.9f matches the
		// 0.9f entry.
		for(int i=0;i<uiScaleModel.getNumEntries();i++) {
			if(MathUtils.isEqual(GameSettings.dpadScale, uiScaleModel.getEntry(i))) {
				uiScaleBox.setSelected(i);
			}
		}
		LabelValueRow uiScaleRow = new LabelValueRow(uiScaleBox);
		labelUIScale.setTheme("label-settings-title");
		Label labelS = new Label(Messages.get(1291));
		this.fontScaleModel = new SimpleChangableListModel<Float>(new Float[] { 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f });
		this.fontScaleBox = new ComboBox<Float>(fontScaleModel) {
			@Override
			protected String getModelData(int i) {
				return String.valueOf(getModel().getEntry(i)) + "x";
			}
		};
		fontScaleBox.setTheme("combobox");
		for(int i=0;i<fontScaleModel.getNumEntries();i++) {
			if(MathUtils.isEqual(GameSettings.abScale, fontScaleModel.getEntry(i))) {
				fontScaleBox.setSelected(i);
			}
		}
		LabelValueRow fontScaleRow = new LabelValueRow(fontScaleBox);
		labelS.setTheme("label-settings-title");
		
		this.abReversedToggle = new LabeledToggle(1292);
		abReversedToggle.setActive(GameSettings.abReversed);
		this.softwareCursorToggle = new LabeledToggle(1266);
		softwareCursorToggle.setActive(GameSettings.softwareCursor);
		this.hidpiToggle = new LabeledToggle(1245);
		hidpiToggle.setActive(GameSettings.hidpiFont);
		hidpiToggle.setTooltip(Messages.get(1246));
		
		LabelValueRow scaleRow = new LabelValueRow(scaleBox);
		labelGiu.setTheme("label-settings-title");
		tabs.setTheme("label-settings-vai");

		// Invisible first cell of the header row, so the three status labels sit after it.
		Label labelX = new Label();
		labelX.setTheme("label-settings-title");
		labelX.setVisible(false);
		Label statusLabel1 = new Label(Messages.get(1360));
		statusLabel1.setTheme("label-settings-title-small");
		Label statusLabel2 = new Label(Messages.get(1361));
		statusLabel2.setTheme("label-settings-title-small");
		Label statusLabel3 = new Label(Messages.get(1362));
		statusLabel3.setTheme("label-settings-title-small");
		// The rows receive the player, which may be null; their tab is added only when it is not.
		this.pokemonRow0 = new PokemonRow((byte) 0, pokemon);
		this.pokemonRow1 = new PokemonRow((byte) 1, pokemon);
		this.pokemonRow2 = new PokemonRow((byte) 2, pokemon);
		this.pokemonRow3 = new PokemonRow((byte) 3, pokemon);
		this.pokemonRow4 = new PokemonRow((byte) 4, pokemon);
		
		// Shows message 1379 when any profile is not installed and 1378 when all are.
		LabelledButtonPanel languagesButton = new LabelledButtonPanel(Messages.get(1376), Messages.get(1377), new Runnable() {
			public void run() {
				boolean languages = false;
				for(Profile prof : ProfileRegistry.getInstance().profiles) {
					if(!prof.isInstalled()) {
						languages = true;
					}
				}
				if(!languages) {
					gameScreen.showMessage(Messages.get(1378), -1);
				} else {
					gameScreen.showMessage(Messages.get(1379), -1);
				}
			}
		});
		// Opens a TrainerCardWindow on top of GameScreen.
		LabelledButtonPanel trainerCardButton = new LabelledButtonPanel(Messages.get(1380), Messages.get(1377), new Runnable() {
			public void run() {
				GameScreen.getInstance().add(new TrainerCardWindow(MainGui.getInstance()));
			}
		});
		// Checks kinds 0 to 2. A present ROM or archive that the registry rejects stops the loop
		// and shows 1379; absent entries are skipped, and a full pass shows 1378.
		LabelledButtonPanel pokemonCheckButton = new LabelledButtonPanel(Messages.get(1382), Messages.get(1377), new Runnable() {
			public void run() {
				boolean pokemonCheck = true;
				ProfileRegistry registry = ProfileRegistry.getInstance();
				for(byte i=0;i<3;i++) {
					RomFile rom = Globals.errorHandler.getOfKind(i);
					if(rom != null && !registry.isValid(rom)) {
						pokemonCheck = false;
						break;
					}
					BaseArchive archive = Globals.errorHandler.getExtra(i);
					if(archive != null && !registry.isValid(archive)) {
						pokemonCheck = false;
						break;
					}
				}
				if(pokemonCheck) {
					gameScreen.showMessage(Messages.get(1378), -1);
				} else {
					gameScreen.showMessage(Messages.get(1379), -1);
				}
			}
		});
		
		// Each addRow call adds one line, and lines appear in call order.
		this.mainGroup = new SettingsGroup();
		// The software renderer row comes first, and only when its toggle reports availability.
		if(softwareRendererToggle.isAvailable()) {
			mainGroup.addRow(softwareRendererToggle.getWidgets());
		}
		// Display mode, resolution and vsync rows off Android; the immersive mode row only on
		// Android.
		if(!Globals.isAndroid()) {
			mainGroup.addRow(label1, themeRow);
			mainGroup.addRow(label2, resolutionRow);
			mainGroup.addRow(vsyncToggle.getWidgets());
		} else {
			mainGroup.addRow(immersiveToggle.getWidgets());
		}
		mainGroup.addRow(labelC, fpsAdjust);
		mainGroup.addRow(labelE, msaaAdjust);
		mainGroup.addRow(labelF, maxVisiblePlayersAdjust);
		// The overworld-in-battle, battle background and battle size rows are skipped with touch
		// input, though the save callback still stores their values.
		if(!Globals.isTouchInput()) {
			mainGroup.addRow(overworldInBattleToggle.getWidgets());
			mainGroup.addRow(battleBackgroundToggle.getWidgets());
		}
		mainGroup.addRow(renderBorderToggle.getWidgets());
		if(!Globals.isTouchInput()) {
			mainGroup.addRow(labelD, battleSizeAdjust);
		}
		mainGroup.addRow(particlesToggle.getWidgets());
		
		this.hudGroup = new SettingsGroup();
		hudGroup.addRow(labelK, volumeAdjuster);
		hudGroup.addRow(labelL, sfxAdjuster);
		hudGroup.addRow(labelL2, systemAdjuster);
		hudGroup.addRow(muteUnfocusedToggle.getWidgets());
		hudGroup.addRow(labelPan, battleSfxAdjust);
		hudGroup.addRow(battleNotificationToggle.getWidgets());
		
		// Rows depend on the platform: theme, zoom and cursor off Android; small HUD without
		// touch; the touch scale rows and A/B reversal only with touch.
		this.interfaceGroup = new SettingsGroup();
		if(!Globals.isAndroid()) {
			interfaceGroup.addRow(labelThemeSelect, themeSelectRow);
			interfaceGroup.addRow(labelGiu, scaleRow);
			interfaceGroup.addRow(softwareCursorToggle.getWidgets());
		}
		interfaceGroup.addRow(hidpiToggle.getWidgets());
		if(!Globals.isTouchInput()) {
			interfaceGroup.addRow(smallHudToggle.getWidgets());
		}
		interfaceGroup.addRow(showFpsToggle.getWidgets());
		if(Globals.isTouchInput()) {
			interfaceGroup.addRow(labelUIScale, uiScaleRow);
			interfaceGroup.addRow(labelS, fontScaleRow);
			interfaceGroup.addRow(abReversedToggle.getWidgets());
		}
		
		this.labelGroup = new SettingsGroup();
		labelGroup.setTheme("settings-label-area");
		labelGroup.addRow(labelM, tabs);
		labelGroup.addRow(showChatBubblesToggle.getWidgets());
		labelGroup.addRow(autosprintToggle.getWidgets());
		labelGroup.addRow(nameplateSelfToggle.getWidgets());
		
		// The display order differs from the rows array: trainer comes before bag, and screenshot
		// is last.
		this.keyGroup = new SettingsGroup();
		keyGroup.addRow(nativeControllerToggle.getWidgets());
		keyGroup.addRow(keyARow.getWidgets());
		keyGroup.addRow(keyBRow.getWidgets());
		keyGroup.addRow(keyUpRow.getWidgets());
		keyGroup.addRow(keyDownRow.getWidgets());
		keyGroup.addRow(keyLeftRow.getWidgets());
		keyGroup.addRow(keyRightRow.getWidgets());
		keyGroup.addRow(hotbar1Row.getWidgets());
		keyGroup.addRow(hotbar2Row.getWidgets());
		keyGroup.addRow(hotbar3Row.getWidgets());
		keyGroup.addRow(hotbar4Row.getWidgets());
		keyGroup.addRow(hotbar5Row.getWidgets());
		keyGroup.addRow(hotbar6Row.getWidgets());
		keyGroup.addRow(hotbar7Row.getWidgets());
		keyGroup.addRow(hotbar8Row.getWidgets());
		keyGroup.addRow(hotbar9Row.getWidgets());
		keyGroup.addRow(trainerKeyRow.getWidgets());
		keyGroup.addRow(bagKeyRow.getWidgets());
		keyGroup.addRow(friendListKeyRow.getWidgets());
		keyGroup.addRow(codexKeyRow.getWidgets());
		keyGroup.addRow(faqKeyRow.getWidgets());
		keyGroup.addRow(teamKeyRow.getWidgets());
		keyGroup.addRow(tradeLinkKeyRow.getWidgets());
		keyGroup.addRow(gameMenuKeyRow.getWidgets());
		keyGroup.addRow(hideGuiKeyRow.getWidgets());
		keyGroup.addRow(screenshotKeyRow.getWidgets());
		
		this.miscGroup = new SettingsGroup();
		miscGroup.addRow(wordFilterToggle.getWidgets());
		miscGroup.addRow(labelCursor, cursorRow);
		miscGroup.addRow(chatTimestampToggle.getWidgets());
		miscGroup.addRow(typeNameToggle.getWidgets());
		miscGroup.addRow(languageNameToggle.getWidgets());
		miscGroup.addRow(linkedImagesToggle.getWidgets());
		
		// Language tab. The sequential group is set as the vertical one, stacking the
		// label-and-box sections top to bottom, while the parallel group of sequences set as
		// horizontal puts each section's label beside its box.
		this.videoLayout = new DialogLayout();
		videoLayout.setTheme("settings-label-area");
		DialogLayout.Group videoHoriz = videoLayout.createSequentialGroup();
		videoHoriz.addGroup(videoLayout.createParallelGroup(label5, typefaceRow));
		// The character mode row appears only when Globals.errorHandler.primary is set, but the
		// save callback reads its selection either way.
		if(Globals.errorHandler.primary != null) {
			videoHoriz.addGroup(videoLayout.createParallelGroup(labelLang, languageRow));
		}
		videoHoriz.addGroup(videoLayout.createParallelGroup(buttonTranslate)).
			addGroup(videoLayout.createParallelGroup(labelCurrentLanguage, currentLanguageRow));

		DialogLayout.Group videoVert = videoLayout.createParallelGroup();
		videoVert.addGroup(videoLayout.createSequentialGroup(label5, typefaceRow));
		if(Globals.errorHandler.primary != null) {
			videoVert.addGroup(videoLayout.createSequentialGroup(labelLang, languageRow));
		}
		videoVert.addGroup(videoLayout.createSequentialGroup().addWidget(buttonTranslate)).
		addGroup(videoLayout.createSequentialGroup(labelCurrentLanguage, currentLanguageRow));

		// The same arrangement per language: each toggle sits beside its label, one language per
		// line.
		DialogLayout toggleLayout = new DialogLayout();
		toggleLayout.setTheme("label-settings-value");
		DialogLayout.Group toggleHoriz = toggleLayout.createSequentialGroup();
		DialogLayout.Group toggleVert = toggleLayout.createParallelGroup();
		for(int i=0;i<controllerToggles.length;i++) {
			toggleHoriz.addGroup(toggleLayout.createParallelGroup(controllerToggles[i], languages[i]));
			toggleVert.addGroup(toggleLayout.createSequentialGroup(controllerToggles[i], languages[i]));
		}
		toggleLayout.setVerticalGroup(toggleHoriz);
		toggleLayout.setHorizontalGroup(toggleVert);

		// The ignored-language block is the last section of the tab.
		videoHoriz.addGroup(videoLayout.createParallelGroup(labelIgnored, toggleLayout));
		videoVert.addGroup(videoLayout.createSequentialGroup(labelIgnored, toggleLayout));

		videoLayout.setVerticalGroup(videoHoriz);
		videoLayout.setHorizontalGroup(videoVert);
		
		// Header row first, then one line per status row index.
		this.statusGroup = new SettingsGroup();
		statusGroup.addRow(labelX, statusLabel1, statusLabel2, statusLabel3);
		statusGroup.addRow(pokemonRow0.getWidgets());
		statusGroup.addRow(pokemonRow1.getWidgets());
		statusGroup.addRow(pokemonRow2.getWidgets());
		statusGroup.addRow(pokemonRow3.getWidgets());
		statusGroup.addRow(pokemonRow4.getWidgets());
		
		// Holds the three check buttons for the tools tab.
		this.controllerGroup = new SettingsGroup();
		controllerGroup.addRow(languagesButton.getWidgets());
		controllerGroup.addRow(pokemonCheckButton.getWidgets());
		controllerGroup.addRow(trainerCardButton.getWidgets());
		
		TabbedPane pane = new TabbedPane();
		ScrollPane mainPane = new ScrollPane(mainGroup);
		mainPane.setTheme("settings-scrollpane");
		ScrollPane hudScroll = new ScrollPane(hudGroup);
		hudScroll.setTheme("settings-scrollpane");
		ScrollPane labelScroll = new ScrollPane(labelGroup);
		labelScroll.setTheme("settings-scrollpane");
		ScrollPane interfaceScroll = new ScrollPane(interfaceGroup);
		interfaceScroll.setTheme("settings-scrollpane");
		ScrollPane keyScroll = new ScrollPane(keyGroup);
		keyScroll.setTheme("settings-scrollpane");
		ScrollPane videoScroll = new ScrollPane(videoLayout);
		videoScroll.setTheme("settings-scrollpane");
		ScrollPane miscScroll = new ScrollPane(miscGroup);
		miscScroll.setTheme("settings-scrollpane");
		ScrollPane statusScroll = new ScrollPane(statusGroup);
		statusScroll.setTheme("settings-scrollpane");
		ScrollPane controllerScroll = new ScrollPane(controllerGroup);
		controllerScroll.setTheme("settings-scrollpane");
		// Tab order: main, audio, interface, chat and gameplay, keys, one tab per mapped
		// controller, language, misc, then status and tools when present.
		pane.addTab(Messages.get(1201), mainPane);
		pane.addTab(Messages.get(1202), hudScroll);
		pane.addTab(Messages.get(1210), interfaceScroll);
		pane.addTab(Messages.get(1204), labelScroll);
		pane.addTab(Messages.get(1203), keyScroll);
		//Add the controller tabs
		if(GameSettings.nativeControllerSupport) {
			DialogLayout[] controllerLayouts = new DialogLayout[controllers.length];
			for(int i=0;i<controllers.length;i++) {
				// Skips controllers without a mapper, matching the widget loop above.
				if(controllerLabels[i] == null) {
					continue;
				}
				controllerLayouts[i] = new DialogLayout();
				controllerLayouts[i].setTheme("settings-label-area");
				
				// The controller's name on top, then one line per binding, using the same group
				// roles as the language tab.
				DialogLayout.Group horiz = controllerLayouts[i].createSequentialGroup();
				DialogLayout.Group vert = controllerLayouts[i].createParallelGroup();
	
				horiz.addGroup(controllerLayouts[i].createParallelGroup(controllerLabels[i]));
				vert.addGroup(controllerLayouts[i].createSequentialGroup(controllerLabels[i]));
				for(int j=0;j<controllerWidgets[i].length;j++) {
					horiz.addGroup(controllerLayouts[i].createParallelGroup(controllerWidgets[i][j].getWidgets()));
					vert.addGroup(controllerLayouts[i].createSequentialGroup(controllerWidgets[i][j].getWidgets()));
				}
	
				controllerLayouts[i].setVerticalGroup(horiz);
				controllerLayouts[i].setHorizontalGroup(vert);
				ScrollPane scroll = new ScrollPane(controllerLayouts[i]);
				scroll.setTheme("settings-scrollpane");
				// The mapper is fetched again for the tab title.
				ControllerKeyMapper mapper = ControllerMapperRegistry.getMapper(controllers[i]);
				if(mapper != null) {
					pane.addTab(mapper.getDisplayName(), scroll);
				}
			}
		}
		// Kept so that selectVideoTab can activate the language tab.
		TabbedPane.Tab tab = pane.addTab(Messages.get(1206), videoScroll);
		pane.addTab(Messages.get(1208), miscScroll);
		// Status tab only with a player; tools tab only off Android.
		if(pokemon != null) {
			pane.addTab(Messages.get(1205), statusScroll);
		}
		if(!Globals.isAndroid()) {
			pane.addTab(Messages.get(1209), controllerScroll);
		}
		if(selectVideoTab) {
			pane.setActiveTab(tab);
		}
				
		// Without touch: gap, pane and gap from the top, then close and save side by side on the
		// last line, pushed to the right by a leading gap.
		if(!Globals.isTouchInput()) {
			DialogLayout.Group horiz = root.createSequentialGroup();
			DialogLayout.Group vert = root.createParallelGroup();
			horiz.addGap().addWidget(pane).addGap();
			vert.addWidget(pane);
			if(!Globals.isTouchInput()) {
				horiz.addGroup(root.createParallelGroup(closeButton, saveButton));
				vert.addGroup(root.createSequentialGroup().addGap().
						addWidgets(closeButton, saveButton));
			}
			root.setVerticalGroup(horiz);
			root.setHorizontalGroup(vert);
		} else {
			// With touch: the pane at the top with space below, centred between two horizontal
			// gaps; the save button is a separate child placed in layout.
			DialogLayout.Group horiz = root.createSequentialGroup().addWidget(pane).addGap();
			DialogLayout.Group vert = root.createSequentialGroup().addGap().addWidget(pane).addGap();
			root.setVerticalGroup(horiz);
			root.setHorizontalGroup(vert);
			// The icon theme with empty text replaces the caption.
			saveButton.setTheme("mobile-save-icon");
			saveButton.setText("");
			add(saveButton);
		}
		
		// Added last, after every tab exists.
		add(root);
	}
	
	/**
	 * With preview false it first sets the background category from the music slider; close passes
	 * true and applies whatever BACKGROUND holds after SoundCategory.resetVolumes. A SilentSound
	 * background is handled with a playBackground call instead of a volume change; any other track
	 * takes the category volume.
	 */
	private void applyAudioSettings(boolean preview) {
		if(!preview) {
			SoundCategory.BACKGROUND.setVolumePercent(masterVolumeModel.getValue());
		}
		SoundPlayer music = Globals.soundManager.currentBackground;
		if(music != null) {
			if(music instanceof SilentSound) {
				Globals.soundManager.playBackground((byte) 0, (short) 0, false, true);
			} else {
				Globals.soundManager.currentBackground.setCategoryVolume(SoundCategory.BACKGROUND.getVolume());
			}
		}
	}
	
	/**
	 * Gets the fullscreen mode appropriate for the given parameters.
	 * @param width the width
	 * @param height the height
	 * @return the DisplayMode
	 */
	public static DisplayMode findDisplayMode(int width, int height) {
		// Empty default, so a throwing getDisplayModes gives no match and a null result.
		DisplayMode[] modes = new DisplayMode[0];
		try {
			modes = Gdx.graphics.getDisplayModes();
		} catch(Exception e) {
			//Ignore
		}
		
		DisplayMode match = null;
		// Only modes of exactly the requested size are kept. Among them the higher bitsPerPixel
		// wins, then the higher refreshRate, and on a full tie the earlier mode stays. Example:
		// 1920 x 1080 at 24 bpp 60 Hz, 32 bpp 60 Hz and 32 bpp 144 Hz gives 32 bpp 144 Hz. All
		// kept modes share one size, so the area comparisons never decide.
		for(DisplayMode mode : modes) {
            if (mode.width != width || mode.height != height) {
                continue;
            }
 
            if (match == null) {
                match = mode;
            } else if (mode.width * mode.height < match.width * match.height) {
                continue;
            } else if (mode.width * mode.height > match.width * match.height) {
                match = mode;
            } else if (mode.bitsPerPixel < match.bitsPerPixel) {
                continue;
            } else if (mode.bitsPerPixel > match.bitsPerPixel) {
                match = mode;
            } else if (mode.refreshRate <= match.refreshRate) {
                continue;
            } else  {
                match = mode;
            }
        }
		return match;
	}
	
	/**
	 * After the fade-out, focus is requested for this panel through FocusManager.
	 */
	@Override
	protected final void onFadeOut() {
		super.onFadeOut();
		FocusManager.tryRequestFocus(this);
	}
	
	/**
	 * Used by both buttons, the B key and the close callback. It detaches the panel from
	 * gameScreen, resets the category volumes and reapplies the background volume.
	 */
	protected final void close() {

		gameScreen.removeChild(this);
		
		SoundCategory.resetVolumes();
		applyAudioSettings(true);
	}
	
	/**
	 * A key press matching keyB closes the panel unless GameScreen reports input blocked for it;
	 * every other event goes to super.
	 */
	@Override
	public boolean handleEvent(Event evt) {
		if(evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			if(GameScreen.isInputBlocked(this)) {
				return super.handleEvent(evt);
			} else if(GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
				close();
				return true;
			}
		}
		return super.handleEvent(evt);
	}
	
	@Override
    protected void layout() {
		// Sizing runs only while the panel is attached.
		if(getParent() != null) {	
	 		// With touch input the panel fills the screen host, and after the normal layout the
	 		// save icon is aligned to the top right with an x offset of -68.
	 		if(Globals.isTouchInput()) {
				setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
				super.layout();
				saveButton.adjustSize();
				saveButton.setPosition(Alignment.TOPRIGHT, -68, 0);
			} else {
				// Without touch each part takes its preferred size first; only these five groups
				// are sized here.
				adjustSize();
				root.adjustSize();
				mainGroup.adjustSize();
				interfaceGroup.adjustSize();
				hudGroup.adjustSize();
				keyGroup.adjustSize();
				labelGroup.adjustSize();
				
				super.layout();
			}
		}
    }
	
	/**
	 * The category volume is set on every change, but timer throttles the sample sound, so a fast
	 * slider drag triggers it at most once per delay period.
	 */
	protected final void setChannelVolume(SoundCategory cat, int percent) {
		cat.setVolumePercent(percent);
		if(timer.tryFire()) {
			// SFX plays sound 1583 through playSoundEffectMuted; other categories stop that sound
			// instead.
			if(cat == SoundCategory.SFX) {
				Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1583, true);
			} else {
				Globals.soundManager.stopSoundEffects((short) 1583);
			}
		}
	}
	
	/**
	 * Layout in which each addRow call becomes one line: parallel vertically so the widgets share
	 * a line, sequential horizontally so they run left to right.
	 */
	private final class SettingsGroup extends DialogLayout {
		
		public SettingsGroup() {
			setTheme("settings-label-area");
			
			// The vertical group is sequential so lines stack in call order; the horizontal group
			// is parallel so each line's sequence spans the same width.
			DialogLayout.Group vert = createSequentialGroup();
			DialogLayout.Group horiz = createParallelGroup();
			setVerticalGroup(vert);
			setHorizontalGroup(horiz);
		}
		
		public final void addRow(Widget ... widgets) {
			getVerticalGroup().addGroup(createParallelGroup(widgets));
			getHorizontalGroup().addGroup(createSequentialGroup(widgets));
		}
	}
}
