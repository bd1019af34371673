package com.evsazo.client.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Swing helpers.
 */
public class SwingUtil {

	/**
	 * @return every component inside the container, at any depth, the container excluded
	 */
	public static List<Component> getAllComponants(Container container) {
		List<Component> components = new ArrayList<Component>();
		// Depth first: each component comes before its own children.
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				components.addAll(getAllComponants((Container) component));
			}
		}
		return components;
	}
}
