package com.evsazo.client.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Gives every text component of a panel a right-click menu "Couper", "Copier", "Coller" and
 * "Tout sélectionner" working with the system clipboard. The keyboard shortcuts (Ctrl+X, Ctrl+C,
 * Ctrl+V, Ctrl+A) are already handled by Swing text components and are left as they are.
 * <p>
 * The panel is searched recursively once, in the constructor: text components added to it
 * afterwards get no menu.
 */
public class ClipboardManager
{
	/**
	 * Attaches the context menu to every text component found inside the panel, at any depth
	 * (for example a text area inside a scroll pane, or the editor of a spinner).
	 * 
	 * @param panel the panel whose text components get the menu
	 */
	public ClipboardManager(JPanel panel)
	{
		addPopupMenus(panel);
	}

	/**
	 * Walks the container tree and attaches a menu to each text component met.
	 */
	private void addPopupMenus(Container container)
	{
		// Only components present now get a menu.
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component component = components[i];
			// Not an else: a text component is itself a Container, so its children are walked too.
			if (component instanceof JTextComponent)
			{
				addPopupMenu((JTextComponent) component);
			}
			if (component instanceof Container)
			{
				addPopupMenus((Container) component);
			}
		}
	}

	/**
	 * Builds the menu of one text component. Swing shows it on the platform's popup trigger
	 * (right click) and on Shift+F10. The items are enabled each time the menu opens, from the
	 * component's state: cutting and pasting need an editable component, cutting and copying need
	 * a selection, and pasting needs text in the system clipboard.
	 */
	private void addPopupMenu(final JTextComponent textComponent)
	{
		final JMenuItem itemCut = new JMenuItem("Couper");
		itemCut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				textComponent.cut();
			}
		});

		final JMenuItem itemCopy = new JMenuItem("Copier");
		itemCopy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				textComponent.copy();
			}
		});

		final JMenuItem itemPaste = new JMenuItem("Coller");
		itemPaste.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				textComponent.paste();
			}
		});

		final JMenuItem itemSelectAll = new JMenuItem("Tout sélectionner");
		itemSelectAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The selection is only painted while the component has the focus.
				textComponent.requestFocusInWindow();
				textComponent.selectAll();
			}
		});

		// Swing shows the menu through show(), on the popup trigger as on Shift+F10
		JPopupMenu popupMenu = new JPopupMenu()
		{
			@Override
			public void show(Component invoker, int x, int y)
			{
				// A disabled component counts as not editable.
				boolean isEditable = textComponent.isEditable() && textComponent.isEnabled();
				// Equal start and end mean a bare caret with nothing selected.
				boolean hasSelection = textComponent.getSelectionStart() != textComponent.getSelectionEnd();
				// Swing refuses to cut or copy the content of a password field.
				boolean isPassword = textComponent instanceof JPasswordField;

				itemCut.setEnabled(isEditable && hasSelection && !isPassword);
				itemCopy.setEnabled(hasSelection && !isPassword);
				itemPaste.setEnabled(isEditable && isTextInClipboard());
				// "Tout sélectionner" is disabled on an empty document.
				itemSelectAll.setEnabled(textComponent.getDocument().getLength() > 0);

				super.show(invoker, x, y);
			}
		};
		popupMenu.add(itemCut);
		popupMenu.add(itemCopy);
		popupMenu.add(itemPaste);
		popupMenu.addSeparator();
		popupMenu.add(itemSelectAll);

		// Replaces any menu the component had; running again on the same panel gives each
		// component a fresh menu.
		textComponent.setComponentPopupMenu(popupMenu);
	}

	/**
	 * @return true when the system clipboard holds text. An unavailable clipboard (held by another
	 *         application at that moment) counts as holding text, so "Coller" stays usable.
	 */
	private static boolean isTextInClipboard()
	{
		try
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor);
		}
		catch (IllegalStateException e)
		{
			return true;
		}
	}
}
