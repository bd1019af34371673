package com.evsazo.client.util;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.jdesktop.swingx.util.OS;

/**
 * Font sizes of the look and feel.
 */
public class FontManager {

	/**
	 * On Mac OS X, whose default fonts are larger than the windows were drawn for, makes every
	 * font of the look and feel one point smaller. Elsewhere does nothing.
	 */
	public static void reduceForMacOsX() {
		if (!OS.isMacOSX()) {
			return;
		}
		// Each call removes one more point, so this must run only once, before any window is
		// built.
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			// Only look-and-feel fonts (FontUIResource) are reduced; fonts the application set
			// itself are left alone. For example, 13 pt becomes 12 pt.
			if (value instanceof FontUIResource) {
				Font font = (Font) value;
				UIManager.put(key, new FontUIResource(font.deriveFont(font.getSize2D() - 1)));
			}
		}
	}
}
