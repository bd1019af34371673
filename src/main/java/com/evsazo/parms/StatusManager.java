package com.evsazo.parms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Label and icon of the job statuses: 0 waiting, 1 in process, 2 posted, 3 archived, 4 refused.
 */
public class StatusManager {

	/**
	 * The index is the status, so LABELS and COLORS must keep the same order and length.
	 */
	private static final String[] LABELS = { "En attente", "En cours de traitement", "Posté", "Archivé", "Refusé" };
	private static final Color[] COLORS = { Color.GRAY, new Color(0x1E, 0x6E, 0xD0), new Color(0x1E, 0x9E, 0x3A),
			Color.DARK_GRAY, Color.RED };

	/** @return the status label, or "Inconnu" for an unknown status */
	public static String getStatusLabel(int status) {
		return status >= 0 && status < LABELS.length ? LABELS[status] : "Inconnu";
	}

	/** @return a round icon of the status colour, null for an unknown status */
	public static Icon getStatusIcon(int status) {
		if (status < 0 || status >= COLORS.length) {
			return null;
		}
		final Color color = COLORS[status];
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// Drawn on a copy, so the antialiasing hint does not stay on the caller's
				// Graphics.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(color);
				// A 10-pixel disc in a 12-pixel icon leaves a 1-pixel margin all round.
				g2.fillOval(x + 1, y + 1, 10, 10);
				g2.dispose();
			}

			public int getIconWidth() {
				return 12;
			}

			public int getIconHeight() {
				return 12;
			}
		};
	}
}
