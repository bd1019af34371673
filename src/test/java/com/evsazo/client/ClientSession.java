package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.expectMessage;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.stubs.PartnerFtpsServer;
import com.evsazo.stubs.StandIns;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.prefs.Preferences;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;

/**
 * A client started as a user starts it, against the server and partner stand-ins, with an empty
 * depot folder; the address of the test letters starts on their 4th line.
 */
public class ClientSession {

	public final StandIns standIns;
	public final FtpServer partner;
	public final File depot;
	public PostUploaderMain main;

	public ClientSession() throws Exception {
		standIns = new StandIns();
		partner = PartnerFtpsServer.start(new File(standIns.folder, "partner"));
		pointClientAt(standIns);
		useFreeLockPort();
		// This is the 4 of the class comment: test letters carry the recipient's address from
		// their 4th line.
		UserPreferencesManager.setPreference("EXTRACT_ADDR_AFTER_LINE", "4");
		depot = new File(UserPreferencesManager.getDepotDir());
		// Both depot folders are emptied so that files left by an earlier test are not taken for
		// new letters. cleanDirectory fails if a folder does not exist.
		FileUtils.cleanDirectory(depot);
		FileUtils.cleanDirectory(new File(UserPreferencesManager.getDepotDirSave()));
		edt(() -> main = new PostUploaderMain(null));
	}

	/** Points the client at the server stand-in, by ~/simplify_post.ini, without its warning box. */
	public static void pointClientAt(StandIns standIns) throws Exception {
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		Files.write(new File(home, "simplify_post.ini").toPath(), ("url_simplify_host=" + standIns.host + "\n").getBytes());
		ClientParms.ALREADY_SIGNALED = true;
	}

	/** Gives the client's single-instance lock a free port. */
	public static void useFreeLockPort() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed at once, so the port is
		// only known to be free at this moment.
		try (ServerSocket socket = new ServerSocket(0)) {
			Preferences.userRoot().node("com/evsazo/client").putInt("SOCKET_SERVER_PORT", socket.getLocalPort());
		}
	}

	public void login(String login, String password) throws Exception {
		JTextField loginField = field(main, "jTextFieldLogin");
		JPasswordField passwordField = field(main, "jPasswordField");
		edt(() -> {
			loginField.setText(login);
			passwordField.setText(password);
		});
		click(button(main.getContentPane(), "Connexion"));
		// The wait ends when the client reports itself connected, and fails after Gui's 20 s.
		waitUntil("connected", PostUploaderMain::isConnected);
	}

	public void logout() throws Exception {
		click(button(main.getContentPane(), "Déconnexion"));
		// expectMessage also closes the box, so the next step does not meet a modal dialog.
		expectMessage("L'imprimante Simplify Post est désactivée");
	}

	/** Puts the PDF in the depot folder at once, as the virtual printer would. */
	public File drop(File pdf) throws Exception {
		File target = new File(depot, pdf.getName());
		// ATOMIC_MOVE means the client never sees a half-written file. It throws if the PDF and
		// the depot are on different file stores.
		Files.move(pdf.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
		return target;
	}

	/** @return the folder of the customer's files on the server */
	public File userDir(String login) {
		return new File(com.evsazo.parms.ServerParms.getUserDir(login));
	}

	public File partnerFolder() {
		return new File(standIns.folder, "partner");
	}
}
