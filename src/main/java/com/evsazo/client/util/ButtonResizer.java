/*
 * Makes the buttons of a panel equally wide by finding the largest preferred width and setting it
 * as the preferred and minimum width of each one.
 */
package com.evsazo.client.util;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Gives every button of a panel, at any depth, the width of the widest.
 */
public class ButtonResizer {

	private final JPanel panel;

	public ButtonResizer(JPanel panel) {
		this.panel = panel;
	}

	/**
	 * Two passes: the first collects the buttons and their widest width, the second applies that
	 * width while keeping each button's own preferred height; widths 80 and 120 both become 120.
	 */
	public void setWidthToMax() {
		List<JButton> buttons = new ArrayList<JButton>();
		int width = 0;
		for (Component component : SwingUtil.getAllComponants(panel)) {
			if (component instanceof JButton) {
				JButton button = (JButton) component;
				buttons.add(button);
				width = Math.max(width, button.getPreferredSize().width);
			}
		}
		for (JButton button : buttons) {
			Dimension size = new Dimension(width, button.getPreferredSize().height);
			button.setPreferredSize(size);
			button.setMinimumSize(size);
		}
	}
}
