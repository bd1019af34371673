/*
 * Drives one running client window through its user-facing features as ordered tests: saved bounds
 * and the single-instance refusal, login and logout, option dialogs that persist, the about and
 * help windows, and the update check. All tests share the PostUploaderMain built in start() and
 * the StandIns server. Each test starts from the state the previous one left, so test 2 must end
 * logged out for test 5 to log in again. The order annotation fixes that sequence; running a test
 * alone or reordering the tests breaks these assumptions.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.expectMessage;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.optionPane;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.util.SystemInfo;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.stubs.StandIns;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window's jobs, in the order a user meets them, on one client (a client runs once per
 * JVM). The client talks to the Simplify Post server stand-in, which ~/simplify_post.ini names.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientMainWindowTest {

	private static StandIns standIns;
	private static PostUploaderMain main;

	@BeforeAll
	static void start() throws Exception {
		standIns = new StandIns();
		// All of this set-up comes before the window is built at the end of the method; test 1
		// shows the window takes its bounds from the saved preference.
		ClientSession.pointClientAt(standIns);
		ClientSession.useFreeLockPort();
		Preferences prefs = Preferences.userRoot().node("com/evsazo/client");
		// The value reads x,y,width,height, so 40,50,470,580 gives the Rectangle that test 1
		// expects.
		prefs.node("windows").put(PostUploaderMain.class.getName(), "40,50,470,580");
		// flush writes the node to the preference store before the client is created and reads it.
		prefs.flush();
		// Emptying the depot directory keeps files left by an earlier run out of this one.
		org.apache.commons.io.FileUtils.cleanDirectory(new File(UserPreferencesManager.getDepotDir()));
		// The window is assigned inside a lambda, which can only write to a field and not to a
		// local variable.
		edt(() -> main = new PostUploaderMain(null));
	}

	@AfterAll
	static void stop() {
		standIns.stop();
	}

	/**
	 * Looks up a menu item by its field name in the main window and clicks it; every menu action
	 * below uses this helper.
	 */
	static void menu(String name) throws Exception {
		JMenuItem item = field(main, name);
		click(item);
	}

	@Test
	@Order(1)
	void startsAtItsSavedBoundsAndOnlyOnce() throws Exception {
		assertEquals(new Rectangle(40, 50, 470, 580), main.getBounds());
		edt(() -> main.setLocation(60, 70));
		// Moving the window changes only x and y in the saved string, and the size stays 470,580.
		// The check is retried because the save need not be done when setLocation returns.
		waitUntil("the moved bounds saved", () -> "60,70,470,580"
				.equals(Preferences.userRoot().node("com/evsazo/client/windows").get(PostUploaderMain.class.getName(), null)));

		// Starts a second client in a new JVM with the same class path and user.home, so it sees
		// the same home directory as this client.
		Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"), PostUploaderMain.class.getName()).redirectErrorStream(true).start();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream()))) {
			String line;
			boolean refused = false;
			// Reads output until the refusal line appears or the stream ends; if the stream ends
			// first, refused stays false and the assertion fails.
			while (!refused && (line = out.readLine()) != null) {
				refused = line.startsWith("program already started");
			}
			assertTrue(refused);
		} finally {
			// Because this runs in finally, the second JVM is stopped even when the assertion
			// fails, and it is also cut off right after the refusal without waiting for it to
			// exit.
			second.destroyForcibly();
		}
	}

	@Test
	@Order(2)
	void logsInWithTheRightPasswordOnlyAndLogsOut() throws Exception {
		JTextField login = field(main, "jTextFieldLogin");
		JPasswordField password = field(main, "jPasswordField");
		// The login checks are met in order: empty login, then empty password, then a wrong
		// password rejected by the server. Each step fills in just enough to reach the next
		// message.
		click(button(main.getContentPane(), "Connexion"));
		expectMessage("Veuillez saisir votre Login SVP.");
		edt(() -> login.setText(standIns.customer.getLogin()));
		click(button(main.getContentPane(), "Connexion"));
		expectMessage("Veuillez saisir votre Mot de Passe SVP.");
		edt(() -> password.setText("wrong"));
		click(button(main.getContentPane(), "Connexion"));
		expectMessage("Login ou Mot de Passe invalide.");
		assertFalse(PostUploaderMain.isConnected());

		JCheckBox remember = field(main, "jCheckBoxStorePassword");
		// The right password with the remember box ticked must both connect and store the password
		// in the preferences under this login.
		edt(() -> {
			password.setText("secret");
			remember.setSelected(true);
		});
		click(button(main.getContentPane(), "Connexion"));
		// The connected window appearing is taken as the sign that login finished, before the
		// state is checked.
		window(PostConnectedDisplay.class);
		assertTrue(PostUploaderMain.isConnected());
		assertFalse(button(main.getContentPane(), "Connexion").isEnabled());
		assertTrue(((JMenuItem) field(main, "jMenuItemSentMonitoring")).isEnabled());
		assertEquals("secret", UserPreferencesManager.getPassword(standIns.customer.getLogin()));

		// Logging out shows the printer notice and disables the monitoring menu again, undoing
		// what login enabled.
		click(button(main.getContentPane(), "Déconnexion"));
		expectMessage("L'imprimante Simplify Post est désactivée");
		assertFalse(PostUploaderMain.isConnected());
		assertFalse(((JMenuItem) field(main, "jMenuItemSentMonitoring")).isEnabled());
	}

	@Test
	@Order(3)
	void optionsAppliedAreShownAgainAtTheNextOpening() throws Exception {
		menu("jMenuItemPreferences");
		DialogOptionsAdvanced advanced = window(DialogOptionsAdvanced.class);
		JTextField port = field(advanced, "jTextFieldProxyPort");
		JTextField address = field(advanced, "jTextFieldProxyAddress");
		// Apply must refuse a non-numeric port, here the word huit, before valid values are tried.
		edt(() -> port.setText("huit"));
		click(button(advanced.getContentPane(), "Appliquer"));
		expectMessage("Le Port du Proxy doit être numérique SVP.");
		edt(() -> {
			port.setText("3128");
			address.setText("proxy.localhost");
		});
		click(button(advanced.getContentPane(), "Appliquer"));
		expectMessage("Vos Préférences ont été enregistées.");
		click(button(advanced.getContentPane(), "Fermer"));
		waitUntil("the dialog closed", () -> !advanced.isShowing());
		// Reopening the dialog and finding the values again shows that Apply stored them, rather
		// than only showing them in the dialog that was closed.
		menu("jMenuItemPreferences");
		DialogOptionsAdvanced again = window(DialogOptionsAdvanced.class);
		assertEquals("3128", ((JTextField) field(again, "jTextFieldProxyPort")).getText());
		assertEquals("proxy.localhost", ((JTextField) field(again, "jTextFieldProxyAddress")).getText());
		click(button(again.getContentPane(), "Fermer"));

		menu("jMenuItemPrintOptions");
		DialogOptionsSendAndPrint sendOptions = window(DialogOptionsSendAndPrint.class);
		edt(() -> {
			// Only the final selection matters: colour on and the Ecopli postage radio chosen. It
			// is checked both in the stored preference and in the reopened dialog.
			button(sendOptions.getContentPane(), "Couleur").doClick();
			Gui.find(sendOptions.getContentPane(), javax.swing.JRadioButton.class, b -> b.getText().startsWith("Ecopli")).doClick();
		});
		click(button(sendOptions.getContentPane(), "Appliquer"));
		expectMessage("Vos Préférences ont été enregistées.");
		click(button(sendOptions.getContentPane(), "Fermer"));
		waitUntil("the dialog closed", () -> !sendOptions.isShowing());
		assertEquals("PRINT_POSTAGE_ECOPLI", UserPreferencesManager.getPreference("PRINT_POSTAGE_TYPE"));
		menu("jMenuItemPrintOptions");
		DialogOptionsSendAndPrint sendAgain = window(DialogOptionsSendAndPrint.class);
		assertTrue(button(sendAgain.getContentPane(), "Couleur").isSelected());
		assertTrue(Gui.find(sendAgain.getContentPane(), javax.swing.JRadioButton.class, b -> b.getText().startsWith("Ecopli")).isSelected());
		click(button(sendAgain.getContentPane(), "Fermer"));
	}

	@Test
	@Order(4)
	void aboutSystemInfoAndHelpOpen() throws Exception {
		menu("jMenuItemAbout");
		PostUploaderAbout about = window(PostUploaderAbout.class);
		click(button(about.getContentPane(), "Infos Système"));
		SystemInfo info = window(SystemInfo.class);
		click(button(info.getContentPane(), "Copier dans le presse papier"));
		// The copied text must contain a tab-separated java.version line that matches this JVM.
		// The clipboard is polled, and any read error counts as not yet copied.
		waitUntil("the properties in the clipboard", () -> {
			try {
				return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString()
						.contains("java.version\t" + System.getProperty("java.version"));
			} catch (Exception e) {
				return false;
			}
		});
		edt(() -> {
			info.dispose();
			about.dispose();
		});

		// The (?) button and each options dialog's Aide button must each open a help window, which
		// is disposed before the next one is opened.
		click(button(main.getContentPane(), "(?)"));
		PostHelp help = window(PostHelp.class);
		assertTrue(help.getTitle().endsWith("Aide"));
		edt(help::dispose);
		menu("jMenuItemPreferences");
		DialogOptionsAdvanced advanced = window(DialogOptionsAdvanced.class);
		click(button(advanced.getContentPane(), "Aide"));
		edt(window(PostHelp.class)::dispose);
		click(button(advanced.getContentPane(), "Fermer"));
		menu("jMenuItemPrintOptions");
		DialogOptionsSendAndPrint sendOptions = window(DialogOptionsSendAndPrint.class);
		click(button(sendOptions.getContentPane(), "Aide"));
		edt(window(PostHelp.class)::dispose);
		click(button(sendOptions.getContentPane(), "Fermer"));

		// Each page must exist as a French help resource next to PostHelp; for example, flow_mode
		// resolves to help/help_flow_mode_fr.html. The page name serves as the failure message.
		for (String page : new String[] { "flow_mode", "advanced_options", "send_and_print_options", "send_file_to_print",
				"send_grouped_flow", "send_fusion_files_step1", "send_grouped_files_step1", "send_grouped_files_step2", "publipostage" }) {
			assertNotNull(PostHelp.class.getResource("help/help_" + page + "_fr.html"), page);
		}
	}

	@Test
	@Order(5)
	void updateCheckDownloadsANewerInstallerOrSaysTheVersionIsCurrent() throws Exception {
		JTextField login = field(main, "jTextFieldLogin");
		JPasswordField password = field(main, "jPasswordField");
		edt(() -> {
			login.setText(standIns.customer.getLogin());
			password.setText("secret");
		});
		// No proxy for the stand-in on this machine
		UserPreferencesManager.setUseProxy(false);
		click(button(main.getContentPane(), "Connexion"));
		waitUntil("connected", PostUploaderMain::isConnected);
		// Enter, once connected, logs in no second time
		long tasks = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PostUploaderTask).count();
		// The test counts live PostUploaderTask threads before and after a released Enter key; a
		// second login would add one more thread.
		edt(() -> main.getContentPane().dispatchEvent(new KeyEvent(main.getContentPane(), KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		assertEquals(tasks, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PostUploaderTask).count());

		File installers = new File(standIns.folder, "installer");
		installers.mkdirs();
		// The server offers this file because its name carries v1.15a, which is newer than the
		// client's v1.14f.
		File installer = new File(installers, "EvsaZo_Setup_v1.15a.exe");
		Files.write(installer.toPath(), "MZ installer".getBytes());
		menu("jMenuItemNewVersion");
		JOptionPane ask = optionPane();
		assertTrue(Gui.message(ask).contains("Une nouvelle version de Simplify Post est disponible : v1.15a"));
		Gui.answer(ask, JOptionPane.YES_OPTION);
		expectMessage("Le programme d'installation de Simplify Post va être lancé");
		// Running the installer is Windows' part: here it can't be run
		expectMessage("L'installeur de Simplify Post n'est pas accessible");
		// Accepting the offer stores the download in user.home with the same bytes as the file on
		// the server.
		File downloaded = new File(System.getProperty("user.home"), "EvsaZo_Setup_v1.15a.exe");
		assertEquals("MZ installer", new String(Files.readAllBytes(downloaded.toPath())));

		// With no installer left on the server, the check reports the current version instead of
		// making an offer.
		installer.delete();
		menu("jMenuItemNewVersion");
		expectMessage("Vous avez bien la dernière version de Simplify Post : v1.14f");

		// v1.100 comes after v1.14f
		File hundredth = new File(installers, "EvsaZo_Setup_v1.100.exe");
		// In plain string order v1.100 sorts before v1.14f, because '0' comes before '4' at the
		// fourth character. An offer here therefore shows the check does not compare the raw
		// strings.
		Files.write(hundredth.toPath(), "MZ installer".getBytes());
		menu("jMenuItemNewVersion");
		JOptionPane newer = optionPane();
		String offer = Gui.message(newer);
		// The message is read and the pane is answered before the assertion, so the pane is closed
		// even when the check fails.
		Gui.answer(newer, JOptionPane.NO_OPTION);
		assertTrue(offer.contains("Une nouvelle version de Simplify Post est disponible : v1.100"), offer);
		// Deleting the file leaves no installer on offer once this test ends.
		hundredth.delete();
	}
}
