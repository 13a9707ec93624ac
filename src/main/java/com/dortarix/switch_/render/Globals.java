/*
 * Static holders for client-wide singletons such as configuration, errors, save data, input,
 * sessions, world, battle, screens and UI helpers. Class loading creates only the save data, input
 * handler, input multiplexer and entity cache; every other field starts null, and forceTouch
 * starts false, until it is assigned. The helper predicates derive platform and player-tier checks
 * from Gdx.app, forceTouch and the current session.
 */
package com.dortarix.switch_.render;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.net.SelectorPool;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.switch_.display.MessageBox;
import com.dortarix.client.display.update.UpdaterBase;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.movement.LoginSession;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.ReplayRunner;
import com.dortarix.client.render.config.ClientConfig;
import com.dortarix.client.render.input.InputHandler;
import com.dortarix.switch_.animation.RegionModelCache;
import com.dortarix.switch_.u.final_.view.Notifier;
import com.dortarix.switch_.u.final_.view.ViewHandler;
import com.dortarix.switch_.u.final_.view.window.ComponentHost;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.client.ui.sprite.SpriteCache2;
import com.dortarix.client.ui.settings.Prefs;

public final class Globals {
	public static ClientConfig config;
	public static ErrorHandler errorHandler;
	public static ClientData saveData;
	public static InputHandler inputHandler;
	public static SelectorPool selectorPool;
	public static InputMultiplexer inputMultiplexer;
	public static SoundManager soundManager;
	public static BaseFileChooser fileDialog;
	public static SpriteCache2 playerSprites;
	public static LoginSession loginSession;
	public static BaseSession session;
	public static EntityManager world;
	/**
	 * Final and created at class load, so it is never null.
	 */
	public static final EntityCache entityCache = new EntityCache();
	public static BattleState battleState;
	public static ReplayRunner replayRunner;
	public static ScreenHost screenHost;
	public static RegionModelCache regionModels;
	public static ViewHandler viewHandler;
	public static ComponentHost componentHost;
	public static Notifier notifier;
	public static Prefs prefs;
	public static GLProfiler glProfiler;
	public static UpdaterBase updater;
	public static MessageBox messageBox;
	public static boolean forceTouch;
	
	public static boolean isTouchInput() {
		// Touch input is assumed when forced, or else on Android.
		return forceTouch ? true : isAndroid();
	}
	
	public static boolean isNotForceTouch() {
		return !forceTouch;
	}
	
	public static boolean meetsVersion(int required) {
		// Every tier check fails while session is unset.
		return session != null && session.getPlayerTier() >= required;
	}
	
	public static boolean isAndroid() {
		// Gdx.app must be set, which libGDX does once the application starts.
		return Gdx.app.getType() == Application.ApplicationType.Android;
	}
	
	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}
	
	public static boolean isBaseVersion() {
		// A tier of 0 fails this check; 1 or higher passes.
		return meetsVersion(1);
	}
	
	static {
		// Each field below other than saveData, inputHandler, inputMultiplexer and forceTouch is
		// null until assigned, so readers must cope with null.
		Globals.config = null;
		Globals.errorHandler = null;
		Globals.saveData = new ClientData();
		// The InputHandler constructor already stores itself in Globals.inputHandler; this line
		// assigns the same object again.
		Globals.inputHandler = new InputHandler();
		Globals.selectorPool = null;
		Globals.inputMultiplexer = new InputMultiplexer();
		Globals.soundManager = null;
		Globals.fileDialog = null;
		Globals.playerSprites = null;
		Globals.loginSession = null;
		Globals.session = null;
		Globals.world = null;
		Globals.battleState = null;
		Globals.replayRunner = null;
		Globals.screenHost = null;
		Globals.regionModels = null;
		Globals.viewHandler = null;
		Globals.componentHost = null;
		Globals.notifier = null;
		Globals.prefs = null;
		Globals.glProfiler = null;
		Globals.updater = null;
		Globals.messageBox = null;
		Globals.forceTouch = false;
	}
}
