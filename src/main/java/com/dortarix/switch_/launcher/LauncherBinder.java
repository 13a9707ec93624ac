package com.dortarix.switch_.launcher;

import com.dortarix.switch_.display.ApkUpdater;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.render.platform.PlatformBridge;

import eu.garrivo.client.AndroidLauncher;

public final class LauncherBinder extends PlatformBridge
{
	public LauncherBinder(AndroidLauncher caller)
	{
		// Building the bridge replaces the shared Globals.updater with an updater bound to this
		// launcher.
		Globals.updater = new ApkUpdater(caller);
	}
}
