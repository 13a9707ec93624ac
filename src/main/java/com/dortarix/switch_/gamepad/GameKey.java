/*
 * Names each bindable action and resolves it to the key code held in GameSettings at call time, so
 * a rebinding is seen without any caching here. fromName maps a stored name back to its constant
 * by an exact, case-sensitive match with name().
 */
package com.dortarix.switch_.gamepad;

import com.dortarix.client.config.GameSettings;

/**
 * The game's bindable keys. getKeyCode gives the key code currently bound to it in GameSettings;
 * the name is what controller maps store.
 */
public enum GameKey
{
	KEY_A,
	KEY_B,
	KEY_UP,
	KEY_DOWN,
	KEY_LEFT,
	KEY_RIGHT,
	KEY_HOTBAR_1,
	KEY_HOTBAR_2,
	KEY_HOTBAR_3,
	KEY_HOTBAR_4,
	KEY_HOTBAR_5,
	KEY_HOTBAR_6,
	KEY_HOTBAR_7,
	KEY_HOTBAR_8,
	KEY_HOTBAR_9,
	KEY_FRIENDS_LIST,
	KEY_INVENTORY,
	KEY_TRAINER,
	KEY_MONSTERDEX,
	KEY_GAMEMENU,
	KEY_HIDE_GUI,
	KEY_FAQ,
	KEY_TEAM,
	KEY_SCREENSHOT;

	public final int getKeyCode()
	{
		switch (this)
		{
			case KEY_A: return GameSettings.keyA;
			case KEY_B: return GameSettings.keyB;
			case KEY_UP: return GameSettings.keyUp;
			case KEY_DOWN: return GameSettings.keyDown;
			case KEY_LEFT: return GameSettings.keyLeft;
			case KEY_RIGHT: return GameSettings.keyRight;
			case KEY_HOTBAR_1: return GameSettings.hotbar1;
			case KEY_HOTBAR_2: return GameSettings.hotbar2;
			case KEY_HOTBAR_3: return GameSettings.hotbar3;
			case KEY_HOTBAR_4: return GameSettings.hotbar4;
			case KEY_HOTBAR_5: return GameSettings.hotbar5;
			case KEY_HOTBAR_6: return GameSettings.hotbar6;
			case KEY_HOTBAR_7: return GameSettings.hotbar7;
			case KEY_HOTBAR_8: return GameSettings.hotbar8;
			case KEY_HOTBAR_9: return GameSettings.hotbar9;
			case KEY_FRIENDS_LIST: return GameSettings.friendListKey;
			case KEY_INVENTORY: return GameSettings.bagKey;
			case KEY_TRAINER: return GameSettings.trainerKey;
			case KEY_MONSTERDEX: return GameSettings.codexKey;
			case KEY_GAMEMENU: return GameSettings.gameMenuKey;
			case KEY_HIDE_GUI: return GameSettings.hideGuiKey;
			case KEY_FAQ: return GameSettings.faqKey;
			case KEY_TEAM: return GameSettings.teamKey;
			// default covers KEY_SCREENSHOT, the only constant without its own case; any constant
			// missing from the switch would also get the screenshot key.
			default: return GameSettings.screenshotKey;
		}
	}

	/**
	 * Returns null for an unknown name.
	 */
	public static GameKey fromName(String name)
	{
		// This is a linear scan over values(); a null name matches nothing and gives null, since
		// equals with null is false.
		for (GameKey key : values())
			if (key.name().equals(name))
				return key;
		return null;
	}
}
