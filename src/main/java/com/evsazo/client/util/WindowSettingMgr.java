package com.evsazo.client.util;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

/**
 * Saves and restores the bounds of each kind of window, kept between runs in the user's Java
 * preferences under the window's class name.
 */
public class WindowSettingMgr {

	private static final Preferences BOUNDS = Preferences.userRoot().node("com/evsazo/client/windows");

	/**
	 * Puts the window at its saved bounds, if any.
	 */
	public static void load(Window window) {
		// Keyed by class name, so all windows of one class share one set of bounds.
		String saved = BOUNDS.get(window.getClass().getName(), null);
		if (saved == null) {
			return;
		}
		// Reads the "x,y,width,height" text that save writes, for example "100,50,800,600".
		String[] values = saved.split(",");
		window.setBounds(new Rectangle(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]),
				Integer.parseInt(values[3])));
	}

	/**
	 * Saves the window's bounds.
	 */
	public static void save(Window window) {
		Rectangle r = window.getBounds();
		// Nothing is flushed here, so the value reaches the store only when preferences are
		// synced.
		BOUNDS.put(window.getClass().getName(), r.x + "," + r.y + "," + r.width + "," + r.height);
	}
}
