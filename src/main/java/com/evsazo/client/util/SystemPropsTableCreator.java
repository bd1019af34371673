/*
 * Reads the JVM system properties into a read-only name/value table sorted by name. It sets the
 * optional font, then fits the columns to their content.
 */
package com.evsazo.client.util;

import java.awt.Font;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JTable;

/**
 * Builds the table of the Java system properties: name and value, sorted by name.
 */
public class SystemPropsTableCreator {

	private final Font font;

	public SystemPropsTableCreator(Font font) {
		this.font = font;
	}

	public JTable create() {
		Properties properties = System.getProperties();
		// The TreeSet sorts the names, and only properties whose key and value are both Strings
		// are listed.
		TreeSet<String> names = new TreeSet<String>(properties.stringPropertyNames());
		Object[][] data = new Object[names.size()][2];
		int i = 0;
		for (String name : names) {
			data[i][0] = name;
			data[i][1] = properties.getProperty(name);
			i++;
		}
		JTable table = new JTable(new TableModelNonEditable(data, new Object[] { "Propriété", "Valeur" }));
		// The font is set before calcColumnWidths, so the widths are measured with the font in
		// use.
		if (font != null) {
			table.setFont(font);
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		JTableUtil.calcColumnWidths(table, 1.0);
		return table;
	}
}
