package com.evsazo.client.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.text.JTextComponent;

/**
 * Ctrl+C in a window copies label/value pairs to the system clipboard, one "label value" line per
 * entry, in the map's iteration order, each line ended by the platform line separator. This is
 * the text the "Copier dans le presse papier" buttons of DialogJobDetail and DialogJobError build,
 * so the key and the button copy the same thing.
 * <p>
 * A text component with the focus handles Ctrl+C itself, before the window. So that Ctrl+C works
 * wherever the focus is, each text component of the window copies its own selection when it has
 * one, and the pairs otherwise.
 */
public class MapClipboardManager
{
	/** Platform line separator, ending each copied line. */
	private static final String CR_LF = System.getProperty("line.separator");

	/** Key of the copy action in the action maps. */
	private static final String ACTION_KEY = "MapClipboardManager.copy";

	/** The system clipboard the pairs are copied to. */
	public Clipboard clipboard = null;

	/** The label/value pairs, read at each copy. */
	private Map<String, String> map = null;

	/**
	 * Registers Ctrl+C on the window's root pane (JComponent.WHEN_IN_FOCUSED_WINDOW) and on the
	 * text components the window holds when this runs.
	 * 
	 * @param window a Swing window (JDialog, JFrame...) holding a root pane
	 * @param map    the label/value pairs to copy, in the order to copy them
	 */
	public MapClipboardManager(Window window, Map<String, String> map)
	{
		// getRootPane below needs a RootPaneContainer.
		if (!(window instanceof RootPaneContainer))
		{
			throw new IllegalArgumentException("The window must be a Swing window with a root pane: " + window);
		}

		this.map = map;
		this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);

		Action copyMapAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copyToClipboard();
			}
		};

		JRootPane rootPane = ((RootPaneContainer) window).getRootPane();
		// This fires wherever the focus is in the window, unless the focused component binds
		// Ctrl+C itself.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlC, ACTION_KEY);
		rootPane.getActionMap().put(ACTION_KEY, copyMapAction);

		// Only components present now are bound; text components added later keep their usual
		// copy.
		addToTextComponents(rootPane, ctrlC);
	}

	/**
	 * Ctrl+C in a text component copies its selection as usual, or the pairs when nothing is
	 * selected (a text component with no selection would otherwise take the key and copy
	 * nothing).
	 */
	private void addToTextComponents(Container container, KeyStroke ctrlC)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component component = components[i];
			if (component instanceof JTextComponent)
			{
				final JTextComponent textComponent = (JTextComponent) component;
				// A focused component's WHEN_FOCUSED map is searched before the root pane's, so
				// this overrides its copy.
				textComponent.getInputMap(JComponent.WHEN_FOCUSED).put(ctrlC, ACTION_KEY);
				textComponent.getActionMap().put(ACTION_KEY, new AbstractAction()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Different start and end means some text is selected.
						if (textComponent.getSelectionStart() != textComponent.getSelectionEnd())
						{
							textComponent.copy();
						}
						else
						{
							copyToClipboard();
						}
					}
				});
			}
			// A text component is a Container too, so its children are searched as well.
			if (component instanceof Container)
			{
				addToTextComponents((Container) component, ctrlC);
			}
		}
	}

	/**
	 * Puts the "label value" lines on the system clipboard. A null value is written "null", as
	 * the dialogs' buttons do.
	 */
	private void copyToClipboard()
	{
		StringBuilder text = new StringBuilder();
		// For example, a map with Job=42 and Etat=OK gives "Job 42", line separator, "Etat OK",
		// line separator.
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, String> entry = iterator.next();
			text.append(entry.getKey());
			text.append(" ");
			text.append(entry.getValue());
			text.append(CR_LF);
		}

		StringSelection selection = new StringSelection(text.toString());
		// The selection is its own owner, so losing the clipboard needs no handling here.
		clipboard.setContents(selection, selection);
	}
}
