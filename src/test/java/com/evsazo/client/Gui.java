package com.evsazo.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the client's windows as a user does, from the test thread: finds the windows and
 * message boxes shown, clicks buttons and answers the boxes.
 */
public class Gui {

	private static final long TIMEOUT_MILLIS = 20000;

	public static void edt(Runnable runnable) throws Exception {
		// invokeAndWait blocks until the task ends and throws if called from the event thread. A
		// task that opens a modal box would block the test here, hence later.
		SwingUtilities.invokeAndWait(runnable);
	}

	/** Runs later on the event thread: for actions that open a modal box. */
	public static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	public static void click(AbstractButton button) {
		// The click runs later: a button that opens a modal box would otherwise hold the test
		// thread until the box closes.
		later(button::doClick);
	}

	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms on the test thread; after 20 s the condition is tried once more
		// before the test fails.
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** @return the showing window of the type, waiting for it */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		Window[] found = new Window[1];
		waitUntil(type.getSimpleName(), () -> {
			// The first showing window of the type in getWindows order wins, which matters when
			// two are showing.
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
					return true;
				}
			}
			return false;
		});
		return (T) found[0];
	}

	/** @return the message box shown, waiting for it */
	public static JOptionPane optionPane() throws InterruptedException {
		JOptionPane[] found = new JOptionPane[1];
		waitUntil("a message box", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Container) {
					JOptionPane pane = find((Container) w, JOptionPane.class, p -> true);
					if (pane != null) {
						found[0] = pane;
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}

	/** @return the text of the message box */
	public static String message(JOptionPane pane) {
		Object message = pane.getMessage();
		// A long message can come as a text component inside a scroll pane; its text is then read
		// from the document.
		if (message instanceof JScrollPane) {
			message = ((JScrollPane) message).getViewport().getView();
		}
		if (message instanceof JTextComponent) {
			javax.swing.text.Document document = ((JTextComponent) message).getDocument();
			try {
				return document.getText(0, document.getLength());
			} catch (javax.swing.text.BadLocationException e) {
				throw new IllegalStateException(e);
			}
		}
		return String.valueOf(message);
	}

	/** Closes the message box with the answer (JOptionPane.OK_OPTION, YES_OPTION...). */
	public static void answer(JOptionPane pane, int value) throws Exception {
		// Setting the value is what makes the box's dialog close.
		edt(() -> pane.setValue(value));
	}

	/** Waits for a message box, checks that its text contains the expected text and closes it. */
	public static String expectMessage(String expected) throws Exception {
		JOptionPane pane = optionPane();
		String text = message(pane);
		// The box is closed before the check, so a wrong message does not leave a modal box in the
		// way of what follows.
		answer(pane, JOptionPane.OK_OPTION);
		if (!text.contains(expected)) {
			throw new AssertionError("Message box \"" + text + "\" does not contain \"" + expected + "\"");
		}
		return text;
	}

	/** @return the first component of the type inside the container that matches, or null */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> predicate) {
		// Searches depth first in component order; the container itself is not tested.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && predicate.test((T) c)) {
				return (T) c;
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, predicate);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("No button " + text);
		}
		return button;
	}

	/** @return a field of the window, as the window's own code names it */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared by the owner's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
